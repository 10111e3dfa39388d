/*
 * Reflection-based base for entity classes whose public fields act as named columns that are read,
 * written, tested and exported by field name. updateEntity copies same-named public fields from
 * another entity, getString, setString and isNull address one field at a time, and toMap flattens
 * every public field to strings with Date fields formatted. Exceptions are caught and printed, so
 * callers get fallback results such as "", true or false instead of exceptions. Apart from the
 * object's own fields, no state is shared between the methods.
 */
package my.function_library.HelperClass.Model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import my.function_library.HelperClass.FormatHelper;
import my.function_library.HelperClass.HelperManager;

@SuppressWarnings("unused")
public abstract class BaseEntity<T> implements Cloneable {
    /**
     * Shorthand for mode 0, which overwrites every same-named public field, copying null values
     * from entity as well.
     */
    public <V extends BaseEntity<V>> boolean updateEntity(V entity) {
        return updateEntity(entity, 0);
    }

    /**
     * @param entity
     *            提供字段值的对象
     * @param updateType
     *            更新的类型(0:无条件更新所有值,1:只在此对象的字段值为null的情况下更新字段值)
     * @param <V>
     *            提供字段值的对象的类型
     * @return 是否更新成功
     */
    public <V extends BaseEntity<V>> boolean updateEntity(V entity,
                                                          int updateType) {
        boolean result = false;
        if (entity != null) {
            try {
                // 获取当前对象的字段
                Field[] selfFields = getClass().getFields();
                Field targetField;
                String column_name;
                // Every public field of this object, inherited public ones included, is matched by
                // exact name against entity's public fields, and names absent there are skipped.
                for (int i = 0; i < selfFields.length; i++) {
                    targetField = null;
                    column_name = selfFields[i].getName();
                    if (entity.hasColumn(column_name))
                        targetField = entity.getClass().getField(column_name);
                    if (targetField == null)
                        continue;
                    // Mode 0 copies unconditionally, while mode 1 only fills fields that are null
                    // here. Primitive fields read back boxed and non-null, so mode 1 leaves them
                    // unchanged. Any other mode copies nothing yet still returns true.
                    if (updateType == 0)
                        selfFields[i].set(this, targetField.get(entity));
                    else if (updateType == 1) {
                        if (selfFields[i].get(this) == null)
                            selfFields[i].set(this, targetField.get(entity));
                    }
                }
                result = true;
            } catch (Exception e) {
                // A field whose value type does not fit makes set throw. Fields copied before it
                // stay changed, and false is returned.
                e.printStackTrace();
                new DefaultErrorListener(e);
            }
        }
        return result;
    }

    @Override
    public T clone(){
        T obj = null;
        try {
            // Object.clone makes a shallow copy, so referenced objects such as Date values are
            // shared with the original.
            obj = (T) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Null only when cloning was refused.
        return obj;
    }

    /**
     * 获取字段的值以string的方式返回，如果不存在则返回空字符串
     * @param colName 字段的名称
     * @return 字段的值
     */
    public String getString(String colName) {
        String temp = "";
        if(TextUtils.isEmpty(colName))
            return temp;
        try {
            Field field = getClass().getField(colName);
            // A null value, an empty name, a missing field or any access failure all yield "". A
            // field declared exactly as Date uses the pattern yyyy-MM-dd HH:mm:ss, and other
            // values go through String.valueOf, so an Integer 5 gives "5".
            if(field.get(this) == null)
                temp = "";
            else if(field.getType().equals(Date.class))
                temp = HelperManager.getFormatHelper().dateToString((Date)field.get(this), "yyyy-MM-dd HH:mm:ss");
            else
                temp = String.valueOf(field.get(this));
        } catch (Exception e) {
            e.printStackTrace();
            temp = "";
        }
        return temp;
    }

    /**
     * 判断是否存在指定字段
     * @param colName 指定的字段名字
     * @return false:字段不存在
     */
    public boolean hasColumn(String colName) {
        if(!TextUtils.isEmpty(colName)) {
            try {
                // Matching is case-sensitive and covers only public fields, so asking for "Name"
                // when the field is "name" returns false.
                Field[] fields = getClass().getFields();
                for (int i = 0;i < fields.length; i++)
                    if(fields[i].getName().equals(colName))
                        return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断指定字段是否为空
     * @param colName 指定的字段名字
     * @return true:字段的值为空
     */
    public boolean isNull(String colName) {
        if(!TextUtils.isEmpty(colName)) {
            try {
                Field field = getClass().getField(colName);
                // Also returns true when the name is empty or no such public field exists, so true
                // does not prove the field exists. A primitive field always reads non-null and
                // gives false.
                return (field.get(this) == null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 根据指定的字符串设置指定字段的值
     * @param colName 指定的字段名字
     * @param value 设置的值
     */
    public void setString(String colName, String value) {
        if(!TextUtils.isEmpty(colName)) {
            try {
                Field field = getClass().getField(colName);
                // Only fields whose type accepts a String can be set. For other types set throws,
                // the exception is printed and the field keeps its old value.
                field.set(this, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将该对象的所有字段信息转换为指定格式的MAP
     *
     * @return 字段名与字段值的MAP
     */
    public Map<String, String> toMap() {
        // Defaults to upper-case keys, dates as yyyy-MM-dd, and null fields included as empty
        // strings.
        return toMap(1, "yyyy-MM-dd", true);
    }

    /**
     * 将该对象的所有字段信息转换为指定格式的MAP
     *
     * @param isUpper
     *            key的大小写转换(-1:原大小写,1:表示转大写,其他:表示转小写)
     * @param dateFormat
     *            日期格式的转换格式
     * @param isExistsNull
     *            是否包含值为null的字段
     * @return 字段名与字段值的MAP
     */
    @SuppressLint("DefaultLocale")
    public Map<String, String> toMap(int isUpper, String dateFormat,
                                     boolean isExistsNull) {
        Field[] fields = getClass().getFields();
        Map<String, String> result = new HashMap<String, String>();
        String key;
        Object value;
        for (int i = 0; i < fields.length; i++) {
            // The try sits inside the loop, so a field that fails is skipped while the remaining
            // fields are still exported.
            try {
                // Case folding can merge keys: fields name and Name both become NAME with isUpper
                // 1, and the one later in getFields order overwrites the other.
                if (isUpper == -1)
                    key = fields[i].getName();
                else if (isUpper == 1)
                    key = fields[i].getName().toUpperCase();
                else
                    key = fields[i].getName().toLowerCase();
                value = fields[i].get(this);
                // With isExistsNull false, null fields are left out, and with true they map to "".
                // For example, a field userId holding 42 gives USERID -> "42" under isUpper 1.
                if (isExistsNull || value != null) {
                    // Only fields declared exactly as Date use dateFormat.
                    if (fields[i].getType().equals(Date.class))
                        result.put(key,
                                value == null ? "" : FormatHelper.getSington()
                                        .dateToString((Date) value, dateFormat));
                    else
                        result.put(key, value == null ? "" : value.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
