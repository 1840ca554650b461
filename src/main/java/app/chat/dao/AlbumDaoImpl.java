/*
 * Stores and reads Chapter objects in album_table through Room. The images list is turned into one
 * text column with StringListConverter, and the locked flag into 1 or 0. The constructor builds an
 * INSERT OR IGNORE adapter and an UPDATE OR ABORT adapter that share one converter instance.
 * insertAll only adds chapters whose id is free. insert and insertArray run the update and then
 * the ignoring insert in one transaction, so a chapter is stored whether or not its id was already
 * present. getById and getAll map cursor rows back to Chapter through the same converter and a
 * nonzero test for locked.
 */
package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.converter.StringListConverter;
import app.chat.model.Chapter;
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
public final class AlbumDaoImpl implements ChapterDao {
  public final RoomDatabase __db;

  // OR IGNORE makes SQLite skip, without an error, a chapter that conflicts with a stored row on a
  // uniqueness constraint, so on its own this adapter never overwrites.
  public final EntityInsertionAdapter<Chapter> __insertionAdapterOfChapter;

  public final EntityDeletionOrUpdateAdapter<Chapter> __updateAdapterOfChapter;

  // One converter instance serves both write adapters and both reads, so the text written for
  // images is parsed back by the same code.
  public final StringListConverter imagesConverter = new StringListConverter();

  public AlbumDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapter = new EntityInsertionAdapter<Chapter>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `album_table` (`id`,`title`,`images`,`locked`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Chapter chapter) {
        statement.bindLong(1, chapter.id);
        if (chapter.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, chapter.title);
        }
        String _tmp;
        // The whole images list is flattened into a single string by the converter before it is
        // bound to the images column.
        _tmp = imagesConverter.fromList(chapter.images);
        statement.bindString(3, _tmp);
        final int _tmp_1;
        // Stored as 1 for true and 0 for false; the reads treat any nonzero value as true.
        _tmp_1 = chapter.locked ? 1 : 0;
        statement.bindLong(4, _tmp_1);
      }
    };
    this.__updateAdapterOfChapter = new EntityDeletionOrUpdateAdapter<Chapter>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: four SET values followed by the id again for the WHERE match.
        return "UPDATE OR ABORT `album_table` SET `id` = ?,`title` = ?,`images` = ?,`locked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Chapter chapter) {
        statement.bindLong(1, chapter.id);
        if (chapter.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, chapter.title);
        }
        String _tmp;
        _tmp = imagesConverter.fromList(chapter.images);
        statement.bindString(3, _tmp);
        final int _tmp_1;
        _tmp_1 = chapter.locked ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        // the WHERE clause binds the id again
        statement.bindLong(5, chapter.id);
      }
    };
  }

  @Override
  public Object insertAll(final List<Chapter> chapters, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Chapters whose ids are already stored keep their old values because OR IGNORE skips
          // them. With ids 1 and 2 where 1 is stored, only chapter 2 is added.
          __insertionAdapterOfChapter.insert(chapters);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object insertArray(final Chapter[] chapters, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Stored ids are updated; the OR IGNORE insert then adds the ids that have no row.
          __updateAdapterOfChapter.handleMultiple(chapters);
          // With ids 1 and 5 where only 1 is stored, the update rewrites row 1 and matches nothing
          // for 5. The insert then adds 5 and skips 1 as a conflict.
          __insertionAdapterOfChapter.insert(chapters);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object insert(final Chapter chapter, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // updates a stored row, or adds the chapter when its id has none
          __updateAdapterOfChapter.handle(chapter);
          // When the update already matched this id, the insert conflicts with that row and is
          // ignored, so the chapter is not written twice.
          __insertionAdapterOfChapter.insert(chapter);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object getById(final int id, Continuation<? super Chapter> arg1) {
    // Takes a pooled query with one argument slot; release in the finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM album_table WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Chapter>() {
      @Override
      public Chapter call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final Chapter _result;
          // Only the first row is read; an id with no row yields null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<String> _tmpImages;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfImages)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfImages);
            }
            // The images text, or null when the column is SQL NULL, goes to the converter, so what
            // a NULL column becomes is decided by StringListConverter.toList.
            _tmpImages = imagesConverter.toList(_tmp);
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            // Any nonzero stored value reads as true: 1 or 2 both give locked true, and 0 gives
            // false.
            _tmpLocked = _tmp_1 != 0;
            _result = new Chapter(_tmpId,_tmpTitle,_tmpImages,_tmpLocked);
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
  public Object getAll(Continuation<? super List<Chapter>> arg0) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM album_table", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chapter>>() {
      @Override
      public List<Chapter> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          // Presized to the row count; an empty table gives an empty list.
          final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Chapter _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final List<String> _tmpImages;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfImages)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfImages);
            }
            _tmpImages = imagesConverter.toList(_tmp);
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _item = new Chapter(_tmpId,_tmpTitle,_tmpImages,_tmpLocked);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on every path, so the cursor and the pooled query are freed even when the
          // converter throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }
}
