/*
 * Builds a banner ad overlay whose background, title and media areas are placed from a JSON
 * template taken from TemplateSettings. initViews creates the views and binds their ids to a
 * FeedAdContainer.AdCallback. canShow relies on those fields, reads the template, sizes this view
 * to the box that holds all three rectangles and offsets each child inside it. It then adds the
 * action row and registers the children in childViews. showBitmap and attachView put the ad
 * content into the media container.
 */
package ads.nativead.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zf.wkxns.mi.R;

import app.base.util.text.codec.ByteStringDecoder;
import app.base.util.text.codec.StringDecoder;
import ui.overlay.AdController;
import ui.overlay.FeedAdContainer;
import ui.overlay.banner.BaseOverlayView;
import app.config.loader.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overlay with three absolutely placed children (background, title, media) inside one FrameLayout
 * wrapper.
 */
public class NativeBannerView extends BaseOverlayView {

    /**
     * Holder created in initViews for the media container, background and title views.
     */
    public FrameLayout wrapper;
    public TextView titleView;
    /**
     * Media area; it receives the bitmap or custom view and also hosts actionLayout at its
     * bottom-right corner.
     */
    public FrameLayout imageContainer;
    /**
     * Horizontal row that canShow fills through setupActionLayout.
     */
    public LinearLayout actionLayout;
    public View backgroundView;

    @Override
    public String getPlacement() {
        return ByteStringDecoder.decode(new byte[]{}, 246);
    }


    public NativeBannerView(Context context, AdController controller) {
        super(context,controller);
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 185) + controller);
    }

    @Override
    public boolean canShow() {

        try {
            String rawBannerInfo = TemplateSettings.getConfig(StringDecoder.decode(new byte[]{}, 83));
            // A JSONException here or in the lookups below skips straight to the catch, leaving
            // all template layout unset.
            JSONObject bannerJson = new JSONObject(rawBannerInfo);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 26), ByteStringDecoder.decode(new byte[]{}, 80)+rawBannerInfo);
            JSONObject modelJson = bannerJson.optJSONObject(ByteStringDecoder.decode(new byte[]{}, 9));
            JSONArray widgetArrays = bannerJson.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 73));

            // The layout is applied only when there is a model object and at least one widget:
            // widget 0 describes the background and widget 1, if present, the title.
            if (widgetArrays != null && widgetArrays.length() > 0 && modelJson != null) {

                JSONObject bg = widgetArrays.optJSONObject(0);


                JSONObject title = null;
                if (widgetArrays.length() > 1) {
                    title = widgetArrays.optJSONObject(1);
                    if (title != null) {
                        String titleColor = title.optString(StringDecoder.decode(new byte[]{}, 97));
                        // The colour is applied only when the string is non-empty and contains the
                        // marker from StringDecoder; Color.parseColor throws
                        // IllegalArgumentException on a bad format, which the JSONException
                        // handler does not catch.
                        if (!TextUtils.isEmpty(titleColor) && titleColor.contains(StringDecoder.decode(new byte[]{}, 46))) {
                            titleView.setBackgroundColor(Color.parseColor(titleColor));
                        }
                    }
                }

                String bgColor = bg.optString(ByteStringDecoder.decode(new byte[]{}, 100));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(ByteStringDecoder.decode(new byte[]{}, 96))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }


                // optInt yields 0 for an absent or non-numeric key, so a missing field places or
                // sizes that rectangle at zero.
                int bgLeft = bg.optInt(StringDecoder.decode(new byte[]{}, 143));
                int bgTop = bg.optInt(ByteStringDecoder.decode(new byte[]{}, 58));
                int bgWidth = bg.optInt(ByteStringDecoder.decode(new byte[]{}, 173));
                int bgHeight = bg.optInt(ByteStringDecoder.decode(new byte[]{}, 96));

                int bgRight = bgLeft + bgWidth;
                int bgBottom = bgTop + bgHeight;

                // Without a title widget the title rectangle copies the background one, so it adds
                // nothing to the bounding box and the title view covers the background exactly.
                int titleLeft = bgLeft;
                int titleRight = bgRight;
                int titleTop = bgTop;
                int titleBottom = bgBottom;
                int titleWidth = bgWidth;
                int titleHeight = bgHeight;
                if (title != null) {
                    titleLeft = title.optInt(ByteStringDecoder.decode(new byte[]{}, 1));
                    titleTop = title.optInt(ByteStringDecoder.decode(new byte[]{}, 62));
                    titleWidth = title.optInt(StringDecoder.decode(new byte[]{}, 242));
                    titleHeight = title.optInt(StringDecoder.decode(new byte[]{}, 97));
                    titleRight = titleLeft + titleWidth;
                    titleBottom = titleTop + titleHeight;
                }

                int modelLeft = modelJson.optInt(StringDecoder.decode(new byte[]{}, 25));
                int modelTop = modelJson.optInt(StringDecoder.decode(new byte[]{}, 185));
                int modelWidth = modelJson.optInt(ByteStringDecoder.decode(new byte[]{}, 192));
                int modelHeight = modelJson.optInt(StringDecoder.decode(new byte[]{}, 133));
                int modelRight = modelLeft + modelWidth;
                int modelBottom = modelTop + modelHeight;

                // Bounding box of the background, title and media rectangles
                int rootLeft = Math.min(Math.min(bgLeft,titleLeft), modelLeft);
                int rootRight = Math.max(Math.max(bgRight, titleRight), modelRight);
                int rootTop = Math.min(Math.min(bgTop, titleTop), modelTop);
                int rootBottom = Math.max(Math.max(bgBottom, titleBottom), modelBottom);
                // With background (10,20,100x50), title (0,30,50x20) and model (30,40,200x100),
                // the root spans left 0, top 20, right 230, bottom 140, giving 230x120.
                int rootWidth = rootRight - rootLeft;
                int rootHeight = rootBottom - rootTop;

                // This view is placed in its parent at the bounding box origin by top and left
                // margins, so template coordinates are read as offsets within that parent.
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(rootWidth, rootHeight);
                ((FrameLayout.LayoutParams) layoutParams).topMargin = rootTop;
                ((FrameLayout.LayoutParams) layoutParams).leftMargin = rootLeft;
                setLayoutParams(layoutParams);

                ViewGroup.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                ((FrameLayout.LayoutParams) bgLayoutParams).topMargin = bgTop - rootTop;
                ((FrameLayout.LayoutParams) bgLayoutParams).leftMargin = bgLeft - rootLeft;
                backgroundView.setLayoutParams(bgLayoutParams);

                ViewGroup.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                ((FrameLayout.LayoutParams) titleLayoutParams).topMargin = titleTop - rootTop;
                ((FrameLayout.LayoutParams) titleLayoutParams).leftMargin = titleLeft - rootLeft;
                titleView.setLayoutParams(titleLayoutParams);

                ViewGroup.LayoutParams modelLayoutParams = new FrameLayout.LayoutParams(modelWidth, modelHeight);
                ((FrameLayout.LayoutParams) modelLayoutParams).topMargin = modelTop - rootTop;
                ((FrameLayout.LayoutParams) modelLayoutParams).leftMargin = modelLeft - rootLeft;
                imageContainer.setLayoutParams(modelLayoutParams);




            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action row is pinned to the bottom-right of the media container with wrap-content
        // size. This runs after the try block, so it happens whether or not the template parsed.
        ViewGroup.LayoutParams actionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) actionParams).gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(actionLayout, actionParams);
        setupActionLayout(actionLayout);
        // Registers the three child views in the base class's childViews list.
        childViews.add(backgroundView);
        childViews.add(imageContainer);
        childViews.add(titleView);

        return true;
    }


    @Override
    public void showBitmap(Bitmap bitmap) {
        // The image fills the media container and keeps its aspect ratio via FIT_CENTER. Each call
        // adds another ImageView with the same id.
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setId(R.id.s68);
        img.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imgFlParams = new FrameLayout.LayoutParams(-1,-1);
        imgFlParams.gravity = Gravity.CENTER;
        imageContainer.addView(img, imgFlParams);
    }

    @Override
    public void attachView(View customView) {
        // A custom view is centred and stretched to fill the media container, in the same way as a
        // bitmap.
        FrameLayout.LayoutParams customLayoutParams = new FrameLayout.LayoutParams(-1,-1);
        customLayoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(customView, customLayoutParams);
    }

    @Override
    public void initViews() {
        imageContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        wrapper = new FrameLayout(getContext());
        actionLayout = new LinearLayout(getContext());
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout draws later children on top, so the background view is drawn over the media
        // container and the title over both; both start transparent.
        wrapper.addView(imageContainer);
        wrapper.addView(backgroundView);
        wrapper.addView(titleView);
        ViewGroup.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(wrapper,flParams);
        imageContainer.setId(R.id.ln0);
        backgroundView.setId(R.id.sxd);
        titleView.setId(R.id.rcp);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        actionLayout.setId(R.id.g6q);
        // The callback binds the title, content and footer ids on the wrapper and is stored in the
        // base class's callback field.
        FeedAdContainer.AdCallback tmp = new FeedAdContainer.AdCallback(wrapper);
        tmp.bindTitle(R.id.rcp);
        tmp.bindContent(R.id.ln0);
        tmp.bindFooter(R.id.g6q);
        callback = tmp;
    }

}
