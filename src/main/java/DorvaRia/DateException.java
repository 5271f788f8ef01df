/*
 * CoreException subtype that adds nothing beyond its message.
 */
package DorvaRia;

public class DateException extends CoreException {
    public DateException(String message) {
        super(message);
    }
}
