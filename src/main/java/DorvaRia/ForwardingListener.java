/*
 * Owns a ClientComponent that reports back to this object, and forwards each of its events to an
 * optional handler. The constructor starts the component disabled, in mode 0, with a timeout of
 * 60, while its initializing flag is set. convert passes a configuration string to the component
 * and returns its reply.
 */
package DorvaRia;

public class ForwardingListener implements ComponentEvents {
    private ClientComponent client = null;
    private ComponentEventHandler listener = null;

    public ForwardingListener() {
        this(null);
    }

    public ForwardingListener(ComponentEventHandler listener) {
        this(listener, null);
    }

    public ForwardingListener(ComponentEventHandler listener, Object sender) {
        this.listener = listener;

        try {
            // When no sender is given, the listener itself is passed as the sender.
            this.client = new ClientComponent(this, sender == null ? this : sender);
            // The flag is set only around these setters and cleared after them, even if one throws
            // a ZipException.
            this.client.initializing = true;
            this.client.setEnabled(false);
            this.client.setMode(0);
            this.client.setTimeout(60);
        } catch (ZipException e) {
        }

        this.client.initializing = false;
    }

    public String convert(String value) {
        try {
            return this.client.config(value);
        } catch (ZipException e) {
            // Wraps the checked ZipException in an unchecked exception for callers.
            throw new ComponentRuntimeException(e);
        }
    }

    @Override
    public void onError(int type, String message) {
        // Each event method does nothing when no handler was supplied.
        if (this.listener != null) this.listener.onError(type, message);
    }

    @Override
    public void onStatus(int type, String userText, String errorText) {
        if (this.listener != null)
            this.listener.onStatus(type, userText, errorText);
    }

    @Override
    public void onRequest(int type, String id, int requestType, String url, boolean zipped) {
        if (this.listener != null)
            this.listener.onRequest(type, id, requestType, url, zipped);
    }

    @Override
    public void onResponse(String responseMessage, int requestType, byte[] responseBody, String contentType, String id, String url, boolean[] accepts) {
        if (this.listener != null)
            this.listener.onResponse(responseMessage, requestType, responseBody, contentType, id, url, accepts);
    }

    @Override
    public void onNotify(String id, int number, String message) {
        if (this.listener != null)
            this.listener.onNotify(id, number, message);
    }
}
