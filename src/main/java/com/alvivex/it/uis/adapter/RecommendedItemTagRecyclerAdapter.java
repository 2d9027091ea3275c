/*
 * Supplies item-name suggestions for the upload screen, with the same title row followed by name
 * rows. Each refreshList cancels the previous lookup and asks TagManager for names that match the
 * activity's current item keyword, on a new thread with results delivered on the main thread.
 * Results are shown in the order returned, except that an exact match for the keyword moves to the
 * front. The parent view is hidden on error or when nothing matches. Tapping a name passes it to
 * the activity's setItemTag.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvivex.it.R;
import com.alvivex.it.actors.TagManager;
import com.alvivex.it.models.domain.ItemName;
import com.alvivex.it.uis.activity.UploadSnapshotActivity;
import com.alvivex.it.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendedItemTagRecyclerAdapter extends RecyclerView.Adapter<RecommendedTagRecyclerViewHolder>
{
    String TAG = getClass().getName();
    ArrayList<ItemName> resultAllTagList = new ArrayList<>();

    Context context;
    UploadSnapshotActivity uploadSnapshotActivity;

    View parentView;

    /**
     * Kept so that the next refresh can unsubscribe the older lookup, which stops a slow earlier
     * response from replacing newer results.
     */
    Subscription matchSubscription;

    public RecommendedItemTagRecyclerAdapter(UploadSnapshotActivity uploadSnapshotActivity, View parentView)
    {
        context = (Context) uploadSnapshotActivity;
        this.uploadSnapshotActivity = uploadSnapshotActivity;
        this.parentView = parentView;
    }

    public void refreshList()
    {
        // Captured by the observer below, so the exact-match check uses the keyword this lookup
        // was started for.
        String enteredKeyword = uploadSnapshotActivity.getItemTagKeyword();

        if (matchSubscription != null) matchSubscription.unsubscribe();
        matchSubscription = new TagManager().getMatchedItemNames(enteredKeyword).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ItemName>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                ErrorHandler.logError(TAG, e, "getMatchedItemNames");

                Log.d("아이템네임", "불러오기 실패!");
                parentView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(List<ItemName> itemNames)
            {
                // Cleared on each response, so the list reflects only the latest result set.
                resultAllTagList.clear();

                Log.d("아이템네임", "불러옴! 갯수 : " + itemNames.size());

                for(ItemName itemName : itemNames)
                {
                    Log.d("아이템네임", "불러옴! : " + itemName.getName());
                }

                ItemName sameTagWithKeyword = null;
                // Unlike the hashtag adapter, nothing is filtered out here and no entry is made
                // for the keyword itself.
                for (ItemName recommendTag : itemNames)
                {
                    resultAllTagList.add(recommendTag);
                    if (recommendTag.getName().equals(enteredKeyword))
                    {
                        sameTagWithKeyword = recommendTag;
                    }
                }

                // Moves an exact match to the front. For "cup", the results ["cups","cup"] become
                // ["cup","cups"].
                if (sameTagWithKeyword != null)
                {
                    resultAllTagList.remove(sameTagWithKeyword);
                    resultAllTagList.add(0, sameTagWithKeyword);
                }

                if (resultAllTagList.size() == 0)
                {
                    parentView.setVisibility(View.GONE);
                }
                else
                {
                    parentView.setVisibility(View.VISIBLE);
                }

                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // One extra row for the title, but none at all when there are no results.
        if (resultAllTagList.size() == 0) return 0;
        else return resultAllTagList.size() + 1;
    }

    @Override
    public RecommendedTagRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_recommended_tag, parent, false);
        return new RecommendedTagRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecommendedTagRecyclerViewHolder holder, int position)
    {
        // Position 0 is the title row; a name row at position n reads list index n-1.
        int realPosition = position - 1;

        if (realPosition < 0)
        {
            holder.part_title_recommend_tag.setVisibility(View.VISIBLE);
            holder.part_name_recommend_tag.setVisibility(View.GONE);
        }
        else
        {
            holder.part_title_recommend_tag.setVisibility(View.GONE);
            holder.part_name_recommend_tag.setVisibility(View.VISIBLE);

            // Final so the click listener can read this row's item.
            final ItemName itemName = resultAllTagList.get(realPosition);
            holder.text_name_recommend_tag.setText(itemName.getName());

            holder.text_name_recommend_tag.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    uploadSnapshotActivity.setItemTag(itemName.getName());
                }
            });
        }

    }

}
