package DorvaRia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class PpmdDecoderTest {
    private static Map<String, InputStream> entries(Integer forcedCrc) throws Exception {
        byte[] zip;
        try (InputStream in = PpmdDecoderTest.class.getResourceAsStream("/ppmd.zip")) {
            zip = in.readAllBytes();
        }
        ByteBuffer buffer = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, InputStream> result = new HashMap<String, InputStream>();
        for (int pos = 0; buffer.getInt(pos) == 0x04034b50; ) {
            int crc = forcedCrc == null ? buffer.getInt(pos + 14) : forcedCrc;
            int size = buffer.getInt(pos + 18);
            int nameLength = buffer.getShort(pos + 26);
            int start = pos + 30 + nameLength + buffer.getShort(pos + 28);
            String name = new String(zip, pos + 30, nameLength, StandardCharsets.UTF_8);
            ByteArrayInputStream raw = new ByteArrayInputStream(zip, start, size);
            result.put(name, new DecoderInputStream(raw, new PpmdDecoder(size), 4096, crc, true));
            pos = start + size;
        }
        return result;
    }

    static String ppmdText() {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 100; i++)
            text.append("Line ").append(i).append(": PPMd predicts each byte from the bytes before it.\n");
        return text.toString();
    }

    @Test
    void decodesTextAndRestoresFullMemory() throws Exception {
        Map<String, InputStream> entries = entries(null);
        assertArrayEquals(ppmdText().getBytes(StandardCharsets.US_ASCII), entries.get("text.txt").readAllBytes());
        assertEquals(42500, entries.get("restart.txt").readAllBytes().length);
        assertEquals(42500, entries.get("cutoff.txt").readAllBytes().length);
    }

    @Test
    void wrongCrcEndsInZipException() throws Exception {
        InputStream text = entries(12345).get("text.txt");
        assertThrows(ZipException.class, () -> text.readAllBytes());
    }
}
