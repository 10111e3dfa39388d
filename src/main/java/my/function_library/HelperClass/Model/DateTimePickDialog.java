/*
 * Shows a date picker and an optional time picker in one dialog, inflated from a layout that is
 * looked up by name. The title shows the chosen value and is rewritten on every wheel change. The
 * constructors only store the starting values, so nothing touches views until onCreate runs Init.
 * Init looks up the views, starts the pickers from the stored values and wires the buttons. OK
 * passes the picked fields to OnDateSetListener and then hides the dialog. Any view the layout
 * lacks stays null, and each step checks for that before using it.
 */
package my.function_library.HelperClass.Model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import my.function_library.HelperClass.AccessResources;
import my.function_library.HelperClass.HelperManager;

public class DateTimePickDialog extends Dialog
{
    /**
     * The style id is resolved once, when the class loads, and is shared by every instance; -1
     * means the lookup found no such style.
     */
    private static int mStyle = AccessResources.getIntId("CustormDialog_Mask", "style");
    /* 上下文对象 */
    private Context mContext;
    /* 日期选择器对象 */
    private DatePicker mDatePicker;
    /* 时间选择器对象 */
    private TimePicker mTimePicker;
    /* 资源ID */
    private int mResource;
    /* 是否显示时间 */
    private boolean mShowTime = true;
    /* 日期设置监听事件 */
    private OnDateSetListener onDateSetListener;
    /* 年 */
    private int mYear;
    /* 月 */
    private int mMonth;
    /* 日 */
    private int mDay;
    /* 时 */
    private int mHour;
    /* 分 */
    private int mMinute;
    /* 标题对象 */
    private TextView mTitle;
    /* 取消按钮对象 */
    private Button cancel;
    /* 确认按钮对象 */
    private Button ok;

    /**
     * 构造事件
     * 
     * @param context
     *            上下文对象
     * @param callBack
     *            事件回调
     * @param year
     *            年
     * @param monthOfYear
     *            月
     * @param dayOfMonth
     *            日
     * @param hourOfDay
     *            时
     * @param minute
     *            分
     */
    public DateTimePickDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute)
    {
        // A style id of -1 becomes 0, so Dialog falls back to its default theme instead of getting
        // an invalid resource id.
        super(context, mStyle == -1 ? 0 : mStyle);
        this.mContext = context;
        this.onDateSetListener = callBack;
        this.mYear = year;
        this.mMonth = monthOfYear;
        this.mDay = dayOfMonth;
        this.mHour = hourOfDay;
        this.mMinute = minute;
        
        // If this lookup returns -1, Init skips inflation, so every view field stays null and the
        // title, pickers and buttons are never set up.
        this.mResource = AccessResources.getIntId("datetimepickdialog", "layout");
    }
    
    /**
     * 构造事件
     * 
     * @param context
     *            上下文对象
     * @param callBack
     *            事件回调
     * @param year
     *            年
     * @param monthOfYear
     *            月
     * @param dayOfMonth
     *            日
     */
    public DateTimePickDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth)
    {
        // Hour and minute become 0:00. The time picker is still created and still feeds the title
        // and the callback, so a date-only result always reports hour 0 and minute 0.
        this(context, callBack, year, monthOfYear, dayOfMonth, 0, 0);
        this.setShowTime(false);
    }
    
    /**
     * Picker visibility is applied only in Init, so this must be called before the dialog is first
     * shown. The title format reads the flag on every changeTitle.
     */
    public void setShowTime(boolean showTime)
    {
        mShowTime = showTime;
    }
    
    public boolean isShowTime()
    {
        return mShowTime;
    }
    
    /**
     * This is null until onCreate has run, and stays null when the layout has no "datepicker" id.
     */
    public DatePicker getDatePicker()
    {
        return mDatePicker;
    }
    
    public TimePicker getTimePicker()
    {
        return mTimePicker;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.Init();
    }
    
    public void Init()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (mResource != -1)
        {
            // The view is inflated with no parent and becomes the whole content. Every later
            // findViewById searches this view only.
            View view = inflater.inflate(mResource, null);
            this.setContentView(view);
            mDatePicker = (DatePicker) view.findViewById(AccessResources
                    .getIntId("datepicker", "id"));
            mTimePicker = (TimePicker) view.findViewById(AccessResources
                    .getIntId("timepicker", "id"));
            cancel = (Button) view.findViewById(AccessResources
                    .getIntId("cancel", "id"));
            ok = (Button) view.findViewById(AccessResources
                    .getIntId("ok", "id"));
            mTitle = (TextView) view.findViewById(AccessResources
                    .getIntId("title", "id"));
        }
        
        if (mDatePicker != null)
        {
            // The stored values go straight to DatePicker.init, so the month uses Android's
            // 0-based scheme; 0 means January.
            mDatePicker.init(mYear, mMonth, mDay,
                    new DatePicker.OnDateChangedListener()
                    {
                        @Override
                        public void onDateChanged(DatePicker view, int year,
                                int monthOfYear, int dayOfMonth)
                        {
                            changeTitle();
                        }
                        
                    });
        }
        
        if (mTimePicker != null)
        {
            // A 24-hour view keeps getCurrentHour in 0..23, which matches the HH pattern used in
            // the title.
            mTimePicker.setIs24HourView(true);
            mTimePicker.setCurrentHour(mHour);
            mTimePicker.setCurrentMinute(mMinute);
            mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
            {
                
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay,
                        int minute)
                {
                    changeTitle();
                }
            });
            if (!mShowTime)
            {
                // GONE hides only the wheel. It still holds mHour and mMinute and is still read by
                // the OK handler and by changeTitle.
                mTimePicker.setVisibility(View.GONE);
            }
        }
        
        if (cancel != null)
        {
            cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // hide() keeps the dialog object and its views, so a later show() brings back
                    // the last picked values rather than the constructor's.
                    hide();
                }
            });
        }
        
        if (ok != null)
        {
            ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Both pickers must exist for the callback to fire. If either is missing from
                    // the layout, OK just hides the dialog and reports nothing.
                    if (onDateSetListener != null && mDatePicker != null
                            && mTimePicker != null)
                    {
                        onDateSetListener.onDateSet(mDatePicker, mTimePicker,
                                mDatePicker.getYear(), mDatePicker.getMonth(),
                                mDatePicker.getDayOfMonth(),
                                mTimePicker.getCurrentHour(),
                                mTimePicker.getCurrentMinute());
                    }
                    hide();
                }
            });
        }
        
        // This sets the first title from the starting values, because the change listeners fire
        // only on user edits.
        changeTitle();
    }
    
    public void changeTitle()
    {
        if (mDatePicker != null && mTimePicker != null)
        {
            // getInstance starts from the current moment, and set() replaces only the year, month,
            // day, hour and minute. Seconds and milliseconds keep the current clock value, but the
            // pattern does not show them.
            Calendar cal = Calendar.getInstance();
            cal.set(mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth(),
                    mTimePicker.getCurrentHour(),
                    mTimePicker.getCurrentMinute());
            
            if (mTitle != null)
            {
                // The " HH:mm" part is added only when time is shown, so a date-only dialog shows
                // just the year, month and day.
                String formatString = "yyyy年MM月dd日" + (mShowTime ? " HH:mm" : "");
                mTitle.setText(HelperManager.getFormatHelper()
                        .dateToString(cal.getTime(), formatString));
            }
        }
        else
        {
            if (mTitle != null)
            {
                // This fixed title is used whenever either picker is missing, since the formatted
                // title needs both.
                mTitle.setText("日期时间选择");
            }
        }
    }
    
    /**
     * 日期时间设定事件接口
     */
    public interface OnDateSetListener
    {
        /**
         * 日期时间设定回调函数
         * 
         * @param dpview
         *            日期滚轮对象
         * @param tpview
         *            时间滚轮对象
         * @param year
         *            年
         * @param monthOfYear
         *            月
         * @param dayOfMonth
         *            日
         * @param hourOfDay
         *            时
         * @param minute
         *            分
         */
        public void onDateSet(DatePicker dpview, TimePicker tpview, int year,
                int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
    }
}
