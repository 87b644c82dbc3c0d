/*
 * Counts time in use in whole seconds. start sets a mark from Chronometer, and each accumulate or
 * pause adds the seconds since the mark to a session total, a stored all-time total, and the today
 * or recent totals when stored markers pass isToday or isRecent, then resets the mark. This class
 * only reads those markers, never writes them.
 */
package app.analytics.sdk;

import com.dmozar.Chronometer;

import app.config.loader.KeyValueStore;

import app.security.strings.codec.core.SecondaryStringDecoder;
import app.security.strings.codec.core.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 在线时长计时器工具类
 *
 */

public class UsageTimer {

    private static final long CONSTANT_MILL_24H = 60 * 60 * 24 * 1000L;


    /**
     * 累计计时
     *
     */
    public long totalDuration;

    /**
     * 本日计时
     *
     */
    public long todayDuration;

    /**
     * 最近（一日内）计时
     *
     */
    public long recentDuration;

    /**
     * 计时起点
     *
     */
    public long startTime;

    /**
     * 当前会话累计在线秒数
     *
     */
    public long sessionSeconds;

    /**
     * 开始计时
     *
     */
    public void start(){
        // 开始计时
        startTime = Chronometer.getElapsedRealtime();
    }


    /**
     * 计时累加并存储。
     *
     */
    public void accumulate(){

        // 精度改变为秒
        if(startTime>0L){

            // Truncates to whole seconds, e.g. 2,700 ms gives 2; a startTime of 0 means start was
            // not called, so nothing is added.
            long arg = (Chronometer.getElapsedRealtime() - startTime) / 1000;

            // 累加秒数
            if(arg>0L) {

                sessionSeconds += arg;

                // The all-time total is rebuilt from the stored value rather than the field, so it
                // builds on what is already stored.
                totalDuration = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 74), 0L) + arg;
                KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 74),
                        totalDuration);

                if(isToday()) {

                    todayDuration += arg;
                    KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 172),
                            todayDuration);

                }

                if(isRecent()) {

                    recentDuration += arg;
                    KeyValueStore.putLong(SecondaryStringDecoder.decode(new byte[]{}, 85),
                            recentDuration);

                }




            }

            // Moving the mark after each add keeps the next call from counting the same interval
            // twice; a remainder under one second is not carried over.
            startTime = Chronometer.getElapsedRealtime();
        }
    }


    /**
     * 判断是否 <i>最近</i>。判断存储的时间距今是否不超过 {@code CONSTANT_MILL_24H}ms
     *
     */
    public boolean isRecent(){

        long l = System.currentTimeMillis() -
                KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 250), 0L);

        // A missing stored time defaults to 0, making the gap the whole epoch time and the result
        // false; a time in the future is also false.
        return (l > 0 && l <= CONSTANT_MILL_24H);

    }


    /**
     * 判断存储的日期是否是今天
     *
     */
    public boolean isToday(){

        // 得到今日日期
        String today = todayKey();
        // 得到存储的日期
        String stored = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 159), "");

        // 一致则是同一天，否则不是
        return stored.equals(today);

    }


    /**
     * 计时暂停
     *
     */
    public void pause(){
        // 累加并存储秒数
        accumulate();
    }


    public void clear(){

    }

    public void release(){

    }


    /**
     * 得到今日日期字串
     *
     */
    public final String todayKey(){

        SimpleDateFormat f = new SimpleDateFormat(SecondaryStringDecoder.decode(new byte[]{}, 239), Locale.CHINA);

        return f.format(new Date(System.currentTimeMillis()));

    }




}
