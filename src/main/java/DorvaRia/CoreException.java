/*
 * A checked exception that carries only a message, handed to Exception.
 */
package DorvaRia;

public class CoreException extends Exception {
    public CoreException(String message) {
        super(message);
    }
}
