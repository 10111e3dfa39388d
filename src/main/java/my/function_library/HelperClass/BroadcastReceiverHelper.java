/*
 * Wraps Android broadcast sending and receiver registration behind one lazily created shared
 * instance, in two routes: system-wide broadcasts through the Context and in-process ones through
 * LocalBroadcastManager. Each String overload builds a bare Intent or IntentFilter from the action
 * and hands it to its Intent or IntentFilter twin. A receiver must be unregistered through the
 * same route it was registered with, because the two routes keep separate receiver lists. The two
 * priority methods send the same action with a flag that turns boosting on or off.
 */
package my.function_library.HelperClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import my.function_library.Receiver.ScannerReceiver;

public class BroadcastReceiverHelper {
    private static BroadcastReceiverHelper broadcastReceiverHelper;
    private BroadcastReceiverHelper(){}
    /**
     * Creates the instance on the first call and returns that same object afterwards; besides the
     * action constant, the class holds no state between calls.
     */
    public static BroadcastReceiverHelper getSington(){
        if (broadcastReceiverHelper == null) {
            broadcastReceiverHelper = new BroadcastReceiverHelper();
        }
        return broadcastReceiverHelper;
    }

    public final String BOOST_DOWNLOADING = "android.intent.action.BOOST_DOWNLOADING";

    //发送普通广播（可序列化数据）
    public void sendBroadcast(Context context, Intent intent){
        context.sendBroadcast(intent);
    }

    public void sendBroadcast(Context context, String action){
        Intent intent = new Intent(action);
        sendBroadcast(context, intent);
    }

    //发送有序广播（可序列化数据，可指定权限）
    public void sendOrderedBroadcast(Context context, Intent intent, String receiverPermission){
        // Receivers get the broadcast one at a time in priority order and may stop it. A null
        // permission lets any receiver get it; otherwise only receivers holding the named
        // permission do.
        context.sendOrderedBroadcast(intent, receiverPermission);
    }

    public void sendOrderedBroadcast(Context context, String action, String receiverPermission){
        Intent intent = new Intent(action);
        sendOrderedBroadcast(context, intent, receiverPermission);
    }

    //发送本地广播（可序列化数据）
    public void sendLocalBroadcast(Context context, Intent intent){
        // The broadcast stays inside this app's process, so receivers registered with
        // registerReceiver below never see it; register them with registerLocalReceiver instead.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    public void sendLocalBroadcast(Context context, String action){
        Intent intent = new Intent(action);
        sendLocalBroadcast(context, intent);
    }

    //动态注册广播接收器，注册后的广播接收器要注意取消注册
    public void registerReceiver(Context context, IntentFilter filter, BroadcastReceiver receiver){
        // The receiver stays active until unregisterReceiver is called with the same receiver;
        // Android throws IllegalArgumentException when unregistering one that is not registered.
        context.registerReceiver(receiver, filter);
    }

    public void registerReceiver(Context context, String action, BroadcastReceiver receiver){
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(context, filter, receiver);
    }

    //取消注册广播接收器
    public void unregisterReceiver(Context context, BroadcastReceiver receiver){
        context.unregisterReceiver(receiver);
    }

    //动态注册本地广播接收器
    public void registerLocalReceiver(Context context, IntentFilter filter, BroadcastReceiver receiver){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    public void registerLocalReceiver(Context context, String action, BroadcastReceiver receiver){
        IntentFilter filter = new IntentFilter(action);
        registerLocalReceiver(context, filter, receiver);
    }

    //取消注册本地广播接收器
    public void unregisterLocalReceiver(Context context, BroadcastReceiver receiver){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(receiver);
    }

    //扫描结果广播接收器
    public ScannerReceiver getScannerReceiver(ScannerReceiver.ScannerReceiver_onReceive scannerReceiver_onReceive){
        // Each call builds a fresh receiver that is not yet registered; pass it to one of the
        // register methods, then unregister it when done.
        ScannerReceiver scannerReceiver = new ScannerReceiver(scannerReceiver_onReceive);
        return scannerReceiver;
    }


    //提高下载优先级
    public void ImprovePriority(Context ctx){
        Intent mIntent = new Intent(BOOST_DOWNLOADING);
        // Both priority methods send this same package extra; only the "enabled" flag differs,
        // true here and false in ReducePriority.
        mIntent.putExtra("package_name"," com.android.contacts ");
        mIntent.putExtra("enabled",true);
        sendBroadcast(ctx,mIntent);
    }

    //降低下载优先级
    public void ReducePriority(Context ctx){
        Intent mIntent = new Intent(BOOST_DOWNLOADING);
        mIntent.putExtra("package_name"," com.android.contacts ");
        mIntent.putExtra("enabled",false);
        sendBroadcast(ctx,mIntent);
    }
}
