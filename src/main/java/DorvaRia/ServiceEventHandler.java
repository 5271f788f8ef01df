/*
 * Declares a handler type that adds nothing to ServiceEvents, so the same error callback applies
 * unchanged.
 */
package DorvaRia;

public interface ServiceEventHandler extends ServiceEvents {
}
