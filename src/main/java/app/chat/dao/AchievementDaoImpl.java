/*
 * Stores and reads Category objects in the achievement_table SQLite table through Room. The
 * constructor builds two statement adapters over the shared RoomDatabase: an INSERT OR REPLACE
 * adapter used by insertList, and an UPDATE OR ABORT adapter used by insert and insertArray. Both
 * adapters bind the six columns in the same order. Each write runs inside CoroutinesRoom.execute
 * with an explicit begin, mark-successful and end transaction. The two reads acquire a pooled
 * RoomSQLiteQuery, map each cursor row to a new Category by column name, and release the query and
 * the cursor in a finally block.
 */
package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.model.Category;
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
public final class AchievementDaoImpl implements CategoryDao {
  // Database shared by both adapters and all queries; the adapters compile their statements
  // against this same instance, and the transaction calls below go through it.
  public final RoomDatabase __db;

  // OR REPLACE makes SQLite delete any stored row that conflicts with the new one on a uniqueness
  // constraint before inserting, so a conflicting write replaces instead of failing.
  public final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  // Binds seven values, the six SET columns plus the id for WHERE, so a Category whose id has no
  // stored row matches zero rows and changes nothing.
  public final EntityDeletionOrUpdateAdapter<Category> __updateAdapterOfCategory;

  public AchievementDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 follow the column order listed here, and bind below must fill them
        // in exactly this order.
        return "INSERT OR REPLACE INTO `achievement_table` (`id`,`title`,`description`,`image`,`chatHistoryCycle`,`lastUpdateTimestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Category category) {
        // Each nullable string is written through bindNull when it is null, so the column stores
        // SQL NULL; the getters below turn that NULL back into a null field.
        statement.bindLong(1, category.id);
        if (category.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, category.title);
        }
        if (category.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, category.description);
        }
        if (category.image == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, category.image);
        }
        // The last two columns are bound as integers with no null branch.
        statement.bindLong(5, category.chatHistoryCycle);
        statement.bindLong(6, category.lastUpdateTimestamp);
      }
    };
    this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation aborts this statement and throws, so
        // setTransactionSuccessful is never reached and endTransaction rolls the transaction back.
        return "UPDATE OR ABORT `achievement_table` SET `id` = ?,`title` = ?,`description` = ?,`image` = ?,`chatHistoryCycle` = ?,`lastUpdateTimestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Category category) {
        statement.bindLong(1, category.id);
        if (category.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, category.title);
        }
        if (category.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, category.description);
        }
        if (category.image == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, category.image);
        }
        statement.bindLong(5, category.chatHistoryCycle);
        statement.bindLong(6, category.lastUpdateTimestamp);
        // the WHERE clause binds the id again
        statement.bindLong(7, category.id);
      }
    };
  }

  @Override
  public Object insertList(final List<Category> categories, Continuation<? super Unit> arg1) {
    // Passing true runs the callable as a write through Room's coroutine helper, and the explicit
    // begin/setTransactionSuccessful/end pair makes the whole list commit as one unit. If row 7 of
    // 10 throws, endTransaction in finally rolls back rows 1 to 6 as well, so none of the 10 are
    // stored.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Runs the insert statement once per element; an empty list writes nothing and still
          // commits an empty transaction.
          __insertionAdapterOfCategory.insert(categories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object insert(final Category category, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // goes through the update adapter, so only existing rows change
          __updateAdapterOfCategory.handle(category);
          // The row count returned by handle is discarded, so the caller gets Unit whether or not
          // the id was stored.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object insertArray(final Category[] arrayCategory, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Updates each element by its own id inside one transaction; for an array of three where
          // one id is not stored, two rows change and the third element is passed over without
          // error.
          __updateAdapterOfCategory.handleMultiple(arrayCategory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object getById(final int id, Continuation<? super Category> arg1) {
    // acquire takes a query object from Room's shared pool, sized here for one argument; release
    // in the finally block returns it once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM achievement_table WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The read runs with false for the transaction flag, so no write transaction is opened for it.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Category>() {
      @Override
      public Category call() {
        // Passing false tells DBUtil not to copy the cursor into memory, so rows are read straight
        // from the live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, so the mapping does not depend on the
          // order in which SELECT * returns columns; a missing column makes CursorUtil throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfChatHistoryCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatHistoryCycle");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp");
          final Category _result;
          // Only the first row is read; when no row has this id the method yields null instead of
          // throwing.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final int _tmpChatHistoryCycle;
            _tmpChatHistoryCycle = _cursor.getInt(_cursorIndexOfChatHistoryCycle);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            // Built through the six-argument constructor in the same column order the adapters
            // bind.
            _result = new Category(_tmpId,_tmpTitle,_tmpDescription,_tmpImage,_tmpChatHistoryCycle,_tmpLastUpdateTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both calls run even when mapping throws, so the cursor and the pooled query are freed
          // on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  @Override
  public Object getAll(Continuation<? super List<Category>> arg0) {
    // Acquired with zero argument slots because this query has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM achievement_table", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Category>>() {
      @Override
      public List<Category> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfChatHistoryCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "chatHistoryCycle");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp");
          // Presized to the cursor's row count; an empty table returns an empty list rather than
          // null.
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once and stops
          // after the last.
          while(_cursor.moveToNext()) {
            final Category _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final int _tmpChatHistoryCycle;
            _tmpChatHistoryCycle = _cursor.getInt(_cursorIndexOfChatHistoryCycle);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            _item = new Category(_tmpId,_tmpTitle,_tmpDescription,_tmpImage,_tmpChatHistoryCycle,_tmpLastUpdateTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the cursor is closed, even if building a Category throws partway
          // through the loop.
          _statement.release();
        }
      }
    }, arg0);
  }
}
