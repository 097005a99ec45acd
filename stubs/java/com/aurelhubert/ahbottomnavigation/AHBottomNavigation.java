// Stand-in for AHBottomNavigation's bottom bar: one tab (icon over title) per item, the selected
// one drawn in the accent colour; a tap selects the tab and tells the listener its position.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHBottomNavigation extends LinearLayout {

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private OnTabSelectedListener listener;
    private int accentColor = Color.BLACK;
    private int current;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void addItem(Drawable icon, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, pad, 0, pad);
        ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(icon == null ? null : icon.mutate());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        tab.addView(iconView);
        tab.addView(titleView);
        final int position = getChildCount();
        tab.setOnClickListener(v -> {
            boolean wasSelected = position == current;
            current = position;
            refresh();
            // The listener's return value is ignored and the tab is selected before the call,
            // unlike the library, where a false return from onTabSelected leaves the previous tab
            // selected.
            if (listener != null) {
                listener.onTabSelected(position, wasSelected);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        refresh();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Hidden = slid down out of sight (not setVisibility). */
    public boolean isHidden() {
        return getTranslationY() > 0;
    }

    public void restoreBottomNavigation() {
        setTranslationY(0);
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) getChildAt(i);
            int color = i == current ? accentColor : Color.GRAY;
            ((ImageView) tab.getChildAt(0)).setColorFilter(color);
            ((TextView) tab.getChildAt(1)).setTextColor(color);
        }
    }
}
