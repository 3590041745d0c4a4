package zallevio.cultivation.item;

public final class ItemTribulationWard extends ItemSpiritArtifact {
    public ItemTribulationWard() {
        super("tooltip.zallevio_cultivation.tribulation_ward");
        func_77656_e(324);
        func_77625_d(1);
    }
}
