// Stand-in for the MiMo ad SDK's ad model, read from the ad server's JSON with Gson.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Holds an ad's fields as Gson fills them from JSON, and the getters return them as stored, except
 * for a few derived values. The template app name falls back to the brand when appName is empty.
 * The first image URL is null for a null or empty list, and a video ad is one with a non-empty
 * video URL. getDspWeight re-parses the Gson array as an org.json array and gives null if that
 * parse fails. The skip button shows once passed is true, once the position reaches
 * skipSeconds*1000 (5 s gives 5000 ms), or at the end of a known duration. cloneByJson round-trips
 * through the shared Gson, which skips transient fields, so it copies the activity and click event
 * type by hand.
 */
public class BaseAdInfo {
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    private long id;
    private String upId;
    private String templateType;
    private String h5Template;
    private String adMark;
    private String title;
    private String summary;
    private String brand;
    private String bannerText;
    private String buttonName;
    private String appName;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private boolean useAppElements;
    private String packageName;
    private String actionUrl;
    private String landingPageUrl;
    private String deeplink;
    private String jumpTargetType;
    private String floatCardData;
    private String validationInfo;
    private boolean appDownloadAd;
    private boolean aa;
    private boolean popupActivate;
    private boolean rewardAutoSkip;
    private int adStyle;
    private int targetType;
    private Integer skipMode;
    private String iconUrl;
    private String videoUrl;
    private List<String> imageList;
    private List<String> appScreenshotUrls;
    private String adPassBack;
    private JsonArray dspWeight;
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private Parameters parameters;
    private String downloadStartActivityClassName;
    private long downloadStartTime;
    private long refreshInterval;
    private int circulationMaxTime;
    private String imgLocalPath;
    private String videoLocalPath;
    private String iconLocalPath;
    private Map<String, String> appScreenshotsLocalPath;
    private transient Activity launchActivity;
    private transient ClickEventType clickEventType;

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTemplateType() { return templateType; }
    public String getH5Template() { return h5Template; }
    public String getAdMark() { return adMark; }
    public CharSequence getAdMarkSpannable() { return adMark == null ? null : new SpannableString(adMark); }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getBrand() { return brand; }
    public String getBannerText() { return bannerText; }
    public String getButtonName() { return buttonName; }
    public String getAppName() { return appName; }
    public String getTemplateAppName() { return TextUtils.isEmpty(appName) ? brand : appName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppPermission() { return appPermission; }
    public boolean isUseAppElements() { return useAppElements; }
    public String getPackageName() { return packageName; }
    public String getActionUrl() { return actionUrl; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public String getDeeplink() { return deeplink; }
    public String getJumpTargetType() { return jumpTargetType; }
    public String getFloatCardData() { return floatCardData; }
    public String getValidationInfo() { return validationInfo; }
    public boolean isAppDownloadAd() { return appDownloadAd; }
    public boolean isAA() { return aa; }
    public boolean isPopupActivate() { return popupActivate; }
    public boolean rewardAutoSkip() { return rewardAutoSkip; }
    public int getAdStyle() { return adStyle; }
    public int getTargetType() { return targetType; }
    public String getIconUrl() { return iconUrl; }
    public String getVideoUrl() { return videoUrl; }
    public boolean isVideoAd() { return !TextUtils.isEmpty(videoUrl); }
    public List<String> getImageList() { return imageList; }
    public String getFirstAssetUrl() { return imageList == null || imageList.isEmpty() ? null : imageList.get(0); }
    public String getAssetImageUrl() { return imageList == null || imageList.isEmpty() ? null : imageList.get(0); }
    public List<String> getAppScreenshotUrls() { return appScreenshotUrls; }
    public String getAdPassBack() { return adPassBack; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public Parameters getParameters() { return parameters; }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public void setDownloadStartTime(long time) { this.downloadStartTime = time; }
    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long interval) { this.refreshInterval = interval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int times) { this.circulationMaxTime = times; }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { this.imgLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { this.videoLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { this.iconLocalPath = path; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { this.appScreenshotsLocalPath = paths; }
    public void setLaunchActivity(Activity activity) { this.launchActivity = activity; }
    public void setClickEventType(ClickEventType type) { this.clickEventType = type; }

    public JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new JSONArray(dspWeight.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the skip button shows at this point of the video. */
    public boolean isShowSkipButton(long position, long duration, long skipSeconds, boolean passed) {
        return passed || position >= skipSeconds * 1000 || (duration > 0 && position >= duration);
    }

    public static int getSkipMode(BaseAdInfo info, int def) {
        return info == null || info.skipMode == null ? def : info.skipMode;
    }

    public BaseAdInfo cloneByJson() {
        BaseAdInfo copy = GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(this), BaseAdInfo.class);
        copy.launchActivity = launchActivity;
        copy.clickEventType = clickEventType;
        return copy;
    }
}
