/*
 * Lets the user edit an existing snapshot card passed in the intent. onCreate shows the card's
 * photo and a locked map at its location, fills the place and item tag fields, and rebuilds the
 * hashtag chips from the card. Text watchers keep the shared snapshotCard's tag names in step with
 * the inputs, and on every keystroke they refresh the recommendation lists and the upload button
 * icon. setLocationInfo reverse-geocodes the address and loads nearby and recent tag suggestions.
 * Upload validates location, place tag and item tag in that order, copies the map's selected
 * location onto the card, sends it through SnapshotManager, broadcasts the returned card and
 * closes; location changes go out to EditLocationActivity and come back through onActivityResult
 * to the map fragment.
 */
package com.alvivex.it.uis.activity;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.R;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.TagManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.Geocoding;
import com.alvivex.it.uis.adapter.RecommendedHashTagRecyclerAdapter;
import com.alvivex.it.uis.adapter.RecommendedItemTagRecyclerAdapter;
import com.alvivex.it.uis.adapter.RecommendedPlaceTagRecyclerAdapter;
import com.alvivex.it.uis.dialog.CancelCreateSnapshotDialog;
import com.alvivex.it.uis.fragment.ChocoMapFragmentSimpleLocked;
import com.alvivex.it.uis.view.TagTextViewHashInCreateNew;
import com.alvivex.it.uis.view.TagVerticalLinearLayoutEditingHashTagNew;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The recommendation adapters receive this activity in their constructors, which gives them access
 * to the UploadSnapshotActivity methods implemented below.
 */
public class EditSnapshotActivity extends UserBehaviorActivity implements UploadSnapshotActivity {

    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    String TAG = getClass().getName();

    /**
     * Intent extra key under which the caller puts the Parcelable SnapshotCard; onCreate finishes
     * the activity when it is missing.
     */
    public static String KEY_SNAPSHOT_CARD = "KEY_SNAPSHOT_CARD";

    @Bind(R.id.btn_upload_edit_snapshot) ImageButton btn_upload_edit_snapshot;
    @Bind(R.id.text_address_edit_snapshot) TextView text_address_edit_snapshot;
    @Bind(R.id.edit_place_tag_edit_snapshot) EditText edit_place_tag_edit_snapshot;
    @Bind(R.id.edit_item_tag_edit_snapshot) EditText edit_item_tag_edit_snapshot;
    @Bind(R.id.tag_vertical_linear_layout_hash) TagVerticalLinearLayoutEditingHashTagNew tag_vertical_linear_layout_hash;
    @Bind(R.id.img_photo_edit_snapshot) ImageView img_photo_edit_snapshot;

    /**
     * Created in onCreate only when a card is present; getSelectedLatLng, checkUploadButton,
     * uploadSnapshotList and editLocation all read the selected location from it.
     */
    ChocoMapFragmentSimpleLocked mapFragment;

    @Bind(R.id.part_recommend_place_tag) View part_recommend_place_tag;
    @Bind(R.id.recycler_recommend_place_tag) RecyclerView recycler_recommend_place_tag;
    RecommendedPlaceTagRecyclerAdapter recommendedPlaceTagRecyclerAdapter;

    @Bind(R.id.part_recommend_item_tag) View part_recommend_item_tag;
    @Bind(R.id.recycler_recommend_item_tag) RecyclerView recycler_recommend_item_tag;
    RecommendedItemTagRecyclerAdapter recommendedItemTagRecyclerAdapter;

    @Bind(R.id.part_recommend_hash_tag) View part_recommend_hash_tag;
    @Bind(R.id.recycler_recommend_hash_tag) RecyclerView recycler_recommend_hash_tag;
    RecommendedHashTagRecyclerAdapter recommendedHashTagRecyclerAdapter;

    /**
     * The card being edited; the text watchers and hashtag methods change it in place, and it is
     * what uploadSnapshotList sends.
     */
    SnapshotCard snapshotCard;
    User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_snapshot);
        ButterKnife.bind(this);

        // Everything below depends on the card, so without it the activity shows a debug toast and
        // finishes instead.
        if (getIntent().getParcelableExtra(KEY_SNAPSHOT_CARD) != null) {
            snapshotCard = getIntent().getParcelableExtra(KEY_SNAPSHOT_CARD);

            FragmentTransaction tr = getFragmentManager().beginTransaction();
            // The map starts at the card's stored coordinates and accuracy, but upload later
            // writes back the map's selected location, not these values.
            mapFragment = ChocoMapFragmentSimpleLocked.newInstance(new LatLng(snapshotCard.getLatitude(), snapshotCard.getLongitude()), snapshotCard.getLocationAccuracy());
            tr.replace(R.id.map_edit_snapshot, mapFragment, "mapFragment");
            tr.commit();

            // All three recommendation lists scroll horizontally. Each adapter is built before the
            // text listeners are attached, because onTextChanged calls refreshList on them.
            recycler_recommend_place_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recommendedPlaceTagRecyclerAdapter = new RecommendedPlaceTagRecyclerAdapter(this, recycler_recommend_place_tag);
            recycler_recommend_place_tag.setAdapter(recommendedPlaceTagRecyclerAdapter);

            recycler_recommend_item_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recommendedItemTagRecyclerAdapter = new RecommendedItemTagRecyclerAdapter(this, recycler_recommend_item_tag);
            recycler_recommend_item_tag.setAdapter(recommendedItemTagRecyclerAdapter);

            recycler_recommend_hash_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recommendedHashTagRecyclerAdapter = new RecommendedHashTagRecyclerAdapter(this, recycler_recommend_hash_tag);
            recycler_recommend_hash_tag.setAdapter(recommendedHashTagRecyclerAdapter);

            // Listeners are attached before the text is filled in, so the setText calls below
            // already run the watchers. As a result, the card's tag names are rewritten to their
            // space-stripped form and the upload icon is set.
            setPlaceTagEditTextInitialSetting();

            setItemTagEditTextInitialSetting();

            edit_place_tag_edit_snapshot.setText(snapshotCard.getPlaceTag().getName());
            edit_item_tag_edit_snapshot.setText(snapshotCard.getItemTag().getName());

            // Builds chips for the hashtags already on the card, before the user edits anything.
            refreshCurrentHashtags();

            snapshotCard.getOriginalPhotoRequest(false).into(img_photo_edit_snapshot);
        }
        else {
            ErrorHandler.showToastDebug("스냅샷 정보가 넘어오지 않았습니다.");
            finish();
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every window focus change, whether focus is gained or lost, not only the first.
        tag_vertical_linear_layout_hash.setRightPadding();
    }

    /**
     * 장소태그
     */
    private void setPlaceTagEditTextInitialSetting() {
        // Place suggestions are visible only while this field has focus; moving focus elsewhere
        // hides them again.
        edit_place_tag_edit_snapshot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("추천리스트", "장소 보임, FOCUS ON");
                    showRecommendPlacetagList(true);
                }
                else {
                    Log.d("추천리스트", "장소 안보임, FOCUS OFF");
                    showRecommendPlacetagList(false);
                }
            }
        });
        edit_place_tag_edit_snapshot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke copies the normalised keyword into the card, so upload sends
                // exactly what was validated. The suggestions are then refiltered and the upload
                // icon is re-evaluated.
                snapshotCard.setPlaceTagName(getPlaceTagKeyword()); // 저장된 장소정보 업데이트
                recommendedPlaceTagRecyclerAdapter.refreshList();
                checkUploadButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getPlaceTagKeyword() {
        // Removing every whitespace character also covers the trim: "  Han River\tPark " becomes
        // "HanRiverPark". A field of only spaces gives an empty string, which checkUploadButton
        // and uploadSnapshotList treat as missing.
        return edit_place_tag_edit_snapshot.getText().toString().trim()
                                            .replaceAll("\\p{Space}", ""); //스페이스 없애기 (공백,tab,엔터 모두 해당);
    }

    @Override
    public LatLng getSelectedLatLng() {
        // Delegates to the map fragment; the null checks in checkUploadButton and
        // uploadSnapshotList treat a null here as no location selected.
        return mapFragment.getSelectedLatLng();
    }

    @Override
    public void setPlaceTag(String placeTag) {
        // The field shows the tag as given, while the card gets the space-stripped name. setText
        // then fires the watcher, which stores the same stripped keyword again and refreshes
        // suggestions.
        String placetagName = placeTag.trim().replaceAll("\\p{Space}", "");
        edit_place_tag_edit_snapshot.setText(placeTag);                             //edittext를 갱신하고
        // The raw tag's length equals the field's new text length, so the cursor lands at the end.
        edit_place_tag_edit_snapshot.setSelection(placeTag.length());              //커서 위치도 갱신한다
        snapshotCard.setPlaceTagName(placetagName);

    }

    /**
     * 장소 태그, 입력창에 포커스가 있을 때는 비슷한 태그 리스트도 보여준다
     */
    private void showRecommendPlacetagList(boolean show) {
        if (show) {
            part_recommend_place_tag.setVisibility(View.VISIBLE);
        }
        else {
            part_recommend_place_tag.setVisibility(View.GONE);
        }
    }



    /**
     * 아이템태그
     */
    private void setItemTagEditTextInitialSetting() {
        // Same focus rule as the place field: item suggestions show only while this field has
        // focus.
        edit_item_tag_edit_snapshot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("추천리스트", "장소 보임, FOCUS ON");
                    showRecommendItemTagList(true);
                }
                else {
                    Log.d("추천리스트", "장소 안보임, FOCUS OFF");
                    showRecommendItemTagList(false);
                }
            }
        });
        edit_item_tag_edit_snapshot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same flow as the place watcher, except that suggestions are refreshed before the
                // card's item name is updated.
                recommendedItemTagRecyclerAdapter.refreshList();
                snapshotCard.setItemTagName(getItemTagKeyword());
                checkUploadButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getItemTagKeyword() {
        // Normalised like the place keyword, so "blue  cup" becomes "bluecup".
        return edit_item_tag_edit_snapshot.getText().toString().trim()
                .replaceAll("\\p{Space}", ""); //스페이스 없애기 (공백,tab,엔터 모두 해당);
    }

    @Override
    public void setItemTag(String itemTag) {
        // Mirrors setPlaceTag: raw text goes into the field, the stripped name onto the card, and
        // the cursor moves to the end.
        String itemTagName = itemTag.trim().replaceAll("\\p{Space}", "");
        edit_item_tag_edit_snapshot.setText(itemTag);                             //edittext를 갱신하고
        edit_item_tag_edit_snapshot.setSelection(itemTag.length());              //커서 위치도 갱신한다
        snapshotCard.setItemTagName(itemTagName);
    }

    /**
     * 아이템 태그, 입력창에 포커스가 있을 때는 비슷한 태그 리스트도 보여준다
     */
    private void showRecommendItemTagList(boolean show) {
        if (show) {
            part_recommend_item_tag.setVisibility(View.VISIBLE);
        }
        else {
            part_recommend_item_tag.setVisibility(View.GONE);
        }
    }

    /**
     * 해쉬태그
     */
    @Override
    public void showRecommendHashTagList(boolean show) {
        // Public through the interface rather than wired to a focus listener in this class, unlike
        // the place and item lists.
        if (show) {
            part_recommend_hash_tag.setVisibility(View.VISIBLE);
        }
        else {
            part_recommend_hash_tag.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshRecommendHashtagList() {
        recommendedHashTagRecyclerAdapter.refreshList();
    }

    @Override
    public void addHashtag(EditText editText) {
        // Normalised like the other keywords before the duplicate check, so " a b " is compared as
        // "ab".
        String hashtagName = editText.getText().toString().trim()
                .replaceAll("\\p{Space}", ""); //스페이스 없애기 (공백,tab,엔터 모두 해당)
        // A new name goes to addHashtag(String), which clears the input. A duplicate instead
        // leaves the normalised text in the field with the cursor at its end and shows a toast, so
        // the user can edit it.
        if(!snapshotCard.getHashtagNames().contains(hashtagName)) {
            //작성중인 텍스트의 해쉬태그가 추가되어있는 태그목록에 없는 경우
            addHashtag(hashtagName);
        }
        else {
            //이미 태그 목록에 들어있는 태그의 경우 -> 토스트를 띄우고 editText의 내용을 정리하고 커서를 뒤로 보낸다
            editText.setText(hashtagName);
            editText.setSelection(hashtagName.length());
            ErrorHandler.showToast(getString(R.string.message_already_have_same_tag));
        }
    }

    @Override
    public void addHashtag(String hashtag) {
        // Duplicates are ignored silently here, which lets uploadSnapshotList pass pending text
        // without its own check. A new tag is added to the card, then the chips are rebuilt and
        // the input is cleared.
        if(!snapshotCard.getHashtagNames().contains(hashtag)) {
            snapshotCard.addHashtag(HashTag.createSimple(hashtag));
            refreshCurrentHashtags();
            tag_vertical_linear_layout_hash.clearEditText();
        }
    }

    /**
     * 해쉬태그 색상을 변경하는 경우(추천해쉬태그->글씨)
     */
    private void refreshCurrentHashtags(int color, int plusResId) {
        //색상변경은 일단 모든 태그에 대해 한다
        tag_vertical_linear_layout_hash.changeColor(color, plusResId);
        refreshCurrentHashtags();
    }

    /**
     * 해쉬태그를 추가된 태그에 대해서만 갱신하는 경우
     */
    private void refreshCurrentHashtags() {
        // Clears before re-adding so the chips follow the card's current list instead of
        // accumulating. resetChildViews runs only after every chip is added.
        tag_vertical_linear_layout_hash.clearViewList();

        for (String hashTagName : snapshotCard.getHashtagNames()) {
            TagTextViewHashInCreateNew tagTextViewHash = new TagTextViewHashInCreateNew(this, hashTagName, null);
            tag_vertical_linear_layout_hash.addTagView(tagTextViewHash);
        }

        tag_vertical_linear_layout_hash.resetChildViews();
    }

    @Override
    public String getHashtagKeyword() {
        // Read from the input inside the custom hashtag layout, since this class holds no EditText
        // for hashtags.
        return tag_vertical_linear_layout_hash.getEditTextStringWithoutSpace();
    }

    @Override
    public List<String> getAddedHashtagNames() {

        // Returns a fresh empty list when no card is loaded, so callers need no null check.
        return snapshotCard != null? snapshotCard.getHashtagNames() : new ArrayList<>();
    }

    @Override
    public void removeHashtag(String hashTagName) {
        // Removal uses a simple HashTag built from the name. Afterwards the chips are rebuilt and
        // the hashtag suggestions are refreshed.
        snapshotCard.removeHashtag(HashTag.createSimple(hashTagName));

        refreshCurrentHashtags();
        recommendedHashTagRecyclerAdapter.refreshList(); // 추천태그 목록을 갱신한다
    }

    @Override
    public void setLocationInfo(double latitude, double longitude) {
        //먼저 Geocoder 데이터부터 갱신한다
        text_address_edit_snapshot.setVisibility(View.GONE);
        checkUploadButton();
        // Geocoding runs on a new thread and its result is delivered on the main thread, because
        // it touches views. Errors are only logged, and the address stays hidden.
        Geocoding.reverseGeocoding(latitude, longitude, 0f)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Option<Address>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e, "reverseGeocoding");
                    }

                    @Override
                    public void onNext(Option<Address> addressOption) {


                        // An empty Option leaves the address hidden.
                        if (addressOption.isDefined()) {
                            text_address_edit_snapshot.setVisibility(View.VISIBLE);
                            text_address_edit_snapshot.setText(Geocoding.getStringAddressFull(addressOption.get()));
                        }
                    }
                });

        //위치 정보를 중앙값으로 하는 추천 태그 리스트도 갱신한다
        TagManager tagManager = new TagManager();
        //placetag
        tagManager.getNearbyPlaceTagsFromRemote(latitude, longitude, -1, 0.5)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PlaceTag>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e, "getNearbyPlaceTagsFromRemote");
                    }

                    @Override
                    public void onNext(List<PlaceTag> placeTags) {
                        recommendedPlaceTagRecyclerAdapter.setRecommendTagList(placeTags);
                    }
                });

        //myold tag
        tagManager.getRecentlyUsedHashNames(3)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HashName>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e, "getRecentlyUsedHashNames");
                    }

                    @Override
                    public void onNext(List<HashName> hashNames) {
                        recommendedHashTagRecyclerAdapter.setMyOldTagList(hashNames);
                    }
                });

        //nearby tag
        tagManager.getNearbyHashTagsFromRemote(latitude, longitude, -1, 0.5)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HashTag>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e, "getNearbyHashTagsFromRemote");
                    }

                    @Override
                    public void onNext(List<HashTag> hashTags) {
                        recommendedHashTagRecyclerAdapter.setNearbyTagList(hashTags);
                    }
                });
    }

    @Override
    void onUserChanged(Option<User> user) {
        // A missing user ends editing with a debug toast, like a missing card does in onCreate.
        if (user.isDefined()) {
            this.user = user.get();
        }
        else {
            ErrorHandler.showToastDebug("로그인 정보가 없습니다.");
            finish();
        }
    }


    public void hideKeyboard() {
        // The upload button's window token identifies this activity's window, so the keyboard
        // attached to it is hidden.
        InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btn_upload_edit_snapshot.getWindowToken(),0);
    }

    @OnClick(R.id.btn_back_edit_snapshot)
    public void btnBack() {
        // Routes through onBackPressed, so the on-screen back button and the system back key show
        // the same confirmation.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        //백버튼을 누르면 수정 취소 확인 다이얼로그를 띄운다
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        CancelCreateSnapshotDialog cancelCreateSnapshotDialog = new CancelCreateSnapshotDialog(this, dialog, true);

        dialog.setView(cancelCreateSnapshotDialog);
        dialog.show();

    }

    /**
     * Only swaps the icon between enabled and disabled. Clicks still reach uploadSnapshotList
     * either way, and it repeats the same three checks in the same order.
     */
    public void checkUploadButton() {
        if(mapFragment.getSelectedLatLng() == null) {
            btn_upload_edit_snapshot.setImageResource(R.drawable.check_disable_red);
        }
        else if (getPlaceTagKeyword().isEmpty()) {
            btn_upload_edit_snapshot.setImageResource(R.drawable.check_disable_red);
        }
        else if (getItemTagKeyword().isEmpty()) {
            btn_upload_edit_snapshot.setImageResource(R.drawable.check_disable_red);
        }
        else {
            btn_upload_edit_snapshot.setImageResource(R.drawable.check_enable_red);
        }
    }

    @OnClick(R.id.btn_upload_edit_snapshot)
    public void uploadSnapshotList() {
        //1.위치 선택이 되지 않는 경우
        if (mapFragment.getSelectedLatLng() == null) {
            ErrorHandler.showToast("위치를 지정해 주세요");
            //2. placeTag가 입력되지 않은 경우
        }
        else if (getPlaceTagKeyword().isEmpty()) {
            ErrorHandler.showToast("장소의 이름을 입력해 주세요");
            //3. itemTag가 입력되지 않은 경우
        }
        else if (getItemTagKeyword().isEmpty()) {
            ErrorHandler.showToast("아이템의 이름을 입력해 주세요");
            //4. 그 이외의 경우에는 정상 -> uploading 시키도록 한다
        }
        else {
            //네번째로, hashTag 부분에 문자가 작성되었을 경우, 그것을 hashTag에 추가시키고 없을 경우 넘어간다
            if (!tag_vertical_linear_layout_hash.getEditTextStringWithoutSpace().isEmpty()) {
                addHashtag(tag_vertical_linear_layout_hash.getEditTextStringWithoutSpace());
            }

            //정보를 더 업데이트하고
            snapshotCard.setLatitude(mapFragment.getSelectedLatLng().latitude);
            snapshotCard.setLongitude(mapFragment.getSelectedLatLng().longitude);
            snapshotCard.setLocationAccuracy(mapFragment.getSelectedLocationAccuracy());

            //업로드를 시킨다
            new SnapshotManager().editSnapshot(snapshotCard)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SnapshotCard>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            //업로드에 실패한 경우
                            ErrorHandler.showToastDebug("업로드 실패");
                            ErrorHandler.logError(TAG, e);
                        }

                        @Override
                        public void onNext(SnapshotCard snapshotCard) {
                            ErrorHandler.showToastDebug("업로드 성공");
                            Log.d("업로드", "성공 : " + snapshotCard.toString());
                            //업로드에 성공하면 변경된 스냅샷을 알리고
                            EventBus.notifySnapshotCardChanged(snapshotCard);
                            // finish only schedules the close, so this activity is still usable as
                            // the context for AlertDialogCollectSnapshot.start right after.
                            finish();

                            //메시지로 다음에 어느 행동을 취할 것인지 묻는다
                            AlertDialogCollectSnapshot.start(EditSnapshotActivity.this, snapshotCard);

                        }
                    });
        }
    }

    @OnClick(R.id.btn_edit_location_edit_snapshot)
    public void editLocation() {
        Intent intent = new Intent(getApplicationContext(), EditLocationActivity.class);
        // Passes the current selection and accuracy so the location editor starts from them; the
        // result is matched by REQUEST_EDIT_LOCATION.
        intent.putExtra(EditLocationActivity.EXTRA_LATLON, mapFragment.getSelectedLatLng());
        intent.putExtra(EditLocationActivity.EXTRA_LOCATION_ACCURACY, mapFragment.getSelectedLocationAccuracy());
        startActivityForResult(intent, REQUEST_EDIT_LOCATION);
    }

    /**
     * Request code used only to recognise EditLocationActivity's result in onActivityResult.
     */
    private final int REQUEST_EDIT_LOCATION = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_LOCATION:
                // A cancelled or empty result leaves the map selection unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    LatLng newLocation = data.getParcelableExtra(EditLocationActivity.EXTRA_LATLON);
                    // Accuracy comes back as a double and is narrowed to float; when the extra is
                    // absent, SnapshotManager's NoLocationAccuracyWithPosition is used instead.
                    float newLocationAccuracy = (float) data.getDoubleExtra(EditLocationActivity.EXTRA_LOCATION_ACCURACY, SnapshotManager.NoLocationAccuracyWithPosition);

                    Log.d("위치", "새로지정됨 : " + newLocation.latitude + ", " + newLocation.longitude + ", " + newLocationAccuracy);
                    // Only the map fragment is updated here; the card receives the new location
                    // when uploadSnapshotList copies it.
                    mapFragment.setSelectedLocation(newLocation.latitude, newLocation.longitude, newLocationAccuracy);
                }
                break;
        }
    }
}
