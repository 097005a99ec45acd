// Stand-in for AHBottomNavigation's menu adapter: reads a menu resource and adds one tab per item.
package com.aurelhubert.ahbottomnavigation;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class AHBottomNavigationAdapter {

    private final Menu menu;

    public AHBottomNavigationAdapter(Activity activity, int menuRes) {
        menu = new PopupMenu(activity, new View(activity)).getMenu();
        activity.getMenuInflater().inflate(menuRes, menu);
    }

    /** colors: one per tab in the library's coloured mode; unused here (the accent colour marks the selected tab). */
    public void setupWithBottomNavigation(AHBottomNavigation navigation, int[] colors) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            navigation.addItem(item.getIcon(), item.getTitle());
        }
    }
}
