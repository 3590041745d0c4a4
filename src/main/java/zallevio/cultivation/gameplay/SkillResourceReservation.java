/*
 * Takes a skill's qi and immortal power costs from the player's cultivation data up front, then
 * settles them. reserve deducts both costs at once, or nothing if either pool is short. While the
 * reservation is active, refund returns a share of the costs, and rollback returns all of them and
 * closes it. commit closes it with the costs kept spent, after which refund and rollback do
 * nothing.
 */
package zallevio.cultivation.gameplay;

import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;

final class SkillResourceReservation {
    private final CultivationData data;
    private final long reservedQi;
    private final long reservedImmortalPower;
    private boolean active = true;

    private SkillResourceReservation(CultivationData data, long reservedQi, long reservedImmortalPower) {
        this.data = data;
        this.reservedQi = reservedQi;
        this.reservedImmortalPower = reservedImmortalPower;
    }

    static SkillResourceReservation reserve(CultivationData data, String skill) {
        long qiCost = CultivationRules.requiredTrueQi(data, skill);
        long immortalCost = CultivationRules.requiredImmortalPower(data, skill);
        // Both pools are checked before either is changed, so a failed reserve returns null and
        // leaves the data untouched.
        if (data.getQi() < qiCost || data.getImmortalPower() < immortalCost) return null;
        SkillResourceReservation reservation =
                new SkillResourceReservation(data, qiCost, immortalCost);
        data.setQi(data.getQi() - qiCost);
        data.setImmortalPower(data.getImmortalPower() - immortalCost);
        return reservation;
    }

    void commit() {
        active = false;
    }

    void refund(double qiRatio, double immortalRatio) {
        // refund leaves the reservation active.
        if (!active) return;
        // Negative ratios count as 0. For example, reservedQi 100 with ratio 0.25 refunds 25, and
        // ratio -1 refunds nothing.
        long qiRefund = Math.max(0L, Math.round(reservedQi * Math.max(0.0D, qiRatio)));
        long immortalRefund = Math.max(0L, Math.round(
                reservedImmortalPower * Math.max(0.0D, immortalRatio)));
        // Refunds are capped at the pool's maximum, so any excess over the maximum is lost.
        data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + qiRefund));
        data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data),
                data.getImmortalPower() + immortalRefund));
    }

    void rollback() {
        if (!active) return;
        data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + reservedQi));
        data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data),
                data.getImmortalPower() + reservedImmortalPower));
        active = false;
    }
}
