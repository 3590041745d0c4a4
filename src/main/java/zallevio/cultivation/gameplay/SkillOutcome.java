/*
 * Tallies the hits of one skill cast, where only accepted hits add to the count of consumed marks,
 * plus two static checks for marked attacks.
 */
package zallevio.cultivation.gameplay;

final class SkillOutcome {
    private int attemptedHits;
    private int acceptedHits;
    private int consumedMarks;

    void recordHit(boolean accepted, int marks) {
        attemptedHits++;
        if (!accepted) return;
        acceptedHits++;
        // A negative mark count is treated as 0, so the total never goes down.
        consumedMarks += Math.max(0, marks);
    }

    int acceptedHits() {
        return acceptedHits;
    }

    int consumedMarks() {
        return consumedMarks;
    }

    boolean anyAcceptedHit() {
        return acceptedHits > 0;
    }

    static boolean shouldAttemptMarkedDamage(int stacks, boolean markedOnly) {
        // With markedOnly false, damage is always attempted; with markedOnly true and 0 stacks it
        // is skipped.
        return !markedOnly || stacks > 0;
    }

    static boolean markedCastSucceeded(int consumedMarks) {
        return consumedMarks > 0;
    }
}
