/*
 * Converts between JSON text, maps and entity objects using fastjson, and offers linear searches
 * and filtering over lists. The parse methods never throw: for empty input, or for any exception
 * after printing its stack trace, they return null. A map becomes an entity by a round trip:
 * toString serializes it to JSON, which is then parsed as the target class. Entity-to-map
 * conversion defers to BaseEntity.toMap, and the shorter overloads fill in its defaults. One
 * lazily created instance is shared through getSington.
 */
package my.function_library.HelperClass;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import my.function_library.HelperClass.Interface.IsConformListener;
import my.function_library.HelperClass.Interface.IsEqualListener;
import my.function_library.HelperClass.Model.BaseEntity;

/**
 * @FileName:EntityHelper
 */
public class EntityHelper {

    private static EntityHelper mEntityHelper;


    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static EntityHelper getSington() {
        if (mEntityHelper == null)
            mEntityHelper = new EntityHelper();
        return mEntityHelper;
    }

    private EntityHelper() {

    }

    public <T> T toEntity(String jsonStr, Class<T> classOfT) {
        return toEntity(jsonStr, classOfT, new Feature[]{});
    }

    /**
     * Null means either empty input or a failed parse, such as malformed text or a type mismatch;
     * the caller can't tell these apart.
     */
    public <T> T toEntity(String jsonStr, Class<T> classOfT, Feature... features) {
        T t = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                t = JSON.parseObject(jsonStr, classOfT, features);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public <T> T toEntity(Map<String, ?> map, Class<T> classOfT) {
        return toEntity(map, classOfT, new Feature[]{});
    }

    /**
     * Serializes the map with the yyyy-MM-dd date format and parses the result as classOfT. If
     * serialization fails, toString returns null, which toEntity treats as empty, so the result is
     * null.
     */
    public <T> T toEntity(Map<String, ?> map, Class<T> classOfT, Feature... features) {
        T t = null;
        if (map != null) {
            try {
                t = toEntity(toString(map), classOfT, features);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Defaults: is_columnToUpperCase 1, date format "yyyy-MM-dd" and is_exitsNull true, all handed
     * on to BaseEntity.toMap.
     */
    public <T extends BaseEntity> Map<String, String> toMap(T entity) {
        return entity == null ? null : toMap(entity, 1);
    }


    public <T extends BaseEntity> Map<String, String> toMap(T entity, int is_columnToUpperCase) {
        return entity == null ? null : toMap(entity, is_columnToUpperCase, "yyyy-MM-dd", true);
    }

    public <T extends BaseEntity> Map<String, String> toMap(T entity, int is_columnToUpperCase, String dateFormat, boolean is_exitsNull) {
        return entity == null ? null : entity.toMap(is_columnToUpperCase, dateFormat, is_exitsNull);
    }

    public <T> T toListEntity(String jsonStr, TypeReference<T> typeOfT) {
        return toListEntity(jsonStr, typeOfT, new Feature[]{});
    }

    /**
     * A TypeReference keeps generic element types such as List<Foo>, which a plain Class can't
     * carry.
     */
    public <T> T toListEntity(String jsonStr, TypeReference<T> typeOfT, Feature... features) {
        T t = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                t = JSON.parseObject(jsonStr, typeOfT, features);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }


    /**
     * Compares each entity's getString(columnName) with columnValue through equals. Returns the
     * first matching index, or -1 when nothing matches, the list is null or columnName is empty.
     */
    public <T extends BaseEntity<T>> int indexOf(List<T> source_list, String columnName, String columnValue) {

        if (source_list == null || TextUtils.isEmpty(columnName))
            return -1;

        for (int i = 0; i < source_list.size(); i++) {
            String value;
            value = source_list.get(i).getString(columnName);

            if (value.equals(columnValue))
                return i;
        }

        return -1;

    }

    public <T extends BaseEntity<T>> int indexOf(List<T> source_list, IsEqualListener<T> equal) {

        if (source_list == null)
            return -1;

        for (int i = 0; i < source_list.size(); i++) {

            if (equal.isEqual(source_list.get(i)))
                return i;
        }

        return -1;

    }


    /**
     * A missing key or a null value counts as "", so a columnValue of "" matches the first map
     * lacking the column, while a null columnValue matches nothing.
     */
    public int indexOfMap(List<Map<String, String>> source_list, String columnName, String columnValue) {

        if (source_list == null || TextUtils.isEmpty(columnName))
            return -1;

        for (int i = 0; i < source_list.size(); i++) {
            String value =
                    source_list.get(i).containsKey(columnName) ? source_list.get(i).get(columnName) : "";

            if (value == null)
                value = "";

            if (value.equals(columnValue))
                return i;
        }

        return -1;

    }

    public int indexOfMap(List<Map<String, String>> source_list, IsEqualListener<Map<String, String>> equal) {

        if (source_list == null)
            return -1;

        for (int i = 0; i < source_list.size(); i++) {

            if (equal.isEqual(source_list.get(i)))
                return i;
        }

        return -1;

    }


    /**
     * Returns null when the list or the predicate is null. Otherwise it returns a new list of
     * matching items in source order and leaves the source list unchanged.
     */
    public <T> List<T> where(List<T> source_list, IsConformListener<T> conform) {
        if (source_list == null || conform == null)
            return null;
        List<T> newList = new ArrayList<T>();

        for (int i = 0; i < source_list.size(); i++) {
            if (conform.isConform(source_list.get(i)))
                newList.add(source_list.get(i));
        }
        return newList;

    }


    public String toString(Object src) {
        return src == null ? "" : toString(src, null);
    }

    /**
     * An empty or null dateFormat falls back to yyyy-MM-dd. A null src gives "", while a
     * serialization error gives null.
     */
    public String toString(Object src, String dateFormat, SerializerFeature... features) {
        String str = "";
        if (src == null)
            return str;
        if (TextUtils.isEmpty(dateFormat))
            dateFormat = "yyyy-MM-dd";

        try {
            str = JSON.toJSONStringWithDateFormat(src, dateFormat, features);
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }

        return str;
    }

}
