/*
 * A blank view sized to the status bar. It asks to lay out behind the status bar, records the top
 * system inset when insets are applied, then measures itself at the parent's width and that
 * recorded height.
 */
package jaltato.w3engineers.com.jaltato.helpers.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.Nullable;

public class BaseStatusBar extends View {

    private int mStatusBarHeight;

    public BaseStatusBar(Context context) {
        this(context, null);
    }

    public BaseStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar's real height, as the insets give it
            mStatusBarHeight = insets.getSystemWindowInsetTop();
            // Returning consumed insets stops them from being passed on to later views.
            return insets.consumeSystemWindowInsets();
        } else {
            return insets;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 0 until insets arrive, and below Lollipop it stays 0, so the view takes no
        // vertical space there.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mStatusBarHeight);
    }
}
