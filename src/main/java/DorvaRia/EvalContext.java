/*
 * Empty context object passed to BuiltinFunction.evaluate.
 */
package DorvaRia;

public class EvalContext {
}
