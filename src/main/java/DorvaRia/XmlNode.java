/*
 * Builds a simple ordered tree of named nodes; children keep insertion order, and lookups by name
 * return the first match.
 */
package DorvaRia;

import java.util.ArrayList;
import java.util.List;

public class XmlNode {
    private final String name;
    private final List<XmlNode> children = new ArrayList<XmlNode>();

    public XmlNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getChildCount() {
        return children.size();
    }

    public XmlNode getChild(int index) {
        return children.get(index);
    }

    public void insertChild(XmlNode child, int index) {
        // index may range from 0 to the child count, and later children shift one place right.
        children.add(index, child);
    }

    public void appendChild(XmlNode child) {
        children.add(child);
    }

    public XmlNode findChild(String name) {
        for (XmlNode child : children) {
            // The match is exact and case-sensitive; null is returned when no child matches.
            if (child.getName().equals(name))
                return child;
        }
        return null;
    }

    public void removeChild(String name) {
        // Removes only the first child with that name; with no match nothing changes.
        children.remove(findChild(name));
    }

    public void detach(XmlNode child) {
        // XmlNode does not override equals, so this removes by identity.
        children.remove(child);
    }

    public void removeChildAt(int index) {
        children.remove(index);
    }
}
