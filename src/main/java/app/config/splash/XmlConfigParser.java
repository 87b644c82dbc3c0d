/*
 * Pull-parses a configuration XML string into public fields: `values` maps each tag inside a
 * parameters block to its text, `names` collects pieces of one delimited text element, and `urls`
 * collects one attribute from another element. Every tag name, the delimiter and the input
 * encoding come from `StringDecoder` or `ByteStringDecoder` calls. The fields are shared state:
 * each call with a new string clears them and refills them. A call with the same string as the
 * previous call returns at once and leaves them unchanged.
 */
package app.config.splash;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.core.util.text.strings.ByteStringDecoder;
import app.core.util.text.strings.StringDecoder;

public class XmlConfigParser {

    /**
     * Set at the end of every call, even after a parse error, so a repeat of the same string is
     * skipped and the earlier results are kept.
     */
    public String lastXml; // для уникальности
    /**
     * Stays null unless the parameters-opening tag appears in the input, so callers must check for
     * null before reading it.
     */
    public HashMap<String, String> values;
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> urls = new ArrayList<>();

    public void parse(String configXml) {
        if (lastXml != null && lastXml.equals(configXml))
            return;
        // Resetting before parsing stops results from a different earlier string from mixing with
        // the new ones.
        values = null;
        names.clear();
        urls.clear();

        String option;
        final XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream stream = new ByteArrayInputStream(configXml.getBytes());
        int eventType;
        String tagName;
        ArrayList<AttributeEntry> processingList = null;
        AttributeEntry lastElement = null;
        boolean isParameters = false;

        try {
            parser.setInput(stream, StringDecoder.decode(new byte[] {}, 76));

            // Only START_TAG and END_TAG events are handled; text and other events pass through
            // the loop without effect.
            for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (StringDecoder.decode(new byte[] {}, 176).equals(tagName)) {
                            processingList = new ArrayList<>();
                        } else if (ByteStringDecoder.decode(new byte[] {}, 217).equals(tagName)) {
                            processingList = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[] {}, 164).equals(tagName)) {
                            processingList = new ArrayList<>();
                        } else if (ByteStringDecoder.decode(new byte[] {}, 42).equals(tagName)) {
                            processingList = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[] {}, 31).equals(tagName)) {
                            processingList = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[] {}, 18).equals(tagName)) {
                            // Copies every attribute of this element into a fresh map keyed by
                            // attribute name, and keeps it as the pending entry until a closing
                            // tag adds it to a list.
                            HashMap<String, String> attributes = new HashMap<>();
                            int attributeCount = parser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            lastElement = new AttributeEntry(attributes);
                        } else if (StringDecoder.decode(new byte[] {}, 120).equals(tagName)) {
                            values = new HashMap<>();
                            // While this flag is true, any start tag that no earlier branch
                            // matched is stored as a parameter. Because the branches are checked
                            // in order, a parameter whose name equals one of the names above is
                            // handled by that branch instead.
                            isParameters = true;
                        } else if (isParameters) {
                            // every tag inside the parameters block is stored as name -> text
                            final String content = parser.nextText();
                            values.put(tagName, content);
                        } else if (ByteStringDecoder.decode(new byte[] {}, 87).equals(tagName)) {
                            final String text = parser.nextText();
                            if (text.length() > 0) {
                                // `String.split` treats the delimiter as a regular expression and
                                // drops trailing empty pieces, though leading empty pieces are
                                // kept.
                                final String[] urls = text.split(StringDecoder.decode(new byte[] {}, 255));
                                if (urls.length > 0) {
                                    // This local array shadows the `urls` field; its pieces are
                                    // added to `names`.
                                    Collections.addAll(this.names, urls);
                                }
                            }
                        } else if (StringDecoder.decode(new byte[] {}, 37).equals(tagName)) {
                            // Reads the attribute with no namespace; an element without that
                            // attribute adds nothing.
                            option = parser.getAttributeValue(null, ByteStringDecoder.decode(new byte[] {}, 75));
                            if (option != null)
                                urls.add(option);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        // On this closing tag the pending attribute entry is appended to the
                        // current list, but only if one of the list-opening tags came earlier.
                        if (StringDecoder.decode(new byte[] {}, 158).equals(tagName)) {
                            if (processingList != null)
                                processingList.add(lastElement);
                        } else if (ByteStringDecoder.decode(new byte[] {}, 39).equals(tagName)) {
                            isParameters = false;
                        }
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // The error is only printed, so the fields keep whatever was parsed before the
            // failure.
            e.printStackTrace();
        }
        lastXml = configXml;
    }
}
