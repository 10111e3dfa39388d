/*
 * Wraps SQLiteDatabase calls behind one lazily created shared instance and maps rows between
 * cursors and plain objects by reflection. The schema checks query sqlite_master. The write and
 * query wrappers return -1 or null when db is null or the call throws, and pass each exception to
 * a new DefaultErrorListener instead of rethrowing it. toMap and toEntity each read one row by
 * advancing the cursor, and toListMap and toListEntity call them until the last row. Only public
 * fields annotated with MyAnno and isSqlColumn true take part, both when reading through
 * isExistsFieid and when writing through toValues and getColumnNames.
 */
package my.function_library.HelperClass;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.LogUtils;
import my.function_library.HelperClass.Model.MyAnno;

@SuppressLint("SimpleDateFormat")
public class SqliteHelper {
    /**
     * Created on the first getSington call and then shared by every caller; the class keeps no
     * other state.
     */
    private static SqliteHelper mSqliteHelper;

    private SqliteHelper() {
    }

    public static SqliteHelper getSington() {
        if (mSqliteHelper == null) {
            mSqliteHelper = new SqliteHelper();
        }
        return mSqliteHelper;
    }

    /**
     * 验证是否存在表
     */
    public boolean existsTable(SQLiteDatabase db, String tableName) {
        boolean result = false;
        if (db == null || TextUtils.isEmpty(tableName)) {
            return result;
        }
        int count = -1;
        // sqlite_master has one row per schema object, so the count is 1 when a table with exactly
        // this name exists and 0 otherwise; the name is bound as a parameter, not joined into the
        // SQL text.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
        Cursor cursor = db.rawQuery(sql, new String[] { tableName });
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            // The cursor never leaves the method, so it is closed here on every path that opened
            // it.
            cursor.close();
        }

        return result;

    }

    /**
     * 验证是否存在索引Index
     */
    public boolean existsIndex(SQLiteDatabase db, String indexName) {
        boolean result = false;
        if (db == null || TextUtils.isEmpty(indexName)) {
            return result;
        }
        int count = -1;
        // Same lookup as existsTable, but for rows of type 'index'.
        String sql = "select count(*) as c from sqlite_master where type ='index' and name =? ";
        Cursor cursor = db.rawQuery(sql, new String[] { indexName });
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        }

        return result;

    }

    /**
     * 验证表是否存在该字段
     */
    public boolean existsField(SQLiteDatabase db, String tableName, String fieldName) {
        boolean result = false;
        if (db == null || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(fieldName)) {
            return result;
        }
        int count = -1;
        // The check is a text match on the table's stored CREATE statement, so it is true whenever
        // the name occurs anywhere in that text, including inside a longer column name such as
        // userid when fieldName is id.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name =? and sql like ? ";
        Cursor cursor = db.rawQuery(sql, new String[] { tableName, "%" + fieldName + "%" });
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        }

        return result;

    }

    /**
     * 执行 sql语句操作 如:create,drop,alert,insert,update,delete...
     */
    public void execSQL(SQLiteDatabase db, String sql) {
        try {
            // A null database or empty SQL does nothing, and an exception such as a syntax error
            // is handed to DefaultErrorListener at SQLITE level, so callers get no signal of
            // success or failure.
            if (db == null || TextUtils.isEmpty(sql)) {
                return;
            }
            db.execSQL(sql);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }

    }

    /**
     * 
     * 新增方法 返回新增的rowID
     */
    public long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        // -1 is returned when db is null or an exception is caught; SQLiteDatabase.insert itself
        // also returns -1 when the row could not be inserted.
        long rowID = -1;
        try {
            if (db == null) {
                return rowID;
            }
            rowID = db.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }
        return rowID;

    }

    /**
     * 编辑方法 返回影响行数
     */
    public int update(SQLiteDatabase db, String table, ContentValues values, String whereClause, String[] whereArgs) {
        // -1 marks a null db or a caught exception, which keeps it apart from a valid count of 0
        // rows matched.
        int row = -1;
        try {
            if (db == null) {
                return row;
            }
            row = db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }
        return row;
    }

    /**
     * 删除方法 ,返回影响行数
     */
    public int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        // As in update, -1 means no delete ran or it failed, while 0 means the where clause
        // matched nothing.
        int rows = -1;
        try {
            if (db == null) {
                return rows;
            }
            rows = db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }
        return rows;
    }

    /**
     * 
     * 查询方法
     */
    public Cursor query(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // The returned cursor belongs to the caller, who must close it; null means db was null or
        // the query threw.
        Cursor cursor = null;
        try {
            if (db == null) {
                return cursor;
            }
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }

        return cursor;
    }

    /**
     * 
     * 查询方法limit 限定从0索引开始的limit条数
     */
    public Cursor query(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        // limit is SQL text, for example "20" for the first 20 rows or "40,20" to skip 40 rows and
        // take the next 20.
        Cursor cursor = null;
        try {
            if (db == null) {
                return cursor;
            }
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }

        return cursor;
    }

    /**
     * 
     * 查询方法distinct limit 是否去重
     */
    public Cursor query(SQLiteDatabase db, String table, boolean distinct, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // distinct true adds DISTINCT to the generated SELECT, so identical result rows come back
        // once.
        Cursor cursor = null;
        try {
            if (db == null) {
                return null;
            }

            cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }

        return cursor;
    }

    /**
     * 
     * sql语句查询方法 limit 1000,20代表从0开始至1000条记录后面的20条记录
     */
    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // selectionArgs fill the ? placeholders in order and are bound as strings; null is allowed
        // when sql has no placeholders.
        Cursor cursor = null;
        try {
            if (db == null) {
                return cursor;
            }
            cursor = db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }

        return cursor;
    }

    /**
     * 
     * Cursor 转换为Map
     */
    public Map<String, String> toMap(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        Map<String, String> map = null;
        try {
            // Only the next row is read: the cursor is advanced once, so repeated calls walk the
            // result, and null comes back once no row is left.
            if (cursor.moveToNext()) {
                map = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every value is read with getString, so numbers come back as text and SQL
                    // NULL as null; if two columns share a name, the later one's value wins.
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }

        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
            // Any failure discards the partly filled map and returns null.
            map = null;
        }

        return map;

    }

    /**
     * 
     * Cursor 转换为List<Map>
     */
    public List<Map<String, String>> toListMap(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<Map<String, String>> list = new ArrayList<>();
        try {
            // Each pass relies on toMap advancing by one row; starting before the first row of a
            // 3-row cursor, the passes move to rows 0, 1 and 2, then isLast is true and the loop
            // ends. Rows already passed before the call are not included.
            while (!cursor.isLast()) {
                // An empty cursor never reports isLast, so this check is what ends the loop for
                // zero rows.
                if (cursor.getCount() <= 0) {
                    break;
                }
                Map<String, String> map = toMap(cursor);
                list.add(map);
            }
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
            // A failure on any row turns the whole result into null rather than a partial list.
            list = null;
        }
        return list;
    }

    /**
     * 
     * Cursor 转换为 T实体类
     */
    public <T> T toEntity(Cursor cursor, Class<T> entityClass) {
        if (cursor == null || entityClass == null) {
            return null;
        }
        T entity = null;
        try {
            // getFields returns only public fields, inherited ones included, so a column can only
            // be copied into a public field.
            Field[] fields = entityClass.getFields();
            if (cursor.moveToNext()) {

                // newInstance needs an accessible no-argument constructor; without one the
                // exception is caught and null is returned.
                entity = entityClass.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // A column is copied only into a public field with exactly its name that
                    // passes isSqlColumn; other columns are skipped, and fields with no matching
                    // column keep their constructor values.
                    if (isExistsFieid(fields, cursor.getColumnName(i))) {
                        setFieldValue(entityClass.getField(cursor.getColumnName(i)), entity, cursor, i);
                    }
                }

            }

        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
            // As in toMap, one row is read per call, and null means no row was left or a step
            // failed.
            entity = null;
        }

        return entity;

    }

    /**
     * 
     * Cursor 转换为List<T实体类>
     */
    public <T> List<T> toListEntity(Cursor cursor, Class<T> entityClass) {
        if (cursor == null || entityClass == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        try {
            // Same loop and end conditions as toListMap, with toEntity doing the advance.
            while (!cursor.isLast()) {
                if (cursor.getCount() <= 0) {
                    break;
                }
                T entity = toEntity(cursor, entityClass);
                list.add(entity);
            }

        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
            list = null;
        }

        return list;
    }

    /**
     * 为T实体类赋值
     */
    public void setFieldValue(Field field, Object entity, Cursor cursor, int index) {
        if (field == null || cursor == null) {
            return;
        }
        // An index outside the cursor's columns leaves the field unchanged.
        if (index < 0 || index >= cursor.getColumnCount()) {
            return;
        }
        try {
            // The field's declared type picks the Cursor getter; for SQL NULL, primitive fields
            // get 0, 0.0, false or '\0' because they cannot hold null, and wrapper or object
            // fields get null.
            if (field.getType().equals(int.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getInt(index) : 0);
            } else if (field.getType().equals(Integer.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getInt(index) : null);
            } else if (field.getType().equals(double.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getDouble(index) : 0.0);
            } else if (field.getType().equals(Double.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getDouble(index) : null);
            } else if (field.getType().equals(float.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getFloat(index) : 0.00f);
            } else if (field.getType().equals(Float.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getFloat(index) : null);
            } else if (field.getType().equals(BigDecimal.class)) {
                // BigDecimal is read through getDouble, so it carries a double's precision;
                // toValues writes it as its toString text.
                field.set(entity, !cursor.isNull(index) ? BigDecimal.valueOf(cursor.getDouble(index)) : null);
            } else if (field.getType().equals(long.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getLong(index) : 0L);
            } else if (field.getType().equals(Long.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getLong(index) : null);
            } else if (field.getType().equals(short.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getShort(index) : 0);
            } else if (field.getType().equals(Short.class)) {
                field.set(entity, !cursor.isNull(index) ? cursor.getShort(index) : null);
            } else if (field.getType().equals(boolean.class) || field.getType().equals(Boolean.class)) {
                // Stored as its toString text, "true" or "false".
                field.set(entity, !cursor.isNull(index) ? Boolean.valueOf(cursor.getString(index)) : (field.getType().equals(boolean.class) ? false : null));
            } else if (field.getType().equals(byte.class) || field.getType().equals(Byte.class)) {
                // byte is read as text and parsed, so text outside -128..127 or not an integer
                // throws and is caught below.
                field.set(entity, !cursor.isNull(index) ? Byte.valueOf(cursor.getString(index)) : (field.getType().equals(byte.class) ? (byte) 0 : null));
            } else if (field.getType().equals(char.class) || field.getType().equals(Character.class)) {
                // Stored as its one-character text.
                field.set(entity, !cursor.isNull(index) ? Character.valueOf(cursor.getString(index).charAt(0)) : (field.getType().equals(char.class) ? '\0' : null));
            } else if (field.getType().equals(Date.class)) {
                if (cursor.isNull(index)) {
                    field.set(entity, null);
                } else {
                    String date = cursor.getString(index);
                    // Text longer than 10 characters, such as the 19-character yyyy-MM-dd HH:mm:ss
                    // form that toValues writes, is parsed with that pattern; shorter text goes to
                    // FormatHelper's one-argument stringToDate.
                    if (date.length() > 10) {
                        field.set(entity, FormatHelper.getSington().stringToDate(date, "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        field.set(entity, FormatHelper.getSington().stringToDate(date));
                    }
                }
            } else {
                // Any other type, String included, receives the column text; a field whose type
                // cannot take a String fails in field.set and is caught.
                field.set(entity, !cursor.isNull(index) ? cursor.getString(index) : null);
            }

        } catch (Exception e) {
            // The failing field's name is logged so a bad mapping can be traced; the caller's loop
            // still goes on with the remaining columns.
            LogUtils.d("debug", "赋值错误的属性是:" + field.getName());
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }
    }

    /**
     * T实体类 转换为ContentValues
     */
    public <T> ContentValues toValues(T entity) {
        if (entity == null) {
            return null;
        }
        ContentValues values = null;
        try {
            // Only public fields that pass isSqlColumn are written, each under its field name, so
            // the keys match the names toEntity looks for.
            Field[] fields = entity.getClass().getFields();
            values = new ContentValues();
            for (int i = 0; i < fields.length; i++) {
                if (!isSqlColumn(fields[i])) {
                    continue;
                }
                Object object = fields[i].get(entity);
                if (object == null) {
                    // A null value is put as an explicit SQL NULL, so an update built from these
                    // values clears the column instead of leaving it untouched.
                    values.put(fields[i].getName(), (String) null);
                } else {
                    if (fields[i].getType().equals(Date.class)) {
                        // Dates are written as yyyy-MM-dd HH:mm:ss text, which is longer than 10
                        // characters, so setFieldValue reads them back with the same pattern.
                        values.put(fields[i].getName(), FormatHelper.getSington().dateToString((Date) object, "yyyy-MM-dd HH:mm:ss"));
                    } else if (fields[i].getType().equals(int.class) || fields[i].getType().equals(Integer.class)) {
                        values.put(fields[i].getName(), (Integer) object);
                    } else if (fields[i].getType().equals(double.class) || fields[i].getType().equals(Double.class)) {
                        values.put(fields[i].getName(), (Double) object);
                    } else if (fields[i].getType().equals(float.class) || fields[i].getType().equals(Float.class)) {
                        values.put(fields[i].getName(), (Float) object);
                    } else if (fields[i].getType().equals(long.class) || fields[i].getType().equals(Long.class)) {
                        values.put(fields[i].getName(), (Long) object);
                    } else if (fields[i].getType().equals(short.class) || fields[i].getType().equals(Short.class)) {
                        values.put(fields[i].getName(), (Short) object);
                    } else {
                        // Everything else is stored as toString text, for example a boolean as
                        // "true" and a char as its single character, the forms setFieldValue
                        // parses back.
                        values.put(fields[i].getName(), object.toString());
                    }
                }
            }
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
            // A failure returns null instead of partly filled values.
            values = null;
        }
        return values;
    }

    /**
     * 获取类中变量所有字段
     */
    public <T> String[] getColumnNames(Class<T> entityClass) {
        if (entityClass == null) {
            return null;
        }
        // Names keep getFields order and use the same isSqlColumn filter as toValues, so they fit
        // the columns argument of query.
        Field[] fields = entityClass.getFields();
        ArrayList<String> columns = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            if (!isSqlColumn(fields[i])) {
                continue;
            }
            columns.add(fields[i].getName());
        }
        return FormatHelper.getSington().toString(columns);

    }

    /**
     * 验证field数组是否包含指定fieldname
     */
    public boolean isExistsFieid(Field[] fields, String fieldname) {
        if (fields == null || TextUtils.isEmpty(fieldname)) {
            return false;
        }
        boolean result = false;
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            // A name match alone is not enough: the field must also pass isSqlColumn, so an
            // unannotated public field is never filled from a column.
            if (field.getName().equals(fieldname) && isSqlColumn(field)) {
                return true;
            }
        }
        return result;
    }

    /**
     * 验证是否是sql字段列，即是否是表字段
     */
    public boolean isSqlColumn(Field field) {
        if (field == null) {
            return false;
        }
        // A field counts as a column only when it carries MyAnno and that annotation's
        // isSqlColumn() is true; fields annotated with false are skipped too.
        if (field.isAnnotationPresent(MyAnno.class) && field.getAnnotation(MyAnno.class).isSqlColumn()) {
            return true;
        }
        return false;
    }

}
