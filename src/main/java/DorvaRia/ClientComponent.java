/*
 * Keeps named settings in a map that config reads or overwrites through text requests.
 */
package DorvaRia;

import java.util.HashMap;
import java.util.Map;

public class ClientComponent {
    public boolean initializing;
    private final ComponentEvents events;
    private final Object sender;
    /**
     * Starts empty, so config rejects every name until the matching setter has stored a value
     * under it.
     */
    private final Map<String, Object> settings = new HashMap<String, Object>();

    public ClientComponent(ComponentEvents events, Object sender) throws ZipException {
        this.events = events;
        this.sender = sender;
    }

    public void setEnabled(boolean enabled) {
        settings.put("enabled", enabled);
    }

    public void setMode(int mode) {
        settings.put("mode", mode);
    }

    public void setTimeout(int timeout) {
        settings.put("timeout", timeout);
    }

    public String config(String request) throws ZipException {
        // ConfigEntry lowercases the name, so "Timeout" finds the key that setTimeout stores.
        return new ConfigEntry(request).applyTo(settings);
    }
}
