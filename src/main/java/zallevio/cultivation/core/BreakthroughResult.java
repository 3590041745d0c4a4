/*
 * Immutable holder of three flags and a message. The package-private constructor means only
 * classes in this package can create one, while any caller can read it through the getters.
 */
package zallevio.cultivation.core;

public final class BreakthroughResult {
    private final boolean success;
    private final boolean tribulation;
    private final boolean terminal;
    private final String message;

    BreakthroughResult(boolean success, boolean tribulation, boolean terminal, String message) {
        this.success = success;
        this.tribulation = tribulation;
        this.terminal = terminal;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTribulation() {
        return tribulation;
    }

    public boolean isTerminal() {
        return terminal;
    }

    public String getMessage() {
        return message;
    }
}
