/*
 * Checks three small structures. javaVersionTag builds a tag from the java.version property,
 * EntryList mirrors each list change into a backing XmlNode that also holds a fixed header child,
 * and ContextTaggedSequence encodes to and decodes from DER with optional context-tagged fields.
 * DER results are compared byte for byte against expected arrays, and decoding is checked on a
 * round trip and on input embedded in a larger array.
 */
package DorvaRia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class StructuresTest {
    /**
     * The store holds the header first and then one node per entry, in list order.
     */
    private final XmlNode store = new XmlNode("store");
    private final XmlNode header = new XmlNode("header");
    private final EntryList list = new EntryList(store);

    /**
     * Builds the expected child list as the header followed by each entry's node in list order,
     * then compares it with the store's actual children.
     */
    private void assertInStep() {
        List<XmlNode> expected = new ArrayList<XmlNode>();
        expected.add(header);
        for (Object entry : list)
            expected.add(((XmlEntry) entry).getNode());
        List<XmlNode> children = new ArrayList<XmlNode>();
        for (int i = 0; i < store.getChildCount(); i++)
            children.add(store.getChild(i));
        assertEquals(expected, children);
    }

    @Test
    void javaVersionTagDropsOnlyTheOldOnePrefix() {
        // java.version is global to the JVM, so it is restored in finally for any later test that
        // reads it.
        String version = System.getProperty("java.version");
        try {
            System.setProperty("java.version", "1.8.0_292");
            // Only a leading "1." is dropped: 1.8.0_292 becomes JDK8.0_292, while 17.0.21 keeps
            // every digit.
            assertEquals("JDK8.0_292", SystemConstants.javaVersionTag());
            System.setProperty("java.version", "17.0.21");
            assertEquals("JDK17.0.21", SystemConstants.javaVersionTag());
        } finally {
            System.setProperty("java.version", version);
        }
    }

    @Test
    void entryListKeepsTheStoreInStep() {
        XmlEntry a = new XmlEntry(), b = new XmlEntry(), c = new XmlEntry(), d = new XmlEntry();
        // The header is added to the store directly, not through the list, so the list must leave
        // it in place.
        store.appendChild(header);
        list.add(a);
        list.add(b);
        assertInStep();
        // An insert at index 1 must place c's node between a's and b's, right after the header.
        list.add(1, c);
        assertInStep();
        list.set(0, d);
        assertInStep();
        list.remove(0);
        assertInStep();
        list.remove(b);
        assertEquals(Arrays.asList(c), list);
        assertInStep();
        // clear removes every entry node but keeps the header, so no child named entry remains.
        list.clear();
        assertInStep();
        assertNull(store.findChild("entry"));
    }

    /**
     * A null argument leaves that tagged field unset, so it is left out of the encoding.
     */
    private static ContextTaggedSequence sequence(BigInteger version, Integer first, Integer second) {
        ContextTaggedSequence sequence = new ContextTaggedSequence();
        sequence.version.setValue(version);
        if (first != null) {
            sequence.taggedFirst = new Asn1Integer();
            sequence.taggedFirst.setValue(BigInteger.valueOf(first));
        }
        if (second != null) {
            sequence.taggedSecond = new Asn1Integer();
            sequence.taggedSecond.setValue(BigInteger.valueOf(second));
        }
        return sequence;
    }

    private static byte[] encode(Asn1Object object) throws Exception {
        Asn1Buffer out = new Asn1Buffer();
        object.encode(out);
        return out.toByteArray();
    }

    @Test
    void encodesAndDecodesDer() throws Exception {
        byte[] small = encode(sequence(BigInteger.ONE, 5, null));
        assertArrayEquals(new byte[] { 0x30, 6, 2, 1, 1, (byte) 0x80, 1, 5 }, small);

        // 2^1100 has 1101 bits, so its content is 138 bytes, 0x10 followed by 137 zeros, which is
        // more than 127 and needs the long length form.
        BigInteger large = BigInteger.ONE.shiftLeft(1100);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(new byte[] { 0x30, (byte) 0x81, (byte) 0x91, 2, (byte) 0x81, (byte) 0x8A, 0x10 });
        expected.write(new byte[137]);
        expected.write(new byte[] { (byte) 0x81, 2, 1, 0x2C });
        byte[] big = encode(sequence(large, null, 300));
        assertArrayEquals(expected.toByteArray(), big);

        ContextTaggedSequence decoded = new ContextTaggedSequence();
        // decode returns the end position, equal to the array length when it starts at 0 and takes
        // every byte.
        assertEquals(big.length, decoded.decode(big, 0));
        assertEquals(large, decoded.version.getValue());
        // The absent first tagged field stays null after decoding.
        assertNull(decoded.taggedFirst);
        assertEquals(BigInteger.valueOf(300), decoded.taggedSecond.getValue());

        // The sequence sits between stray bytes and holds an extra element after the tagged field.
        byte[] extended = { 0x7F, 0x30, 10, 2, 1, 1, (byte) 0x80, 1, 5, 4, 2, (byte) 0xAA, (byte) 0xBB, 0x7F };
        decoded = new ContextTaggedSequence();
        // Decoding starts one byte in, and the expected result is 13.
        assertEquals(13, decoded.decode(extended, 1));
        assertEquals(BigInteger.ONE, decoded.version.getValue());
        assertEquals(BigInteger.valueOf(5), decoded.taggedFirst.getValue());
        assertNull(decoded.taggedSecond);
    }
}
