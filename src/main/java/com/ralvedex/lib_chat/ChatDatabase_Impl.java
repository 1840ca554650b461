/*
 * Sets up and opens a Room-backed SQLite store with five tables (chats, chat history,
 * achievements, albums and statuses) and gives out one lazily created DAO per table.
 * createOpenHelper wires a RoomOpenHelper.Delegate into the platform open helper, and the delegate
 * creates, drops, checks and reports on the schema as the database is created, migrated or opened.
 * onOpen stores the live database and starts the invalidation tracker, whose table list comes from
 * createInvalidationTracker. The DAO accessors and clearAllTables all go through the same
 * instance, so the DAO fields act as per-database caches.
 */
package com.ralvedex.lib_chat;

import android.content.Context;

import app.chat.dao.AchievementDaoImpl;
import app.chat.dao.AlbumDaoImpl;
import app.chat.dao.CategoryDao;
import app.chat.dao.ChapterDao;
import app.chat.dao.ChatDao;
import app.chat.dao.ChatDaoImpl;
import app.chat.dao.ChatHistoryDao;
import app.chat.dao.MessageDao;
import app.chat.dao.StatusDao;
import app.chat.data.dao.StatusDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Its DAO accessors pair names and types as they stand: messageDao returns a CategoryDao, userDao
 * a ChapterDao, contactDao a ChatDao, groupDao a MessageDao and draftDao a StatusDao.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its accessor; volatile makes a filled
   * reference visible to other threads without taking the lock.
   */
  public volatile ChatDao chatDao;

  public volatile MessageDao statusDao;

  public volatile CategoryDao achievementDao;

  public volatile ChapterDao albumDao;

  public volatile StatusDao chatHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version this delegate describes; RoomOpenHelper compares it with the
    // stored version to decide between creating, migrating or only opening.
    final RoomOpenHelper.Delegate _openCallback = new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run over a file that already holds some of the tables without
        // failing; the nullable tags and links columns are the only columns here that allow NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_table` (`id` INTEGER NOT NULL, `chat` TEXT NOT NULL, `userId` INTEGER NOT NULL, `tags` TEXT, `links` TEXT, PRIMARY KEY(`id`))");
        // Unlike the other tables, id here is AUTOINCREMENT, so SQLite assigns ids that are never
        // reused after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_history_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `cycle` INTEGER NOT NULL, `date` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `answer` INTEGER NOT NULL, `answerDate` INTEGER NOT NULL, `chatId` INTEGER NOT NULL)");
        // The index covers (seq, cycle) in that order, so it serves lookups on seq alone or on seq
        // and cycle together, but not on cycle alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_history_table_seq_cycle` ON `chat_history_table` (`seq`, `cycle`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `chatHistoryCycle` INTEGER NOT NULL, `lastUpdateTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `album_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `images` TEXT NOT NULL, `locked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `status_table` (`id` TEXT NOT NULL, `userId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT NOT NULL, `images` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is left out of dropAllTables and clearAllTables; INSERT OR REPLACE
        // keeps it at one row however often tables are recreated.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '04d84908afd634f1f58c5c340be7c59c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the five data tables are dropped, and callbacks hear about the destructive
        // migration only after all drops have run.
        db.execSQL("DROP TABLE IF EXISTS `chat_table`");
        db.execSQL("DROP TABLE IF EXISTS `chat_history_table`");
        db.execSQL("DROP TABLE IF EXISTS `achievement_table`");
        db.execSQL("DROP TABLE IF EXISTS `album_table`");
        db.execSQL("DROP TABLE IF EXISTS `status_table`");
        // A null callback list means no callbacks were registered; a null check is needed because
        // the loop would otherwise throw.
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          int _size = ChatDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs only on first creation of the file, after the tables exist, so callbacks can seed
        // data into them.
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          int _size = ChatDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is started, since the tracker works against
        // this open database.
        ChatDatabase_Impl.this.mDatabase = db;
        ChatDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          int _size = ChatDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any FTS content-sync triggers before migration steps run, so they cannot fire
        // while tables are being altered.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file; the checks run in a fixed order and stop at the first table that differs,
        // so later tables go unchecked.
        final HashMap<String, TableInfo.Column> _columnsChatTable = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, type, not-null, primary-key position and default; id has position 1
        // and every other column 0, meaning not part of the key.
        _columnsChatTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatTable.put("chat", new TableInfo.Column("chat", "TEXT", true, 0, null, 1));
        _columnsChatTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        // tags and links pass false for not-null, matching the nullable columns in the CREATE
        // statement; making either NOT NULL in one place only would fail this check.
        _columnsChatTable.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsChatTable.put("links", new TableInfo.Column("links", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatTable = new TableInfo("chat_table", _columnsChatTable, _foreignKeysChatTable, _indicesChatTable);
        final TableInfo _existingChatTable = TableInfo.read(db, "chat_table");
        // The message puts expected and found shapes side by side; RoomOpenHelper treats a false
        // result as a failed migration.
        if (! _infoChatTable.equals(_existingChatTable)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_table(app.chat.model.Chat).\n"
                  + " Expected:\n" + _infoChatTable + "\n"
                  + " Found:\n" + _existingChatTable);
        }
        final HashMap<String, TableInfo.Column> _columnsChatHistoryTable = new HashMap<String, TableInfo.Column>(9);
        _columnsChatHistoryTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatHistoryTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("cycle", new TableInfo.Column("cycle", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("answer", new TableInfo.Column("answer", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("answerDate", new TableInfo.Column("answerDate", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatHistoryTable = new HashSet<TableInfo.Index>(1);
        // The index name and column order must match the CREATE INDEX statement exactly, or equals
        // fails; for example, listing cycle before seq would report a mismatch.
        _indicesChatHistoryTable.add(new TableInfo.Index("index_chat_history_table_seq_cycle", false, Arrays.asList("seq", "cycle")));
        final TableInfo _infoChatHistoryTable = new TableInfo("chat_history_table", _columnsChatHistoryTable, _foreignKeysChatHistoryTable, _indicesChatHistoryTable);
        final TableInfo _existingChatHistoryTable = TableInfo.read(db, "chat_history_table");
        if (! _infoChatHistoryTable.equals(_existingChatHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_history_table(app.chat.model.Message).\n"
                  + " Expected:\n" + _infoChatHistoryTable + "\n"
                  + " Found:\n" + _existingChatHistoryTable);
        }
        final HashMap<String, TableInfo.Column> _columnsAchievementTable = new HashMap<String, TableInfo.Column>(6);
        _columnsAchievementTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAchievementTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsAchievementTable.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsAchievementTable.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsAchievementTable.put("chatHistoryCycle", new TableInfo.Column("chatHistoryCycle", "INTEGER", true, 0, null, 1));
        _columnsAchievementTable.put("lastUpdateTimestamp", new TableInfo.Column("lastUpdateTimestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievementTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievementTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAchievementTable = new TableInfo("achievement_table", _columnsAchievementTable, _foreignKeysAchievementTable, _indicesAchievementTable);
        final TableInfo _existingAchievementTable = TableInfo.read(db, "achievement_table");
        if (! _infoAchievementTable.equals(_existingAchievementTable)) {
          return new RoomOpenHelper.ValidationResult(false, "achievement_table(app.chat.model.Category).\n"
                  + " Expected:\n" + _infoAchievementTable + "\n"
                  + " Found:\n" + _existingAchievementTable);
        }
        final HashMap<String, TableInfo.Column> _columnsAlbumTable = new HashMap<String, TableInfo.Column>(4);
        _columnsAlbumTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAlbumTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsAlbumTable.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, 1));
        _columnsAlbumTable.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbumTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbumTable = new TableInfo("album_table", _columnsAlbumTable, _foreignKeysAlbumTable, _indicesAlbumTable);
        final TableInfo _existingAlbumTable = TableInfo.read(db, "album_table");
        if (! _infoAlbumTable.equals(_existingAlbumTable)) {
          return new RoomOpenHelper.ValidationResult(false, "album_table(app.chat.model.Chapter).\n"
                  + " Expected:\n" + _infoAlbumTable + "\n"
                  + " Found:\n" + _existingAlbumTable);
        }
        final HashMap<String, TableInfo.Column> _columnsStatusTable = new HashMap<String, TableInfo.Column>(6);
        // status_table is the only table with a TEXT primary key, so its ids come from the caller
        // rather than from SQLite.
        _columnsStatusTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsStatusTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsStatusTable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsStatusTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsStatusTable.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsStatusTable.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatusTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatusTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatusTable = new TableInfo("status_table", _columnsStatusTable, _foreignKeysStatusTable, _indicesStatusTable);
        final TableInfo _existingStatusTable = TableInfo.read(db, "status_table");
        if (! _infoStatusTable.equals(_existingStatusTable)) {
          return new RoomOpenHelper.ValidationResult(false, "status_table(app.chat.model.Status).\n"
                  + " Expected:\n" + _infoStatusTable + "\n"
                  + " Found:\n" + _existingStatusTable);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // The first string is the same value createAllTables writes into room_master_table, so a file
    // whose stored hash differs is seen as a different schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, _openCallback, "04d84908afd634f1f58c5c340be7c59c", "f56dbfed2391d5c64f0d7966e4d84968");
    final Context _context = config.context;
    final String _name = config.name;
    // The context is needed to build the SQLite configuration, so a missing one fails here before
    // any file is touched.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // noBackupDirectory(false) keeps the file in the normal database directory; the RoomOpenHelper
    // is the callback, so every create, upgrade and open passes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).noBackupDirectory(false).build();
    // The factory from the configuration decides the concrete open helper; no database is opened
    // until one is first requested.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views exist; only the five listed tables
    // are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_table","chat_history_table","achievement_table","album_table","status_table");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list, meaning none of them needs a type converter supplied at
    // build time.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CategoryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ChapterDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StatusDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, checkpoint and VACUUM below can block for a
    // long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so if any DELETE throws, setTransactionSuccessful
      // is skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chat_table`");
      _db.execSQL("DELETE FROM `chat_history_table`");
      _db.execSQL("DELETE FROM `achievement_table`");
      _db.execSQL("DELETE FROM `album_table`");
      _db.execSQL("DELETE FROM `status_table`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even after a failed delete, so the checkpoint and VACUUM are tried
      // in either case.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file; the returned cursor
      // is closed at once, as only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already had
      // one open around this call; the freed pages then stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CategoryDao messageDao() {
    // Fast path reads the volatile field without locking; most calls after the first end here.
    if (achievementDao != null) {
      return achievementDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from each
      // building an instance; the lock is the database object itself.
      synchronized(this) {
        if(achievementDao == null) {
          achievementDao = new AchievementDaoImpl(this);
        }
        return achievementDao;
      }
    }
  }

  @Override
  public ChapterDao userDao() {
    if (albumDao != null) {
      return albumDao;
    } else {
      synchronized(this) {
        if(albumDao == null) {
          albumDao = new AlbumDaoImpl(this);
        }
        return albumDao;
      }
    }
  }

  @Override
  public ChatDao contactDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          chatDao = new ChatDaoImpl(this);
        }
        return chatDao;
      }
    }
  }

  @Override
  public MessageDao groupDao() {
    if (statusDao != null) {
      return statusDao;
    } else {
      synchronized(this) {
        if(statusDao == null) {
          // Unlike the other accessors, this one builds a ChatHistoryDao rather than a type ending
          // in Impl, and stores it in the field named statusDao.
          statusDao = new ChatHistoryDao(this);
        }
        return statusDao;
      }
    }
  }

  @Override
  public StatusDao draftDao() {
    if (chatHistoryDao != null) {
      return chatHistoryDao;
    } else {
      synchronized(this) {
        if(chatHistoryDao == null) {
          // Built with this database so the DAO runs its queries on the same open helper and
          // transactions.
          chatHistoryDao = new StatusDaoImpl(this);
        }
        return chatHistoryDao;
      }
    }
  }
}
