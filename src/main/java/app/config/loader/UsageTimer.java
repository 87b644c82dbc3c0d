/*
 * Tracks the app's install and launch times through a shared instance from SingletonBase and
 * stores them in KeyValueStore. init must run before the getters mean anything: it loads the
 * install time or stores it on first run, writes the current launch time and sets startTime. Until
 * then both fields are zero, so the getters measure from the epoch.
 */
package app.config.loader;

import app.config.base.SingletonBase;
import app.util.strings.ByteStringDecoder;
import app.util.strings.StringDecoder;

/** 描述: 应用使用时间统计类 */
public class UsageTimer extends SingletonBase {

    public static UsageTimer obtain() {
        return (UsageTimer) getInstance(UsageTimer.class);
    }

    /** 描述: 安装时间 */
    public long installTime;

    /** 描述：本次启动时间 */
    public long startTime;

    /**
     * 描述：得到安装到现在的时间
     * @return 从安装开始的时间
     */
    public long getMillisSinceInstall() {
        long nowTime = System.currentTimeMillis();
        // Returns 0 instead of a negative span when the wall clock is at or before installTime,
        // for example after the clock is set back.
        if (nowTime > installTime) return nowTime - installTime;
        else return 0L;
    }

    /**
     * 描述：得到本次启动到现在的时间
     * @return 本次启动到现在的秒数
     */
    public int getSecondsSinceStart() {
        long nowTime = System.currentTimeMillis();
        // Integer division truncates, so 2999 ms gives 2 seconds.
        if (nowTime > startTime) return (int) ((nowTime - startTime)/1000L);
        else return 0;
    }

    /** 描述：初始化 */
    public void init() {
        long nowTime = System.currentTimeMillis();
        // 首次运行时记录安装时间
        installTime = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 57), 0);
        // Zero is the default used for the read, so a missing key triggers the first-run store.
        if(0 == installTime) {
            KeyValueStore.putLong(ByteStringDecoder.decode(new byte[]{}, 214), nowTime);
            installTime = nowTime;
        }
        long storedTime = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 100), 0);
        KeyValueStore.putLong(ByteStringDecoder.decode(new byte[]{}, 104), nowTime);
        startTime = nowTime;
    }

}
