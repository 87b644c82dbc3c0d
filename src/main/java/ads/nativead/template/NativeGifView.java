/*
 * Shows a fixed-ratio GIF strip with an ad content area whose size depends on
 * TemplateSettings.getMode. initViews inflates the layout, binds content and footer to a
 * FeedAdContainer.AdCallback, loads the GIF drawable with Glide and makes the logo close the
 * overlay. canShow sizes this view and the GIF, and widens a host layout from AdManager when the
 * strip is wider than it. release puts back the host width saved by canShow before calling the
 * base release.
 */
package ads.nativead.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.renvivel.AspectRatioLayout;
import com.zf.wkxns.mi.R;

import app.base.util.text.codec.ByteStringDecoder;
import ad.manager.sdk.core.AdManager;
import ui.overlay.AdController;
import ui.overlay.FeedAdContainer;
import ui.overlay.banner.BaseOverlayView;
import app.ads.util.reflect.DeviceInfo;

public class NativeGifView extends BaseOverlayView {

    /**
     * Host layout width saved by canShow before widening; 0 means nothing was saved, so release
     * leaves the host alone.
     */
    public int savedWidth;
    public ImageView gifView;
    public View rootView;
    public AspectRatioLayout contentLayout;
    public ImageView logoView;


    @Override
    public String getPlacement() {
        return ByteStringDecoder.decode(new byte[]{}, 86);
    }

    public NativeGifView(Context context, AdController controller) {
        super(context, controller);
    }

    @Override
    public void attachView(View customView) {
        // The custom view fills the aspect-ratio content area.
        contentLayout.addView(customView, new FrameLayout.LayoutParams(-1,-1));
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);
        // -2,-1 is wrap-content width and match-parent height, so the bitmap takes the area's
        // height and its own width.
        contentLayout.addView(img, new FrameLayout.LayoutParams(-2,-1));
    }

    @Override
    public void release() {
        ViewGroup hostGroup = AdManager.getInstance().getViewLayout(ByteStringDecoder.decode(new byte[]{}, 136));
        // Restores the saved width only when a host exists and canShow recorded one.
        if (hostGroup != null && savedWidth != 0) {
            ViewGroup.LayoutParams params = hostGroup.getLayoutParams();
            params.width = savedWidth;
            hostGroup.setLayoutParams(params);
        }
        super.release();
    }

    @Override
    public boolean canShow() {
        int gifHeight;
        int adMode = TemplateSettings.getMode();
        // The height in pixels starts at 50dp. Modes 7 and 8 raise it to 80dp or 100dp and set the
        // logo height to a quarter or a fifth of that, which is 20dp in both cases. Other modes
        // leave the logo params unchanged.
        int logoWidth = DeviceInfo.dpToPx(getContext(), 50);
        ViewGroup.LayoutParams logoParams = logoView.getLayoutParams();
        switch (adMode) {
            case 7:
                logoWidth = DeviceInfo.dpToPx(getContext(), 80);
                logoParams.height = logoWidth / 4;
                logoView.setLayoutParams(logoParams);
                break;
            case 8:
                logoWidth = DeviceInfo.dpToPx(getContext(), 100);
                logoParams.height = logoWidth / 5;
                logoView.setLayoutParams(logoParams);
                break;
        }
        // The strip is always six times as wide as it is high; mode 7 on a density-2 screen gives
        // 160px by 960px.
        gifHeight = logoWidth;
        logoWidth = gifHeight * 6;

        // This view and the GIF both take that size, centred horizontally in the parent.
        ViewGroup.LayoutParams viewGroup = new FrameLayout.LayoutParams(logoWidth, gifHeight);
        ((FrameLayout.LayoutParams) viewGroup).gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(viewGroup);




        //设置GIF的高和宽
        ViewGroup.LayoutParams gifParams = gifView.getLayoutParams();
        gifParams.width = logoWidth;
        gifParams.height = gifHeight;
        gifView.setLayoutParams(gifParams);

        ViewGroup hostGroup = AdManager.getInstance().getViewLayout(ByteStringDecoder.decode(new byte[]{}, 173));

        if (hostGroup != null) {
            ViewGroup.LayoutParams layoutParams = hostGroup.getLayoutParams();
            // The host is widened only if it is narrower than the strip. A negative MATCH_PARENT
            // or WRAP_CONTENT width always compares smaller, so it is saved and replaced by a
            // pixel width.
            if (logoWidth > layoutParams.width) {
                savedWidth = layoutParams.width;
                layoutParams.width = logoWidth;
                hostGroup.setLayoutParams(layoutParams);
            }

        }
        return true;
    }

    @Override
    public void initViews() {
        // The inflated root is added to this view and registered in childViews; canShow needs
        // logoView and gifView from here.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.don, null);
        addView(rootView);
        contentLayout = rootView.findViewById(R.id.ln0);
        logoView = rootView.findViewById(R.id.pg1);
        LinearLayout actionLayout = rootView.findViewById(R.id.g6q);
        gifView = rootView.findViewById(R.id.lme);
        FeedAdContainer.AdCallback tmp = new FeedAdContainer.AdCallback(rootView);
        tmp.bindContent(R.id.ln0);
        tmp.bindFooter(R.id.g6q);
        callback = tmp;
        // The content area keeps a 1.6 width-to-height ratio.
        contentLayout.setAspectRatio(1.6f);
        contentLayout.setMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);

        setupActionLayout(actionLayout);

        childViews.add(rootView);
        childViews.add(contentLayout);

        // Tapping the logo calls release, which restores the host width before the base release.
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                release();
            }
        });
    }

}
