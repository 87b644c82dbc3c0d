/*
 * Wraps the view a native ad is drawn into, so the ad holder's register callbacks receive it. The
 * nested AdCallback subclass also records the resource ids of the ad's parts inside that view.
 * Each bind method overwrites one id field, except bindView, which appends to viewIds, so repeated
 * calls collect several ids, duplicates included.
 */
package ui.overlay;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The view a native ad is drawn in, handed to the holder's register callbacks.
 */
public class FeedAdContainer {
    /**
     * Set once in the constructor and stored as given; nothing here checks it for null.
     */
    private final View container;

    public FeedAdContainer(View container) {
        this.container = container;
    }

    public View getContainer() {
        return container;
    }

    /** Binds the ids of the ad's parts inside the container's view. */
    public static class AdCallback extends FeedAdContainer {
        /**
         * Each id field stays 0 until its bind method is called, and a second bind replaces the
         * earlier value.
         */
        public int contentId;
        public int titleId;
        public int descriptionId;
        public int actionId;
        public int footerId;
        public int imageId;
        /**
         * The list itself is final and is never replaced; it only grows through bindView.
         */
        public final List<Integer> viewIds = new ArrayList<>();

        public AdCallback(View root) {
            super(root);
        }

        public void bindContent(int id) {
            contentId = id;
        }

        public void bindTitle(int id) {
            titleId = id;
        }

        public void bindDescription(int id) {
            descriptionId = id;
        }

        public void bindAction(int id) {
            actionId = id;
        }

        public void bindFooter(int id) {
            footerId = id;
        }

        public void bindImage(int id) {
            imageId = id;
        }

        public void bindView(int id) {
            viewIds.add(id);
        }
    }
}
