package DorvaRia;

public class ConfigListener implements ServiceEvents {
    private ServiceComponent convert = null;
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
            this.convert = new ServiceComponent(this, sender == null ? this : sender);
            this.convert.initializing = true;
            this.convert.setEnabled(false);
            this.convert.setServer("");
            this.convert.setUser("");
            this.convert.setPassword("");
            this.convert.setDomain("");
            this.convert.setPath("");
            this.convert.setProxyServer("");
            this.convert.setProxyUser("");
            this.convert.setPort(0);
            this.convert.setProxyPassword("");
            this.convert.setProxyPort(0);
            this.convert.setData(new byte[0]);
            this.convert.setCertificate("");
            this.convert.setLocalHost("");
            this.convert.setTimeout(0);
        } catch (ZipException e) {
        }

        this.convert.initializing = false;
    }

    public String convert(String value) {
        try {
            return this.convert.config(value);
        } catch (ZipException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    @Override
    public void onError(int type, String message) {
        if (this.listener != null) this.listener.onError(type, message);
    }
}
