/*
 * Keeps a list of AdDownloadRecord objects in a lazily created PrefsStore as a Gson JSON string,
 * together with a separate record count and a standalone timestamp. saveRecords merges new records
 * into what loadRecords returns, optionally replacing entries with the same id, sorts by ascending
 * timestamp and writes both the JSON and the size. removeRecord rewrites both after dropping one
 * entry. hasNoRecords reads only the count, so it answers without parsing JSON. All methods are
 * static and go through getPrefsHelper.
 */
package app.ad.install;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ads.util.PrefsStore;
import app.ads.util.Logger;
import com.stringcipher.core.runtime.decoder.ByteStringDecoder;
import com.stringcipher.core.runtime.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdRecordStore {
    public static PrefsStore prefsHelper;

    /**
     * Linear search by id only, returning the first match or -1; record must not be null, while
     * null entries in the list are skipped.
     */
    public static int indexOfRecord(List<AdDownloadRecord> records, AdDownloadRecord record) {
        int index = -1;
        for (int i = 0; i < records.size(); i++) {
            AdDownloadRecord current = records.get(i);
            if (current != null && current.getId() == record.getId()) {
                index = i;
                break;
            }
        }

        return index;
    }

    public static void saveTimestamp(long timestamp) {
        getPrefsHelper().putLong(StringDecoder.decode(new byte[]{}, 105), timestamp);
    }

    /**
     * Does nothing for null or empty input. When nothing can be loaded, the caller's own list is
     * sorted in place and written as is.
     */
    public static void saveRecords(List<AdDownloadRecord> records, boolean replace) {
        if (records == null || records.isEmpty()) {
            return;
        }

        List<AdDownloadRecord> cachedRecords = loadRecords();
        if (cachedRecords != null) {
            if (replace) { // 新的替代旧的相同记录（id相同）
                List<AdDownloadRecord> delCachedRecords = new ArrayList<>();
                for (AdDownloadRecord record : records) {
                    int i = indexOfRecord(cachedRecords, record);
                    if (i != -1) {
                        AdDownloadRecord cachedRecord = cachedRecords.get(i);
                        delCachedRecords.add(cachedRecord);
                    }
                }
                // removeAll relies on equals, which this class does not override, so it removes
                // exactly the cached objects collected above. If the cache holds two entries with
                // the same id, each incoming record drops only the first one.
                cachedRecords.removeAll(delCachedRecords);
            }

            cachedRecords.addAll(records);
            records = cachedRecords;
        }
        // Collections.sort is stable, so records with equal timestamps keep their merged order:
        // cached entries first, then the new ones in input order.
        Collections.sort(records, new Comparator<AdDownloadRecord>() {
            @Override
            public int compare(AdDownloadRecord o1, AdDownloadRecord o2) {
                if (o1.getTimestamp() == o2.getTimestamp()) {
                    return 0;
                }
                return o1.getTimestamp() < o2.getTimestamp() ? -1 : 1;
            }
        });

        getPrefsHelper().putString(StringDecoder.decode(new byte[]{}, 164), GsonHolder.getGson().toJson(records));
        getPrefsHelper().putInt(ByteStringDecoder.decode(new byte[]{}, 214), records.size());
    }

    public static void removeRecord(AdDownloadRecord record) {
        // The stored count is checked first so no JSON has to be parsed. If the count is nonzero
        // but the list is empty or unreadable, the count is reset to 0.
        if (hasNoRecords()) {
            return;
        }
        List<AdDownloadRecord> records = loadRecords();
        if (records == null || records.isEmpty()) {
            getPrefsHelper().putInt(StringDecoder.decode(new byte[]{}, 78), 0);
            return;
        }
        int i = indexOfRecord(records, record);
        if (i == -1) {
            return;
        }

        records.remove(i);

        getPrefsHelper().putString(StringDecoder.decode(new byte[]{}, 14), GsonHolder.getGson().toJson(records));
        getPrefsHelper().putInt(ByteStringDecoder.decode(new byte[]{}, 92), records.size());
    }

    /**
     * After saveRecords the list is in ascending timestamp order, so the first non-null entry is
     * the oldest. Returns null when nothing loads or every entry is null.
     */
    public static AdDownloadRecord getFirstRecord() {
        List<AdDownloadRecord> records = loadRecords();
        if (records == null || records.isEmpty()) {
            return null;
        }
        int i = -1;
        for (int index = 0; index < records.size(); index++) {
            AdDownloadRecord current = records.get(index);
            if (current != null) {
                i = index;
                break;
            }
        }
        if (i == -1) {
            return null;
        }
        return records.get(i);
    }

    public static long getSavedTimestamp() {
        return getPrefsHelper().getLong(ByteStringDecoder.decode(new byte[]{}, 197), 0L);
    }

    public static boolean hasNoRecords() {
        return getRecordCount() == 0;
    }

    public static int getRecordCount() {
        return getPrefsHelper().getInt(StringDecoder.decode(new byte[]{}, 137), 0);
    }

    /**
     * Returns null for a missing or empty string and also when Gson fails, so callers treat a
     * corrupt store the same as an empty one.
     */
    public static List<AdDownloadRecord> loadRecords() {
        String content = getPrefsHelper().getString(ByteStringDecoder.decode(new byte[]{}, 235), null);
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        List<AdDownloadRecord> records = null;
        try {
            records = GsonHolder.getGson().fromJson(content, new TypeToken<List<AdDownloadRecord>>() {
            }.getType());
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 254), e.getMessage());
        }

        return records;
    }

    /**
     * Clears the whole PrefsStore, so the saved timestamp and the count are removed as well.
     */
    public static void clearRecords() {
        getPrefsHelper().clear();
    }

    /**
     * Created on first use and then shared by every other method.
     */
    public static PrefsStore getPrefsHelper() {
        if (prefsHelper == null) {
            prefsHelper = new PrefsStore(ByteStringDecoder.decode(new byte[]{}, 37));
        }
        return prefsHelper;
    }
}
