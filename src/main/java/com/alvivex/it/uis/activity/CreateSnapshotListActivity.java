/*
 * Lets the user assemble several photos that share one location and place tag, give each its own
 * item tag and hashtags, and upload them together. The photo adapter holds the photos, a parallel
 * list of SnapshotUpload objects and a selected index; the tag editors read from and write to the
 * selected upload. A camera view overlays the list to capture or edit one photo and hands it back
 * through finishCameraView. Location comes from the map fragment or EditLocationActivity, and
 * setLocationInfo then loads an address and tag recommendations. checkUploadButton and
 * uploadSnapshotList apply the same checks before the list is sent.
 */
package com.alvivex.it.uis.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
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
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.TagManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.EditablePhoto;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.SnapshotUpload;
import com.alvivex.it.services.camera.ImageFilters;
import com.alvivex.it.services.location.Geocoding;
import com.alvivex.it.uis.adapter.CreateSnapshotPhotoRecyclerAdapter;
import com.alvivex.it.uis.adapter.RecommendedHashTagRecyclerAdapter;
import com.alvivex.it.uis.adapter.RecommendedItemTagRecyclerAdapter;
import com.alvivex.it.uis.adapter.RecommendedPlaceTagRecyclerAdapter;
import com.alvivex.it.uis.dialog.CancelCreateSnapshotDialog;
import com.alvivex.it.uis.dialog.HaveToLoginToCreateSnapshotDialog;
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

public class CreateSnapshotListActivity extends UserBehaviorActivity
        implements UploadSnapshotActivity, CameraActivity {
    /* variables */
    String TAG = getClass().getName();

    /**
     * These fields are filled by ButterKnife.bind in onCreate and nulled by the binder's unbind;
     * the upload button also supplies the window token that hideKeyboard needs.
     */
    @Bind(R.id.btn_upload_create_snapshot) ImageButton btn_upload_create_snapshot;
    @Bind(R.id.img_pin_create_snapshot) View img_pin_create_snapshot;
    @Bind(R.id.btn_edit_location_create_snapshot) View btn_edit_location_create_snapshot;
    @Bind(R.id.text_address_create_snapshot) TextView text_address_create_snapshot;
    @Bind(R.id.btn_set_location_create_snapshot) View btn_set_location_create_snapshot;

    /**
     * Panel with the per-photo item tag and hashtags; setSnapshotUploadInfo hides it for a
     * negative index and shows it otherwise.
     */
    @Bind(R.id.part_snapshot_info) View part_snapshot_info;
    @Bind(R.id.edit_place_tag_create_snapshot) EditText edit_place_tag_create_snapshot;
    @Bind(R.id.img_title_item_tag_create_snapshot) ImageView img_title_item_tag_create_snapshot;
    @Bind(R.id.edit_item_tag_create_snapshot) EditText edit_item_tag_create_snapshot;
    @Bind(R.id.tag_vertical_linear_layout_hash) TagVerticalLinearLayoutEditingHashTagNew tag_vertical_linear_layout_hash;

    /**
     * Each recommendation panel is toggled between VISIBLE and GONE: the place and item panels
     * follow their editor's focus, the hashtag panel follows showRecommendHashTagList.
     */
    @Bind(R.id.part_recommend_place_tag) View part_recommend_place_tag;
    @Bind(R.id.recycler_recommend_place_tag) RecyclerView recycler_recommend_place_tag;
    @Bind(R.id.part_recommend_item_tag) View part_recommend_item_tag;
    @Bind(R.id.recycler_recommend_item_tag) RecyclerView recycler_recommend_item_tag;
    @Bind(R.id.part_recommend_hash_tag) View part_recommend_hash_tag;
    @Bind(R.id.recycler_recommend_hash_tag) RecyclerView recycler_recommend_hash_tag;

    @Bind(R.id.recycler_photo_create_snapshot) RecyclerView recycler_photo_create_snapshot;
    /**
     * The list part and the camera view are shown alternately by startCameraView, finishCameraView
     * and onBackPressed; the list goes INVISIBLE rather than GONE while the camera is up.
     */
    @Bind(R.id.part_create_snapshot_list) View part_create_snapshot_list;
    @Bind(R.id.part_create_snapshot_camera) CreateSnapshotCameraView createSnapshotCameraView;
    /**
     * Loading overlay shown for the duration of an upload; while it is visible onBackPressed does
     * nothing, and the upload's onError hides it again.
     */
    @Bind(R.id.part_loading_create_snapshot) View part_loading_create_snapshot;

    /* Constants */
    public static String KEY_IMAGE_URL_LIST = "KEY_IMAGE_URL_LIST";
    /**
     * KEY_IMAGE_URL_LIST carries an ArrayList of image URL strings that each become one
     * EditablePhoto instead of opening the camera; KEY_WEB_URL is an optional companion read
     * alongside it and passed unchanged to every such photo.
     */
    public static String KEY_WEB_URL = "KEY_WEB_URL";
    /**
     * Request codes must stay distinct from each other and from ChocollitCameraView's
     * REQUEST_LOAD_IMAGE and REQUEST_CROP_IMAGE, or results are routed to the wrong branch.
     */
    private final int REQUEST_LOGIN = 1510;
    private final int REQUEST_EDIT_LOCATION = 1000;

    /* objects */
    ChocoMapFragmentSimpleLocked mapFragment;
    /**
     * The recommendation adapters are created in onCreate, filled from setLocationInfo's requests
     * and re-filtered by refreshList as the editors change. The map fragment kept just above is
     * the only source of the selected location and its accuracy.
     */
    RecommendedPlaceTagRecyclerAdapter recommendedPlaceTagRecyclerAdapter;
    RecommendedItemTagRecyclerAdapter recommendedItemTagRecyclerAdapter;
    RecommendedHashTagRecyclerAdapter recommendedHashTagRecyclerAdapter;
    /**
     * Owns the photos and the SnapshotUpload list; uploadSnapshotList pairs getEditablePhoto(i)
     * with upload i, so both must keep the same length and order.
     */
    CreateSnapshotPhotoRecyclerAdapter createSnapshotPhotoRecyclerAdapter;

    /**
     * Set by onUserChanged when a user is present; left unchanged when the user is absent.
     */
    User user;

    /* Activity Management */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before bind, and bind must run before any bound
        // field below is used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_snapshot_list);
        ButterKnife.bind(this);

        // 지도 초기화
        android.app.FragmentTransaction tr = getFragmentManager().beginTransaction();
        // Both newInstance arguments are null; the fragment replaces whatever is in the map
        // container under the tag mapFragment and is kept for later location queries.
        mapFragment = ChocoMapFragmentSimpleLocked.newInstance(null, null);
        tr.replace(R.id.map_create_snapshot, mapFragment, "mapFragment");
        tr.commit();

        // All four lists scroll horizontally. The three recommendation adapters also receive their
        // RecyclerView; the photo adapter receives only the activity.
        recycler_recommend_place_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendedPlaceTagRecyclerAdapter = new RecommendedPlaceTagRecyclerAdapter(this, recycler_recommend_place_tag);
        recycler_recommend_place_tag.setAdapter(recommendedPlaceTagRecyclerAdapter);

        recycler_recommend_item_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendedItemTagRecyclerAdapter = new RecommendedItemTagRecyclerAdapter(this, recycler_recommend_item_tag);
        recycler_recommend_item_tag.setAdapter(recommendedItemTagRecyclerAdapter);

        recycler_recommend_hash_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendedHashTagRecyclerAdapter = new RecommendedHashTagRecyclerAdapter(this, recycler_recommend_hash_tag);
        recycler_recommend_hash_tag.setAdapter(recommendedHashTagRecyclerAdapter);

        recycler_photo_create_snapshot.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        createSnapshotPhotoRecyclerAdapter = new CreateSnapshotPhotoRecyclerAdapter(this);
        recycler_photo_create_snapshot.setAdapter(createSnapshotPhotoRecyclerAdapter);


        // The editor listeners call into the adapters, so they are attached only after every
        // adapter exists.
        setPlaceTagEditTextInitialSetting();
        setItemTagEditTextInitialSetting();

        if (Intent.ACTION_SEND.equals(getIntent().getAction()) &&
                getIntent().getType() != null &&
                getIntent().getType().startsWith("image/")) {
            Uri imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                // Index -1 marks a new photo, which finishCameraView appends rather than using as
                // a position.
                startCameraView(-1, new EditablePhoto());
                createSnapshotCameraView.setImageFromGalleryAndGoToCrop(imageUri);
            }
        } else if (getIntent().getStringArrayListExtra(KEY_IMAGE_URL_LIST) != null) {
            // A URL list fills the adapter directly without opening the camera; every photo gets
            // the same web URL, which is null when KEY_WEB_URL is absent.
            ArrayList<String> imgURLs = getIntent().getStringArrayListExtra(KEY_IMAGE_URL_LIST);
            String webURL = getIntent().getStringExtra(KEY_WEB_URL);
            ArrayList<EditablePhoto> editablePhotoArrayList = new ArrayList<>();
            for(String imgURL : imgURLs) {
                EditablePhoto editablePhoto = new EditablePhoto();
                editablePhoto.setOriginalPhotoFromURL(this, imgURL, webURL);
                editablePhotoArrayList.add(editablePhoto);
            }
            createSnapshotPhotoRecyclerAdapter.addEditablePhotoList(editablePhotoArrayList);
        } else { // 특별 요청이 아닐 때
            // With no special request, the camera opens only when the adapter holds no photos.
            if (createSnapshotPhotoRecyclerAdapter.getEditablePhotoCount() == 0) {
                startCameraView(-1, new EditablePhoto());
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every window focus change in either direction, not only the first.
        tag_vertical_linear_layout_hash.setRightPadding();
    }

    /* Place Tag */
    private void setPlaceTagEditTextInitialSetting() {
        // Focus toggles the place recommendations. The typed place tag is not kept per photo;
        // uploadSnapshotList reads it through getPlaceTagKeyword and applies it to every upload.
        edit_place_tag_create_snapshot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Log.d("추천리스트" , "장소 보임, FOCUS ON");
                    showRecommendPlacetagList(true);
                }else{
                    Log.d("추천리스트","장소 안보임, FOCUS OFF");
                    showRecommendPlacetagList(false);
                }
            }
        });

        edit_place_tag_create_snapshot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters the place recommendations and re-evaluates the upload
                // icon, since an empty place tag disables it.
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
        // Trims, then strips every whitespace character matched by \p{Space} (space, tab, newline,
        // vertical tab, form feed, carriage return), e.g. " Han River " gives "HanRiver";
        // all-space input gives an empty string, which fails the upload checks.
        return edit_place_tag_create_snapshot.getText().toString().trim().replaceAll("\\p{Space}","");
    }
    @Override
    public LatLng getSelectedLatLng() {
        // Delegates to the map fragment; a null result is treated as no location by both
        // checkUploadButton and uploadSnapshotList.
        return mapFragment.getSelectedLatLng();
    }
    @Override
    public void setPlaceTag(String placeTag) {
        // The editor shows the raw text with the caret at its end, while the selected upload gets
        // the whitespace-stripped name; setText also fires the watcher above. A selected upload
        // must exist, because it is dereferenced without a null check.
        String placetagName = placeTag.trim().replaceAll("\\p{Space}","");
        edit_place_tag_create_snapshot.setText(placeTag);
        edit_place_tag_create_snapshot.setSelection(placeTag.length());
        createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().setPlaceTag(placetagName);
    }
    private void showRecommendPlacetagList(boolean show) {
        // GONE rather than INVISIBLE, so a hidden panel gives up its space; the item and hashtag
        // toggles below do the same.
        if(show) {
            part_recommend_place_tag.setVisibility(View.VISIBLE);
        }else{
            part_recommend_place_tag.setVisibility(View.GONE);
        }
    }

    /* Item Tag */
    private void setItemTagEditTextInitialSetting() {
        // Same focus handling as the place editor, toggling the item-tag recommendation panel
        // instead.
        edit_item_tag_create_snapshot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Log.d("추천리스트" , "장소 보임, FOCUS ON");
                    showRecommendItemTagList(true);
                }else{
                    Log.d("추천리스트","장소 안보임, FOCUS OFF");
                    showRecommendItemTagList(false);
                }
            }
        });

        edit_item_tag_create_snapshot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike setItemTag, the raw text is stored, spaces included. Readiness of the
                // selected upload is compared before and after; only when it flips, e.g. if
                // clearing the tag turns isReadyToUpload from true to false, are the upload icon
                // and photo list refreshed. setSnapshotUploadInfo's setText also passes through
                // here, so the selection must already point at the photo being shown.
                recommendedItemTagRecyclerAdapter.refreshList();

                boolean beforeState = createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().isReadyToUpload();
                createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().setItemTag(s.toString());
                boolean afterState = createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().isReadyToUpload();
                if(beforeState != afterState) {
                    checkUploadButton();
                    createSnapshotPhotoRecyclerAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public String getItemTagKeyword() {
        // Same normalisation as getPlaceTagKeyword, applied to the item editor.
        return edit_item_tag_create_snapshot.getText().toString().trim().replaceAll("\\p{Space}","");
    }
    @Override
    public void setItemTag(String itemTag) {
        // setText runs the watcher first, which stores the raw text, and the line after then
        // stores the stripped name, so the stripped name is what the upload keeps, e.g. "red bag"
        // ends up as "redbag".
        String itemTagName = itemTag.trim().replaceAll("\\p{Space}","");
        edit_item_tag_create_snapshot.setText(itemTag);
        edit_item_tag_create_snapshot.setSelection(itemTag.length());
        createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().setItemTag(itemTagName);
    }
    private void showRecommendItemTagList(boolean show) {
        if(show) {
            part_recommend_item_tag.setVisibility(View.VISIBLE);
        }else{
            part_recommend_item_tag.setVisibility(View.GONE);
        }
    }

    /* Hash Tag */
    @Override
    public void showRecommendHashTagList(boolean show) {
        // Public counterpart of the place and item toggles, reached through the interface rather
        // than from a focus listener in this class.
        if(show) {
            part_recommend_hash_tag.setVisibility(View.VISIBLE);
        }else{
            part_recommend_hash_tag.setVisibility(View.GONE);
        }
    }
    @Override
    public void refreshRecommendHashtagList(){
        // Only forwards to the adapter; the current tags and editor are left untouched.
        recommendedHashTagRecyclerAdapter.refreshList();
    }
    @Override
    public void addHashtag(EditText editText) {
        // Strips whitespace first, e.g. "my tag" becomes "mytag". A new name goes through
        // addHashtag(String); a duplicate is written back to the editor in stripped form with the
        // caret at the end, and a toast reports it.
        String hashtagName = editText.getText().toString().trim().replaceAll("\\p{Space}","");
        if (!createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().getHashtagNames().contains(hashtagName)) {
            addHashtag(hashtagName);
        } else {
            editText.setText(hashtagName);
            editText.setSelection(hashtagName.length());
            ErrorHandler.showToast(getString(R.string.message_already_have_same_tag));
        }
    }
    @Override
    public void addHashtag(String hashtag) {
        // 중복 확인 후 현재 SnapshotUpload에 추가 및 화면에 반영
        if (!createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().getHashtagNames().contains(hashtag)) {
            // A duplicate is skipped silently at this level, and the editor is cleared only after
            // a successful add.
            createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().addHashtag(hashtag);

            refreshCurrentHashtags();
            tag_vertical_linear_layout_hash.clearEditText();
        }
    }

    /**
     * Used when the selection moves to another photo: recolours the tag layout and its plus icon
     * for that photo's index before rebuilding the tags.
     */
    private void refreshCurrentHashtags(int color, int plusResId) {
        tag_vertical_linear_layout_hash.changeColor(color, plusResId);
        refreshCurrentHashtags();
    }
    private void refreshCurrentHashtags() {
        // Discards every tag view and recreates one per name of the selected upload, in the colour
        // of the selected index and in getHashtagNames order; resetChildViews runs once after all
        // are added.
        tag_vertical_linear_layout_hash.clearViewList();
        int selectedColor = getColorOfItem(createSnapshotPhotoRecyclerAdapter.getSelectedIndex());
        for (String hashTagName : createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().getHashtagNames()) {
            TagTextViewHashInCreateNew tagTextViewHashInCreateNew = new TagTextViewHashInCreateNew(this, hashTagName, selectedColor);
            tag_vertical_linear_layout_hash.addTagView(tagTextViewHashInCreateNew);
        }
        tag_vertical_linear_layout_hash.resetChildViews();
    }

    @Override
    public String getHashtagKeyword() {
        // Already whitespace-free; saveCurrentInfo uses the same call to decide whether anything
        // was typed.
        return tag_vertical_linear_layout_hash.getEditTextStringWithoutSpace();
    }
    @Override
    public List<String> getAddedHashtagNames() {
        // The one accessor here that tolerates no selection: it returns a new empty list then, and
        // otherwise the upload's hashtag list as getHashtagNames returns it.
        return createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload() != null ? createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().getHashtagNames() : new ArrayList<>();
    }
    @Override
    public void removeHashtag(String hashTagName) {
        // Removes from the selected upload, rebuilds the tag views, then refreshes the hashtag
        // recommendations so they reflect the change.
        createSnapshotPhotoRecyclerAdapter.getSelectedSnapshotUpload().removeHashtag(hashTagName);
        refreshCurrentHashtags();
        recommendedHashTagRecyclerAdapter.refreshList();
    }

    /* Location */
    @Override
    public void setLocationInfo(double latitude, double longitude) {
        // Switches the location controls to edit mode and hides the old address until a new one
        // arrives. checkUploadButton reads the location from the map fragment, not from these
        // arguments.
        btn_set_location_create_snapshot.setVisibility(View.GONE);
        btn_edit_location_create_snapshot.setVisibility(View.VISIBLE);
        img_pin_create_snapshot.setVisibility(View.VISIBLE);
        text_address_create_snapshot.setVisibility(View.GONE);

        checkUploadButton();

        // The four requests here each run on a new thread and deliver on the main thread,
        // independently and in no fixed order; a failure is only logged and leaves that part of
        // the screen as it was. The address text appears only when geocoding yields an address.
        Geocoding.reverseGeocoding(latitude, longitude, 0).subscribeOn(Schedulers.newThread())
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
                        if(addressOption.isDefined()) {
                            text_address_create_snapshot.setVisibility(View.VISIBLE);
                            text_address_create_snapshot.setText(Geocoding.getStringAddressFull(addressOption.get()));
                        }
                    }
                });

        // Nearby place tags go to the place recommendations; the two hashtag requests feed
        // separate adapter lists, recently used names and nearby tags.
        TagManager tagManager = new TagManager();
        tagManager.getNearbyPlaceTagsFromRemote(latitude, longitude, -1, 0.5).subscribeOn(Schedulers.newThread())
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

        tagManager.getRecentlyUsedHashNames(3).subscribeOn(Schedulers.newThread())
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
        tagManager.getNearbyHashTagsFromRemote(latitude, longitude, -1, 0.5).subscribeOn(Schedulers.newThread())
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

    /* SnapshotUpload */
    public void saveCurrentInfo() {
        // Commits text still typed in the hashtag editor as a tag of the selected upload; an empty
        // or all-space editor changes nothing, and a duplicate is skipped by addHashtag(String).
        if (!tag_vertical_linear_layout_hash.getEditTextStringWithoutSpace().isEmpty()) {
            addHashtag(tag_vertical_linear_layout_hash.getEditTextStringWithoutSpace());
        }
    }
    public void setSnapshotUploadInfo(int index, SnapshotUpload snapshotUpload) {
        // A negative index means no photo is selected and hides the panel. Otherwise the title
        // colour, item tag and hashtags are reloaded for that index, e.g. index 2 uses
        // create_snapshot_02 and create_snapshot_plus_2, while any index above 7 uses the 08 and 8
        // variants. A null item tag clears the editor; setText in either branch also runs the item
        // watcher.
        if(index < 0) {
            part_snapshot_info.setVisibility(View.GONE);
        } else {
            part_snapshot_info.setVisibility(View.VISIBLE);

            img_title_item_tag_create_snapshot.setBackgroundColor(getColorOfItem(index));
            if (snapshotUpload.getItemTag() == null) {
                edit_item_tag_create_snapshot.setText("");
            } else {
                edit_item_tag_create_snapshot.setText(snapshotUpload.getItemTag());
                edit_item_tag_create_snapshot.setSelection(snapshotUpload.getItemTag().length());
            }
            refreshCurrentHashtags(getColorOfItem(index), getResIdOfPlus(index));
        }
    }

    /* EditablePhoto */
    public void startCameraView(int index, EditablePhoto editablePhoto) {
        // The keyboard is hidden before the camera covers the list. Index -1 with a fresh
        // EditablePhoto means a new photo; the list becomes INVISIBLE, keeping its layout.
        hideKeyboard();

        createSnapshotCameraView.startAndRefreshWorkingEditablePhoto(index, editablePhoto);

        part_create_snapshot_list.setVisibility(View.INVISIBLE);
        createSnapshotCameraView.setVisibility(View.VISIBLE);
    }
    public void finishCameraView(int workingIndex, EditablePhoto workingEditablePhoto) {
        // Returns to the list. A negative index with a photo appends it; an index below the photo
        // count replaces that entry; an index at or beyond the count leaves the adapter unchanged.
        part_create_snapshot_list.setVisibility(View.VISIBLE);
        createSnapshotCameraView.setVisibility(View.GONE);

        if(workingIndex < 0 && workingEditablePhoto != null) {
            createSnapshotPhotoRecyclerAdapter.addEditablePhoto(workingEditablePhoto);
        } else if(workingIndex < createSnapshotPhotoRecyclerAdapter.getEditablePhotoCount()) {
            createSnapshotPhotoRecyclerAdapter.setEditablePhoto(workingIndex, workingEditablePhoto);
        }

        // A photo's geotag seeds the map only while the map lacks an exact location, e.g. the
        // first geotagged photo sets the place and later ones leave it unchanged.
        if(!mapFragment.isHaveExactLocation() &&
                workingEditablePhoto != null &&
                workingEditablePhoto.haveLocationFromGeoTag()) {
            mapFragment.setSelectedLocation(
                    workingEditablePhoto.getLatitudeFromGeoTag(),
                    workingEditablePhoto.getLongitudeFromGeoTag(),
                    workingEditablePhoto.getLocationAccuracyFromGeoTag());
        }
    }

    @Override
    void onUserChanged(Option<User> user) {
        // A signed-in user is kept; otherwise a dialog asks the user to log in, and that dialog's
        // view receives the AlertDialog it sits in.
        if (user.isDefined()) {
            this.user = user.get();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            HaveToLoginToCreateSnapshotDialog dialogView = new HaveToLoginToCreateSnapshotDialog(this, alertDialog);
            alertDialog.setView(dialogView);
            alertDialog.show();
        }
    }

    public void hideKeyboard() {
        // Any view attached to the window supplies a valid token; the upload button is bound from
        // onCreate onward.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btn_upload_create_snapshot.getWindowToken(), 0);
    }
    public void goToLoginActivity() {
        // The result comes back to onActivityResult under REQUEST_LOGIN, which only shows a debug
        // toast on success.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    /* onClick */
    @OnClick(R.id.btn_back_create_snapshot)
    public void btnBack() {
        // Routes the on-screen back button through the same logic as the system back key.
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Camera visible with no photos: leave the screen. Camera visible with photos: discard the
        // working photo and return to the list. List visible: ask for confirmation through a
        // dialog, except while the loading overlay is up, when the key is ignored.
        if(createSnapshotCameraView.getVisibility() == View.VISIBLE) {
            if (createSnapshotPhotoRecyclerAdapter.getEditablePhotoCount() == 0) {
                // The default back handling finishes the activity, so the finish override below
                // runs.
                super.onBackPressed();
            } else {
                part_create_snapshot_list.setVisibility(View.VISIBLE);
                createSnapshotCameraView.setVisibility(View.GONE);
                // Discarding the working photo means edits made in the camera are not applied to
                // the list.
                createSnapshotCameraView.clearWorkingEditablePhoto();
            }
        } else if (part_loading_create_snapshot.getVisibility() != View.VISIBLE) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            CancelCreateSnapshotDialog cancelCreateSnapshotDialog = new CancelCreateSnapshotDialog(this, dialog, false);
            dialog.setView(cancelCreateSnapshotDialog);
            dialog.show();
        }
    }
    @Override
    public void finish() {
        // Each call to finish, including after a successful upload, runs this check; if the main
        // activity is no longer alive it is started. After an upload, the success screen is
        // started afterwards and so sits above it.
        super.finish();

        if (!MyApplication.isMainActivityAlive()) {
            ErrorHandler.showToastDebug("뒤가 없으므로 메인을 띄워준다!");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
    }

    public void checkUploadButton() {
        // Mirrors the checks of uploadSnapshotList in the same order but only swaps the icon; a
        // new condition must be added to both.
        if(mapFragment.getSelectedLatLng() == null) {
            btn_upload_create_snapshot.setImageResource(R.drawable.check_disable_red);
        } else if(getPlaceTagKeyword().isEmpty()) {
            btn_upload_create_snapshot.setImageResource(R.drawable.check_disable_red);
        } else if(createSnapshotPhotoRecyclerAdapter.getEditablePhotoCount() <= 0) {
            btn_upload_create_snapshot.setImageResource(R.drawable.check_disable_red);
        } else if(createSnapshotPhotoRecyclerAdapter.getUploadingPhotoSnapshotIndex() >= 0) {
            btn_upload_create_snapshot.setImageResource(R.drawable.check_disable_red);
        } else if(createSnapshotPhotoRecyclerAdapter.getUnfilledSnapshotIndex() >= 0) {
            btn_upload_create_snapshot.setImageResource(R.drawable.check_disable_red);
        } else {
            btn_upload_create_snapshot.setImageResource(R.drawable.check_enable_red);
        }
    }

    @OnClick(R.id.btn_upload_create_snapshot)
    public void uploadSnapshotList() {
        // Checks run in order and stop at the first failure with a toast; adapter indices are
        // 0-based, so an uploading index of 0 is reported as photo 1.
        if(mapFragment.getSelectedLatLng() == null) {
            ErrorHandler.showToast("위치를 지정해 주세요");
        } else if(getPlaceTagKeyword().isEmpty()) {
            ErrorHandler.showToast("장소의 이름을 입력해 주세요");
        } else if(createSnapshotPhotoRecyclerAdapter.getEditablePhotoCount() <= 0) {
            ErrorHandler.showToast("사진을 추가해 주세요");
        } else if(createSnapshotPhotoRecyclerAdapter.getUploadingPhotoSnapshotIndex() >= 0) {
            ErrorHandler.showToast((createSnapshotPhotoRecyclerAdapter.getUploadingPhotoSnapshotIndex()+1) + " 번째 사진이 아직 업로드 되지 못했습니다.");
        } else if(createSnapshotPhotoRecyclerAdapter.getUnfilledSnapshotIndex() >= 0) {
            ErrorHandler.showToast((createSnapshotPhotoRecyclerAdapter.getUnfilledSnapshotIndex()+1) + " 번째 사진에 대한 설명이 빠졌네요");
        } else {
            // The overlay goes up before the request, so back presses are ignored until it
            // finishes or fails.
            part_loading_create_snapshot.setVisibility(View.VISIBLE);

            hideKeyboard();

            List<SnapshotUpload> uploadList = createSnapshotPhotoRecyclerAdapter.getSnapshotUploadArrayList();

            // Every upload i gets photo i plus the same location, accuracy and place tag, so all
            // photos in one batch share one place.
            for(int i=0; i< uploadList.size(); i++) {
                uploadList.get(i).fillPhotoInfo(createSnapshotPhotoRecyclerAdapter.getEditablePhoto(i));

                uploadList.get(i).fillLocationInfo(
                        mapFragment.getSelectedLatLng(),
                        mapFragment.getSelectedLocationAccuracy(),
                        getPlaceTagKeyword());
            }

            ErrorHandler.showToastDebug("업로드 시작!");
            for(int i=0; i<uploadList.size(); i++) {
                Log.d("업로드", "시작 " + i + " : " + uploadList.get(i).toString());
            }

            // On error the overlay is hidden so the user can try again. On success the activity
            // finishes first and then opens the success screen; the card list is cast to ArrayList
            // for the extra, so it must be an ArrayList at runtime.
            new SnapshotManager().uploadSnapshotList(uploadList).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<SnapshotCard>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            part_loading_create_snapshot.setVisibility(View.GONE);
                            ErrorHandler.showToastDebug("업로드 실패");
                            ErrorHandler.logError(TAG, e);
                        }

                        @Override
                        public void onNext(List<SnapshotCard> snapshotCardList) {
                            ErrorHandler.showToastDebug("업로드 성공");
                            for(int i=0; i<snapshotCardList.size(); i++) {
                                Log.d("업로드", "성공 " + i + " : " + snapshotCardList.get(i).toString());
                            }

                            finish();
                            Intent intent = new Intent(CreateSnapshotListActivity.this, AlertDialogUploadSuccess.class);
                            intent.putExtra(AlertDialogUploadSuccess.KEY_TARGET_SNAPSHOT_LIST, (ArrayList) snapshotCardList);
                            startActivity(intent);
                        }
                    });
        }

    }

    @OnClick({R.id.btn_set_location_create_snapshot, R.id.btn_edit_location_create_snapshot})
    public void editLocation() {
        // Passes the current location, which may be null, and its accuracy; the edited values come
        // back under REQUEST_EDIT_LOCATION.
        Intent intent = new Intent(getApplicationContext(), EditLocationActivity.class);
        intent.putExtra(EditLocationActivity.EXTRA_LATLON, mapFragment.getSelectedLatLng());
        intent.putExtra(EditLocationActivity.EXTRA_LOCATION_ACCURACY, mapFragment.getSelectedLocationAccuracy());
        startActivityForResult(intent, REQUEST_EDIT_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick goes on to crop, a crop result feeds the camera view, login only reports
        // success, and an edited location is pushed into the map; cancelled results and null data
        // are ignored.
        switch (requestCode) {
            case ChocollitCameraView.REQUEST_LOAD_IMAGE: // 갤러리에서 사진을 불러온다.
                ErrorHandler.logDebug(TAG, "result load image: " + resultCode + ", " + data);

                if (resultCode == RESULT_OK && data != null) {
                    Uri loadedImageUri = data.getData();
                    createSnapshotCameraView.setImageFromGalleryAndGoToCrop(loadedImageUri);
                }
                break;
            case ChocollitCameraView.REQUEST_CROP_IMAGE: // 사진 crop를 한다.
                ErrorHandler.logDebug(TAG, "result crop: " + resultCode + ", " + data);

                if (resultCode == RESULT_OK && data != null) {
                    createSnapshotCameraView.setImageFromCrop();
                }
                break;
            case REQUEST_LOGIN:
                if(resultCode == RESULT_OK) {
                    ErrorHandler.showToastDebug("로그인 성공!");
                }
                break;
            case REQUEST_EDIT_LOCATION:
                if(resultCode == RESULT_OK && data != null) {
                    LatLng newLocation = data.getParcelableExtra(EditLocationActivity.EXTRA_LATLON);
                    // Accuracy is read as a double and narrowed to float, defaulting to
                    // SnapshotManager.NoLocationAccuracyWithPosition when absent; the location
                    // extra itself is used without a null check.
                    float newLocationAccuracy = (float) data.getDoubleExtra(EditLocationActivity.EXTRA_LOCATION_ACCURACY, SnapshotManager.NoLocationAccuracyWithPosition);
                    Log.d("위치", "새로지정됨 : " + newLocation.latitude + ", " + newLocation.longitude + ", " + newLocationAccuracy);
                    mapFragment.setSelectedLocation(
                            newLocation.latitude,
                            newLocation.longitude,
                            newLocationAccuracy);
                }
                break;
        }
    }

    /* CameraActivity */
    @Override
    public void changeFilter(ImageFilters.FilterType filterType) {
        // Filter changes are forwarded to the camera view.
        createSnapshotCameraView.changeFilter(filterType);
    }

    /* 리소스 id 및 색 가져오기 */
    public int getColorOfItem(int index) {
        // Indices 0 to 7 map to their own colour; any other value, negative or above 7, falls to
        // create_snapshot_08, e.g. index 12 gets the same colour as index 8.
        int color;
        switch (index) {
            case 0: color = getResources().getColor(R.color.create_snapshot_00); break;
            case 1: color = getResources().getColor(R.color.create_snapshot_01); break;
            case 2: color = getResources().getColor(R.color.create_snapshot_02); break;
            case 3: color = getResources().getColor(R.color.create_snapshot_03); break;
            case 4: color = getResources().getColor(R.color.create_snapshot_04); break;
            case 5: color = getResources().getColor(R.color.create_snapshot_05); break;
            case 6: color = getResources().getColor(R.color.create_snapshot_06); break;
            case 7: color = getResources().getColor(R.color.create_snapshot_07); break;
            default: color = getResources().getColor(R.color.create_snapshot_08); break;
        }
        return color;
    }
    public int getResIdOfPlus(int index) {
        // Same index mapping as getColorOfItem, for the plus icon shown in the hashtag layout.
        int resId;
        switch (index) {
            case 0: resId = R.drawable.create_snapshot_plus_0; break;
            case 1: resId = R.drawable.create_snapshot_plus_1; break;
            case 2: resId = R.drawable.create_snapshot_plus_2; break;
            case 3: resId = R.drawable.create_snapshot_plus_3; break;
            case 4: resId = R.drawable.create_snapshot_plus_4; break;
            case 5: resId = R.drawable.create_snapshot_plus_5; break;
            case 6: resId = R.drawable.create_snapshot_plus_6; break;
            case 7: resId = R.drawable.create_snapshot_plus_7; break;
            default: resId = R.drawable.create_snapshot_plus_8; break;
        }
        return resId;
    }
    public int getResIdOfCheck(int index) {
        // Same index mapping again, for the check icons.
        int resId;
        switch (index) {
            case 0: resId = R.drawable.create_snapshot_check_0; break;
            case 1: resId = R.drawable.create_snapshot_check_1; break;
            case 2: resId = R.drawable.create_snapshot_check_2; break;
            case 3: resId = R.drawable.create_snapshot_check_3; break;
            case 4: resId = R.drawable.create_snapshot_check_4; break;
            case 5: resId = R.drawable.create_snapshot_check_5; break;
            case 6: resId = R.drawable.create_snapshot_check_6; break;
            case 7: resId = R.drawable.create_snapshot_check_7; break;
            default: resId = R.drawable.create_snapshot_check_8; break;
        }
        return resId;
    }

}
