/*
 * Builds a screen that wraps a subclass's own layout inside a left navigation drawer. onCreate
 * inflates the drawer shell, places the layout from getContentViewResId() under it, and wires the
 * drawer entries to open other screens. Some entries also send analytics events. When
 * onUserChanged receives a user, it first forwards it to the subclass, then keeps it for the
 * profile entries and refreshes the drawer header and which entries are visible. Subclasses call
 * the setThisIs methods after onCreate to mark their own entry. They may also handle the back
 * button ahead of the default finish.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.User;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

/**
 * UserBehavior 사용하면서, Main 가능한 Navigation LeftDrawer가 연계되어 있습니다.
 */

public abstract class UserBehaviorLeftDrawerActivity extends UserBehaviorActivity {
    /**
     * Each analytics event below sends the fully qualified name of the concrete subclass as its
     * first argument, so events from different screens stay apart.
     */
    String TAG = getClass().getName();

    private DrawerLayout drawer_layout_main;

    private View btn_my_profile;
    private ImageView background_user_left_drawer;
    private ChocollitCircleImageView img_my_profile;
    private TextView text_name_left_drawer;
    private TextView text_email_left_drawer;

    private View btn_chocollit_home;
    private ImageView img_selected_chocollit_home;
    private View btn_chocollit_nearby;
    private ImageView img_selected_chocollit_nearby;
    private View btn_chocollit_search;
    private ImageView img_selected_chocollit_search;
    private View btn_my_snapshot_list;
    private ImageView img_selected_my_snapshot_list;
    private View btn_my_coupon_list;
    private ImageView img_selected_my_coupon_list;
    private View btn_notification_list;
    private ImageView img_selected_notification_list;
    private View btn_login_main;
    private View btn_settings_left_drawer;

    /**
     * Passed when the login screen is launched and matched again in onActivityResult to tell its
     * result apart from other requests.
     */
    private final int REQUEST_LOGIN = 1506081607;

    /**
     * Holds the value given to the most recent onUserChanged call; the profile and snapshot list
     * entries read it when clicked.
     */
    Option<User> user;

    /**
     * Set on the first drawer open and never cleared, so the open-drawer event is sent at most
     * once per activity instance.
     */
    boolean isSendTrackerLeftDrawer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer shell must be the content view before the findViewById calls below, since
        // every view they look up lives in this layout.
        setContentView(R.layout.activity_left_drawer);

        // LeftDrawer 초기화
        drawer_layout_main = (DrawerLayout) findViewById(R.id.drawer_layout_main);
        background_user_left_drawer = (ImageView) findViewById(R.id.background_user_left_drawer);
        btn_my_profile = findViewById(R.id.btn_my_profile);
        img_my_profile = (ChocollitCircleImageView) findViewById(R.id.img_my_profile_left_drawer);
        text_name_left_drawer = (TextView) findViewById(R.id.text_name_left_drawer);
        text_email_left_drawer = (TextView) findViewById(R.id.text_email_left_drawer);
        btn_chocollit_home = findViewById(R.id.btn_chocollit_home);
        img_selected_chocollit_home = (ImageView) findViewById(R.id.img_selected_chocollit_home);
        btn_chocollit_nearby = findViewById(R.id.btn_chocollit_nearby);
        img_selected_chocollit_nearby = (ImageView) findViewById(R.id.img_selected_chocollit_nearby);
        btn_chocollit_search = findViewById(R.id.btn_chocollit_search);
        img_selected_chocollit_search = (ImageView) findViewById(R.id.img_selected_chocollit_search);
        btn_my_snapshot_list = findViewById(R.id.btn_my_snapshot_list);
        img_selected_my_snapshot_list = (ImageView) findViewById(R.id.img_selected_my_snapshot_list);
        btn_my_coupon_list = findViewById(R.id.btn_my_coupon_list);
        img_selected_my_coupon_list = (ImageView) findViewById(R.id.img_selected_my_coupon_list);
        btn_notification_list = findViewById(R.id.btn_notification_list);
        img_selected_notification_list = (ImageView) findViewById(R.id.img_selected_notification_list);
        btn_login_main = findViewById(R.id.btn_login_main);
        btn_settings_left_drawer = findViewById(R.id.btn_settings_left_drawer);


        // getContentViewResId()의 레이아웃을 inflate하여 DrawerLayout의 첫 번째 자식(본문)으로 추가합니다.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(getContentViewResId(), null);
        // Index 0 puts the subclass layout before the drawer panel already declared in the shell,
        // which is the child order DrawerLayout uses for main content versus drawer.
        drawer_layout_main.addView(contentView, 0);
        drawer_layout_main.setDrawerShadow(R.drawable.drawer_shadow_left, Gravity.START);
        drawer_layout_main.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Drawer가 움직일 때
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Drawer가 열렸을 때
                if (!isSendTrackerLeftDrawer) {
                    // The label comes from the subclass, so the event records which screen the
                    // drawer was opened from.
                    AnalyticsActor.sendEvent(TAG,
                            AnalyticsActor.Category_MoveScreen,
                            AnalyticsActor.Action_OpenLeftDrawer,
                            getLabelFrom());
                    isSendTrackerLeftDrawer = true;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Drawer가 닫혔을 때
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Drawer의 상태가 변경될 때
            }
        });

        // 코콜릿 Home
        btn_chocollit_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 코콜릿 neary by
        btn_chocollit_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 코콜릿 검색
        btn_chocollit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchChocollitActivity.class);
                startActivity(intent);
            }
        });

        btn_login_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsActor.sendEvent(
                        TAG,
                        AnalyticsActor.Category_MoveScreen,
                        AnalyticsActor.Action_MoveToLogin,
                        AnalyticsActor.Label_FromLeftDrawer
                );
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // Started for a result so that onActivityResult can react to a successful login,
                // matched by REQUEST_LOGIN.
                startActivityForResult(intent, REQUEST_LOGIN);
            }
        });

        btn_my_snapshot_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile screen of the stored user, as the profile header button also
                // does; when the user is None the click does nothing.
                if (user.isDefined()) {
                    UserProfileActivity.start(UserBehaviorLeftDrawerActivity.this, user.get().getUserId(), user.get().getName());
                }
            }
        });


        btn_my_coupon_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyCouponListActivity.class);
                startActivity(intent);

            }
        });

        btn_notification_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsActor.sendEvent(
                        TAG,
                        AnalyticsActor.Category_MoveScreen,
                        AnalyticsActor.Action_MoveToNotificationList,
                        AnalyticsActor.Label_FromLeftDrawer
                );

                Intent intent = new Intent(getApplicationContext(), NotificationListActivity.class);
                startActivity(intent);
            }
        });

        btn_settings_left_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsActor.sendEvent(TAG,
                        AnalyticsActor.Category_MoveScreen,
                        AnalyticsActor.Action_MoveToSettings,
                        AnalyticsActor.Label_FromLeftDrawer);
                Intent settingActivity =
                        new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(settingActivity);
            }
        });

        btn_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (user.isDefined()) {
                    UserProfileActivity.start(UserBehaviorLeftDrawerActivity.this, user.get().getUserId(), user.get().getName());
                }
            }
        });
    }

    public void setThisIsHomeActivity() {
        // Shows this entry as the current screen and removes its click listener, so tapping it
        // cannot reopen the screen already shown. It must run after onCreate, because the views
        // are assigned there; the other setThisIs methods follow the same rule.
        img_selected_chocollit_home.setImageResource(R.drawable.left_drawer_home_on);
        btn_chocollit_home.setOnClickListener(null);
    }

    public void setThisIsNearbyActivity() {
        img_selected_chocollit_nearby.setImageResource(R.drawable.left_drawer_nearby_on);
        btn_chocollit_nearby.setOnClickListener(null);
    }

    public void setThisIsSearchActivity() {
        img_selected_chocollit_search.setImageResource(R.drawable.left_drawer_search_on);
        btn_chocollit_search.setOnClickListener(null);
    }

    public void setThisIsMySnapshotList() {
        img_selected_my_snapshot_list.setImageResource(R.drawable.left_drawer_my_on);
        btn_my_snapshot_list.setOnClickListener(null);
    }

    public void setThisIsNotificationList() {
        img_selected_notification_list.setImageResource(R.drawable.left_drawer_notification_on);
        btn_notification_list.setOnClickListener(null);
    }

    public void openLeftDrawer() {
        drawer_layout_main.openDrawer(Gravity.START);
    }

    private void closeLeftDrawer() {
        // Private, and here called only from onStop.
        drawer_layout_main.closeDrawer(Gravity.START);
    }

    /**
     * ContentView에게 전해 받은 Label를 애널리틱할때 사용합니다.
     *
     * @return 화면 이름
     */
    abstract String getLabelFrom();

    /**
     * ContentView의 View ResId를 요청합니다.
     */
    abstract int getContentViewResId();

    /**
     * User가 변경되었을 때 호출됩니다.
     * ContentView에게 데이터를 전해줍니다.
     *
     * @param user login 되었다면 user data, 아니라면 None
     */
    @Override
    public void onUserChanged(Option<User> user) {
        // Runs before this.user is replaced, so during onUserChangedInContentView the field still
        // holds the previous value while the parameter holds the new one.
        onUserChangedInContentView(user);

        this.user = user;
        if (this.user.isDefined()) {
            // The drawable passed to each photo request is the same one the logged-out branch sets
            // directly, so both branches start from the same default image.
            this.user.get().getPhotoRequest(R.drawable.img_circle_chocollit_210).into(img_my_profile);
            this.user.get().getPhotoRequest(R.drawable.background_profile_default).into(background_user_left_drawer);
            text_name_left_drawer.setText(user.get().getName());
            text_email_left_drawer.setText(user.get().getEmail());
            // Logged in: the login button is hidden and the user-only entries (snapshot list,
            // coupons, notifications) are shown. The else branch does the exact opposite.
            btn_login_main.setVisibility(View.GONE);
            btn_my_snapshot_list.setVisibility(View.VISIBLE);
            btn_my_coupon_list.setVisibility(View.VISIBLE);
            btn_notification_list.setVisibility(View.VISIBLE);
        } else {
            img_my_profile.setImageResource(R.drawable.img_circle_chocollit_210);
            background_user_left_drawer.setImageResource(R.drawable.background_profile_default);
            // Logged out, the header shows fixed strings in place of a name and email.
            text_name_left_drawer.setText(getString(R.string.chocollit));
            text_email_left_drawer.setText(getString(R.string.by_we_place_all));
            btn_login_main.setVisibility(View.VISIBLE);
            btn_my_snapshot_list.setVisibility(View.GONE);
            btn_my_coupon_list.setVisibility(View.GONE);
            btn_notification_list.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closing on stop means the drawer is shut when the screen becomes visible again; it runs
        // after super.onStop().
        closeLeftDrawer();
    }

    abstract void onUserChangedInContentView(Option<User> user);

    @Override
    public void onBackPressed() {
        // 이 순서를 유지해 주세요.
        if (drawer_layout_main.isDrawerVisible(Gravity.START)) {
            // The order matters: an open drawer takes the back press first, then the subclass gets
            // a chance, and only then does the activity's default back behaviour run.
            drawer_layout_main.closeDrawer(Gravity.START);
        } else if (doBackButtonOnContentView()) {

        } else {
            super.onBackPressed();
        }
    }

    public boolean doBackButtonOnContentView() {
        // Returning false means the content did not use the back press; a subclass overrides this
        // and returns true when it handled the press itself, which stops the default behaviour.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login from REQUEST_LOGIN shows a debug toast; any other request code
        // or result is left to super.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            ErrorHandler.showToastDebug("로그인 성공!");
        }
    }
}
