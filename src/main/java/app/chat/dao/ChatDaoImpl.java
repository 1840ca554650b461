/*
 * Stores Chat records in chat_table and reads them back by tag text, by id, or as a row count, all
 * through Room's coroutine helpers. Writes go only through an INSERT OR REPLACE adapter. It binds
 * the pid field to the id column, passes tags through StringListConverter, and writes links as
 * JSON from Gson. Reads map each row into a new Chat by column name: fields are set directly, the
 * chat column goes through setName, tags are parsed with the same StringListConverter and links
 * with ChatListConverter. Each read acquires a pooled RoomSQLiteQuery and releases it with the
 * cursor in a finally block.
 */
package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.converter.ChatListConverter;
import app.chat.converter.StringListConverter;
import app.chat.model.Chat;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDaoImpl implements ChatDao {
  public final RoomDatabase __db;

  // OR REPLACE lets an insert overwrite a stored row that conflicts with it on a uniqueness
  // constraint instead of failing.
  public final EntityInsertionAdapter<Chat> __insertionAdapterOfChat;

  public final StringListConverter tagsConverter = new StringListConverter();

  // Used only when reading rows; the write adapter builds the links JSON with Gson directly.
  public final ChatListConverter linksConverter = new ChatListConverter();

  public ChatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChat = new EntityInsertionAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chat_table` (`id`,`chat`,`userId`,`tags`,`links`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        // The pid field is written to the id column, and the queries below read the id column back
        // into pid.
        stmt.bindLong(1, value.pid);
        if (value.chat == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.chat);
        }
        stmt.bindLong(3, value.userId);
        String _tmp;
        // Tags are flattened into one string, and findByQuery later matches substrings of this
        // stored text.
        _tmp = tagsConverter.fromList(value.tags);
        stmt.bindString(4, _tmp);
        // links are stored as a Gson JSON array
        String _tmp_1;
        _tmp_1 = new com.google.gson.Gson().toJson(value.links);
        stmt.bindString(5, _tmp_1);
      }
    };
  }

  @Override
  public Object insertAll(final List<Chat> chats, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Each chat is written by its own statement within one transaction, so if one write
          // throws, the rows already written are rolled back too.
          __insertionAdapterOfChat.insert(chats);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object findByQuery(String query, Continuation<? super List<Chat>> arg0) {
    // The argument is wrapped in % on both sides, so a query of "work" matches stored tags text
    // containing "homework". Any % or _ inside the query also act as wildcards, and SQLite's LIKE
    // ignores ASCII case by default.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chat_table WHERE tags LIKE '%' || ? || '%'", 1);
    int _argIndex = 1;
    // A null query makes the concatenated pattern NULL, and LIKE against NULL is never true, so
    // the result is an empty list.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
          final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Chat _item;
            // Each Chat starts from the no-argument constructor and is filled field by field.
            _item = new Chat();
            _item.pid = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfChat)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfChat);
            }
            // The chat column is stored through setName rather than by assigning a field.
            _item.setName(_tmpName);
            _item.userId = _cursor.getInt(_cursorIndexOfUserId);
            final List<String> _tmpTags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTags);
            }
            // A NULL tags column hands null to the converter, so the resulting list depends on
            // StringListConverter.toList.
            _tmpTags = tagsConverter.toList(_tmp);
            _item.tags = _tmpTags;
            final List<Chat> _tmpLinks;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLinks);
            }
            // Links text is parsed by ChatListConverter, and a NULL column passes null to it.
            _tmpLinks = linksConverter.toChatList(_tmp_1);
            _item.links = _tmpLinks;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  @Override
  public Object getById(final Integer id, Continuation<? super Chat> arg1) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chat_table WHERE id = ?", 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and id = NULL matches no row, so the method yields null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id.intValue());
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Chat>() {
      @Override
      public Chat call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
          final Chat _result;
          // Only the first row is read; with no match the result is null.
          if(_cursor.moveToFirst()) {
            _result = new Chat();
            _result.pid = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfChat)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfChat);
            }
            _result.setName(_tmpName);
            _result.userId = _cursor.getInt(_cursorIndexOfUserId);
            final List<String> _tmpTags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTags);
            }
            _tmpTags = tagsConverter.toList(_tmp);
            _result.tags = _tmpTags;
            final List<Chat> _tmpLinks;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLinks);
            }
            _tmpLinks = linksConverter.toChatList(_tmp_1);
            _result.links = _tmpLinks;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  @Override
  public Object count(Continuation<? super Integer> arg0) {
    // COUNT(id) counts the rows whose id is not NULL and always returns exactly one row, for
    // example 0 for an empty table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT (id) FROM chat_table", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // The count is read from the only column, index 0, as an int and boxed into an
              // Integer.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if reading the count throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }
}
