/*
 * Each instance owns one XmlNode named "entry", created with it and returned as is.
 */
package DorvaRia;

public class XmlEntry {
    private final XmlNode node = new XmlNode("entry");

    public XmlNode getNode() {
        return node;
    }
}
