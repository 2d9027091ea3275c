/*
 * Feeds a list with a place's menu rows: each row shows a Menu's name, price and, when there is
 * one, its description. Rows are inflated once and reused, with a ButterKnife-bound ViewHolder
 * kept as each row's tag, so a recycled row skips the view lookups. setMenuList swaps the backing
 * list and redraws, and getCount, getItem and getView all read that same list.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list adapter for a place's menu: name, price and description of each item.
 */
public class MenuListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mInflater;
    /**
     * Starts empty, so the list shows no rows until setMenuList is called.
     */
    List<Menu> menuList = new ArrayList<>();

    static class ViewHolder {
        @Bind(R.id.text_name_menu_list_item) TextView text_name_menu_list_item;
        @Bind(R.id.text_price_menu_list_item) TextView text_price_menu_list_item;
        @Bind(R.id.text_description_menu_list_item) TextView text_description_menu_list_item;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    public MenuListAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Menu getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item that moves in the list gets a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to reuse; a reused row already carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            // Passing parent with attachToRoot false sizes the row by the parent's layout params
            // without adding it to the parent.
            convertView = mInflater.inflate(R.layout.item_list_menu, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Menu menu = getItem(position);

        viewHolder.text_name_menu_list_item.setText(menu.getName());
        viewHolder.text_price_menu_list_item.setText(menu.getPrice());
        // A menu item without a description shows no empty line.
        if (menu.getDescription() != null && !menu.getDescription().isEmpty()) {
            // VISIBLE is set again because a recycled row may have been hidden for an earlier
            // item.
            viewHolder.text_description_menu_list_item.setVisibility(View.VISIBLE);
            viewHolder.text_description_menu_list_item.setText(menu.getDescription());
        } else {
            viewHolder.text_description_menu_list_item.setVisibility(View.GONE);
        }

        return convertView;
    }
}
