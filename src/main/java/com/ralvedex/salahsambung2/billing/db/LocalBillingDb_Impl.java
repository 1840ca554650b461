/*
 * Defines a Room database of three tables, purchase_table, pro_version and AugmentedSkuDetails,
 * and gives out the DAO objects that use them. createOpenHelper wraps a RoomOpenHelper delegate at
 * schema version 2. The delegate creates, drops and validates these tables, and on open it records
 * the database and starts the invalidation tracker before running registered callbacks. The
 * invalidation tracker watches the same three table names for change notifications. The three DAO
 * getters lock on this instance, and each creates its DAO at most once.
 */
package com.ralvedex.salahsambung2.billing.db;

import android.content.Context;

import app.billing.data.AugmentedSkuDao;
import app.billing.data.AugmentedSkuRepository;
import app.billing.data.BillingRepository;
import app.billing.data.ProVersionDao;
import app.billing.data.PurchaseDao;
import app.billing.data.PurchaseDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalBillingDb_Impl extends LocalBillingDb {

    /**
     * Set lazily by subscriptionDao; volatile, so a thread reading it outside the lock sees a
     * fully built DAO.
     */
    public volatile PurchaseDao purchaseDao;

    /**
     * Holds the ProVersionDao returned by purchaseDao(); volatile for the same reason as
     * purchaseDao.
     */
    public volatile BillingRepository proVersionDao;

    /**
     * Holds the AugmentedSkuDao returned by cacheDao().
     */
    public volatile AugmentedSkuRepository skuDetailsDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so both maps are empty.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // These names match the tables made in createAllTables, which observers of changes to
        // those tables rely on.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "purchase_table",
                "pro_version", "AugmentedSkuDetails");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version, compared with the version stored in the database file when it
        // opens.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS keeps a repeat call from failing on tables already present;
                // AUTOINCREMENT ids are never reused after rows are deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `userId` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `pro_version` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`sku` TEXT NOT NULL, `canPurchase` INTEGER NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42. It equals the first string passed to
                // RoomOpenHelper below, and Room compares the two on open to detect a schema the
                // code doesn't match.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '831fc75cd10c9a3d5ec33813280d35d6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when Room falls back to a destructive migration: the tables are dropped,
                // registered callbacks are told, and Room then calls createAllTables to rebuild
                // them.
                _db.execSQL("DROP TABLE IF EXISTS `purchase_table`");
                _db.execSQL("DROP TABLE IF EXISTS `pro_version`");
                _db.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
                // mCallbacks is null when no callbacks were registered, so each callback loop is
                // guarded.
                if (LocalBillingDb_Impl.this.mCallbacks != null) {
                    int _size = LocalBillingDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables for a new database, so callbacks see the tables
                // already in place.
                if (LocalBillingDb_Impl.this.mCallbacks != null) {
                    int _size = LocalBillingDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before internalInitInvalidationTracker, which sets up change
                // tracking on this database; callbacks then run with the tracker ready.
                LocalBillingDb_Impl.this.mDatabase = _db;
                LocalBillingDb_Impl.this.internalInitInvalidationTracker(_db);
                if (LocalBillingDb_Impl.this.mCallbacks != null) {
                    int _size = LocalBillingDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before migrations alter tables; this schema declares
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column takes the name, type, not-null flag, primary key position (0 for
                // none, 1 for the first key column), default value and how the column was defined;
                // id here is not null with key position 1.
                final HashMap<String, TableInfo.Column> _columnsPurchaseTable = new HashMap<>(3);
                _columnsPurchaseTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPurchaseTable.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
                _columnsPurchaseTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPurchaseTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesPurchaseTable = new HashSet<>(0);
                final TableInfo _infoPurchaseTable = new TableInfo("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
                // Reads the real columns, keys and indices from the open database; equals then
                // fails on any extra, missing or retyped column.
                final TableInfo _existingPurchaseTable = TableInfo.read(_db, "purchase_table");
                if (!_infoPurchaseTable.equals(_existingPurchaseTable)) {
                    // The first mismatching table returns at once with both descriptions, and
                    // later tables go unchecked; Room then fails the open rather than use a schema
                    // the DAOs don't expect.
                    return new RoomOpenHelper.ValidationResult(false, "purchase_table(com.ralvedex.salahsambung2.billing.db.CachedPurchase).\n"
                            + " Expected:\n" + _infoPurchaseTable + "\n"
                            + " Found:\n" + _existingPurchaseTable);
                }
                final HashMap<String, TableInfo.Column> _columnsProVersion = new HashMap<>(2);
                // pro_version's only key column is id; entitled is not null with key position 0,
                // so it is a plain column.
                _columnsProVersion.put("entitled", new TableInfo.Column("entitled", "INTEGER", true, 0, null, 1));
                _columnsProVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProVersion = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesProVersion = new HashSet<>(0);
                final TableInfo _infoProVersion = new TableInfo("pro_version", _columnsProVersion, _foreignKeysProVersion, _indicesProVersion);
                final TableInfo _existingProVersion = TableInfo.read(_db, "pro_version");
                if (!_infoProVersion.equals(_existingProVersion)) {
                    return new RoomOpenHelper.ValidationResult(false, "pro_version(com.ralvedex.salahsambung2.billing.db.ProVersion).\n"
                            + " Expected:\n" + _infoProVersion + "\n"
                            + " Found:\n" + _existingProVersion);
                }
                final HashMap<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<>(7);
                _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
                _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, 1));
                // type through originalJson pass false for not null, matching the nullable TEXT
                // columns in createAllTables; only sku and canPurchase are required.
                _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAugmentedSkuDetails = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesAugmentedSkuDetails = new HashSet<>(0);
                final TableInfo _infoAugmentedSkuDetails = new TableInfo("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
                final TableInfo _existingAugmentedSkuDetails = TableInfo.read(_db, "AugmentedSkuDetails");
                if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "AugmentedSkuDetails(com.ralvedex.salahsambung2.billing.db.AugmentedSkuDetails).\n"
                            + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                            + " Found:\n" + _existingAugmentedSkuDetails);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "831fc75cd10c9a3d5ec33813280d35d6", "f197803693f99116f5886def59221f19");
        final Context _context = config.context;
        // A null name makes the helper open an in-memory database.
        final String _name = config.name;
        // The context is required to build the SQLite configuration, so a missing one is rejected
        // first.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
                .name(_name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the helper; the database itself opens when the
        // helper is first asked for it.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // None of the three DAO types needs a type converter, so each maps to an empty list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(PurchaseDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BillingRepository.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(AugmentedSkuRepository.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed when the database was
        // built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so a failure part way leaves every table as
            // it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `purchase_table`");
            _db.execSQL("DELETE FROM `pro_version`");
            _db.execSQL("DELETE FROM `AugmentedSkuDetails`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even on failure and rolls back if setTransactionSuccessful was not reached.
            super.endTransaction();
            // A full WAL checkpoint moves logged changes into the main file before VACUUM shrinks
            // it; only its side effect matters, so the cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM can't run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BillingRepository purchaseDao() {
        // Double-checked locking: the unlocked read is the fast path once the field is set, and
        // the second check under the lock stops two racing threads from each building a
        // ProVersionDao.
        if (proVersionDao != null) {
            return proVersionDao;
        } else {
            synchronized(this) {
                if(proVersionDao == null) {
                    proVersionDao = new ProVersionDao(this);
                }
                return proVersionDao;
            }
        }
    }

    @Override
    public PurchaseDao subscriptionDao() {
        // Same pattern as purchaseDao, building one PurchaseDao_Impl per database instance.
        if (purchaseDao != null) {
            return purchaseDao;
        } else {
            synchronized(this) {
                if(purchaseDao == null) {
                    purchaseDao = new PurchaseDao_Impl(this);
                }
                return purchaseDao;
            }
        }
    }

    @Override
    public AugmentedSkuRepository cacheDao() {
        // Same pattern, building one AugmentedSkuDao per database instance.
        if (skuDetailsDao != null) {
            return skuDetailsDao;
        } else {
            synchronized(this) {
                if(skuDetailsDao == null) {
                    skuDetailsDao = new AugmentedSkuDao(this);
                }
                return skuDetailsDao;
            }
        }
    }
}
