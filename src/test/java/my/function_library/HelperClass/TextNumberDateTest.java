/*
 * Checks the text, number and date helpers from HelperManager against fixed inputs: date
 * formatting and parsing, decimal rounding also under a German default locale, colour spans, Java
 * escaping and URL encoding, Chinese numerals, week and month bounds, BigDecimal arithmetic,
 * string checks, clipboard, density conversion and MD5.
 */
package my.function_library.HelperClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextNumberDateTest {
    private final FormatHelper format = HelperManager.getFormatHelper();

    @Test
    public void formatsDatesDecimalsSpansAndEscapes() {
        Date date = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 9, 5, 30).getTime();
        assertEquals("2026-12-17 09:05:30", format.dateToString(date, "yyyy-MM-dd HH:mm:ss"));
        assertEquals(date, format.stringToDate("2026-12-17 09:05:30", "yyyy-MM-dd HH:mm:ss"));
        // The "/Date(n)/" form is read as n milliseconds since the epoch; text that matches no
        // form gives null.
        assertEquals(new Date(1500000000000L), format.stringToDate("/Date(1500000000000)/"));
        assertEquals(null, format.stringToDate("not a date"));
        assertEquals("1.500", format.retainDecimalToString(1.5, 3));
        assertEquals(3.14, format.retainDecimal(3.14159, 2), 0);
        java.util.Locale locale = java.util.Locale.getDefault();
        // German uses a comma as decimal separator; rounding must give 3.14 under it as well, and
        // the finally block restores the old default so later tests are unaffected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            assertEquals(3.14, format.retainDecimal(3.14159, 2), 0);
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // The indices 5 and 10 lie past the three-character text, yet one red span is still found
        // over 0 to 3.
        ForegroundColorSpan span = format.getChangeColorText("abc", 5, 10, Color.RED).getSpans(0, 3, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, span.getForegroundColor());
        assertEquals("a\\\"b\\n", format.escapeJava("a\"b\n"));
        assertEquals("a+b%26c", format.encodeUrl("a b&c"));
    }

    @Test
    public void writesNumbersInChineseNumerals() {
        assertEquals("零", format.toArabicInteger(0));
        // Ten is written with a leading 一 (一十), not a bare 十.
        assertEquals("一十", format.toArabicInteger(10));
        assertEquals("一百", format.toArabicInteger(100));
        assertEquals("一百零五", format.toArabicInteger(105));
        assertEquals("一千零五", format.toArabicInteger(1005));
        assertEquals("一十二万三千四百五十六", format.toArabicInteger(123456));
        // A run of zeros inside the number becomes a single 零: 100005 gives 一十万零五.
        assertEquals("一十万零五", format.toArabicInteger(100005));
        assertEquals("二亿零一", format.toArabicInteger(200000001));
        // Digits after the point are spelled one by one, and 3.0 keeps its 零.
        assertEquals("三.零五", format.toArabicDecimal(3.05));
        assertEquals("三.二五", format.toArabicDecimal(3.25));
        assertEquals("三.零", format.toArabicDecimal(3.0));
    }

    private static String day(Calendar calendar) {
        // %tF gives yyyy-MM-dd; Locale.ROOT keeps the digits independent of the default locale.
        return String.format(Locale.ROOT, "%tF", calendar);
    }

    @Test
    public void weekAndMonthBoundsOnEveryWeekday() {
        DateHelper dates = HelperManager.getDateHelper();
        // Weeks run Monday to Sunday, so every day from the 14th to the 20th maps to the 14th and
        // the 20th.
        for (int d = 14; d <= 20; d++) { // Monday 14 to Sunday 20 December 2026
            assertEquals("2026-12-14", day(dates.setWeekFirst(new GregorianCalendar(2026, Calendar.DECEMBER, d))));
            assertEquals("2026-12-20", day(dates.setWeekLast(new GregorianCalendar(2026, Calendar.DECEMBER, d))));
        }
        assertEquals("2026-02-01", day(dates.setMonthFirst(new GregorianCalendar(2026, Calendar.FEBRUARY, 15))));
        // 2028 is a leap year, so February ends on the 29th.
        assertEquals("2028-02-29", day(dates.setMonthLast(new GregorianCalendar(2028, Calendar.FEBRUARY, 1))));
        assertEquals("日", dates.getWeekString(new GregorianCalendar(2026, Calendar.DECEMBER, 20).getTime()));
        Date start = new GregorianCalendar(2026, Calendar.JANUARY, 31).getTime();
        // January 31 plus one month is clamped to February 28, as 2026 is not a leap year.
        assertEquals(new GregorianCalendar(2026, Calendar.FEBRUARY, 28).getTime(), dates.addMonth(start, 1));
        assertEquals(new GregorianCalendar(2026, Calendar.FEBRUARY, 2).getTime(), dates.addDay(start, 2));
        assertEquals(new GregorianCalendar(2025, Calendar.JANUARY, 31, 23, 0).getTime(), dates.addHour(dates.addYear(start, -1), 23));
    }

    @Test
    public void decimalArithmeticIsExactAndRoundsHalfUp() {
        BigDecimalHelper decimals = HelperManager.getBigDecimalHelper();
        assertEquals(0.3, decimals.add(0.1, 0.2), 0);
        // 2.675 has no exact double, and its stored value lies just below it; the expected 2.68
        // requires rounding half up from the decimal form, such as BigDecimal.valueOf gives.
        assertEquals(2.68, decimals.scale(2.675, 2), 0);
        assertEquals(3.33, decimals.div(10, 3), 0);
        // BigDecimal equality compares scale too, so the result must be exactly 1.50 with two
        // places.
        assertEquals(new BigDecimal("1.50"), decimals.scale(new BigDecimal("1.495"), 2));
        assertTrue(decimals.isDecimal(new BigDecimal("3.5")));
        // 3.00 has only zero fractional digits, so it does not count as a decimal.
        assertFalse(decimals.isDecimal(new BigDecimal("3.00")));
        assertEquals(3, decimals.getDecimalLength("12.345"));
        assertEquals("12.5", decimals.stripTrailingZeros(new BigDecimal("12.500")));
    }

    @Test
    public void textChecksConversionsClipboardAndHashes() {
        StringHelper strings = HelperManager.getStringHelper();
        assertTrue(strings.isPhone("13800000001"));
        assertFalse(strings.isPhone("1380000"));
        assertTrue(strings.isEmail("a.b@example.com"));
        // a@b has no dot after the @ and is rejected.
        assertFalse(strings.isEmail("a@b"));
        assertTrue(strings.isMac("00:1A:2b:3C:4d:5E"));
        assertFalse(strings.isMac("00-1A-2B-3C-4D-5E"));
        assertTrue(strings.copy(RuntimeEnvironment.getApplication(), "单号123"));
        assertEquals("单号123", strings.getCopyText(RuntimeEnvironment.getApplication()).toString());
        DensityUtil density = HelperManager.getDensityUtil();
        float scale = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // parsePx multiplies dp by the display density and rounds; parseDp on that result returns
        // the original 10.
        assertEquals(Math.round(10 * scale), density.parsePx(10));
        assertEquals(10, density.parseDp(density.parsePx(10)));
        // Lowercase hex MD5 of the UTF-8 text "123456".
        assertEquals("e10adc3949ba59abbe56e057f20f883e", HelperManager.getMD5Helper().getMD5("123456"));
    }
}
