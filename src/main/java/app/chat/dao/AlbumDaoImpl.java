package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.converter.StringListConverter;
import app.chat.model.Chapter;
import n.t.o_2;
import n.t.s_2;

/**
 * Maps Chapter objects to rows of album_table. images is a List stored in one text column through
 * imagesConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDaoImpl implements ChapterDao {
  public final o_2 __db;

  public final n.t.j<Chapter> __insertionAdapterOfChapter;

  public final n.t.i<Chapter> __updateAdapterOfChapter;

  public final StringListConverter imagesConverter = new StringListConverter();

  public AlbumDaoImpl(o_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapter = new n.t.j<Chapter>(__db) {
      @Override
      public String c() {
        // OR IGNORE keeps the existing row when an id conflicts and drops the new one. This
        // differs from achievement_table, which replaces the row.
        return "INSERT OR IGNORE INTO `album_table` (`id`,`title`,`images`,`locked`) VALUES (?,?,?,?)";
      }

      @Override
      public void e(n.v.a.f statement, Chapter chapter) {
        statement.j0(1, chapter.id);
        if (chapter.title == null) {
          statement.G(2);
        } else {
          statement.u(2, chapter.title);
        }
        String _tmp;
        // The converter output is bound with u and has no null branch. fromList must return a
        // non-null String even for an empty or null list.
        _tmp = imagesConverter.fromList(chapter.images);
        statement.u(3, _tmp);
        final int _tmp_1;
        // locked is stored as 1 or 0. On reading, any nonzero value becomes true.
        _tmp_1 = chapter.locked ? 1 : 0;
        statement.j0(4, _tmp_1);
      }
    };
    this.__updateAdapterOfChapter = new n.t.i<Chapter>(__db) {
      @Override
      public String c() {
        // The id appears twice: once in SET and again as the fifth value in WHERE. Both come from
        // the same field, so this statement never changes a row's id.
        return "UPDATE OR ABORT `album_table` SET `id` = ?,`title` = ?,`images` = ?,`locked` = ? WHERE `id` = ?";
      }

      @Override
      public void e(n.v.a.f statement, Chapter chapter) {
        statement.j0(1, chapter.id);
        if (chapter.title == null) {
          statement.G(2);
        } else {
          statement.u(2, chapter.title);
        }
        String _tmp;
        _tmp = imagesConverter.fromList(chapter.images);
        statement.u(3, _tmp);
        final int _tmp_1;
        _tmp_1 = chapter.locked ? 1 : 0;
        statement.j0(4, _tmp_1);
        // the WHERE clause binds the id again
        statement.j0(5, chapter.id);
      }
    };
  }

  @Override
  public Object insertAll(final List<Chapter> chapters, q.j.d_2<? super q.h> arg1) {
    return n.t.f.b(__db, true, new Callable<q.h>() {
      @Override
      public q.h call() {
        __db.c();
        try {
          // Every chapter in the list goes through the OR IGNORE insert. Ids that already exist
          // keep their stored title, images and locked.
          __insertionAdapterOfChapter.f(chapters);
          __db.n();
          return q.h.a;
        } finally {
          __db.f();
        }
      }
    }, arg1);
  }

  @Override
  public Object insertArray(final Chapter[] chapters, q.j.d_2<? super q.h> arg1) {
    return n.t.f.b(__db, true, new Callable<q.h>() {
      @Override
      public q.h call() {
        __db.c();
        try {
          // This uses the update adapter, so chapters whose ids have no row are not added.
          __updateAdapterOfChapter.g(chapters);
          __db.n();
          return q.h.a;
        } finally {
          __db.f();
        }
      }
    }, arg1);
  }

  @Override
  public Object insert(final Chapter chapter, q.j.d_2<? super q.h> arg1) {
    return n.t.f.b(__db, true, new Callable<q.h>() {
      @Override
      public q.h call() {
        __db.c();
        try {
          // goes through the update adapter, so only existing rows change
          __updateAdapterOfChapter.f(chapter);
          __db.n();
          return q.h.a;
        } finally {
          __db.f();
        }
      }
    }, arg1);
  }

  @Override
  public Object getById(final int id, q.j.d_2<? super Chapter> arg1) {
    final s_2 _statement = s_2.r("SELECT * FROM album_table WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.j0(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.t.f.a(__db, false, _cancellationSignal, new Callable<Chapter>() {
      @Override
      public Chapter call() {
        final o_2 _tmpW = __db;
        final s_2 _stmt = _statement;
        final Cursor _cursor = n.t.z.b.b(_tmpW, _stmt, false, null);
        try {
          final int _cursorIndexOfId = n.s.a.r(_cursor, "id");
          final int _cursorIndexOfTitle = n.s.a.r(_cursor, "title");
          final int _cursorIndexOfImages = n.s.a.r(_cursor, "images");
          final int _cursorIndexOfLocked = n.s.a.r(_cursor, "locked");
          final Chapter _result;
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
            // A NULL images column reaches toList as null. What comes back in that case is decided
            // by the converter.
            _tmpImages = imagesConverter.toList(_tmp);
            final boolean _tmpLocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_1 != 0;
            _result = new Chapter(_tmpId,_tmpTitle,_tmpImages,_tmpLocked);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.w();
        }
      }
    }, arg1);
  }

  @Override
  public Object getAll(q.j.d_2<? super List<Chapter>> arg0) {
    // No ORDER BY is given, so callers must not rely on the order of rows.
    final s_2 _statement = s_2.r("SELECT * FROM album_table", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.t.f.a(__db, false, _cancellationSignal, new Callable<List<Chapter>>() {
      @Override
      public List<Chapter> call() {
        final Cursor _cursor = n.t.z.b.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = n.s.a.r(_cursor, "id");
          final int _cursorIndexOfTitle = n.s.a.r(_cursor, "title");
          final int _cursorIndexOfImages = n.s.a.r(_cursor, "images");
          final int _cursorIndexOfLocked = n.s.a.r(_cursor, "locked");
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
          _cursor.close();
          _statement.w();
        }
      }
    }, arg0);
  }
}
