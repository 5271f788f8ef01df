/*
 * Encodes and decodes an ASN.1 SEQUENCE made of a version integer and two optional context-tagged
 * integers. encode writes the children into a scratch buffer, then wraps that buffer with the
 * sequence tag. decodeBody reads each element in turn, and only when the next tag matches the
 * expected one, so any element can be absent.
 */
package DorvaRia;

class ContextTaggedSequence extends Asn1Object {

    Asn1Integer version = new Asn1Integer();
    // optional integers with context tags [0] (128) and [1] (129)
    Asn1Integer taggedFirst;
    Asn1Integer taggedSecond;

    public ContextTaggedSequence() {
        // 48 is the constructed SEQUENCE tag.
        tag = 48;
    }

    @Override
    public void encode(Asn1Buffer out) throws ZipException {
        Asn1Buffer temp = new Asn1Buffer();

        version.encode(temp);
        if (taggedFirst != null) {
            taggedFirst.setTag(128);
            taggedFirst.encode(temp);
        }
        if (this.taggedSecond != null) {
            this.taggedSecond.setTag(129);
            this.taggedSecond.encode(temp);
        }

        // Wrapping comes after all children are written, so the full body length is known when the
        // header is added.
        temp.wrap(tag);
        out.write(temp.toByteArray());
    }

    @Override
    protected int decodeBody(byte[] data, int index) {
        // Tag 2 is the universal INTEGER tag; version is always written on encode but is optional
        // when decoding.
        if (hasElement(data, index) && peekTag(data, index) == 2)
            index = version.decode(data, index);

        if (hasElement(data, index) && peekTag(data, index) == 128) {
            taggedFirst = new Asn1Integer();
            // The context tag is set before decoding, to match the tag just peeked.
            taggedFirst.setTag(128);
            index = taggedFirst.decode(data, index);
        }

        if (hasElement(data, index) && peekTag(data, index) == 129) {
            taggedSecond = new Asn1Integer();
            taggedSecond.setTag(129);
            index = taggedSecond.decode(data, index);
        }

        // Whatever follows the known elements goes to skipRemaining, and its index is returned.
        return skipRemaining(data, index);
    }
}
