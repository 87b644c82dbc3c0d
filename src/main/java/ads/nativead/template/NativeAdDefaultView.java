/*
 * Builds the plain native ad overlay from one inflated layout. initViews fills the title,
 * description and action texts from the AdController and makes the close button release the
 * overlay. It also registers the layout's views three ways: through a FeedAdContainer.AdCallback
 * binder, through the inherited childViews list and through bindActionView. canShow sets a
 * full-width, content-height, centred layout and always allows the show. Each ad bitmap, or a
 * ready view from the ad, goes into the media frame and fills it; subclasses change the layout
 * resource, the gravity or how bitmaps are placed.
 */
package ads.nativead.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zf.wkxns.mi.R;

import ui.overlay.AdController;
import ui.overlay.FeedAdContainer;
import ui.overlay.banner.BaseOverlayView;

/**
 * The plain native ad over the game: media, title, description, call to action and a close button, centred.
 */
public class NativeAdDefaultView extends BaseOverlayView {
    public FrameLayout mediaView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionView;

    public NativeAdDefaultView(Context context, AdController controller) {
        super(context, controller);
    }

    public int getLayoutId() {
        return R.layout.native_ad_default;
    }

    @Override
    public void initViews() {
        // Inflated with attachToRoot false, so root can be wired up first and then added by the
        // addView call at the end of this method.
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        mediaView = root.findViewById(R.id.native_ad_media);
        titleView = root.findViewById(R.id.native_ad_title);
        descriptionView = root.findViewById(R.id.native_ad_description);
        actionView = root.findViewById(R.id.native_ad_action);
        titleView.setText(adController.getTitle());
        descriptionView.setText(adController.getDescription());
        actionView.setText(adController.getActionText());
        root.findViewById(R.id.native_ad_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        // The binder maps the layout's ids to the ad's content, title, description and action
        // slots, and it becomes the inherited callback.
        FeedAdContainer.AdCallback binder = new FeedAdContainer.AdCallback(root);
        binder.bindContent(R.id.native_ad_media);
        binder.bindTitle(R.id.native_ad_title);
        binder.bindDescription(R.id.native_ad_description);
        binder.bindAction(R.id.native_ad_action);
        callback = binder;
        // Only the media and title views go into childViews; the action view is handed on
        // separately through bindActionView.
        childViews.add(mediaView);
        childViews.add(titleView);
        bindActionView(actionView);
        addView(root);
    }

    @Override
    public boolean canShow() {
        // The layout params are set on every canShow call, so subclasses that override canShow
        // pick their own gravity.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return true;
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // Width and height -1 are MATCH_PARENT, so the image fills the whole media frame.
        mediaView.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void attachView(View childView) {
        // The child view is centred and fills the media frame, the same as a bitmap.
        mediaView.addView(childView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
    }

    @Override
    public String getPlacement() {
        return adSession.getViewType();
    }
}
