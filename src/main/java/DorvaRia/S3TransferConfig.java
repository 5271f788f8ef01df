/*
 * Configures a transfer component by adding its own OverwriteOnRename setting and rejecting some
 * property names the base may accept. It forwards progress and item events to the sender when the
 * sender is a TransferListener. reset sets the local defaults both at construction and after
 * clearState.
 */
package DorvaRia;

import java.util.Vector;

public class S3TransferConfig extends TransferComponentBase<TransferRequest, Object, TransferResult> {
    /**
     * The three vectors below are created up front, and their getters recreate one whenever it is
     * null.
     */
    private Vector pendingParts = new Vector();
    private Vector completedParts = new Vector();
    private Vector pendingTags = new Vector();
    private PartTracker partTracker = new PartTracker();
    private TagTracker tagTracker = new TagTracker();
    private boolean overwriteOnRename;
    private TransferListener listener = null;

    public S3TransferConfig(Object sender, Object listener) {
        super(sender, listener, 3);

        // The listener comes from sender, not from the listener argument, which only goes to the
        // base constructor.
        if (sender instanceof TransferListener) this.listener = (TransferListener) sender;

        this.reset();
    }

    private void reset() {
        // OverwriteOnRename defaults to true; the trackers are emptied along with it.
        this.overwriteOnRename = true;
        this.partTracker.clear();
        this.tagTracker.clear();
    }

    @Override
    protected TransferResult newResult() {
        return new TransferResult();
    }

    @Override
    protected Vector getPendingParts() {
        if (this.pendingParts == null)
            this.pendingParts = new Vector();

        return this.pendingParts;
    }

    @Override
    protected Vector getCompletedParts() {
        if (this.completedParts == null)
            this.completedParts = new Vector();

        return this.completedParts;
    }

    @Override
    protected Vector getPendingTags() {
        if (this.pendingTags == null)
            this.pendingTags = new Vector();

        return this.pendingTags;
    }

    @Override
    public void clearState() throws ZipException {
        super.clearState();
        // Runs after the base clears its state, so the local defaults hold afterwards.
        this.reset();
    }

    @Override
    protected String handleConfig(ConfigEntry entry) throws ZipException {
        if (entry.matches("OverwriteOnRename")) {
            // A query returns the current value as "true" or "false"; a set parses the entry as a
            // boolean and returns an empty string.
            if (entry.isQuery())
                return this.overwriteOnRename + "";

            this.overwriteOnRename = entry.getBoolean();
        } else if (entry.matches("EnableTransferAcceleration")
                || entry.matches("UseTransferAcceleration")
                || entry.matches("StorageClass")
                || entry.matches("ProductToken")
                || entry.matches("UserToken")
                || entry.matches("UseServerSideEncryption")) {

            // These names fail with error 202 before the base class sees them; all other names
            // fall through to super.handleConfig.
            throw new ZipException(202, "Unknown config property name \""
                    + entry.getName() + "\".");
        } else return super.handleConfig(entry);

        return "";
    }

    @Override
    public void onProgress(int error, int bytes, boolean[] result) {
        // Progress and item events are dropped when the sender is not a TransferListener.
        if (this.listener != null)
            this.listener.onProgress(error, bytes, result);
    }

    @Override
    public void onItem(
            int code,
            String command,
            String parameter,
            long size,
            String value1,
            String value2,
            String text) {
        if (this.listener != null)
            this.listener.onItem(code, command, parameter, size, value1,
                    value2, text);
    }
}
