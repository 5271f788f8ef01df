/*
 * Finds args[0] in haystack from the optional start in args[1] and returns the index as text, "-1"
 * when it is absent.
 */
package DorvaRia;

public class StringLocator {

    public String locate(String haystack, String[] args) {
        int start = args.length > 1 ? Coerce.asInt(args[1], 0) : 0;
        return String.valueOf(haystack.indexOf(args[0], start));
    }
}
