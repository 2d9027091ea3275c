/*
 * Shows a place's menu items, which the caller passes as a parcelable list under KEY_MENU_LIST.
 * onCreate applies the Mint theme, inflates the layout, binds the views and attaches a
 * MenuListAdapter. The list reaches the adapter only when the extra exists; otherwise the screen
 * has no empty-list message.
 */
package com.alvivex.it.uis.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.uis.adapter.MenuListAdapter;
import com.alvivex.it.utils.Option;


public class PlaceMenuListActivity extends UserBehaviorActivity {
    String TAG = this.getClass().getName();

    public static String KEY_MENU_LIST = "KEY_MENU_LIST";

    @Bind(R.id.list_menu)
    ListView list_menu;

    MenuListAdapter menuListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the layout is inflated with its attributes.
        setTheme(R.style.AppThemeMint);
        setContentView(R.layout.activity_place_menu_list);

        ButterKnife.bind(this);

        menuListAdapter = new MenuListAdapter(this);
        list_menu.setAdapter(menuListAdapter);

        if (getIntent() != null && getIntent().getParcelableArrayListExtra(KEY_MENU_LIST) != null) {
            menuListAdapter.setMenuList(getIntent().getParcelableArrayListExtra(KEY_MENU_LIST));
        }
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    @OnClick(R.id.btn_back_menu_list)
    public void finishActivity() {
        this.finish();
    }
}
