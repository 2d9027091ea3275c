/*
 * Converts the toolbar and tab height dimension resources to whole pixel counts, dropping any
 * fractional part through the int cast.
 */
package com.alvivex.it.uis.behavior;

import android.content.Context;

import com.alvivex.it.R;

public class Utils {
    public static int getToolbarHeight(Context context) {
        return (int) context.getResources().getDimension(R.dimen.action_bar_height);
    }

    public static int getTabsHeight(Context context) {
        return (int) context.getResources().getDimension(R.dimen.main_tab_height);
    }
}
