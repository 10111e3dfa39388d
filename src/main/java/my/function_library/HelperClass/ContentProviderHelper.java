/*
 * Forwards query, insert, update and delete to the ContentResolver of the application object from
 * MyApplicationHelper, so callers need no Context of their own. Each call fetches the resolver
 * again and returns its result unchanged.
 */
package my.function_library.HelperClass;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ContentProviderHelper {
    private static ContentProviderHelper contentProviderHelper;
    private ContentProviderHelper(){}
    public static ContentProviderHelper getSington(){
        if (contentProviderHelper == null) {
            contentProviderHelper = new ContentProviderHelper();
        }
        return contentProviderHelper;
    }
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        ContentResolver contentResolver = MyApplicationHelper.getMyApplicationHelper().getContentResolver();
        // The caller owns the returned Cursor and must close it; all arguments go straight to the
        // provider named by the URI.
        return contentResolver.query(uri,projection,selection,selectionArgs,sortOrder);
    }
    public int delete(Uri uri, String selection, String[] selectionArgs){
        ContentResolver contentResolver = MyApplicationHelper.getMyApplicationHelper().getContentResolver();
        // Returns the number of rows removed; a null selection leaves the choice of rows to the
        // provider.
        return contentResolver.delete(uri,selection,selectionArgs);
    }
    public Uri insert(Uri uri, ContentValues contentValues){
        ContentResolver contentResolver = MyApplicationHelper.getMyApplicationHelper().getContentResolver();
        // Returns the URI of the new row as the provider reports it.
        return contentResolver.insert(uri,contentValues);
    }
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs){
        ContentResolver contentResolver = MyApplicationHelper.getMyApplicationHelper().getContentResolver();
        // Returns the number of rows changed.
        return contentResolver.update(uri,contentValues,selection,selectionArgs);
    }
}
