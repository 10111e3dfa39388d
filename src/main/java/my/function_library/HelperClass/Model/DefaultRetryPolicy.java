/*
 * Subclass of Volley's DefaultRetryPolicy that also implements the library's RetryPolicy, with
 * both constructors passing straight to Volley.
 */
package my.function_library.HelperClass.Model;

public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy implements
        RetryPolicy
{
    
    public DefaultRetryPolicy()
    {
        super();
    }
    
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries,
            float backoffMultiplier)
    {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
