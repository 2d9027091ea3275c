/*
 * Supplies paged coupon rows to a list widget. Callers replace or extend the list and set a
 * more-items flag, and getCount and getItem turn that into either one trailing loading row or a
 * single empty-state row. getView recycles row views through a ButterKnife-filled ViewHolder and
 * shows one of three row parts. Each row's use button moves between use, confirm or cancel, used,
 * and expired; confirming opens CouponUseConfirmDialog with this adapter and the coupon id.
 */
package com.alvivex.it.uis.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.Coupon;
import com.alvivex.it.uis.activity.GalleryPlacetagActivity;
import com.alvivex.it.uis.dialog.CouponUseConfirmDialog;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    String TAG = getClass().getName();

    Context context;
    LayoutInflater mInflater;

    /**
     * The list starts empty so counting and adding work before any set call. setCouponList stores
     * the caller's list object itself, so later addCouponList calls append into that same object.
     */
    List<Coupon> couponList = new ArrayList<>();
    /**
     * Fixed at construction; when false, each row hides its place section and skips loading place
     * data.
     */
    boolean showPlaceInfo = true;
    /**
     * Starts true, so a new adapter reports one loading row until setHaveMoreItem(false) is
     * called.
     */
    boolean haveMoreItem = true;

    public CouponListAdapter(Context context, boolean showPlaceInfo) {
        super();

        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.showPlaceInfo = showPlaceInfo;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    public void addCouponList(List<Coupon> couponList) {
        this.couponList.addAll(couponList);
        notifyDataSetChanged();
    }

    /**
     * Compares each coupon's uuid string with couponId and sets progress 1 on every match, with no
     * early exit; a redraw happens even with no match. getView renders progress 1 as the used
     * button unless the coupon has already expired.
     */
    public void setCouponUse(final String couponId) {
        for (Coupon coupon : couponList) {
            if (coupon.getUuid().toString().equals(couponId)) {
                coupon.setProgress(1);
            }
        }
        notifyDataSetChanged();
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setHaveMoreItem(boolean haveMoreItem) {
        this.haveMoreItem = haveMoreItem;
        notifyDataSetChanged();
    }

    public boolean isHaveMoreItem() {
        return haveMoreItem;
    }

    /**
     * Returns gainedAt of the last coupon in list order, or the current time in millis when the
     * list is empty.
     */
    public long getLastItemTime() {
        return couponList.size() > 0 ? couponList.get(couponList.size() - 1).getGainedAt() : System.currentTimeMillis();
    }

    /**
     * With haveMoreItem true there is always one row past the coupons, so 5 coupons give 6 rows.
     * With it false, an empty list still yields 1 row for the no-coupon message, while 5 coupons
     * give exactly 5.
     */
    @Override
    public int getCount() {
        return haveMoreItem ? couponList.size() + 1 : Math.max(1, couponList.size());
    }

    /**
     * Returns null for the extra row counted by getCount, which getView reads as the loading or
     * empty row.
     */
    @Override
    public Coupon getItem(int position) {
        return position < couponList.size() ? couponList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A view is inflated and its holder stored as the tag only on first use; later calls reuse
        // that holder. Every visibility, text and listener below must therefore be set on each
        // call, or a recycled row keeps the previous coupon's state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_coupon, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Coupon coupon = getItem(position);

        // Null means position equals couponList.size(). With more items to load only the loading
        // part shows; otherwise only the no-coupon part shows.
        if (coupon == null) {
            if (haveMoreItem) {
                /* Have no coupon object but have more item to load */
                holder.part_have_coupon.setVisibility(View.GONE);
                holder.part_have_no_coupon.setVisibility(View.GONE);
                holder.part_loading_coupon.setVisibility(View.VISIBLE);

            } else {
                /* Have no coupon object and Load completed */
                holder.part_have_coupon.setVisibility(View.GONE);
                holder.part_have_no_coupon.setVisibility(View.VISIBLE);
                holder.part_loading_coupon.setVisibility(View.GONE);
            }
        } else {
            /* Have coupon */
            holder.part_have_coupon.setVisibility(View.VISIBLE);
            holder.part_have_no_coupon.setVisibility(View.GONE);
            holder.part_loading_coupon.setVisibility(View.GONE);

            if (showPlaceInfo) {
                holder.part_place_info_coupon_list_item.setVisibility(View.VISIBLE);

                // The listener is recreated on each bind so it captures this position's coupon,
                // not the one a recycled view last showed.
                holder.btn_go_to_place_coupon_list_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryPlacetagActivity.start(context, coupon);
                    }
                });

                coupon.getPlacePhotoRequest().into(holder.img_place_profile_coupon_list_item);
                holder.text_place_name_coupon_list_item.setText(coupon.getPlaceName());
                if(coupon.getPlaceAddress() != null && !coupon.getPlaceAddress().isEmpty()) {
                    holder.text_place_address_coupon_list_item.setVisibility(View.VISIBLE);
                    holder.text_place_address_coupon_list_item.setText(coupon.getPlaceAddress());
                }else {
                    holder.text_place_address_coupon_list_item.setVisibility(View.GONE);
                }
                holder.text_expires_in_coupon_list_item.setText(DateTimeHelper.getRemainingDay(coupon.getExpiresIn()));
            } else {
                holder.part_place_info_coupon_list_item.setVisibility(View.GONE);
            }

            // The background alternates by position (0 red, 1 white, 2 red), and the coupon photo
            // is then loaded into the same view.
            if (position % 2 == 0) {
                holder.img_coupon_list_item.setBackgroundResource(R.drawable.coupon_default_red);
            } else {
                holder.img_coupon_list_item.setBackgroundResource(R.drawable.coupon_default_white);
            }
            coupon.getPhotoRequest(false).into(holder.img_coupon_list_item);

            holder.text_name_coupon_list_item.setText(coupon.getName());
            holder.text_reward_coupon_list_item.setText(coupon.getReward());
            holder.text_notice_coupon_list_item.setText("· " + coupon.getNotice());

            // getExpiresIn is compared with current epoch millis, and this check comes first, so
            // an expired coupon shows the gray expired label even when its progress is 1. Clearing
            // the listener keeps a recycled button from keeping an active handler.
            if (coupon.getExpiresIn() < System.currentTimeMillis()) {
                holder.btn_use_coupon_list_item.setVisibility(View.VISIBLE);
                holder.btn_use_confirm_coupon_list_item.setVisibility(View.GONE);
                holder.btn_use_cancel_coupon_list_item.setVisibility(View.GONE);
                holder.btn_use_coupon_list_item.setBackgroundResource(R.drawable.rounded_rectangle_gray_150);
                holder.btn_use_coupon_list_item.setTextColor(context.getResources().getColor(R.color.wp_white));
                holder.btn_use_coupon_list_item.setText("만료 됨");
                holder.btn_use_coupon_list_item.setOnClickListener(null);
            } else if (coupon.getProgress() == 1) {
                changeUserButtonOff(holder, coupon);
            } else {
                changeUserButtonOn(holder);
            }

            // Confirm and cancel handlers are rebound on every coupon row, including expired and
            // used ones, whose states keep both buttons hidden.
            holder.btn_use_confirm_coupon_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a fresh AlertDialog and hands the confirm view the dialog,
                    // this adapter and the coupon uuid as a string.
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    CouponUseConfirmDialog couponUseConfirmDialog
                            = new CouponUseConfirmDialog(context, alertDialog, CouponListAdapter.this
                            , coupon.getUuid().toString());
                    alertDialog.setView(couponUseConfirmDialog);
                    alertDialog.show();
                }
            });
            holder.btn_use_cancel_coupon_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only restores the active use button; no coupon data changes.
                    changeUserButtonOn(holder);
                }
            });
        }

        return convertView;
    }

    /**
     * Active state is a red outlined use button with confirm and cancel hidden. Clicking it
     * reveals confirm and cancel in place, but that step lives only in the views, so any
     * notifyDataSetChanged rebinds the row back to this state.
     */
    private void changeUserButtonOn(final ViewHolder holder) {
        holder.btn_use_coupon_list_item.setVisibility(View.VISIBLE);
        holder.btn_use_confirm_coupon_list_item.setVisibility(View.GONE);
        holder.btn_use_cancel_coupon_list_item.setVisibility(View.GONE);
        holder.btn_use_coupon_list_item.setBackgroundResource(R.drawable.rounded_rectangle_red_stroke);
        holder.btn_use_coupon_list_item.setTextColor(context.getResources().getColor(R.color.main_red));
        holder.btn_use_coupon_list_item.setText("쿠폰 사용하기");

        holder.btn_use_coupon_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btn_use_coupon_list_item.setVisibility(View.GONE);
                holder.btn_use_confirm_coupon_list_item.setVisibility(View.VISIBLE);
                holder.btn_use_cancel_coupon_list_item.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Used state is a gray button with the used label and no click listener.
     */
    private void changeUserButtonOff(final ViewHolder holder, final Coupon coupon) {
        holder.btn_use_coupon_list_item.setVisibility(View.VISIBLE);
        holder.btn_use_confirm_coupon_list_item.setVisibility(View.GONE);
        holder.btn_use_cancel_coupon_list_item.setVisibility(View.GONE);
        holder.btn_use_coupon_list_item.setBackgroundResource(R.drawable.rounded_rectangle_gray_150);
        holder.btn_use_coupon_list_item.setTextColor(context.getResources().getColor(R.color.wp_white));
        holder.btn_use_coupon_list_item.setText("사용 됨");
        holder.btn_use_coupon_list_item.setOnClickListener(null);
    }

    /**
     * Fields are package-private and non-final so the generated ViewBinder can assign and clear
     * them. Their types must match the widgets in list_item_coupon, or castView fails during bind.
     */
    static class ViewHolder {
        @Bind(R.id.part_have_coupon)
        View part_have_coupon;
        @Bind(R.id.part_have_no_coupon)
        View part_have_no_coupon;
        @Bind(R.id.part_loading_coupon)
        View part_loading_coupon;

        @Bind(R.id.part_place_info_coupon_list_item)
        View part_place_info_coupon_list_item;
        @Bind(R.id.btn_go_to_place_coupon_list_item)
        View btn_go_to_place_coupon_list_item;
        @Bind(R.id.img_place_profile_coupon_list_item)
        ChocollitCircleImageView img_place_profile_coupon_list_item;
        @Bind(R.id.text_place_name_coupon_list_item)
        TextView text_place_name_coupon_list_item;
        @Bind(R.id.text_place_address_coupon_list_item)
        TextView text_place_address_coupon_list_item;
        @Bind(R.id.text_expires_in_coupon_list_item)
        TextView text_expires_in_coupon_list_item;

        @Bind(R.id.img_coupon_list_item)
        ImageView img_coupon_list_item;
        @Bind(R.id.text_name_coupon_list_item)
        TextView text_name_coupon_list_item;
        @Bind(R.id.text_reward_coupon_list_item)
        TextView text_reward_coupon_list_item;
        @Bind(R.id.btn_use_coupon_list_item)
        Button btn_use_coupon_list_item;
        @Bind(R.id.btn_use_confirm_coupon_list_item)
        Button btn_use_confirm_coupon_list_item;
        @Bind(R.id.btn_use_cancel_coupon_list_item)
        Button btn_use_cancel_coupon_list_item;
        @Bind(R.id.text_notice_coupon_list_item)
        TextView text_notice_coupon_list_item;

        ViewHolder(View view) {
            // Fills every field at construction and throws if a bound id is missing from the row
            // view.
            ButterKnife.bind(this, view);
        }
    }
}
