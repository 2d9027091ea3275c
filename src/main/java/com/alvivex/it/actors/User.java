/*
 * Represents the signed-in Android account. The constructor restores identity, name, photo file
 * name, password timestamp, social accounts and devices from AccountManager user data, and the
 * setters write changes back there so they outlive the process. The database adapter, API client
 * and preferences are created lazily, once per user, and handed this user. Name, password and
 * photo changes go through the secure API and update local state only after the server emits.
 * Sign-out and deactivation remove the Android account and clear the application's current user
 * once the server call succeeds.
 */
package com.alvivex.it.actors;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.RequestCreator;
import com.alvivex.it.models.api.ProfilePhotoFileName;
import com.alvivex.it.models.domain.Device;
import com.alvivex.it.models.domain.SocialAccount;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.services.image.S3Client;
import com.alvivex.it.services.persist.DatabaseAdapter;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.ImageHelper;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class User {
    private final String TAG = "User";
    public static final String SOCIAL_ACCOUNT_TYPE_FACEBOOK = "facebook";
    public static final String SOCIAL_ACCOUNT_TYPE_GOOGLE = "google";

    private DatabaseAdapter databaseAdapter;
    private APIClient apiClient;
    private Preference preference;
    
    // fixed
    private final Account account;
    private final UUID userId;

    // mutable
    private String name;
    private String photoFileName;

    private long passwordChangedAt;

    //TODO: nullable
    // fixed according to sign-in
    private List<SocialAccount> socialAccounts;
    private List<Device> devices;

    // temp
    private boolean isFirstTime;

    public User(Account account) {
        this.account = account;

        // restore data from AccountManager
        AccountManager am = AccountManager.get(MyApplication.getAppContext());

        // The user id and password timestamp must be present and well formed; UUID.fromString and
        // Long.parseLong throw otherwise, so the constructor fails.
        userId = UUID.fromString(am.getUserData(account, "key_user_id"));
        name = am.getUserData(account, "key_user_name");
        photoFileName = am.getUserData(account, "key_user_photo");
        passwordChangedAt = Long.parseLong(am.getUserData(account, "key_user_password_changed_at"));

        String saKeysAsJson = am.getUserData(account, "key_user_social_accounts");
        String devicesAsJson = am.getUserData(account, "key_user_devices");

        Gson gson = new Gson();
        // Gson returns null for null JSON, so both lists can be null when the account has no
        // stored value.
        socialAccounts = gson.fromJson(saKeysAsJson, new TypeToken<ArrayList<SocialAccount>>(){}.getType());
        devices = gson.fromJson(devicesAsJson, new TypeToken<ArrayList<Device>>(){}.getType());
    }

    public Account getAccount() {
        return account;
    }

    public List<SocialAccount> getSocialAccounts() {
        return socialAccounts;
    }

    public String getEmail() {
        return account.name;
    }

    public UUID getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // save to AccountManager
        AccountManager am = AccountManager.get(MyApplication.getAppContext());
        am.setUserData(account, "key_user_name", name);
    }

    public RequestCreator getPhotoRequest(int defaultImageId) {
        return S3Client.getUserProfilePhotoRequest(userId, photoFileName, true, defaultImageId);
    }

    /**
     * Callers get an empty string instead of null, unlike getPhotoRequest and toString, which use
     * the raw field.
     */
    public String getPhotoFileName() {
        return photoFileName == null ? "" : photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
        // save to AccountManager
        AccountManager am = AccountManager.get(MyApplication.getAppContext());
        am.setUserData(account, "key_user_photo", photoFileName);
    }

    public List<SocialAccount> getConnectedSocialAccountTypes() {
        return socialAccounts;
    }

    public List<Device> getUsingDevices() {
        return devices;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    /**
     * A stored timestamp of 0 or less counts as no password; changePassword sets it to the current
     * time.
     */
    public boolean hasPassword() {
        return passwordChangedAt > 0;
    }

    public long getPasswordChangedAt() {
        return passwordChangedAt;
    }

    private void setPasswordChangedAt(long passwordChangedAt) {
        this.passwordChangedAt = passwordChangedAt;
        // save to AccountManager
        AccountManager am = AccountManager.get(MyApplication.getAppContext());
        // User data holds only strings, so the millis value is stored as text and parsed back with
        // Long.parseLong in the constructor.
        am.setUserData(account, "key_user_password_changed_at", passwordChangedAt + "");
    }

    public String getSelectedCardSkin() {
        return getPreference().loadSelectedCardSkin();
    }

    public void selectCardSkin(String selectedCardSkin) {
        getPreference().saveSelectedCardSkin(selectedCardSkin);
    }

    // ------- factories of part of model -------
    public DatabaseAdapter getDatabaseAdapter() {
        // Lazy creation is not synchronized, so calls are expected from one thread at a time.
        if (databaseAdapter == null)
            databaseAdapter = new DatabaseAdapter(this);

        return databaseAdapter;
    }

    public APIClient getApiClient() {
        // Wrapping this user in Some ties the client to this account; TagManager reuses this same
        // instance.
        if (apiClient == null)
            apiClient = new APIClient(Option.Some(this));

        return apiClient;
    }

    public Preference getPreference() {
        if (preference == null)
            preference = new Preference(this);
        return preference;
    }

    // ------- syncing -------
    public void requestSync() {
        ErrorHandler.logDebug(TAG, "requestSync");
        // The empty Bundle asks for a sync with no extra flags for this account under the app's
        // content authority.
        ContentResolver.requestSync(account, AccountAuthenticator.CONTENT_AUTHORITY, new Bundle());
    }

    // ------- sign out -------
    public Observable<String> signOut() {
        ErrorHandler.logDebug(TAG, "signout");
        // Local sign-out runs inside map, so it happens only when the server call emits; if the
        // call errors, the account stays on the device.
        return getApiClient().callSecure.signOut(MyApplication.getDeviceId_2()).map(r -> {
            signOutFromLocal();
            return "";
        });
    }

    public void signOutFromLocal() {
        AccountManager am = AccountManager.get(MyApplication.getAppContext());
        // Removal is asynchronous, with no callback or handler, and its result is not checked.
        am.removeAccount(account, null, null);

        // TODO: null or clean up
        MyApplication.setUser(Option.None());
    }

    public Observable<String> deactivateAccount(String password) {
        return getApiClient().callSecure.deactivateAccount(password).map(r -> {
            // Local data is deleted first, while this user's adapter is still reachable, and only
            // then is the account removed and the current user cleared.
            getDatabaseAdapter().deleteAll();
            signOutFromLocal();
            return "";
        });
    }

    // ------- change -------
    public Observable<String> changeName(String name) {
        // The server response is discarded; the requested name is emitted and saved locally only
        // after the call succeeds.
        return getApiClient().callSecure.changeName(name).map(r -> name).doOnNext(this::setName);
    }

    public Observable<Void> changePassword(String oldPassword, String newPassword) {
        // The stored timestamp is the device clock when the response arrives, not a value from the
        // server.
        return getApiClient().callSecure.changePassword(oldPassword, newPassword).doOnNext(v -> setPasswordChangedAt(System.currentTimeMillis()));
    }

    // Email로 비밀번호 변경하는 링크가 전송된다.
    public static Observable<Void> sendMailForInitializePassword(String email) {
        // A client built from None is used because these helpers serve people who are not signed
        // in.
        APIClient api = new APIClient(Option.None());
        return api.callSecure.sendMailInitializingPassword(email, MyApplication.getLanguage());
    }

    // Email로 회원 인증하는 링크가 전송된다.
    public static Observable<Void> sendMailAgainForCertifyUser(String email, String password) {
        APIClient api = new APIClient(Option.None());
        return api.callSecure.sendMailAgainToCertifyUnrecognizedUser(email, password, MyApplication.getLanguage());
    }

    public static boolean isValidEmail(String email) {
        Pattern ps = Pattern.compile("\\w+[@]\\w+\\.\\w+");
        Matcher ms = ps.matcher(email);

        return ms.find();
    }

    public static boolean isValidPassword(String password) {
        // Six or more characters are required: "abcde" fails and "abcdef" passes.
        return password.length() > 5;
    }

    /**
     *
     * @param bitmap photo
     * @return photoFileName
     */
    public Observable<ProfilePhotoFileName> changeProfilePhoto(Bitmap bitmap) {
        // The flow saves the bitmap as a local JPEG with a random name, uploads it, registers the
        // uploaded name with the API, and then stores the name the server returns, which replaces
        // the generated one.
        String photoFileName = UUID.randomUUID().toString() + ".jpg";
        return ImageHelper
                .saveBitmap(bitmap, ImageHelper.createPublicJPEGFile(photoFileName), Bitmap.CompressFormat.JPEG)
                .flatMap(file -> {
                    S3Client s3Client = new S3Client();
                    return s3Client.uploadUserProfilePhoto(file, file.getName());
                })
                .flatMap(fileName -> getApiClient().callSecure.changeProfilePhoto(fileName))
                .doOnNext(photoFile -> setPhotoFileName(photoFile.getPhotoFileName()));
    }

    @Override
    public String toString() {
        // The account email is not included.
        return "User{" + "userId=" + userId + ", name='" + name + '\'' + ", photoFileName='"
                + photoFileName + '\'' + ", passwordChangedAt=" + passwordChangedAt
                + ", socialAccounts=" + socialAccounts + ", devices=" + devices + ", isFirstTime="
                + isFirstTime + '}';
    }
}
