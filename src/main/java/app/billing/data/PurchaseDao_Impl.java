/*
 * Caches the store's purchases in purchase_table, one row per purchase, each tagged with the user
 * it belongs to. Writes are suspend calls run through CoroutinesRoom: savePurchases appends rows,
 * replaceAll swaps one user's rows for a new set, and updatePurchase rewrites a row by id.
 * getCachedPurchases reads back the rows of every user. Each write runs in a single transaction,
 * so a failure partway through leaves the table as it was.
 */
package app.billing.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Maps PurchaseEntity to rows of purchase_table. The purchase is stored in the data column as
 * "json|signature" through purchaseConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDao_Impl implements PurchaseDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PurchaseEntity> __insertionAdapterOfPurchaseEntity;

  public final EntityDeletionOrUpdateAdapter<PurchaseEntity> __updateAdapterOfPurchaseEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  // Every read and write uses this one converter, so the data column is encoded and decoded the
  // same way.
  public final PurchaseJsonConverter purchaseConverter = new PurchaseJsonConverter();

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseEntity = new EntityInsertionAdapter<PurchaseEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next AUTOINCREMENT id.
        return "INSERT OR REPLACE INTO `purchase_table` (`id`,`data`,`userId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PurchaseEntity value) {
        // The entity's id fills the nullif placeholder; data and userId must be non-null, because
        // they are bound with bindString.
        statement.bindLong(1, value.getId());
        statement.bindString(2, purchaseConverter.serializePurchase(value.getData()));
        statement.bindString(3, value.getUserId());
      }
    };
    this.__updateAdapterOfPurchaseEntity = new EntityDeletionOrUpdateAdapter<PurchaseEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id, so an id with no row updates nothing. A constraint conflict
        // aborts the statement with an exception, and the transaction then ends without a commit.
        return "UPDATE OR ABORT `purchase_table` SET `id` = ?,`data` = ?,`userId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PurchaseEntity value) {
        statement.bindLong(1, value.getId());
        statement.bindString(2, purchaseConverter.serializePurchase(value.getData()));
        statement.bindString(3, value.getUserId());
        // The fourth binding is the WHERE id, the same value as the first, so the row keeps its
        // key.
        statement.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM purchase_table WHERE userId = ?";
      }
    };
  }

  @Override
  public Object getCachedPurchases(final Continuation<? super List<PurchaseEntity>> arg0) {
    // With no WHERE clause, the list holds every user's purchases, in the order SQLite returns
    // them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchase_table", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PurchaseEntity>>() {
      @Override
      public List<PurchaseEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Purchase _tmpData;
            // The stored text goes back through purchaseConverter, the reverse of the
            // serializePurchase call used when writing.
            _tmpData = purchaseConverter.parsePurchase(_cursor.getString(_cursorIndexOfData));
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final PurchaseEntity _item = new PurchaseEntity(_tmpData, _tmpUserId);
            // The constructor takes only the purchase and the user, so the row's id is set
            // afterwards.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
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
  public Object savePurchases(final String userId, final Purchase[] purchases, final Continuation<? super Unit> arg2) {
    // The true flag marks this as a write, so CoroutinesRoom runs it on the database's transaction
    // dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Existing rows are kept; replaceAll is the call that first drops a user's old
          // purchases.
          insertAll(userId, purchases);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg2);
  }

  @Override
  public Object updatePurchase(final PurchaseEntity purchase, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle rewrites the row whose id matches the entity; its count of changed rows is not
          // used.
          __updateAdapterOfPurchaseEntity.handle(purchase);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object replaceAll(final String userId, final Purchase[] purchases, final Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        // The statement is acquired before the try so that the finally block can always release
        // it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
        try {
          // The user's rows go first, so only the given purchases remain for that user.
          _stmt.bindString(1, userId);
          _stmt.executeUpdateDelete();
          // The delete and the inserts share one transaction. If an insert throws, the rollback
          // brings back the deleted rows, and other connections never see the user with no
          // purchases.
          insertAll(userId, purchases);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByUser.release(_stmt);
        }
      }
    }, arg2);
  }

  private void insertAll(String userId, Purchase[] purchases) {
    for (Purchase purchase : purchases) {
      // Each purchase is wrapped in a new PurchaseEntity with the given userId and goes through
      // the nullif insert; an empty array inserts nothing.
      __insertionAdapterOfPurchaseEntity.insert(new PurchaseEntity(purchase, userId));
    }
  }
}
