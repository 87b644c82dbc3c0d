/*
 * Holds a set of playback-related values as public fields and converts them to and from string
 * maps. The map constructor matches each key against decoded key strings and routes matching
 * values through the setters, parsing numbers where needed. Unmatched entries land in extras.
 * toMap does the reverse, writing every field as a string and then copying usable extras on top.
 * readFrom fills offset and minLevel from an AbstractShareSdk result. The fields are public, so
 * callers can also skip the setters and their null handling.
 */
package app.device;

import app.core.util.strings.codec.ByteStringDecoder;
import app.core.util.strings.codec.StringDecoder;
import com.sdk.platform.AbstractShareSdk;

import java.util.HashMap;
import java.util.Map;

public
class PlaybackSettings {
    public int quality = 1;
    public int offset = 0;
    /**
     * There is no setter for minLevel; besides direct field access, only readFrom changes it, so
     * it keeps -1 otherwise.
     */
    public int minLevel = -1;
    public int maxLevel = -1;
    public int count = 0;
    public String title = "";
    public String author = "";
    /**
     * The default of -4 is not one of the codes that setErrorCode maps to a message.
     */
    public int errorCode = -4;
    public String url = "";
    public String message = "";
    public String summary = "";
    public int size = 0;
    public float scale = 0;
    public float zoom = 1f;
    public String caption = "";
    public String label = "";
    /**
     * Receives every constructor entry whose key matched no known field, plus anything added
     * through putExtra.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public PlaybackSettings() {
    }

    // Known keys are applied to their fields; any other key is kept in the extras.
    public PlaybackSettings(HashMap<String, String> data) {
        // HashMap iteration order is unspecified, so when both the message key and the error-code
        // key are present, either one can end up setting message last.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or null value are dropped entirely and do not reach extras.
            if (key == null || value == null) {
                continue;
            }

            // Each key is compared against decoded strings in turn; the first match wins and no
            // further branches are tried.
            if (key.equals(ByteStringDecoder.decode(new byte[]{}, 217))) {
                setLabel(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 85))) {
                setUrl(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 24))) {
                setMessage(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 70))) {
                // Integer.parseInt and Float.parseFloat throw NumberFormatException on non-numeric
                // text, which aborts the whole constructor.
                setErrorCode(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 157))) {
                setTitle(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 239))) {
                setAuthor(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 215))) {
                setOffset(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 228))) {
                setSize(Integer.parseInt(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 223))) {
                setScale(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 165))) {
                setCaption(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 137))) {
                setMaxLevel(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 140))) {
                setZoom(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 25))) {
                setSummary(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 177))) {
                setCount(Integer.parseInt(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 200))) {
                setQuality(Integer.parseInt(value));
            } else {
                putExtra(key, value);
            }
        }
    }

    public static
    HashMap<String, String> toMap(PlaybackSettings settings) {
        final PlaybackSettings instance = settings;
        // The anonymous HashMap subclass fills itself in an instance initializer that reads
        // through the captured instance local.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(ByteStringDecoder.decode(new byte[]{}, 120), String.valueOf(instance.getQuality()));
                put(StringDecoder.decode(new byte[]{}, 222), String.valueOf(instance.getOffset()));
                put(StringDecoder.decode(new byte[]{}, 4), String.valueOf(instance.getMinLevel()));
                put(ByteStringDecoder.decode(new byte[]{}, 16), String.valueOf(instance.getMaxLevel()));
                put(ByteStringDecoder.decode(new byte[]{}, 84), String.valueOf(instance.getCount()));
                // String.valueOf turns a null title or message into the text "null". Author, url,
                // summary, caption and label are put as they are, so a null field stores a null
                // value.
                put(StringDecoder.decode(new byte[]{}, 151), String.valueOf(instance.getTitle()));
                put(ByteStringDecoder.decode(new byte[]{}, 64), instance.getAuthor());
                put(ByteStringDecoder.decode(new byte[]{}, 72), String.valueOf(instance.getErrorCode()));
                put(StringDecoder.decode(new byte[]{}, 214), instance.getUrl());
                put(ByteStringDecoder.decode(new byte[]{}, 34), String.valueOf(instance.getMessage()));
                put(ByteStringDecoder.decode(new byte[]{}, 198), instance.getSummary());
                put(ByteStringDecoder.decode(new byte[]{}, 199), String.valueOf(instance.getSize()));
                put(StringDecoder.decode(new byte[]{}, 64), String.valueOf(instance.getScale()));
                put(ByteStringDecoder.decode(new byte[]{}, 104), String.valueOf(instance.getZoom()));
                put(StringDecoder.decode(new byte[]{}, 208), instance.getCaption());
                put(StringDecoder.decode(new byte[]{}, 79), instance.getLabel());
            }
        };
        // Extras are copied after the known fields. An extra whose key equals one of the keys
        // written above replaces that value.
        HashMap<String, String> extras = settings.getExtras();
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Extras with a null or empty key or a null value are skipped here, even though
            // putExtra accepts them.
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            map.put(key, value);
        }

        return map;
    }

    public
    void setCount(int count) {
        this.count = count;
    }

    /**
     * Null is turned into an empty string, so getMessage returns null only if the field was
     * assigned directly.
     */
    public
    void setMessage(String message) {
        if (message == null) {
            message = "";
        }
        this.message = message;
    }

    public
    void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public int getSize() {
        return this.size;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    // Known error codes also replace the message; other codes leave it unchanged.
    public
    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        String message = "";
        // For example, setErrorCode(-2) stores -2 and replaces message with the decoded text.
        // setErrorCode(5) stores 5 and leaves the previous message in place.
        switch (errorCode) {
            case -1:
                message = StringDecoder.decode(new byte[]{}, 107);
                break;
            case -2:
                message = StringDecoder.decode(new byte[]{}, 102);
                break;
            case -3:
                message = ByteStringDecoder.decode(new byte[]{}, 146);
                break;
            // Returning here skips the assignment below, so message is not cleared to the empty
            // string.
            default:
                return;
        }
        this.message = message;
    }

    public String getUrl() {
        return this.url;
    }

    public String getCaption() {
        return this.caption;
    }

    /**
     * Returns the live map, so changes made by the caller alter this instance and later toMap
     * output.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public int getMinLevel() {
        return this.minLevel;
    }


    public int getMaxLevel() {
        return this.maxLevel;
    }

    /**
     * Overwrites offset with the result code and minLevel with the platform id; the other fields
     * are untouched.
     */
    public void readFrom(AbstractShareSdk ssdk) {
        this.offset = ssdk.getResultCode();
        this.minLevel = ssdk.getPlatformId();
    }

    public
    void setSize(int size) {
        this.size = size;
    }

    public
    void setSummary(String summary) {
        if (summary == null) {
            summary = "";
        }
        this.summary = summary;
    }

    public
    void setQuality(int quality) {
        this.quality = quality;
    }

    public int getOffset() {
        return this.offset;
    }

    public
    void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }


    public String getLabel() {
        return this.label;
    }

    /**
     * Unlike url, message and summary, label, title, caption and author accept null as is.
     */
    public
    void setLabel(String label) {
        this.label = label;
    }

    public
    void setScale(float scale) {
        this.scale = scale;
    }

    public
    void setTitle(String title) {
        this.title = title;
    }

    public float getZoom() {
        return this.zoom;
    }

    public String getSummary() {
        return this.summary;
    }

    public
    void setCaption(String caption) {
        this.caption = caption;
    }

    public
    void setUrl(String url) {
        if (url == null) {
            url = "";
        }
        this.url = url;
    }

    public String getAuthor() {
        return this.author;
    }

    public
    void setAuthor(String author) {
        this.author = author;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getQuality() {
        return this.quality;
    }

    public int getCount() {
        return this.count;
    }

    public
    void setOffset(int offset) {
        this.offset = offset;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Adds or replaces an entry with no checks; entries that have null or empty parts are later
     * ignored by toMap.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }
}
