package jaltato.w3engineers.com.jaltato.ui.base;

/**
 * The same margins, for a vertical list.
 */
public class LinearVerticalMarginItemDecoration extends LinearHorizontalMarginItemDecoration {

    public LinearVerticalMarginItemDecoration(int top, int bottom, int left, int right) {
        super(top, bottom, left, right);
    }
}
