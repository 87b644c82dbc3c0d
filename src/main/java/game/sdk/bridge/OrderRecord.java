/*
 * Holds one record as public fields and as a string-keyed value map, and turns the record into
 * JSON text. One constructor fills the fields from its arguments and copies them into the map. The
 * other takes an existing map and reads the fields out of it. Both then call buildDisplayText,
 * which derives a display string from mode, group and format and writes it into the map, so
 * toString, which serialises only the map, includes it.
 */
package game.sdk.bridge;

import java.util.HashMap;
import java.util.Map;

import game.common.strings.codec.impl.ByteStringDecoder;
import game.common.strings.codec.impl.StringDecoder;
import ad.manager.AdRequest;
import org.json.JSONObject;

public class OrderRecord
{
    public String name;
    public int id;
    public String code;
    public String category;
    public String description;
    public String format;
    public int mode;
    public int count;
    public int group;
    public String note;
    /**
     * Kept as an int flag rather than a boolean: 1 means enabled and 0 disabled. Both constructors
     * overwrite this default.
     */
    public int enabled = 1;
    public String displayText; // pre-computed display text
    /**
     * The map that toString serialises. Its keys come from decoder calls, and writing to the
     * public fields later does not update it.
     */
    public Map<String, Object> values = new HashMap<String, Object>();

    public OrderRecord(String name, int id, String code, String category,
                       String description, String format, int mode, int count,
                       int group, String note, boolean isDisabled)
    {
        this.name = name;
        this.id = id;
        this.code = code;
        this.category = category;
        this.description = description;
        this.format = format;
        this.mode = mode;
        this.count = count;
        this.group = group;
        this.note = note;
        // The argument is inverted: isDisabled true stores 0, and false stores 1.
        this.enabled = isDisabled ? 0 : 1;

        // Each field is copied into the map, with the int fields boxed as Integer. These are
        // snapshots, so later changes to the fields are not mirrored here.
        values.put(StringDecoder.decode(new byte[0], 137), this.name);
        values.put(StringDecoder.decode(new byte[0], 176), this.id);
        values.put(ByteStringDecoder.decode(new byte[0], 134), this.code);
        values.put(ByteStringDecoder.decode(new byte[0], 146), this.category);
        values.put(StringDecoder.decode(new byte[0], 139), this.description);
        values.put(StringDecoder.decode(new byte[0], 217), this.format);
        values.put(StringDecoder.decode(new byte[0], 210), this.mode);
        values.put(ByteStringDecoder.decode(new byte[0], 136), this.count);
        values.put(StringDecoder.decode(new byte[0], 202), this.group);
        values.put(StringDecoder.decode(new byte[0], 36), this.note);
        values.put(StringDecoder.decode(new byte[0], 143), this.enabled);

        // displayText is still null at this point, so when mode is not 0 the map receives a null
        // display value.
        buildDisplayText();
    }

    public OrderRecord(Map<String, Object> record)
    {
        // The caller's map itself becomes values, with no copy made. buildDisplayText therefore
        // adds its display entry to the caller's map, and later changes made through either
        // reference are seen by both.
        this.values = record;

        this.name = (String)this.values.get(ByteStringDecoder.decode(new byte[0], 202));
        // The Integer casts unbox, so a missing key throws NullPointerException and a non-Integer
        // value throws ClassCastException. The map must therefore hold Integer values for id,
        // mode, count, group and enabled, while the String casts accept a missing key as null.
        this.id = (Integer)this.values.get(StringDecoder.decode(new byte[0], 132));
        this.code = (String)this.values.get(ByteStringDecoder.decode(new byte[0], 226));
        this.category = (String)this.values.get(ByteStringDecoder.decode(new byte[0], 132));
        this.description = (String)this.values.get(ByteStringDecoder.decode(new byte[0], 28));
        this.format = (String)this.values.get(ByteStringDecoder.decode(new byte[0], 203));
        this.mode = (Integer)this.values.get(StringDecoder.decode(new byte[0], 97));
        this.count = (Integer)this.values.get(StringDecoder.decode(new byte[0], 117));
        this.group = (Integer)this.values.get(StringDecoder.decode(new byte[0], 165));
        this.note = (String)this.values.get(ByteStringDecoder.decode(new byte[0], 142));
        this.enabled = (Integer)this.values.get(StringDecoder.decode(new byte[0], 110));

        buildDisplayText();
    }

    public String getName()        { return this.name; }
    public int    getId()          { return this.id; }
    public String getCode()        { return this.code; }
    public String getDescription() { return this.description; }
    public String getFormat()      { return this.format; }
    public int    getMode()        { return this.mode; }
    public int    getCount()       { return this.count; }
    public String getNote()        { return this.note; }
    /**
     * Returns the 0/1 int flag, not a boolean.
     */
    public int    isEnabled()      { return this.enabled; }
    public String getCategory()    { return this.category; }

    // computes the display text and stores it in the value map
    public void buildDisplayText()
    {
        // Only mode 0 derives new text. Any other mode keeps whatever displayText already holds,
        // whether null or text set by setDisplayText.
        if (this.mode == 0)
        {
            // The base text depends only on whether group equals AdRequest.SPECIAL_GROUP.
            if (this.group == AdRequest.SPECIAL_GROUP)
            {
                this.displayText = StringDecoder.decode(new byte[0], 210);
            }
            else
            {
                this.displayText = ByteStringDecoder.decode(new byte[0], 181);
            }
            // apply format template
            if (this.format.equals(StringDecoder.decode(new byte[0], 250)))
            {
                this.displayText = StringDecoder.decode(new byte[0], 231) + this.displayText + ByteStringDecoder.decode(new byte[0], 152);
            }
            else if (this.format.equals(ByteStringDecoder.decode(new byte[0], 183)))
            {
                this.displayText = ByteStringDecoder.decode(new byte[0], 160) + this.displayText + StringDecoder.decode(new byte[0], 72);
            }
            else if (this.format.equals(ByteStringDecoder.decode(new byte[0], 23)))
            {
                this.displayText = ByteStringDecoder.decode(new byte[0], 200) + this.displayText + ByteStringDecoder.decode(new byte[0], 193);
            }
            else if (this.format.equals(ByteStringDecoder.decode(new byte[0], 192)))
            {
                this.displayText = StringDecoder.decode(new byte[0], 31) + this.displayText + ByteStringDecoder.decode(new byte[0], 88);
            }
            else if (this.format.equals(StringDecoder.decode(new byte[0], 85)))
            {
                this.displayText = StringDecoder.decode(new byte[0], 73) + this.displayText + StringDecoder.decode(new byte[0], 41);
            }
            else if (this.format.equals(ByteStringDecoder.decode(new byte[0], 90)))
            {
                this.displayText = StringDecoder.decode(new byte[0], 34) + this.displayText + StringDecoder.decode(new byte[0], 46);
            }
            else if (this.format.equals(StringDecoder.decode(new byte[0], 133)))
            {
                this.displayText = StringDecoder.decode(new byte[0], 59) + this.displayText + ByteStringDecoder.decode(new byte[0], 13);
            }
            else if (this.format.equals(ByteStringDecoder.decode(new byte[0], 47)))
            {
                this.displayText = ByteStringDecoder.decode(new byte[0], 135) + this.displayText + StringDecoder.decode(new byte[0], 61);
            }
            else if (this.format.equals(ByteStringDecoder.decode(new byte[0], 188)))
            {
                this.displayText = ByteStringDecoder.decode(new byte[0], 150) + this.displayText + StringDecoder.decode(new byte[0], 112);
            }
            else if (this.format.equals(StringDecoder.decode(new byte[0], 111)))
            {
                this.displayText = StringDecoder.decode(new byte[0], 191) + this.displayText + StringDecoder.decode(new byte[0], 94);
            }
            else if (this.format.equals(StringDecoder.decode(new byte[0], 170)))
            {
                this.displayText = StringDecoder.decode(new byte[0], 117) + this.displayText + ByteStringDecoder.decode(new byte[0], 217);
            }
        }
        // otherwise the current display text is stored unchanged
        this.values.put(ByteStringDecoder.decode(new byte[0], 225), this.displayText);
    }

    /**
     * Changes only the field, not the map. If mode is 0, the next buildDisplayText call overwrites
     * this text.
     */
    public void setDisplayText(String text) { this.displayText = text; }

    // serialises the value map as JSON
    @Override
    public String toString()
    {
        // The JSON is built from the map alone, so fields assigned directly after construction do
        // not appear in the output.
        JSONObject json = new JSONObject(this.values);
        return json.toString();
    }
}
