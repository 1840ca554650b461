package com.ralvedex.salahsambung2.billing.db;

import android.content.Context;

import app.billing.data.AugmentedSkuDao;
import app.billing.data.AugmentedSkuRepository;
import app.billing.data.BillingRepository;
import app.billing.data.ProVersionDao;
import app.billing.data.PurchaseDao;
import app.billing.data.PurchaseDao2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n.t.g;
import n.t.n_2;
import n.t.r_2;

/**
 * Room database holding three tables: purchase_table, pro_version and AugmentedSkuDetails. Each
 * DAO is built lazily on first use and then reused.
 */
public final class LocalBillingDb_Impl extends LocalBillingDb {

    /**
     * Written only inside the synchronized block and read without the lock, so it must stay
     * volatile for the double-checked init to work.
     */
    public volatile PurchaseDao purchaseDao;

    public volatile BillingRepository proVersionDao;

    public volatile AugmentedSkuRepository skuDetailsDao;

    @Override
    public n_2 d() {
        // No shadow tables and no views, so both maps start empty.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // These table names must match the CREATE TABLE statements below, or change tracking will
        // miss those tables.
        return new n_2(this, shadowTablesMap, viewTables, "purchase_table",
                "pro_version", "AugmentedSkuDetails");
    }

    @Override
    public n.v.a.c e(g config) {
        // The 2 is the schema version. Raise it whenever the DDL or the expected column info below
        // changes.
        final r_2 _openCallback = new r_2(config, new r_2.a(2) {
            @Override
            public void a(n.v.a.b _db) {
                // id is AUTOINCREMENT, so SQLite never reuses the id of a deleted row.
                _db.t("CREATE TABLE IF NOT EXISTS `purchase_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `userId` TEXT NOT NULL)");
                // pro_version is keyed by id, so writes with the same id replace one row rather
                // than adding rows.
                _db.t("CREATE TABLE IF NOT EXISTS `pro_version` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`sku` TEXT NOT NULL, `canPurchase` INTEGER NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
                // room_master_table stores the identity hash. On open it is compared with the
                // first hash passed to r_2 to detect schema drift.
                _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal must equal the first hash argument to r_2, or every open is treated
                // as a schema mismatch.
                _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '831fc75cd10c9a3d5ec33813280d35d6')");
            }

            @Override
            public void b(n.v.a.b _db) {
                // Drops only the three entity tables. room_master_table is rewritten by the create
                // step that follows.
                _db.t("DROP TABLE IF EXISTS `purchase_table`");
                _db.t("DROP TABLE IF EXISTS `pro_version`");
                _db.t("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
                // The callback list may be null when none were registered, so it is checked before
                // iterating.
                if (LocalBillingDb_Impl.this.h_2 != null) {
                    int _size = LocalBillingDb_Impl.this.h_2.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.h_2.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(n.v.a.b _db) {
                if (LocalBillingDb_Impl.this.h_2 != null) {
                    int _size = LocalBillingDb_Impl.this.h_2.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.h_2.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(n.v.a.b _db) {
                // The open database is stored before k(_db) and before the callbacks run, so they
                // already see it.
                LocalBillingDb_Impl.this.a_4 = _db;
                LocalBillingDb_Impl.this.k(_db);
                if (LocalBillingDb_Impl.this.h_2 != null) {
                    int _size = LocalBillingDb_Impl.this.h_2.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.h_2.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(n.v.a.b _db) {
            }

            @Override
            public void f(n.v.a.b _db) {
                // Called before validation in g(), ahead of any table checks.
                n.t.z.b.a(_db);
            }

            @Override
            public r_2.b g(n.v.a.b _db) {
                // Each expected column is described with its name, SQL type, NOT NULL flag and
                // primary key position; 0 means not part of the key.
                final HashMap<String, n.t.z.c.a> _columnsPurchaseTable = new HashMap<>(3);
                _columnsPurchaseTable.put("id", new n.t.z.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsPurchaseTable.put("data", new n.t.z.c.a("data", "TEXT", true, 0, null, 1));
                _columnsPurchaseTable.put("userId", new n.t.z.c.a("userId", "TEXT", true, 0, null, 1));
                final HashSet<n.t.z.c.b> _foreignKeysPurchaseTable = new HashSet<>(0);
                final HashSet<n.t.z.c.d_2> _indicesPurchaseTable = new HashSet<>(0);
                final n.t.z.c _infoPurchaseTable = new n.t.z.c("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
                final n.t.z.c _existingPurchaseTable = n.t.z.c.a(_db, "purchase_table");
                // On the first table that does not match, the check stops and returns a message
                // with the expected and found schema. Later tables are not checked.
                if (!_infoPurchaseTable.equals(_existingPurchaseTable)) {
                    return new r_2.b(false, "purchase_table(com.ralvedex.salahsambung2.billing.db.CachedPurchase).\n"
                            + " Expected:\n" + _infoPurchaseTable + "\n"
                            + " Found:\n" + _existingPurchaseTable);
                }
                final HashMap<String, n.t.z.c.a> _columnsProVersion = new HashMap<>(2);
                _columnsProVersion.put("entitled", new n.t.z.c.a("entitled", "INTEGER", true, 0, null, 1));
                _columnsProVersion.put("id", new n.t.z.c.a("id", "INTEGER", true, 1, null, 1));
                final HashSet<n.t.z.c.b> _foreignKeysProVersion = new HashSet<>(0);
                final HashSet<n.t.z.c.d_2> _indicesProVersion = new HashSet<>(0);
                final n.t.z.c _infoProVersion = new n.t.z.c("pro_version", _columnsProVersion, _foreignKeysProVersion, _indicesProVersion);
                final n.t.z.c _existingProVersion = n.t.z.c.a(_db, "pro_version");
                if (!_infoProVersion.equals(_existingProVersion)) {
                    return new r_2.b(false, "pro_version(com.ralvedex.salahsambung2.billing.db.ProVersion).\n"
                            + " Expected:\n" + _infoProVersion + "\n"
                            + " Found:\n" + _existingProVersion);
                }
                final HashMap<String, n.t.z.c.a> _columnsAugmentedSkuDetails = new HashMap<>(7);
                _columnsAugmentedSkuDetails.put("sku", new n.t.z.c.a("sku", "TEXT", true, 1, null, 1));
                _columnsAugmentedSkuDetails.put("canPurchase", new n.t.z.c.a("canPurchase", "INTEGER", true, 0, null, 1));
                // type through originalJson are nullable, matching the DDL, where those columns
                // have no NOT NULL.
                _columnsAugmentedSkuDetails.put("type", new n.t.z.c.a("type", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("price", new n.t.z.c.a("price", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("title", new n.t.z.c.a("title", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("description", new n.t.z.c.a("description", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("originalJson", new n.t.z.c.a("originalJson", "TEXT", false, 0, null, 1));
                final HashSet<n.t.z.c.b> _foreignKeysAugmentedSkuDetails = new HashSet<>(0);
                final HashSet<n.t.z.c.d_2> _indicesAugmentedSkuDetails = new HashSet<>(0);
                final n.t.z.c _infoAugmentedSkuDetails = new n.t.z.c("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
                final n.t.z.c _existingAugmentedSkuDetails = n.t.z.c.a(_db, "AugmentedSkuDetails");
                if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
                    return new r_2.b(false, "AugmentedSkuDetails(com.ralvedex.salahsambung2.billing.db.AugmentedSkuDetails).\n"
                            + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                            + " Found:\n" + _existingAugmentedSkuDetails);
                }
                // The result is valid only if all three tables match.
                return new r_2.b(true, null);
            }
        }, "831fc75cd10c9a3d5ec33813280d35d6", "f197803693f99116f5886def59221f19");
        final Context _context = config.b;
        final String _name = config.c;
        // A null context is rejected here, before the helper factory is called.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final n.v.a.c.b _sqliteConfig = new n.v.a.c.b(_context, _name, _openCallback, false);
        final n.v.a.c _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        // No DAO uses type converters, so every entry is an empty list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(PurchaseDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BillingRepository.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(AugmentedSkuRepository.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public BillingRepository purchaseDao() {
        // Double-checked locking: the fast path avoids the lock once the field is set. The second
        // check inside the lock stops two threads from each building a DAO.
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
        if (purchaseDao != null) {
            return purchaseDao;
        } else {
            synchronized(this) {
                if(purchaseDao == null) {
                    purchaseDao = new PurchaseDao2(this);
                }
                return purchaseDao;
            }
        }
    }

    @Override
    public AugmentedSkuRepository cacheDao() {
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
