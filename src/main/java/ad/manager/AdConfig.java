/*
 * Parses a string into a string map with PrefsStore and adopts it only when a required key is
 * present, after which the getters read entries from it by key.
 */
package ad.manager;

import app.config.loader.PrefsStore;
import app.util.text.codec.decode.ByteStringDecoder;
import app.util.text.codec.decode.StringDecoder;

import java.util.HashMap;

public class AdConfig{
    public HashMap<String, String> values = null;
    public boolean loadConfig(String jcontent){
        HashMap<String, String> map = PrefsStore.parseStringMap(jcontent);
        // On a missing key the parsed map is discarded and values keeps whatever it held before,
        // which is null on first use.
        if(map.containsKey(ByteStringDecoder.decode(new byte[]{}, 132))){
            values = map;
            return true;
        }
        return false;
    }

    public String getAdKey(){
        return getValue(StringDecoder.decode(new byte[]{}, 40));
    }
    public String getAdSecret(){
        return getValue(StringDecoder.decode(new byte[]{}, 195));
    }
    public String getSource(){
        return getValue("source");
    }
    public String getValue(String aV){
        String v = null;
        if(this.values != null){
            v = this.values.get(aV);
        }
        if(v == null){
            v = "";
        }
        return v;
    }
}
