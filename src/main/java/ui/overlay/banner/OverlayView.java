package ui.overlay.banner;

import ad.manager.ActivityHost;

/**
 * 可叠加在 Activity 上的标准广告视图接口。
 * <p>
 * 定义了广告视图的生命周期方法，包括显示广告、释放资源、设置回调等。
 * </p>
 *
 * @see BaseOverlayView
 */
public interface OverlayView {

    /**
     * 展示广告视图。
     *
     * @param activity 宿主 Activity
     */
    void showAd(ActivityHost activity);

    /**
     * 释放广告视图相关资源。
     */
    void release();


    /**
     * 处理广告视图点击。
     */
    void onClick();

    /**
     * 设置广告关闭监听器。
     * <p>
     * 当广告被关闭时，将回调此监听器。
     * </p>
     *
     * @param closeListener 关闭监听器
     */
    void setCloseListener(CloseListener closeListener);
}
