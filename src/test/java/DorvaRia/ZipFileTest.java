package DorvaRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipFileTest {
    private static final byte[] PASSWORD = "PW".getBytes(StandardCharsets.US_ASCII);
    private final List<String> errors = new ArrayList<String>();
    private final ZipListener listener = (message, code, index, path, suppress) -> errors.add(message);

    private static String lines(String format, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= count; i++)
            text.append(String.format(format, i));
        return text.toString();
    }

    private static final String ENTRY_TEXT = lines("Entry line %d: a zip entry read back through ZipFile.\n", 10);

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = ZipFileTest.class.getResourceAsStream("/" + name)) {
            return in.readAllBytes();
        }
    }

    private static String read(ZipFile zip, int index) throws Exception {
        try (InputStream in = zip.getInputStream(index)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int indexOf(ZipFile zip, String name) {
        for (int i = 0; i < zip.entryCount; i++)
            if (zip.getEntry(i).getName().equals(name))
                return i;
        throw new AssertionError(name);
    }

    @Test
    void readsEveryCompressionMethod() throws Exception {
        String path = new File(ZipFileTest.class.getResource("/methods.zip").toURI()).getPath();
        ZipFile zip = new ZipFile(path, "", listener, false);

        assertEquals(5, zip.entryCount);
        assertEquals("archive comment", zip.comment);
        for (String name : new String[] { "stored.txt", "deflated.txt", "deflate64.txt", "bzip2.txt" }) {
            int index = indexOf(zip, name);
            assertEquals(531, zip.getEntry(index).getSize());
            assertEquals(ENTRY_TEXT, read(zip, index), name);
        }
        assertEquals("first entry comment", zip.getEntry(indexOf(zip, "stored.txt")).getComment());
        assertEquals("UTF-8 name\n", read(zip, indexOf(zip, "grüße.txt")));
        zip.setUseNativeInflater(true);
        assertEquals(ENTRY_TEXT, read(zip, indexOf(zip, "deflated.txt")));
        assertEquals(List.of(), errors);
    }

    @Test
    void readsPpmdFromAStream() throws Exception {
        ZipFile zip = new ZipFile(ZipFileTest.class.getResourceAsStream("/ppmd.zip"), "", listener, false);

        assertEquals(lines("Line %d: PPMd predicts each byte from the bytes before it.\n", 100), read(zip, indexOf(zip, "text.txt")));
        assertEquals(42500, read(zip, indexOf(zip, "restart.txt")).length());
        assertEquals(42500, read(zip, indexOf(zip, "cutoff.txt")).length());
    }

    private void assertPasswords(byte[] archive) throws Exception {
        ZipFile zip = new ZipFile(archive, "", listener, false);
        assertEquals(105, assertThrows(ZipException.class, () -> zip.getInputStream(0)).getCode());
        zip.setPassword("wrong".getBytes(StandardCharsets.US_ASCII));
        assertThrows(ZipException.class, () -> read(zip, 0));
        zip.setPassword(PASSWORD);
        assertEquals(ENTRY_TEXT, read(zip, 0));
    }

    @Test
    void decryptsZipCrypto() throws Exception {
        assertPasswords(resource("zipcrypto.zip"));
    }

    @Test
    void decryptsWinZipAes() throws Exception {
        assertPasswords(resource("aes.zip"));
    }

    @Test
    void decryptsPkwareStrongEncryption() throws Exception {
        assertPasswords(strongEncryptedZip(ENTRY_TEXT.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    void readsZip64() throws Exception {
        ZipFile zip = new ZipFile(resource("zip64.zip"), "", listener, false);

        assertTrue(zip.zip64);
        assertEquals(531, zip.getEntry(0).getSize());
        assertEquals(ENTRY_TEXT, read(zip, 0));
    }

    @Test
    void damagedDataFailsItsCrc() throws Exception {
        byte[] archive = resource("methods.zip");
        int data = new String(archive, StandardCharsets.ISO_8859_1).indexOf("Entry line 5");
        archive[data] ^= 1;
        ZipFile zip = new ZipFile(archive, "", listener, false);

        assertEquals(101, assertThrows(ZipException.class, () -> read(zip, indexOf(zip, "stored.txt"))).getCode());
    }

    @Test
    void reportsALocalTimeMismatchToTheListener() throws Exception {
        byte[] archive = resource("methods.zip");
        ZipFile probe = new ZipFile(archive, "", listener, false);
        int index = indexOf(probe, "stored.txt");
        archive[(int)probe.getEntry(index).getLocalHeaderOffset() + 10] ^= 1;

        assertEquals(ENTRY_TEXT, read(new ZipFile(archive, "", listener, false), index));
        assertEquals(List.of("Dos time mismatch"), errors);
        ZipFile strict = new ZipFile(archive, "", (message, code, entry, path, suppress) -> suppress[0] = false, false);
        assertThrows(ZipException.class, () -> strict.getInputStream(index));
    }

    @Test
    void reopenReadsTheChangedCentralDirectory(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("archive.zip");
        Files.write(file, resource("methods.zip"));
        ZipFile zip = new ZipFile(file.toString(), "", listener, false);
        zip.suspend();

        Files.write(file, resource("zip64.zip"));
        file.toFile().setLastModified(file.toFile().lastModified() - 10000);
        zip.reopen();

        assertEquals(1, zip.entryCount);
        assertEquals("stored.txt", zip.getEntry(0).getName());
        assertEquals(ENTRY_TEXT, read(zip, 0));
    }

    private static byte[] cryptoApiKey(byte[] digest) throws Exception {
        ByteBuffer key = ByteBuffer.allocate(40);
        for (int pad : new int[] { 0x36, 0x5C }) {
            byte[] block = new byte[64];
            for (int i = 0; i < 64; i++)
                block[i] = (byte)(pad ^ (i < digest.length ? digest[i] : 0));
            key.put(MessageDigest.getInstance("SHA-1").digest(block));
        }
        return Arrays.copyOf(key.array(), 16);
    }

    private static byte[] aesCbc(byte[] key, byte[] iv, String padding, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/" + padding);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static int crc(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return (int)crc.getValue();
    }

    /** A stored entry with PKWARE strong encryption, AES-128 and the password PW, as APPNOTE 7.2 describes it. */
    static byte[] strongEncryptedZip(byte[] content) throws Exception {
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] random = "random data 16b.".getBytes(StandardCharsets.US_ASCII);
        byte[] randomBlock = Arrays.copyOf(random, 32);
        Arrays.fill(randomBlock, 16, 32, (byte)16);
        byte[] erd = aesCbc(cryptoApiKey(MessageDigest.getInstance("SHA-1").digest(PASSWORD)), iv, "NoPadding", randomBlock);
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        sha.update(iv);
        byte[] fileKey = cryptoApiKey(sha.digest(random));
        byte[] validation = Arrays.copyOf("check twelve".getBytes(StandardCharsets.US_ASCII), 16);
        ByteBuffer.wrap(validation, 12, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(crc(validation, 12));
        byte[] data = aesCbc(fileKey, iv, "PKCS5Padding", content);

        ByteBuffer entry = ByteBuffer.allocate(2 + 16 + 4 + 64 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        entry.putShort((short)16).put(iv).putInt(64).putShort((short)3).putShort((short)0x660E).putShort((short)128)
                .putShort((short)1).putShort((short)32).put(erd).putInt(0).putShort((short)16)
                .put(aesCbc(fileKey, iv, "NoPadding", validation)).put(data);
        byte[] name = "strong.txt".getBytes(StandardCharsets.US_ASCII);
        int crc = crc(content, content.length);
        int size = entry.capacity();

        ByteBuffer zip = ByteBuffer.allocate(30 + name.length + size + 46 + name.length + 12 + 22).order(ByteOrder.LITTLE_ENDIAN);
        zip.putInt(0x04034b50).putShort((short)51).putShort((short)0x41).putShort((short)0).putInt(0x5A2B6000)
                .putInt(crc).putInt(size).putInt(content.length).putShort((short)name.length).putShort((short)0)
                .put(name).put(entry.array());
        int central = zip.position();
        zip.putInt(0x02014b50).putShort((short)51).putShort((short)51).putShort((short)0x41).putShort((short)0)
                .putInt(0x5A2B6000).putInt(crc).putInt(size).putInt(content.length).putShort((short)name.length)
                .putShort((short)12).putShort((short)0).putShort((short)0).putShort((short)0).putInt(0).putInt(0)
                .put(name).putShort((short)0x0017).putShort((short)8).putShort((short)2).putShort((short)0x660E)
                .putShort((short)128).putShort((short)1);
        zip.putInt(0x06054b50).putShort((short)0).putShort((short)0).putShort((short)1).putShort((short)1)
                .putInt(zip.position() - central).putInt(central).putShort((short)0);
        return zip.array();
    }
}
