package app.config.loader;

/** 描述: 屏幕尺寸 */
public class ScreenSize {

    /**
     * 描述: 构造函数
     * @param screenSizeWidth 宽度
     * @param screenSizeHeight 高度
     */
    public ScreenSize(int screenSizeWidth, int screenSizeHeight) {
        this.width = screenSizeWidth;
        this.height = screenSizeHeight;
    }

    /** 描述: 宽度 */
    public int width;

    /** 描述: 高度 */
    public int height;

    /**
     * 描述: 获得宽度
     * @return 宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 描述: 获得高度
     * @return 高度
     */
    public int getHeight() {
        return height;
    }
}
