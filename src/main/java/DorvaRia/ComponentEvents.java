/*
 * Callbacks through which a component reports errors, status, requests, responses and
 * notifications.
 */
package DorvaRia;

public interface ComponentEvents {
    void onError(int type, String message);

    void onStatus(int type, String userText, String errorText);

    void onRequest(int type, String id, int requestType, String url, boolean zipped);

    /**
     * accepts is an array, so a handler can write flags back into it.
     */
    void onResponse(String responseMessage, int requestType, byte[] responseBody, String contentType, String id, String url, boolean[] accepts);

    void onNotify(String id, int number, String message);
}
