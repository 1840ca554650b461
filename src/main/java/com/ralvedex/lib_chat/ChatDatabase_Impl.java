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

import n.t.n_2;
import n.t.r_2;

/**
 * Room-style database implementation for five tables; each DAO is created lazily on first request
 * and then reused for the life of this instance.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Volatile so the unsynchronized first read in each accessor sees a DAO fully published by
   * another thread's synchronized block.
   */
  public volatile ChatDao chatDao;

  public volatile MessageDao statusDao;

  public volatile CategoryDao achievementDao;

  public volatile ChapterDao albumDao;

  public volatile StatusDao chatHistoryDao;

  @Override
  public n.v.a.c e(n.t.g config) {
    // The 2 passed here is the schema version; raising it without a migration path sends an
    // existing database through b, which drops every table.
    final r_2.a _openCallback = new r_2.a(2) {
      @Override
      public void a(n.v.a.b db) {
        db.t("CREATE TABLE IF NOT EXISTS `chat_table` (`id` INTEGER NOT NULL, `chat` TEXT NOT NULL, `userId` INTEGER NOT NULL, `tags` TEXT, `links` TEXT, PRIMARY KEY(`id`))");
        db.t("CREATE TABLE IF NOT EXISTS `chat_history_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `cycle` INTEGER NOT NULL, `date` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `answer` INTEGER NOT NULL, `answerDate` INTEGER NOT NULL, `chatId` INTEGER NOT NULL)");
        db.t("CREATE INDEX IF NOT EXISTS `index_chat_history_table_seq_cycle` ON `chat_history_table` (`seq`, `cycle`)");
        db.t("CREATE TABLE IF NOT EXISTS `achievement_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `chatHistoryCycle` INTEGER NOT NULL, `lastUpdateTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.t("CREATE TABLE IF NOT EXISTS `album_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `images` TEXT NOT NULL, `locked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.t("CREATE TABLE IF NOT EXISTS `status_table` (`id` TEXT NOT NULL, `userId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL, `text` TEXT NOT NULL, `images` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here must match the first hash passed to r_2 below; if the
        // schema changes without both being updated together, the stored hash no longer matches on
        // open.
        db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '04d84908afd634f1f58c5c340be7c59c')");
      }

      @Override
      public void b(n.v.a.b db) {
        // Drops all five tables created in a; any table added to a must be dropped here too, or a
        // destructive reset leaves a stale table behind.
        db.t("DROP TABLE IF EXISTS `chat_table`");
        db.t("DROP TABLE IF EXISTS `chat_history_table`");
        db.t("DROP TABLE IF EXISTS `achievement_table`");
        db.t("DROP TABLE IF EXISTS `album_table`");
        db.t("DROP TABLE IF EXISTS `status_table`");
        // Observers are optional; a null list means no callbacks were registered, so nothing is
        // notified.
        if (ChatDatabase_Impl.this.h_2 != null) {
          int _size = ChatDatabase_Impl.this.h_2.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.h_2.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(n.v.a.b db) {
        if (ChatDatabase_Impl.this.h_2 != null) {
          int _size = ChatDatabase_Impl.this.h_2.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.h_2.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(n.v.a.b db) {
        // The open database is stored before k runs and before observers are told, so anything
        // they trigger can already use it.
        ChatDatabase_Impl.this.a_4 = db;
        ChatDatabase_Impl.this.k(db);
        if (ChatDatabase_Impl.this.h_2 != null) {
          int _size = ChatDatabase_Impl.this.h_2.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.h_2.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(n.v.a.b db) {
      }

      @Override
      public void f(n.v.a.b db) {
        // Runs before validation in g, so the check in g sees the tables as they are at that
        // point.
        n.t.z.b.a(db);
      }

      // Compares the expected layout of each table with what is actually on disk and stops at the
      // first mismatch, returning a failure whose message holds both layouts.
      @Override
      public r_2.b g(n.v.a.b db) {
        final HashMap<String, n.t.z.c.a> _columnsChatTable = new HashMap<String, n.t.z.c.a>(5);
        // The fourth argument is the column's position in the primary key: 1 marks the key column,
        // 0 a plain column.
        _columnsChatTable.put("id", new n.t.z.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsChatTable.put("chat", new n.t.z.c.a("chat", "TEXT", true, 0, null, 1));
        _columnsChatTable.put("userId", new n.t.z.c.a("userId", "INTEGER", true, 0, null, 1));
        // tags and links are the only nullable columns here, matching the schema in a where they
        // lack NOT NULL.
        _columnsChatTable.put("tags", new n.t.z.c.a("tags", "TEXT", false, 0, null, 1));
        _columnsChatTable.put("links", new n.t.z.c.a("links", "TEXT", false, 0, null, 1));
        final HashSet<n.t.z.c.b> _foreignKeysChatTable = new HashSet<n.t.z.c.b>(0);
        final HashSet<n.t.z.c.d_2> _indicesChatTable = new HashSet<n.t.z.c.d_2>(0);
        final n.t.z.c _infoChatTable = new n.t.z.c("chat_table", _columnsChatTable, _foreignKeysChatTable, _indicesChatTable);
        final n.t.z.c _existingChatTable = n.t.z.c.a(db, "chat_table");
        if (! _infoChatTable.equals(_existingChatTable)) {
          return new r_2.b(false, "chat_table(com.ralvedex.lib_chat.model.Chat).\n"
                  + " Expected:\n" + _infoChatTable + "\n"
                  + " Found:\n" + _existingChatTable);
        }
        final HashMap<String, n.t.z.c.a> _columnsChatHistoryTable = new HashMap<String, n.t.z.c.a>(9);
        _columnsChatHistoryTable.put("id", new n.t.z.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsChatHistoryTable.put("userId", new n.t.z.c.a("userId", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("seq", new n.t.z.c.a("seq", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("cycle", new n.t.z.c.a("cycle", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("date", new n.t.z.c.a("date", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("isRead", new n.t.z.c.a("isRead", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("answer", new n.t.z.c.a("answer", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("answerDate", new n.t.z.c.a("answerDate", "INTEGER", true, 0, null, 1));
        _columnsChatHistoryTable.put("chatId", new n.t.z.c.a("chatId", "INTEGER", true, 0, null, 1));
        final HashSet<n.t.z.c.b> _foreignKeysChatHistoryTable = new HashSet<n.t.z.c.b>(0);
        final HashSet<n.t.z.c.d_2> _indicesChatHistoryTable = new HashSet<n.t.z.c.d_2>(1);
        // Must list seq then cycle in the same order as the CREATE INDEX in a, or validation
        // reports a mismatch.
        _indicesChatHistoryTable.add(new n.t.z.c.d_2("index_chat_history_table_seq_cycle", false, Arrays.asList("seq", "cycle")));
        final n.t.z.c _infoChatHistoryTable = new n.t.z.c("chat_history_table", _columnsChatHistoryTable, _foreignKeysChatHistoryTable, _indicesChatHistoryTable);
        final n.t.z.c _existingChatHistoryTable = n.t.z.c.a(db, "chat_history_table");
        if (! _infoChatHistoryTable.equals(_existingChatHistoryTable)) {
          return new r_2.b(false, "chat_history_table(com.ralvedex.lib_chat.model.ChatHistory).\n"
                  + " Expected:\n" + _infoChatHistoryTable + "\n"
                  + " Found:\n" + _existingChatHistoryTable);
        }
        final HashMap<String, n.t.z.c.a> _columnsAchievementTable = new HashMap<String, n.t.z.c.a>(6);
        _columnsAchievementTable.put("id", new n.t.z.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsAchievementTable.put("title", new n.t.z.c.a("title", "TEXT", true, 0, null, 1));
        _columnsAchievementTable.put("description", new n.t.z.c.a("description", "TEXT", true, 0, null, 1));
        _columnsAchievementTable.put("image", new n.t.z.c.a("image", "TEXT", true, 0, null, 1));
        _columnsAchievementTable.put("chatHistoryCycle", new n.t.z.c.a("chatHistoryCycle", "INTEGER", true, 0, null, 1));
        _columnsAchievementTable.put("lastUpdateTimestamp", new n.t.z.c.a("lastUpdateTimestamp", "INTEGER", true, 0, null, 1));
        final HashSet<n.t.z.c.b> _foreignKeysAchievementTable = new HashSet<n.t.z.c.b>(0);
        final HashSet<n.t.z.c.d_2> _indicesAchievementTable = new HashSet<n.t.z.c.d_2>(0);
        final n.t.z.c _infoAchievementTable = new n.t.z.c("achievement_table", _columnsAchievementTable, _foreignKeysAchievementTable, _indicesAchievementTable);
        final n.t.z.c _existingAchievementTable = n.t.z.c.a(db, "achievement_table");
        if (! _infoAchievementTable.equals(_existingAchievementTable)) {
          return new r_2.b(false, "achievement_table(com.ralvedex.lib_chat.model.Achievement).\n"
                  + " Expected:\n" + _infoAchievementTable + "\n"
                  + " Found:\n" + _existingAchievementTable);
        }
        final HashMap<String, n.t.z.c.a> _columnsAlbumTable = new HashMap<String, n.t.z.c.a>(4);
        _columnsAlbumTable.put("id", new n.t.z.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsAlbumTable.put("title", new n.t.z.c.a("title", "TEXT", true, 0, null, 1));
        _columnsAlbumTable.put("images", new n.t.z.c.a("images", "TEXT", true, 0, null, 1));
        _columnsAlbumTable.put("locked", new n.t.z.c.a("locked", "INTEGER", true, 0, null, 1));
        final HashSet<n.t.z.c.b> _foreignKeysAlbumTable = new HashSet<n.t.z.c.b>(0);
        final HashSet<n.t.z.c.d_2> _indicesAlbumTable = new HashSet<n.t.z.c.d_2>(0);
        final n.t.z.c _infoAlbumTable = new n.t.z.c("album_table", _columnsAlbumTable, _foreignKeysAlbumTable, _indicesAlbumTable);
        final n.t.z.c _existingAlbumTable = n.t.z.c.a(db, "album_table");
        if (! _infoAlbumTable.equals(_existingAlbumTable)) {
          return new r_2.b(false, "album_table(com.ralvedex.lib_chat.model.Album).\n"
                  + " Expected:\n" + _infoAlbumTable + "\n"
                  + " Found:\n" + _existingAlbumTable);
        }
        final HashMap<String, n.t.z.c.a> _columnsStatusTable = new HashMap<String, n.t.z.c.a>(6);
        // status_table is the only table keyed by TEXT rather than INTEGER.
        _columnsStatusTable.put("id", new n.t.z.c.a("id", "TEXT", true, 1, null, 1));
        _columnsStatusTable.put("userId", new n.t.z.c.a("userId", "INTEGER", true, 0, null, 1));
        _columnsStatusTable.put("date", new n.t.z.c.a("date", "INTEGER", true, 0, null, 1));
        _columnsStatusTable.put("type", new n.t.z.c.a("type", "INTEGER", true, 0, null, 1));
        _columnsStatusTable.put("text", new n.t.z.c.a("text", "TEXT", true, 0, null, 1));
        _columnsStatusTable.put("images", new n.t.z.c.a("images", "TEXT", true, 0, null, 1));
        final HashSet<n.t.z.c.b> _foreignKeysStatusTable = new HashSet<n.t.z.c.b>(0);
        final HashSet<n.t.z.c.d_2> _indicesStatusTable = new HashSet<n.t.z.c.d_2>(0);
        final n.t.z.c _infoStatusTable = new n.t.z.c("status_table", _columnsStatusTable, _foreignKeysStatusTable, _indicesStatusTable);
        final n.t.z.c _existingStatusTable = n.t.z.c.a(db, "status_table");
        if (! _infoStatusTable.equals(_existingStatusTable)) {
          return new r_2.b(false, "status_table(com.ralvedex.lib_chat.model.Status).\n"
                  + " Expected:\n" + _infoStatusTable + "\n"
                  + " Found:\n" + _existingStatusTable);
        }
        // Reached only when all five tables match their expected layouts.
        return new r_2.b(true, null);
      }
    };
    // The two hashes identify this schema; the first equals the one written into room_master_table
    // on creation, so changing a table above requires regenerating both.
    final r_2 _openHelper = new r_2(config, _openCallback, "04d84908afd634f1f58c5c340be7c59c", "f56dbfed2391d5c64f0d7966e4d84968");
    final Context _context = config.b;
    final String _name = config.c;
    // Only the context is checked; a null name is passed on unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The false argument is forwarded as given to the SQLite configuration together with the open
    // helper built above.
    final n.v.a.c.b _sqliteConfig = new n.v.a.c.b(_context, _name, _openHelper, false);
    return config.a.a(_sqliteConfig);
  }

  @Override
  public n_2 d() {
    // There are no shadow tables or views, so both maps are empty and only the five named tables
    // are tracked for invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names here must stay in step with the tables created in a so that changes to each
    // one are tracked.
    return new n_2(this, _shadowTablesMap, _viewTables, "chat_table","chat_history_table","achievement_table","album_table","status_table");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    // Every DAO type is registered with an empty converter list, since no type converters are
    // required by any of them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CategoryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ChapterDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StatusDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public CategoryDao messageDao() {
    // Double-checked locking: the fast path skips the lock once the field is set, and the second
    // check inside the lock keeps two threads from each creating an instance.
    if (achievementDao != null) {
      return achievementDao;
    } else {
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
          // The field is typed MessageDao but holds a ChatHistoryDao, so callers of groupDao get
          // that implementation.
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
          // The accessor returns StatusDao, and the instance is kept in the field named
          // chatHistoryDao.
          chatHistoryDao = new StatusDaoImpl(this);
        }
        return chatHistoryDao;
      }
    }
  }
}
