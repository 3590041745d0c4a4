/*
 * The anchoring choices a skill visual definition is registered with.
 */
package zallevio.cultivation.visual;

public enum VisualAnchor {
    SELF,
    TARGET,
    GROUND_TARGET,
    PLAYER_TO_TARGET,
    AREA_AROUND_PLAYER,
    AREA_AROUND_TARGET,
    MOVEMENT_TRAIL
}
