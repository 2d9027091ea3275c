/*
 * Supplies hashtag suggestions for the upload screen as a RecyclerView list whose first row is a
 * title. With an empty keyword it shows the user's earlier tags followed by nearby tags. Otherwise
 * it asks TagManager, off the main thread, for names that match the keyword, and shows those with
 * the keyword itself first. In both modes, tags the activity has already added are dropped, and
 * the parent view is hidden when nothing remains. Each refreshList call reads the keyword and the
 * added tags from the activity, and a sequence counter lets only the latest search change the
 * list.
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
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.uis.activity.UploadSnapshotActivity;
import com.alvivex.it.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendedHashTagRecyclerAdapter extends RecyclerView.Adapter<RecommendedTagRecyclerViewHolder>
{
    String TAG = getClass().getName();
    /**
     * Filtered match results, used only while enteredKeyword is non-empty.
     */
    ArrayList<HashName> resultAllTagList = new ArrayList<>();
    /**
     * Source lists are kept apart from their filtered copies, so each refresh can filter again
     * against the current added tags.
     */
    ArrayList<HashName> myOldTagList = new ArrayList<>();
    ArrayList<HashName> resultMyOldTagList = new ArrayList<>();
    ArrayList<HashTag> nearbyTagList = new ArrayList<>();
    ArrayList<HashTag> resultNearbyTagList = new ArrayList<>();
    /**
     * The keyword whose results are on screen. getItemCount and onBindViewHolder choose their mode
     * from it, so it changes only when results are applied, not when a search starts.
     */
    String enteredKeyword = "";
    /**
     * Raised by every refreshList call. Each async callback checks the value it captured and
     * ignores itself if a newer refresh has begun. For example, typing "ca" and then "cat" gives
     * sequences 1 and 2, and a late result for 1 is dropped.
     */
    int searchSequence = 0;

    Context context;
    UploadSnapshotActivity uploadSnapshotActivity;

    View parentView;

    public RecommendedHashTagRecyclerAdapter(UploadSnapshotActivity uploadSnapshotActivity, View parentView)
    {
        context = (Context) uploadSnapshotActivity;
        this.uploadSnapshotActivity = uploadSnapshotActivity;
        this.parentView = parentView;
    }

    /**
     * Copies the given items into this adapter's own list, then refilters at once.
     */
    public void setMyOldTagList(List<HashName> myOldTagList)
    {
        this.myOldTagList.clear();
        this.myOldTagList.addAll(myOldTagList);
        refreshList();
    }

    public void setNearbyTagList(List<HashTag> nearbyTagList)
    {
        this.nearbyTagList.clear();
        this.nearbyTagList.addAll(nearbyTagList);
        refreshList();
    }

    public void refreshList()
    {
        Log.d("해쉬리프레쉬", "해쉬태그 리프레쉬");
        final String keyword = uploadSnapshotActivity.getHashtagKeyword();
        // The keyword, the sequence and the added names are captured now, so the callbacks use the
        // state from when this search started.
        final int sequence = ++searchSequence;
        List<String> addedHashtagNameList = uploadSnapshotActivity.getAddedHashtagNames();
        Log.d("해쉬리프레쉬", "getAddedHashtagNames");

        // The empty-keyword path runs synchronously. Because it also advanced the sequence, any
        // pending match results are discarded.
        if(keyword.equals(""))
        {
            enteredKeyword = keyword;
            Log.d("해쉬리프레쉬", "enteredKeyword.equals()");
            resultMyOldTagList.clear();
            for(HashName hashName : myOldTagList)
            {
                // A tag is kept only if its exact name is not among the tags already added.
                boolean isValidTag = addedHashtagNameList.indexOf(hashName.getName()) < 0;
                if(isValidTag)
                {
                    resultMyOldTagList.add(hashName);
                }
            }

            resultNearbyTagList.clear();
            for(HashTag hashTag : nearbyTagList)
            {
                boolean isValidTag = addedHashtagNameList.indexOf(hashTag.getName()) < 0;
                if(isValidTag)
                {
                    resultNearbyTagList.add(hashTag);
                }
            }

            if (resultMyOldTagList.size() + resultNearbyTagList.size() == 0)
            {
                parentView.setVisibility(View.GONE);
            }
            else
            {
                parentView.setVisibility(View.VISIBLE);
            }

            notifyDataSetChanged();
        }
        else
        {
            // The lookup runs on a new thread, and its callbacks are delivered on the main thread,
            // where touching the views and the lists is allowed.
            new TagManager().getMatchedHashNames(keyword).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<HashName>>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    ErrorHandler.logError(TAG, e, "getMatchedHashNames");

                    // The error is always logged, but only the latest search may hide the list.
                    if (sequence != searchSequence) return;

                    parentView.setVisibility(View.GONE);
                }

                @Override
                public void onNext(List<HashName> hashNames)
                {
                    // Results from a superseded search are ignored, so they cannot overwrite newer
                    // ones.
                    if (sequence != searchSequence) return;
                    enteredKeyword = keyword;
                    resultAllTagList.clear();
                    HashName sameTagWithKeyword = null;
                    for(HashName recommendTag : hashNames)
                    {
                        boolean isValidTag = addedHashtagNameList.indexOf(recommendTag.getName()) < 0;
                        if(isValidTag)
                        {
                            resultAllTagList.add(recommendTag);
                            // Remembers a kept result whose name equals the keyword exactly.
                            if(recommendTag.getName().equals(enteredKeyword)) sameTagWithKeyword = recommendTag;
                        }
                    }

                    // Puts the keyword first unless it is already added. An exact match from the
                    // results is moved to the front; otherwise a simple HashName is made for it.
                    // For "cat", the results ["cats","cat"] become ["cat","cats"], and ["cats"]
                    // becomes ["cat","cats"].
                    HashName tagWithKeyword = HashName.createSimple(enteredKeyword);
                    boolean isValidTag = addedHashtagNameList.indexOf(tagWithKeyword.getName()) < 0;
                    if(isValidTag)
                    {
                        if(sameTagWithKeyword != null)
                        {
                            resultAllTagList.remove(sameTagWithKeyword);
                            resultAllTagList.add(0, sameTagWithKeyword);
                        }
                        else
                        {
                            resultAllTagList.add(0, tagWithKeyword);
                        }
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
    }

    @Override
    public int getItemCount()
    {
        // Adds one row for the title, but returns 0 when there are no tags, so the title never
        // shows alone. For example, 2 earlier tags and 3 nearby tags give 6 rows.
        int size = 0;
        if(enteredKeyword.equals("")) size = resultMyOldTagList.size() + resultNearbyTagList.size();
        else size = resultAllTagList.size();

        if(size == 0) return 0;
        else return size + 1;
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
        // Position 0 is the title, so data indexes are shifted down by one.
        int realPosition = position - 1;

        if(realPosition < 0)
        {
            holder.part_title_recommend_tag.setVisibility(View.VISIBLE);
            holder.part_name_recommend_tag.setVisibility(View.GONE);
        }
        else
        {
            holder.part_title_recommend_tag.setVisibility(View.GONE);
            holder.part_name_recommend_tag.setVisibility(View.VISIBLE);

            String tagName = "";
            if (enteredKeyword.equals(""))
            {
                // Earlier tags come first and nearby tags follow. With 2 earlier tags,
                // realPosition 3 reads nearby index 1.
                if (realPosition < resultMyOldTagList.size())
                {
                    tagName = resultMyOldTagList.get(realPosition).getName();
                }
                else
                {
                    int nextPosition = realPosition - resultMyOldTagList.size();
                    tagName = resultNearbyTagList.get(nextPosition).getName();
                }
            }
            else
            {
                tagName = resultAllTagList.get(realPosition).getName();
            }
            holder.text_name_recommend_tag.setText(tagName);

            final String name = tagName;

            // The tapped name is handed to the activity's addHashtag.
            holder.text_name_recommend_tag.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    uploadSnapshotActivity.addHashtag(name);
                }
            });
        }

    }

}
