/*
 * Base for transfer components. It keeps a sender, listener and id, routes config requests through
 * an overridable handler, and clears three subclass-supplied vectors on reset.
 */
package DorvaRia;

import java.util.Vector;

public abstract class TransferComponentBase<TRequest, TState, TResult> {
    protected final Object sender;
    protected final Object listener;
    protected final int componentId;

    protected TransferComponentBase(Object sender, Object listener, int componentId) {
        this.sender = sender;
        this.listener = listener;
        this.componentId = componentId;
    }

    public String config(String request) throws ZipException {
        return handleConfig(new ConfigEntry(request));
    }

    protected String handleConfig(ConfigEntry entry) throws ZipException {
        // Default for any name: subclasses override to accept the names they know and fall back
        // here for the rest.
        throw entry.unknownName();
    }

    public void clearState() throws ZipException {
        // Each getter is called afresh, so subclasses must return their live vectors for clearing
        // to take effect.
        getPendingParts().clear();
        getCompletedParts().clear();
        getPendingTags().clear();
    }

    protected abstract TResult newResult();

    protected abstract Vector getPendingParts();

    protected abstract Vector getCompletedParts();

    protected abstract Vector getPendingTags();

    /**
     * These two callbacks have the same signatures as those in TransferListener.
     */
    public abstract void onProgress(int error, int bytes, boolean[] result);

    public abstract void onItem(int code, String command, String parameter, long size, String value1, String value2, String text);
}
