// Part of the xUtils 2 stand-in (no counterpart of its own): maps an entity class to a table. The table is
// named after the class's full name with '.' replaced by '_'; each non-static, non-transient field of a
// plain type (String, numbers, boolean) is a column of the same name; a field named "id" is the primary
// key (INTEGER AUTOINCREMENT for int/long, TEXT otherwise).
package com.lidroid.xutils.db.sqlite;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EntityTable {

    private static final Map<Class<?>, EntityTable> CACHE = new HashMap<>();

    private final Class<?> type;
    private final String name;
    private final List<Field> columns = new ArrayList<>();

    private EntityTable(Class<?> type) {
        this.type = type;
        this.name = type.getName().replace('.', '_').replace('$', '_');
        for (Class<?> c = type; c != null && !c.getName().startsWith("java.")
                && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Only String, number and boolean fields become columns. Fields of other types
                // that xUtils stores, such as java.util.Date or byte[], are left out of the table.
                // The @Table, @Column, @Id and @Transient annotations are not read here.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                columns.add(f);
            }
        }
    }

    public static synchronized EntityTable of(Class<?> type) {
        EntityTable table = CACHE.get(type);
        if (table == null) {
            table = new EntityTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    public String getName() {
        return name;
    }

    public String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        for (Field f : columns) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            String type = sqlType(f.getType());
            sql.append('"').append(f.getName()).append("\" ");
            if (f.getName().equals("id")) {
                Class<?> t = f.getType();
                boolean number = t == int.class || t == Integer.class || t == long.class || t == Long.class;
                sql.append(number ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
            } else {
                sql.append(type);
            }
        }
        return sql.append(')').toString();
    }

    /** Builds one entity from the cursor's current row; columns the row lacks keep the field's default. */
    public Object read(Cursor cursor) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        for (Field f : columns) {
            int index = cursor.getColumnIndex(f.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(entity, cursor.getString(index));
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                f.set(entity, cursor.getShort(index));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(index) != 0);
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(index));
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(index));
            }
        }
        return entity;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }
}
