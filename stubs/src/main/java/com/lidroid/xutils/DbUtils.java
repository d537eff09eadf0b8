// Stand-in for xUtils 2's DbUtils: one SQLite database file (DaoConfig's dbDir/dbName), entity tables
// created on demand (see EntityTable), and the queries the app runs: tableIsExist, findFirst, findAll.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.EntityTable;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(DaoConfig config) {
        File file = config.dbDir == null
                ? config.context.getDatabasePath(config.dbName)
                : new File(config.dbDir, config.dbName);
        String path = file.getAbsolutePath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(path, db);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{EntityTable.of(entityType).getName()});
            try {
                return cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        // The LIMIT is appended to the SQL text here because this Selector has no limit method.
        List<Object> rows = query(selector.getEntityType(), selector.toString() + " LIMIT 1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector.getEntityType(), selector.toString());
    }

    private List<Object> query(Class<?> entityType, String sql) throws DbException {
        EntityTable table = EntityTable.of(entityType);
        List<Object> rows = new ArrayList<>();
        try {
            // Before reading, the entity's table is created if it is missing. So for a missing
            // table findFirst gives null and findAll an empty list, and the table then exists.
            // xUtils instead returns null from both and creates nothing.
            database.execSQL(table.createSql());
            Cursor cursor = database.rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    rows.add(table.read(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    /** Where the database file lives: dbDir/dbName, or the app's database folder when no dbDir is set. */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private String dbDir;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }
    }
}
