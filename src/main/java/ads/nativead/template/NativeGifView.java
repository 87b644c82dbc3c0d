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
import app.sdk.ads.manager.ViewRegistry;
import app.sdk.ads.nativead.AdController;
import app.sdk.ads.nativead.binder.AdCallback;
import ui.overlay.banner.BaseAdView;
import app.sdk.common.util.display.DensityUtils;

public class NativeGifView extends BaseAdView {

    public int savedWidth;
    public ImageView gifView;
    public View rootView;
    public AspectRatioLayout contentLayout;
    public ImageView logoView;


    @Override
    public String getTemplateName() {
        return ByteStringDecoder.decode(new byte[]{}, 86);
    }

    public NativeGifView(Context context, AdController controller) {
        super(context, controller);
    }

    @Override
    public void addContentView(View customView) {
        contentLayout.addView(customView, new FrameLayout.LayoutParams(-1,-1));
    }

    @Override
    public void addImage(Bitmap bitmap) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);
        contentLayout.addView(img, new FrameLayout.LayoutParams(-2,-1));
    }

    @Override
    public void restoreWidth() {
        ViewGroup hostGroup = ViewRegistry.getInstance().findViewGroup(ByteStringDecoder.decode(new byte[]{}, 136));
        if (hostGroup != null && savedWidth > 0) {
            ViewGroup.LayoutParams params = hostGroup.getLayoutParams();
            params.width = savedWidth;
            hostGroup.setLayoutParams(params);
        }
        super.restoreWidth();
    }

    @Override
    public boolean applyLayoutSize() {
        int gifHeight;
        int adMode = TemplateSettings.getMode();
        int logoWidth = DensityUtils.dp2px(getContext(), 50);
        ViewGroup.LayoutParams logoParams = logoView.getLayoutParams();
        switch (adMode) {
            case 7:
                logoWidth = DensityUtils.dp2px(getContext(), 80);
                logoParams.height = logoWidth / 4;
                logoView.setLayoutParams(logoParams);
                break;
            case 8:
                logoWidth = DensityUtils.dp2px(getContext(), 100);
                logoParams.height = logoWidth / 5;
                logoView.setLayoutParams(logoParams);
                break;
        }
        gifHeight = logoWidth;
        logoWidth = gifHeight * 6;

        ViewGroup.LayoutParams viewGroup = new FrameLayout.LayoutParams(logoWidth, gifHeight);
        ((FrameLayout.LayoutParams) viewGroup).gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(viewGroup);




        //设置GIF的高和宽
        ViewGroup.LayoutParams gifParams = gifView.getLayoutParams();
        gifParams.width = logoWidth;
        gifParams.height = gifHeight;
        gifView.setLayoutParams(gifParams);

        ViewGroup hostGroup = ViewRegistry.getInstance().findViewGroup(ByteStringDecoder.decode(new byte[]{}, 173));

        if (hostGroup != null) {
            ViewGroup.LayoutParams layoutParams = hostGroup.getLayoutParams();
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
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.don, null);
        addView(rootView);
        contentLayout = rootView.findViewById(R.id.ln0);
        logoView = rootView.findViewById(R.id.pg1);
        LinearLayout actionLayout = rootView.findViewById(R.id.g6q);
        gifView = rootView.findViewById(R.id.lme);
        AdCallback tmp = new AdCallback(rootView);
        tmp.setMediaViewId(R.id.ln0);
        tmp.setActionViewId(R.id.g6q);
        viewBinder = tmp;
        contentLayout.setAspectRatio(1.6f);
        contentLayout.setMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);

        setupActionLayout(actionLayout);

        clickViews.add(rootView);
        clickViews.add(contentLayout);

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreWidth();
            }
        });
    }

}
