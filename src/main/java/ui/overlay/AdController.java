/*
 * Holds one loaded native ad: the request it answers, the ad SDK's own object, its texts, image
 * URLs, bitmaps and video view, and the callbacks a loader installs. When a view shows the ad, it
 * calls registerView, which forwards the container to whichever register callbacks are set. Video
 * events reach the view through a VideoCallback that the loader sets and the view reads back.
 * release drops the cached bitmap, the views and all callbacks, but keeps the request, the ad
 * object, the logo and the texts.
 */
package ui.overlay;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.manager.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a loaded native ad: its SDK object, texts, images and video, and the callbacks
 * that run when a view registers the ad's container.
 */
public class AdController {
    /**
     * Receives the FeedAdContainer wrapper itself, together with the views that should react to
     * clicks and the layout params to use.
     */
    public interface ViewRegisterCallback {
        void onRegisterView(FeedAdContainer container, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    /**
     * Receives the container's raw view as a ViewGroup; registerView calls it only when that view
     * really is a ViewGroup.
     */
    public interface ViewGroupRegisterCallback {
        void onRegisterViewGroup(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface VideoCallback {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoAdError(int code, String message);
    }

    public final Application application;
    private AdRequest request;
    private Object ad;
    private Bitmap logo;
    private Bitmap bitmap;
    private String title;
    private String description;
    private String iconUrl;
    private String actionText;
    private String label;
    /**
     * Starts as an empty list, so getImageUrl returns null before any URLs are set.
     */
    private List<String> imageUrls = new ArrayList<>();
    private View videoView;
    private ViewGroup container;
    private ViewRegisterCallback viewRegisterCallback;
    private ViewGroupRegisterCallback viewGroupRegisterCallback;
    private VideoCallback videoCallback;

    public AdController(Application application, AdRequest request) {
        this.application = application;
        this.request = request;
    }

    public AdRequest getAdRequest() {
        return request;
    }

    /** The ad SDK's own ad object (feed or template ad). */
    public void setAd(Object ad) {
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void storeBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getCachedBitmap() {
        return bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionText() {
        return actionText;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Stores the list as given, with no copy, so later changes the caller makes to it show up
     * here; null is accepted and getImageUrl handles it.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Returns only the first URL; for example, ["a.png", "b.png"] gives "a.png", while a null or
     * empty list gives null.
     */
    public String getImageUrl() {
        return imageUrls == null || imageUrls.isEmpty() ? null : imageUrls.get(0);
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setRegisterViewCallback(ViewRegisterCallback callback) {
        this.viewRegisterCallback = callback;
    }

    public void setRegisterViewGroupCallback(ViewGroupRegisterCallback callback) {
        this.viewGroupRegisterCallback = callback;
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public VideoCallback getVideoCallback() {
        return videoCallback;
    }

    /** A view shows the ad in this container: the loader's callbacks register it with the SDK. */
    public void registerView(FeedAdContainer adContainer, List<View> clickViews, FrameLayout.LayoutParams params) {
        // Both callbacks can fire for one call, always with the FeedAdContainer callback first and
        // the ViewGroup callback second.
        if (viewRegisterCallback != null) {
            viewRegisterCallback.onRegisterView(adContainer, clickViews, params);
        }
        // The null check on the callback comes first, so adContainer is only dereferenced when a
        // ViewGroup callback exists.
        if (viewGroupRegisterCallback != null && adContainer.getContainer() instanceof ViewGroup) {
            viewGroupRegisterCallback.onRegisterViewGroup((ViewGroup) adContainer.getContainer(), clickViews, params);
        }
    }

    /**
     * After this call, registerView does nothing and getVideoCallback returns null until the
     * callbacks are set again.
     */
    public void release() {
        bitmap = null;
        videoView = null;
        container = null;
        viewRegisterCallback = null;
        viewGroupRegisterCallback = null;
        videoCallback = null;
    }
}
