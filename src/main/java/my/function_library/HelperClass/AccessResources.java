/*
 * Resolves Android resource IDs from a name and a type string at runtime by reflecting on the
 * nested R classes. Both lookups build the class name from mAddress when it is set, otherwise from
 * the configured package name plus ".R". They then load the nested class for the type and read the
 * named static field. Any failure is logged and a fallback value is returned instead.
 */
package my.function_library.HelperClass;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class AccessResources {

    /**
     * When non-empty, this overrides the R class name for all later lookups; "$" and the type are
     * appended to it.
     */
    public static String mAddress;

    public static void setAddress(String address){
        mAddress = address;
    }

    public static int getIntId(String name, String defType) {
        return getIntId(MyApplicationHelper.getMyApplicationHelper(), name, defType);
    }

    public static int getIntId(Context context, String name, String defType) {
        int id = -1;
        try {
            if (context != null) {
                String address = mAddress;
                if(TextUtils.isEmpty(address)){
                    address = HelperManager.getAppConfigHelper().getXmlPackageName() + ".R";
                }
                // Address "x.y.R" with defType "string" loads "x.y.R$string"; an unknown class
                // throws and is caught below.
                Class<?> desireClass = Class.forName(address + "$" + defType);
                if (desireClass != null) {
                    if (isExistsFieid(desireClass, name)) {
                        id = desireClass.getField(name).getInt(desireClass);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    public static int[] getIntArrayId(String name, String defType) {
        return getIntArrayId(MyApplicationHelper.getMyApplicationHelper(), name, defType);
    }

    public static int[] getIntArrayId(Context context, String name, String defType) {
        // Empty rather than null on any failure.
        int[] id = new int[0];
        try {
            if (context != null) {
                String address = mAddress;
                if(TextUtils.isEmpty(address)){
                    address = HelperManager.getAppConfigHelper().getXmlPackageName() + ".R";
                }
                Class<?> desireClass = Class.forName(address + "$" + defType);
                if (desireClass != null && isExistsFieid(desireClass, name)) {
                    Field field = desireClass.getField(name);
                    // Suits int[] fields such as those of R$styleable; a field of another type
                    // fails the cast and leaves the empty array.
                    id = (int[])field.get(desireClass);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    /**
     * Exact-name match over the class's own declared fields; a null class gives false.
     */
    public static boolean isExistsFieid(Class<?> clazz, String fieldName) {
        boolean isExists = false;
        if (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getName().equals(fieldName)) {
                    isExists = true;
                    break;
                }
            }
        }
        return isExists;
    }

}
