// Stand-in for the MiMo ad SDK's interstitial video player view (plain: keeps its mute state and listener).
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import a.a.a.a.a.o.a_2;

/**
 * Only stores state: setMute writes f, k clears playing, p drops the listener; nothing plays.
 */
public class InterstitialVideoView extends FrameLayout {
    public boolean f;
    public boolean playing;
    public a_2.i1iiII1I_2 listener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    public void k() {
        playing = false;
    }

    public void p() {
        listener = null;
    }

    public void setOnVideoAdListener(a_2.i1iiII1I_2 listener) {
        this.listener = listener;
    }

    public interface d {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
