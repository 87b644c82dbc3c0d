/*
 * Runs the countdown label and mute button of a video ad overlay. attachView inflates the layout
 * once, finds both views and registers this object as the player's listener. attachView must
 * therefore come before progress or mute callbacks, which use the views without null checks.
 * Progress callbacks store position and duration for the label and both skip checks. videoEnded is
 * set on end and cleared on start.
 */
package app.ads.sdk.core.internal.view.video;

import player.media.core.internal.base.video.BaseVideoView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import strings.codec.core.internal.runtime.ByteStringDecoder;
import strings.codec.core.internal.runtime.StringDecoder;

import app.ads.util.ResourceIds;
import app.ads.util.ViewHelper;

public class SkipButtonController implements View.OnClickListener, BaseVideoView.OnVideoAdListener {
    public Context context;
    public View rootView;
    public TextView countdownText;
    public ImageView muteButton;
    public BaseVideoView adPlayer;

    /**
     * Position and duration in milliseconds: the countdown divides them by 1000 and canSkip
     * compares against 30000.
     */
    public long currentPosition;
    public long duration;
    public boolean videoEnded;


    public SkipButtonController(Context context, BaseVideoView view) {
        this.context = context;
        adPlayer = view;
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoProgress(int position, int total) {
        currentPosition = position;
        duration = total;

        // Remaining time is rounded to whole seconds. For example, total 30000 and position 12400
        // leave 17600 ms, which shows as 18. The max clamps an overshooting position to 0.
        int secLeft = (int) Math.round(Math.max(total - position, 0) / 1000.0);
        secLeft = (int) Math.round(1.0 * secLeft);

        String strCountdown = secLeft + ByteStringDecoder.decode(new byte[]{}, 253);
        // Adds an extra suffix to the label once the ad info allows the skip button at the current
        // position.
        if (isSkipShown()) {
            strCountdown = strCountdown + StringDecoder.decode(new byte[]{}, 52);
        }

        countdownText.setText(strCountdown);
    }

    @Override
    public void onVideoBufferingStart() {

    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        setMuted(isMuted);
    }

    @Override
    public void onVideoBufferingEnd() {

    }

    @Override
    public void onHideMuteButton() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    public boolean isSkipShown() {
        if (adPlayer == null) {
            return false;
        }
        BaseAdInfo adInfo = adPlayer.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        // Passes the stored position and duration, with 30 and false, to the ad info, which makes
        // the decision.
        return adInfo.isShowSkipButton(currentPosition, duration, 30, false);
    }

    public void attachView(ViewGroup parent) {
        // The null check makes repeat calls do nothing, so the views are not inflated again and
        // the listener is not registered again.
        if (rootView == null) {
            rootView = ViewHelper.inflateView(context,
                    ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 212)),
                    parent);
            countdownText = (TextView) ViewHelper.findViewAndTag(rootView,
                    ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 161)),
                    ClickAreaType.TYPE_COUNTDOWN);
             muteButton = (ImageView) ViewHelper.findView(rootView,
                    ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 234)));
             muteButton.setOnClickListener(this);
            adPlayer.setOnVideoAdListener(this);
        }
    }

    public void setMuted(boolean isMuted) {
        this.adPlayer.setMute(isMuted);
        // The selected state is the inverse of mute, so a selected button means sound is on.
        muteButton.setSelected(!isMuted);
    }

    @Override
    public void onClick(View v) {
        // Toggles mute from the player's current muted flag when the clicked view matches the id
        // looked up by name.
        if (v.getId() == ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 226))) {
            setMuted(!adPlayer.muted);
        }
    }

    // Skippable once the video has ended or at least 30 seconds have played.
    public boolean canSkip() {
        // For example, a position of 29999 gives false unless the video has ended, and 30000 gives
        // true.
        boolean ret = videoEnded || (currentPosition >= 30000L);
        return ret;
    }
    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }


    @Override
    public void onVideoPause() {

    }

    @Override  public void onVideoResume() {

    }

    @Override
    public void onVideoStart() {
        // A restart clears the flag, so canSkip depends on position again.
        videoEnded = false;
    }

    public void setOnCountdownClickListener(View.OnClickListener listener) {
        if (countdownText != null) {
            // Does nothing if attachView has not run yet, because countdownText is still null.
            countdownText.setOnClickListener(listener);
        }
    }
}
