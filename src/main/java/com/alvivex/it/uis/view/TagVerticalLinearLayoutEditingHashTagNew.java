/*
 * Edits hashtags for UploadSnapshotActivity. It lays out the tag views already added in wrapped
 * rows and finishes with an input field and a plus button, placed on the last tag row when they
 * fit. Input, focus and editor events are forwarded to the activity, which adds hashtags and shows
 * or refreshes its recommendation list. The width is captured on the first nonzero measure and
 * reduced by rightPadding once setRightPadding runs. Every rebuild goes through resetChildViews,
 * which keeps the input's focus across it.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivex.it.R;
import com.alvivex.it.uis.activity.UploadSnapshotActivity;

import java.util.ArrayList;

public class TagVerticalLinearLayoutEditingHashTagNew extends LinearLayout {

    Context context;
    UploadSnapshotActivity uploadSnapshotActivity;

    /**
     * parentWidth is set once in onMeasure, and rightPadding is the plus button's width;
     * getAvailableWidth is their difference.
     */
    int parentWidth = 0;
    int rightPadding = 0;

    TagEditTextHashInCreateNew tagEditText;
    TagTextViewPlusInCreateNew plusButton;
    ArrayList<View> viewArrayList = new ArrayList<>();

    public TagVerticalLinearLayoutEditingHashTagNew(Context context) {
        super(context);
        setUI(context);
    }

    public TagVerticalLinearLayoutEditingHashTagNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUI(context);
    }

    public TagVerticalLinearLayoutEditingHashTagNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUI(context);
    }

    public void setUI(Context context){
        this.context = context;
        // Setup continues only when the host is UploadSnapshotActivity; otherwise it returns
        // before the orientation is set and before the input and plus button are created.
        if(context instanceof UploadSnapshotActivity){
            uploadSnapshotActivity = (UploadSnapshotActivity)context;
        }else{
            return;
        }

        setOrientation(VERTICAL);


        tagEditText = new TagEditTextHashInCreateNew(context);
        plusButton = new TagTextViewPlusInCreateNew(context);
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored, and the activity receives the
                // EditText itself rather than its text.
                if(!tagEditText.getEditText().getText().toString().trim().equals("")){
                    uploadSnapshotActivity.addHashtag(tagEditText.getEditText());
                }
            }
        });

        tagEditText.getEditText().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the input controls the activity's recommendation list, which is shown
                // while the input is focused and hidden when focus leaves.
                if(hasFocus){
                    Log.d("추천리스트", "해시 보임, FOCUS ON");
                    uploadSnapshotActivity.showRecommendHashTagList(true);
                }else{
                    Log.d("추천리스트", "해시 안보임, FOCUS OFF");
                    uploadSnapshotActivity.showRecommendHashTagList(false);
                }
            }
        });

        tagEditText.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so more than one means a paste
                // or a multi-character replacement rather than a single keystroke.
                if(count>1){
                    if(s.toString().equals(s.toString().trim())){
                        Log.d("입력", "붙여넣기? count : " + count);
                        uploadSnapshotActivity.refreshRecommendHashtagList();
                    }else{
                        // This setText fires the watcher again with the trimmed text, which then
                        // takes the refresh path; for example, pasting " tag " leaves "tag" and
                        // refreshes the list.
                        tagEditText.getEditText().setText(s.toString().trim());

                    }
                }
                else{
                    // a trailing space commits the typed hashtag
                    if(s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equals(" ")){

                        if(!s.toString().trim().equals("")){
                            uploadSnapshotActivity.addHashtag(tagEditText.getEditText());
                        }

                    }
                    else{
                        // Single-character edits and deletions (count 0) that do not end in a
                        // space refresh the recommendations.
                        uploadSnapshotActivity.refreshRecommendHashtagList();
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}
        });

        tagEditText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(!tagEditText.getEditText().getText().toString().trim().equals("")){
                    uploadSnapshotActivity.addHashtag(tagEditText.getEditText());
                }
                // Returning true for every action consumes it, so the keyboard's default handling
                // of the action does not run.
                return true;
            }
        });


    }

    public void changeColor(int sharpColor, int plusIconId){
        tagEditText.changeSharpColor(sharpColor);
        plusButton.changePlusImageRes(plusIconId);
    }

    public void clearViewList(){
        viewArrayList.clear();
    }

    public void addTagView(View tagView){
        viewArrayList.add(tagView);
    }

    private int getAvailableWidth(){
        // Example: width 720 with a 60-pixel plus button leaves 660 for tags and input. Until
        // setRightPadding runs, the result equals parentWidth.
        return parentWidth - rightPadding;

    }

    public void resetChildViews(){
        if(getAvailableWidth() > 0){
            // Removing the input from its row drops its focus, so the focus state is saved here
            // and restored after the rebuild.
            boolean haveToSetFocus = tagEditText.getEditText().hasFocus();

            // Rows are emptied before they are removed, so the tags, the input and the plus button
            // lose their parent and can be re-added.
            for(int i = 0; i<getChildCount(); i++){
                ((LinearLayout)getChildAt(i)).removeAllViews();
            }
            removeAllViews();

            // With no tags, a single row holds just the input, with the longer hint and the whole
            // available width.
            if(viewArrayList.isEmpty()){

                LinearLayout newGroup = new LinearLayout(getContext());
                addView(newGroup);

                tagEditText.getEditText().setHint(context.getString(R.string.message_enter_hashtag));
                tagEditText.setEditTextMaxWidth(getAvailableWidth());
                newGroup.addView(tagEditText);
                newGroup.addView(plusButton);
                newGroup.setGravity(Gravity.CENTER_VERTICAL);
            }
            else
                if(getAvailableWidth() > 0 && viewArrayList.size() > 0){


                int groupWidth = 0;
                int viewWidth = 0;

                for(int i = 0; i<viewArrayList.size(); i++){
                    View tagView = viewArrayList.get(i);
                    tagView.measure(0, 0);
                    viewWidth = tagView.getMeasuredWidth();

                    // Same greedy wrap with UNSPECIFIED measuring: a tag opens a new row when the
                    // current one is empty or would overflow.
                    if(groupWidth != 0 && (groupWidth + viewWidth <= getAvailableWidth() )){
                        groupWidth += viewWidth;
                    }else{
                        LinearLayout newGroup = new LinearLayout(getContext());
                        addView(newGroup);
                        groupWidth = viewWidth;
                    }
                    ((LinearLayout)getChildAt(getChildCount() - 1)).addView(tagView);
                }

                // The short hint is set before measuring, so the input's width reflects that hint.
                tagEditText.getEditText().setHint(R.string.hashtag);
                tagEditText.measure(0, 0);
                viewWidth = tagEditText.getMeasuredWidth();
                // If the input fits after the last tag row, it shares that row and may grow only
                // into the space left; otherwise it starts a row with the full width. Example:
                // with 300 available and tags 100 and 120 on one row, an input measuring 60 fits
                // (280), so its max width is 80.
                if(groupWidth != 0 && (groupWidth + viewWidth <= getAvailableWidth())) {
                    tagEditText.setEditTextMaxWidth(getAvailableWidth() - groupWidth);
                }else{
                    LinearLayout newGroup = new LinearLayout(getContext());
                    addView(newGroup);

                    tagEditText.setEditTextMaxWidth(getAvailableWidth());
                }
                ((LinearLayout)getChildAt(getChildCount() - 1)).addView(tagEditText);
                ((LinearLayout)getChildAt(getChildCount() - 1)).addView(plusButton);
                ((LinearLayout)getChildAt(getChildCount() - 1)).setGravity(Gravity.CENTER_VERTICAL);

            }

            if(haveToSetFocus){
                tagEditText.getEditText().requestFocus();
            }
        }
    }

    public void clearEditText(){
        tagEditText.getEditText().setText("");
    }

    /**
     * getWidth is 0 until the plus button has been laid out, so the reserve only takes effect when
     * this is called after layout. The rows are rebuilt at once with the narrower width.
     */
    public void setRightPadding(){
        rightPadding = plusButton.getWidth();

        Log.d("오른쪽패딩", "은? " + rightPadding);

        resetChildViews();
    }

    public boolean hasEditTextFocus(){
        return tagEditText.getEditText().hasFocus();
    }

    public String getEditTextStringWithoutSpace(){
        // Trims, then removes every whitespace character left inside as well, so " my tag "
        // becomes "mytag".
        return tagEditText.getEditText().getText().toString().trim().replaceAll("\\p{Space}", "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Skipped in the layout editor preview. The width is taken once, on the first nonzero
        // measure, with no padding subtracted.
        if(!isInEditMode()){
            if(parentWidth == 0 && MeasureSpec.getSize(widthMeasureSpec) > 0){
                parentWidth = MeasureSpec.getSize(widthMeasureSpec);
                resetChildViews();
            }
        }

    }
}
