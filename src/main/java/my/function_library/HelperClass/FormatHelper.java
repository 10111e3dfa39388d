/*
 * Formats and parses dates, rounds numbers, colours parts of text, joins string arrays, writes
 * integers and decimals as Chinese numerals, turns second counts into clock text, and escapes or
 * URL-encodes strings. Every caller uses one lazily created instance. That instance holds a single
 * SimpleDateFormat, and every date method first calls applyPattern on it with its own pattern
 * before formatting or parsing. The formatter is therefore shared mutable state, and the pattern
 * of the most recent call stays on it. The other methods keep no state between calls.
 */
package my.function_library.HelperClass;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;

@SuppressLint("SimpleDateFormat")
public class FormatHelper {
    ///////////////////////////////////////////////////////////////////////////////////////////
    //Init
    ///////////////////////////////////////////////////////////////////////////////////////////
    private static FormatHelper mFormatHelper = null;
    /**
     * The formatter starts with a default pattern, but no method relies on it because each date
     * call applies its own pattern first.
     */
    private FormatHelper() {
        mSimpleDateFormat = new SimpleDateFormat();
    }
    /**
     * Creates the instance on the first call; every later call returns that same object and
     * therefore the same formatter.
     */
    public static FormatHelper getSington() {
        if (mFormatHelper == null) {
            mFormatHelper = new FormatHelper();
        }
        return mFormatHelper;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //Date
    ///////////////////////////////////////////////////////////////////////////////////////////
    private SimpleDateFormat mSimpleDateFormat;
    public String dateToString(Date date) {
        return dateToString(date, "yyyy-MM-dd");
    }
    /**
     * Returns "" for a null date. It also returns "" when applyPattern rejects the pattern with
     * IllegalArgumentException, which the broad catch absorbs.
     */
    public String dateToString(Date date, String format) {
        String result = "";
        if (date == null) {
            result = "";
        } else {
            try {
                mSimpleDateFormat.applyPattern(format);
                result = mSimpleDateFormat.format(date);
            } catch (Exception ex) {
                ex.printStackTrace();
                result = "";
            }
        }
        return result;
    }
    public Date stringToDate(String dateStr) {
        return stringToDate(dateStr, "yyyy-MM-dd");
    }
    /**
     * Accepts two input forms. Text containing "Date(" is read as epoch milliseconds taken from
     * between the first "(" and the first ")", so "/Date(1000)/" gives the instant 1000 ms after
     * the epoch. Any other text is parsed with the pattern. Empty input and a ParseException both
     * give null. Only ParseException is caught, so non-digits inside the parentheses
     * (NumberFormatException) or a bad pattern (IllegalArgumentException) propagate to the caller.
     */
    public Date stringToDate(String dateStr, String format) {
        Date date = null;
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                if (dateStr.contains("Date(")) {
                    long milliseconds = Long.parseLong(dateStr.substring(dateStr.indexOf("(") + 1, dateStr.indexOf(")")));
                    date = new Date(milliseconds);
                } else {
                    mSimpleDateFormat.applyPattern(format);
                    date = mSimpleDateFormat.parse(dateStr);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
    /**
     * Formats and re-parses the date with the same pattern, which keeps only the fields the
     * pattern prints. With "yyyy-MM-dd" the time of day drops to midnight in the default time
     * zone. Null input or a failed parse gives null.
     */
    public Date dateToDate(Date date, String format) {
        Date result = null;
        if (date != null) {
            try {
                result = stringToDate(dateToString(date, format), format);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Null maps to null. Otherwise the result is a Calendar in the default time zone and locale,
     * set to the same instant.
     */
    public Calendar dateToCalendar(Date date) {
        Calendar calendar = null;
        if (date == null) {
            calendar = null;
        } else {
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }
        return calendar;
    }
    public Date calendarToDate(Calendar calendar) {
        return calendar == null ? null : calendar.getTime();
    }
    /**
     * Adds whole days, and a negative plus subtracts them; Calendar carries overflow into the
     * month and year. A null date throws NullPointerException from setTime.
     */
    public Date datePlus(Date date, int plus) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, plus);
        return calendar.getTime();
    }
    /**
     * Adds months. When the target month is shorter, Calendar clamps the day, so day 31 plus one
     * month into a 30-day month lands on day 30.
     */
    public Date monthPlus(Date date, int plus) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, plus);
        return calendar.getTime();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //Math
    ///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 保留小数点
     * @param decimal 保留的位数，为小于0时则不限制
     */
    public double retainDecimal(double value, int decimal) {
        // Rounds by printing the value with that many digits and parsing the text back, so 3.14159
        // with decimal 2 gives 3.14 and decimal 0 gives 3.0.
        if (decimal >= 0) {
            // Locale.US keeps the point that parseDouble reads, whatever the device's locale.
            return Double.parseDouble(String.format(Locale.US, "%." + decimal + "f", value));
        }
        return value;
    }
    /**
     * 保留小数点
     * @param decimal 保留的位数，为小于0时则不限制
     */
    public String retainDecimalToString(double value, int decimal) {
        // A negative count returns Double's own text, so 1.5 gives "1.5". Otherwise the digits are
        // fixed, so 1.5 with 3 gives "1.500". This call uses the default locale, so the separator
        // can be a comma, unlike retainDecimal.
        if (decimal < 0) {
            return value + "";
        }
        return String.format("%." + decimal + "f", value);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //String
    ///////////////////////////////////////////////////////////////////////////////////////////
    public SpannableStringBuilder getChangeColorText(CharSequence text, int start, int end, int color) {
        SpannableStringBuilder resultBuilder = null;
        if (TextUtils.isEmpty(text)) {
            resultBuilder = null;
        } else {
            resultBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            start = start < 0 ? 0 : start;
            start = start >= text.length() ? text.length() - 1 : start;
            end = end < start ? start : end;
            resultBuilder.setSpan(colorSpan, start, end > text.length() ? text.length() : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultBuilder;
    }
    /**
     * Uses the same clamping as getChangeColorText but sets a background colour. This method is
     * static, so it needs no instance.
     */
    public static SpannableStringBuilder getChangeBackgroundColorText(String text, int start, int end, int color) {
        SpannableStringBuilder resultBuilder = null;
        if (TextUtils.isEmpty(text)) {
            resultBuilder = null;
        } else {
            resultBuilder = new SpannableStringBuilder(text);
            BackgroundColorSpan colorSpan = new BackgroundColorSpan(color);
            start = start < 0 ? 0 : start;
            start = start >= text.length() ? text.length() - 1 : start;
            end = end < start ? start : end;
            resultBuilder.setSpan(colorSpan, start, end > text.length() ? text.length() : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return resultBuilder;
    }
    /**
     * Null maps to null; otherwise the list is copied into a new String array.
     */
    public String[] toString(List<String> list) {
        return list == null ? null : list.toArray(new String[0]);
    }
    /**
     * Arrays.asList gives a fixed-size list backed by the array. Element writes show in the array,
     * and add or remove throws UnsupportedOperationException.
     */
    public List<String> toList(String[] array) {
        return array == null ? null : Arrays.asList(array);
    }
    /**
     * A null array gives null and an empty array gives "". A null or empty separator falls back to
     * ",", so {"a","b"} with "" gives "a,b". Null items are appended as "null".
     */
    public String toString(String[] list, String separator) {
        String result = null;
        if (list == null) {
            result = null;
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            boolean first = true;
            for (String item : list) {
                if (first) {
                    first = false;
                    stringBuffer.append(item);
                } else {
                    if (TextUtils.isEmpty(separator)) {
                        stringBuffer.append(",");
                    } else {
                        stringBuffer.append(separator);
                    }
                    stringBuffer.append(item);
                }
            }
            result = stringBuffer.toString();
        }
        return result;
    }
    /**
     * Sorts the list in place with a stable sort; a null list is ignored.
     */
    public <T> void sort(List<T> list, Comparator<T> comparator) {
        if (list != null) {
            Collections.sort(list, comparator);
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //汉字大小写
    ///////////////////////////////////////////////////////////////////////////////////////////
    private String[] units = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    /**
     * 数字对应的中文
     */
    private char[] numArray = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };
    /**
     * 把整数转换为大写
     */
    public String toArabicInteger(int num) {
        // Reads the decimal digits from left to right. Each non-zero digit takes 十, 百 or 千 for its
        // place in a group of four, each group with a non-zero digit ends with 万 or 亿, a run of
        // zeros before a non-zero digit becomes one "零" and trailing zeros are dropped. So 10
        // gives "一十", 105 "一百零五" and 123456 "一十二万三千四百五十六". A negative number's "-"
        // fails Integer.valueOf with NumberFormatException.
        if (num == 0) return String.valueOf(numArray[0]);
        // An int has at most ten digits, so place stays at most 9 and within the units table.
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        // Marks a pending zero that is written only when a non-zero digit follows. It is set only
        // once output exists, so no leading "零" appears.
        boolean isZero = false;
        // Records whether the current four-digit group wrote a digit, so an all-zero group gets no
        // 万 or 亿. For example, 100000001 gives "一亿零一" with no 万.
        boolean groupHasDigit = false;
        for (int i = 0; i < len; i++) {
            //值
            int n = Integer.valueOf(val[i] + "");
            //位
            int place = (len - 1) - i;
            if (0 == n) {
                isZero = sb.length() > 0;
            } else {
                if (isZero) sb.append(numArray[0]);
                isZero = false;
                groupHasDigit = true;
                sb.append(numArray[n]);
                // place % 4 picks the unit inside the group; units[0] is empty, so a ones digit
                // gets no unit.
                sb.append(units[place % 4]);
            }
            if (place % 4 == 0 && place > 0) {
                // units[4] is 万 and units[8] is 亿.
                if (groupHasDigit) sb.append(units[place]);
                groupHasDigit = false;
            }
        }
        return sb.toString();
    }
    /**
     * 把小数转换为大写，整数部分和小数部分分别转换
     */
    public String toArabicDecimal(double decimal) {
        // Splits Double.toString output at the point, so the value must print in plain form.
        // Exponent text such as "1.0E7" puts "E" into the fraction, and Integer.valueOf then
        // throws NumberFormatException, as it also does for an integer part outside the int range.
        // For example, 12.5 gives "一十二.五", 0.5 gives "零.五" and 3.0 gives "三.零".
        String decimals = String.valueOf(decimal);
        int decIndex = decimals.indexOf(".");
        int integ = Integer.valueOf(decimals.substring(0, decIndex));
        String decText = decimals.substring(decIndex + 1);
        // More than ten fraction digits, or any value over Integer.MAX_VALUE, fails with
        // NumberFormatException.
        int dec = Integer.valueOf(decText);
        // The int drops the fraction's leading zeros, which are read as "零": 3.05 gives "三.零五".
        String leadingZeros = decText.substring(0, decText.length() - String.valueOf(dec).length());
        String result = toArabicInteger(integ) + "." + leadingZeros.replace('0', numArray[0]) + toArabicFractionalPart(dec);
        return result;
    }
    /**
     * 把小数点后面的部分转换为大写
     */
    public String toArabicFractionalPart(int decimal) {
        // Maps each digit straight to its numeral with no place units, so 305 gives "三零五".
        // toArabicDecimal adds back any leading zeros that the int dropped.
        char[] val = String.valueOf(decimal).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (int i = 0; i < len; i++) {
            //位
            String m = val[i] + "";
            //值
            n = Integer.valueOf(m);
            sb.append(numArray[n]);
        }
        return sb.toString();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //Time
    ///////////////////////////////////////////////////////////////////////////////////////////
    public final int TIME_TYPE_NORMAL = 1;
    /**
     * Any timeType other than TIME_TYPE_CHINESE falls through to the colon form.
     */
    public final int TIME_TYPE_CHINESE = 2;
    public String getTimeText(int seconds) {
        return getTimeText(seconds, TIME_TYPE_NORMAL);
    }
    /**
     * Zero or a negative count gives all zeros. For example, 3725 gives minuteTemp 62, so hour 1
     * and minute 2, and second is 3725-3600-120=5, giving "01:02:05" or "01时02分05秒". Two-digit
     * padding is only a minimum, so 360000 gives "100:00:00".
     */
    public String getTimeText(final int seconds, final int timeType) {
        String result = "";
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (seconds <= 0) {
            result = (timeType == TIME_TYPE_CHINESE ? "00时00分00秒" : "00:00:00");
        } else {
            int minuteTemp = seconds / 60;
            // Under an hour there is no hour part. The other branch computes the seconds by
            // subtraction, which equals seconds % 60.
            if (minuteTemp < 60) {
                minute = minuteTemp;
                second = seconds % 60;
            } else {
                hour = minuteTemp / 60;
                minute = minuteTemp % 60;
                second = seconds - hour * 3600 - minute * 60;
            }
            if (timeType == TIME_TYPE_CHINESE) {
                result = getLeftZeroText(hour, 2) + "时" + getLeftZeroText(minute, 2) + "分" + getLeftZeroText(second, 2) + "秒";
            } else {
                result = getLeftZeroText(hour, 2) + ":" + getLeftZeroText(minute, 2) + ":" + getLeftZeroText(second, 2);
            }
        }
        return result;
    }
    /**
     * Pads with zeros to at least format characters and never truncates: 7 with 2 gives "07", and
     * 123 with 2 stays "123".
     */
    public String getLeftZeroText(final int number, final int format) {
        return String.format("%0" + format + "d", number);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //String
    ///////////////////////////////////////////////////////////////////////////////////////////
    public String escapeJava(String str) {
        return str == null ? null : StringEscapeUtils.escapeJava(str);
    }
    /**
     * Null returns null and an encoding failure returns "". This is form encoding in UTF-8, so "a
     * b/c" becomes "a+b%2Fc".
     */
    public String encodeUrl(String url) {
        String strResult = "";
        try {
            strResult = url == null ? null : URLEncoder.encode(url,"utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            strResult = "";
        }
        return strResult;
    }
}
