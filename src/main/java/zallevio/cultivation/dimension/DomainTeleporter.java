/*
 * Overrides the portal placement step of a dimension change so that the arriving entity is set at
 * the fixed coordinates given to the constructor rather than at a portal.
 */
package zallevio.cultivation.dimension;

import net.minecraft.entity.Entity;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

public final class DomainTeleporter extends Teleporter {
    private final double x;
    private final double y;
    private final double z;

    public DomainTeleporter(WorldServer world, double x, double y, double z) {
        super(world);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void func_180266_a(Entity entity, float yaw) {
        entity.func_70634_a(x, y, z);
    }
}
