// Stands in for the futures library's preconditions.
package conditions;

public final class Conditions {
    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
