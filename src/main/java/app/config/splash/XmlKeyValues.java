/*
 * Parses an XML string with DOM into a flat map from the name of each direct child element of the
 * root to the value of that child's first node. `create` returns null for empty input or when
 * parsing fails. `getValue` falls back to a caller-supplied default when a key is missing.
 */
package app.config.splash;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlKeyValues {
    /**
     * When two children share a name, the later one wins because `put` overwrites the earlier
     * value.
     */
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlKeyValues create(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        XmlKeyValues xml = new XmlKeyValues();
        if (xml.parseXml(content)) {
            return xml;
        }
        return null;
    }

    /**
     * Because the check uses `containsKey`, a key stored with a null value returns null, not the
     * default. For example, `<k><x/></k>` stores null under k.
     */
    public String getValue(String key, String defaultValue) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defaultValue;
    }

    public final boolean parseXml(String body) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations where the parser supports it, so no external entities are resolved
        try {
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder documentBuilder;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new ByteArrayInputStream(body.getBytes()));
            Element documentElement = document.getDocumentElement();
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    final Node item = childNodes.item(i);
                    // Text, whitespace and comment nodes between the children are skipped.
                    if (item == null || item.getNodeType() != Node.ELEMENT_NODE)
                        continue;

                    Element el = (Element) item;
                    // An empty element such as `<k/>` is left out, so `getValue` returns the
                    // default for it.
                    if (el.getFirstChild() == null)
                        continue;
                    // Only the first child node counts: `<k>abc</k>` gives "abc", and a text split
                    // by a comment keeps only the part before the comment.
                    values.put(el.getNodeName(), el.getFirstChild().getNodeValue());
                }
            }
            // Returns true even when the root has no usable children, leaving the map empty.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
