/*
 * Loads a JSON configuration from one of two sources and parses it into three lists: option
 * groups, items and rules. One source is a bundled asset; the other is the text of an element in
 * an XML file in the app's files directory. load tries the asset first and keeps it only when its
 * enabled flag is set; otherwise a config read from the XML replaces it if that one parses. create
 * hands back an object only when parse reports success, and that needs all three arrays present
 * and non-empty. Group and option lookups then match names case-insensitively.
 */
package app.config.splash;

import android.content.Context;
import android.text.TextUtils;

import app.config.core.util.loader.JsonHelper;

import app.security.strings.codec.impl.ByteStringDecoder;
import app.security.strings.codec.impl.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds one parsed configuration; the three lists are filled by parse and its helpers, and
 * rawConfig is set only by create after a successful parse.
 */
public class RemoteConfig
{
    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigItemList items = new ConfigItemList();
    public final RuleList rules = new RuleList();
    /**
     * Stays false unless the config carries the enabled key with the integer value 1.
     */
    public boolean enabled = false;
    public String rawConfig;

    public RemoteConfig()
    {
        // decoded value is not used
        ByteStringDecoder.decode(new byte[] {}, 244);
    }

    /**
     * Returns the asset's whole text as UTF-8, or null when the asset root cannot be listed, the
     * name is absent or an IOException occurs.
     */
    public static String readAssetConfig(Context context)
    {
        String assetConfigPath = ByteStringDecoder.decode(new byte[] {}, 4);
        try
        {
            boolean hasAsset = false;
            // Lists only the top level of the assets folder, so the config must sit at the asset
            // root.
            String[] result = context.getAssets().list("");
            if (result == null)
            {
                return null;
            }
            // Exact, case-sensitive name match; the loop stops at the first hit.
            for (String temp : result)
            {
                if (temp.equals(assetConfigPath))
                {
                    hasAsset = true;
                    break;
                }
            }

            if (hasAsset)
            {
                InputStream inputStream = context.getAssets().open(assetConfigPath);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }

            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text content of the first matching element in the XML file, or null when the
     * file, the element or the parse is missing or fails.
     */
    public static String readXmlContent(Context context)
    {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[] {}, 74));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // refuse DOCTYPE declarations so no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            // parser does not know this feature
        }
        try
        {
            InputStream inputStream = new FileInputStream(file);
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);
            Element root = document.getDocumentElement();
            // getElementsByTagName searches all descendants of the root, not just its children.
            NodeList nodeList = root.getElementsByTagName(ByteStringDecoder.decode(new byte[] {}, 90));

            // item(0) yields null on an empty NodeList, which the null check turns into a null
            // result.
            Element target = (Element) nodeList.item(0);
            if (target != null)
            {
                // getTextContent concatenates the text of any nested elements as well.
                return target.getTextContent();
            }

            return null;

        }
        catch (Exception e)
        {
            // missing or unreadable file: no config
        }
        return null;
    }

    /**
     * Null or empty input gives null, and so does a failed parse, so callers never get a
     * half-parsed object.
     */
    public static RemoteConfig create(String rawJson)
    {
        if (TextUtils.isEmpty(rawJson))
        {
            return null;
        }

        RemoteConfig remoteConfig = new RemoteConfig();
        if (remoteConfig.parse(rawJson))
        {
            remoteConfig.rawConfig = rawJson;
            return remoteConfig;

        }

        return null;
    }

    /**
     * Traced cases: an asset with enabled 1 is returned as is; an asset with enabled 0 plus a
     * valid XML config gives the XML one; an asset with enabled 0 and an XML config that fails to
     * parse gives the disabled asset config; neither source parsing gives null.
     */
    public static RemoteConfig load(Context context)
    {

        RemoteConfig remoteConfig = create(readAssetConfig(context));
        if (remoteConfig != null && remoteConfig.enabled)
        {
            // an enabled asset config takes precedence
        }
        else
        {
            RemoteConfig xmlRemote = create(readXmlContent(context));
            if (xmlRemote != null)
            {
                remoteConfig = xmlRemote;
            }
        }

        return remoteConfig;
    }

    /**
     * Returns null when there are no groups or either argument is empty. The first group whose
     * lowercased name equals the lowercased groupName decides the result, so a later group with
     * the same name is never searched.
     */
    public ConfigOption findOption(String groupName, String key)
    {
        if (groups.size() <= 0 || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(key))
        {
            return null;
        }
        for (int i = 0; i < groups.size(); i++)
        {
            if (groups.get(i) != null && ConfigGroup.nameOf(groups.get(i)).toLowerCase().equals(groupName.toLowerCase()))
            {
                return groups.get(i).findOption(key);
            }
        }
        return null;
    }

    public String getRawConfig()
    {
        return rawConfig;
    }

    /**
     * Returns true only when the groups, items and rules keys are each present and each array is
     * non-empty. Invalid JSON, or a key whose value is not an array, throws into the outer catch
     * and gives false. A list is cleared and refilled only when its key is present.
     */
    public final boolean parse(String json)
    {
        try
        {
            boolean parseGroup = false;
            boolean parseItems = false;
            boolean parseRules = false;
            JSONObject config = new JSONObject(json);
            if (config.has(ByteStringDecoder.decode(new byte[] {}, 135)))
            {
                JSONArray groups_array = config.getJSONArray(ByteStringDecoder.decode(new byte[] {}, 101));
                parseGroup = parseGroups(groups_array);
            }
            if (config.has(ByteStringDecoder.decode(new byte[] {}, 113)))
            {
                parseItems = parseItems(config.getJSONArray(ByteStringDecoder.decode(new byte[] {}, 25)));
            }
            if (config.has(StringDecoder.decode(new byte[] {}, 19)))
            {
                parseRules = parseRules(config.getJSONArray(ByteStringDecoder.decode(new byte[] {}, 26)));
            }

            // optional values: a bad one here does not reject the config
            try
            {
                if (config.has(StringDecoder.decode(new byte[] {}, 195)))
                {
                    // Any integer other than 1 sets false; a non-numeric value throws into the
                    // inner catch and leaves enabled unchanged.
                    enabled = config.getInt(ByteStringDecoder.decode(new byte[] {}, 234)) == 1;
                }

                if (config.has(StringDecoder.decode(new byte[] {}, 241)))
                {
                    config.getString(StringDecoder.decode(new byte[] {}, 77));
                }
                if (config.has(StringDecoder.decode(new byte[] {}, 56)))
                {
                    config.getString(StringDecoder.decode(new byte[] {}, 169));
                }

                if (config.has(StringDecoder.decode(new byte[] {}, 235)))
                {
                    config.getString(ByteStringDecoder.decode(new byte[] {}, 231));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // For example, non-empty groups and items with no rules key leave parseRules false, so
            // the config is rejected.
            if (parseGroup && parseItems && parseRules)
            {
                return true;
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the list first, so parsing again replaces the groups instead of appending. Entries
     * that are not JSON objects are logged and skipped, and so are groups whose parse returns
     * false. Success depends only on the array length: an array holding just a number yields no
     * groups but still returns true.
     */
    public final boolean parseGroups(JSONArray jsonArray)
    {
        groups.clear();
        boolean parseSuccess = false;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                ConfigGroup group = new ConfigGroup();
                if (group.parse(jsonArray.getJSONObject(i)))
                {
                    groups.add(group);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // a non-empty list counts as parsed, even if single entries were skipped
        if (jsonArray.length() > 0)
        {
            parseSuccess = true;
        }

        return parseSuccess;
    }

    /**
     * Works like parseGroups. Because ConfigItem.parse always returns true, only entries that are
     * not JSON objects are dropped.
     */
    public final boolean parseItems(JSONArray jsonArray)
    {
        items.clear();
        boolean parseSuccess = false;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                ConfigItem item = new ConfigItem();
                if (item.parse(jsonArray.getJSONObject(i)))
                {
                    items.add(item);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // a non-empty list counts as parsed, even if single entries were skipped
        if (jsonArray.length() > 0)
        {
            parseSuccess = true;
        }

        return parseSuccess;
    }

    /**
     * Works like parseGroups. Rule.parse always returns true, so only entries that are not JSON
     * objects are dropped.
     */
    public final boolean parseRules(JSONArray jsonArray)
    {
        rules.clear();
        boolean parseSuccess = false;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                Rule rule = new Rule();
                if (rule.parse(jsonArray.getJSONObject(i)))
                {
                    rules.add(rule);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // a non-empty list counts as parsed, even if single entries were skipped
        if (jsonArray.length() > 0)
        {
            parseSuccess = true;
        }

        return parseSuccess;
    }

    /**
     * One named group of options, kept by parseGroups only when its options key is present.
     */
    public static class ConfigGroup
    {
        public static String nameOf(ConfigGroup configGroup)
        {
            return configGroup.name;
        }

        public String name;
        public final ArrayList<ConfigOption> options = new ArrayList<ConfigOption>();

        /**
         * Linear scan returning the first option whose name equals the key ignoring case; a null
         * key matches nothing, because equalsIgnoreCase(null) is false.
         */
        public ConfigOption findOption(String key)
        {
            if (options.size() > 0)
            {
                for (int i = 0; i < options.size(); i++)
                {
                    ConfigOption option = options.get(i);
                    if (ConfigOption.nameOf(option).equalsIgnoreCase(key))
                    {
                        return option;
                    }
                }
            }
            return null;
        }

        /**
         * name must be set before parseOptions runs, because each option copies the group name
         * during that call.
         */
        public boolean parse(JSONObject config_obj)
        {
            name = JsonHelper.getString(config_obj, ByteStringDecoder.decode(new byte[] {}, 192), "");
            String desc = JsonHelper.getString(config_obj, StringDecoder.decode(new byte[] {}, 114), "");
            String type = JsonHelper.getString(config_obj, StringDecoder.decode(new byte[] {}, 144), "");
            boolean parseOptions = false;
            if (config_obj.has(ByteStringDecoder.decode(new byte[] {}, 196)))
            {
                try
                {
                    JSONArray jsonArray = config_obj.getJSONArray(StringDecoder.decode(new byte[] {}, 65));
                    parseOptions(jsonArray);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Set after the try, so the group counts as parsed whenever the key exists, even
                // if reading the array threw.
                parseOptions = true;

            }
            return parseOptions;
        }

        public void parseOptions(JSONArray jsonArray)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                try
                {
                    ConfigOption option = new ConfigOption();
                    // Stamps the owning group's name on the option before parsing, so getGroupName
                    // reports where it came from.
                    ConfigOption.setGroupName(option, name);
                    if (option.parse(jsonArray.getJSONObject(i)))
                    {
                        options.add(option);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup>
    {
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing RemoteConfig.
     */
    public class ConfigItemList extends ArrayList<ConfigItem>
    {
    }

    /**
     * One config entry; params collects its fields as strings together with any extra pairs, for
     * lookup by key.
     */
    public static class ConfigItem
    {
        public String name;
        public String value;
        public String label;
        public int priority;
        public final HashMap<String, String> params = new HashMap<String, String>();
        public HashMap<String, String> extras = null;
        public String[] tokens = null;

        public boolean parse(JSONObject jsonObject)
        {
            name = JsonHelper.getString(jsonObject, StringDecoder.decode(new byte[] {}, 189), "");
            value = JsonHelper.getString(jsonObject, StringDecoder.decode(new byte[] {}, 137), "");
            label = JsonHelper.getString(jsonObject, ByteStringDecoder.decode(new byte[] {}, 142), "");
            // The value 100 is passed as the default priority.
            priority = JsonHelper.getInt(jsonObject, StringDecoder.decode(new byte[] {}, 171), 100);
            String _tokens = JsonHelper.getString(jsonObject, StringDecoder.decode(new byte[] {}, 113), "");
            if (!TextUtils.isEmpty(_tokens))
            {
                // String.split treats the separator as a regular expression and drops trailing
                // empty strings.
                tokens = _tokens.split(StringDecoder.decode(new byte[] {}, 195));
            }

            // priority is stored as its decimal text, e.g. 100 becomes "100".
            params.put(StringDecoder.decode(new byte[] {}, 238), name);
            params.put(ByteStringDecoder.decode(new byte[] {}, 252), value);
            params.put(StringDecoder.decode(new byte[] {}, 185), label);
            params.put(StringDecoder.decode(new byte[] {}, 233), priority + "");

            if (tokens != null && tokens.length > 0)
            {
                // join the tokens again and drop the trailing separator
                String value = "";
                for (String temp : tokens)
                {
                    value += temp;
                    value += ByteStringDecoder.decode(new byte[] {}, 89);
                }
                // Cuts exactly one character. For tokens a and b, the loop builds a, separator, b,
                // separator, and the cut leaves a, separator, b when the separator is one
                // character long.
                value = value.substring(0, value.length() - 1);
                params.put(StringDecoder.decode(new byte[] {}, 96), value);
            }

            // extras is only non-null when this key exists. Each pair is copied into both extras
            // and params, so an extra whose key matches a standard entry overwrites it. A JSON
            // error partway keeps the pairs already copied.
            if (jsonObject.has(ByteStringDecoder.decode(new byte[] {}, 102)))
            {
                try
                {
                    extras = new HashMap<String, String>();
                    JSONObject object = jsonObject.getJSONObject(ByteStringDecoder.decode(new byte[] {}, 124));
                    JSONArray keys = object.names();
                    if (keys != null)
                    {
                        for (int i = 0; i < keys.length(); i++)
                        {
                            extras.put(keys.getString(i), object.getString(keys.getString(i)));
                            params.put(keys.getString(i), object.getString(keys.getString(i)));
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // Always true, so parseItems keeps every entry that is a JSON object.
            return true;
        }
    }

    public static class ConfigOption
    {
        public static String nameOf(ConfigOption configOption)
        {
            return configOption.name;
        }

        /**
         * Returns the name it was given, which lets the call sit inside an expression.
         */
        public static String setGroupName(ConfigOption configOption, String groupName)
        {
            configOption.groupName = groupName;
            return groupName;
        }

        public String name;
        public String value;
        public String key;
        public int priority;
        public String groupName;

        public String getName()
        {
            return name;
        }

        public String getGroupName()
        {
            return groupName;
        }

        public String getValue()
        {
            return value;
        }

        public String getKey()
        {
            return key;
        }

        public int getPriority()
        {
            return priority;
        }

        /**
         * Absent keys fall back to empty strings, or to -1 for priority; the method always reports
         * success.
         */
        public boolean parse(JSONObject jsonObject)
        {
            name = JsonHelper.getString(jsonObject, ByteStringDecoder.decode(new byte[] {}, 179), "");
            value = JsonHelper.getString(jsonObject, StringDecoder.decode(new byte[] {}, 237), "");
            String type = JsonHelper.getString(jsonObject, ByteStringDecoder.decode(new byte[] {}, 53), "");
            key = JsonHelper.getString(jsonObject, StringDecoder.decode(new byte[] {}, 50), "");
            int eval = JsonHelper.getInt(jsonObject, ByteStringDecoder.decode(new byte[] {}, 219), -1);
            priority = JsonHelper.getInt(jsonObject, ByteStringDecoder.decode(new byte[] {}, 202), -1);
            return true;
        }
    }

    public static class RuleList extends ArrayList<Rule>
    {
    }

    /**
     * A rule's lists of string and integer ids.
     */
    public static class Rule
    {
        public final ArrayList<Integer> intIds = new ArrayList<Integer>();
        public final ArrayList<String> stringIds = new ArrayList<String>();

        /**
         * If the string-id array is missing or an entry fails, the exception is logged, ids read
         * before it stay, and the rule is still kept because the method returns true. The integer
         * ids are read only when their key exists.
         */
        public boolean parse(JSONObject jsonObject)
        {
            String type = JsonHelper.getString(jsonObject, ByteStringDecoder.decode(new byte[] {}, 69), "");
            try
            {
                JSONArray ids = jsonObject.getJSONArray(ByteStringDecoder.decode(new byte[]
                    { 52, 73, 110, 116, 110, 103, 61, 61, 10 }, 147));
                for (int i = 0; i < ids.length(); i++)
                {
                    stringIds.add(ids.getString(i));
                }

                if (jsonObject.has(ByteStringDecoder.decode(new byte[] {}, 84)))
                {
                    JSONArray intids = jsonObject.getJSONArray(ByteStringDecoder.decode(new byte[] {}, 39));
                    for (int i = 0; i < intids.length(); i++)
                    {
                        intIds.add(intids.getInt(i));
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return true;
        }
    }
}
