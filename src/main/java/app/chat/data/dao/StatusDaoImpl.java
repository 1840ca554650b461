/*
 * Stores status posts in status_table, keyed by their string id, and reads them back per user or
 * checks whether one id is present. Every call is a suspend function run through CoroutinesRoom.
 * The writes insert, insertAll, deleteAll and clear pass true, and each runs in one transaction.
 * The reads pass false and bind their query before handing it over. The image list travels through
 * imagesConverter as JSON text in both directions.
 */
package app.chat.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.converter.StringListConverter;
import app.chat.dao.StatusDao;
import app.chat.model.Status;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Maps Status objects to rows of status_table. images is stored as one text column through
 * imagesConverter; title has no column and reads back empty.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StatusDaoImpl implements StatusDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Status> __insertionAdapterOfStatus;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // bind uses this converter for writes and getByUser uses it for reads, so the images column
  // always holds the same JSON form.
  public final StringListConverter imagesConverter = new StringListConverter();

  public StatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatus = new EntityInsertionAdapter<Status>(__db) {
      @Override
      public String createQuery() {
        // Status ids are unique strings; saving the same id again replaces the row.
        return "INSERT OR REPLACE INTO `status_table` (`id`,`userId`,`date`,`type`,`text`,`images`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Status status) {
        statement.bindString(1, status.getId());
        // userId, date and type are all bound as SQLite integers; text must be non-null, because
        // it is bound with bindString.
        statement.bindLong(2, status.getUserId());
        statement.bindLong(3, status.getDate());
        statement.bindLong(4, status.getType());
        statement.bindString(5, status.getText());
        // Example: the images list ["a.png", "b.png"] is stored as the text ["a.png","b.png"], and
        // an empty list is stored as [].
        statement.bindString(6, imagesConverter.fromList(status.getImages()));
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM status_table";
      }
    };
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is acquired before the transaction opens and released after it ends, in
        // the finally block, even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, arg0);
  }

  @Override
  public Object clear(Continuation<? super Unit> arg0) {
    // clear and deleteAll are the same operation: both empty the whole table.
    return deleteAll(arg0);
  }

  @Override
  public Object insert(final Status status, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // A single status is written in its own transaction, replacing any row that has the same
          // id.
          __insertionAdapterOfStatus.insert(status);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object insertAll(final List<Status> statuses, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so either every status is stored or, if
          // one fails, none is; an empty list stores nothing.
          __insertionAdapterOfStatus.insert(statuses);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object getByUser(final int userId, Continuation<? super List<Status>> arg1) {
    // Oldest first, so a timeline reads in the order the statuses were posted.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM status_table WHERE userId = ? ORDER BY date", 1);
    // The int userId is bound as a SQLite integer to match the stored column.
    _statement.bindLong(1, userId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Status>>() {
      @Override
      public List<Status> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final List<Status> _result = new ArrayList<Status>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // A null or blank images column reads back as an empty list, so a Status never gets
            // null images here.
            final List<String> _tmpImages = imagesConverter.toList(_cursor.getString(_cursorIndexOfImages));
            // The constructor arguments are id, userId, date, type, text, images and then the
            // empty title.
            final Status _item = new Status(_cursor.getString(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfUserId),
                _cursor.getLong(_cursorIndexOfDate), _cursor.getInt(_cursorIndexOfType),
                _cursor.getString(_cursorIndexOfText), _tmpImages, "");
            _result.add(_item);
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
  public Object exists(final String id, Continuation<? super Boolean> arg1) {
    // EXISTS returns a single row holding 1 or 0, however many rows match the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM status_table WHERE id = ?)", 1);
    _statement.bindString(1, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The moveToFirst check turns a missing row into false instead of a cursor error.
          return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }
}
