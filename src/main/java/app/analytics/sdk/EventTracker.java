/*
 * Logs each tracked event, updates two stored counters in KeyValueStore when the event equals one
 * decoded name and params is not null, then passes the event to listener only if whitelist
 * contains it. The shared instance holds whitelist and listener, both null until their setters get
 * usable values.
 */
package app.analytics.sdk;

import android.text.TextUtils;

import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;

import app.security.strings.codec.core.SecondaryStringDecoder;
import app.security.strings.codec.core.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件追踪工具类。
 *
 */
public class EventTracker {


    public static EventTracker instance;


    /**
     * 事件名称白名单。
     *
     */
    public ArrayList<String> whitelist;

    /**
     * 事件接收监听器
     *
     */
    public Analytics.EventListener listener;


    public static EventTracker getInstance(){

        // Creates the tracker on first use; later calls return the same object unless the public
        // instance field was reassigned.
        if(instance == null)
            instance = new EventTracker();

        return instance;

    }


    /**
     * 发出事件通知
     * @param params 用户回传的数据体
     * @param event 事件动作类型
     *
     */
    public void track(String event, HashMap<String, String> params){

        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 55),
                StringDecoder.decode(new byte[]{}, 140) + event
                        + SecondaryStringDecoder.decode(new byte[]{}, 182) + params);


        // The counters run only for this one event name, and the null check guards both helpers,
        // which call params.get without checking.
        if (SecondaryStringDecoder.decode(new byte[]{}, 96).equals(event)
                && params != null) {
            // 计算动作数量
            countEvent(params);
            // 计算有效动作
            countValidEvent(params);
        }

        // 判断白名单
        if (whitelist != null
                && whitelist.contains(event)) {
            if (listener != null)
                listener.onEvent(event, params);
        }

    }


    /**
     * 累加事件计数。
     * @param params 用户回传的数据体
     *
     */
    public final void countEvent(HashMap<String, String> params){

        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 248),
                StringDecoder.decode(new byte[]{}, 124) + params);

        // A missing id gives null, which the string concatenation below turns into the text null,
        // so all such events share one counter.
        String id = params.get(SecondaryStringDecoder.decode(new byte[]{}, 192));
        // Reads the stored count under a decoded prefix plus id, defaulting to 0, and adds one;
        // e.g. a stored 4 becomes 5.
        int value = KeyValueStore.getInt(
                StringDecoder.decode(new byte[]{}, 46) + id, 0) + 1;

        KeyValueStore.putInt(SecondaryStringDecoder.decode(new byte[]{}, 74) + id, value);

    }

    /**
     * 参数值有效时累加事件计数。
     *
     * @param params 用户回传的数据体
     *
     */
    public final void countValidEvent(HashMap<String, String> params){

        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 179),
                SecondaryStringDecoder.decode(new byte[]{}, 230) + params);

        String id = params.get(StringDecoder.decode(new byte[]{}, 217));
        String value = params.get(SecondaryStringDecoder.decode(new byte[]{}, 50));

        // TextUtils.isEmpty treats null and the empty string alike, so absent values, blank values
        // and the one decoded value are not counted.
        if (TextUtils.isEmpty(value)
                || StringDecoder.decode(new byte[]{}, 33).equals(value)) return;

        int count = KeyValueStore.getInt(
                SecondaryStringDecoder.decode(new byte[]{}, 28) + id, 0) + 1;

        KeyValueStore.putInt(SecondaryStringDecoder.decode(new byte[]{}, 96)
                + id, count);

    }


    /**
     * 设置事件名称白名单。
     *
     * @param whitelist 事件名称白名单。
     *
     */
    public void setWhitelist(ArrayList<String> whitelist){

        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 82),
                StringDecoder.decode(new byte[]{}, 126) + whitelist);

        // Null or empty lists are ignored, so an earlier whitelist stays in place and cannot be
        // cleared through this setter.
        if (whitelist != null && whitelist.size() > 0) this.whitelist = whitelist;

    }

    /**
     * 设置事件接收监听器。
     *
     * @param listener 事件接收监听器。
     *
     */
    public void setListener(Analytics.EventListener listener){

        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 215),
                SecondaryStringDecoder.decode(new byte[]{}, 39) + listener);

        if (listener != null) this.listener = listener;

    }


}
