/*
 * String, text-display and clipboard utilities reached through one lazily created shared instance
 * that holds no state. Each method stands alone. replace and substring clamp out-of-range indexes
 * instead of throwing, and the three validators return false for empty input.
 */
package my.function_library.HelperClass;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Random;

public class StringHelper {
    private static StringHelper mStringHelper;

    private StringHelper() {
    }

    public static StringHelper getSington() {
        if (mStringHelper == null) {
            mStringHelper = new StringHelper();
        }
        return mStringHelper;
    }

    /**
     * 获以“，”号分隔的字符串，是否包含某一item
     */
    public boolean contains(String items, String item) {
        boolean result = false;
        if (!TextUtils.isEmpty(items)) {
            // Items are compared exactly with no trimming: "a, b" splits into "a" and " b", so
            // contains("a, b", "b") is false, and a null item never matches.
            String[] itemArray = items.split(",");
            for (String s : itemArray) {
                if (s.equals(item)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 替换字符串
     */
    public String replace(String str, int m, int n, String rpl) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // m and n are clamped into 0..length with n never below m, so bad indexes never throw; for
        // "abcdef" with m=2, n=4 and rpl "X" the result is "abXef", and n below m turns the call
        // into an insertion at m.
        if (m < 0) {
            m = 0;
        }
        if (m > str.length()) {
            m = str.length();
        }
        if (n < m) {
            n = m;
        }
        if (n > str.length()) {
            n = str.length();
        }
        return str.substring(0, m) + rpl + str.substring(n);
    }

    /**
     * 改变指定字符的颜色
     * 
     * @param color
     *            (颜色得自己设定)
     */
    public CharSequence getChangeColorText(CharSequence content, int m, int n, int color) {
        // Only the upper end is clamped: for "hello" with m=1 and n=10, n becomes 5 and "ello" is
        // colored; m at or past the length, or m above n after clamping, returns content
        // unchanged.
        if (TextUtils.isEmpty(content) || m >= content.length()) {
            return content;
        }
        if (n > content.length()) {
            n = content.length();
        }
        if (m > n) {
            return content;
        }
        // The text is copied into a SpannableStringBuilder, so the caller's content is not
        // changed; SPAN_EXCLUSIVE_EXCLUSIVE leaves text later inserted at either edge uncolored.
        CharSequence ss = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ((Spannable) ss).setSpan(span, m, n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 获取指定索引开始的字符串
     */
    public String substring(String str, int m) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (m < 0) {
            m = 0;
        }
        // Same clamping as replace, so an index past the end gives the empty string.
        if (m > str.length()) {
            m = str.length();
        }
        return str.substring(m);
    }

    /**
     * 获取该文本宽高
     */
    public Rect getTextHeightAndWidth(Paint mPaint, String content) {
        if (mPaint == null || TextUtils.isEmpty(content)) {
            return null;
        }
        Rect mRect = new Rect();
        // Bounds are measured from the baseline, so top is usually negative; width() and height()
        // give the size.
        mPaint.getTextBounds(content, 0, content.length(), mRect);
        return mRect;
    }

    /**
     * 校验mac地址
     */
    public boolean isMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        boolean result = false;
        // Six colon-separated pairs of letters or digits, so letters beyond A–F are accepted as
        // well.
        String regex = "([A-Za-z0-9]{2}:){5}[A-Za-z0-9]{2}";
        result = mac.matches(regex);
        return result;
    }

    /**
     * 检测手机号码是否合法
     */
    public boolean isPhone(String telNumber) {
        boolean result = false;
        if (TextUtils.isEmpty(telNumber)) {
            return result;
        }
        // Because the 1[0-9][0-9] alternative covers every three-digit start beginning with 1, any
        // string of 11 digits starting with 1 matches.
        String REGEX_MOBILE = "^((17[0-9])|(1[0-9][0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        result = telNumber.matches(REGEX_MOBILE);
        return result;
    }

    /*
     * 检查邮箱地址是否合法
     */
    public boolean isEmail(String strEmail) {
        // The local part and the domain each need at least two characters that start and end with
        // a letter or digit, and the domain must be followed by a dot and at least two more
        // characters that start and end with letters.
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        return TextUtils.isEmpty(strEmail) ? false : strEmail.matches(strPattern);
    }

    /**
     * 生成纯数字序列:当前时间加六位随机数
     */
    public String getOrderNo() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
        String time = df.format(System.currentTimeMillis()); // 当前系统时间戳
        Random mRandom = new Random();
        // nextInt(899999) gives 0..899998, so orderNo falls in 100000..999998 and always has six
        // digits; with the 14-digit time the result is 20 digits.
        int i = mRandom.nextInt(899999);
        int orderNo = 100000 + i;
        return time + orderNo;
    }

    /**
     * 复制指定文本到粘贴板
     */
    public boolean copy(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        // The label "text" only describes the clip; the content is the plain text itself.
        ClipData myClip = ClipData.newPlainText("text", text);
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        myClipboard.setPrimaryClip(myClip);
        return true;
    }

    /**
     * 返回粘贴板中文本
     */
    public CharSequence getCopyText(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence text = "";
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText turns a first item that holds something other than text, such as a URI
            // or an intent, into text; an empty clipboard leaves the empty string.
            text = clip.getItemAt(0).coerceToText(context);
        }
        return text;

    }

}
