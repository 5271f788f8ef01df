/*
 * Exercises three adapter components against handlers that log each call into a list, so the
 * assertions compare logged strings in call order. ConfigListener and S3TransferConfig are driven
 * through a text interface where "Name=value" assigns and a bare name reads back the current
 * value. An unknown name fails with a ZipException of code 202, which ConfigListener wraps in a
 * runtime exception. ForwardingListener must hand each of the five handler events straight to its
 * wrapped handler, and S3TransferConfig must pass progress and item events on to its sender.
 */
package DorvaRia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class ComponentsTest {
    /**
     * JUnit makes a new test instance per test method by default, so this log starts empty in each
     * test.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    void configListenerReadsAndSetsSettings() {
        ServiceEventHandler handler = (type, message) -> events.add(type + " " + message);
        ConfigListener listener = new ConfigListener(handler);

        listener.convert("Server=files.example");
        assertEquals("files.example", listener.convert("Server"));
        // Port has not been set yet, so this reads its default of "0".
        assertEquals("0", listener.convert("Port"));
        // A non-numeric port is stored as given; the value is not checked when set.
        listener.convert("Port=abc");
        assertEquals("abc", listener.convert("Port"));
        // Reading an unknown name throws a runtime exception whose cause carries the code, so the
        // test unwraps getCause.
        ComponentRuntimeException error = assertThrows(ComponentRuntimeException.class, () -> listener.convert("Colour"));
        assertEquals(202, ((ZipException) error.getCause()).getCode());
        // onError goes through to the lambda handler, which joins type and message with a space.
        listener.onError(7, "lost");
        assertEquals(Arrays.asList("7 lost"), events);
    }

    @Test
    void forwardingListenerPassesEveryEvent() {
        ForwardingListener listener = new ForwardingListener(new ComponentEventHandler() {
            public void onError(int type, String message) {
                events.add("error " + type + " " + message);
            }

            public void onStatus(int type, String userText, String errorText) {
                events.add("status " + type + " " + userText + " " + errorText);
            }

            public void onRequest(int type, String id, int requestType, String url, boolean zipped) {
                events.add("request " + type + " " + id + " " + requestType + " " + url + " " + zipped);
            }

            public void onResponse(String message, int requestType, byte[] body, String contentType, String id, String url, boolean[] accepts) {
                // accepts is an out-parameter: the handler writes into the caller's array, and the
                // final assertion shows the listener passed that same array through.
                accepts[0] = true;
                events.add("response " + message + " " + requestType + " " + new String(body) + " " + contentType + " " + id + " " + url);
            }

            public void onNotify(String id, int number, String message) {
                events.add("notify " + id + " " + number + " " + message);
            }
        });

        // No setting was made, so this is the built-in default timeout.
        assertEquals("60", listener.convert("Timeout"));
        boolean[] accepts = new boolean[1];
        listener.onError(1, "e");
        listener.onStatus(2, "u", "x");
        listener.onRequest(3, "r1", 4, "/a", true);
        listener.onResponse("OK", 5, "body".getBytes(), "text/plain", "r1", "/a", accepts);
        listener.onNotify("n1", 6, "m");
        assertEquals(Arrays.asList("error 1 e", "status 2 u x", "request 3 r1 4 /a true",
                "response OK 5 body text/plain r1 /a", "notify n1 6 m"), events);
        assertArrayEquals(new boolean[] { true }, accepts);
    }

    /**
     * Records the two transfer callbacks as strings so the forwarding from S3TransferConfig can be
     * checked.
     */
    static class Sender implements TransferListener {
        final List<String> seen = new ArrayList<String>();

        public void onProgress(int error, int bytes, boolean[] result) {
            seen.add("progress " + error + " " + bytes);
        }

        public void onItem(int code, String command, String parameter, long size, String value1, String value2, String text) {
            seen.add("item " + code + " " + command + " " + parameter + " " + size + " " + value1 + " " + value2 + " " + text);
        }
    }

    @Test
    void s3TransferConfigReadsSetsAndClears() throws Exception {
        Sender sender = new Sender();
        S3TransferConfig config = new S3TransferConfig(sender, null);

        assertEquals("true", config.config("OverwriteOnRename"));
        config.config("OverwriteOnRename=false");
        // The lower-case name reads the value set under mixed case, so names are matched
        // case-insensitively.
        assertEquals("false", config.config("overwriteonrename"));
        // Unlike ConfigListener, an unknown name here throws the ZipException directly, both when
        // read and when set.
        assertEquals(202, assertThrows(ZipException.class, () -> config.config("StorageClass")).getCode());
        assertEquals(202, assertThrows(ZipException.class, () -> config.config("Region=eu")).getCode());
        // clearState puts settings back to their defaults, so the false written above reads as
        // "true" again.
        config.clearState();
        assertEquals("true", config.config("OverwriteOnRename"));

        config.onProgress(0, 512, new boolean[1]);
        config.onItem(1, "PUT", "key", 42L, "a", "b", "done");
        assertEquals(Arrays.asList("progress 0 512", "item 1 PUT key 42 a b done"), sender.seen);
    }
}
