/*
 * Broadcast receiver that forwards every received intent to the callback given at construction.
 */
package my.function_library.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 扫描结果广播接收器: hands each broadcast to its callback.
 */
public class ScannerReceiver extends BroadcastReceiver {
    private ScannerReceiver_onReceive mScannerReceiver_onReceive;

    public ScannerReceiver(ScannerReceiver_onReceive scannerReceiver_onReceive) {
        mScannerReceiver_onReceive = scannerReceiver_onReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback, broadcasts are received and dropped.
        if (mScannerReceiver_onReceive != null) {
            mScannerReceiver_onReceive.onReceive(context, intent);
        }
    }

    /**
     * Callers implement this to read the scan data from the intent.
     */
    public interface ScannerReceiver_onReceive {
        void onReceive(Context context, Intent intent);
    }
}
