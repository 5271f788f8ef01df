/*
 * Keeps a Vector of XmlEntry objects in step with the "entry" child nodes of an XML node. Each
 * add, remove, set and clear changes the XML children first, then the list. List positions map to
 * child positions offset by any children that come before the first "entry" child.
 */
package DorvaRia;

import java.util.Vector;

class EntryList extends Vector implements Cloneable {

    XmlNode store;

    EntryList(XmlNode store) {
        this.store = store;
    }

    /**
     * Returns the index of the first "entry" child, or 0 if there is none; for example, with two
     * non-entry children first, list index 1 maps to child 3.
     */
    private int entryOffset() {
        int count = store.getChildCount();
        int index;

        for (index = 0; index < count
                && !store.getChild(index).getName().equals("entry");
                ++index)
            ;
        if (index == count) index = 0;

        return index;
    }

    @Override
    public void add(int index, Object entry) {
        int offset = entryOffset();
        this.store.insertChild(((XmlEntry)entry).getNode(), offset + index);
        super.add(index, entry);
    }

    @Override
    public boolean add(Object entry) {
        // Appends at the very end of the node, after any trailing non-entry children.
        store.appendChild(((XmlEntry)entry).getNode());

        return super.add(entry);
    }

    @Override
    public void clear() {
        // Removes every "entry" child, including ones never added through this list.
        while (this.store.findChild("entry") != null)
            this.store.removeChild("entry");

        super.clear();
    }

    @Override
    public boolean remove(Object entry) {
        this.store.detach(((XmlEntry)entry).getNode());

        return super.remove(entry);
    }

    @Override
    public Object remove(int index) {
        int offset = entryOffset();
        this.store.removeChildAt(offset + index);

        return super.remove(index);
    }

    @Override
    public Object set(int index, Object entry) {
        // Done as a remove and then an add, so the offset is worked out afresh for each step.
        Object o = this.remove(index);

        this.add(index, entry);

        return o;
    }
}
