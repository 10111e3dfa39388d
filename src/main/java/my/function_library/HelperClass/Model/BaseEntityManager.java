/*
 * Maps entities of type T onto one SQLite table whose name, primary key and open helper each
 * subclass supplies. Every write overload without a database argument goes through
 * getWritableDatabase, which prefers a database injected with setWritableDatabase, while loads and
 * queries always open through getReadableDatabase. Row-to-entity conversion and the SQL calls are
 * handed to the SqliteHelper singleton. Exceptions are passed to DefaultErrorListener instead of
 * being thrown, and show up as -1 or null results. For a caller-managed transaction,
 * beginTransaction returns a database to pass to the database-taking overloads, then to
 * setTransactionSuccessful and finally to endTransaction.
 */
package my.function_library.HelperClass.Model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Interface.IsConformListener;
import my.function_library.HelperClass.SqliteHelper;

/**
 * Entity对象映射
 */
public abstract class BaseEntityManager<T extends BaseEntity<T>> {
    /**
     * Injected database that getWritableDatabase returns ahead of the open helper; the batch
     * insert never closes it. Reads ignore it.
     */
    private SQLiteDatabase mWritableDatabase;

    /**
     * 表名
     *
     * @return 返回自己的表名
     */
    public abstract String getTableName();

    /**
     * 获取表的主键
     *
     * @return 主键名
     */
    public abstract String getPrimaryKeyName();

    /**
     * Source of both the writable and readable database; a null helper makes the getters return
     * null, so most operations return -1 or null.
     */
    public abstract SQLiteOpenHelper getSQLiteOpenHelper();

    /**
     * 打开数据库并执行合法的Sql
     */
    public void execSQL(String sql) {
        SqliteHelper.getSington().execSQL(getWritableDatabase(), sql);
    }

    /**
     * 插入一行数据
     */
    public long insert(T entity) {
        return insert(getWritableDatabase(), entity);
    }

    /**
     * 插入一行数据
     */
    public long insert(SQLiteDatabase database, T entity) {
        // -1 covers a null database, a null entity, and whatever failure code SqliteHelper.insert
        // returns.
        long result = -1;
        if (database == null || entity == null)
            return result;

        ContentValues contentValues = SqliteHelper.getSington().toValues(entity);
        result = SqliteHelper.getSington().insert(database, getTableName(), getPrimaryKeyName(), contentValues);

        return result;
    }

    /**
     * 批量插入
     */
    public long insert(List<T> list) {
        return insert(getWritableDatabase(), list);
    }

    /**
     * 批量插入
     */
    public long insert(SQLiteDatabase database, List<T> list) {
        // Results are -1 for a null database or any exception, 0 for an empty list or no columns,
        // and list.size() on success.
        long result = -1;
        if (database == null)
            return result;
        result = 0;
        if (list == null || list.size() == 0)
            return result;

        // Column names come from the first element's runtime class, so every element is bound with
        // that one column set.
        String[] columns = SqliteHelper.getSington().getColumnNames(list.get(0).getClass());
        if (columns == null || columns.length == 0)
            return result;

        String c_name = "";
        String c_values = "";

        // Joins the names with commas and adds one placeholder per column; for columns {id, name}
        // the SQL becomes "insert into <table>(id,name) values(?,?)".
        for (String temp_column : columns) {
            if (TextUtils.isEmpty(c_name))
                c_name = temp_column;
            else
                c_name += "," + temp_column;

            if (TextUtils.isEmpty(c_values))
                c_values = "?";
            else
                c_values += ",?";
        }

        String sql = "insert into " + getTableName() + "(" + c_name + ") values(" + c_values + ")";
        SQLiteStatement stat = null;
        // A database that the caller set, or holds in its own transaction, stays open for it.
        boolean callersDatabase = database == mWritableDatabase || database.inTransaction();
        try {
            if (database == null || !database.isOpen())
                return result;
            stat = database.compileStatement(sql);
            // 开启事务
            database.beginTransaction();
            for (T entity : list) {
                // SQLite parameters are 1-based, so column i binds to index i + 1; every non-null
                // value is bound as a string.
                for (int i = 0; i < columns.length; ++i) {
                    if (entity.isNull(columns[i])) {
                        stat.bindNull(i + 1);
                    } else {
                        stat.bindString(i + 1, entity.getString(columns[i]));
                    }
                }
                stat.executeInsert();
            }
            // 对事务进行确认,真正提交数据
            database.setTransactionSuccessful();
            // Counts the entities sent, not rows confirmed, because the executeInsert results are
            // not checked.
            result = list.size();
        } catch (Exception e) {
            result = -1;
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        } finally {
            if (stat != null)
                stat.close();
            // Ending the transaction without setTransactionSuccessful, as after an exception,
            // rolls back every row of this batch.
            if (database != null) {
                // 执行完批量插入后，统一释放资源
                // 事务结束
                if (database.inTransaction())
                    database.endTransaction();
                // A database taken from the open helper outside any transaction is closed here, so
                // the next call has to open it again.
                if (!callersDatabase)
                    database.close();
            }
        }

        return result;
    }

    /**
     * 根据Id 删除
     */
    public int delete(String id) {
        return delete(getWritableDatabase(), id);
    }

    /**
     * 根据Id 删除
     */
    public int delete(SQLiteDatabase database, String id) {
        // An empty id returns -1 without touching the database, so it never turns into a condition
        // that matches nothing or everything.
        if (TextUtils.isEmpty(id))
            return -1;
        return delete(database, getPrimaryKeyName() + "=?", new String[]{id});
    }

    /**
     * 根据条件删除
     */
    public int delete(String whereClause, String[] whereArgs) {
        return delete(getWritableDatabase(), whereClause, whereArgs);
    }

    public int delete(SQLiteDatabase database, String whereClause, String[] whereArgs) {
        int result = -1;

        if (database == null)
            return result;

        try {
            result = SqliteHelper.getSington().delete(database, getTableName(), whereClause, whereArgs);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }

        return result;
    }

    /**
     * 清空表数据
     */
    public int deleteTable() {
        return deleteTable(getWritableDatabase());
    }

    public int deleteTable(SQLiteDatabase database) {
        int result = -1;

        if (database == null)
            return result;

        try {
            // An empty where clause with no arguments is handed to SqliteHelper as it is; what it
            // then deletes is decided there.
            result = SqliteHelper.getSington().delete(database, getTableName(), "", new String[0]);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }

        return result;
    }

    /**
     * 更新操作（以主键为 条件进行更新）
     */
    public int update(T entity) {
        return update(getWritableDatabase(), entity);
    }

    public int update(SQLiteDatabase database, T entity) {
        int result = -1;
        if (database == null || entity == null)
            return result;

        try {
            // Class.getField only finds public fields, so T must declare its primary key as a
            // public field named like getPrimaryKeyName(); otherwise the exception leaves result
            // at -1.
            Object pk_value = entity.getClass().getField(getPrimaryKeyName()).get(entity);
            // A null or empty key returns -1 before any SQL runs, because the update is matched
            // only on the key.
            if (pk_value == null || pk_value.equals(""))
                return -1;

            ContentValues contentValues = SqliteHelper.getSington().toValues(entity);
            // Every value from toValues is written, and the key value goes in as its toString()
            // text, such as 42 becoming "42".
            result = SqliteHelper.getSington().update(database, getTableName(), contentValues, getPrimaryKeyName()
                    + "=?", new String[]{pk_value.toString()});
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        }

        return result;
    }

    /**
     * 根据Id查询一个Entity 或默认的Instance对象
     */
    public T load(String id, Class<T> type) {
        return load(getPrimaryKeyName(), id, type);
    }

    /**
     * 根据Id查询一个Entity 或默认的Instance对象
     */
    public T load(String columnName, String id, Class<T> type) {
        // Null is returned for an empty id, a null type, or a failed query; otherwise the result
        // is whatever toEntity builds from the cursor.
        T instance = null;

        if (TextUtils.isEmpty(id) || type == null)
            return instance;

        Cursor cursor = null;
        try {
            // The column list is derived from type, so only columns the entity class maps are
            // read.
            cursor = SqliteHelper.getSington().query(getReadableDatabase(), getTableName(),
                    SqliteHelper.getSington().getColumnNames(type), columnName + "=?", new String[]{id}, null, null, null);

            instance = SqliteHelper.getSington().toEntity(cursor, type);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return instance;
    }

    public List<T> queryList(Class<T> type) {
        // Empty selection and arguments are passed through so the query has no condition.
        return queryList(type, "", new String[0]);
    }

    public List<T> queryList(Class<T> type, String[] columns) {
        return queryList(type, columns, "", new String[0]);
    }

    public List<T> queryList(Class<T> type, String selection, String[] selectionArgs) {
        return queryList(type, selection, selectionArgs, null, null, null);
    }

    public List<T> queryList(Class<T> type, String[] columns, String selection, String[] selectionArgs) {
        return queryList(type, columns, selection, selectionArgs, null, null, null);
    }

    public List<T> queryList(Class<T> type, String selection, String[] selectionArgs, String groupBy, String having,
                             String orderBy) {
        return queryList(type, null, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * @param type          子类（必须有一个空的构造函数 进行调用）
     * @param columns       字段信息 传null 就是全部
     * @param selection     条件
     * @param selectionArgs 参数
     * @param groupBy       组别
     * @param having        筛选
     * @param orderBy       排序
     * @return List<T>
     */
    public List<T> queryList(Class<T> type, String[] columns, String selection, String[] selectionArgs, String groupBy,
                             String having, String orderBy) {
        List<T> instances = null;

        if (type == null) {
            return instances;
        }

        Cursor cursor = null;
        try {
            // A null columns argument means all columns mapped by type.
            if (columns == null)
                columns = SqliteHelper.getSington().getColumnNames(type);

            cursor = SqliteHelper.getSington().query(getReadableDatabase(), getTableName(), columns,
                    selection, selectionArgs, groupBy, having, orderBy);

            // The cursor is closed in finally once the list is built, so toListEntity must read
            // every row it needs before returning.
            instances = SqliteHelper.getSington().toListEntity(cursor, type);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return instances;
    }

    /**
     * 返回的每一行，又是一个Map对象
     */
    public List<Map<String, String>> queryList(String sql, String[] selectionArgs) {
        List<Map<String, String>> instances = null;
        Cursor cursor = null;
        try {
            // Takes raw SQL; selectionArgs fill its ? placeholders in order.
            cursor = SqliteHelper.getSington().rawQuery(getReadableDatabase(), sql, selectionArgs);
            instances = SqliteHelper.getSington().toListMap(cursor);
        } catch (Exception e) {
            new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
            // Returns null explicitly on failure, before the finally block closes the cursor.
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return instances;
    }

    /**
     * 在List集合里   条件 查询  列表里的实例对象
     */
    public <E> List<E> where(List<E> source_list, IsConformListener<E> conform) {
        return HelperManager.getEntityHelper().where(source_list, conform);
    }

    /**
     * 根据主键Id 获取 所处于List里的位置
     */
    public int indexOf(List<T> source_list, T obj) {
        return indexOf(source_list, obj, getPrimaryKeyName());
    }

    /**
     * 获取 实例对象 在List里的位置
     *
     * @param fieldName 字段属性名
     */
    public int indexOf(List<T> source_list, T obj, String fieldName) {
        // Returns -1 for a null list or object; otherwise compares the object's fieldName value,
        // read through getString, with the elements.
        if (source_list == null || obj == null)
            return -1;
        return HelperManager.getEntityHelper().indexOf(source_list, fieldName, obj.getString(fieldName));
    }

    /**
     * 获取 字段名 相同值，所处于List里的位置
     */
    public int indexOf(List<T> source_list, String fieldName, String val) {
        return HelperManager.getEntityHelper().indexOf(source_list, fieldName, val);
    }

    /**
     * 开始执行事务
     */
    public SQLiteDatabase beginTransaction() {
        // The caller owns the returned database: it should call setTransactionSuccessful and then
        // endTransaction on it, or the work is rolled back.
        SQLiteDatabase database = getWritableDatabase();
        if (database != null) {
            database.beginTransaction(); // 开始事务
        }

        return database;
    }

    /**
     * 结束事务
     */
    public void endTransaction(SQLiteDatabase database) {
        // The inTransaction check makes a null database or an extra call a no-op instead of an
        // exception.
        if (database != null && database.inTransaction()) {
            database.endTransaction(); // 结束事务
        }
    }


    /**
     * 事务提交
     */
    public void setTransactionSuccessful(SQLiteDatabase database) {
        // Marks only the innermost open transaction; nothing is written until endTransaction runs.
        if (database != null && database.inTransaction()) {
            database.setTransactionSuccessful(); // 事务提交
        }
    }

    /**
     * 优先返回已设置的数据库，否则从SQLiteOpenHelper获取
     */
    public SQLiteDatabase getWritableDatabase() {
        // Returns null when no database is set, the helper is null, or opening fails, and each
        // write method then returns -1.
        SQLiteDatabase writableDatabase = null;

        if (mWritableDatabase != null) {
            writableDatabase = mWritableDatabase;
        } else {
            SQLiteOpenHelper openHelper = getSQLiteOpenHelper();
            if (openHelper != null) {
                try {
                    writableDatabase = openHelper.getWritableDatabase();
                } catch (Exception e) {
                    new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
                }
            }
        }

        return writableDatabase;
    }

    public void setWritableDatabase(SQLiteDatabase writableDatabase) {
        // Passing null switches writes back to the open helper.
        this.mWritableDatabase = writableDatabase;
    }

    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase readableDatabase = null;

        // Always opened through the helper, so reads never use a database injected with
        // setWritableDatabase.
        SQLiteOpenHelper openHelper = getSQLiteOpenHelper();
        if (openHelper != null) {
            try {
                readableDatabase = openHelper.getReadableDatabase();
            } catch (Exception e) {
                new DefaultErrorListener(e, DefaultErrorListener.ErrorLevel.SQLITE);
            }
        }

        return readableDatabase;
    }
}
