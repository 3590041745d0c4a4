/*
 * A spirit artifact with no behavior of its own beyond its tooltip key.
 */
package zallevio.cultivation.item;

public final class ItemSpiritScryingMirror extends ItemSpiritArtifact {
    public ItemSpiritScryingMirror() {
        super("tooltip.zallevio_cultivation.spirit_scrying_mirror");
    }
}
