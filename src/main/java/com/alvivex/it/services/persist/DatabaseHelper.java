/*
 * Opens, creates and migrates an ORMLite-backed SQLite database that holds hash-name, item-name
 * and notification tables, one database file per user. create derives the file name from the app
 * name and the user id. onCreate builds all three tables directly at the current version, and
 * onUpgrade moves older schemas forward one step at a time. DAOs are created on first use and
 * cached until close clears them. Schema errors are logged and rethrown as RuntimeException.
 */
package com.alvivex.it.services.persist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.ItemName;
import com.alvivex.it.models.domain.ItemTag;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.utils.ErrorHandler;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
  private static final String TAG = "DatabaseHelper";
  /**
   * The framework calls onUpgrade only when the stored version is below this value, so raising it
   * needs a matching step in onUpgrade.
   */
  private static final int DATABASE_VERSION = 8;
  /**
   * DAO caches: null until the first getter call and reset to null by close.
   */
  private Dao<HashName, String> hashNameDao = null;
  private Dao<ItemName, String> itemNameDao = null;
  private Dao<Notification, String> notificationDao = null;

  private DatabaseHelper(Context context, String dbName){
    super(context, dbName, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db, ConnectionSource cs){
    try{
      ErrorHandler.logDebug(TAG, "onCreate");
      // A fresh install is created straight at the current schema, so onUpgrade never runs for it.
      TableUtils.createTable(cs, HashName.class);
      TableUtils.createTable(cs, ItemName.class);
      TableUtils.createTable(cs, Notification.class);
    }catch (SQLException e){
      ErrorHandler.logError(TAG, e);
      throw new RuntimeException(e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldV, int newV){
    ErrorHandler.logDebug(TAG, "onUpgrade from: "+oldV+" to "+newV);
    try{
      // These blocks are independent ifs, not else-ifs, so every step newer than oldV runs. A
      // version-5 database drops the tag tables, then creates Notification, then creates ItemName;
      // a version-7 database only creates ItemName. The HashName table is never touched here, so
      // its rows survive upgrades. The true argument to dropTable ignores errors such as a table
      // that is already absent.
      if (oldV < 6) {
        // tag tables are no longer used from version 6
        TableUtils.dropTable(cs, PlaceTag.class, true);
        TableUtils.dropTable(cs, HashTag.class, true);
        TableUtils.dropTable(cs, ItemTag.class, true);
      }
      if (oldV < 7) {
        TableUtils.createTable(cs, Notification.class);
      }
      if (oldV < 8) {
        TableUtils.createTable(cs, ItemName.class);
      }

    }catch (SQLException e){
      ErrorHandler.logError(TAG, e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Drops the tables rather than emptying them, and does not recreate them here. The true flag
   * ignores drop errors; any other SQLException escapes as a RuntimeException.
   */
  protected void deleteAll(){
    ErrorHandler.logDebug(TAG, "deleteAll");
    try {
      ConnectionSource cs = getConnectionSource();
      TableUtils.dropTable(cs, HashName.class, true);
      TableUtils.dropTable(cs, ItemName.class, true);
      TableUtils.dropTable(cs, Notification.class, true);
    } catch (SQLException e) {
      ErrorHandler.logError(TAG, e);
      throw new RuntimeException(e);
    }
  }

  @Override
  public void close() {
    // After the connection closes, the DAO fields are cleared so the next getter obtains a fresh
    // DAO from getDao.
    super.close();
    hashNameDao = null;
    itemNameDao = null;
    notificationDao = null;
  }

  protected static DatabaseHelper create(String userId){
    // The file name has the form <appName>_<userId>.db, so each user gets a separate database
    // file.
    String dbName = MyApplication.getAppName() + "_" + userId + ".db";
    return new DatabaseHelper(MyApplication.getAppContext(), dbName);
  }

  /**
   * Asks ORMLite for the DAO only on the first call and reuses it afterwards; a SQLException from
   * getDao goes to the caller.
   */
  protected Dao<HashName, String> getHashNameDao() throws SQLException {
    if(hashNameDao == null){
      hashNameDao = getDao(HashName.class);
    }
    return hashNameDao;
  }

  protected Dao<ItemName, String> getItemNameDao() throws SQLException {
    if(itemNameDao == null){
      itemNameDao = getDao(ItemName.class);
    }
    return itemNameDao;
  }

  protected Dao<Notification, String> getNotificationDao() throws SQLException {
    if(notificationDao == null){
      notificationDao = getDao(Notification.class);
    }
    return notificationDao;
  }
}
