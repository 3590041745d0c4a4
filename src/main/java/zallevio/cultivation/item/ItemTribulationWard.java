/*
 * A spirit artifact with its own maximum durability and a stack size of one, so each ward wears
 * down individually.
 */
package zallevio.cultivation.item;

import zallevio.cultivation.gameplay.SpiritArtifactRules;

public final class ItemTribulationWard extends ItemSpiritArtifact {
    public ItemTribulationWard() {
        super("tooltip.zallevio_cultivation.tribulation_ward");
        func_77656_e(SpiritArtifactRules.TRIBULATION_WARD_MAX_DURABILITY);
        func_77625_d(1);
    }
}
