/*
 * Gives weekday names, moves Calendar values to week and month bounds, and shifts Date values by a
 * number of units, through one lazily created shared instance. The set methods change the Calendar
 * passed in and return that same object. The add methods work on a fresh Calendar in the default
 * time zone and return a new Date. Every method returns null for null input.
 */
package my.function_library.HelperClass;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    private static DateHelper mDateHelper;

    private DateHelper() {
    }

    public static DateHelper getSington() {
        if (mDateHelper == null) {
            mDateHelper = new DateHelper();
        }
        return mDateHelper;
    }

    /**
     * Chinese weekday characters indexed from Sunday at 0, which matches Calendar.DAY_OF_WEEK
     * minus one.
     */
    private String[] weeks = {"日", "一", "二", "三", "四", "五", "六",};

    //获取星期几（当前周的第几天）
    public String getWeekString(Date date) {
        String ret = null;
        if (date == null) {
            ret = null;
        } else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // DAY_OF_WEEK runs from SUNDAY as 1 to SATURDAY as 7, so a Sunday reads index 0 and a
            // Saturday reads index 6.
            ret = weeks[instance.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return ret;
    }

    //设置周一
    public Calendar setWeekFirst(Calendar calendar) {
        Calendar ret = null;
        if (calendar == null) {
            ret = null;
        } else {
            // Weeks run Monday to Sunday whatever the locale's first day is; get() settles the
            // date's fields before the day is moved within its week.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.get(Calendar.DAY_OF_WEEK);
            // A Sunday moves back six days to the Monday before it, because Sunday ends a
            // Monday-first week; a Wednesday moves back two days.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            ret = calendar;
        }
        return ret;
    }

    //设置周日
    public Calendar setWeekLast(Calendar calendar) {
        Calendar ret = null;
        if (calendar == null) {
            ret = null;
        } else {
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.get(Calendar.DAY_OF_WEEK);
            // With Monday as the first day, a Wednesday moves forward four days to the coming
            // Sunday, and a Sunday stays where it is.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            ret = calendar;
        }
        return ret;
    }

    //设置月初
    public Calendar setMonthFirst(Calendar calendar) {
        Calendar ret = null;
        if (calendar == null) {
            ret = null;
        } else {
            // Only the day changes; the time of day is kept.
            calendar.set(Calendar.DATE, 1);
            ret = calendar;
        }
        return ret;
    }

    //设置月末
    public Calendar setMonthLast(Calendar calendar) {
        Calendar ret = null;
        if (calendar == null) {
            calendar = null;
        } else {
            // getActualMaximum follows the month and year, giving 28 in a non-leap February, 29 in
            // a leap one, and 30 or 31 otherwise.
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
            ret = calendar;
        }
        return ret;
    }


    //获取日期
    public Date addYear(Date date, int n) {
        Date ret = null;
        if (date == null) {
            ret = null;
        } else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // add carries into larger fields and accepts a negative n to go back; the leap day
            // plus one year lands on the last day of the next February.
            instance.add(Calendar.YEAR, n);
            ret = instance.getTime();
        }
        return ret;
    }

    public Date addMonth(Date date, int n) {
        Date ret = null;
        if (date == null) {
            ret = null;
        } else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // When the target month is shorter, the day is clamped, so the 31st plus one month
            // into a 30-day month gives the 30th.
            instance.add(Calendar.MONTH, n);
            ret = instance.getTime();
        }
        return ret;
    }

    public Date addDay(Date date, int n) {
        Date ret = null;
        if (date == null) {
            ret = null;
        } else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // Crossing the end of a month or year is carried over, so the last day of a month plus
            // one gives the 1st of the next month.
            instance.add(Calendar.DATE, n);
            ret = instance.getTime();
        }
        return ret;
    }

    public Date addHour(Date date, int n) {
        Date ret = null;
        if (date == null) {
            ret = null;
        } else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // For add, HOUR moves the time by n hours, just as HOUR_OF_DAY would.
            instance.add(Calendar.HOUR, n);
            ret = instance.getTime();
        }
        return ret;
    }

    public Date addMinute(Date date, int n) {
        Date ret = null;
        if (date == null) {
            ret = null;
        } else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            instance.add(Calendar.MINUTE, n);
            ret = instance.getTime();
        }
        return ret;
    }

    public Date addSecond(Date date, int n) {
        Date ret = null;
        if (date == null) {
            ret = null;
        } else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            instance.add(Calendar.SECOND, n);
            ret = instance.getTime();
        }
        return ret;
    }
}
