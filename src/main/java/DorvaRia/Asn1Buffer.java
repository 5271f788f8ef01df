/*
 * Builds DER-style encodings: bytes are appended, then wrap prefixes everything written so far
 * with a tag and a length.
 */
package DorvaRia;

import java.io.ByteArrayOutputStream;

public class Asn1Buffer {
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void write(byte[] data) {
        bytes.write(data, 0, data.length);
    }

    public void wrap(int tag) {
        byte[] contents = bytes.toByteArray();
        bytes = new ByteArrayOutputStream();
        bytes.write(tag);
        if (contents.length < 128) {
            bytes.write(contents.length);
        } else {
            // Long-form length: 300 bytes needs 9 bits, so count is 2 and the header is 0x82 0x01
            // 0x2C.
            int count = (32 - Integer.numberOfLeadingZeros(contents.length) + 7) / 8;
            bytes.write(0x80 | count);
            for (int shift = 8 * (count - 1); shift >= 0; shift -= 8)
                bytes.write(contents.length >>> shift);
        }
        write(contents);
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
