/*
 * Immutable record pairing a skill visual id with a motion, a bit mask of template slots and an
 * intensity; the path is read through the visual id. Instances come only from the package-private
 * constructor.
 */
package zallevio.cultivation.visual;

import zallevio.cultivation.core.CultivationPath;

/**
 * A behaviour assignment for a known skill id.
 * Object bits describe the template slots that should participate in the motion.
 */
public final class SkillManifestationCommand {
    private final SkillVisualId visualId;
    private final ManifestationMotion motion;
    private final int objectMask;
    private final float intensity;

    SkillManifestationCommand(
        SkillVisualId visualId,
        ManifestationMotion motion,
        int objectMask,
        float intensity
    ) {
        this.visualId = visualId;
        this.motion = motion;
        this.objectMask = objectMask;
        this.intensity = intensity;
    }

    public SkillVisualId getVisualId() {
        return visualId;
    }

    public CultivationPath getPath() {
        return visualId.getPath();
    }

    public ManifestationMotion getMotion() {
        return motion;
    }

    public int getObjectMask() {
        return objectMask;
    }

    /**
     * Slots outside 0–31 return false because Java masks int shift distances, so 1 << 32 would
     * test slot 0. With mask 0b10101, slots 0, 2 and 4 match and commandedObjects returns 3.
     */
    public boolean commandsSlot(int slot) {
        return slot >= 0 && slot < 32 && (objectMask & (1 << slot)) != 0;
    }

    public int commandedObjects() {
        return Integer.bitCount(objectMask);
    }

    public float getIntensity() {
        return intensity;
    }
}
