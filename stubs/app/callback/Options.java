// Stands in for the social/login agent's answer: the values it carries.
package app.callback;

import java.util.HashMap;

public class Options {
    public final HashMap<String, String> values = new HashMap<>();
    public Object value;

    public void fillMap(HashMap<String, String> map) {
        map.putAll(values);
    }

    public Object getValue() {
        return value;
    }
}
