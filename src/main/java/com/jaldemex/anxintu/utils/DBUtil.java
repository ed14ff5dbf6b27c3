/*
 * Maps plain Java objects to SQLite tables by reflection over one static database. init opens the
 * database and forgets which tables were created. table() creates a class's table lazily on first
 * use, with columns taken from fields(). save turns field values into ContentValues. query
 * rebuilds objects through a no-argument constructor and read(). init must run before any other
 * call, because every method uses db.
 */
package com.jaldemex.anxintu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.ittiger.database.annotation.PrimaryKey;

/**
 * 每个模型类一张表(表名为类名), 列为非 static / transient 字段; 基本类型和 String 直接存储, 其他类型存 Gson JSON
 */
public class DBUtil {

    private static SQLiteDatabase db;
    /**
     * Holds the names of tables already created since the last init, so CREATE TABLE runs at most
     * once per class name.
     */
    private static final Set<String> tables = new HashSet<>();
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        tables.clear();
        // Version 1 with empty onCreate and onUpgrade means no schema is managed here. Tables come
        // from table(), and a field added to a model later is not added to an existing table.
        db = new SQLiteOpenHelper(context, "anxintu.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static void save(Object obj) {
        try {
            ContentValues values = new ContentValues();
            Field key = null;
            for (Field f : fields(obj.getClass())) {
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && pk.isAutoGenerate()) {
                    key = f;
                    continue;
                }
                Object value = f.get(obj);
                Class<?> t = f.getType();
                // Types are matched by the field's declared type, not the value's. A field
                // declared as Object or Number therefore falls through to JSON.
                if (value == null) values.putNull(f.getName());
                else if (t == String.class) values.put(f.getName(), (String) value);
                else if (t == boolean.class || t == Boolean.class) values.put(f.getName(), (Boolean) value ? 1 : 0);
                else if (t == int.class || t == Integer.class || t == long.class || t == Long.class) values.put(f.getName(), ((Number) value).longValue());
                else if (t == double.class || t == Double.class || t == float.class || t == Float.class) values.put(f.getName(), ((Number) value).doubleValue());
                else values.put(f.getName(), gson.toJson(value));
            }
            // insert returns -1 on failure, such as a duplicate non-generated primary key, and
            // then nothing is written back.
            long id = db.insert(table(obj.getClass()), null, values);
            if (key != null && id != -1) {
                // An int or Integer key receives the row id narrowed to int. Any other type is set
                // with a long, so the key field must be int, Integer, long or Long.
                if (key.getType() == int.class || key.getType() == Integer.class) key.set(obj, (int) id);
                else key.set(obj, id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> List<T> getObjects(Class<T> cls) {
        return query(cls, null, null, null);
    }

    public static <T> T getObject(Class<T> cls, String where, String[] args) {
        // Limit 1 takes the first matching row in whatever order SQLite returns, since no ORDER BY
        // is passed.
        List<T> list = query(cls, where, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static void delObject(Object obj) {
        try {
            for (Field f : fields(obj.getClass())) {
                if (f.getAnnotation(PrimaryKey.class) != null) {
                    // Deletes by the first @PrimaryKey field found, and subclass fields are
                    // checked before superclass ones. A class without a key deletes nothing. A
                    // null key value is compared as the text null.
                    db.delete(table(obj.getClass()), f.getName() + " = ?", new String[]{String.valueOf(f.get(obj))});
                    return;
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void deleteAll(Class<?> cls) {
        // table() runs first, so this also creates the table if it does not exist yet.
        db.delete(table(cls), null, null);
    }

    private static <T> List<T> query(Class<T> cls, String where, String[] args, String limit) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(cls);
        try (Cursor cursor = db.query(table(cls), null, where, args, null, null, null, limit)) {
            // The model needs a no-argument constructor; setAccessible lets it be private.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T obj = constructor.newInstance();
                for (Field f : fields) {
                    // Columns are matched by field name. A field with no column, or with a NULL
                    // value, keeps whatever the constructor set.
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) f.set(obj, read(cursor, i, f));
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Field f) {
        Class<?> t = f.getType();
        if (t == String.class) return cursor.getString(i);
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        // Other fields are parsed from JSON with their generic type, so a List<Foo> field comes
        // back with Foo elements rather than maps.
        return gson.fromJson(cursor.getString(i), f.getGenericType());
    }

    private static String table(Class<?> cls) {
        // Two classes with the same simple name in different packages share one table.
        String name = cls.getSimpleName();
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            List<Field> fields = fields(cls);
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                String type = sqlType(f.getType());
                sql.append(i > 0 ? ", " : "").append(f.getName()).append(' ')
                        .append(pk == null ? type : pk.isAutoGenerate() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type + " PRIMARY KEY");
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static String sqlType(Class<?> t) {
        // Booleans share INTEGER with whole numbers because save stores them as 1 or 0.
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return "TEXT";
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        // Walks up the class hierarchy so inherited fields become columns too; superclass fields
        // come after the subclass's.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped along with static and transient ones.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
