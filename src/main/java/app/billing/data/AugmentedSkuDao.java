/*
 * Keeps the store's product details in the AugmentedSkuDetails table, each with a canPurchase flag
 * that the store data lacks. insertSkuDetails writes fresh details but keeps any flag already
 * stored, and updateSku changes only the flag. getAugmentedSkus hands the whole table to observers
 * as LiveData that reloads after each of those writes. All three work on __db, and the insert and
 * update statements are built once in the constructor and reused.
 */
package app.billing.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps AugmentedSkuDetails to rows of the AugmentedSkuDetails table, keyed by sku.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AugmentedSkuDao implements AugmentedSkuRepository {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AugmentedSkuDetails> __insertionAdapterOfAugmentedSkuDetails;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSku;

  public AugmentedSkuDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAugmentedSkuDetails = new EntityInsertionAdapter<AugmentedSkuDetails>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AugmentedSkuDetails` (`sku`,`canPurchase`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AugmentedSkuDetails value) {
        // The sku is bound with bindString, so it must be non-null; the nullable text columns go
        // through bindNullable instead.
        statement.bindString(1, value.getSku());
        final int _tmp;
        // SQLite has no boolean type, so canPurchase is stored as 1 or 0 and read back as true for
        // any non-zero value.
        _tmp = value.getCanPurchase() ? 1 : 0;
        statement.bindLong(2, _tmp);
        bindNullable(statement, 3, value.getType());
        bindNullable(statement, 4, value.getPrice());
        bindNullable(statement, 5, value.getTitle());
        bindNullable(statement, 6, value.getDescription());
        bindNullable(statement, 7, value.getOriginalJson());
      }
    };
    // Every updateSku call shares this statement, acquiring it before use and releasing it
    // afterwards.
    this.__preparedStmtOfUpdateSku = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE AugmentedSkuDetails SET canPurchase = ? WHERE sku = ?";
      }
    };
  }

  @Override
  public LiveData<List<AugmentedSkuDetails>> getAugmentedSkus() {
    // The query is acquired once and reused on every reload, so it is released only in finalize
    // below, when the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails", 0);
    // The LiveData reruns call whenever the AugmentedSkuDetails table changes while it is
    // observed; false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AugmentedSkuDetails"}, false, new Callable<List<AugmentedSkuDetails>>() {
      @Override
      public List<AugmentedSkuDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order in which SELECT * returns them does not
          // matter; a missing column throws.
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "canPurchase");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
          // With no ORDER BY, the list follows whatever order SQLite returns; an empty table gives
          // an empty list.
          final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AugmentedSkuDetails _item = new AugmentedSkuDetails(
                _cursor.getString(_cursorIndexOfSku),
                _cursor.getInt(_cursorIndexOfCanPurchase) != 0,
                _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
                _cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getString(_cursorIndexOfPrice),
                _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription),
                _cursor.isNull(_cursorIndexOfOriginalJson) ? null : _cursor.getString(_cursorIndexOfOriginalJson));
            _result.add(_item);
          }
          return _result;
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
  public void updateSku(final String sku, final boolean canPurchase) {
    // Room's guard that this blocking write is not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSku.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = canPurchase ? 1 : 0;
    // The bindings follow the placeholders: index 1 is canPurchase and index 2 is the sku. A sku
    // with no row updates nothing.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindString(_argIndex, sku);
    // The finally block ends the transaction and returns the shared statement even if the update
    // throws; without setTransactionSuccessful the change is rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSku.release(_stmt);
    }
  }

  @Override
  public SkuDetails insertSkuDetails(final SkuDetails skuDetails) {
    // Reading the old flag and the replacing insert share one transaction, so no other write to
    // the same sku can land between them.
    __db.beginTransaction();
    try {
      // A stored sku keeps its canPurchase (false once it is owned); a new one can be bought.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT canPurchase FROM AugmentedSkuDetails WHERE sku = ?", 1);
      _statement.bindString(1, skuDetails.getSku());
      boolean _canPurchase = true;
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Example: a sku stored with canPurchase 0 is rewritten with false, while a sku not yet
        // stored keeps the default true.
        if (_cursor.moveToFirst()) {
          _canPurchase = _cursor.getInt(0) != 0;
        }
      } finally {
        _cursor.close();
        _statement.release();
      }
      // INSERT OR REPLACE overwrites the existing row for the sku with the fresh type, price,
      // title, description and JSON.
      __insertionAdapterOfAugmentedSkuDetails.insert(new AugmentedSkuDetails(skuDetails.getSku(), _canPurchase,
          skuDetails.getType(), skuDetails.getPrice(), skuDetails.getTitle(), skuDetails.getDescription(),
          skuDetails.getOriginalJson()));
      __db.setTransactionSuccessful();
      // The caller gets back the same SkuDetails it passed in, not the stored row.
      return skuDetails;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes SQL NULL for a null string, since bindString does not accept null.
  private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }
}
