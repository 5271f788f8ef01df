/*
 * Adds nothing to ComponentEvents; implementers supply the same five callbacks.
 */
package DorvaRia;

public interface ComponentEventHandler extends ComponentEvents {
}
