/*
 * An ArrayList of arbitrary objects with no members of its own.
 */
package DorvaRia;

import java.util.ArrayList;

public class TagTracker extends ArrayList<Object> {
}
