/*
 * Saves small settings in Android SharedPreferences at two scopes. Instances write to a per-user
 * file named from a shared prefix plus the user's email, holding the sync time, card skin, a
 * counter and seen-flags. Static methods write to one app-wide file that holds the current user's
 * email, last location, notification toggles, GCM registration, a battery flag and the first-run
 * flag. Every write uses apply(), which updates the in-memory values at once and writes to disk in
 * the background. Every loader returns a fixed default when the key is missing. loadSavedUser
 * turns the stored email back into a User only by matching a device account of the app's type.
 */
package com.alvivex.it.services.persist;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.utils.Option;

/**
 * TODO: Data stored in preference should encrypted for secure.
 */
public class Preference {
  /**
   * from User Object (saved at Account area)
   */
  private final SharedPreferences myPreference;
  /**
   * These strings are the stored key names; renaming one leaves earlier saved values unreachable
   * under the new name.
   */
  private final String KEY_LAST_SYNC_TIMESTAMP = "key_last_sync_timestamp";
  private final String KEY_SELECTED_CARD_SKIN = "key_selected_card_skin";
  private final String KEY_COUNT_IGNORE_RECOMMENDED_ITEM = "KEY_COUNT_IGNORE_RECOMMENDED_ITEM";
  private final String KEY_SEEN_EVENT_CALLI_POP_UP = "KEY_SEEN_EVENT_CALLI_POP_UP";
  private final String KEY_SEEN_TUTORIAL_1 = "KEY_SEEN_TUTORIAL_1";
  private final String KEY_SEEN_TUTORIAL_2 = "KEY_SEEN_TUTORIAL_2";
  private final String KEY_SEEN_TUTORIAL_3 = "KEY_SEEN_TUTORIAL_3";

  public Preference(User user){
    final String PREF_FILE_NAME_FOR_USER = PREFIX_FILENAME + user.getEmail();
    myPreference = MyApplication.getAppContext().getSharedPreferences(
            PREF_FILE_NAME_FOR_USER, Context.MODE_PRIVATE);
  }

  public void saveLastSyncTimestamp(long timestampInMillis) {
    // apply() returns before the value reaches disk, but a load right after this sees the new
    // value.
    myPreference.edit().putLong(KEY_LAST_SYNC_TIMESTAMP, timestampInMillis).apply();
  }

  public long loadLastSyncTimestamp() {
    // Returns 0 when no sync time has been saved.
    return myPreference.getLong(KEY_LAST_SYNC_TIMESTAMP, 0);
  }

  public void saveSelectedCardSkin(String skinName) {
    myPreference.edit().putString(KEY_SELECTED_CARD_SKIN, skinName).apply();
  }

  public String loadSelectedCardSkin() {
    // Returns an empty string when no skin has been saved.
    return myPreference.getString(KEY_SELECTED_CARD_SKIN, "");
  }

  public void saveCountIgnoreRecommendedItem(int count) {
    myPreference.edit().putInt(KEY_COUNT_IGNORE_RECOMMENDED_ITEM, count).apply();
  }

  public int loadCountIgnoreRecommendedItem() {
    // Starts at 0 until a count is saved.
    return myPreference.getInt(KEY_COUNT_IGNORE_RECOMMENDED_ITEM, 0);
  }

  public boolean haveSeenEventCalliPopUp() {
    // False until setSeenEventCalliPopUp(true) is called for this user.
    return myPreference.getBoolean(KEY_SEEN_EVENT_CALLI_POP_UP, false);
  }

  public void setSeenEventCalliPopUp(boolean b){
    myPreference.edit().putBoolean(KEY_SEEN_EVENT_CALLI_POP_UP, b).apply();
  }

  // 튜토리얼이 완료되었는지를 가져오는 함수
  public boolean loadSeenTutorial1() {
    return myPreference.getBoolean(KEY_SEEN_TUTORIAL_1, false);
  }

  public void saveSeenTutorial1(boolean b) {
    // Because the loader defaults to false, the tutorial counts as unseen until true is saved
    // here.
    myPreference.edit().putBoolean(KEY_SEEN_TUTORIAL_1, b).apply();
  }

  // 튜토리얼이 완료되었는지를 가져오는 함수
  public boolean loadSeenTutorial2() {
    return myPreference.getBoolean(KEY_SEEN_TUTORIAL_2, false);
  }

  public void saveSeenTutorial2(boolean b) {
    // Stored per user, like the other tutorial flags, so each account tracks its own progress.
    myPreference.edit().putBoolean(KEY_SEEN_TUTORIAL_2, b).apply();
  }

  // 튜토리얼이 완료되었는지를 가져오는 함수
  public boolean loadSeenTutorial3() {
    return myPreference.getBoolean(KEY_SEEN_TUTORIAL_3, false);
  }

  public void saveSeenTutorial3(boolean b) {
    // Writing false here makes loadSeenTutorial3 report the tutorial as unseen again.
    myPreference.edit().putBoolean(KEY_SEEN_TUTORIAL_3, b).apply();
  }

  /** static section **/

  /**
   * user independent preference
   */
  final private static String PREFIX_FILENAME = "preference_";
  /**
   * The app-wide file name uses the same prefix as the per-user files but a fixed suffix.
   */
  final private static String PREF_FILE_NAME_FOR_APPLICATION = PREFIX_FILENAME + "application";
  final private static String key_currentUserName = "key_currentUserName";

  /**
   * Looks up the app-wide preferences object on every call instead of holding it in a field.
   */
  private static SharedPreferences getAppPreference() {
    return MyApplication.getAppContext().getSharedPreferences(
            PREF_FILE_NAME_FOR_APPLICATION, Context.MODE_PRIVATE);
  }

  /**
   * save or clear current logged user from preference.
   * @param currentUser Some(User) will be saved
   *                    None will remove saved user from preference(for logout)
   *
   * TODO: this method should thread safe.
   */
  public static void saveCurrentUser(Option<User> currentUser){
    // Opens the same app-wide file as getAppPreference, written out inline.
    SharedPreferences preference = MyApplication.getAppContext().getSharedPreferences(
            PREF_FILE_NAME_FOR_APPLICATION, Context.MODE_PRIVATE);
    SharedPreferences.Editor prefEditor = preference.edit();
    // Some stores the user's email. None removes the key, so loadSavedUser then reads an empty
    // string.
    if(currentUser.isDefined()){
      String username = currentUser.get().getEmail();
      prefEditor.putString(key_currentUserName, username);
    }
    else prefEditor.remove(key_currentUserName);
    prefEditor.apply();
  }

  /**
   * load saved user(which has logged in recently) from preference.
   * @return Some(user Object) if there is logged user.
   *         None if there is no logged user.
   */
  public static Option<User> loadSavedUser(){
    // Defaults to an empty string when no user email has been saved.
    final String currentUsername = MyApplication.getAppContext()
            .getSharedPreferences(PREF_FILE_NAME_FOR_APPLICATION, Context.MODE_PRIVATE)
            .getString(key_currentUserName, "");

    // find saved User using registered account of this device.
    AccountManager manager = AccountManager.get(MyApplication.getAppContext());
    // Only accounts of the app's type registered on this device are checked, so a stored email
    // whose account has been removed yields None.
    Account[] accounts = manager.getAccountsByType(AccountAuthenticator.ACCOUNT_TYPE);

    Option<User> currentUser = Option.None();
    for (Account account : accounts) {
      // TextUtils.equals compares the two strings and tolerates null on either side.
      if (TextUtils.equals(account.name, currentUsername)) {
        try {
          // Building a User from the account may throw. In that case the result becomes None and
          // the loop stops.
          currentUser = Option.Some(new User(account));
        } catch (Exception ignore) {
          // the User could not be built from the account;
          // None is returned.
          currentUser = Option.None();
          break;
        }
      }
    }

    return currentUser;
  }

  /**
   * save location to shared preference
   *
   * @param location
   */
  public static void saveLastLocation(Location location) {
    // Both overloads reduce to the latitude/longitude version, so all three write the same two
    // keys.
    saveLastLocation(location.getLatitude(), location.getLongitude());
  }

  public static void saveLastLocation(LatLng latlng) {
    saveLastLocation(latlng.latitude, latlng.longitude);
  }

  public static void saveLastLocation(final double latitude, final double longitude) {
    // SharedPreferences has no double type, so each coordinate is stored as its Double.toString
    // text, which parseDouble reads back at full precision.
    getAppPreference()
            .edit()
                    .putString(KEY_LAST_LATITUDE, ((Double) latitude).toString())
                    .putString(KEY_LAST_LONGITUDE, ((Double) longitude).toString())
            .apply();
  }

  private static final String KEY_LAST_LATITUDE = "KEY_LAST_LATITUDE";
  private static final String KEY_LAST_LONGITUDE = "KEY_LAST_LONGITUDE";

  public static LatLng getLastLocation() {
    // The default "0" parses to 0.0 when nothing has been saved.
    final double latitude = Double.parseDouble(getAppPreference().getString(KEY_LAST_LATITUDE, "0"));
    final double longitude = Double.parseDouble(getAppPreference().getString(KEY_LAST_LONGITUDE, "0"));

    // Returns null when no location was saved. It also returns null when a saved latitude or
    // longitude is exactly 0.
    if (latitude == 0 || longitude == 0) return null;
    else return new LatLng(latitude, longitude);
  }

  /**
   * save last check time of nearby snapshot in system
   * To calculate interval when next time to check
   *
   * @param timestamp
   */
  public static void saveLastNearbySnapshotCheckTime(final long timestamp) {
    // Saved so the next check can be timed from this moment.
    getAppPreference()
            .edit()
                    .putLong(KEY_NEARBY_SNAPSHOT_CHECK_TIME, timestamp)
            .apply();
  }

  private static final String KEY_NEARBY_SNAPSHOT_CHECK_TIME = "KEY_NEARBY_SNAPSHOT_CHECK_TIME";

  public static long getLastNearbySnapshotCheckTime() {
    // Returns 0 when no check time has been saved.
    return getAppPreference().getLong(KEY_NEARBY_SNAPSHOT_CHECK_TIME, 0);
  }

  /**
   * save user options for notification on menu
   */
  private static final String KEY_SETTINGS_PUSH_NOTIFICATION = "KEY_SETTINGS_PUSH_NOTIFICATION";
  /**
   * Every getter below defaults to true, so each notification type counts as enabled until false
   * is saved.
   */
  private static final String KEY_SETTINGS_NOTIFICATION_NEARBY = "KEY_SETTINGS_NOTIFICATION_NEARBY";
  private static final String KEY_SETTINGS_NOTIFICATION_LIKE = "KEY_SETTINGS_NOTIFICATION_LIKE";
  private static final String KEY_SETTINGS_NOTIFICATION_SCRAP = "KEY_SETTINGS_NOTIFICATION_SCRAP";
  private static final String KEY_SETTINGS_NOTIFICATION_REPLY_MY = "KEY_SETTINGS_NOTIFICATION_REPLY_MY";
  private static final String KEY_SETTINGS_NOTIFICATION_REPLY_WITH = "KEY_SETTINGS_NOTIFICATION_REPLY_WITH";

  public static void saveSettingsPushNotification(boolean notification) {
    getAppPreference()
            .edit()
                    .putBoolean(KEY_SETTINGS_PUSH_NOTIFICATION, notification)
            .apply();
  }

  public static boolean getSettingsPushNotification() {
    // Defaults to true when the user has never changed the setting.
    return getAppPreference().getBoolean(KEY_SETTINGS_PUSH_NOTIFICATION, true);
  }

  public static void saveSettingsNotificationNearby(boolean nearby) {
    getAppPreference()
            .edit()
                    .putBoolean(KEY_SETTINGS_NOTIFICATION_NEARBY, nearby)
            .apply();
  }

  public static boolean getSettingsNotificationNearby() {
    // Defaults to true when the user has never changed the setting.
    return getAppPreference().getBoolean(KEY_SETTINGS_NOTIFICATION_NEARBY, true);
  }

  public static void saveSettingsNotificationLike(boolean like) {
    getAppPreference()
            .edit()
                    .putBoolean(KEY_SETTINGS_NOTIFICATION_LIKE, like)
            .apply();
  }

  public static boolean getSettingsNotificationLike() {
    // Defaults to true when the user has never changed the setting.
    return getAppPreference().getBoolean(KEY_SETTINGS_NOTIFICATION_LIKE, true);
  }

  public static void saveSettingsNotificationScrap(boolean scrap) {
    getAppPreference()
            .edit()
                    .putBoolean(KEY_SETTINGS_NOTIFICATION_SCRAP, scrap)
            .apply();
  }

  public static boolean getSettingsNotificationScrap() {
    // Defaults to true when the user has never changed the setting.
    return getAppPreference().getBoolean(KEY_SETTINGS_NOTIFICATION_SCRAP, true);
  }

  public static void saveSettingsNotificationReplyMy(boolean replyMy) {
    getAppPreference()
            .edit()
                    .putBoolean(KEY_SETTINGS_NOTIFICATION_REPLY_MY, replyMy)
            .apply();
  }

  public static boolean getSettingsNotificationReplyMy() {
    // Defaults to true when the user has never changed the setting.
    return getAppPreference().getBoolean(KEY_SETTINGS_NOTIFICATION_REPLY_MY, true);
  }

  public static void saveSettingsNotificationReplyWith(boolean replyWith) {
    getAppPreference()
            .edit()
                    .putBoolean(KEY_SETTINGS_NOTIFICATION_REPLY_WITH, replyWith)
            .apply();
  }

  public static boolean getSettingsNotificationReplyWith() {
    // Defaults to true when the user has never changed the setting.
    return getAppPreference().getBoolean(KEY_SETTINGS_NOTIFICATION_REPLY_WITH, true);
  }

  /**
   * save or clear saved GCM registration ID and App Version
   * Using App Version to check GCM registration id is valid
   * That is App version is not changed
   *
   * @param registrationID registration ID from GCM
   * @param registeredAppVersion App version of this application
   *
   * @see {@link com.google.android.gms.gcm.GoogleCloudMessaging}
   */
  public static void saveGCMRegistrationID(final String registrationID, final int registeredAppVersion) {
    // The id and the app version go into one edit, so they are written together.
    getAppPreference()
            .edit()
                    .putString(KEY_GCM_REG_ID, registrationID)
                    .putInt(KEY_GCM_APP_VERSION, registeredAppVersion)
            .apply();
  }

  private final static String KEY_GCM_REG_ID = "key_gcm_registration_id";
  private final static String KEY_GCM_APP_VERSION = "key_gcm_app_version";

  public static String getGCMRegistationID() {
    // Returns an empty string when no registration id has been saved.
    return getAppPreference().getString(KEY_GCM_REG_ID, "");
  }

  public static int getGCMRegisterdAppVersion() {
    // The Integer.MIN_VALUE default cannot equal an app version code, so a missing entry never
    // matches the running version.
    return getAppPreference().getInt(KEY_GCM_APP_VERSION, Integer.MIN_VALUE);
  }

  /**
   * Removes both keys in one edit, so the id and the version are cleared together.
   */
  public static void clearGCMRegistrationID() {
    getAppPreference()
            .edit()
                    .remove(KEY_GCM_REG_ID)
                    .remove(KEY_GCM_APP_VERSION)
            .apply();
  }

  /**
   * This key stores the battery flag read and written by the two methods below.
   */
  private static final String KEY_BACKGROUND_SERVICE_BATTERY_CONTROL = "KEY_BACKGROUND_SERVICE_BATTERY_CONTROL";

  public static void saveIsBetteryLevelOK(boolean isBetteryLevelOK) {
    getAppPreference()
            .edit()
                    .putBoolean(KEY_BACKGROUND_SERVICE_BATTERY_CONTROL, isBetteryLevelOK)
            .apply();
  }

  public static boolean loadIsBetteryLevelOK() {
    // Defaults to false, so the battery level counts as not OK until true is saved.
    return getAppPreference().getBoolean(KEY_BACKGROUND_SERVICE_BATTERY_CONTROL, false);
  }


  /**
   * methods for handling is it first run or not.
   * Among this application. Not depends on user.
   */
  private static final String KEY_IS_FIRST_RUN = "KEY_IS_FIRST_RUN";

  public static boolean isFirstRun() {
    // Stays true until setIsFirstRun(false) is saved. The flag lives in the app-wide file, so
    // switching users does not reset it.
    return getAppPreference().getBoolean(KEY_IS_FIRST_RUN, true);
  }

  public static void setIsFirstRun(boolean isFirstRun) {
    getAppPreference()
            .edit()
                    .putBoolean(KEY_IS_FIRST_RUN, isFirstRun)
            .apply();
  }
}
