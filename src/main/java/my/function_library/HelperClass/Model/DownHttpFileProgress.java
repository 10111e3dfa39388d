/*
 * Callback contract for a file download: final JSON result, byte-progress updates, and a failure
 * hook.
 */
package my.function_library.HelperClass.Model;

public abstract class DownHttpFileProgress
{
    public abstract void onPostExecute(String result);
    
    public abstract void onProgressUpdate(long current, long total);
    
    public abstract <T extends Exception> void  onFailure(T error);
}
