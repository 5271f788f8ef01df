/*
 * Collects connection settings in a map under lowercase keys and hands that map to a ConfigEntry
 * when config is called, so config requests work on whatever the setters stored.
 */
package DorvaRia;

import java.util.HashMap;
import java.util.Map;

public class ServiceComponent {
    public boolean initializing;
    private final ServiceEvents events;
    private final Object sender;
    /**
     * Each setter writes one key, and calling it again replaces the old value; ints are stored
     * boxed as Integer and enabled as Boolean.
     */
    private final Map<String, Object> settings = new HashMap<String, Object>();

    /**
     * Keeps the event sink and the sender object for the life of the component.
     */
    public ServiceComponent(ServiceEvents events, Object sender) throws ZipException {
        this.events = events;
        this.sender = sender;
    }

    public void setEnabled(boolean enabled) {
        settings.put("enabled", enabled);
    }

    public void setServer(String server) {
        settings.put("server", server);
    }

    public void setUser(String user) {
        settings.put("user", user);
    }

    public void setPassword(String password) {
        settings.put("password", password);
    }

    public void setDomain(String domain) {
        settings.put("domain", domain);
    }

    public void setPath(String path) {
        settings.put("path", path);
    }

    public void setProxyServer(String proxyServer) {
        settings.put("proxyserver", proxyServer);
    }

    public void setProxyUser(String proxyUser) {
        settings.put("proxyuser", proxyUser);
    }

    public void setPort(int port) {
        settings.put("port", port);
    }

    public void setProxyPassword(String proxyPassword) {
        settings.put("proxypassword", proxyPassword);
    }

    public void setProxyPort(int proxyPort) {
        settings.put("proxyport", proxyPort);
    }

    /**
     * The array reference itself is stored, so later changes to the caller's array show through.
     */
    public void setData(byte[] data) {
        settings.put("data", data);
    }

    public void setCertificate(String certificate) {
        settings.put("certificate", certificate);
    }

    public void setLocalHost(String localHost) {
        settings.put("localhost", localHost);
    }

    public void setTimeout(int timeout) {
        settings.put("timeout", timeout);
    }

    /**
     * Builds a new ConfigEntry from the request string on each call and returns what it produces
     * from the current settings.
     */
    public String config(String request) throws ZipException {
        return new ConfigEntry(request).applyTo(settings);
    }
}
