/*
 * Looks up the name, price and description views by id in the bound source and stores them in the
 * holder's fields; unbind sets the three fields back to null.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

/**
 * Binds each MenuListAdapter.ViewHolder field to its view in item_list_menu.
 */
public class MenuListAdapter$ViewHolder$$ViewBinder<T extends MenuListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the source has no view with this id, naming the field in
        // its message, so binding stops here.
        view = finder.findRequiredView(source, R.id.text_name_menu_list_item, "field 'text_name_menu_list_item'");
        target.text_name_menu_list_item = finder.castView(view, R.id.text_name_menu_list_item, "field 'text_name_menu_list_item'");
        view = finder.findRequiredView(source, R.id.text_price_menu_list_item, "field 'text_price_menu_list_item'");
        target.text_price_menu_list_item = finder.castView(view, R.id.text_price_menu_list_item, "field 'text_price_menu_list_item'");
        view = finder.findRequiredView(source, R.id.text_description_menu_list_item, "field 'text_description_menu_list_item'");
        target.text_description_menu_list_item = finder.castView(view, R.id.text_description_menu_list_item, "field 'text_description_menu_list_item'");
    }

    /**
     * Drops the holder's references to the views, so it keeps none after unbinding.
     */
    @Override public void unbind(T target) {
        target.text_name_menu_list_item = null;
        target.text_price_menu_list_item = null;
        target.text_description_menu_list_item = null;
    }
}
