/*
 * Configures the app's HTTP access to its REST server. A Retrofit 1 RestAdapter over one OkHttp
 * client turns the APIService interface into the proxies call and callSecure, and their methods
 * return RxJava Observables. Each request on that client passes through AuthenticationInterceptor.
 * The interceptor fetches a key from AuthKeyGenerator and adds the Authorization and Accept
 * headers. It turns 500 and 502 responses into exceptions, signs the local user out on 401, and
 * shows a toast for connection and server failures before rethrowing. Static helpers build share
 * and policy page URLs from the default server address, and a private helper can build an SSL
 * socket factory from a bundled key store.
 */
package com.alvivex.it.services.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.api.ProfilePhotoFileName;
import com.alvivex.it.models.api.Version;
import com.alvivex.it.models.domain.AccountInfo;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.AlbumInfoListForSnapshot;
import com.alvivex.it.models.domain.CollectionCard;
import com.alvivex.it.models.domain.CommentInfo;
import com.alvivex.it.models.domain.Coupon;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.ItemName;
import com.alvivex.it.models.domain.LikeInfo;
import com.alvivex.it.models.domain.News;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.domain.PlaceInfo;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.models.domain.Point;
import com.alvivex.it.models.domain.ProfileAndHotSnapshotsAndAlbums;
import com.alvivex.it.models.domain.ReplyInfo;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.SnapshotCardDetail;
import com.alvivex.it.models.domain.SnapshotUpload;
import com.alvivex.it.models.domain.TagCard;
import com.alvivex.it.models.domain.TagCardsAndEvents;
import com.alvivex.it.models.parser.GsonIgnore;
import com.alvivex.it.models.support.Notice;
import com.alvivex.it.services.authentication.AuthKeyGenerator;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.NetworkHelper;
import com.alvivex.it.utils.Option;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds the two configured service proxies; each APIClient instance builds its own OkHttp client
 * and interceptor bound to the Option<User> given at construction, so a client created for one
 * user keeps using that user's key source.
 */
public class APIClient {

    // todo: api name_column naming convention doesn't match
    private final String TAG = getClass().getSimpleName();
    public static final String BASE_URL_IMAGE_SERVER = "http://cdn.photoplace.example";

    /**
     * The image server base URL: the system property alvivex.image.url, else BASE_URL_IMAGE_SERVER.
     */
    public static String getBaseUrlImageServer() {
        return System.getProperty("alvivex.image.url", BASE_URL_IMAGE_SERVER);
    }

    public static final String ACCEPTVALUE = "application/vnd.weplace-v4.0+json";
    /**
     * Raw resource id of the bundled key store that getTrustedCertSslSocketFactory opens; the same
     * store supplies both trusted certificates and key material.
     */
    private static final int TRUST_STORE = R.raw.chocollit_truststore;
    /**
     * Password used twice by getTrustedCertSslSocketFactory: once to load the key store and once
     * to unlock its keys for the KeyManagerFactory, so both must match the store.
     */
    private static final String TRUST_STORE_PASSWORD = "<TRUST_STORE_PASSWORD>";
    /**
     * Fixed once when the class loads, from MyApplication.isDevMode; toggling the flag later has
     * no effect. The share and policy URL helpers always use this value, while API calls can be
     * redirected by the alvivex.api.url property, so those pages may point at a different host
     * than the API.
     */
    private static final String BASE_URL_API_SERVER_DEFAULT = MyApplication.isDevMode ?
            "http://dev.photoplace.example:9000" :
            "https://www.photoplace.example";

    /**
     * Retrofit proxy for APIService; calling one of its methods returns a cold Observable, and the
     * HTTP request runs only when that Observable is subscribed.
     */
    public final APIService call;
    /**
     * Second proxy for APIService, built in the constructor from the same OkHttp client, endpoint
     * and Gson converter as call, so it shares the interceptor and connect timeout.
     */
    public final APIService callSecure;


    /**
     * Appends the id unencoded, so "abc" yields the default server address followed by
     * "/memories/abc"; characters such as '/' or '?' in the id change the path.
     */
    public static String getUrlSnapshotShare(String snapshotId) {
        return BASE_URL_API_SERVER_DEFAULT + "/memories/" + snapshotId;
    }

    /**
     * Only the exact string "ko" selects the Korean page; any other value, including "KO" or
     * "ko-KR", falls to the English path. A null lang makes the string switch throw
     * NullPointerException. The same rule applies to the three policy helpers below.
     */
    public static String getUrlTermsOfService(String lang) {
        String url;

        ErrorHandler.logDebug("policy", "get url terms of service / lang = " + lang);
        switch (lang) {
            case "ko":
                ErrorHandler.logDebug("policy", "get url terms of service from lang = ko");
                url = BASE_URL_API_SERVER_DEFAULT + "/policy/terms/ko";
                break;
            default:
                ErrorHandler.logDebug("policy", "get url terms of service from lang = en");
                url = BASE_URL_API_SERVER_DEFAULT + "/policy/terms";
                break;
        }

        return url;
    }

    /**
     * Same language rule as getUrlTermsOfService: exactly "ko" gets the "/ko" suffix, everything
     * else the base location terms path.
     */
    public static String getUrlTermsOfLocationService(String lang) {
        String url;

        switch (lang) {
            case "ko":
                url = BASE_URL_API_SERVER_DEFAULT + "/policy/terms/location/ko";
                break;
            default:
                url = BASE_URL_API_SERVER_DEFAULT + "/policy/terms/location";
                break;
        }

        return url;
    }

    /**
     * Same language rule: "ko" maps to "/policy/terms/bundle/ko", any other non-null code to
     * "/policy/terms/bundle".
     */
    public static String getUrlTermsBundle(String lang) {
        String url;

        switch (lang) {
            case "ko":
                url = BASE_URL_API_SERVER_DEFAULT + "/policy/terms/bundle/ko";
                break;
            default:
                url = BASE_URL_API_SERVER_DEFAULT + "/policy/terms/bundle";
                break;
        }

        return url;
    }

    /**
     * Same language rule for the privacy page; the default branch is last, so the missing break
     * changes nothing.
     */
    public static String getUrlPrivacyPolicy(String lang) {
        String url;

        switch (lang) {
            case "ko":
                url = BASE_URL_API_SERVER_DEFAULT + "/policy/privacy/ko";
                break;
            default:
                url = BASE_URL_API_SERVER_DEFAULT + "/policy/privacy";
        }

        return url;
    }

    /**
     * Builds the shared HTTP stack: one OkHttp client with the auth interceptor, a Gson instance
     * honouring GsonIgnore, and two RestAdapters that both use them. An empty Option<User> is
     * still accepted; what key the interceptor then sends is decided by AuthKeyGenerator.
     */
    public APIClient(Option<User> user) {

        final OkHttpClient okHttpClient = new OkHttpClient();
        // Only the connect phase is limited to 5 seconds; read and write timeouts keep OkHttp's
        // defaults, so a slow response is not cut off by this setting.
        okHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
        // Added as an application interceptor, so it runs once per logical call and sees the final
        // response code, which it needs for the 401 and 5xx handling.
        okHttpClient.interceptors().add(new AuthenticationInterceptor(user));

        // The exclusion strategy applies to both serialization and deserialization, so a field
        // marked GsonIgnore is neither sent in @Body payloads nor filled from server JSON.
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Field-level filter: any field carrying the GsonIgnore annotation is skipped,
                // whatever its type or visibility.
                return f.getAnnotation(GsonIgnore.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No whole class is excluded; filtering happens only per field.
                return false;
            }
        }).create();

        // The system property alvivex.api.url points the app at another server, e.g. a stand-in.
        final String endpoint = System.getProperty("alvivex.api.url", BASE_URL_API_SERVER_DEFAULT);
        // Endpoint is the property value when set, else the dev or production default, so tests
        // can point requests elsewhere without rebuilding.
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .build();

        // FULL logging writes request and response headers and bodies to the log, so it is enabled
        // only when the debug flag is set.
        if (ErrorHandler.isDebugable) {
            restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);
        }


        // Configured identically to restAdapter, including the debug logging switch below.
        final RestAdapter restAdapterSecure = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .build();

        if (ErrorHandler.isDebugable) {
            restAdapterSecure.setLogLevel(RestAdapter.LogLevel.FULL);
        }

        // create generates a dynamic proxy that reads the Retrofit annotations on APIService; both
        // proxies must be built after their adapters' log levels are set so the setting applies to
        // all calls.
        call = restAdapter.create(APIService.class);
        callSecure = restAdapterSecure.create(APIService.class);
    }

    /**
     * Builds a TLS socket factory from the bundled key store, using it both as the trust source
     * and as the client key source. Any failure in loading, password checking or context setup is
     * logged and null is returned, so callers must handle a null factory.
     */
    private SSLSocketFactory getTrustedCertSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;

        try {
            // Load the bundled trust store
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Reads the key store through the application context, so MyApplication must be
            // initialised before this runs.
            InputStream inputStream = MyApplication.getAppContext().getResources().openRawResource(TRUST_STORE);
            keyStore.load(inputStream, TRUST_STORE_PASSWORD.toCharArray());

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Trust decisions come only from certificates in the bundled store, not from the
            // platform's default trust anchors.
            trustManagerFactory.init(keyStore);

            KeyManagerFactory keyManagerFactory;

            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

            // Initialising key managers from the same store means any private key entries in it
            // are offered as client certificates during the handshake.
            keyManagerFactory.init(keyStore, TRUST_STORE_PASSWORD.toCharArray());

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A fresh SecureRandom seeds the context; the key and trust managers built above are
            // the only ones it uses.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());

            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception exception) {
            // Catches every exception, including a wrong password or missing resource, and leaves
            // sslSocketFactory null.
            ErrorHandler.logError(TAG, exception);
        }

        return sslSocketFactory;
    }


    /**
     * Runs on OkHttp's calling thread for each request: obtains an auth key, decorates the
     * request, sends it, and maps server failures to toasts, local sign-out and exceptions that
     * reach the Observable's onError.
     */
    static class AuthenticationInterceptor implements Interceptor {
        /**
         * Source user for key generation and for local sign-out on 401; it may be empty, in which
         * case no sign-out happens.
         */
        private Option<User> user;

        AuthenticationInterceptor(Option<User> user) {
            this.user = user;
        }


        /**
         * Order matters: the key is fetched before the request is built, the request is sent, then
         * the status code is checked. Exceptions from any step land in the single catch, which
         * reports them and rethrows so Retrofit delivers an error instead of a response.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            String originalAuthToken = null;

            try {
                // Blocks the OkHttp worker thread until the key Observable emits. subscribeOn
                // moves key generation to the IO scheduler, and first() throws if the Observable
                // completes without a value, which the catch below logs and rethrows.
                originalAuthToken = AuthKeyGenerator.getkey(user)
                        .subscribeOn(Schedulers.io())
                        .toBlocking()
                        .first();

                Request originalRequest = chain.request();

                // addHeader appends rather than replaces, so a request that already carried
                // Authorization or Accept would send two values.
                Request authenticatedRequest = originalRequest.newBuilder()
                        .addHeader("Authorization", originalAuthToken)
                        .addHeader("Accept", ACCEPTVALUE)
                        .build();

                // Hands the decorated request to the next link in the chain and waits for the
                // server's response.
                Response response = chain.proceed(authenticatedRequest);

                int errorCode = response.code();
                // Only 500 and 502 are converted into InternalServerException; other 5xx codes
                // such as 503 are returned as ordinary responses. Throwing here routes the
                // response into this method's own catch, which logs its body.
                if (errorCode == 502 || errorCode == 500) {
                    throw new InternalServerException(response);
                }

                // A 401 clears the local session and shows a toast, but the response is still
                // returned, so the caller's Observable sees the normal Retrofit handling of a 401
                // rather than a thrown exception from here.
                if(errorCode == 401) {
                    if (user.isDefined()) {
                        // Sign-out happens only when a user was supplied; for an empty Option only
                        // the toast appears.
                        user.get().signOutFromLocal();
                    }

                    ErrorHandler.showToast(MyApplication.getAppString(R.string.apiclient__error__failed_to_authenticate_user));
                }

                return response;

            } catch(Exception e) {
                // Connection refusals and timeouts, including the 5-second connect timeout, get a
                // user-facing message; the device's connectivity decides which one.
                if(e instanceof ConnectException ||
                        e instanceof SocketTimeoutException) {
                    ErrorHandler.logError("APIClient", e, "Connection Problem");
                    // If the device reports a network, the server is blamed; otherwise the message
                    // asks about the device's own connection.
                    if(new NetworkHelper().isNetworkConnected()) {
                        ErrorHandler.showToast(MyApplication.getAppString(R.string.apiclient__error__failed_to_connect_to_server));
                    } else {
                        ErrorHandler.showToast(MyApplication.getAppString(R.string.apiclient__error__failed_to_connect_to_network));
                    }

                } else if(e instanceof InternalServerException) {
                    // The response travels inside the exception because it never left intercept
                    // through the normal return path.
                    final Response response = ((InternalServerException) e).response;
                    ErrorHandler.logError("APIClient", "Internal server error");
                    // Reading the body as a string consumes it; that is possible here only because
                    // this response is discarded and not passed on.
                    ErrorHandler.logError("APIClient", response.body().string());
                    ErrorHandler.showToast(MyApplication.getAppString(R.string.apiclient__error__failed_to_connect_to_server));

                } else {
                    // Any other exception, such as a key generation failure or an I/O error
                    // mid-transfer, is only logged, with no toast.
                    ErrorHandler.logError("APIClient", e);
                }

                // Rethrowing makes OkHttp and Retrofit fail the call, so the subscriber's onError
                // receives the same exception type.
                throw e;
            }

        }
    }

    /**
     * Subclasses IOException so it can be thrown from intercept, whose signature allows only
     * IOException; it exists to carry the failed 500/502 response to the catch block.
     */
    static class InternalServerException extends IOException {
        /**
         * Kept so the handler can log the response body.
         */
        public final Response response;

        public InternalServerException(Response response) {
            this.response = response;
        }
    }


    public interface APIService {

        // region account
        // done
        @FormUrlEncoded
        @PUT("/account/password")
        Observable<Void> changePassword(@Field("old") String oldPassword, @Field("new") String newPassword);

        // done
        @FormUrlEncoded
        @PUT("/account/name")
        Observable<Object> changeName(@Field("name") String name);

        // done
        @FormUrlEncoded
        @PUT("/account/photo")
        Observable<ProfilePhotoFileName> changeProfilePhoto(@Field("photoFileName") String thumbnailURL);

        // done
        @DELETE("/account")
        Observable<Void> deactivateAccount(@Query("password") String password);
        // endregion

        // region authentication
        // done
        @FormUrlEncoded
        @POST("/account/signin")
        Observable<AccountInfo> signIn(@Field("email") String email, @Field("password") String password,
                                             @Field("dev_name") String deviceName, @Field("dev_os") String osInfo,
                                             @Field("dev_id") String deviceUUID, @Field("dev_token") String pairingToken);

        // done
        @FormUrlEncoded
        @POST("/account/signout")
        Observable<Void> signOut(@Field("dev_id") String deviceId);

        // done
        @FormUrlEncoded
        @POST("/account/social")
        Observable<AccountInfo> signInWithSocial(@Field("email") String email, @Field("name") String name, @Field("type") String type,
                                                @Field("sid") String facebookId, @Field("dev_name") String deviceName,
                                                @Field("dev_os") String osInfo, @Field("dev_id") String deviceUUID,
                                                @Field("dev_token") String pairingToken);

        // done
        @FormUrlEncoded
        @POST("/account")
        Observable<AccountInfo> signUp(@Field("email") String email, @Field("password") String password,
                                                 @Field("name") String name,
                                                 @Field("dev_name") String deviceName, @Field("dev_os") String osInfo,
                                                 @Field("dev_id") String deviceUUID, @Field("dev_token") String pairingToken, @Field("lang") String lang);

        // done
        @FormUrlEncoded
        @POST("/account/certify/sendmail")
        Observable<Void> sendMailAgainToCertifyUnrecognizedUser(@Field("email") String email, @Field("password") String password, @Field("lang") String lang);
        // endregion

        // region comment
        // done
        @GET("/places/{place_object_id}/comments")
        Observable<List<CommentInfo>> getCommentList(
                @Path("place_object_id") String placeObjectId, @Query("referenceTime") long referencedDate, @Query("size") int size, @Query("isDESC") boolean isDescending);

        // done
        @FormUrlEncoded
        @POST("/places/{place_object_id}/comments")
        Observable<CommentInfo> postComment(
                @Path("place_object_id") String placeObjectId, @Field("text") String comment);

        // done
        @DELETE("/places/{place_object_id}/comments/{comment_id}")
        Observable<Void> deleteComment(
                @Path("place_object_id") String placeObjectId, @Path("comment_id") String commentId);
        // endregion

        // region collection & album
        // done
        @POST("/snapshots/{snapshot_id}/like")
        Observable<LikeInfo> likeSnapshot(@Path("snapshot_id") String snapshotId);

        // done
        @DELETE("/snapshots/{snapshot_id}/like")
        Observable<Void> cancelLikeSnapshot(@Path("snapshot_id") String snapshotId);

        // done
        @POST("/support/notices/{notice_id}/like")
        Observable<LikeInfo> likeNotice(@Path("notice_id") String noticeId);

        // done
        @DELETE("/support/notices/{notice_id}/like")
        Observable<Void> cancelLikeNotice(@Path("notice_id") String noticeId);
        // endregion

        // region content
        // done
        @GET("/coupons/my")
        Observable<List<Coupon>> getMyCouponList(@Query("referenceTime") long referenceDate, @Query("size") int size, @Query("isDESC") boolean isDescending);

        // done
        @FormUrlEncoded
        @POST("/coupons/{coupon_id}/progress")
        Observable<Void> useCoupon(@Path("coupon_id") String couponId, @Field("progress") int progress);

        // done
        @GET("/albums/{albumId}/collections")
        Observable<List<CollectionCard>> getCollectionCardList(@Path("albumId") String albumId, @Query("size") int size, @Query("referenceTime") long referenceDate);

        // done
        @GET("/snapshots/{snapshot_id}/detail")
        Observable<SnapshotCardDetail> getSnapshotDetailInfo(@Path("snapshot_id") String snapshotId, @Query("likesCount") Integer likeCount, @Query("repliesCount") Integer replyCount);

        // done
        @GET("/snapshots/{snapshot_id}/interactions")
        Observable<SnapshotCardDetail> getSnapshotInteractionInfo(@Path("snapshot_id") String snapshotId, @Query("likesCount") Integer likeCount, @Query("repliesCount") Integer replyCount);

        // done
        @POST("/snapshots/scrap/{snapshotId}")
        Observable<Void> addScrapSnapshot(@Path("snapshotId") String snapshotId);

        // done
        @DELETE("/snapshots/scrap/{snapshotId}")
        Observable<Void> removeScrapSnapshot(@Path("snapshotId") String snapshotId);
        // endregion

        // region datasource
        // done
        @GET("/snapshots/cards/new") // New Snapshot Drop
        Observable<SnapshotCard> getNewSnapshotCard(@Query("takenAfter") long minDate, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double radius);

        // done
        @GET("/snapshots/cards/placetag/{tagId}") // Place-specific Tag Card
        Observable<List<SnapshotCard>> getSnapshotCardsForPlace(@Path("tagId") String tagId, @Query("size") int size, @Query("referenceTime") long referenceDate, @Query("isDESC") boolean isDescending);

        /**
         * Same parameters and result type as getSnapshotCardsForPlace, but the request goes to the
         * place-tag resource path, so both endpoints return List<SnapshotCard> decoded the same
         * way.
         */
        @GET("/places/tags/{place_tag_id}/snapshots") // Place-specific Tag Card
        Observable<List<SnapshotCard>> getSnapshotCardsForPlace2(@Path("place_tag_id") String placeTagId, @Query("size") int size, @Query("referenceTime") long referenceDate, @Query("isDESC") boolean isDescending);

        // done
        @GET("/snapshots/cards/itemtag/{tagId}") // Item-specific Tag Card
        Observable<List<SnapshotCard>> getSnapshotCardsForItemtag(@Path("tagId") String tagId, @Query("minDistance") double minDistance, @Query("maxDistance") double maxDistance, @Query("skip") int skip, @Query("size") int size);

        // done
        @GET("/snapshots/cards/hashtag/{tagId}") // Hash-specific Tag Card
        Observable<List<SnapshotCard>> getSnapshotCardsForHashtag(@Path("tagId") String tagId, @Query("minDistance") double minDistance, @Query("maxDistance") double maxDistance, @Query("skip") int skip, @Query("size") int size);

        // done
        @GET("/snapshots/cards/search") // Search results of the snapshotcards
        Observable<List<SnapshotCard>> searchSnapshotCards(@Query("keywords") List<String> keywords, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("minDistance") double minDistance, @Query("maxDistance") double maxDistance, @Query("skip") int skip, @Query("size") int size);

        // done
        @GET("/tags/cards/nearby") // To get the whole Tag Card list nearby
        Observable<List<TagCard>> getNearbyTagCards(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("minDistance") double minDistance, @Query("maxDistance") double maxDistance, @Query("skip") int skip, @Query("size") int size);

        // done
        @GET("/snapshots/cards/user/{userId}") // Get the snapshotcards of the specific user
        Observable<List<SnapshotCard>> getSnapshotCardsForUser(@Path("userId") String userId, @Query("size") int size, @Query("referenceTime") long referenceDate, @Query("isDESC") boolean isDescending);

        /**
         * Same inputs and result type as getSnapshotCardsForUser, addressed under the users
         * resource; size, referenceTime and isDESC are forwarded unchanged.
         */
        @GET("/users/{userId}/snapshots")
        Observable<List<SnapshotCard>> getSnapshotCardsForUser2(@Path("userId") String userId, @Query("size") int size, @Query("referenceTime") long referenceDate, @Query("isDESC") boolean isDescending);

        // done
        @GET("/snapshots/cards/recent")
        Observable<List<SnapshotCard>> getRecentSnapshotCards(@Query("referenceTime") long referenceDate, @Query("size") int size, @Query("isDESC") boolean isDescending);

        // done
        @GET("/snapshots/my")
        Observable<List<SnapshotCard>> getMySnapshotCards(@Query("size") int size, @Query("referenceTime") long referenceDate, @Query("isDESC") boolean isDescending);

        // done
        @GET("/snapshots/scrap")
        Observable<List<SnapshotCard>> getMyScrapSnapshots(@Query("size") int size, @Query("referenceTime") long referenceDate, @Query("isDESC") boolean isDescending);

        // done
        @GET("/heatmap/placetags")
        Observable<List<Point>> getAllSnapshotForHeatMap();
        // endregion

        // region tag
        // done
        @GET("/support/version/android")
        Observable<Version> getLatestVersion();
        // endregion


        // region search
        // done
        @GET("/tags/item/names")
        Observable<List<ItemName>> getItemNamesUpdated(@Query("updatedAfter") long refDate);

        // done
        @GET("/tags/hash/names")
        Observable<List<HashName>> getHashNamesUpdated(@Query("updatedAfter") long refDate);
        // endregion

        // region profile & albums
        // done
        @GET("/users/{userId}/profile")
        Observable<ProfileAndHotSnapshotsAndAlbums> getUserProfileAndRecentSnapshots(@Path("userId") String userId);

        // done
        @GET("/places/tags/{place_tag_id}/profile")
        Observable<PlaceInfo> getPlaceInfo(@Path("place_tag_id") String placeTagId);
        // endregion

        // region edit
        // done
        @GET("/notifications/user/{user_id}")
        Observable<List<Notification>> getNotificationList(@Path("user_id") String userId, @Query("referenceTime") long refDate, @Query("size") int size, @Query("isDESC") boolean isDescending);

        // done
        @GET("/support/notices/urgent/android/{lang}")
        Observable<Notice> getUrgentNotice(@Path("lang") String lang);

        // done
        @GET("/support/notices/{notice_id}/likes")
        Observable<List<LikeInfo>> getLikeInfoListNotice(@Path("notice_id") String postId, @Query("referenceTime") long refDate, @Query("size") int size, @Query("isDESC") boolean isDescending);

        // done
        @GET("/support/notices/{notice_id}/replies")
        Observable<List<ReplyInfo>> getRepliesOfNotice(@Path("notice_id") String postId, @Query("referenceTime") long refDate, @Query("size") int size, @Query("isDESC") boolean isDescending);

        // done
        @FormUrlEncoded
        @POST("/support/notices/{notice_id}/replies")
        Observable<ReplyInfo> postReplyNotice(@Path("notice_id") String postId, @Field("text") String text);

        // done
        @DELETE("/support/notices/{notice_id}/replies/{reply_id}")
        Observable<Void> deleteReplyNotice(@Path("notice_id") String postId, @Path("reply_id") String replyId);

        // done
        @DELETE("/albums/{albumId}")
        Observable<Void> deleteAlbum(@Path("albumId") String albumId);

        // done
        @FormUrlEncoded
        @PUT("/albums/{albumId}")
        Observable<AlbumInfo> editAlbumInfo(@Path("albumId") String albumId, @Field("name") String name, @Field("description") String description);
        // endregion

        // region Snapshot management
        // done
        @GET("/snapshots/{snapshot_id}/likes")
        Observable<List<LikeInfo>> getLikeInfoList(@Path("snapshot_id") String snapshotId, @Query("referenceTime") long refDate, @Query("size") int size, @Query("isDESC") boolean isDescending);

        // done
        @GET("/snapshots/{snapshot_id}/replies")
        Observable<List<ReplyInfo>> getRepliesOfSnapshot(@Path("snapshot_id") String snapshotId, @Query("referenceTime") long refDate, @Query("size") int size, @Query("isDESC") boolean isDESC);

        // done
        @FormUrlEncoded
        @POST("/snapshots/{snapshot_id}/replies")
        Observable<ReplyInfo> postReply(@Path("snapshot_id") String snapshotId, @Field("text") String comment);

        // done
        @DELETE("/snapshots/{snapshot_id}/replies/{reply_id}")
        Observable<Void> deleteReply(@Path("snapshot_id") String snapshotId, @Path("reply_id") String replyId);
        // endregion

        // region tag, place, item
        // done
        @GET("/tags/place/nearby")
        Observable<List<PlaceTag>> getNearbyPlaceTags(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("size") int size, @Query("maxDistance") double maxDistance);

        // done
        @GET("/tags/hash/nearby")
        Observable<List<HashTag>> getNearbyHashTags(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("size") int size, @Query("maxDistance") double maxDistance);

        /**
         * Unlike the other nearby calls it takes no distance limit and decodes a single News
         * object instead of a list, paged with skip and size; skip=20, size=10 asks the server for
         * the third page of ten.
         */
        @GET("/news")
        Observable<News> getNearbyNews(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("size") int size);

        // done
        @GET("/nearby/snapshots")
        Observable<List<SnapshotCard>> getNearbySnapshotList(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("maxDistance") double maxDistance, @Query("skip") int skip, @Query("size") int size);

        // done
        @GET("/nearby")
        Observable<TagCardsAndEvents> getNearbyTagCardsAndEvents(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("minDistance") double minDistance, @Query("maxDistance") double maxDistance, @Query("skip") int skip, @Query("size") int size);
        // endregion

        // region upload
        // done
        @FormUrlEncoded
        @POST("/snapshots/my")
        Observable<SnapshotCard> uploadSnapshot(@Field("photoFileName") String filename, @Field("photoRatio") float ratio,
                                              @Field("color") String color, @Field("latitude") double latitude, @Field("longitude") double longitude,
                                              @Field("locationAccuracy") float radius, @Field("itemTag") String itemTag, @Field("placeTag") String placeTag,
                                              @Field("hashTags") List<String> hashTags);

        // done
        @FormUrlEncoded
        @PUT("/snapshots/my/{snapshotId}")
        Observable<SnapshotCard> editSnapshot (@Path("snapshotId") String snapshotId, @Field("latitude") double latitude, @Field("longitude") double longitude,
                                              @Field("locationAccuracy") float radius, @Field("itemTag") String itemTag, @Field("placeTag") String placeTag,
                                              @Field("hashTags") List<String> hashTags);

        // done
        @POST("/snapshots/my/batch")
        Observable<List<SnapshotCard>> uploadSnapshotList(@Body List<SnapshotUpload> sSnapshotUpload);

        // done
        @DELETE("/snapshots/my/{snapshotId}")
        Observable<Void> deleteSnapshot(@Path("snapshotId") String snapshotId);

        // done
        @FormUrlEncoded
        @POST("/snapshots/report/{snapshotId}")
        Observable<Void> sendReportSnapshot(@Path("snapshotId") String snapshotId, @Field("code") int code, @Field("reason") String detailReason);

        // done
        @DELETE("/snapshots/report/{snapshotId}")
        Observable<Void> cancelReportSnapshot(@Path("snapshotId") String snapshotId);

        /**
         * Form-posts the text for one snapshot; the Void result means subscribers learn only
         * success or failure.
         */
        @FormUrlEncoded
        @POST("/snapshots/{snapshot_id}/calligraphy")
        Observable<Void> sendCalliEvent(@Path("snapshot_id") String snapshotId, @Field("text") String text);
        // endregion

        // region album
        // done
        @GET("/albums/my")
        Observable<List<AlbumInfo>> getMyAlbumList(@Query("skip") int skip, @Query("size") int size);

        // done
        @GET("/snapshots/{snapshot_id}/albums")
        Observable<List<AlbumInfo>> getAllAlbumOfThisSnapshot (@Path("snapshot_id") String snapshotId, @Query("skip") int skip, @Query("size") int size);

        // done
        @FormUrlEncoded
        @PUT("/snapshots/{snapshotId}/albums/my")
        Observable<Void> editMyAlbumListOfThisSnapshot (@Path("snapshotId") String snapshotId, @Field("albumIds") List<String> albumIds);

        // done
        @GET("/snapshots/{snapshot_id}/albums/my")
        Observable<AlbumInfoListForSnapshot> getMyAlbumListForThisSnapshot(@Path("snapshot_id") String snapshotId);

        // done
        @FormUrlEncoded
        @POST("/snapshots/{snapshotId}/collect")
        Observable<UUID> addSnapshotToAlbum(@Path("snapshotId") String snapshotId, @Field("albumId") String albumId);

        /**
         * Both lists are sent as repeated form fields, for example
         * snapshotIds=a&snapshotIds=b&albumIds=x for two snapshots and one album. The server
         * receives the two lists separately, and the Void result carries no per-item outcome.
         */
        @FormUrlEncoded
        @POST("/snapshots/collect/batch")
        Observable<Void> addSnapshotListToAlbumList(@Field("snapshotIds") List<String> snapshotIds, @Field("albumIds") List<String> albumIds);

        // done
        @FormUrlEncoded
        @POST("/albums")
        Observable<AlbumInfo> createAlbum(@Field("name") String title, @Field("description") String description);
        // endregion

        // region password
        // done
        @FormUrlEncoded
        @POST("/account/password/sendmail")
        Observable<Void> sendMailInitializingPassword(@Field("email") String email, @Field("lang") String lang);
        // endregion


        // region collection
        // done
        @DELETE("/albums/{albumId}/collections/{collectionId}")
        Observable<Void> removeSnapshotFromAlbum(@Path("albumId") String albumId, @Path("collectionId") String collectionId);
        // endregion

    }
}
