/*
 * Template video player that inflates its own layout into itself and binds a texture video view
 * and a background image, tagging each with a click area type. `setupViews` must have run before
 * an orientation change arrives, since the resize reads `backgroundImage`. Mute changes are
 * applied to the player and then forwarded to an optional `VideoListener`.
 */
package app.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import strings.StringDecoder;

import sdk.click.ClickHelper;
import app.ads.util.ViewHelper;
import app.ads.util.ResourceIds;
import player.media.core.internal.base.video.BaseVideoView;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseVideoView {


    /**
     * Bound in `setupViews` and returned through `getTextureVideoView`.
     */
    public TextureVideoView videoView;
    public View rootView;
    /**
     * Resized on each orientation change, and its layout params must be `FrameLayout.LayoutParams`
     * for the cast there to hold.
     */
    public ImageView backgroundImage;
    /**
     * Optional; a null value simply means mute changes are not forwarded.
     */
    public VideoListener videoListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        // In landscape the image fills the height and wraps its width, and in portrait it fills
        // the width and wraps its height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImage.setLayoutParams(lp);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // Mute is applied to the player before the listener is told, so the listener sees the
        // state already in effect.
        setMute(isMute);
        if (null != videoListener) {
            videoListener.onMuteChanged(isMute);
        }
    }


    // Inflates the layout and binds the video and background views with their click area types
    @Override
    public void setupViews(Context context) {
        // The layout is inflated with this view as its parent, and the two views below are looked
        // up inside it.
        rootView = ViewHelper.inflateView(context, ResourceIds.getLayoutId(StringDecoder.decode(new byte[] {}, 198)), this);
        // The video surface is tagged `TYPE_VIDEO` and the background `TYPE_PICTURE`, so each
        // reports its own click area.
        videoView = (TextureVideoView) ViewHelper.findViewAndTag(rootView,
                ResourceIds.getDimenId(StringDecoder.decode(new byte[] {}, 104)), ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewHelper.findViewAndTag(rootView,
                ResourceIds.getDimenId(StringDecoder.decode(new byte[] {}, 134)), ClickAreaType.TYPE_PICTURE);

        // set click listeners
        ClickHelper.setOnClickListener(videoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore click

            }
        });

        ClickHelper.setOnClickListener(backgroundImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore click
            }
        });
    }


    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    /**
     * Replaces any earlier listener, and null is allowed.
     */
    public void setTemplateVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public interface VideoListener {
        void onMuteChanged(boolean mute);
    }

}
