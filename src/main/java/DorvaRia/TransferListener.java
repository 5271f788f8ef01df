/*
 * Receives progress updates and per-item reports during a transfer.
 */
package DorvaRia;

public interface TransferListener {
    void onProgress(int error, int bytes, boolean[] result);

    void onItem(int code, String command, String parameter, long size, String value1, String value2, String text);
}
