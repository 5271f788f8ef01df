/*
 * Reads test archives from resources through ZipFile and checks entry names, sizes, comments,
 * contents and error codes. Archives are opened by path, from a stream, or from a byte array, and
 * some arrays are changed in place first to damage data or headers. The listener collects every
 * reported message so a test can check that a read succeeded with no warnings or with an expected
 * one. The last test suspends a file-backed archive, replaces the file, and checks that reopen
 * reads the new central directory.
 */
package DorvaRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipFileTest {
    private final List<String> errors = new ArrayList<String>();
    /**
     * Records only the message and leaves suppress as passed in, so reported problems do not stop
     * the read.
     */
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

    /**
     * Looks entries up by name so the tests do not depend on archive order, and fails with the
     * missing name.
     */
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
        // Each compression method must inflate to the same 531-character text.
        for (String name : new String[] { "stored.txt", "deflated.txt", "deflate64.txt", "bzip2.txt" }) {
            int index = indexOf(zip, name);
            assertEquals(531, zip.getEntry(index).getSize());
            assertEquals(ENTRY_TEXT, read(zip, index), name);
        }
        assertEquals("first entry comment", zip.getEntry(indexOf(zip, "stored.txt")).getComment());
        assertEquals("UTF-8 name\n", read(zip, indexOf(zip, "grüße.txt")));
        // Switching to the native inflater on an open archive must still read the deflated entry
        // correctly.
        zip.setUseNativeInflater(true);
        assertEquals(ENTRY_TEXT, read(zip, indexOf(zip, "deflated.txt")));
        assertEquals(List.of(), errors);
    }

    @Test
    void readsPpmdFromAStream() throws Exception {
        ZipFile zip = new ZipFile(ZipFileTest.class.getResourceAsStream("/ppmd.zip"), "", listener, false);

        assertEquals(lines("Line %d: PPMd predicts each byte from the bytes before it.\n", 100), read(zip, indexOf(zip, "text.txt")));
        // The two other entries are checked only by length, 42500 characters each.
        assertEquals(42500, read(zip, indexOf(zip, "restart.txt")).length());
        assertEquals(42500, read(zip, indexOf(zip, "cutoff.txt")).length());
    }

    /**
     * Each call opens a new ZipFile, so a wrong password set for one read does not carry over to
     * the next.
     */
    private ZipFile withPassword(byte[] archive, String password) throws Exception {
        ZipFile zip = new ZipFile(archive, "", listener, false);
        zip.setPassword(password.getBytes(StandardCharsets.US_ASCII));
        return zip;
    }

    private void assertPasswords(byte[] archive) throws Exception {
        // A wrong password fails with code 106, and the right one gives back the plain text.
        assertEquals(106, assertThrows(ZipException.class, () -> read(withPassword(archive, "wrong"), 0)).getCode());
        assertEquals(ENTRY_TEXT, read(withPassword(archive, "PW"), 0));
    }

    @Test
    void aMissingPasswordIsError105() throws Exception {
        ZipFile zip = new ZipFile(resource("aes.zip"), "", listener, false);

        // Without a password the failure comes when the stream is opened, before any data is read.
        assertEquals(105, assertThrows(ZipException.class, () -> zip.getInputStream(0)).getCode());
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
    void winZipAesChecksItsAuthenticationCode() throws Exception {
        byte[] archive = resource("aes.zip");
        // ISO-8859-1 maps each byte to one char, so the string index is a byte offset; the byte
        // before the first central directory signature is the last of the entry data, the WinZip
        // AES authentication code.
        archive[new String(archive, StandardCharsets.ISO_8859_1).indexOf("PK\1\2") - 1] ^= 1;

        // The changed code is reported as 101, the same code as a CRC failure.
        assertEquals(101, assertThrows(ZipException.class, () -> read(withPassword(archive, "PW"), 0)).getCode());
    }

    @Test
    void decryptsPkwareStrongEncryption() throws Exception {
        byte[] archive = resource("strong.zip");
        assertPasswords(archive);
        // The second entry of the same archive and another strong-encryption archive are read with
        // the same password.
        assertEquals("Stored under strong encryption.\n", read(withPassword(archive, "PW"), 1));
        assertEquals("Stored under strong encryption.\n", read(withPassword(resource("strong-iv0.zip"), "PW"), 0));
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
        // One bit is flipped inside the stored entry's plain text, so its CRC no longer matches.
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
        // Offset 10 in a local file header is the modification time, so flipping it makes the
        // local header disagree with the central directory.
        archive[(int)probe.getEntry(index).getLocalHeaderOffset() + 10] ^= 1;

        // The index from the probe is still valid because the central directory was not changed;
        // the read succeeds and the listener logs one mismatch.
        assertEquals(ENTRY_TEXT, read(new ZipFile(archive, "", listener, false), index));
        assertEquals(List.of("Dos time mismatch"), errors);
        // This listener clears suppress, so the same mismatch now makes getInputStream throw.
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
        // The timestamp is moved 10 seconds back so the replaced file does not keep the time it
        // had when it was opened.
        file.toFile().setLastModified(file.toFile().lastModified() - 10000);
        zip.reopen();

        // The entry count and names now come from the single-entry ZIP64 archive, not the
        // five-entry one read first.
        assertEquals(1, zip.entryCount);
        assertEquals("stored.txt", zip.getEntry(0).getName());
        assertEquals(ENTRY_TEXT, read(zip, 0));
    }
}
