/*
 * Fixes the compass face as the unit square with centre 0.5 and the needle plane 0.035 below it in
 * z, and turns a target offset plus player yaw into a needle angle in degrees wrapped to [-180,
 * 180).
 */
package zallevio.cultivation.client;

/** Side-effect-free pose math for the GPU compass face. */
final class CompassRenderGeometry {
    static final double FACE_MIN = 0.0D;
    static final double FACE_MAX = 1.0D;
    static final double CENTER = (FACE_MIN + FACE_MAX) * 0.5D;
    static final double FACE_Z = 0.0D;
    static final double NEEDLE_Z = FACE_Z - 0.035D;

    private CompassRenderGeometry() {
    }

    static double resolvedCenter() {
        return CENTER;
    }

    static float pointerAngle(double deltaX, double deltaZ, float playerYaw) {
        if (deltaX * deltaX + deltaZ * deltaZ < 1.0E-6D) {
            return 0.0F;
        }
        // A target straight along +z, deltaX 0, gives targetYaw 0, so at yaw 0 the needle reads 0.
        double targetYaw = Math.toDegrees(
                Math.atan2(deltaZ, deltaX)) - 90.0D;
        return wrapDegrees((float) (playerYaw - targetYaw));
    }

    private static float wrapDegrees(float angle) {
        float wrapped = angle % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
