/*
 * ASN.1 INTEGER with tag 2, holding a BigInteger that starts at zero.
 */
package DorvaRia;

import java.math.BigInteger;
import java.util.Arrays;

public class Asn1Integer extends Asn1Object {
    private BigInteger value = BigInteger.ZERO;

    public Asn1Integer() {
        tag = 2;
    }

    public BigInteger getValue() {
        return value;
    }

    public void setValue(BigInteger value) {
        this.value = value;
    }

    @Override
    public void encode(Asn1Buffer out) throws ZipException {
        Asn1Buffer temp = new Asn1Buffer();
        // toByteArray gives the minimal two's-complement big-endian form, so 128 encodes as 02 02
        // 00 80.
        temp.write(value.toByteArray());
        temp.wrap(tag);
        out.write(temp.toByteArray());
    }

    @Override
    protected int decodeBody(byte[] data, int index) {
        int end = skipRemaining(data, index);
        // Reads every content byte up to the end recorded by decode as a signed value.
        value = new BigInteger(Arrays.copyOfRange(data, index, end));
        return end;
    }
}
