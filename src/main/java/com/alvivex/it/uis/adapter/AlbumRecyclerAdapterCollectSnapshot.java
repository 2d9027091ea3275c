/*
 * Lets the user choose which of their albums to collect a snapshot into. Row 0 is always a
 * create-album entry. Rows 1 to n show myAlbumList shifted by one, and one trailing loading row
 * appears while showLoading is true. Selection is kept as album uuid strings in
 * selectedAlbumIdList: it is seeded from the collected albums, toggled by row taps, and read by
 * callers through getSelectedAlbumIdList. The create row opens a CreateAlbumDialog that receives
 * this adapter, and addMyAlbum places a new album at the top of the list.
 */
package com.alvivex.it.uis.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.AlbumInfoListForSnapshot;
import com.alvivex.it.uis.dialog.CreateAlbumDialog;
import com.alvivex.it.uis.view.QuarterPhotoView;

import java.util.ArrayList;
import java.util.List;

public class AlbumRecyclerAdapterCollectSnapshot extends RecyclerView.Adapter<AlbumRecyclerAdapterCollectSnapshot.ItemViewHolder> {

    /**
     * Stays true until a setMyAlbumList overload runs. While it is true, getItemCount adds the
     * trailing loading row.
     */
    boolean showLoading = true;
    Activity activity;
    List<AlbumInfo> myAlbumList = new ArrayList<>();
    /**
     * Selection is matched by uuid string, not by AlbumInfo instance. The click handlers only add
     * an id when it is absent, so each id appears at most once through taps.
     */
    List<String> selectedAlbumIdList = new ArrayList<>();

    public AlbumRecyclerAdapterCollectSnapshot(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the passed list by reference, leaves the selection as it was, and removes the loading
     * row.
     */
    public void setMyAlbumList(List<AlbumInfo> myAlbumList) {
        this.myAlbumList = myAlbumList;
        showLoading = false;
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the held list object itself, with collected albums first and then the
     * rest. Any list passed earlier to the other overload is changed too. For example, 2 collected
     * and 3 other albums give album rows 1 to 5, with rows 1 and 2 checked.
     */
    public void setMyAlbumList(AlbumInfoListForSnapshot albumInfoListForSnapshot) {
        myAlbumList.clear();
        myAlbumList.addAll(albumInfoListForSnapshot.getCollected());
        myAlbumList.addAll(albumInfoListForSnapshot.getRest());

        // Resets the selection, so only albums collected in the new data start out checked.
        selectedAlbumIdList.clear();
        for (AlbumInfo albumInfo : albumInfoListForSnapshot.getCollected()) {
            selectedAlbumIdList.add(albumInfo.getUuid().toString());
        }

        showLoading = false;
        notifyDataSetChanged();
    }

    /**
     * List index 0 is screen row 1, so the new album shows directly under the create row. It is
     * not selected automatically.
     */
    public void addMyAlbum(AlbumInfo albumInfo) {
        myAlbumList.add(0, albumInfo);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so later taps keep changing what a caller already holds.
     */
    public List<String> getSelectedAlbumIdList() {
        return selectedAlbumIdList;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the create entry, plus one more for loading while showLoading is set.
        // For example, 3 albums give 5 rows while loading and 4 after.
        return showLoading ? myAlbumList.size() + 2 : myAlbumList.size() + 1;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_album_select, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // All rows share one layout, so each branch sets the visibility of the parts it uses. This
        // undoes whatever a recycled holder showed before.
        if (position == 0) {
            holder.part_album_album_select.setVisibility(View.VISIBLE);
            holder.part_loading_album_select.setVisibility(View.GONE);
            holder.img_title_album_select.setVisibility(View.VISIBLE);
            holder.quarter_photo_album_select.setVisibility(View.GONE);
            holder.img_title_album_select.setBackgroundResource(R.drawable.circle_main_red);
            holder.text_create_album_select.setVisibility(View.VISIBLE);
            holder.text_title_album_select.setVisibility(View.GONE);
            // The create row reuses the detail text view for its fixed prompt, while the title and
            // count views are hidden.
            holder.text_detail_album_select.setText("나만의 앨범을 만들어 보세요");
            holder.text_count_album_select.setVisibility(View.GONE);
            holder.img_check_album_select.setVisibility(View.GONE);
            // Each tap builds a fresh AlertDialog around a CreateAlbumDialog view and hands the
            // dialog this adapter.
            holder.part_album_album_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    CreateAlbumDialog createAlbumDialog = new CreateAlbumDialog(activity, dialog, AlbumRecyclerAdapterCollectSnapshot.this);
                    dialog.setView(createAlbumDialog);
                    dialog.show();
                }
            });
        } else if (position - 1 < myAlbumList.size()) {
            holder.part_album_album_select.setVisibility(View.VISIBLE);
            holder.part_loading_album_select.setVisibility(View.GONE);
            holder.text_create_album_select.setVisibility(View.GONE);
            holder.text_title_album_select.setVisibility(View.VISIBLE);
            holder.text_count_album_select.setVisibility(View.VISIBLE);
            holder.img_check_album_select.setVisibility(View.VISIBLE);

            final AlbumInfo albumInfo = myAlbumList.get(position - 1);
            // An album with no snapshot photos shows the plain gray circle in place of the photo
            // grid.
            if (albumInfo.getSnapshotPhotoCount() == 0) {
                holder.img_title_album_select.setVisibility(View.VISIBLE);
                holder.quarter_photo_album_select.setVisibility(View.GONE);
                holder.img_title_album_select.setBackgroundResource(R.drawable.circle_gray_180);
            } else {
                holder.img_title_album_select.setVisibility(View.GONE);
                holder.quarter_photo_album_select.setVisibility(View.VISIBLE);
                holder.quarter_photo_album_select.setAlbumPhoto(albumInfo);
            }
            holder.text_title_album_select.setText(albumInfo.getName());
            holder.text_detail_album_select.setText(albumInfo.getDescription());
            // Concatenating an empty string makes setText receive a String holding the count.
            holder.text_count_album_select.setText(albumInfo.getCollectionCount() + "");

            // The listener attached matches the current state: a checked row removes its id, an
            // unchecked row adds it. The full refresh then rebinds the row, which swaps both the
            // icon and the listener.
            if (selectedAlbumIdList.contains(albumInfo.getUuid().toString())) {
                holder.img_check_album_select.setImageResource(R.drawable.album_check_on);
                holder.part_album_album_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedAlbumIdList.remove(albumInfo.getUuid().toString());
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.img_check_album_select.setImageResource(R.drawable.album_check_off);
                holder.part_album_album_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedAlbumIdList.add(albumInfo.getUuid().toString());
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // Only the two parts are toggled here. The album widgets keep their last values but
            // are hidden along with the album part.
            holder.part_album_album_select.setVisibility(View.GONE);
            holder.part_loading_album_select.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Its fields are package-visible so the binder class in this package can assign and clear
     * them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.part_album_album_select)
        View part_album_album_select;
        @Bind(R.id.part_loading_album_select)
        View part_loading_album_select;
        @Bind(R.id.img_title_album_select)
        ImageView img_title_album_select;
        @Bind(R.id.quarter_photo_album_select)
        QuarterPhotoView quarter_photo_album_select;
        @Bind(R.id.text_create_album_select)
        TextView text_create_album_select;
        @Bind(R.id.text_title_album_select)
        TextView text_title_album_select;
        @Bind(R.id.text_detail_album_select)
        TextView text_detail_album_select;
        @Bind(R.id.text_count_album_select)
        TextView text_count_album_select;
        @Bind(R.id.img_check_album_select)
        ImageView img_check_album_select;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
