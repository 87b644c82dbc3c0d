/*
 * Holds one ad download, copied from a BaseAdInfo and its Parameters by createFromAdInfo, so it
 * can be stored and later used for an install popup. The id and timestamp are plain values, while
 * the popup settings stay as the raw strings from Parameters and are only converted when read.
 * Each numeric getter parses its string as seconds, multiplies by TimeUtils.ONE_SECOND_MILLIS and
 * falls back to a fixed default when the text is empty, unparseable or not positive, so callers
 * never see a parse failure.
 */
package app.ad.install;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.util.Logger;
import app.ads.util.TimeUtils;
import com.stringcipher.core.runtime.decoder.ByteStringDecoder;
import com.stringcipher.core.runtime.decoder.StringDecoder;

public class AdDownloadRecord {
    /**
     * Identity of the record; AdRecordStore matches, replaces and removes records by this value
     * alone.
     */
    public long id;
    public String packageName;
    /**
     * Supplied by the caller of createFromAdInfo, not read from the ad; AdRecordStore sorts the
     * stored list by it in ascending order.
     */
    public long timestamp;
    public String brand;
    public String iconUrl;
    public String deeplink;
    public String validationInfo;
    public String upId;
    public String downloadStartActivityClassName;

    /**
     * Popup settings kept as the raw strings from BaseAdInfo.Parameters; the long and int getters
     * below parse them on every call, so a bad value only shows up when it is read.
     */
    public String popStyle;
    public String popExposedTime;
    public String popExposedIntervalTime;
    public String installCacheTime;
    public String popScene;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }
    
    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validation) {
        this.validationInfo = validation;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    /**
     * Converts installCacheTime from seconds to milliseconds. For example, "120" gives 120 *
     * ONE_SECOND_MILLIS. Empty, "0", "-3" and "abc" leave the result at -1 or below, so
     * ONE_DAY_MILLIS is returned instead.
     */
    public long getInstallCacheTime() {
        long installCache = -1;
        if (!TextUtils.isEmpty(installCacheTime)) {
            try {
                installCache = Long.parseLong(installCacheTime) * TimeUtils.ONE_SECOND_MILLIS;
            } catch (Exception e) {
                // Parse failures are only logged; installCache stays -1, so the default below
                // applies.
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 213), e.getMessage());
            }
        }
        return installCache > 0 ? installCache : TimeUtils.ONE_DAY_MILLIS;
    }

    /**
     * Same seconds-to-milliseconds rule as getInstallCacheTime, defaulting to 5 *
     * ONE_SECOND_MILLIS when popExposedTime is missing, invalid or not positive.
     */
    public long getPopExposedTime() {
        long result = -1;
        if (!TextUtils.isEmpty(popExposedTime)) {
            try {
                long second = Long.parseLong(popExposedTime);
                result = second * TimeUtils.ONE_SECOND_MILLIS;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 66), e.getMessage());
            }
        }
        return result > 0 ? result : 5 * TimeUtils.ONE_SECOND_MILLIS;
    }

    /**
     * Same conversion for popExposedIntervalTime, defaulting to 15 * ONE_SECOND_MILLIS.
     */
    public long getPopExposedIntervalTime() {
        long result = -1;
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            try {
                long second = Long.parseLong(popExposedIntervalTime);
                result = second * TimeUtils.ONE_SECOND_MILLIS;
            } catch (Exception e) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 166), e.getMessage());
            }
        }
        return result > 0 ? result : 15 * TimeUtils.ONE_SECOND_MILLIS;
    }

    /**
     * Returns only 0 or 1. Empty text gives 0 and "1" gives 1. "2", "-1" and "x" (left at -1 by
     * the failed parse) all map to 0.
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        int scene = -1;
        try {
            scene = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 54), e.getMessage());
        }
        return (scene >= 0 && scene <= 1) ? scene : 0;
    }

    /**
     * Returns null when adInfo or its Parameters are missing, so callers must check before storing
     * the result. Otherwise it copies the ad fields and the popup strings unchanged, and the
     * timestamp comes from the argument.
     */
    public static AdDownloadRecord createFromAdInfo(BaseAdInfo adInfo, long timestamp) {
        if (adInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters aureusParameters = adInfo.getParameters();
        if (aureusParameters == null) {
            return null;
        }

        final AdDownloadRecord record = new AdDownloadRecord();
        record.setId(adInfo.getId());
        record.setPackageName(adInfo.getPackageName());
        record.setTimestamp(timestamp);

        record.setBrand(adInfo.getBrand());
        record.setIconUrl(adInfo.getIconUrl());
        record.setDeeplink(adInfo.getDeeplink());
        record.setValidationInfo(adInfo.getValidationInfo());
        record.setUpId(adInfo.getUpId());

        record.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());

        record.setPopStyle(aureusParameters.popStyle);
        record.setPopExposedTime(aureusParameters.popExposedTime);
        record.setPopExposedIntervalTime(aureusParameters.popExposedIntervalTime);
        record.setInstallCacheTime(aureusParameters.installCacheTime);
        record.setPopScene(aureusParameters.popScene);

        return record;
    }
}
