/*
 * Parses a "name=value" request and applies it to a settings map; when there is no '=', it reads
 * the value back.
 */
package DorvaRia;

import java.util.Map;

public class ConfigEntry {
    private final String name;
    private final String value;

    public ConfigEntry(String request) {
        // Only the first '=' splits, so "a = b=c" gives name "a" and value " b=c", and the value
        // keeps its spaces.
        int separator = request.indexOf('=');
        this.name = (separator < 0 ? request : request.substring(0, separator)).trim();
        this.value = separator < 0 ? null : request.substring(separator + 1);
    }

    public boolean matches(String name) {
        return this.name.equalsIgnoreCase(name);
    }

    public boolean isQuery() {
        return value == null;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value.trim());
    }

    public String getName() {
        return name;
    }

    public ZipException unknownName() {
        return new ZipException(202, "Unknown config property name \"" + name + "\".");
    }

    public String applyTo(Map<String, Object> settings) throws ZipException {
        String key = name.toLowerCase();
        Object current = settings.get(key);
        // The name must already be a key in the map, otherwise error 202 is thrown.
        if (current == null)
            throw unknownName();
        if (isQuery())
            return current instanceof byte[] ? Charsets.decodeUtf8((byte[]) current) : String.valueOf(current);
        // Replaces the stored value with the raw text and answers with an empty string.
        settings.put(key, value);
        return "";
    }
}
