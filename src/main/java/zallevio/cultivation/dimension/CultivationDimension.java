/*
 * Registers the personal-domain dimension at startup when the config enables it, under the
 * configured ID and backed by WorldProviderCultivationDomain. If that ID is already registered it
 * logs an error and leaves the feature off; isAvailable reports the outcome, and getType throws
 * until registration has succeeded.
 */
package zallevio.cultivation.dimension;

import net.minecraft.world.DimensionType;
import net.minecraftforge.common.DimensionManager;

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.config.CultivationConfig;

public final class CultivationDimension {
    private static DimensionType type;
    private static boolean available;

    private CultivationDimension() {}

    public static void register() {
        if (!CultivationConfig.AUTHORITY.personalDomain) return;
        int id = CultivationConfig.AUTHORITY.personalDomainDimensionId;
        if (DimensionManager.isDimensionRegistered(id)) {
            ZallevioCultivation.LOGGER.error(
                    "Personal domain disabled: dimension ID {} is already registered", id);
            return;
        }
        type = DimensionType.register("Zallevio Inner Domain", "_zallevio_domain", id,
                WorldProviderCultivationDomain.class, false);
        DimensionManager.registerDimension(id, type);
        available = true;
    }

    public static boolean isAvailable() { return available; }
    /**
     * Reads the config on each call, so it returns the configured ID even when registration was
     * skipped.
     */
    public static int getId() { return CultivationConfig.AUTHORITY.personalDomainDimensionId; }
    public static DimensionType getType() { if (type == null) throw new IllegalStateException("Cultivation domain is unavailable"); return type; }
}
