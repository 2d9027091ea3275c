/*
 * Shows a place's header and detail panel inside a GalleryPlacetagActivity. The activity-taking
 * constructor inflates the layout, binds the fields and hides every optional section; setPlaceInfo
 * then reveals the sections whose data is present and wires their clicks either back to the
 * activity or to list activities started with Intents. areaName and placeName are kept in fields
 * because showNaver builds its search query from them. When the detail has no area name, a
 * reverse-geocoding request fills the short address later on the main thread. setCoupons can also
 * be called on its own to refresh just the coupon button.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.CommentInfo;
import com.alvivex.it.models.domain.Coupon;
import com.alvivex.it.models.domain.Place;
import com.alvivex.it.models.domain.PlaceDetail;
import com.alvivex.it.models.domain.PlaceInfo;
import com.alvivex.it.services.location.Geocoding;
import com.alvivex.it.uis.activity.GalleryPlacetagActivity;
import com.alvivex.it.uis.activity.PlaceCouponListActivity;
import com.alvivex.it.uis.activity.PlaceEventListActivity;
import com.alvivex.it.uis.activity.PlaceMenuListActivity;
import com.alvivex.it.uis.activity.TagChatActivity;
import com.alvivex.it.utils.DateTimeHelper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GalleryMainTitleViewPlacetag extends RelativeLayout {

    /**
     * getClass().getName() yields the fully qualified class name, which is passed to
     * ErrorHandler.logError when geocoding fails.
     */
    String TAG = getClass().getName();

    @Bind(R.id.img_background_place_title)
    ImageView img_background;

    @Bind(R.id.text_simple_address_place_title)
    TextView text_simple_address;

    @Bind(R.id.text_title_place_title)
    TextView text_title;

    @Bind(R.id.btn_show_coupons_place_title)
    ImageButton btn_show_coupons_place_title;

    @Bind(R.id.btn_show_events_place_title)
    ImageButton btn_show_events_place_title;

    @Bind(R.id.effect_show_events_place_title)
    View effect_show_events_place_title;

    @Bind(R.id.text_homepage_place_title)
    Button text_homepage_place_title;

    @Bind(R.id.text_detail_address_place_title)
    TextView text_detail_address;

    @Bind(R.id.part_phone_place_title)
    View part_phone_place_title;
    @Bind(R.id.text_phone_place_title)
    TextView text_phone_place_title;

    @Bind(R.id.part_open_weeks_place_title)
    View part_open_weeks_place_title;
    @Bind(R.id.text_open_weeks_place_title)
    TextView text_open_weeks_place_title;

    @Bind(R.id.part_open_sat_place_title)
    View part_open_sat_place_title;
    @Bind(R.id.text_open_sat_place_title)
    TextView text_open_sat_place_title;

    @Bind(R.id.part_open_sun_place_title)
    View part_open_sun_place_title;
    @Bind(R.id.text_open_sun_place_title)
    TextView text_open_sun_place_title;

    @Bind(R.id.part_guide_place_title)
    View part_guide_place_title;
    @Bind(R.id.text_guide_place_title)
    TextView text_guide_place_title;

    @Bind(R.id.part_introduction_place_title)
    View part_introduction_place_title;
    @Bind(R.id.text_introduction_place_title)
    TextView text_introduction_place_title;

    @Bind(R.id.btn_show_position_place_title)
    View btn_show_position;

    @Bind(R.id.btn_show_menu_place_title)
    View btn_show_menu_place_title;

    @Bind(R.id.btn_show_concent_place_title)
    View btn_show_concent_place_title;

    @Bind(R.id.btn_show_toilet_place_title)
    View btn_show_toilet_place_title;
    @Bind(R.id.img_show_toilet_place_title)
    ImageView img_show_toilet_place_title;

    @Bind(R.id.btn_show_parking_place_title)
    View btn_show_parking_place_title;

    @Bind(R.id.btn_show_wifi_place_title)
    View btn_show_wifi_place_title;

    @Bind(R.id.btn_show_table_place_title)
    View btn_show_table_place_title;

    @Bind(R.id.btn_show_naver_place_title)
    View btn_show_naver_place_title;

    @Bind(R.id.part_recent_comment_place_title)
    View part_recent_comment_place_title;

    @Bind(R.id.img_profile_recent_comment_place_title)
    ChocollitCircleImageView img_profile_recent_comment_place_title;

    @Bind(R.id.text_name_recent_comment_place_title)
    TextView text_name_recent_comment_place_title;
    @Bind(R.id.text_date_recent_comment_place_title)
    TextView text_date_recent_comment_place_title;
    @Bind(R.id.text_content_recent_comment_place_title)
    TextView text_content_recent_comment_place_title;

    @Bind(R.id.btn_show_comments_place_title)
    View btn_show_comments_place_title;
    @Bind(R.id.text_show_comments_place_title)
    TextView text_show_comments_place_title;

    /**
     * Set only by the activity-taking constructor; every click handler and setPlaceInfo call into
     * it, so an instance built through the other constructors has it null.
     */
    GalleryPlacetagActivity galleryPlacetagActivity;

    /**
     * Both start empty so showNaver never concatenates null. For example, with areaName "Gangnam"
     * and placeName "Cafe" the query is "Gangnam Cafe"; before any data arrives it is just " ".
     */
    String areaName = "";
    String placeName = "";

    /**
     * These three constructors only call super: they neither inflate the layout nor bind, so every
     * bound field and galleryPlacetagActivity stay null on such instances.
     */
    public GalleryMainTitleViewPlacetag(Context context) {
        super(context);
    }

    public GalleryMainTitleViewPlacetag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryMainTitleViewPlacetag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Order matters here. inflate with attachToRoot true adds the layout's children to this view,
     * and ButterKnife.bind can only find them afterwards; the GONE calls need the bound fields, so
     * they come last and leave only the always-present parts visible until setPlaceInfo runs.
     */
    public GalleryMainTitleViewPlacetag(GalleryPlacetagActivity _galleryPlacetagActivity) {
        super(_galleryPlacetagActivity);

        galleryPlacetagActivity = _galleryPlacetagActivity;

        LayoutInflater inflater = (LayoutInflater) _galleryPlacetagActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_gallery_main_title_placetag, this, true);

        ButterKnife.bind(this);

        text_homepage_place_title.setVisibility(GONE);
        part_phone_place_title.setVisibility(GONE);
        part_open_weeks_place_title.setVisibility(GONE);
        part_open_sat_place_title.setVisibility(GONE);
        part_open_sun_place_title.setVisibility(GONE);
        part_guide_place_title.setVisibility(GONE);
        part_introduction_place_title.setVisibility(GONE);
        btn_show_parking_place_title.setVisibility(GONE);
        btn_show_wifi_place_title.setVisibility(GONE);
        btn_show_table_place_title.setVisibility(GONE);
        btn_show_concent_place_title.setVisibility(GONE);
        btn_show_toilet_place_title.setVisibility(GONE);
        btn_show_coupons_place_title.setVisibility(GONE);
        btn_show_events_place_title.setVisibility(GONE);
        part_recent_comment_place_title.setVisibility(GONE);
    }

    public void setPlaceName(String _placeName) {
        text_title.setText("@"+_placeName);
        placeName = _placeName;
    }

    /**
     * Exposes the background image so the caller can load a picture into it; this class never sets
     * an image there itself.
     */
    public ImageView getBackgroundImageView() {
        return this.img_background;
    }

    /**
     * Fills every section from one PlaceInfo. The coupon, event, comment and menu lists must all
     * be non-null, since size() is called on each of them in the logging below. Each optional
     * block either shows and fills its section or hides it, so a second call with another place
     * resets any visibility left over from the first.
     */
    public void setPlaceInfo(final PlaceInfo placeInfo) {

        final Place place = placeInfo.getPlace();
        final PlaceDetail placeDetail = place.getDetails();

        Log.d("장소정보", "장소명칭 : " + placeInfo.getPlace().getName());
        Log.d("장소정보", "인기도 : " + placeInfo.getPlace().getPopularity());
        Log.d("장소정보", "쿠폰 수 : " + placeInfo.getCoupons().size());
        Log.d("장소정보", "이벤트 수 : " + placeInfo.getEvents().size());
        Log.d("장소정보", "한마디 수 : " + placeInfo.getComments().size());
        Log.d("장소정보", "메뉴 수 : " + placeInfo.getMenus().size());
        Log.d("장소정보", "대표지역명 : " + placeDetail.getAreaName());
        Log.d("장소정보", "홈페이지 : " + placeDetail.getHomepage());
        Log.d("장소정보", "지번주소 : " + placeDetail.getAddress_parcel());
        Log.d("장소정보", "도로명주소 : " + placeDetail.getAddress_road());
        Log.d("장소정보", "전화번호 : " + placeDetail.getPhone());
        Log.d("장소정보", "가이드 : " + placeDetail.getGuide());
        Log.d("장소정보", "소개 : " + placeDetail.getIntroduction());
        Log.d("장소정보", "오픈 토 : " + placeDetail.getOpen_sat());
        Log.d("장소정보", "오픈 일 : " + placeDetail.getOpen_sun());
        Log.d("장소정보", "오픈 주중 : " + placeDetail.getOpen_weeks());
        Log.d("장소정보", "주차 : " + placeDetail.getParking());
        Log.d("장소정보", "와이파이유무 : " + placeDetail.getWifiEnabled());
        Log.d("장소정보", "테이블 수 : " + placeDetail.getTableCount());
        Log.d("장소정보", "콘센트 수 : " + placeDetail.getConcentCount());
        Log.d("장소정보", "화장실 타입 : " + placeDetail.getRestroomType());

        // A stored area name is used directly. Otherwise the name is derived asynchronously from
        // the coordinates, so areaName may still be empty, or hold the previous place's value,
        // right after this method returns.
        if(haveString(placeDetail.getAreaName())) {
            areaName = placeDetail.getAreaName();
            text_simple_address.setText(areaName);
        }
        else {
            Log.d("지오코드", place.getName() + " lat : " + place.getLatitude() + ", long : " + place.getLongitude());

            // The lookup runs on a new thread, and observeOn moves onNext back to the main thread
            // so the TextViews are touched only there.
            Geocoding.reverseGeocoding(place.getLatitude(), place.getLongitude(), 0f)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Option<Address>>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                            // On failure the error is only logged; text_simple_address and
                            // areaName keep whatever they held before.
                            ErrorHandler.logError(TAG, e, "reverseGeocoding");
                        }
                        @Override
                        public void onNext(Option<Address> addressOption) {
                            if (addressOption.isDefined()) {
                                areaName = Geocoding.getStringAddressVeryShort(addressOption.get());
                                text_simple_address.setText(areaName);

                                // The synchronous address block further down finishes before this
                                // callback can run, so a road or parcel address set there wins.
                                // The geocoded full address fills in only when both were missing
                                // and the text was cleared to "".
                                if(text_detail_address.getText().toString().isEmpty()) {
                                    text_detail_address.setText(Geocoding.getStringAddressFull(addressOption.get()));
                                }
                            }
                        }
                    });

        }
        // Replaces any name given earlier through setPlaceName, so showNaver searches with the
        // Place's own name.
        placeName = place.getName();

        if(haveString(placeDetail.getHomepage())) {
            text_homepage_place_title.setVisibility(VISIBLE);
            text_homepage_place_title.setText(placeDetail.getHomepage());

            // The listener captures placeDetail, so a click opens the homepage of the place passed
            // to this call even if setPlaceInfo has since been called again.
            text_homepage_place_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    galleryPlacetagActivity.openWebPage(placeDetail.getHomepage());
                }
            });
        }
        else {
            text_homepage_place_title.setVisibility(GONE);
        }

        // The road address is preferred over the parcel address. With neither, the text is
        // cleared for the geocoding result.
        if(haveString(placeDetail.getAddress_road())) {
            text_detail_address.setText(placeDetail.getAddress_road());
        }
        else if(haveString(placeDetail.getAddress_parcel())) {
            text_detail_address.setText(placeDetail.getAddress_parcel());
        }
        else {
            text_detail_address.setText("");
        }

        // Each text field below uses the same rule: the whole part_ container is shown only when
        // haveString accepts the value, so blank or whitespace-only data hides the label together
        // with its text.
        if(haveString(placeDetail.getPhone())) {
            part_phone_place_title.setVisibility(VISIBLE);
            text_phone_place_title.setText(placeDetail.getPhone());
        }
        else {
            part_phone_place_title.setVisibility(GONE);
        }

        if(haveString(placeDetail.getOpen_weeks())) {
            part_open_weeks_place_title.setVisibility(VISIBLE);
            text_open_weeks_place_title.setText(placeDetail.getOpen_weeks());
        }
        else {
            part_open_weeks_place_title.setVisibility(GONE);
        }

        if(haveString(placeDetail.getOpen_sat())) {
            part_open_sat_place_title.setVisibility(VISIBLE);
            text_open_sat_place_title.setText(placeDetail.getOpen_sat());
        }
        else {
            part_open_sat_place_title.setVisibility(GONE);
        }

        if(haveString(placeDetail.getOpen_sun())) {
            part_open_sun_place_title.setVisibility(VISIBLE);
            text_open_sun_place_title.setText(placeDetail.getOpen_sun());
        }
        else {
            part_open_sun_place_title.setVisibility(GONE);
        }

        if(haveString(placeDetail.getGuide())) {
            part_guide_place_title.setVisibility(VISIBLE);
            text_guide_place_title.setText(placeDetail.getGuide());
        }
        else {
            part_guide_place_title.setVisibility(GONE);
        }

        if(haveString(placeDetail.getIntroduction())) {
            part_introduction_place_title.setVisibility(VISIBLE);
            text_introduction_place_title.setText(placeDetail.getIntroduction());
        }
        else {
            part_introduction_place_title.setVisibility(GONE);
        }

        // The click opens the activity's detail display with the parking text as the message; when
        // hidden, any earlier listener stays on the view but cannot be reached.
        if(haveString(placeDetail.getParking())) {
            btn_show_parking_place_title.setVisibility(VISIBLE);
            btn_show_parking_place_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_parking_on, placeDetail.getParking());
                }
            });
        }
        else {
            btn_show_parking_place_title.setVisibility(GONE);
        }

        // Only a positive value shows the button: -1 and 0 both hide it, while 1 or 5 show it with
        // the same fixed message, so the value acts only as an on/off flag.
        if(placeDetail.getWifiEnabled() < 0) {
            btn_show_wifi_place_title.setVisibility(GONE);
        }
        else {
            if(placeDetail.getWifiEnabled() == 0) {
                btn_show_wifi_place_title.setVisibility(GONE);

            }
            else {
                btn_show_wifi_place_title.setVisibility(VISIBLE);
                btn_show_wifi_place_title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_wifi, "wifi가 준비되어 있습니다");
                        ErrorHandler.showToast("wifi 있음");
                    }
                });
            }
        }

        // Only negative counts hide the button. A count of 0 still shows it, and the click then
        // reads "총 0개…"; the count is read at click time from the captured placeDetail.
        if(placeDetail.getTableCount() < 0) {
            btn_show_table_place_title.setVisibility(GONE);
        }
        else {
            btn_show_table_place_title.setVisibility(VISIBLE);
            btn_show_table_place_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_table, "총 "+placeDetail.getTableCount()+"개의 테이블이 준비되어 있습니다");
                }
            });
        }

        // Same rule as the table count: negative hides, and zero or more shows the count in the
        // message.
        if(placeDetail.getConcentCount() < 0) {
            btn_show_concent_place_title.setVisibility(GONE);
        }
        else {
            btn_show_concent_place_title.setVisibility(VISIBLE);
            btn_show_concent_place_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_concent, "총 "+placeDetail.getConcentCount()+"개의 콘센트가 준비되어 있습니다");
                }
            });
        }

        // Zero and negative types hide the button. Types 1 and 3 use the toilet1 drawables and 2
        // and 4 use toilet2, differing only in message. A type above 4 shows the button, but a
        // click on it changes nothing.
        if(placeDetail.getRestroomType() <= 0) {
            btn_show_toilet_place_title.setVisibility(GONE);
        }
        else {
            btn_show_toilet_place_title.setVisibility(VISIBLE);
            btn_show_toilet_place_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(placeDetail.getRestroomType() == 1) {
                        // The small icon is swapped only when clicked, so until the first click
                        // the button shows whatever icon the layout declares.
                        img_show_toilet_place_title.setImageResource(R.drawable.shop_icon_toilet1);
                        galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_toilet1, "화장실이 상점 내부에 있으며, 남녀화장실이 구분되어 있습니다");
                    }
                    else if(placeDetail.getRestroomType() == 2) {
                        img_show_toilet_place_title.setImageResource(R.drawable.shop_icon_toilet2);
                        galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_toilet2, "화장실이 상점 내부에 있으며, 남녀 공용 화장실입니다");
                    }
                    else if(placeDetail.getRestroomType() == 3) {
                        img_show_toilet_place_title.setImageResource(R.drawable.shop_icon_toilet1);
                        galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_toilet1, "화장실이 상점 밖에 있으며, 남녀화장실이 구분되어 있습니다");
                    }
                    else if(placeDetail.getRestroomType() == 4) {
                        img_show_toilet_place_title.setImageResource(R.drawable.shop_icon_toilet2);
                        galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_toilet2, "화장실이 상점 밖에 있으며, 남녀 공용 화장실입니다");
                    }
                }
            });
        }

        /**
         *  쿠폰 설정
         */
        setCoupons(placeInfo.getCoupons());

        /**
         * 이벤트 설정
         */
        if(placeInfo.getEvents().isEmpty()) {
            // With no events the button is hidden; the effect view is left as it is, which the
            // constructor does not hide.
            btn_show_events_place_title.setVisibility(GONE);
        }
        else {
            btn_show_events_place_title.setVisibility(VISIBLE);

            btn_show_events_place_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(galleryPlacetagActivity, PlaceEventListActivity.class);
                    // The list is cast to raw ArrayList so putExtra takes the Serializable
                    // overload; getEvents must therefore return an ArrayList, or the cast throws
                    // on click.
                    intent.putExtra(PlaceEventListActivity.KEY_EVENT_LIST, (ArrayList) placeInfo.getEvents());
                    intent.putExtra(PlaceEventListActivity.KEY_PLACE_SIMPLE, galleryPlacetagActivity.getPlaceSimple());
                    galleryPlacetagActivity.startActivity(intent);
                }
            });

            // The flag lives on the activity and is cleared before animating, so only the first
            // setPlaceInfo call that finds events plays the pulse; later calls just show the
            // button.
            if(galleryPlacetagActivity.isAnimateEventButton()) {
                galleryPlacetagActivity.setAnimateEventButton(false);
                effect_show_events_place_title.setVisibility(VISIBLE);

                final Animation reverseAni = AnimationUtils.loadAnimation(galleryPlacetagActivity, R.anim.anim_alpha);
                final Animation reverseAni2 = AnimationUtils.loadAnimation(galleryPlacetagActivity, R.anim.anim_alpha2);


                reverseAni.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Chains the second animation from the end of the first, so anim_alpha and
                        // then anim_alpha2 play back to back on the same view.
                        effect_show_events_place_title.startAnimation(reverseAni2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                reverseAni2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE rather than GONE keeps the effect view's space in the layout,
                        // so the buttons around it do not shift when the pulse ends.
                        effect_show_events_place_title.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                effect_show_events_place_title.startAnimation(reverseAni);
            }
        }

        /**
         * 메뉴 설정
         */
        if(placeInfo.getMenus().isEmpty()) {
            // Both menu branches replace the showMenu listener attached during binding, so once
            // this method has run the toast in showMenu no longer appears.
            btn_show_menu_place_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    galleryPlacetagActivity.showDetailInfo(R.drawable.shop_detail_menu, "아직 메뉴가 등록되지 않았습니다");
                }
            });
        }
        else {
            btn_show_menu_place_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(galleryPlacetagActivity, PlaceMenuListActivity.class);
                    // Same ArrayList cast as the event list: getMenus must return an ArrayList for
                    // the click to work.
                    intent.putExtra(PlaceMenuListActivity.KEY_MENU_LIST, (ArrayList) placeInfo.getMenus());
                    galleryPlacetagActivity.startActivity(intent);
                }
            });
        }

        /**
         * 한마디 설정
         */
        if(placeInfo.getComments().isEmpty()) {
            // With no comments the preview card is hidden and the button text switches to the
            // first-comment prompt; with comments, a different prompt is used.
            part_recent_comment_place_title.setVisibility(GONE);
            text_show_comments_place_title.setText(R.string.message_please_write_comment_for_this_place);
        }
        else {
            // Uses the first element of the list as the comment to preview; which comment that is
            // depends entirely on the order of the list from PlaceInfo.
            CommentInfo recentComment = placeInfo.getComments().get(0);
            part_recent_comment_place_title.setVisibility(VISIBLE);
            recentComment.getUserPhotoRequest().into(img_profile_recent_comment_place_title);
            text_name_recent_comment_place_title.setText(recentComment.getUserName());
            text_date_recent_comment_place_title.setText(DateTimeHelper.getEditingDay(recentComment.getCommentedAt()));
            text_content_recent_comment_place_title.setText(recentComment.getText());
            text_show_comments_place_title.setText(R.string.message_please_add_comment_for_this_place);
        }

        // Attached in both branches, so the chat screen opens whether or not there are comments;
        // it receives the place's object id as a string along with its name.
        btn_show_comments_place_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(galleryPlacetagActivity, TagChatActivity.class);
                intent.putExtra(TagChatActivity.KEY_PLACE_OBJECT_ID, placeInfo.getPlace().getObjectId().toString());
                intent.putExtra(TagChatActivity.KEY_PLACE_NAME, placeInfo.getPlace().getName());
                galleryPlacetagActivity.startActivity(intent);
            }
        });
    }

    /**
     * Returns false for null, "" and whitespace such as "   ", and true for " a "; the original
     * string, untrimmed, is what callers display.
     */
    private boolean haveString(String string) {
        if(string==null || string.trim().isEmpty()) {
            return false;
        }
        else {
            return true;
        }
    }

    @OnClick(R.id.btn_show_position_place_title)
    public void showPosition() {
        // Reached through the debounced listener attached during binding; the activity decides how
        // the location is shown.
        galleryPlacetagActivity.showLocation();
    }

    @OnClick(R.id.btn_show_menu_place_title)
    public void showMenu() {
        // Runs only until setPlaceInfo replaces this button's listener with one of its own menu
        // handlers.
        ErrorHandler.showToast("메뉴기능은 준비중입니다");
    }

    @OnClick(R.id.btn_show_naver_place_title)
    public void showNaver() {
        // The two fields are read at click time. If geocoding has not finished yet, areaName may
        // still be empty, giving a query such as " Cafe".
        galleryPlacetagActivity.naverSearch(areaName+" "+placeName);
    }

    /**
     * Requires a non-null list that is an ArrayList, because of the cast in the click handler.
     * Calling this again replaces the listener, so the coupon screen always gets the most recently
     * passed list.
     */
    public void setCoupons(final List<Coupon> couponArrayList) {
      /*
        쿠폰 설정
       */
        if(couponArrayList.isEmpty()) {
            btn_show_coupons_place_title.setVisibility(GONE);
        }
        else {
            btn_show_coupons_place_title.setVisibility(VISIBLE);

            btn_show_coupons_place_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(galleryPlacetagActivity, PlaceCouponListActivity.class);
                    intent.putExtra(PlaceCouponListActivity.KEY_COUPON_LIST, (ArrayList<Coupon>) couponArrayList);
                    intent.putExtra(PlaceCouponListActivity.KEY_PLACE_SIMPLE, galleryPlacetagActivity.getPlaceSimple());
                    // Started for a result with REQUEST_CODE_USE_COUPON, so the outcome of using a
                    // coupon comes back to the activity's result handling rather than to this
                    // view.
                    galleryPlacetagActivity.startActivityForResult(intent, GalleryPlacetagActivity.REQUEST_CODE_USE_COUPON);
                }
            });
        }
    }
}
