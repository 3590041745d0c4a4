/*
 * Bundles the per-frame inputs an aura renderer needs for one player, clamping the discrete ones
 * once so draw code can branch and index on them directly. The two shorter constructors chain into
 * the full one with zero defaults for the values they omit.
 */
package zallevio.cultivation.client;

import net.minecraft.entity.player.EntityPlayer;

public final class PhysiqueVisualContext {
    public final EntityPlayer player;
    public final int stage;
    public final boolean active;
    public final boolean far;
    public final int quality;
    public final float time;
    public final float alpha;
    public final float pulse;
    public final float limb;
    public final float resourceCharge;
    public final int mode;
    public final int refinement;
    public final int authorityBranch;

    public PhysiqueVisualContext(EntityPlayer player, int stage, boolean active, boolean far,
                                 int quality, float time, float alpha, float pulse, float limb) {
        this(player, stage, active, far, quality, time, alpha, pulse, limb, 0.0f, 0, 0, 0);
    }

    public PhysiqueVisualContext(EntityPlayer player, int stage, boolean active, boolean far,
                                 int quality, float time, float alpha, float pulse, float limb,
                                 float resourceCharge, int mode, int refinement) {
        this(player, stage, active, far, quality, time, alpha, pulse, limb,
                resourceCharge, mode, refinement, 0);
    }

    public PhysiqueVisualContext(EntityPlayer player, int stage, boolean active, boolean far,
                                 int quality, float time, float alpha, float pulse, float limb,
                                 float resourceCharge, int mode, int refinement, int authorityBranch) {
        this.player = player;
        // Stage is held to 1..3, so 0 becomes 1. Quality only gets a floor of 0, unlike the 0..3
        // cap in the event context.
        this.stage = Math.max(1, Math.min(3, stage));
        this.active = active;
        this.far = far;
        this.quality = Math.max(0, quality);
        // Time, pulse and limb pass through unbounded, and the draw code feeds time straight into
        // sine and cosine.
        this.time = time;
        this.alpha = Math.max(0.0f, alpha);
        this.pulse = pulse;
        this.limb = limb;
        // Charge is kept in 0..1, which aura weights such as 0.82 + charge × 0.18 rely on. Mode is
        // held to 0..4 to match the five element slots, so a mode of 7 becomes 4.
        this.resourceCharge = Math.max(0.0f, Math.min(1.0f, resourceCharge));
        this.mode = Math.max(0, Math.min(4, mode));
        this.refinement = Math.max(0, Math.min(3, refinement)); this.authorityBranch = Math.max(0, Math.min(2, authorityBranch));
    }
}
