/*
 * Persists the pro entitlement in pro_version and reads it back in two ways. getProVersion gives
 * LiveData that refreshes whenever the table changes, and getEntitlementState is a one-shot
 * suspend read. Both take the first row through readProVersion and yield null while the table is
 * empty.
 */
package app.billing.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Maps ProVersion to the single row of pro_version. Writing a ProVersion replaces the row with the
 * same id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProVersionDao implements BillingRepository {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ProVersion> __insertionAdapterOfProVersion;

  public ProVersionDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProVersion = new EntityInsertionAdapter<ProVersion>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pro_version` (`entitled`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ProVersion value) {
        final int _tmp;
        // entitled is stored as 1 or 0, and readProVersion treats any non-zero value as true.
        _tmp = value.getEntitled() ? 1 : 0;
        statement.bindLong(1, _tmp);
        statement.bindLong(2, value.getId());
      }
    };
  }

  @Override
  public void insert(final ProVersion... entitlement) {
    // Room's guard that this blocking write is not called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every ProVersion in the array is written in the same transaction; an empty array writes
      // nothing but still commits.
      __insertionAdapterOfProVersion.insert(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<ProVersion> getProVersion() {
    // The statement is acquired once and reused on each reload, so it is released in finalize
    // rather than after the first query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pro_version LIMIT 1", 0);
    // Observers get a new value after each write to pro_version, and null while no row exists.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pro_version"}, false, new Callable<ProVersion>() {
      @Override
      public ProVersion call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readProVersion(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getEntitlementState(final Continuation<? super ProVersion> arg0) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pro_version LIMIT 1", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProVersion>() {
      @Override
      public ProVersion call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readProVersion(_cursor);
        } finally {
          _cursor.close();
          // This is a one-shot read, so the statement is released as soon as the cursor closes.
          _statement.release();
        }
      }
    }, arg0);
  }

  /**
   * The first row as a ProVersion, or null when the table is empty.
   */
  private static ProVersion readProVersion(Cursor _cursor) {
    final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final ProVersion _result;
    // Only the first row is read, and the LIMIT 1 in both queries means there is at most one.
    if (_cursor.moveToFirst()) {
      final boolean _tmpEntitled;
      _tmpEntitled = _cursor.getInt(_cursorIndexOfEntitled) != 0;
      final int _tmpId;
      _tmpId = _cursor.getInt(_cursorIndexOfId);
      _result = new ProVersion(_tmpEntitled, _tmpId);
    } else {
      _result = null;
    }
    return _result;
  }
}
