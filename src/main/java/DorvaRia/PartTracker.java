/*
 * An ArrayList of Objects with no behaviour added.
 */
package DorvaRia;

import java.util.ArrayList;

public class PartTracker extends ArrayList<Object> {
}
