/*
 * Declares no members of its own, so all behavior comes from BaseType.
 */
package DorvaRia;

public class BaseTypeStub extends BaseType {
}
