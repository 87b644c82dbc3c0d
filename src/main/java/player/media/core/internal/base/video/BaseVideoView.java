/*
 * Abstract FrameLayout for template video. The base class only stores state (mute, orientation, ad
 * info and listener) and leaves building the views and the video surface to subclasses.
 */
package player.media.core.internal.base.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * Base of the template video views: builds the subclass's views, keeps the mute state, orientation and video listener.
 */
public abstract class BaseVideoView extends FrameLayout {
    public boolean muted;
    public int orientation;
    /**
     * Never assigned in this class, so getAdInfo returns null until a subclass or caller sets it.
     */
    public BaseAdInfo adInfo;
    public OnVideoAdListener videoAdListener;

    public BaseVideoView(Context context) {
        super(context);
        // Calls the subclass hook from the constructor. Subclass field initializers have not run
        // yet, so setupViews must not rely on them.
        setupViews(context);
    }

    public abstract void setupViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Empty hook; setMute does not call it, so changing mute only updates the field.
     */
    public void onMuteChanged(boolean mute) {
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public interface OnVideoAdListener {
        void onVideoPrepared();

        void onVideoProgress(int position, int duration);

        void onVideoBufferingStart();

        void onMuteChanged(boolean mute);

        void onVideoBufferingEnd();

        void onHideMuteButton();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }
}
