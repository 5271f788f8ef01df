/*
 * Builds CoreExceptions from message patterns with numbered placeholders.
 */
package DorvaRia;

public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static CoreException create(String category, String message, Object[] args) {
        return new CoreException(format(message, args));
    }

    public static String format(String pattern, Object[] args) {
        String result = pattern;
        for (int i = 0; args != null && i < args.length; i++) {
            // Each {i} is replaced literally wherever it occurs, with nulls written as "null";
            // placeholders with no matching argument stay as written.
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public static String localize(String message) {
        return message;
    }
}
