/*
 * Reads and writes SharedPreferences, app-private files and files on external storage, reached
 * through a lazily created single instance. The SharedPreferences methods each open the named file
 * with the given mode and write synchronously with commit. The file copies all go through the
 * private copy method, which closes both streams and creates missing parent directories. The path
 * helpers create the directories they return, and getSDExternalPath falls back to internal storage
 * when the external directory is unavailable.
 */
package my.function_library.HelperClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

/**
 * 文件与SharedPreferences读写. Every method reports failure by its return value.
 */
public class FileHelper {
    /*应用外部缓存目录*/
    public static final int EXTERNAL_CACHE = 101;
    /*应用外部文件目录*/
    public static final int EXTERNAL_FILES = 102;

    private static FileHelper mFileHelper;

    private FileHelper() {
    }

    public static FileHelper getSington() {
        if (mFileHelper == null) {
            mFileHelper = new FileHelper();
        }
        return mFileHelper;
    }

    /*---------------------------SharedPreferences----------------------------*/
    //写入多个值; null data only creates the file
    public boolean setDataToSharedPreferences(Context context, String filename, int mode, Map<String, String> data) {
        // All entries go into one editor, so they are written together by the single commit below.
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, mode).edit();
        if (data != null) {
            for (Map.Entry<String, String> item : data.entrySet()) {
                editor.putString(item.getKey(), item.getValue());
            }
        }
        // commit writes synchronously and returns false if the write fails; with null data it
        // still commits an empty edit.
        return editor.commit();
    }

    public boolean setDataToSharedPreferences(Context context, String filename, int mode, String key, String data) {
        return context.getSharedPreferences(filename, mode).edit().putString(key, data).commit();
    }

    public boolean setDataToSharedPreferences(Context context, String filename, int mode, String key, Set<String> data) {
        // Stores the set under the key and replaces any earlier set for that key.
        return context.getSharedPreferences(filename, mode).edit().putStringSet(key, data).commit();
    }

    public boolean clearDataToSharedPreferences(Context context, String filename, int mode) {
        return context.getSharedPreferences(filename, mode).edit().clear().commit();
    }

    public boolean removeDataToSharedPreferences(Context context, String filename, int mode, String key) {
        return context.getSharedPreferences(filename, mode).edit().remove(key).commit();
    }

    /**
     * defaultValue comes back when the key is absent.
     */
    public String getDataToSharedPreferencesString(Context context, String filename, int mode, String key, String defaultValue) {
        return context.getSharedPreferences(filename, mode).getString(key, defaultValue);
    }

    public Set<String> getDataToSharedPreferencesString(Context context, String filename, int mode, String key, Set<String> defaultValue) {
        return context.getSharedPreferences(filename, mode).getStringSet(key, defaultValue);
    }

    /*---------------------------文件----------------------------*/
    //复制资源文件到目录, 已存在时按isCover覆盖
    public boolean copyFile(AssetManager assetManager, String assetName, String toDir, boolean isCover) {
        try {
            // The asset name is also the target name, so an asset such as "a/b.so" lands at
            // toDir/a/b.so; copy creates the a directory when needed.
            return copy(assetManager.open(assetName), new File(toDir, assetName), isCover);
        } catch (IOException e) {
            return false;
        }
    }

    //复制文件到目录, 文件名不变
    public boolean copyFile(File file, String toDir, boolean isCover) {
        try {
            // The file is opened before copy runs, so a missing source throws here and the method
            // returns false.
            return copy(new FileInputStream(file), new File(toDir, file.getName()), isCover);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The outer finally closes the input on every path, including the early returns.
     */
    private boolean copy(InputStream in, File target, boolean isCover) throws IOException {
        try {
            // An existing target with isCover false counts as success even though nothing is
            // written.
            if (target.exists() && !isCover) return true;
            File dir = target.getParentFile();
            // A parent directory that cannot be created makes the copy fail without opening an
            // output stream.
            if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
            return true;
        } finally {
            in.close();
        }
    }

    //应用外部存储目录: EXTERNAL_CACHE or EXTERNAL_FILES, else the external storage root
    public String getSDExternalPath(int type) {
        // Depends on MyApplicationHelper.onCreate having run, because the context comes from the
        // stored application instance.
        Context context = MyApplicationHelper.getMyApplicationHelper();
        File dir = type == EXTERNAL_CACHE ? context.getExternalCacheDir()
                : type == EXTERNAL_FILES ? context.getExternalFilesDir(null)
                : Environment.getExternalStorageDirectory();
        // getExternalCacheDir and getExternalFilesDir return null when external storage is
        // unavailable, so the app's internal files directory is used instead.
        if (dir == null) dir = context.getFilesDir();
        // mkdirs also returns false when the directory already exists, so its result is not
        // checked.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    //外部存储下的目录, 不存在时创建
    public String getSDPath(String path) {
        // The path is resolved under the external storage root, and missing directories are
        // created.
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    //写入文本
    public boolean setData(String dir, String fileName, boolean isAppend, String data) {
        File file = getFile(dir, fileName, true);
        if (file == null) return false;
        try {
            // With isAppend false, the file is truncated and replaced by data in UTF-8.
            OutputStream out = new FileOutputStream(file, isAppend);
            try {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    //获取文件, isCreate时创建目录和文件, null on failure
    public File getFile(String dir, String fileName, boolean isCreate) {
        File file = new File(dir, fileName);
        if (isCreate && !file.exists()) {
            try {
                file.getParentFile().mkdirs();
                // createNewFile returns false when the file appeared after the exists check; the
                // method then returns null.
                if (!file.createNewFile()) return null;
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    //文件Uri, through the app's FileProvider from Android N on
    public Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /*---------------------------应用私有文件----------------------------*/
    public boolean deleteDataToFile(Context context, String fileName) {
        // Returns false when no such file exists in the app's private files directory.
        return context.deleteFile(fileName);
    }

    public String getAbsoluteFilePath(Context context, String fileName) {
        return context.getFileStreamPath(fileName).getAbsolutePath();
    }

    public boolean setDataToFile(Context context, String fileName, int mode, byte[] data) {
        try {
            // mode is passed straight to openFileOutput, for example Context.MODE_PRIVATE to
            // overwrite or Context.MODE_APPEND to add to the file.
            OutputStream out = context.openFileOutput(fileName, mode);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
