/*
 * Robolectric tests for the file, settings and logging helpers, all taken from the shared
 * HelperManager accessors, so any state those helpers keep is shared between tests. The file test
 * copies an asset, writes and appends text, writes raw bytes into app storage, then reads the text
 * file back through a content URI and the provider query. The settings test stores, reads, removes
 * and clears values, then checks package, version and screen facts of the test app. The log test
 * sets a global maximum level, so it affects later logging in the same process.
 */
package my.function_library.HelperClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import my.function_library.HelperClass.Model.LogUtils;

@RunWith(RobolectricTestRunner.class)
public class FilesSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void filesAreCopiedWrittenReadAndShared() throws Exception {
        FileHelper files = HelperManager.getFileHelper();
        // Both asset copies and the text file go into this one external folder, so the later URI
        // and backup lookups resolve against it.
        String dir = files.getSDExternalPath(FileHelper.EXTERNAL_FILES);
        assertTrue(files.copyFile(app.getAssets(), "libcom_drarilin_factory.so", dir, true));
        // A missing asset makes copyFile return false instead of throwing.
        assertFalse(files.copyFile(app.getAssets(), "missing.so", dir, true));
        File copied = new File(dir, "libcom_drarilin_factory.so");
        // The destination is a folder path with a trailing slash under dir; the lengths below
        // match only if the copy was written in full under the same name.
        assertTrue(files.copyFile(copied, dir + "/backup/", true));
        assertEquals(copied.length(), new File(dir + "/backup", copied.getName()).length());
        // The boolean chooses overwrite or append: false starts the file with "a", true adds "b",
        // so the file reads back as "ab".
        assertTrue(files.setData(dir, "log.txt", false, "a"));
        assertTrue(files.setData(dir, "log.txt", true, "b"));
        assertEquals("ab", new String(Files.readAllBytes(new File(dir, "log.txt").toPath()), StandardCharsets.UTF_8));
        // Two bytes are written under an app-storage name, and getAbsoluteFilePath must resolve
        // that name to the same file, whose length is then 2.
        assertTrue(files.setDataToFile(app, "photo.jpg", 0, new byte[]{1, 2}));
        assertEquals(2, new File(files.getAbsoluteFilePath(app, "photo.jpg")).length());
        assertTrue(files.deleteDataToFile(app, "photo.jpg"));

        // The content scheme shows the file is exposed through a provider rather than as a plain
        // file URI.
        Uri uri = files.getUriForFile(app, new File(dir, "log.txt"));
        assertEquals("content", uri.getScheme());
        Cursor cursor = HelperManager.getContentProviderHelper().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("log.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // The size is 2 because "ab" is two UTF-8 bytes.
        assertEquals(2, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();

        // Only the first 11 characters, the length of "Placeholder", are compared, so the rest of
        // the asset text may be anything.
        assertEquals("Placeholder", HelperManager.getAssetsHelper().getText("libcom_drarilin_customer.so").substring(0, 11));
        assertNotNull(HelperManager.getAssetsHelper().getFontByCache("regular.otf"));
    }

    @Test
    public void settingsAndAppInfo() {
        AppConfigHelper config = HelperManager.getAppConfigHelper();
        assertTrue(config.putData("token", "t1"));
        assertTrue(config.putData("roles", Collections.singleton("driver")));
        assertEquals("t1", config.getDataString("token", ""));
        // The cast selects the Set overload of getDataString; a bare null would make the call
        // ambiguous.
        assertEquals(Collections.singleton("driver"), config.getDataString("roles", (java.util.Set<String>) null));
        assertTrue(config.removeData("token"));
        assertEquals("none", config.getDataString("token", "none"));
        // clear removes the remaining "roles" entry, so the null default comes back.
        config.clear();
        assertNull(config.getDataString("roles", (java.util.Set<String>) null));

        assertEquals("com.mivovex.logistics", config.getAppPackageName());
        assertEquals("com.mivovex.logistics", config.getXmlPackageName());
        // The test app runs in its default process, whose name equals the package name.
        assertEquals(config.getAppPackageName(), config.getProcessName());
        assertEquals(64, config.getVersionCode());
        assertEquals("1.6.4", config.getVersionName());
        assertEquals(1, config.getMetaData("customerlibVersionCode"));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, config.getScreenWidth());
        // Height and density are only checked as positive, because their values depend on the
        // emulated display.
        assertTrue(config.getScreenHeight() > 0 && config.getScreenDesity() > 0);
        assertFalse(config.isBackground());
    }

    @Test
    public void logLevelsAndFileOutput() throws Exception {
        // With the maximum level at DEBUG, the info call is dropped and the debug call is logged,
        // so exactly one entry appears under tag "lib".
        LogUtils.setMaxLevel(LogUtils.DEBUG);
        // Clearing first keeps log entries from earlier code out of the count.
        ShadowLog.clear();
        LogUtils.i("lib", "hidden");
        LogUtils.d("lib", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("lib").size());
        assertEquals("shown", ShadowLog.getLogsForTag("lib").get(0).msg);
        assertTrue(LogUtils.printMessage("出车记录"));
        // printMessage writes into this LOG folder under the SD path, and the test reads the first
        // file listed there.
        File logDir = new File(HelperManager.getFileHelper().getSDPath("/com.mivovex.logistics/LOG/"));
        String written = new String(Files.readAllBytes(logDir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("出车记录"));
    }
}
