/*
 * Wraps a ServiceComponent that reports back to this object, and passes its errors on to an
 * optional handler. The constructor resets every component setting to disabled, empty or zero
 * while the component's initializing flag is set. convert sends a configuration string to the
 * component and returns its answer.
 */
package DorvaRia;

public class ConfigListener implements ServiceEvents {
    private ServiceComponent component = null;
    private ServiceEventHandler listener = null;

    public ConfigListener() {
        this(null);
    }

    public ConfigListener(ServiceEventHandler listener) {
        this(listener, null);
    }

    public ConfigListener(ServiceEventHandler listener, Object sender) {
        this.listener = listener;

        try {
            // When no sender is given, the listener itself is passed as the sender.
            this.component = new ServiceComponent(this, sender == null ? this : sender);
            // The flag stays set for the whole run of setter calls below and is cleared once they
            // finish, even after a ZipException.
            this.component.initializing = true;
            this.component.setEnabled(false);
            this.component.setServer("");
            this.component.setUser("");
            this.component.setPassword("");
            this.component.setDomain("");
            this.component.setPath("");
            this.component.setProxyServer("");
            this.component.setProxyUser("");
            this.component.setPort(0);
            this.component.setProxyPassword("");
            this.component.setProxyPort(0);
            this.component.setData(new byte[0]);
            this.component.setCertificate("");
            this.component.setLocalHost("");
            this.component.setTimeout(0);
        } catch (ZipException e) {
        }

        this.component.initializing = false;
    }

    public String convert(String value) {
        try {
            return this.component.config(value);
        } catch (ZipException e) {
            // Turns the checked ZipException into an unchecked exception, so callers of convert
            // need no throws clause.
            throw new ComponentRuntimeException(e);
        }
    }

    @Override
    public void onError(int type, String message) {
        // Without a handler, errors are silently dropped.
        if (this.listener != null) this.listener.onError(type, message);
    }
}
