/*
 * One tab of the main screen, showing an icon and a label picked by a tab type key. It remembers
 * an on/off pair of icons so that setTabSelected can swap the icon and recolor the label. Only the
 * constructor that takes a tab type inflates the layout, so setTabSelected needs an instance built
 * that way.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivex.it.R;

public class MainTab extends LinearLayout {

    /**
     * These keys are passed as tabType and compared with equals in the constructor.
     */
    public static String TAB_NEWS_FEED = "TAB_NEWS_FEED";
    public static String TAB_NEARBY = "TAB_NEARBY";
    public static String TAB_PROFILE = "TAB_PROFILE";

    /**
     * Drawable ids for the selected and unselected states; they stay 0 when the tab type matches
     * no key.
     */
    int imageResIdOn;
    int imageResIdOff;

    ImageView img_tab;
    TextView text_tab;

    public MainTab(Context context) {
        super(context);
    }

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainTab(Context context, String tabType) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.tab_main, this, true);

        img_tab = (ImageView) findViewById(R.id.img_tab);
        text_tab = (TextView) findViewById(R.id.text_tab);

        // A tabType matching no key leaves the layout defaults and both ids at 0; a null tabType
        // throws NullPointerException.
        if (tabType.equals(TAB_NEWS_FEED)) {
            imageResIdOn = R.drawable.main_tab_news_feed_on;
            imageResIdOff = R.drawable.main_tab_news_feed_off;
            // Every tab starts in the unselected look.
            img_tab.setImageResource(imageResIdOff);
            text_tab.setText(getResources().getString(R.string.main_tab_news_feed));
        } else if (tabType.equals(TAB_NEARBY)) {
            imageResIdOn = R.drawable.main_tab_nearby_on;
            imageResIdOff = R.drawable.main_tab_nearby_off;
            img_tab.setImageResource(imageResIdOff);
            text_tab.setText(getResources().getString(R.string.main_tab_nearby));
        } else if (tabType.equals(TAB_PROFILE)) {
            imageResIdOn = R.drawable.main_tab_profile_on;
            imageResIdOff = R.drawable.main_tab_profile_off;
            img_tab.setImageResource(imageResIdOff);
            text_tab.setText(getResources().getString(R.string.main_tab_profile));
        }
    }

    /**
     * true shows the on icon with a main_red label; false shows the off icon with a wp_gray_120
     * label.
     */
    public void setTabSelected(boolean flag) {
        if (flag) {
            img_tab.setImageResource(imageResIdOn);
            text_tab.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            img_tab.setImageResource(imageResIdOff);
            text_tab.setTextColor(getResources().getColor(R.color.wp_gray_120));
        }
    }

}
