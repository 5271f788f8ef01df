/*
 * Defines the single callback used to report an error as a numeric type plus a message.
 */
package DorvaRia;

public interface ServiceEvents {
    void onError(int type, String message);
}
