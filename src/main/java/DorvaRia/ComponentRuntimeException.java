/*
 * Unchecked wrapper that carries a checked exception as its cause.
 */
package DorvaRia;

public class ComponentRuntimeException extends RuntimeException {
    public ComponentRuntimeException(Exception cause) {
        super(cause);
    }
}
