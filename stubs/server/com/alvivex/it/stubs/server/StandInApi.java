package com.alvivex.it.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's API server, the backend of APIClient.APIService: an in-memory store
 * that answers every endpoint of that interface with the server's behaviour (accounts and the
 * Authorization key of AuthKeyGenerator, snapshots, albums, tags, places, coupons, events,
 * notices, news, notifications). Replies use the JSON field names of the app's models; errors
 * carry the codes ErrorHandler.getAPIErrorCode reads from ErrorBody. Distances are kilometres.
 */
final class StandInApi {
    static final String PLACE = "place", ITEM = "item", HASH = "hash";
    static final int BAD_REQUEST = 40001, UNAUTHORIZED = 40101, NOT_OWNER = 40301, NOT_FOUND = 40401,
            UNKNOWN_ACCOUNT = 40402, WRONG_PASSWORD = 40403, COUPON_EXPIRED = 40404, COUPON_USED = 40405,
            EVENT_ENDED = 40406, EMAIL_TAKEN = 40901;
    private static final String GUEST_TOKEN = "GUEST_TOKEN_PLACEHOLDER";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** An error reply: the HTTP status is the code's first three digits. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        int status() {
            return code / 100;
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    /** One request: path variables, query and form parameters, body, and the signed-in account (null for the guest). */
    static final class Call {
        final Map<String, String> vars = new HashMap<>();
        final Map<String, List<String>> params;
        final String body;
        Account viewer;

        Call(Map<String, List<String>> params, String body) {
            this.params = params;
            this.body = body;
        }

        String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> list(String name) {
            return params.getOrDefault(name, List.of());
        }

        String text(String name) {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) throw new ApiError(BAD_REQUEST, name + " is required");
            return value;
        }

        /** A number parameter; NaN as the default makes it required. */
        double decimal(String name, double otherwise) {
            String value = param(name);
            try {
                double number = value == null ? otherwise : Double.parseDouble(value);
                if (Double.isNaN(number)) throw new ApiError(BAD_REQUEST, name + " is required");
                return number;
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, name + " is not a number");
            }
        }

        long whole(String name, long otherwise) {
            String value = param(name);
            try {
                return value == null ? otherwise : Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, name + " is not a whole number");
            }
        }

        int count(String name, int otherwise) {
            return (int) whole(name, otherwise);
        }

        boolean flag(String name, boolean otherwise) {
            String value = param(name);
            return value == null ? otherwise : Boolean.parseBoolean(value);
        }

        UUID id(String var) {
            try {
                return UUID.fromString(vars.get(var));
            } catch (RuntimeException e) {
                throw new ApiError(NOT_FOUND, "no such id: " + vars.get(var));
            }
        }

        Account user() {
            if (viewer == null) throw new ApiError(UNAUTHORIZED, "sign-in required");
            return viewer;
        }
    }

    // ---- the store ----

    static final class Account {
        final UUID uuid = UUID.randomUUID();
        String email, name, photoFileName = "", password;
        Long passwordChangedAt;
        boolean deactivated;
        long lastActedAt;
        final List<Map<String, Object>> devices = new ArrayList<>(), socialAccounts = new ArrayList<>();
    }

    private record Session(Account account, String deviceId) {
    }

    private record Report(long at, int code, String reason) {
    }

    static final class Reply {
        final UUID uuid = UUID.randomUUID();
        Account user;
        String text;
        long at;
    }

    /** Something that can be liked and replied to: a snapshot or a notice. Transient fields are not read from the seed. */
    static class Post {
        transient Map<Account, Long> likes = new LinkedHashMap<>();
        transient List<Reply> replies = new ArrayList<>();
    }

    static final class Snapshot extends Post {
        final UUID uuid = UUID.randomUUID();
        Account owner;
        String photoFileName, color, calligraphy, calliPhotoFileName, referenceUrl;
        float photoRatio;
        long takenAt, lastEditedAt;
        double latitude, longitude;
        Tag item, place;
        List<Tag> hashes = new ArrayList<>();
        final Map<Account, Report> reports = new HashMap<>();
        final Map<Account, Long> scraps = new HashMap<>();
    }

    /** A place, item or hash tag. Places come from the seed (or a snapshot naming a new place) with their own position and details. */
    static final class Tag {
        UUID uuid;
        String type, name, photoFileName;
        double latitude, longitude;
        JsonObject details = new JsonObject();
        JsonArray menus = new JsonArray();
        transient long verifiedAt;
        transient List<Reply> comments = new ArrayList<>();
    }

    static final class Event {
        UUID uuid, placeId;
        String name, contents, notice, photoFileName;
        int startTime = -1, endTime = -1, openedDaysAgo, closesInDays;
        boolean calligraphy;
        transient long openedAt, closedAt, createdAt;
    }

    static final class Coupon {
        UUID uuid, placeId;
        String name, photoFileName, reward, notice;
        int expiresInDays;
        transient long expiresIn;
        transient Map<Account, Holding> holders = new HashMap<>();
    }

    static final class Holding {
        long gainedAt, lastProgressedAt;
        int progress;
    }

    static final class Notice extends Post {
        UUID uuid;
        String title, text, photoFileName;
        int daysAgo;
        transient long createdAt;
    }

    static final class Name {
        String name;
        int popularity;
        transient long updatedAt;
    }

    static final class Album {
        final UUID uuid = UUID.randomUUID();
        Account owner;
        String name, description;
        long lastUpdatedAt;
        final List<Collected> collections = new ArrayList<>();
    }

    static final class Collected {
        final UUID uuid = UUID.randomUUID();
        Snapshot snapshot;
        long collectedAt;
    }

    /** The body of POST /snapshots/my/batch (SnapshotUpload) and the fields of POST /snapshots/my. */
    static final class Upload {
        String photoFileName, color, itemTag, placeTag, referenceUrl;
        float photoRatio, locationAccuracy;
        double latitude, longitude;
        List<String> hashTags;
    }

    /** The seed data file: what the app never creates itself. */
    static final class Seed {
        String version;
        Map<String, JsonObject> urgentNotices = new HashMap<>();
        List<Map<String, String>> images = new ArrayList<>();
        List<Tag> places = new ArrayList<>();
        List<Name> itemNames = new ArrayList<>(), hashNames = new ArrayList<>();
        List<Event> events = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final ImageStore images;
    private final Seed seed;
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<UUID, Account> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Tag> tags = new ArrayList<>();
    private final Map<UUID, Snapshot> snapshots = new LinkedHashMap<>();
    private final List<Album> albums = new ArrayList<>();
    private final Map<String, Name> itemNames = new LinkedHashMap<>(), hashNames = new LinkedHashMap<>();
    private final Map<Account, List<Map<String, Object>>> notifications = new HashMap<>();
    private final List<String> mails = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private long clock;

    private record Route(String method, String[] parts, Handler handler) {
    }

    StandInApi(ImageStore images, Reader seedData) {
        this.images = images;
        seed = gson.fromJson(seedData, Seed.class);
        long now = System.currentTimeMillis();
        for (Map<String, String> image : seed.images) images.putSolid(image.get("ns"), image.get("name"), image.get("color"));
        for (Tag place : seed.places) {
            place.type = PLACE;
            place.verifiedAt = now;
            tags.add(place);
        }
        for (Name name : seed.itemNames) itemNames.put(name.name, name);
        for (Name name : seed.hashNames) hashNames.put(name.name, name);
        for (Name name : itemNames.values()) name.updatedAt = now;
        for (Name name : hashNames.values()) name.updatedAt = now;
        for (Event event : seed.events) {
            event.openedAt = event.createdAt = now - event.openedDaysAgo * DAY;
            event.closedAt = now + event.closesInDays * DAY;
        }
        for (Coupon coupon : seed.coupons) coupon.expiresIn = now + coupon.expiresInDays * DAY;
        for (Notice notice : seed.notices) notice.createdAt = now - notice.daysAgo * DAY;
        clock = now;
        accountRoutes();
        snapshotRoutes();
        albumRoutes();
        placeAndTagRoutes();
        supportRoutes();
    }

    synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    /** Answers one API request; path is relative to the API base, e.g. "/account/signin". Returns the reply object, or null for an empty reply. */
    synchronized Object dispatch(String method, String path, String authorization, Map<String, List<String>> params, String body) {
        Call call = new Call(params, body);
        call.viewer = authenticate(authorization);
        if (call.viewer != null) call.viewer.lastActedAt = System.currentTimeMillis();
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        for (Route route : routes) {
            if (route.method.equals(method) && matches(route.parts, parts, call.vars)) {
                Object reply = route.handler.handle(call);
                // Whatever was stamped now lies strictly before the app's next System.currentTimeMillis().
                while (System.currentTimeMillis() <= clock) Thread.onSpinWait();
                return reply;
            }
        }
        throw new ApiError(NOT_FOUND, "no endpoint " + method + " " + path);
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path.substring(1).split("/"), handler));
    }

    private static boolean matches(String[] pattern, String[] parts, Map<String, String> vars) {
        if (pattern.length != parts.length) return false;
        vars.clear();
        for (int i = 0; i < parts.length; i++) {
            if (pattern[i].startsWith("{")) vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
            else if (!pattern[i].equals(parts[i])) return false;
        }
        return true;
    }

    /** Reads the key AuthKeyGenerator builds: Base64 of "id:millis:deviceId:token". Null means the guest. */
    private Account authenticate(String authorization) {
        if (authorization == null) throw new ApiError(UNAUTHORIZED, "missing Authorization key");
        String[] parts;
        try {
            parts = new String(Base64.getDecoder().decode(authorization.trim()), StandardCharsets.UTF_8).split(":", -1);
        } catch (RuntimeException e) {
            throw new ApiError(UNAUTHORIZED, "unreadable Authorization key");
        }
        if (parts.length < 4) throw new ApiError(UNAUTHORIZED, "malformed Authorization key");
        String id = parts[0], token = parts[parts.length - 1];
        if (id.equals("guest") && token.equals(GUEST_TOKEN)) return null;
        Session session = sessions.get(token);
        if (session == null || !session.account.uuid.toString().equals(id)) throw new ApiError(UNAUTHORIZED, "unknown token");
        return session.account;
    }

    /** A fresh time stamp, later than every earlier one. */
    private long now() {
        long time;
        while ((time = System.currentTimeMillis()) <= clock) Thread.onSpinWait();
        return clock = time;
    }

    // ---- accounts ----

    private void accountRoutes() {
        on("POST", "/account", c -> {
            String email = c.text("email").trim();
            if (accountsByEmail.containsKey(email.toLowerCase())) throw new ApiError(EMAIL_TAKEN, "email already registered");
            String password = c.text("password");
            if (password.length() < 6) throw new ApiError(BAD_REQUEST, "password too short");
            Account account = register(email, c.param("name"));
            account.password = password;
            account.passwordChangedAt = now();
            mail("certify", email, c.param("lang"));
            return signIn(account, c, true);
        });
        on("POST", "/account/signin", c -> {
            Account account = byEmail(c.text("email"));
            if (account.password == null || !account.password.equals(c.param("password"))) throw new ApiError(WRONG_PASSWORD, "wrong password");
            return signIn(account, c, false);
        });
        on("POST", "/account/social", c -> {
            String type = c.text("type"), sid = c.text("sid"), email = c.text("email").trim();
            Account account = accounts.values().stream().filter(a -> !a.deactivated && a.socialAccounts.stream()
                    .anyMatch(s -> s.get("type").equals(type) && s.get("sid").equals(sid))).findFirst().orElse(null);
            if (account == null) account = accountsByEmail.get(email.toLowerCase());
            boolean created = account == null;
            if (created) account = register(email, c.param("name"));
            Account linked = account;
            if (linked.socialAccounts.stream().noneMatch(s -> s.get("type").equals(type))) linked.socialAccounts.add(obj("type", type, "sid", sid));
            return signIn(account, c, created);
        });
        on("POST", "/account/signout", c -> {
            Account account = c.user();
            String device = c.text("dev_id");
            sessions.values().removeIf(s -> s.account == account && s.deviceId.equals(device));
            account.devices.removeIf(d -> d.get("uuid").equals(device));
            return null;
        });
        on("DELETE", "/account", c -> {
            Account account = c.user();
            if (account.password != null && !account.password.equals(c.param("password"))) throw new ApiError(WRONG_PASSWORD, "wrong password");
            account.deactivated = true;
            accountsByEmail.remove(account.email.toLowerCase());
            sessions.values().removeIf(s -> s.account == account);
            return null;
        });
        on("PUT", "/account/password", c -> {
            Account account = c.user();
            if (account.password == null || !account.password.equals(c.param("old"))) throw new ApiError(WRONG_PASSWORD, "wrong password");
            if (c.text("new").length() < 6) throw new ApiError(BAD_REQUEST, "password too short");
            account.password = c.text("new");
            account.passwordChangedAt = now();
            return null;
        });
        on("PUT", "/account/name", c -> {
            c.user().name = c.text("name").trim();
            return obj("name", c.viewer.name);
        });
        on("PUT", "/account/photo", c -> {
            c.user().photoFileName = c.text("photoFileName").trim();
            return obj("photoFileName", c.viewer.photoFileName);
        });
        on("POST", "/account/password/sendmail", c -> {
            mail("password", byEmail(c.text("email")).email, c.param("lang"));
            return null;
        });
        on("POST", "/account/certify/sendmail", c -> {
            Account account = byEmail(c.text("email"));
            if (account.password == null || !account.password.equals(c.param("password"))) throw new ApiError(WRONG_PASSWORD, "wrong password");
            mail("certify", account.email, c.param("lang"));
            return null;
        });
    }

    private Account register(String email, String name) {
        Account account = new Account();
        account.email = email;
        account.name = name == null || name.trim().isEmpty() ? email.split("@")[0] : name.trim();
        accounts.put(account.uuid, account);
        accountsByEmail.put(email.toLowerCase(), account);
        return account;
    }

    private Account byEmail(String email) {
        Account account = accountsByEmail.get(email.trim().toLowerCase());
        if (account == null) throw new ApiError(UNKNOWN_ACCOUNT, "no account for " + email);
        return account;
    }

    private void mail(String kind, String email, String lang) {
        mails.add(kind + " " + email + " " + lang);
    }

    /** Registers the device, hands out a new token for it and answers with the AccountInfo. */
    private Map<String, Object> signIn(Account account, Call c, boolean firstTime) {
        String device = c.text("dev_id"), token = UUID.randomUUID().toString();
        account.devices.removeIf(d -> d.get("uuid").equals(device));
        account.devices.add(obj("uuid", device, "name", c.param("dev_name"), "os", c.param("dev_os")));
        sessions.put(token, new Session(account, device));
        return obj("uuid", account.uuid, "email", account.email, "name", account.name, "photoFileName", account.photoFileName,
                "authToken", token, "isFirstTime", firstTime, "devices", account.devices, "socialAccounts", account.socialAccounts,
                "passwordChangedAt", account.passwordChangedAt);
    }

    private Account account(Call c, String var) {
        Account account = accounts.get(c.id(var));
        if (account == null) throw new ApiError(NOT_FOUND, "no such user");
        return account;
    }

    // ---- snapshots ----

    private void snapshotRoutes() {
        on("POST", "/snapshots/my/batch", c -> {
            Upload[] uploads;
            try {
                uploads = gson.fromJson(c.body, Upload[].class);
            } catch (JsonParseException e) {
                throw new ApiError(BAD_REQUEST, "body is not a list of snapshots");
            }
            if (uploads == null) throw new ApiError(BAD_REQUEST, "body is not a list of snapshots");
            Account owner = c.user();
            Stream.of(uploads).forEach(StandInApi::check);
            return cards(Stream.of(uploads).map(u -> create(owner, u)).collect(Collectors.toList()), owner);
        });
        on("POST", "/snapshots/my", c -> card(create(c.user(), check(upload(c))), c.viewer));
        on("PUT", "/snapshots/my/{id}", c -> {
            Snapshot snapshot = own(c);
            Upload upload = upload(c);
            upload.photoFileName = snapshot.photoFileName;
            locate(snapshot, check(upload));
            snapshot.lastEditedAt = now();
            return card(snapshot, c.viewer);
        });
        on("DELETE", "/snapshots/my/{id}", c -> {
            Snapshot snapshot = own(c);
            countNames(snapshot, -1);
            for (Album album : albums) album.collections.removeIf(k -> k.snapshot == snapshot);
            snapshots.remove(snapshot.uuid);
            return null;
        });
        on("GET", "/snapshots/my", c -> cards(byTime(ownedBy(c.user()), s -> s.takenAt, c), c.viewer));
        on("GET", "/snapshots/cards/recent", c -> cards(byTime(snapshots.values(), s -> s.takenAt, c), c.viewer));
        on("GET", "/snapshots/cards/user/{id}", c -> cards(byTime(ownedBy(account(c, "id")), s -> s.takenAt, c), c.viewer));
        on("GET", "/users/{id}/snapshots", c -> cards(byTime(ownedBy(account(c, "id")), s -> s.takenAt, c), c.viewer));
        on("GET", "/snapshots/cards/placetag/{id}", c -> cards(byTime(snapshotsOf(tag(PLACE, c)), s -> s.takenAt, c), c.viewer));
        on("GET", "/places/tags/{id}/snapshots", c -> cards(byTime(snapshotsOf(tag(PLACE, c)), s -> s.takenAt, c), c.viewer));
        for (String type : List.of(ITEM, HASH)) {
            on("GET", "/snapshots/cards/" + type + "tag/{id}", c -> {
                Tag tag = tag(type, c);
                double[] at = position(tag);
                return cards(near(snapshotsOf(tag), s -> km(at[0], at[1], s.latitude, s.longitude), c), c.viewer);
            });
        }
        on("GET", "/snapshots/cards/search", c -> {
            List<String> words = c.list("keywords").stream().map(w -> w.trim().toLowerCase()).filter(w -> !w.isEmpty()).collect(Collectors.toList());
            Predicate<Snapshot> matching = s -> !words.isEmpty() && words.stream().allMatch(w -> tagsOf(s).anyMatch(t -> soundsLike(t.name.toLowerCase(), w)));
            return cards(near(filter(snapshots.values(), matching), from(c), c), c.viewer);
        });
        on("GET", "/nearby/snapshots", c -> cards(near(snapshots.values(), from(c), c), c.viewer));
        on("GET", "/snapshots/cards/new", c -> {
            long after = c.whole("takenAfter", 0);
            double max = c.decimal("maxDistance", -1);
            ToDoubleFunction<Snapshot> distance = from(c);
            return snapshots.values().stream()
                    .filter(s -> s.takenAt > after && s.owner != c.viewer && (max < 0 || distance.applyAsDouble(s) < max))
                    .min(Comparator.comparingDouble(distance)).map(s -> card(s, c.viewer))
                    .orElseThrow(() -> new ApiError(NOT_FOUND, "no new snapshot nearby"));
        });
        on("GET", "/snapshots/{id}/detail", this::detail);
        on("GET", "/snapshots/{id}/interactions", this::detail);
        interactions("/snapshots/{id}", this::snapshot);
        on("POST", "/snapshots/scrap/{id}", c -> {
            Snapshot snapshot = snapshot(c);
            if (snapshot.scraps.putIfAbsent(c.user(), now()) == null) send(snapshot.owner, "scrap", c.viewer, snapshot, null);
            return null;
        });
        on("DELETE", "/snapshots/scrap/{id}", c -> {
            snapshot(c).scraps.remove(c.user());
            return null;
        });
        on("GET", "/snapshots/scrap", c -> {
            Account user = c.user();
            return cards(byTime(filter(snapshots.values(), s -> s.scraps.containsKey(user)), s -> s.takenAt, c), user);
        });
        on("POST", "/snapshots/report/{id}", c -> {
            int code = c.count("code", -1);
            if (code < 0 || code > 2) throw new ApiError(BAD_REQUEST, "unknown report code");
            snapshot(c).reports.putIfAbsent(c.user(), new Report(now(), code, c.param("reason")));
            return null;
        });
        on("DELETE", "/snapshots/report/{id}", c -> {
            snapshot(c).reports.remove(c.user());
            return null;
        });
        on("POST", "/snapshots/{id}/calligraphy", c -> {
            Snapshot snapshot = own(c);
            String text = c.text("text").trim();
            long now = System.currentTimeMillis();
            if (seed.events.stream().noneMatch(e -> e.calligraphy && e.placeId.equals(snapshot.place.uuid) && e.openedAt <= now && now < e.closedAt))
                throw new ApiError(EVENT_ENDED, "the calligraphy event has ended");
            snapshot.calligraphy = text;
            snapshot.calliPhotoFileName = UUID.randomUUID() + ".jpg";
            images.putCalligraphy(snapshot.calliPhotoFileName, snapshot.photoFileName, snapshot.color, text);
            return null;
        });
        on("GET", "/heatmap/placetags", c -> tags.stream().filter(t -> t.type.equals(PLACE) && !snapshotsOf(t).isEmpty())
                .map(t -> obj("latitude", t.latitude, "longitude", t.longitude, "weight", snapshotsOf(t).size())).collect(Collectors.toList()));
    }

    private static Upload check(Upload upload) {
        for (String field : new String[]{upload.photoFileName, upload.itemTag, upload.placeTag})
            if (field == null || field.trim().isEmpty()) throw new ApiError(BAD_REQUEST, "photoFileName, itemTag and placeTag are required");
        return upload;
    }

    private static Upload upload(Call c) {
        Upload upload = new Upload();
        upload.photoFileName = c.param("photoFileName");
        upload.photoRatio = (float) c.decimal("photoRatio", 1);
        upload.color = c.param("color");
        upload.latitude = c.decimal("latitude", Double.NaN);
        upload.longitude = c.decimal("longitude", Double.NaN);
        upload.locationAccuracy = (float) c.decimal("locationAccuracy", 0);
        upload.itemTag = c.param("itemTag");
        upload.placeTag = c.param("placeTag");
        upload.hashTags = c.list("hashTags");
        return upload;
    }

    private Snapshot create(Account owner, Upload upload) {
        Snapshot snapshot = new Snapshot();
        snapshot.owner = owner;
        snapshot.photoFileName = upload.photoFileName.trim();
        snapshot.photoRatio = upload.photoRatio;
        snapshot.color = upload.color;
        snapshot.referenceUrl = upload.referenceUrl;
        snapshot.takenAt = snapshot.lastEditedAt = now();
        locate(snapshot, upload);
        snapshots.put(snapshot.uuid, snapshot);
        // Posting at a place gains its coupons.
        for (Coupon coupon : seed.coupons) {
            if (coupon.placeId.equals(snapshot.place.uuid)) coupon.holders.computeIfAbsent(owner, a -> holding(snapshot.takenAt));
        }
        return snapshot;
    }

    /** Sets position and tags, keeping the item and hash names' popularity in step. */
    private void locate(Snapshot snapshot, Upload upload) {
        if (snapshot.item != null) countNames(snapshot, -1);
        snapshot.latitude = upload.latitude;
        snapshot.longitude = upload.longitude;
        snapshot.item = tag(ITEM, upload.itemTag, upload.latitude, upload.longitude);
        snapshot.place = tag(PLACE, upload.placeTag, upload.latitude, upload.longitude);
        snapshot.hashes = (upload.hashTags == null ? List.<String>of() : upload.hashTags).stream()
                .filter(h -> h != null && !h.trim().isEmpty()).map(h -> tag(HASH, h, upload.latitude, upload.longitude))
                .distinct().collect(Collectors.toList());
        countNames(snapshot, 1);
    }

    private void countNames(Snapshot snapshot, int change) {
        count(itemNames, snapshot.item.name, change);
        for (Tag hash : snapshot.hashes) count(hashNames, hash.name, change);
    }

    private void count(Map<String, Name> names, String name, int change) {
        Name entry = names.computeIfAbsent(name, n -> {
            Name created = new Name();
            created.name = n;
            return created;
        });
        entry.popularity = Math.max(0, entry.popularity + change);
        entry.updatedAt = System.currentTimeMillis();
    }

    private Snapshot snapshot(Call c) {
        return snapshot(c.vars.get("id"));
    }

    private Snapshot snapshot(String id) {
        Snapshot snapshot = snapshots.values().stream().filter(s -> s.uuid.toString().equals(id)).findFirst().orElse(null);
        if (snapshot == null) throw new ApiError(NOT_FOUND, "no such snapshot");
        return snapshot;
    }

    private Snapshot own(Call c) {
        Snapshot snapshot = snapshot(c);
        if (snapshot.owner != c.user()) throw new ApiError(NOT_OWNER, "not your snapshot");
        return snapshot;
    }

    private List<Snapshot> ownedBy(Account account) {
        return filter(snapshots.values(), s -> s.owner == account);
    }

    private Object detail(Call c) {
        Snapshot snapshot = snapshot(c);
        return obj("snapshot", card(snapshot, c.viewer),
                "likes", likes(byTime(snapshot.likes.entrySet(), Map.Entry::getValue, Long.MAX_VALUE, true, c.count("likesCount", -1))),
                "replies", replies(byTime(snapshot.replies, r -> r.at, Long.MAX_VALUE, true, c.count("repliesCount", -1)), "repliedAt"));
    }

    /** Likes and replies of a snapshot or a notice, under the same paths. */
    private void interactions(String base, Function<Call, Post> find) {
        on("GET", base + "/likes", c -> likes(byTime(find.apply(c).likes.entrySet(), Map.Entry::getValue, c)));
        on("POST", base + "/like", c -> {
            Post post = find.apply(c);
            Account user = c.user();
            if (!post.likes.containsKey(user)) {
                post.likes.put(user, now());
                if (post instanceof Snapshot snapshot) send(snapshot.owner, "like", user, snapshot, null);
            }
            return likes(List.of(Map.entry(user, post.likes.get(user)))).get(0);
        });
        on("DELETE", base + "/like", c -> {
            find.apply(c).likes.remove(c.user());
            return null;
        });
        thread(base + "/replies", c -> find.apply(c).replies, "repliedAt", (c, reply) -> {
            if (!(find.apply(c) instanceof Snapshot snapshot)) return;
            send(snapshot.owner, "reply-my", reply.user, snapshot, reply.text);
            snapshot.replies.stream().map(r -> r.user).filter(u -> u != snapshot.owner).distinct()
                    .forEach(u -> send(u, "reply-with", reply.user, snapshot, reply.text));
        });
    }

    /** A list of replies (or place comments): read by time, post, delete one's own. */
    private void thread(String path, Function<Call, List<Reply>> find, String timeName, BiConsumer<Call, Reply> posted) {
        on("GET", path, c -> replies(byTime(find.apply(c), r -> r.at, c), timeName));
        on("POST", path, c -> {
            List<Reply> list = find.apply(c);
            Reply reply = new Reply();
            reply.user = c.user();
            reply.text = c.text("text").trim();
            reply.at = now();
            posted.accept(c, reply);
            list.add(reply);
            return replies(List.of(reply), timeName).get(0);
        });
        on("DELETE", path + "/{reply}", c -> {
            List<Reply> list = find.apply(c);
            UUID id = c.id("reply");
            Reply reply = list.stream().filter(r -> r.uuid.equals(id)).findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "no such reply"));
            if (reply.user != c.user()) throw new ApiError(NOT_OWNER, "not your reply");
            list.remove(reply);
            return null;
        });
    }

    private void send(Account to, String type, Account actor, Snapshot snapshot, String text) {
        if (to == actor) return;
        notifications.computeIfAbsent(to, a -> new ArrayList<>()).add(obj("actionType", type, "actorId", actor.uuid, "actorName", actor.name,
                "actorPhotoFileName", actor.photoFileName, "targetId", snapshot.uuid.toString(), "text", text, "actedAt", now()));
    }

    // ---- albums ----

    private void albumRoutes() {
        on("POST", "/albums", c -> {
            Album album = new Album();
            album.owner = c.user();
            album.name = c.text("name").trim();
            album.description = c.param("description");
            album.lastUpdatedAt = now();
            albums.add(album);
            return album(album);
        });
        on("GET", "/albums/my", c -> {
            Account user = c.user();
            return albums(limit(albumsWhere(a -> a.owner == user), c.count("skip", 0), c.count("size", -1)));
        });
        on("PUT", "/albums/{id}", c -> {
            Album album = ownAlbum(c, c.vars.get("id"));
            album.name = c.text("name").trim();
            album.description = c.param("description");
            album.lastUpdatedAt = now();
            return album(album);
        });
        on("DELETE", "/albums/{id}", c -> {
            albums.remove(ownAlbum(c, c.vars.get("id")));
            return null;
        });
        on("GET", "/albums/{id}/collections", c -> {
            Album album = album(c.vars.get("id"));
            return byTime(album.collections, k -> k.collectedAt, c).stream().map(k -> obj("uuid", k.uuid.toString(), "userId", album.owner.uuid.toString(),
                    "userName", album.owner.name, "collectedAt", k.collectedAt, "snapshot", card(k.snapshot, c.viewer))).collect(Collectors.toList());
        });
        on("DELETE", "/albums/{id}/collections/{collection}", c -> {
            Album album = ownAlbum(c, c.vars.get("id"));
            UUID id = c.id("collection");
            if (!album.collections.removeIf(k -> k.uuid.equals(id))) throw new ApiError(NOT_FOUND, "no such collection");
            album.lastUpdatedAt = now();
            return null;
        });
        on("GET", "/snapshots/{id}/albums", c -> {
            Snapshot snapshot = snapshot(c);
            return albums(limit(albumsWhere(a -> holds(a, snapshot)), c.count("skip", 0), c.count("size", -1)));
        });
        on("GET", "/snapshots/{id}/albums/my", c -> {
            Snapshot snapshot = snapshot(c);
            Account user = c.user();
            return obj("collected", albums(albumsWhere(a -> a.owner == user && holds(a, snapshot))),
                    "rest", albums(albumsWhere(a -> a.owner == user && !holds(a, snapshot))));
        });
        on("PUT", "/snapshots/{id}/albums/my", c -> {
            Snapshot snapshot = snapshot(c);
            Account user = c.user();
            List<Album> chosen = c.list("albumIds").stream().map(id -> ownAlbum(c, id)).collect(Collectors.toList());
            for (Album album : albumsWhere(a -> a.owner == user)) {
                if (chosen.contains(album)) collect(album, snapshot);
                else if (album.collections.removeIf(k -> k.snapshot == snapshot)) album.lastUpdatedAt = now();
            }
            return null;
        });
        on("POST", "/snapshots/{id}/collect", c -> collect(ownAlbum(c, c.text("albumId")), snapshot(c)).uuid);
        on("POST", "/snapshots/collect/batch", c -> {
            c.user();
            List<Snapshot> chosen = c.list("snapshotIds").stream().map(this::snapshot).collect(Collectors.toList());
            List<Album> into = c.list("albumIds").stream().map(id -> ownAlbum(c, id)).collect(Collectors.toList());
            for (Album album : into) for (Snapshot snapshot : chosen) collect(album, snapshot);
            return null;
        });
    }

    private Album album(String id) {
        return albums.stream().filter(a -> a.uuid.toString().equals(id)).findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "no such album"));
    }

    private Album ownAlbum(Call c, String id) {
        Album album = album(id);
        if (album.owner != c.user()) throw new ApiError(NOT_OWNER, "not your album");
        return album;
    }

    private List<Album> albumsWhere(Predicate<Album> which) {
        return albums.stream().filter(which).sorted(Comparator.comparingLong((Album a) -> a.lastUpdatedAt).reversed()).collect(Collectors.toList());
    }

    private static boolean holds(Album album, Snapshot snapshot) {
        return album.collections.stream().anyMatch(k -> k.snapshot == snapshot);
    }

    private Collected collect(Album album, Snapshot snapshot) {
        for (Collected collected : album.collections) if (collected.snapshot == snapshot) return collected;
        Collected collected = new Collected();
        collected.snapshot = snapshot;
        collected.collectedAt = album.lastUpdatedAt = now();
        album.collections.add(collected);
        return collected;
    }

    // ---- places, tags, news ----

    private void placeAndTagRoutes() {
        on("GET", "/places/tags/{id}/profile", c -> {
            Tag place = tag(PLACE, c);
            long now = System.currentTimeMillis();
            return obj("place", obj("objectId", place.uuid, "name_full", place.name, "latitude", place.latitude, "longitude", place.longitude,
                            "popularity", snapshotsOf(place).size(), "verifiedAt", place.verifiedAt, "details", place.details),
                    "coupons", seed.coupons.stream().filter(k -> k.placeId.equals(place.uuid)).map(k -> coupon(k, c.viewer)).collect(Collectors.toList()),
                    "events", events(filter(seed.events, e -> e.placeId.equals(place.uuid) && now < e.closedAt)),
                    "comments", replies(byTime(place.comments, r -> r.at, Long.MAX_VALUE, true, 3), "commentedAt"),
                    "menus", place.menus == null ? new JsonArray() : place.menus);
        });
        thread("/places/{id}/comments", c -> tag(PLACE, c).comments, "commentedAt", (c, reply) -> {
        });
        on("GET", "/tags/place/nearby", c -> near(filter(tags, t -> t.type.equals(PLACE)), at(c), c).stream().map(this::tagView).collect(Collectors.toList()));
        on("GET", "/tags/hash/nearby", c -> {
            // Hash tags ranked by how many of their snapshots lie within maxDistance.
            List<Snapshot> around = near(snapshots.values(), from(c), 0, c.decimal("maxDistance", -1), 0, -1);
            Map<Tag, Long> uses = around.stream().flatMap(s -> s.hashes.stream()).collect(Collectors.groupingBy(t -> t, LinkedHashMap::new, Collectors.counting()));
            return limit(uses.keySet().stream().sorted(Comparator.comparing(uses::get).reversed()).collect(Collectors.toList()), 0, c.count("size", -1))
                    .stream().map(this::tagView).collect(Collectors.toList());
        });
        on("GET", "/tags/cards/nearby", this::tagCards);
        on("GET", "/nearby", c -> obj("tags", tagCards(c), "events", c.count("skip", 0) > 0 ? List.of()
                : events(near(openEvents(), e -> at(c).applyAsDouble(tag(e.placeId)), c.decimal("minDistance", 0), c.decimal("maxDistance", -1), 0, -1))));
        on("GET", "/tags/item/names", c -> names(itemNames, c.whole("updatedAfter", 0)));
        on("GET", "/tags/hash/names", c -> names(hashNames, c.whole("updatedAfter", 0)));
        on("GET", "/news", c -> {
            boolean first = c.count("skip", 0) == 0;
            ToDoubleFunction<Event> eventDistance = e -> at(c).applyAsDouble(tag(e.placeId));
            return obj("snapshots", cards(near(snapshots.values(), from(c), c), c.viewer),
                    "events", first ? events(openEvents().stream().sorted(Comparator.comparingDouble(eventDistance)).collect(Collectors.toList())) : List.of(),
                    "notices", first ? seed.notices.stream().sorted(Comparator.comparingLong((Notice n) -> n.createdAt).reversed())
                            .map(n -> notice(n, c.viewer)).collect(Collectors.toList()) : List.of());
        });
        on("GET", "/users/{id}/profile", c -> {
            Account account = account(c, "id");
            List<Snapshot> own = ownedBy(account);
            List<Album> owned = albumsWhere(a -> a.owner == account);
            return obj("profile", obj("uuid", account.uuid, "email", account.email, "name", account.name, "photoFileName", account.photoFileName,
                            "snapshotCount", own.size(), "likedCount", own.stream().mapToInt(s -> s.likes.size()).sum(), "albumCount", owned.size(),
                            "lastActedAt", account.lastActedAt, "isDeactivated", account.deactivated),
                    "snapshots", cards(limit(own.stream().sorted(Comparator.comparingInt((Snapshot s) -> s.likes.size())
                            .thenComparingLong(s -> s.takenAt).reversed()).collect(Collectors.toList()), 0, 10), c.viewer),
                    "albums", albums(owned));
        });
    }

    private Tag tag(String type, String name, double latitude, double longitude) {
        String trimmed = name.trim();
        for (Tag tag : tags) if (tag.type.equals(type) && tag.name.equals(trimmed)) return tag;
        Tag tag = new Tag();
        tag.uuid = UUID.randomUUID();
        tag.type = type;
        tag.name = trimmed;
        tag.latitude = latitude;
        tag.longitude = longitude;
        tags.add(tag);
        return tag;
    }

    private Tag tag(String type, Call c) {
        UUID id = c.id("id");
        return tags.stream().filter(t -> t.type.equals(type) && t.uuid.equals(id)).findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "no such " + type + " tag"));
    }

    private Tag tag(UUID placeId) {
        return tags.stream().filter(t -> t.uuid.equals(placeId)).findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "no such place"));
    }

    private List<Snapshot> snapshotsOf(Tag tag) {
        return filter(snapshots.values(), s -> tagsOf(s).anyMatch(t -> t == tag));
    }

    private static Stream<Tag> tagsOf(Snapshot snapshot) {
        return Stream.concat(Stream.of(snapshot.item, snapshot.place), snapshot.hashes.stream());
    }

    /** A place's own position; an item or hash tag sits at the centre of its snapshots. */
    private double[] position(Tag tag) {
        List<Snapshot> of = snapshotsOf(tag);
        if (tag.type.equals(PLACE) || of.isEmpty()) return new double[]{tag.latitude, tag.longitude};
        return new double[]{of.stream().mapToDouble(s -> s.latitude).average().orElse(0), of.stream().mapToDouble(s -> s.longitude).average().orElse(0)};
    }

    private List<Map<String, Object>> tagCards(Call c) {
        List<Tag> shown = filter(tags, t -> t.type.equals(PLACE) || !snapshotsOf(t).isEmpty());
        return near(shown, at(c), c).stream().map(tag -> {
            Map<String, Object> card = tagView(tag);
            Snapshot newest = snapshotsOf(tag).stream().max(Comparator.comparingLong(s -> s.takenAt)).orElse(null);
            card.put("type", tag.type);
            card.put("tagId", tag.uuid.toString());
            card.put("snapshotPhoto", newest == null ? tag.photoFileName : newest.photoFileName);
            card.put("color", newest == null ? null : newest.color);
            return card;
        }).collect(Collectors.toList());
    }

    private List<Event> openEvents() {
        long now = System.currentTimeMillis();
        return filter(seed.events, e -> e.openedAt <= now && now < e.closedAt);
    }

    private static List<Map<String, Object>> names(Map<String, Name> names, long after) {
        return names.values().stream().filter(n -> n.updatedAt > after).map(n -> obj("name", n.name, "popularity", n.popularity)).collect(Collectors.toList());
    }

    // ---- coupons, notices, notifications, version ----

    private void supportRoutes() {
        on("GET", "/coupons/my", c -> {
            Account user = c.user();
            return byTime(filter(seed.coupons, k -> k.holders.containsKey(user)), k -> k.holders.get(user).gainedAt, c).stream()
                    .map(k -> coupon(k, user)).collect(Collectors.toList());
        });
        on("POST", "/coupons/{id}/progress", c -> {
            UUID id = c.id("id");
            Coupon coupon = seed.coupons.stream().filter(k -> k.uuid.equals(id)).findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "no such coupon"));
            Account user = c.user();
            int progress = c.count("progress", 1);
            if (coupon.expiresIn < System.currentTimeMillis()) throw new ApiError(COUPON_EXPIRED, "coupon expired");
            Holding holding = coupon.holders.computeIfAbsent(user, a -> holding(now()));
            if (progress <= holding.progress) throw new ApiError(COUPON_USED, "coupon already used");
            holding.progress = progress;
            holding.lastProgressedAt = now();
            return null;
        });
        interactions("/support/notices/{id}", c -> {
            UUID id = c.id("id");
            return seed.notices.stream().filter(n -> n.uuid.equals(id)).findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "no such notice"));
        });
        on("GET", "/support/notices/urgent/android/{lang}", c -> {
            JsonObject notice = seed.urgentNotices.getOrDefault(c.vars.get("lang"), seed.urgentNotices.get("en"));
            if (notice == null) throw new ApiError(NOT_FOUND, "no urgent notice");
            return notice;
        });
        on("GET", "/support/version/android", c -> obj("version", seed.version));
        on("GET", "/notifications/user/{id}", c -> {
            if (account(c, "id") != c.user()) throw new ApiError(NOT_OWNER, "not your notifications");
            return byTime(notifications.getOrDefault(c.viewer, List.of()), n -> (Long) n.get("actedAt"), c);
        });
    }

    private static Holding holding(long gainedAt) {
        Holding holding = new Holding();
        holding.gainedAt = gainedAt;
        return holding;
    }

    // ---- replies in the app's model shapes ----

    private Map<String, Object> card(Snapshot s, Account viewer) {
        Report report = viewer == null ? null : s.reports.get(viewer);
        return obj("uuid", s.uuid, "userId", s.owner.uuid, "userName", s.owner.name, "userPhotoFileName", s.owner.photoFileName,
                "photoFileName", s.photoFileName, "color", s.color, "photoRatio", s.photoRatio, "takenAt", s.takenAt, "lastEditedAt", s.lastEditedAt,
                "itemTag", tagView(s.item), "placeTag", tagView(s.place), "hashTags", s.hashes.stream().map(this::tagView).collect(Collectors.toList()),
                "latitude", s.latitude, "longitude", s.longitude,
                "collectedCount", albums.stream().filter(a -> holds(a, s)).count(), "reportedCount", s.reports.size(),
                "likedCount", s.likes.size(), "repliesCount", s.replies.size(), "reportedAt", report == null ? 0L : report.at(),
                "likedAt", viewer == null ? 0L : s.likes.getOrDefault(viewer, 0L),
                "calligraphy", s.calligraphy, "calliPhotoFileName", s.calliPhotoFileName, "referenceUrl", s.referenceUrl);
    }

    private List<Map<String, Object>> cards(List<Snapshot> list, Account viewer) {
        return list.stream().map(s -> card(s, viewer)).collect(Collectors.toList());
    }

    /** PlaceTag, ItemTag and HashTag share this shape; spatialDispersion is the mean distance of the tag's snapshots from it. */
    private Map<String, Object> tagView(Tag tag) {
        double[] at = position(tag);
        List<Snapshot> of = snapshotsOf(tag);
        double spread = of.stream().mapToDouble(s -> km(at[0], at[1], s.latitude, s.longitude)).average().orElse(0);
        return obj("uuid", tag.uuid, "objectId", tag.uuid.toString(), "name", tag.name, "latitude", at[0], "longitude", at[1],
                "spatialDispersion", (float) spread, "popularity", of.size());
    }

    private static List<Map<String, Object>> likes(List<Map.Entry<Account, Long>> likes) {
        return likes.stream().map(e -> obj("userId", e.getKey().uuid, "userName", e.getKey().name,
                "userPhotoFileName", e.getKey().photoFileName, "likeAt", e.getValue())).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> replies(List<Reply> replies, String timeName) {
        return replies.stream().map(r -> obj("uuid", r.uuid, "userId", r.user.uuid, "userName", r.user.name,
                "userPhotoFileName", r.user.photoFileName, "text", r.text, timeName, r.at)).collect(Collectors.toList());
    }

    private Map<String, Object> album(Album album) {
        return obj("uuid", album.uuid, "name", album.name, "lastUpdatedAt", album.lastUpdatedAt, "collectionCount", album.collections.size(),
                "userId", album.owner.uuid, "userName", album.owner.name, "userPhotoFileName", album.owner.photoFileName,
                "snapshotPhotoFileNames", byTime(album.collections, k -> k.collectedAt, Long.MAX_VALUE, true, 4).stream()
                        .map(k -> k.snapshot.photoFileName).collect(Collectors.toList()),
                "description", album.description);
    }

    private List<Map<String, Object>> albums(List<Album> list) {
        return list.stream().map(this::album).collect(Collectors.toList());
    }

    private List<Map<String, Object>> events(List<Event> list) {
        return list.stream().map(e -> obj("uuid", e.uuid, "placeId", e.placeId, "placeName", tag(e.placeId).name, "name", e.name,
                "contents", e.contents, "notice", e.notice, "photoFileName", e.photoFileName, "openedAt", e.openedAt, "closedAt", e.closedAt,
                "startTime", e.startTime, "endTime", e.endTime, "createdAt", e.createdAt)).collect(Collectors.toList());
    }

    private Map<String, Object> coupon(Coupon coupon, Account viewer) {
        Tag place = tag(coupon.placeId);
        Holding holding = viewer == null ? null : coupon.holders.get(viewer);
        JsonElement road = place.details.get("address_road"), parcel = place.details.get("address_parcel");
        return obj("uuid", coupon.uuid, "name", coupon.name, "photoFileName", coupon.photoFileName, "reward", coupon.reward,
                "expiresIn", coupon.expiresIn, "notice", coupon.notice, "gainedAt", holding == null ? 0L : holding.gainedAt,
                "progress", holding == null ? 0 : holding.progress, "lastProgressedAt", holding == null ? 0L : holding.lastProgressedAt,
                "placeId", place.uuid, "placeName", place.name, "placeAdress", road != null ? road.getAsString() : parcel != null ? parcel.getAsString() : null,
                "placeLatitude", place.latitude, "placeLongitude", place.longitude, "placePhotoFileName", place.photoFileName);
    }

    private static Map<String, Object> notice(Notice notice, Account viewer) {
        return obj("uuid", notice.uuid, "title", notice.title, "text", notice.text, "photoFileName", notice.photoFileName,
                "likedAt", viewer == null ? 0L : notice.likes.getOrDefault(viewer, 0L), "likedCount", notice.likes.size(),
                "repliesCount", notice.replies.size(), "createdAt", notice.createdAt);
    }

    // ---- paging, distance, helpers ----

    /** Pages by time with the request's referenceTime, isDESC (newest first unless false) and size (all when absent or negative). */
    private static <T> List<T> byTime(Collection<T> items, ToLongFunction<T> time, Call c) {
        boolean descending = c.flag("isDESC", true);
        return byTime(items, time, c.whole("referenceTime", descending ? Long.MAX_VALUE : Long.MIN_VALUE), descending, c.count("size", -1));
    }

    private static <T> List<T> byTime(Collection<T> items, ToLongFunction<T> time, long reference, boolean descending, int size) {
        Comparator<T> order = Comparator.comparingLong(time);
        return limit(items.stream().filter(t -> descending ? time.applyAsLong(t) < reference : time.applyAsLong(t) > reference)
                .sorted(descending ? order.reversed() : order).collect(Collectors.toList()), 0, size);
    }

    /** Nearest first, within [minDistance, maxDistance) (no upper bound when maxDistance is absent or negative), then skip and size. */
    private static <T> List<T> near(Collection<T> items, ToDoubleFunction<T> distance, Call c) {
        return near(items, distance, c.decimal("minDistance", 0), c.decimal("maxDistance", -1), c.count("skip", 0), c.count("size", -1));
    }

    private static <T> List<T> near(Collection<T> items, ToDoubleFunction<T> distance, double min, double max, int skip, int size) {
        return limit(items.stream().filter(t -> {
            double d = distance.applyAsDouble(t);
            return d >= min && (max < 0 || d < max);
        }).sorted(Comparator.comparingDouble(distance)).collect(Collectors.toList()), skip, size);
    }

    private static <T> List<T> limit(List<T> list, int skip, int size) {
        Stream<T> stream = list.stream().skip(Math.max(0, skip));
        return (size < 0 ? stream : stream.limit(size)).collect(Collectors.toList());
    }

    private static <T> List<T> filter(Collection<T> items, Predicate<T> which) {
        return items.stream().filter(which).collect(Collectors.toList());
    }

    /** Distance of a snapshot from the request's latitude and longitude. */
    private static ToDoubleFunction<Snapshot> from(Call c) {
        double latitude = c.decimal("latitude", Double.NaN), longitude = c.decimal("longitude", Double.NaN);
        return s -> km(latitude, longitude, s.latitude, s.longitude);
    }

    /** Distance of a tag from the request's latitude and longitude. */
    private ToDoubleFunction<Tag> at(Call c) {
        double latitude = c.decimal("latitude", Double.NaN), longitude = c.decimal("longitude", Double.NaN);
        return t -> {
            double[] position = position(t);
            return km(latitude, longitude, position[0], position[1]);
        };
    }

    /** Whether the word occurs in the name, a bare initial consonant (ㄱ..ㅎ) standing for any syllable that starts with it. */
    private static boolean soundsLike(String name, String word) {
        for (int start = 0; start + word.length() <= name.length(); start++) {
            int i = 0;
            while (i < word.length() && sameSound(name.charAt(start + i), word.charAt(i))) i++;
            if (i == word.length()) return true;
        }
        return false;
    }

    private static boolean sameSound(char inName, char inWord) {
        int initial = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".indexOf(inWord);
        return inName == inWord || initial >= 0 && inName >= '가' && inName <= '힣' && (inName - '가') / 588 == initial;
    }

    /** Great-circle distance in kilometres (haversine). */
    static double km(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1), dLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin(dLatitude / 2), 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(dLongitude / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** A JSON object from name, value pairs; null values are left out of the reply. */
    static Map<String, Object> obj(Object... namesAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) object.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return object;
    }
}
