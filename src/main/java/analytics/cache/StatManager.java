/*
 * Records analytics events and screen-time durations through one shared instance that ties
 * together config, a server clock, a local event store and an uploader. init stores the context
 * and starts each component in a fixed order. report sends each event through shouldDrop, then
 * adds common fields, passes the map to EventCache and stores it as a JSON record, uploading once
 * 30 records are pending. onStart, onResume and onPause share the activityStartTime field, turning
 * it into a duration on pause and resetting it.
 */
package analytics.cache;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.config.ConfigManager;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config.loader.ServerClock;
import app.db.helper.EventUploader;
import app.text.ByteStringDecoder;
import app.text.StringDecoder;
import device.info.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class StatManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static StatManager instance;
    public Context context;

    public static StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    /**
     * All steps run inside one try block, so a Throwable from any step is logged and every step
     * after it is skipped.
     */
    public void init(Context ctx) {
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 12));
        this.context = ctx;
        try {
            // Writes 0 under a decoded key before the remote config request and the clock sync
            // run.
            ConfigManager.getInstance().putIntValue(ByteStringDecoder.decode(new byte[]{}, 212), 0);
            RemoteConfigManager.getInstance().requestConfig();
            ServerClock.getInstance().sync();
            EventUploader.getInstance().init(ctx);
            ConfigManager.getInstance().fetchRemoteConfig();
            DeviceInfo.getInstance().refresh();
            EventCache.getInstance().loadFromPrefs();
            ReportScheduler.getInstance().start();
            ConfigManager.getInstance().loadDataMap();
            ConfigManager.getInstance().loadExtraMap();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 43), ByteStringDecoder.decode(new byte[]{}, 19) + ignored);
        }
    }


    public void setUserId(String data) {
        ConfigManager.getInstance().parseDataJson(data);
    }

    public void setExtraInfo(Map<String, Object> map) {
        ConfigManager.getInstance().mergeExtraMap(map);
    }

    /**
     * 用于标记定时器执行时间
     */
    public void flushReports() {
        ConfigManager.getInstance().markStartTime();
    }

    /**
     * 定时器暂停
     */
    public void flushSession() {
        ReportScheduler.getInstance().stop();
    }


    /**
     * 保存token
     */
    public void saveToken(String token) {
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 9), token);
    }

    /**
     * 打点上报
     */
    public void recordMetric(String eventId, HashMap<String, String> params) {
        ConfigManager.getInstance().reportEvent(eventId, params);
    }

    /**
     * 初始化安装时间
     */
    public void initInstallTime() {
        // A stored value of 0, or no value, counts as unset, so only the first call that finds 0
        // writes the server-clock time.
        long installTime = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 9), 0);
        if (installTime == 0) {
            KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 198), ServerClock.getInstance().getServerDate().getTime());
        }
    }

    /**
     * 根据是否已满一天返回不同的状态值
     */
    public String getDailyStatus() {
        long installTime = KeyValueStore.getLong(ByteStringDecoder.decode(new byte[]{}, 38), 0);
        long now = ServerClock.getInstance().getServerDate().getTime();
        // 86400000 ms is 24 hours. For example, with a stored time of 0 (absent), the difference
        // is the whole server timestamp, so the first branch is returned.
        if (now - installTime >= 86400000) {
            return StringDecoder.decode(new byte[]{}, 61);
        } else {
            return ByteStringDecoder.decode(new byte[]{}, 75);
        }
    }


    /**
     * ---------------------上报事件-------------------------------------------------------
     */

    public void onStart(Activity activity) {
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 14), ByteStringDecoder.decode(new byte[]{}, 99) + activity.getLocalClassName());
        // Only IBase activities start the timer, and only when no interval is running, so a second
        // onStart keeps the earlier start time.
        if (activity instanceof IBase && activityStartTime == 0) {
            activityStartTime = ServerClock.getInstance().getServerDate().getTime();
        }
    }

    public void onResume() {
        // Any resume starts an interval if none is running, whatever the activity type.
        lastActiveTime = ServerClock.getInstance().getServerDate().getTime();
        if (activityStartTime == 0) {
            activityStartTime = ServerClock.getInstance().getServerDate().getTime();
        }
    }

    public void onPause(Activity activity) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 248) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 183) + activityStartTime);
            // The read, compute and reset of activityStartTime run under the instance lock, the
            // same lock that the synchronized report method uses.
            synchronized (this) {
                if (activityStartTime > 0) {
                    long now = ServerClock.getInstance().getServerDate().getTime();
                    // The int cast wraps for gaps over Integer.MAX_VALUE ms (about 24.8 days). The
                    // check below drops zero or negative results, for example when the server time
                    // went backwards.
                    int duration = (int) (now - activityStartTime);
                    // Resetting to 0 lets the next onStart or onResume begin a fresh interval.
                    activityStartTime = 0;
                    if (duration > 0) {
                        EventCache.getInstance().reportEvent(duration);
                    }
                }
            }
            // Runs on every IBase pause, even when no duration was reported.
            EventUploader.getInstance().uploadAll();

        }
    }

    public void reportStatus(int bucketId, String key, String value) {
        HashMap<String, Object> eventMap = EventCache.getInstance().buildPayload(bucketId, key, value);
        report(ByteStringDecoder.decode(new byte[]{}, 92), eventMap);
    }

    /**
     * ------------------------基础配置和时间处理-------------------------------------------
     */
    public long activityStartTime = 0;
    public long lastActiveTime = 0;

    /**
     * ----------------------------上报流程方法----------------------------
     */
    public synchronized void report(String eventName, Map<String, Object> customParams) {
        try {
            // 判断是否需要丢弃
            if (shouldDrop(eventName, customParams)) {
                return;
            }
            // 如果没有传入参数，则初始化参数
            if (customParams == null) {
                // shouldDrop has already run with the original, possibly null, map. A null map is
                // replaced only afterwards, so the puts below always have a map to write into.
                customParams = new HashMap<>();
            }
            // 特定的两种事件需要附加额外参数
            if (StringDecoder.decode(new byte[]{}, 111).equals(eventName) || StringDecoder.decode(new byte[]{}, 162).equals(eventName)) {
                // Both matching event names always use bucket 0.
                int bucketId = 0;
                customParams.putAll(ConfigManager.getInstance().buildReportParams(eventName, bucketId));
            }

            // 填充公共字段
            fillCommonFields(eventName, customParams);

            EventCache.getInstance().handleUpdate(eventName, customParams);

            EventUploader.getInstance().insertRecord(eventName, new JSONObject(customParams).toString());

            // 如果缓存的上报数据达到30条，就直接上报
            int count = EventUploader.getInstance().getPendingCount();

            // For example, if 29 records were pending, the insert above makes 30 and triggers
            // uploadAll.
            if (count >= 30) {
                EventUploader.getInstance().uploadAll();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 给上报数据添加一些必要的公共参数
     */
    public void fillCommonFields(String eventName, Map<String, Object> customParams) {
        customParams.put(ByteStringDecoder.decode(new byte[]{}, 168), eventName);
        customParams.put(StringDecoder.decode(new byte[]{}, 250), ServerClock.getInstance().getServerDate().getTime());
        customParams.put(StringDecoder.decode(new byte[]{}, 26), UUID.randomUUID().toString());
        // Missing stored values default to 1.
        customParams.put(StringDecoder.decode(new byte[]{}, 91), KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 27), 1));
        customParams.put(ByteStringDecoder.decode(new byte[]{}, 127), KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 20), 1));
        // Records whether the server clock has synced (1 or 0), together with its offset, so
        // consumers can judge how reliable the timestamp is.
        customParams.put(StringDecoder.decode(new byte[]{}, 4), ServerClock.getInstance().synced ? 1 : 0);
        customParams.put(StringDecoder.decode(new byte[]{}, 246), ServerClock.getInstance().getOffset());
        HashMap extraMap = ConfigManager.getInstance().extraMap;
        if (extraMap != null && extraMap.size() > 0) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 231), ByteStringDecoder.decode(new byte[]{}, 59) + extraMap);
            // Copied last, so extraMap entries override common fields that share a name.
            customParams.putAll(extraMap);
        }

    }


    /**
     * 判断是否要丢弃本次上报
     */
    public boolean shouldDrop(String eventName, Map<String, Object> customParams) {
        // 配置为0不上报
        if (ConfigManager.getInstance().getIntValue() == 0) {
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 28), ByteStringDecoder.decode(new byte[]{}, 84));
            return true;
        }

        // token 为特定值 且 上报事件不在例外列表中，直接拦截
        String token = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 69), "");
        if (StringDecoder.decode(new byte[]{}, 10).equals(token)) {
            boolean isInExclusionList = RemoteConfigManager.getInstance().isExcluded(eventName);
            if (!isInExclusionList) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 165), eventName + ByteStringDecoder.decode(new byte[]{}, 244) + token + StringDecoder.decode(new byte[]{}, 218));
                return true;
            }
        }

        // 如果事件属于某个分组
        int bucketId = RemoteConfigManager.getInstance().classify(eventName);
        // -1 means the event belongs to no bucket. A bucketed event is only counted by
        // RemoteConfigManager and is never stored as its own record.
        if (bucketId != -1) {
            // 则交给分组计数，不直接上报
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 174), ByteStringDecoder.decode(new byte[]{}, 208) + eventName + StringDecoder.decode(new byte[]{}, 215) + customParams);
            RemoteConfigManager.getInstance().countEvent(bucketId, eventName, customParams);
            return true;
        }
        return false;
    }
}
