/*
 * Feeds a RecyclerView with news cards built from a News object: the snapshots come first in their
 * own order, and events and notices are dropped in at random positions. newsCardArrayList is the
 * single source for positions, and each mutator changes it and then calls notifyDataSetChanged, so
 * the whole list redraws. When showLoading is set, one extra row after the last card maps to no
 * card and is drawn as the loading part. onBindViewHolder fills one shared layout per card type,
 * sizes it from half the screen width, and opens a detail screen on click.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.models.domain.Event;
import com.alvivex.it.models.domain.News;
import com.alvivex.it.models.domain.NewsCard;
import com.alvivex.it.models.domain.Notice;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.GalleryPlacetagActivity;
import com.alvivex.it.uis.activity.NoticeDetailViewActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;

import java.util.ArrayList;
import java.util.Random;

public class NewsCardRecyclerAdapterMainNewsFeed extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = NewsCardRecyclerAdapterMainNewsFeed.class.getSimpleName();

    ArrayList<NewsCard> newsCardArrayList = new ArrayList<>();
    boolean showLoading = false;
    /**
     * Half the display width in pixels, fixed when the adapter is built; card heights are derived
     * from it, e.g. a 1080 px wide screen gives 540.
     */
    float itemWidth;

    Context context;

    public NewsCardRecyclerAdapterMainNewsFeed(Context context) {
        this.context = context;
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / 2.0f;
    }

    public void clearNewsCardList() {
        newsCardArrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * This replaces every card. addNewsCardList appends instead, so cards already placed keep
     * their positions.
     */
    public void setNewsCardList(News news) {
        newsCardArrayList.clear();
        newsCardArrayList.addAll(makeNewsCardList(news));
        notifyDataSetChanged();
    }

    public void addNewsCardList(News news) {
        newsCardArrayList.addAll(makeNewsCardList(news));
        notifyDataSetChanged();
    }

    public void updateSnapshotCard(SnapshotCard snapshotCard) {
        for(NewsCard newsCard : newsCardArrayList) {
            // Matching relies on SnapshotCard.equals, so the passed object replaces each stored
            // card equal to it, letting a changed copy of the same snapshot take its place.
            if(newsCard.getType().equals(NewsCard.CARD_TYPE.SNAPSHOT_CARD) && newsCard.getSnapshotCard().equals(snapshotCard)) {
                newsCard.setSnapshotCard(snapshotCard);
            }
        }
        notifyDataSetChanged();
    }

    public void deleteSnapshotCard(SnapshotCard snapshotCard) {
        for(int index=0; index<newsCardArrayList.size(); index++) {
            if(newsCardArrayList.get(index).getType().equals(NewsCard.CARD_TYPE.SNAPSHOT_CARD)
                    && newsCardArrayList.get(index).getSnapshotCard().equals(snapshotCard)) {
                // Stepping the index back after a removal makes the loop recheck the slot the next
                // card shifted into; without it, the second of two adjacent matching cards would
                // be skipped.
                newsCardArrayList.remove(index--);
            }
        }
        notifyDataSetChanged();
    }

    private ArrayList<NewsCard> makeNewsCardList(News news) {
        ArrayList<NewsCard> newNewsCardList = new ArrayList<>();

        for(SnapshotCard snapshotCard : news.getSnapshots()) {
            newNewsCardList.add(NewsCard.createNew(snapshotCard));
        }
        for(Event event : news.getEvents()) {
            // nextInt(size + 1) yields 0 through size, so an event can also land after the last
            // card; with no snapshots the bound is 1 and the index is 0.
            int randomIndex = new Random().nextInt(newNewsCardList.size() + 1);
            newNewsCardList.add(randomIndex, NewsCard.createNew(event));
        }
        // Notices are placed after all events are in, so they can land between events as well as
        // snapshots.
        for(Notice notice : news.getNotices()) {
            int randomIndex = new Random().nextInt(newNewsCardList.size() + 1);
            newNewsCardList.add(randomIndex, NewsCard.createNew(notice));
        }
        return newNewsCardList;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    public int getSnapshotCount() {
        int snapshotCount = 0;
        for(NewsCard newsCard : newsCardArrayList) {
            if(newsCard.getType().equals(NewsCard.CARD_TYPE.SNAPSHOT_CARD))
                snapshotCount++;
        }
        return snapshotCount;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the loading row at the end, for which getItem returns null.
        if(showLoading)
            return newsCardArrayList.size() + 1;
        else
            return newsCardArrayList.size();
    }

    /**
     * Positions at or past the list size give null, and the only such position getItemCount allows
     * is the loading row; onBindViewHolder reads null as that row.
     */
    public NewsCard getItem(int position) {
        if(position < newsCardArrayList.size())
            return newsCardArrayList.get(position);
        else
            return null;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.part_snapshot_main_list) View part_snapshot_main_list;
        @Bind(R.id.img_snapshot_main_list) ImageView img_snapshot_main_list;
        @Bind(R.id.img_shadow_main_list) View img_shadow_main_list;
        @Bind(R.id.text_name_main_list) TextView text_name_main_list;
        @Bind(R.id.text_detail_main_list) TextView text_detail_main_list;
        @Bind(R.id.img_flag_icon_main_list) ImageView img_flag_icon_main_list;
        @Bind(R.id.img_my_icon_main_list) ImageView img_my_icon_main_list;
        @Bind(R.id.text_distance_main_list) TextView text_distance_main_list;

        @Bind(R.id.part_loading_main_list) View part_loading_main_list;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, loading or card, uses the same layout and holder, and viewType plays no part
        // in choosing it.
        Log.d(TAG, "onCreateViewHolder(ViewGroup, viewType: "+viewType+")");
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_recycler_news_card, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.d(TAG, "onBindViewHolder(ItemViewHolder, position: "+position+")");
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // Holders are recycled between card types and the loading row, so each branch sets the
        // visibility of every part it shows instead of relying on the state a holder had before.
        NewsCard thisNewsCard = getItem(position);
        if(thisNewsCard == null) {
            holder.part_snapshot_main_list.setVisibility(View.GONE);
            holder.part_loading_main_list.setVisibility(View.VISIBLE);

        } else {
            holder.part_snapshot_main_list.setVisibility(View.VISIBLE);
            holder.part_loading_main_list.setVisibility(View.GONE);

            switch (thisNewsCard.getType()){
                case SNAPSHOT_CARD:
                    // Height is itemWidth times the photo ratio, truncated by the cast, e.g. 540
                    // times 1.5 gives 810 px.
                    final SnapshotCard snapshotCard = thisNewsCard.getSnapshotCard();
                    // 스냅샷 카드의 높이는 사진 비율에 맞춘다.
                    holder.part_snapshot_main_list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (itemWidth * snapshotCard.getPhotoRatio())));
                    // The card's color string fills the image view's background, which shows
                    // wherever the photo does not cover it.
                    holder.img_snapshot_main_list.setBackgroundColor(Color.parseColor(snapshotCard.getColor()));
                    snapshotCard.getPhotoRequest(true).into(holder.img_snapshot_main_list);
                    holder.img_shadow_main_list.setVisibility(View.VISIBLE);

                    holder.text_name_main_list.setVisibility(View.VISIBLE);
                    holder.text_name_main_list.setTextColor(context.getResources().getColor(R.color.wp_white));
                    // Missing place or item tags become empty strings, so the length comparison
                    // below never meets null.
                    String bigText=!(snapshotCard.getPlaceTag() == null) ? snapshotCard.getPlaceTag().getName() : "";
                    String smallText=!(snapshotCard.getItemTag() == null) ? snapshotCard.getItemTag().getName() : "";

                    // 더 긴 태그 이름을 제목으로 쓰고, 나머지는 해시태그와 함께 상세 문구로 쓴다.
                    String hashtagNames;
                    // A tie, including both tags being empty, makes the item tag the title, and
                    // only a winning place tag gets the @ prefix. For place Cafe Luna, item latte
                    // and one hashtag morning, the title is @Cafe Luna and the detail is latte,
                    // morning.
                    if (bigText.length() > smallText.length()) {
                        holder.text_name_main_list.setText("@" + bigText);
                        hashtagNames = smallText;
                    }else {
                        holder.text_name_main_list.setText(smallText);
                        hashtagNames = bigText;
                    }
                    for(int hashtagNum=0; hashtagNum<snapshotCard.getHashTags().size(); hashtagNum++) {
                        // The comma goes in only when text already precedes it, so the detail
                        // never starts with a separator.
                        hashtagNames += (hashtagNames.isEmpty() ? "" : ", ") + snapshotCard.getHashTags().get(hashtagNum).getName();
                    }
                    holder.text_detail_main_list.setVisibility(View.VISIBLE);
                    holder.text_detail_main_list.setText(hashtagNames.trim());

                    String distance = getDistanceString(snapshotCard.getLatitude(),snapshotCard.getLongitude());
                    // The current user's own cards show the my icon and no distance. Other cards
                    // show a distance only when getDistanceString returns one, and otherwise all
                    // three parts stay hidden.
                    if(MyApplication.getCurrentUser().isDefined() && MyApplication.getCurrentUser().get().getUserId().equals(snapshotCard.getUserId())) {
                        holder.img_flag_icon_main_list.setVisibility(View.GONE);
                        holder.img_my_icon_main_list.setVisibility(View.VISIBLE);
                        holder.text_distance_main_list.setVisibility(View.GONE);

                    } else if(distance != null) {
                        holder.img_flag_icon_main_list.setVisibility(View.GONE);
                        holder.img_my_icon_main_list.setVisibility(View.GONE);
                        holder.text_distance_main_list.setVisibility(View.VISIBLE);
                        holder.text_distance_main_list.setText(distance);

                    } else {
                        holder.img_flag_icon_main_list.setVisibility(View.GONE);
                        holder.img_my_icon_main_list.setVisibility(View.GONE);
                        holder.text_distance_main_list.setVisibility(View.GONE);
                    }

                    // A new listener is set on every bind, replacing the one a recycled holder
                    // kept for its previous card.
                    holder.part_snapshot_main_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SnapshotDetailViewActivity.start(context, snapshotCard);
                        }
                    });

                    break;
                case EVENT:
                    // [이벤트]
                    final Event event = thisNewsCard.getEvent();
                    // 스냅샷 카드를 정사각형으로 만들어준다.
                    holder.part_snapshot_main_list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) itemWidth));
                    // White replaces any snapshot color left on a recycled holder.
                    holder.img_snapshot_main_list.setBackgroundColor(Color.WHITE);
                    event.getPhotoRequest(true).into(holder.img_snapshot_main_list);
                    holder.img_shadow_main_list.setVisibility(View.VISIBLE);

                    holder.text_name_main_list.setVisibility(View.VISIBLE);
                    holder.text_name_main_list.setTextColor(context.getResources().getColor(R.color.main_mint));
                    holder.text_name_main_list.setText("@"+event.getPlaceName());

                    holder.text_detail_main_list.setVisibility(View.VISIBLE);
                    holder.text_detail_main_list.setText(event.getName());

                    holder.img_flag_icon_main_list.setVisibility(View.VISIBLE);
                    holder.img_my_icon_main_list.setVisibility(View.GONE);
                    holder.text_distance_main_list.setVisibility(View.GONE);
                    holder.img_flag_icon_main_list.setImageResource(R.drawable.main_grid_event);

                    holder.part_snapshot_main_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GalleryPlacetagActivity.start(context, event);
                        }
                    });
                    break;
                case NOTICE:
                    final Notice notice = thisNewsCard.getNotice();
                    // 스냅샷 카드를 정사각형으로 만들어준다.
                    holder.part_snapshot_main_list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) itemWidth));
                    holder.img_snapshot_main_list.setBackgroundColor(Color.WHITE);
                    notice.getPhotoRequest(true).into(holder.img_snapshot_main_list);
                    // Notices show neither the shadow nor the text, only the image and the notice
                    // flag icon.
                    holder.img_shadow_main_list.setVisibility(View.GONE);

                    holder.text_name_main_list.setVisibility(View.GONE);
                    holder.text_detail_main_list.setVisibility(View.GONE);

                    holder.img_flag_icon_main_list.setVisibility(View.VISIBLE);
                    holder.img_my_icon_main_list.setVisibility(View.GONE);
                    holder.text_distance_main_list.setVisibility(View.GONE);
                    holder.img_flag_icon_main_list.setImageResource(R.drawable.main_grid_notice);

                    holder.part_snapshot_main_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NoticeDetailViewActivity.class);
                            // The Notice object reaches the detail screen through the KEY_NOTICE
                            // extra, while events and snapshots are handed to their screens' start
                            // methods.
                            intent.putExtra(NoticeDetailViewActivity.KEY_NOTICE, notice);
                            context.startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This returns null when the device location is unknown or the point is more than 2000 m away.
     * Above 1000 m the meters are rounded to whole kilometers, so 1111 gives 1 and 1600 gives 2,
     * followed by unit_km. Distances of 1000 m or less stay in meters, e.g. 1000 followed by
     * unit_m.
     */
    private String getDistanceString(Double latA,Double lngA) {
       String distance = null;
       int distance_meter;

       if(MyApplication.getMyLatLng().isDefined()) {
           distance_meter=calcDistance(latA,lngA);
           if(distance_meter <= 2000) {
               if(distance_meter>1000) {
                   distance=Math.round(distance_meter/1000f)+context.getString(R.string.unit_km);
               } else {
                   distance = distance_meter+context.getString(R.string.unit_m);
               }
           }
       }

       return distance;
    }

    // 현재 위치와의 대원 거리를 미터 단위로 계산한다.
    private int calcDistance(Double lat1,Double lng1) {
       // This is the cosine of the central angle between the point and the current location. It
       // reads getMyLatLng().get(), so it must only run when that location is defined, which
       // getDistanceString checks first.
       Double theDistance = (Math.sin(Math.toRadians(lat1)) *
               Math.sin(Math.toRadians(MyApplication.getMyLatLng().get().latitude)) +
               Math.cos(Math.toRadians(lat1)) *
                       Math.cos(Math.toRadians(MyApplication.getMyLatLng().get().latitude)) *
                       Math.cos(Math.toRadians(lng1 - MyApplication.getMyLatLng().get().longitude)));
       // If rounding pushes the cosine just above 1, acos returns NaN, and intValue then gives 0.
       Double degree = Math.toDegrees(Math.acos(theDistance));
       // The two factors multiply to about 111,187 per degree of arc, so 0.01 degree gives about
       // 1111 m; intValue truncates toward zero.
       Double meter = degree * 69.09 *1609.3;

       return meter.intValue();
    }

}
