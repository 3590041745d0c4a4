/*
 * Mutable per-target soul-mark record holding stacks, remaining ticks, ages and the target's
 * position; only the target id is fixed.
 */
package zallevio.cultivation.client;

final class SoulMarkState {
    final int targetId;
    int stacks;
    int remainingTicks;
    int attachAge;
    int detonateAge = -1;
    double targetX;
    double targetY;
    double targetZ;

    SoulMarkState(int targetId) {
        this.targetId = targetId;
    }
}
