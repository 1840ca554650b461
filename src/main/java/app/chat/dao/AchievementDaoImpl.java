package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.model.Category;
import n.t.o_2;
import n.t.s_2;

/**
 * Maps Category objects to rows of achievement_table. Each write runs in a Callable passed to
 * n.t.f.b with true. Each read runs in a Callable passed to n.t.f.a with its own
 * CancellationSignal.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AchievementDaoImpl implements CategoryDao {
  public final o_2 __db;

  public final n.t.j<Category> __insertionAdapterOfCategory;

  public final n.t.i<Category> __updateAdapterOfCategory;

  public AchievementDaoImpl(o_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new n.t.j<Category>(__db) {
      @Override
      public String c() {
        // With OR REPLACE, a row that breaks a uniqueness constraint is deleted and the new row is
        // inserted. If a batch repeats an id, the last Category with that id is the one that
        // stays.
        return "INSERT OR REPLACE INTO `achievement_table` (`id`,`title`,`description`,`image`,`chatHistoryCycle`,`lastUpdateTimestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void e(n.v.a.f statement, Category category) {
        // Bind positions 1 to 6 must follow the column order in c(). If either side is reordered,
        // values go into the wrong columns and no error is raised.
        statement.j0(1, category.id);
        // title, description and image may be null. They take a separate branch so a Java null is
        // never passed to u.
        if (category.title == null) {
          statement.G(2);
        } else {
          statement.u(2, category.title);
        }
        if (category.description == null) {
          statement.G(3);
        } else {
          statement.u(3, category.description);
        }
        if (category.image == null) {
          statement.G(4);
        } else {
          statement.u(4, category.image);
        }
        statement.j0(5, category.chatHistoryCycle);
        statement.j0(6, category.lastUpdateTimestamp);
      }
    };
    this.__updateAdapterOfCategory = new n.t.i<Category>(__db) {
      @Override
      public String c() {
        // An UPDATE whose WHERE id matches no row changes nothing and raises no error. OR ABORT
        // only applies when a constraint is broken.
        return "UPDATE OR ABORT `achievement_table` SET `id` = ?,`title` = ?,`description` = ?,`image` = ?,`chatHistoryCycle` = ?,`lastUpdateTimestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void e(n.v.a.f statement, Category category) {
        statement.j0(1, category.id);
        if (category.title == null) {
          statement.G(2);
        } else {
          statement.u(2, category.title);
        }
        if (category.description == null) {
          statement.G(3);
        } else {
          statement.u(3, category.description);
        }
        if (category.image == null) {
          statement.G(4);
        } else {
          statement.u(4, category.image);
        }
        statement.j0(5, category.chatHistoryCycle);
        statement.j0(6, category.lastUpdateTimestamp);
        // the WHERE clause binds the id again
        statement.j0(7, category.id);
      }
    };
  }

  @Override
  public Object insertList(final List<Category> categories, q.j.d_2<? super q.h> arg1) {
    return n.t.f.b(__db, true, new Callable<q.h>() {
      @Override
      public q.h call() {
        // __db.n() is reached only if the adapter call returns normally. __db.f() in finally runs
        // on both success and failure.
        __db.c();
        try {
          __insertionAdapterOfCategory.f(categories);
          __db.n();
          return q.h.a;
        } finally {
          __db.f();
        }
      }
    }, arg1);
  }

  @Override
  public Object insert(final Category category, q.j.d_2<? super q.h> arg1) {
    return n.t.f.b(__db, true, new Callable<q.h>() {
      @Override
      public q.h call() {
        __db.c();
        try {
          // goes through the update adapter, so only existing rows change
          __updateAdapterOfCategory.f(category);
          __db.n();
          return q.h.a;
        } finally {
          __db.f();
        }
      }
    }, arg1);
  }

  @Override
  public Object insertArray(final Category[] arrayCategory, q.j.d_2<? super q.h> arg1) {
    return n.t.f.b(__db, true, new Callable<q.h>() {
      @Override
      public q.h call() {
        __db.c();
        try {
          // This uses the update adapter, so an element whose id has no row is skipped and no row
          // is added for it.
          __updateAdapterOfCategory.g(arrayCategory);
          __db.n();
          return q.h.a;
        } finally {
          __db.f();
        }
      }
    }, arg1);
  }

  @Override
  public Object getById(final int id, q.j.d_2<? super Category> arg1) {
    // The 1 passed here matches the single ? in the query. The id is bound before the Callable
    // runs.
    final s_2 _statement = s_2.r("SELECT * FROM achievement_table WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.j0(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.t.f.a(__db, false, _cancellationSignal, new Callable<Category>() {
      @Override
      public Category call() {
        final o_2 _tmpW = __db;
        final s_2 _stmt = _statement;
        final Cursor _cursor = n.t.z.b.b(_tmpW, _stmt, false, null);
        try {
          final int _cursorIndexOfId = n.s.a.r(_cursor, "id");
          final int _cursorIndexOfTitle = n.s.a.r(_cursor, "title");
          final int _cursorIndexOfDescription = n.s.a.r(_cursor, "description");
          final int _cursorIndexOfImage = n.s.a.r(_cursor, "image");
          final int _cursorIndexOfChatHistoryCycle = n.s.a.r(_cursor, "chatHistoryCycle");
          final int _cursorIndexOfLastUpdateTimestamp = n.s.a.r(_cursor, "lastUpdateTimestamp");
          final Category _result;
          // moveToFirst is false when no row has this id. The caller then gets null rather than an
          // exception.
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
            // lastUpdateTimestamp is read with getLong. getInt would cut off values above
            // 2,147,483,647, such as a millisecond time like 1,700,000,000,000.
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            _result = new Category(_tmpId,_tmpTitle,_tmpDescription,_tmpImage,_tmpChatHistoryCycle,_tmpLastUpdateTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both the cursor and the statement are released in finally, so they are let go even
          // when reading a column throws.
          _cursor.close();
          _statement.w();
        }
      }
    }, arg1);
  }

  @Override
  public Object getAll(q.j.d_2<? super List<Category>> arg0) {
    final s_2 _statement = s_2.r("SELECT * FROM achievement_table", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.t.f.a(__db, false, _cancellationSignal, new Callable<List<Category>>() {
      @Override
      public List<Category> call() {
        final Cursor _cursor = n.t.z.b.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = n.s.a.r(_cursor, "id");
          final int _cursorIndexOfTitle = n.s.a.r(_cursor, "title");
          final int _cursorIndexOfDescription = n.s.a.r(_cursor, "description");
          final int _cursorIndexOfImage = n.s.a.r(_cursor, "image");
          final int _cursorIndexOfChatHistoryCycle = n.s.a.r(_cursor, "chatHistoryCycle");
          final int _cursorIndexOfLastUpdateTimestamp = n.s.a.r(_cursor, "lastUpdateTimestamp");
          // The list is sized from getCount. An empty table gives an empty list, never null.
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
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
          _statement.w();
        }
      }
    }, arg0);
  }
}
