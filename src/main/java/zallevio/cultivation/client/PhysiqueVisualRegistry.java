/*
 * Keeps one visual definition per physique in an enum-keyed map. The map is filled through
 * register and read through get, size, isComplete and snapshot. Each reader first calls
 * PhysiqueVisualRenderer.initialize before touching the map; register does not.
 */
package zallevio.cultivation.client;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import zallevio.cultivation.core.Physique;

/**
 * Explicit physique visual registration.  Every registration requires both
 * layers.
 */
public final class PhysiqueVisualRegistry {
    private static final EnumMap<Physique, Definition> DEFINITIONS =
            new EnumMap<Physique, Definition>(Physique.class);

    private PhysiqueVisualRegistry() {}

    /**
     * Throws IllegalArgumentException for null or NONE and for a null or incomplete definition,
     * and IllegalStateException when the physique already has an entry.
     */
    public static void register(Physique physique, Definition definition) {
        if (physique == null || physique == Physique.NONE) {
            throw new IllegalArgumentException("A special physique is required");
        }
        if (definition == null || !definition.isComplete()) {
            throw new IllegalArgumentException("Aura and Event layers are required for " + physique);
        }
        if (DEFINITIONS.put(physique, definition) != null) {
            throw new IllegalStateException("Duplicate physique visual registration: " + physique);
        }
    }

    /**
     * Returns null for any physique without an entry, including NONE, which register never
     * accepts.
     */
    public static Definition get(Physique physique) {
        ensureInitialized();
        return DEFINITIONS.get(physique);
    }

    public static int size() {
        ensureInitialized();
        return DEFINITIONS.size();
    }

    /**
     * True only when every constant other than NONE has an entry. With N constants this means N -
     * 1 entries, which the final size check confirms.
     */
    public static boolean isComplete() {
        ensureInitialized();
        for (Physique candidate : Physique.values()) {
            if (candidate != Physique.NONE && !DEFINITIONS.containsKey(candidate)) {
                return false;
            }
        }
        return DEFINITIONS.size() == Physique.values().length - 1;
    }

    /**
     * Copies into a new EnumMap before wrapping it read-only, so registrations made afterwards
     * never appear in a snapshot already returned.
     */
    public static Map<Physique, Definition> snapshot() {
        ensureInitialized();
        return Collections.unmodifiableMap(new EnumMap<Physique, Definition>(DEFINITIONS));
    }

    private static void ensureInitialized() {
        PhysiqueVisualRenderer.initialize();
    }

    /**
     * Pairs an int color with an aura layer and an event layer. Its isComplete is the check
     * register applies before storing.
     */
    public static final class Definition {
        private final int color;
        private final AuraLayer aura;
        private final EventLayer event;

        public Definition(int color, AuraLayer aura, EventLayer event) {
            this.color = color;
            this.aura = aura;
            this.event = event;
        }

        public int getColor() { return color; }
        public AuraLayer getAura() { return aura; }
        public EventLayer getEvent() { return event; }

        public boolean isComplete() {
            return aura != null && event != null;
        }
    }

    public interface AuraLayer {
        void render(PhysiqueVisualContext context, float[] color);
    }

    public interface EventLayer {
        void render(PhysiqueEventVisualContext context, float[] color);
    }
}
