/*
 * Video view that inflates its own content, made of a texture video surface and a background
 * image. It forwards clicks on either child, and mute changes, to an optional listener. setupViews
 * looks up both children and tags them with their click-area types. onOrientationChanged then
 * resizes the background image, so it depends on setupViews having run first.
 */
package ui.template.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import player.media.core.internal.base.video.BaseVideoView;

import stringguard.runtime.internal.text.decoder.ByteStringDecoder;

import sdk.click.ClickHelper;
import app.ads.util.ResourceIds;
import app.ads.util.ViewHelper;

@SuppressLint({"ClickableViewAccessibility"})
public class TemplateVideoView extends BaseVideoView {
    public View contentView;
    public ImageView backgroundImage;
    public VideoActionListener listener;
    public TextureVideoView videoTexture;

    public interface VideoActionListener {
        /**
         * Receives the clicked view, which is either the background image or the texture surface.
         */
        void onVideoClick(View view);

        void onMuteChanged(boolean z);
    }

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean z) {
        // The listener is optional; mute is applied whether or not one is set.
        setMute(z);
        if (this.listener != null) {
            this.listener.onMuteChanged(z);
        }
    }

    @Override
    public void onOrientationChanged(int i) {
        super.onOrientationChanged(i);
        // The cast assumes the background image sits in a FrameLayout. backgroundImage stays null
        // until setupViews has run.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.backgroundImage.getLayoutParams();
        // Value 2 gives wrap-content width and full height; any other value gives full width and
        // wrap-content height.
        if (i == 2) {
            layoutParams.width = -2;
            layoutParams.height = -1;
        } else {
            layoutParams.width = -1;
            layoutParams.height = -2;
        }
        this.backgroundImage.setLayoutParams(layoutParams);
    }

    @Override
    public void setupViews(Context context) {
        // Inflates the content layout into this view and keeps its root for the two lookups below.
        this.contentView = ViewHelper.inflateView(context, ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 13)), this);
        this.videoTexture = (TextureVideoView) ViewHelper.findViewAndTag(this.contentView, ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 195)), ClickAreaType.TYPE_VIDEO);
        this.backgroundImage = (ImageView) ViewHelper.findViewAndTag(this.contentView, ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 202)), ClickAreaType.TYPE_PICTURE);
        // Both click handlers read the listener only when a click happens.
        // setTemplateVideoListener may therefore be called after setup, and clicks are dropped
        // while no listener is set.
        ClickHelper.setOnClickListener(this.backgroundImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TemplateVideoView.this.listener != null) {
                    TemplateVideoView.this.listener.onVideoClick(view);
                }
            }
        });
        ClickHelper.setOnClickListener(this.videoTexture, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TemplateVideoView.this.listener != null) {
                    TemplateVideoView.this.listener.onVideoClick(view);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return this.backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return this.videoTexture;
    }

    public void setTemplateVideoListener(VideoActionListener videoActionListener) {
        // Replaces any earlier listener; passing null stops both click and mute callbacks.
        this.listener = videoActionListener;
    }
}
