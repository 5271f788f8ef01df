/*
 * Iterable list of nodes; getItems returns the live backing list, so changes made through it show
 * up in iteration.
 */
package DorvaRia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodeList<T> implements Iterable<T> {
    private final List<T> items = new ArrayList<T>();

    public void add(T item) {
        items.add(item);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
