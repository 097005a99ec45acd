/*
 * Holds one entry of the color strip, either a color code or a color resource id, plus the picked
 * flag that ColorAdapter sets on taps.
 */
package jaltato.w3engineers.com.jaltato.ui.category;

/**
 * equals is not overridden, so list methods such as indexOf match only the same instance.
 */
public class SelectiveColor {

    private int mColorResourceId;
    private boolean mIsPicked;
    private String colorCode;

    public String getColorCode() {
        return colorCode;
    }

    public SelectiveColor(String colorCode) {
        this.colorCode = colorCode;
    }

    public SelectiveColor(int colorResourceId) {
        mColorResourceId = colorResourceId;
        mIsPicked = false;
    }

    public SelectiveColor(int colorResourceId, boolean isPicked) {
        mColorResourceId = colorResourceId;
        mIsPicked = isPicked;
    }

    public int getColorResourceId() {
        return mColorResourceId;
    }

    public void setColorResourceId(int colorResourceId) {
        mColorResourceId = colorResourceId;
    }

    public boolean isPicked() {
        return mIsPicked;
    }

    public void setPicked(boolean picked) {
        mIsPicked = picked;
    }
}
