/*
 * Lays the ad's images side by side in a row inside the media frame. The first bitmap passed in
 * creates the row and starts loading the second and third image URLs; each loaded image is added
 * to the same row.
 */
package ads.nativead.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import app.imagecache.BitmapCache;
import ui.overlay.AdController;

import java.util.List;

/**
 * The native grid ad: the ad's images (up to three) side by side in the media area.
 */
public class NativeAdGridView extends NativeAdDefaultView {
    public LinearLayout gridView;

    public NativeAdGridView(Context context, AdController controller) {
        super(context, controller);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // Only the first call builds the row and starts the loads; later calls, including the ones
        // made by the load callbacks, only append an image.
        if (gridView == null) {
            gridView = new LinearLayout(getContext());
            mediaView.addView(gridView, -1, -1);
            List<String> urls = adController.getImageUrls();
            // Index 0 is skipped because the bitmap passed in is taken as the first image. With 5
            // URLs, i runs over 1 and 2, so the row holds at most three images.
            for (int i = 1; urls != null && i < Math.min(3, urls.size()); i++) {
                loadImage(urls.get(i), new BitmapCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap image) {
                        // A result that comes back after adSession is cleared, or with no image,
                        // is dropped.
                        if (adSession != null && image != null) {
                            showBitmap(image);
                        }
                    }

                    @Override
                    public void onFailure(String url, String mess) {
                    }
                });
            }
        }
        // Width 0 with weight 1 gives every image an equal share of the row's width.
        gridView.addView(createImageView(getContext(), bitmap), new LinearLayout.LayoutParams(0, -1, 1));
    }
}
