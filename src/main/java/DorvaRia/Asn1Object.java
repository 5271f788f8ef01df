/*
 * Base for ASN.1 values: decode reads a one-byte tag and a length, records where the contents end,
 * and hands the contents to decodeBody.
 */
package DorvaRia;

public abstract class Asn1Object {
    public int tag;
    private int end;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public abstract void encode(Asn1Buffer out) throws ZipException;

    public int decode(byte[] data, int index) {
        tag = data[index++] & 0xFF;
        int length = data[index++] & 0xFF;
        // Long form: the low 7 bits count the big-endian length bytes that follow, so 0x82 0x01
        // 0x2C gives 300.
        if (length > 127) {
            int count = length & 0x7F;
            length = 0;
            while (count-- > 0)
                length = (length << 8) | (data[index++] & 0xFF);
        }
        end = index + length;
        return decodeBody(data, index);
    }

    protected abstract int decodeBody(byte[] data, int index);

    protected boolean hasElement(byte[] data, int index) {
        return index < end;
    }

    protected int peekTag(byte[] data, int index) {
        return data[index] & 0xFF;
    }

    protected int skipRemaining(byte[] data, int index) {
        return end;
    }
}
