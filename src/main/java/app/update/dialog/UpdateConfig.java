/*
 * Holds one update's settings, filled from a string map whose keys and numeric defaults are
 * decoded at runtime. The retryable and downloaded flags start out false and change only through
 * their setters. ShowDialogTask reads the file name and retry flag and writes the downloaded flag.
 */
package app.update.dialog;

import app.text.codec.impl.decoder.ByteStringDecoder;
import app.text.codec.impl.decoder.StringDecoder;

import java.util.HashMap;

public class UpdateConfig {

    public int versionCode;

    public String fileName;
    /**
     * 是否可以重试
     */
    public boolean retryable;
    /**
     * 是否已经下载好
     */
    public boolean downloaded;
    /**
     * 重试个数
     */
    public int retryCount;
    /**
     * 优先级之类
     */
    public int priority;

    public String title;

    public String description;

    public String url;

    public String type;

    public UpdateConfig(HashMap<String, String> hashMap) {
        // A null map leaves every field at its Java default: null strings and zero numbers.
        if (hashMap != null) {
            url = readString(hashMap, StringDecoder.decode(new byte[]{},40),"");
            fileName = readString(hashMap, StringDecoder.decode(new byte[]{},166), "");
            description = readString(hashMap, ByteStringDecoder.decode(new byte[]{},120), "");
            type = readString(hashMap, StringDecoder.decode(new byte[]{},175), "");
            title = readString(hashMap, ByteStringDecoder.decode(new byte[]{},126), "");
            //最新的版本号
            versionCode = Integer.parseInt(readString(hashMap, StringDecoder.decode(new byte[]{},179), ByteStringDecoder.decode(new byte[]{},199)));
            // Like the version code above, priority and retry count go through parseInt, so a
            // present but non-numeric value throws NumberFormatException out of the constructor.
            priority = Integer.parseInt(readString(hashMap, ByteStringDecoder.decode(new byte[]{},245), ByteStringDecoder.decode(new byte[]{},205)));
            retryCount = Integer.parseInt(readString(hashMap, StringDecoder.decode(new byte[]{},247), StringDecoder.decode(new byte[]{},5)));
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setTimeout(long timeout) {

    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getVersionCode() {
        return versionCode;
    }


    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Uses containsKey rather than a null check, so a key mapped to null yields null, not
     * defValue.
     */
    public final String readString(HashMap<String, String> hashMap, String key, String defValue) {
        return hashMap.containsKey(key) ? hashMap.get(key) : defValue;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getType() {
        return type;
    }

}
