/*
 * A mutable holder of numeric ad details, passed to AdTracker.buildAdAction to become action
 * parameters.
 */
package ad.tracking;

public class AdParams {
    public int count;
    public int adType;
    public int rowIndex;
    public int width;
    public int duration;
    public int height;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
}
