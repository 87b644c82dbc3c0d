package app.config.splash;

import java.util.HashMap;

/** The attributes of one element of the XML config. */
public class AttributeEntry {
    public final HashMap<String, String> attributes;

    public AttributeEntry(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }
}
