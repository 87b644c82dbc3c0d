package ui.overlay.banner;

/**
 * 广告关闭监听器接口。
 * <p>
 * 在广告视图释放时回调，通知外部广告已关闭。
 * </p>
 *
 * @see OverlayView#setCloseListener(CloseListener)
 */
public interface CloseListener {

    /**
     * 广告关闭回调。
     * <p>
     * 在广告视图释放资源时触发。
     * </p>
     */
    void onClose();
}
