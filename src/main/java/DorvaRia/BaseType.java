/*
 * Empty class with no fields or methods of its own.
 */
package DorvaRia;

public class BaseType {
}
