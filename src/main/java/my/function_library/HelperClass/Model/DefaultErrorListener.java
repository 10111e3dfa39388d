/*
 * Turns an exception into a user-facing report, after logging its stack trace. Errors whose exact
 * class is a listed network or server type count as routine. For these, getMsg picks a short
 * message, which goes to the static OnErrorListener or else to a long toast on the current
 * activity. Any other exception goes to the listener's systemError, or else to ErrorDialog with
 * the error level. The one-argument constructors that take an exception or a message report at
 * once, so creating an instance is enough to raise the report. A dialog given to the constructor
 * is hidden before reporting.
 */
package my.function_library.HelperClass.Model;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import my.function_library.HelperClass.HelperManager;

/**
 * 系统错误监听
 * 
 */
public class DefaultErrorListener
{
    
    /**错误等级*/
    public static enum ErrorLevel
    {
        SERVICE, //服务器错误
        FORMAT, //解析错误
        SQLITE, //数据库错误
        SYSTEM, //系统默认级别
        NORMAL //普通提示错误
    }
    
    /**错误通知广播Action*/
    public static String ErrorAction = "my.function_librar.error";
    
    /**错误通知广播Error传递字段*/
    public static String ErrorData = "error";
    
    /**错误对话框对象*/
    private Dialog mDialog;
    
    /**错误级别*/
    private ErrorLevel mErrorLevel;
    
    /*** 自定义错误监听 **/
    private static OnErrorListener mOnErrorListener;
    
    /**Tag 数据*/
    private Object mTag = null;
    
    /**
     * 构造事件
     */
    public DefaultErrorListener()
    {
        // NORMAL is the level used whenever the caller does not pick one.
        mErrorLevel = ErrorLevel.NORMAL;
    }
    
    /**
     * 构造事件
     * 
     * @param dialog
     *            要关闭的对话框对象
     */
    public DefaultErrorListener(Dialog dialog)
    {
        mDialog = dialog;
        mErrorLevel = ErrorLevel.NORMAL;
    }
    
    /**
     * 构造事件
     * 
     * @param error
     *            发送的错误对象
     */
    public <T extends Exception> DefaultErrorListener(T error)
    {
        mErrorLevel = ErrorLevel.NORMAL;
        // Reporting happens inside the constructor, with the NORMAL level set on the line above.
        this.ErrorResponse(error);
    }
    
    /**
     * 构造事件
     * 
     * @param error
     *            异常对象
     * @param errorlevel
     *            错误级别
     */
    public <T extends Exception> DefaultErrorListener(T error,
            ErrorLevel errorlevel)
    {
        mErrorLevel = errorlevel;
        // The level is stored first and then reused by this first report, so later one-argument
        // ErrorResponse calls on this instance keep the same level.
        this.ErrorResponse(error, mErrorLevel);
    }
    
    /**
     * 构造事件
     * 
     * @param msg
     *            发送的错误提示消息对象
     */
    public <T extends Exception> DefaultErrorListener(String msg)
    {
        mErrorLevel = ErrorLevel.NORMAL;
        // A plain Exception matches none of the routine classes, so a message sent this way always
        // takes the system-error path: systemError or ErrorDialog, not the toast.
        this.ErrorResponse(new Exception(msg));
    }
    
    /**
     * 构造事件
     * 
     * @param errorlevel
     *            错误级别
     */
    public DefaultErrorListener(ErrorLevel errorlevel)
    {
        // This only stores the level; nothing is reported until ErrorResponse is called.
        mErrorLevel = errorlevel;
    }
    
    public <T extends Exception> void ErrorResponse(T error)
    {
        ErrorResponse(error, mErrorLevel);
    }
    
    /**
     * 错误响应事件
     * 
     * @param error
     *            错误对象
     * @param errorlevel
     *            错误等级
     */
    public <T extends Exception> void ErrorResponse(T error,
            ErrorLevel errorlevel)
    {
        // A null error is ignored before anything else, so the attached dialog stays open.
        if (error == null) return;
        
        if (mDialog != null)
        {
            mDialog.hide();
        }
        
        // 调试信息
        LogUtils.d("debug", "系统提示:" + Log.getStackTraceString(error));
        error.printStackTrace();
        // The classes are compared exactly with getClass().equals, so a subclass of a listed
        // exception that is not itself listed counts as a handling error.
        if (isHandlingError(error))
        {
            // 打印提示：
            LogUtils.printMessage(error);
            // 打开处理界面：
            if (mOnErrorListener != null)
            {
                // A listener set through the static setter takes over for every instance, and
                // ErrorDialog is then never shown from here.
                mOnErrorListener.systemError(error);
            }
            else
            {
                // Without a listener, the dialog is shown only while ActivityManager reports a
                // current activity; otherwise the error is only logged.
                Activity activity = ActivityManager.getSington().currentActivity();
                if (activity != null)
                {
                    ErrorDialog.show(error, errorlevel);
                }
            }
        }
        else
        {
            // 提示信息
            String msg = this.getMsg(error);
            if (mOnErrorListener != null)
            {
                mOnErrorListener.routineError(msg, error);
            }
            else
            {
                Activity activity = ActivityManager.getSington().currentActivity();
                if (activity != null)
                {
                    // The toast uses the current activity as its context and adds a fixed prefix
                    // to the message from getMsg.
                    HelperManager.getToastHelper().showToastLong(activity, "系统提示：" + msg,null);
                }
            }
        }
    }
    
    /**
     * 获取默认消息
     * 
     * @param error
     *            异常对象
     * @return String消息
     */
    public <T extends Exception> String getMsg(T error)
    {
        String msg = "";
        
        // Each timeout or network class gets a fixed message. Matching is by exact class, in the
        // same way as isHandlingError.
        if (error.getClass().equals(SocketTimeoutException.class))
            msg = "请求时间超时";
        else if (error.getClass().equals(ConnectException.class)
                || error.getClass().equals(EOFException.class)
                || error.getClass().equals(UnknownHostException.class)
                || error.getClass().equals(ProtocolException.class)
                || error.getClass().equals(SocketException.class))
            msg = "请求网络异常";
        else if (error.getClass().equals(ServerError.class))
            msg = "请求连接异常";
        else if (error.getClass().equals(OutOfMemoryError.class))
            msg = "内存溢出";
        
        // If no fixed message applied, the error's own message is used. If that is empty too,
        // toString gives the class name; for example, new Exception() yields
        // "java.lang.Exception".
        if (TextUtils.isEmpty(msg))
        {
            if (TextUtils.isEmpty(error.getMessage())) msg = error.toString();
            else msg = error.getMessage();
        }
        return msg;
    }
    
    /**
     * 获取是否是处理错误
     * 
     * @param error
     *            错误对象
     * @return 是否是处理错误
     */
    public <T extends Exception> boolean isHandlingError(T error)
    {
        // This is the negation of the same class list that getMsg maps to fixed messages. Keep the
        // two lists in step, or a routine error could reach the toast with only its raw message.
        return !(error.getClass().equals(SocketTimeoutException.class)
                || error.getClass().equals(ConnectException.class)
                || error.getClass().equals(EOFException.class)
                || error.getClass().equals(OutOfMemoryError.class)
                || error.getClass().equals(ServerError.class) || error.getClass()
                .equals(ProtocolException.class) || error.getClass().equals(
                SocketException.class)
                || error.getClass().equals(UnknownHostException.class));
    }
    
    /**
     * 设置Tag
     * 
     * @param tag
     *            tag数据
     */
    public void setTag(Object tag)
    {
        // The tag is only stored and returned here; this class never reads it.
        this.mTag = tag;
    }
    
    /**
     * 获取Tag
     * 
     * @return Tag数据
     */
    public Object getTag()
    {
        return this.mTag;
    }
    
    /**
     * 设置错误监听
     * 
     * @param onErrorListener
     *            错误处理监听接口
     */
    public static void setOnErrorListener(OnErrorListener onErrorListener)
    {
        // This is static, so one listener serves the whole process and replaces any earlier one.
        // Passing null restores the ErrorDialog and toast fallbacks.
        DefaultErrorListener.mOnErrorListener = onErrorListener;
    }
    
    /**
     * 错误监听接口
     */
    public interface OnErrorListener
    {
        /**
         * 系统错误
         * 
         * @param error
         *            错误对向
         */
        public void systemError(Exception error);
        
        /**
         * 常规错误
         * 
         * @param msg
         *            错误消息
         * @param error
         *            错误对象
         */
        public void routineError(String msg, Exception error);
    }
}
