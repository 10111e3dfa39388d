package my.function_library.HelperClass.Model;

/**
 * 重试策略
 */

public interface RetryPolicy extends com.android.volley.RetryPolicy {

}
