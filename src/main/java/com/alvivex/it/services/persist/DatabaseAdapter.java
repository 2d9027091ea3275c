/*
 * Keeps one user's tag-name history and notifications in that user's own SQLite database, opened
 * through DatabaseHelper, and hides every database error from callers. Snapshot-card edits and
 * down-sync lists both go through the private createOrUpdate helpers. Those helpers merge any
 * stored row into the incoming object before upserting it. Reads come in three shapes: keyword
 * LIKE matches sorted by popularity, most-recently-used names sorted by lastUsedAt, and
 * notifications sorted by actedAt with an optional paging cut-off. Failures are logged and become
 * false or an empty list, so callers never see an exception, except from deleteAll.
 */
package com.alvivex.it.services.persist;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.ItemName;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.utils.ErrorHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseAdapter {

  /**
   * Taken from the runtime simple class name and used as the log tag for every error this adapter
   * reports.
   */
  final private String TAG = getClass().getSimpleName();


  /**
   * One helper per adapter, opened for this user's id, so two users never read each other's rows.
   */
  final private DatabaseHelper db;
  final private User user;

  /**
   * Built lazily on the first search and then reused by every later search. Argument 0 is
   * overwritten on each call, so the same prepared object is shared across calls.
   */
  private PreparedQuery<HashName> QUERY_getHashNamesMached = null;
  private PreparedQuery<ItemName> QUERY_getItemNamesMached = null;

  public DatabaseAdapter(User user){
    this.user = user;
    db = DatabaseHelper.create(user.getUserId().toString());
  }

  /**
   * DatabaseHelper.deleteAll rethrows SQLException as RuntimeException, so unlike every other
   * public method here this one can throw.
   */
  public void deleteAll() { db.deleteAll(); }

  /**
   * Each name is written on its own with no enclosing transaction. A failing entry is logged and
   * skipped, and the remaining entries are still written.
   */
  public void downSyncHashNames(List<HashName> hashNames) {
    for (HashName hashName : hashNames) {
      createOrUpdateHashName(hashName);
    }
  }

  public void downSyncItemNames(List<ItemName> itemNames) {
    for (ItemName itemName : itemNames) {
      createOrUpdateItemName(itemName);
    }
  }

  public void updateHashNameUsed(SnapshotCard snapshotCard) {
    // Every tag on the card is stamped with the card's last-edited time as its usage time, not the
    // current clock.
    final long usedAt = snapshotCard.getLastEditedAt();
    for (HashTag hashTag : snapshotCard.getHashTags()) {
      createOrUpdateHashName(
              HashName.createNewOne(hashTag.getName(), hashTag.getPopularity(), usedAt)
      );
    }
  }

  public void updateItemNameUsed(SnapshotCard snapshotCard) {
    final long usedAt = snapshotCard.getLastEditedAt();
    // A card without an item tag writes nothing; a card with an empty hash-tag list also writes
    // nothing in the method above.
    if (snapshotCard.getItemTag() != null)
      createOrUpdateItemName(
              ItemName.createNewOne(
                      snapshotCard.getItemTag().getName(),
                      snapshotCard.getItemTag().getPopularity(),
                      usedAt));
  }

  /**
   * The name is the primary key, so queryForId finds the stored row for the same name. When one
   * exists, updateLatestInfoFrom merges it into the incoming object before createOrUpdate inserts
   * or overwrites the row. Returns true only if both steps finish without an exception; the public
   * callers ignore the result.
   */
  private boolean createOrUpdateHashName(HashName hashName) {
    boolean success = false;
      try {
        HashName oldOne = db.getHashNameDao().queryForId(hashName.getName());
        if (oldOne != null) hashName.updateLatestInfoFrom(oldOne);

        db.getHashNameDao().createOrUpdate(hashName);
        success = true;
      } catch (Exception e) {
          ErrorHandler.logError(TAG, e);
      }
    return success;
  }

  /**
   * Same lookup, merge and upsert sequence as createOrUpdateHashName, applied to the item-name
   * table.
   */
  private boolean createOrUpdateItemName(ItemName itemName) {
    boolean success = false;
    try {
      ItemName oldOne = db.getItemNameDao().queryForId(itemName.getName());
      if (oldOne != null) itemName.updateLatestInfoFrom(oldOne);

      db.getItemNameDao().createOrUpdate(itemName);
      success = true;
    } catch (Exception e) {
      ErrorHandler.logError(TAG, e);
    }
    return success;
  }

  public List<HashName> getHashNamesMatched(String keyword) {
    List<HashName> result;
    try {
      PreparedQuery<HashName> query = getQueryForHashNameMatched();
      // The keyword is wrapped in % on both sides, so "cof" becomes "%cof%" and matches "coffee"
      // as well as "decoffee". Any % or _ inside the keyword also acts as a LIKE wildcard.
      query.setArgumentHolderValue(0, '%' + keyword + '%');
      result = db.getHashNameDao().query(query);
    } catch (Exception e) {
      ErrorHandler.logError(TAG, e);
      // Any failure yields a new empty list, so callers can iterate the result without a null
      // check.
      result = new ArrayList<HashName>();
    }
    return result;
  }

  public List<ItemName> getItemNamesMatched(String keyword) {
    List<ItemName> result;
    try {
      PreparedQuery<ItemName> query = getQueryForItemNameMatched();
      query.setArgumentHolderValue(0, '%' + keyword + '%');
      result = db.getItemNameDao().query(query);
    } catch (Exception e) {
      ErrorHandler.logError(TAG, e);
      result = new ArrayList<>();
    }
    return result;
  }

  public List<HashName> getHashNameRecentlyUsed(int size) {
    List<HashName> result;
    try {
      QueryBuilder<HashName, String> queryBuilder = db.getHashNameDao().queryBuilder();
      // Passing false sorts descending, so the newest usage comes first. With size 5 the query
      // returns at most the five most recently used names.
      queryBuilder.orderBy("lastUsedAt", false);
      queryBuilder.limit((long) size);
      PreparedQuery<HashName> query = queryBuilder.prepare();
      result = db.getHashNameDao().query(query);
    } catch (Exception e) {
      ErrorHandler.logError(TAG, e);
      result = new ArrayList<HashName>();
    }
    return result;
  }

  public List<ItemName> getItemNameRecentlyUsed(int size) {
    List<ItemName> result;
    try {
      QueryBuilder<ItemName, String> queryBuilder = db.getItemNameDao().queryBuilder();
      queryBuilder.orderBy("lastUsedAt", false);
      queryBuilder.limit((long) size);
      PreparedQuery<ItemName> query = queryBuilder.prepare();
      result = db.getItemNameDao().query(query);
    } catch (Exception e) {
      ErrorHandler.logError(TAG, e);
      result = new ArrayList<ItemName>();
    }
    return result;
  }

  /**
   * Notifications are upserted as given, without the read-and-merge step used for names.
   */
  public boolean createOrUpdateNotification(Notification notification) {
    boolean success = false;
    try {
      db.getNotificationDao().createOrUpdate(notification);
      success = true;
    } catch (Exception e) {
      ErrorHandler.logError(TAG, e);
    }
    return success;
  }

  public List<Notification> getNotificationsAll() {
    List<Notification> result;
    try {
      QueryBuilder<Notification, String> qb = db.getNotificationDao().queryBuilder();
      // Returns every stored notification, newest actedAt first, with no limit.
      qb.orderBy("actedAt", false);
      PreparedQuery<Notification> query = qb.prepare();
      result = db.getNotificationDao().query(query);
    } catch (Exception e) {
      ErrorHandler.logError(TAG, e);
      result = new ArrayList<>();
    }
    return result;
  }

  public List<Notification> getNofitications(long referenceTime, int size) {
    List<Notification> result;
    try {
      QueryBuilder<Notification, String> qb = db.getNotificationDao().queryBuilder();
      // A strict less-than is used so callers can page. Passing the actedAt of the last item
      // already shown returns the next older page without repeating that item. For example,
      // reference 1000 and size 20 return up to 20 notifications with actedAt below 1000, newest
      // first. Rows whose actedAt equals the reference are left out.
      qb.where().lt("actedAt", referenceTime);
      qb.orderBy("actedAt", false);
      qb.limit((long) size);
      PreparedQuery<Notification> query = qb.prepare();
      result = db.getNotificationDao().query(query);
    } catch (Exception e) {
      ErrorHandler.logError(TAG, e);
      result =  new ArrayList<>();
    }
    return result;
  }


  /**
   * If preparing throws, the field stays null and the next search tries again. The exception
   * reaches getHashNamesMatched, which logs it and returns an empty list.
   */
  private PreparedQuery<HashName> getQueryForHashNameMatched() throws SQLException {
    if (QUERY_getHashNamesMached == null) {
      QueryBuilder<HashName, String> builder = db.getHashNameDao().queryBuilder();
      SelectArg argAsKeyword = new SelectArg();
      // The SelectArg is the query's only argument, which is why callers set it at index 0.
      builder.where().like("name", argAsKeyword);
      builder.orderBy("popularity", false);
      QUERY_getHashNamesMached = builder.prepare();
    }
    return QUERY_getHashNamesMached;
  }

  /**
   * Built and cached the same way as the hash-name query, against the item-name table.
   */
  private PreparedQuery<ItemName> getQueryForItemNameMatched() throws SQLException {
    if (QUERY_getItemNamesMached == null) {
      QueryBuilder<ItemName, String> builder = db.getItemNameDao().queryBuilder();
      SelectArg argAsKeyword = new SelectArg();
      builder.where().like("name", argAsKeyword);
      builder.orderBy("popularity", false);
      QUERY_getItemNamesMached = builder.prepare();
    }
    return QUERY_getItemNamesMached;
  }
}
