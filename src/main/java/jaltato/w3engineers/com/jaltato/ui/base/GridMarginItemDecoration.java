package jaltato.w3engineers.com.jaltato.ui.base;

/**
 * The same margins, for a grid.
 */
public class GridMarginItemDecoration extends LinearHorizontalMarginItemDecoration {

    public GridMarginItemDecoration(int top, int bottom, int left, int right) {
        super(top, bottom, left, right);
    }
}
