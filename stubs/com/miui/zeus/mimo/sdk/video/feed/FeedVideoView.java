// Stand-in for the MiMo ad SDK's feed video player view (plain: keeps its ad, mute state and listener).
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Only stores state: l sets playing, i clears it, and the listener is never called.
 */
public class FeedVideoView extends FrameLayout {
    public boolean muted;
    public boolean playing;
    public BaseAdInfo adInfo;
    public f listener;

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        this.muted = mute;
    }

    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    public void l() {
        playing = true;
    }

    public void i() {
        playing = false;
    }

    public interface f {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void a();

        void a(View view);
    }
}
