/*
 * Carries the bounded inputs for one physique event effect: who acts, what it touches, which
 * event, how far it has played and how strongly to draw it. It also derives the timing and size
 * factors that renderers read. Every field is final and is clamped once in the constructor, so
 * readers need no further range checks.
 */
package zallevio.cultivation.client;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

import zallevio.cultivation.gameplay.PhysiqueGameplay;

public final class PhysiqueEventVisualContext {
    public final EntityPlayer actor;
    public final Entity target;
    public final int eventType;
    public final float progress;
    public final float alpha;
    public final boolean far;
    public final int quality;
    public final float scale;
    public final int authorityBranch;

    /**
     * Shorthand for the plain case. It uses scale 1.0 and authority branch 0, which then go
     * through the same clamping as the full constructor.
     */
    public PhysiqueEventVisualContext(EntityPlayer actor, Entity target, int eventType,
                                      float progress, float alpha, boolean far, int quality) {
        this(actor, target, eventType, progress, alpha, far, quality, 1.0f, 0);
    }

    public PhysiqueEventVisualContext(EntityPlayer actor, Entity target, int eventType,
                                      float progress, float alpha, boolean far, int quality,
                                      float scale, int authorityBranch) {
        this.actor = actor;
        this.target = target;
        // A negative event type becomes 0, so it falls to the default case in eventScale unless an
        // event constant equals 0.
        this.eventType = Math.max(0, eventType);
        // Progress is held to 0..1 so phaseTime stays in 0..90. Alpha only has a floor of 0,
        // quality is held to 0..3, scale to 0.35..1.75 and the authority branch to 0..2.
        this.progress = Math.max(0.0f, Math.min(1.0f, progress));
        this.alpha = Math.max(0.0f, alpha);
        this.far = far;
        this.quality = Math.max(0, Math.min(3, quality));
        this.scale = Math.max(0.35f, Math.min(1.75f, scale)); this.authorityBranch = Math.max(0, Math.min(2, authorityBranch));
    }

    public float phaseTime() {
        return this.progress * 90.0f;
    }

    /**
     * Multiplies the clamped scale by a per-event weight. For a reconstruction requested at scale
     * 2.0, the scale is first cut to 1.75, giving 1.45 × 1.75 = 2.5375. Any unlisted event type
     * keeps the plain scale.
     */
    public float eventScale() {
        switch (this.eventType) {
            case PhysiqueGameplay.EVENT_AWAKEN: case PhysiqueGameplay.EVENT_EVOLVE: case PhysiqueGameplay.EVENT_BREAKTHROUGH: return 1.30f * this.scale;
            case PhysiqueGameplay.EVENT_CAST: case PhysiqueGameplay.EVENT_TRIGGER: return 1.12f * this.scale;
            case PhysiqueGameplay.EVENT_HURT: case PhysiqueGameplay.EVENT_DODGE: return 0.88f * this.scale;
            case PhysiqueGameplay.EVENT_AUTHORITY_OFFENSE: case PhysiqueGameplay.EVENT_AUTHORITY_DEFENSE: case PhysiqueGameplay.EVENT_AUTHORITY_REBIRTH: case PhysiqueGameplay.EVENT_AUTHORITY_UTILITY: return 1.24f * this.scale;
            case PhysiqueGameplay.EVENT_RECONSTRUCTION: return 1.45f * this.scale;
            default: return this.scale;
        }
    }
}
