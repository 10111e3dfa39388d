/*
 * Provides decimal arithmetic, rounding and money formatting built on BigDecimal. Each operation
 * comes as double, String and BigDecimal overloads. Doubles are turned into BigDecimal through
 * their short decimal text, and Strings are parsed with empty text treated as 0.00. All paths end
 * in a scale method that rounds half up, to two places by default. The formatting methods round to
 * two places and render plain, patterned or size-styled text.
 */
package my.function_library.HelperClass;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BigDecimalHelper {

    private static BigDecimalHelper mBigDecimalHelper;

    private BigDecimalHelper() {

    }

    public static BigDecimalHelper getSington() {
        if (mBigDecimalHelper == null) {
            mBigDecimalHelper = new BigDecimalHelper();
        }
        return mBigDecimalHelper;
    }

    //提供精确的加法运算，double值(加法)
    public double add(double v1, double v2) {
        return add(v1, v2, 2);
    }

    //提供精确的加法运算，double值(加法)
    public double add(double v1, double v2, int scale) {
        // Double.toString gives the shortest decimal text, so 0.1 + 0.2 becomes exactly 0.3 rather
        // than 0.30000000000000004; rounded to scale 2, it returns 0.3.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = b1.add(b2);
        return scale(b3, scale).doubleValue();
    }

    //提供精确的加法运算，字符串(加法)
    public BigDecimal add(String v1, String v2) {
        boolean isNull1 = TextUtils.isEmpty(v1);
        boolean isNull2 = TextUtils.isEmpty(v2);
        // Empty or null text counts as 0.00; non-numeric text makes the BigDecimal constructor
        // throw NumberFormatException.
        BigDecimal P = isNull1 ? new BigDecimal("0.00") : new BigDecimal(v1);
        BigDecimal S = isNull2 ? new BigDecimal("0.00") : new BigDecimal(v2);
        return add(P, S);
    }

    //提供精确的加法运算，BigDecimal值(加法)
    public BigDecimal add(BigDecimal v1, BigDecimal v2) {
        return add(v1, v2, 2);
    }

    //提供精确的加法运算，BigDecimal值(加法)
    public BigDecimal add(BigDecimal v1, BigDecimal v2, int scale) {
        BigDecimal b3 = null;
        boolean isNull1 = v1 == null;
        boolean isNull2 = v2 == null;
        // Either operand being null makes the result null instead of throwing.
        if (!isNull1 && !isNull2) {
            b3 = v1.add(v2);
            b3 = scale(b3, scale);
        }
        return b3;
    }


    //提供精确的减法运算。double值(减法)
    public double sub(double v1, double v2) {
        return sub(v1, v2, 2);
    }

    //提供精确的减法运算。double值(减法)
    public double sub(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = b1.subtract(b2);
        return scale(b3, scale).doubleValue();
    }

    //提供精确的减法运算。字符串(减法)
    public BigDecimal sub(String v1, String v2) {
        boolean isNull1 = TextUtils.isEmpty(v1);
        boolean isNull2 = TextUtils.isEmpty(v2);
        BigDecimal P = isNull1 ? new BigDecimal("0.00") : new BigDecimal(v1);
        BigDecimal S = isNull2 ? new BigDecimal("0.00") : new BigDecimal(v2);
        return sub(P, S);
    }

    //提供精确的减法运算。BigDecimal值(减法)
    public BigDecimal sub(BigDecimal v1, BigDecimal v2) {
        return sub(v1, v2, 2);
    }

    //提供精确的减法运算。BigDecimal值(减法)
    public BigDecimal sub(BigDecimal v1, BigDecimal v2, int scale) {
        BigDecimal b3 = null;
        boolean isNull1 = v1 == null;
        boolean isNull2 = v2 == null;
        if (!isNull1 && !isNull2) {
            b3 = v1.subtract(v2);
            b3 = scale(b3, scale);
        }
        return b3;
    }

    //提供精确的乘法运算。double值（乘法）
    public double mul(double v1, double v2) {
        return mul(v1, v2, 2);
    }

    //提供精确的乘法运算。double值（乘法）
    public double mul(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A product keeps the sum of both scales, e.g. 1.25 × 0.5 = 0.625, before it is rounded to
        // 0.63.
        BigDecimal b3 = b1.multiply(b2);
        return scale(b3, scale).doubleValue();
    }

    //提供精确的乘法运算。字符串（乘法）
    public BigDecimal mul(String v1, String v2) {
        boolean isNull1 = TextUtils.isEmpty(v1);
        boolean isNull2 = TextUtils.isEmpty(v2);
        BigDecimal P = isNull1 ? new BigDecimal("0.00") : new BigDecimal(v1);
        BigDecimal S = isNull2 ? new BigDecimal("0.00") : new BigDecimal(v2);
        return mul(P, S);
    }

    //提供精确的乘法运算。BigDecimal值（乘法）
    public BigDecimal mul(BigDecimal v1, BigDecimal v2) {
        return mul(v1, v2, 2);
    }

    //提供精确的乘法运算。BigDecimal值（乘法）
    public BigDecimal mul(BigDecimal v1, BigDecimal v2, int scale) {
        BigDecimal b3 = null;
        boolean isNull1 = v1 == null;
        boolean isNull2 = v2 == null;
        if (!isNull1 && !isNull2) {
            b3 = v1.multiply(v2);
            b3 = scale(b3, scale);
        }
        return b3;
    }

    //提供精确的除法运算（Double值，默认精度）
    public double div(double v1, double v2) {
        return div(v1, v2, 2);
    }

    //提供精确的除法运算（Double值，指定精度）
    public double div(double v1, double v2, int scale) {
        double divide = 0d;
        // A zero divisor returns 0 instead of throwing ArithmeticException.
        if (v2 != 0) {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // Divides straight to the requested scale, e.g. 1/3 gives 0.33 and 2/3 gives 0.67; the
            // scale call after it leaves the value unchanged.
            BigDecimal b3 = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
            divide = scale(b3, scale).doubleValue();
        }
        return divide;
    }

    //提供精确的除法运算（字符串，默认精度）
    public BigDecimal div(String v1, String v2) {
        boolean isNull1 = TextUtils.isEmpty(v1);
        boolean isNull2 = TextUtils.isEmpty(v2);
        BigDecimal P = isNull1 ? new BigDecimal("0.00") : new BigDecimal(v1);
        BigDecimal S = isNull2 ? new BigDecimal("0.00") : new BigDecimal(v2);
        return div(P, S);
    }

    //提供精确的除法运算（BigDecimal值，默认精度）
    public BigDecimal div(BigDecimal v1, BigDecimal v2) {
        return div(v1, v2, 2);
    }

    //提供精确的除法运算（BigDecimal值，指定精度）
    public BigDecimal div(BigDecimal v1, BigDecimal v2, int scale) {
        BigDecimal b3 = null;
        boolean isNull1 = v1 == null;
        boolean isNull2 = v2 == null;
        if (!isNull1 && !isNull2) {
            // Zero is tested through doubleValue, so both 0 and 0.00 take the else branch.
            if (v2.doubleValue() != 0) {
                b3 = v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP);
                b3 = scale(b3, scale);
            } else {
                // This zero has scale 1 and prints as 0.0, whatever scale was requested.
                b3 = BigDecimal.valueOf(0d);
            }
        }
        return b3;
    }


    //提供（相对）精确的小数位四舍五入处理。double值
    public double scale(double v, int scale) {
        double r = v;
        // A negative scale returns the input unchanged.
        if (scale >= 0) {
            // The short decimal form, as in add, so 2.675 rounds to 2.68.
            BigDecimal b = new BigDecimal(Double.toString(v));
            BigDecimal b1 = b.setScale(scale, BigDecimal.ROUND_HALF_UP);
            r = b1.doubleValue();
        }
        return r;
    }

    //提供（相对）精确的小数位四舍五入处理。BigDecimal值
    public BigDecimal scale(BigDecimal v, int scale) {
        BigDecimal r = v;
        // Null input or a negative scale returns v as given.
        if (scale >= 0 && v != null) {
            r = v.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        return r;
    }

    //判断当前BigDecimal是否含有小数
    public boolean isDecimal(BigDecimal v) {
        boolean decimal = false;
        if (v != null) {
            // intValue drops the fraction and compareTo ignores scale, so 5.00 gives false and 5.5
            // gives true; a magnitude beyond the int range changes intValue and also gives true.
            BigDecimal b = new BigDecimal(v.intValue());
            decimal = (b.compareTo(v) != 0);
        }
        return decimal;
    }

    //获取当前String中小数位数
    public int getDecimalLength(String v) {
        int len = 0;
        if (!TextUtils.isEmpty(v)) {
            int index = v.lastIndexOf(".");
            if (index != -1) {
                // For "12.345" the dot is at index 2 and the length is 6, so 6 - 1 - 2 = 3; no dot
                // gives 0, and a trailing dot gives 0.
                len = v.length() - 1 - index;
            }
        }
        return len;
    }

    //去掉末尾的零（*.000-->*）
    public String stripTrailingZeros(BigDecimal v) {
        String str = "";
        if (v == null) {
            str = "";
        } else if (v.doubleValue() == 0) {
            str = "0";
        } else {
            // toPlainString turns 1.500 into "1.5" and avoids exponent form, so 100 stays "100"
            // rather than "1E+2".
            str = v.stripTrailingZeros().toPlainString();
        }
        return str;
    }

    //得到默认的格式化金额（最少两位小数位）
    public String getAmountFormat(BigDecimal v) {
        return getDecimalFormat(v, "0.00");
    }

    //得到富文本的格式化金额（有小数部分，且小数部分指定大小，用以区分)
    public SpannableStringBuilder getAmountFormat(BigDecimal v, int rmbSize, int beforeSize, int afterSize) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (v == null) {
            return ssb;
        }
        // The text starts with the integer digits, so an index in money plus 1 is the same
        // position in the builder after the currency sign.
        String money = getDecimalFormat(v, "0.00");
        ssb = new SpannableStringBuilder();
        ssb.append("¥");
        ssb.append(money);
        // For 12.50 the builder holds "¥12.50": positions 0 to 1 are the sign, 1 to 3 the integer
        // digits "12", and 3 to 6 the dot and decimals, each sized through parsePx.
        ssb.setSpan(new AbsoluteSizeSpan(HelperManager.getDensityUtil().parsePx(rmbSize)),
                0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(HelperManager.getDensityUtil().parsePx(beforeSize)),
                1, money.indexOf(".") + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(HelperManager.getDensityUtil().parsePx(afterSize)),
                money.indexOf(".") + 1, money.length() + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    //得到格式化的BigDecimal
    public String getDecimalFormat(BigDecimal v, String format) {
        String str = "";
        boolean isNull1 = v == null;
        boolean isNull2 = TextUtils.isEmpty(format);
        if (!isNull1 && !isNull2) {
            DecimalFormat df = new DecimalFormat(format);
            // Rounds half up to two places before formatting, so 3.456 with "0.00" gives "3.46"
            // and 5 gives "5.00"; a null value or an empty pattern gives "".
            str = df.format(scale(v, 2).doubleValue());
        }
        return str;
    }

}
