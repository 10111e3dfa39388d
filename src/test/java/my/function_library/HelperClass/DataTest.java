/*
 * Tests the data helpers. EntityHelper converts JSON to entities and back, searches lists, builds
 * maps, and reads and writes fields by name. BaseEntityManager does SQLite CRUD and transactions
 * through a small subclass that supplies the table name, the key and an open helper. The XML,
 * file, cache and JSON helpers are also covered. Only Waybill fields marked with
 * @MyAnno(isSqlColumn = true) become columns, and the manager converts dates, booleans and chars
 * to and from the TEXT columns the table declares.
 */
package my.function_library.HelperClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.TypeReference;

import org.dom4j.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import my.function_library.HelperClass.Model.BaseEntity;
import my.function_library.HelperClass.Model.BaseEntityManager;
import my.function_library.HelperClass.Model.MyAnno;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * The marked fields cover String, int, Date, boolean and char conversions. note has no
     * annotation, so it is not stored in the table.
     */
    public static class Waybill extends BaseEntity<Waybill> {
        @MyAnno(isSqlColumn = true)
        public String id;
        @MyAnno(isSqlColumn = true)
        public int pieces;
        @MyAnno(isSqlColumn = true)
        public Date signedAt;
        @MyAnno(isSqlColumn = true)
        public boolean urgent;
        @MyAnno(isSqlColumn = true)
        public char grade;
        public String note;
    }

    static class WaybillManager extends BaseEntityManager<Waybill> {
        /**
         * The database file is waybills.db at version 1. signedAt, urgent and grade are declared
         * TEXT, so the manager must write and read them as text; onUpgrade is empty because the
         * only version is 1.
         */
        private final SQLiteOpenHelper mHelper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "waybills.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE waybill (id TEXT PRIMARY KEY, pieces INTEGER, signedAt TEXT, urgent TEXT, grade TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };

        @Override
        public String getTableName() {
            return "waybill";
        }

        @Override
        public String getPrimaryKeyName() {
            return "id";
        }

        @Override
        public SQLiteOpenHelper getSQLiteOpenHelper() {
            return mHelper;
        }
    }

    /**
     * grade and note keep their defaults unless the caller sets them.
     */
    private static Waybill waybill(String id, int pieces, Date signedAt, boolean urgent) {
        Waybill waybill = new Waybill();
        waybill.id = id;
        waybill.pieces = pieces;
        waybill.signedAt = signedAt;
        waybill.urgent = urgent;
        return waybill;
    }

    @Test
    public void entitiesGoToJsonMapsAndBackAndAreSearched() {
        EntityHelper entities = HelperManager.getEntityHelper();
        // The TypeReference keeps the element type so fastjson builds Waybill objects. The first
        // item has no "urgent" key, so it stays false.
        List<Waybill> list = entities.toListEntity("[{\"id\":\"W1\",\"pieces\":2},{\"id\":\"W2\",\"pieces\":5,\"urgent\":true}]",
                new TypeReference<List<Waybill>>() {
                });
        // indexOf matches a field by name and value and returns -1 when nothing matches.
        assertEquals(1, entities.indexOf(list, "id", "W2"));
        assertEquals(-1, entities.indexOf(list, "id", "W9"));
        assertEquals(1, entities.where(list, item -> item.urgent).size());
        Waybill copy = entities.toEntity(entities.toString(list.get(1)), Waybill.class);
        assertEquals(5, copy.pieces);
        Map<String, String> map = entities.toMap(copy);
        // toMap keys are upper-cased field names ("ID"), while getString takes the field name as
        // declared.
        assertEquals("W2", map.get("ID"));
        // getString turns the int 5 into "5".
        assertEquals("5", copy.getString("pieces"));
        // hasColumn is true for note even though note is not a SQL column, and isNull reports that
        // it is unset.
        assertTrue(copy.hasColumn("note") && copy.isNull("note"));
        // The clone is independent: setting note on it leaves the original's note null.
        Waybill clone = copy.clone();
        clone.setString("note", "易碎");
        assertEquals("易碎", clone.note);
        assertNull(copy.note);
    }

    @Test
    public void entityManagerStoresDatesWithTimeAndBooleans() {
        WaybillManager manager = new WaybillManager();
        // A time just after midnight, with seconds, checks that the stored date keeps its full
        // time and not just the day. The two Dates must be exactly equal after the round trip.
        Date midnightHalfPast = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 0, 30, 15).getTime();
        Date afternoon = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 14, 5, 0).getTime();
        Waybill graded = waybill("W1", 3, midnightHalfPast, true);
        graded.grade = 'A';
        assertTrue(manager.insert(Arrays.asList(graded, waybill("W2", 1, afternoon, false))) > 0);
        Waybill first = manager.load("W1", Waybill.class);
        assertEquals(midnightHalfPast, first.signedAt);
        assertTrue(first.urgent);
        assertEquals('A', first.grade);
        assertFalse(manager.load("W2", Waybill.class).urgent);
        first.pieces = 4;
        // update writes the row by primary key and returns the number of rows changed.
        assertEquals(1, manager.update(first));
        assertEquals(4, manager.load("W1", Waybill.class).pieces);
        // Only W1, which now has 4 pieces, passes "pieces>?" with argument "2".
        assertEquals(1, manager.queryList(Waybill.class, "pieces>?", new String[]{"2"}).size());
        assertEquals(1, manager.delete("W2"));
        assertEquals(1, manager.queryList(Waybill.class).size());
        // A batch inside the caller's own transaction leaves its database open for the commit.
        SQLiteDatabase database = manager.beginTransaction();
        // The insert overload that takes a database returns its row count. After the commit both
        // W1 and W3 are in the table.
        assertEquals(1, manager.insert(database, Arrays.asList(waybill("W3", 2, afternoon, false))));
        manager.setTransactionSuccessful(database);
        manager.endTransaction(database);
        assertEquals(2, manager.queryList(Waybill.class).size());
        // existsTable checks the given database for a table by name.
        assertTrue(SqliteHelper.getSington().existsTable(manager.getReadableDatabase(), "waybill"));
    }

    @Test
    public void xmlCacheAndJson() throws Exception {
        XmlHelper xml = HelperManager.getXmlHelper();
        // The document is written to text and parsed back, and its attribute survives the round
        // trip.
        Document doc = xml.createDocument("orders");
        doc.getRootElement().addElement("order").addAttribute("id", "7");
        Document parsed = xml.parseText(xml.ConvertToString(doc));
        assertEquals("7", parsed.getRootElement().element("order").attributeValue("id"));
        java.io.File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The file is written into the app's files directory, and getDocument parses it from the
        // same path and name.
        HelperManager.getFileHelper().setData(dir.getPath(), "orders.xml", false, xml.ConvertToString(doc));
        assertEquals("orders", xml.getDocument(dir.getPath(), "orders.xml").getRootElement().getName());

        CacheHelper cache = HelperManager.getCacheHelper();
        // After clear, get returns null for a key that was pushed earlier.
        cache.push("user", "zhangsan");
        assertEquals("zhangsan", cache.get("user"));
        cache.clear();
        assertNull(cache.get("user"));

        // parseJsonObject returns an object for JSON object text. It returns null rather than
        // throwing for an array or for text that is not JSON.
        assertEquals(1, HelperManager.getJsonHelper().parseJsonObject("{\"code\":1}").getIntValue("code"));
        assertNull(HelperManager.getJsonHelper().parseJsonObject("[1,2]"));
        assertNull(HelperManager.getJsonHelper().parseJsonObject("<html>"));
    }
}
