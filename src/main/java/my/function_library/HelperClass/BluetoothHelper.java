/*
 * Wraps the device's default Bluetooth adapter and keeps one shared record of the current
 * connection: the remote device, its client socket and a BluetoothAccept object. The adapter is
 * fetched fresh on every query. The connection fields live in the single instance from getSington
 * until close clears them.
 */
package my.function_library.HelperClass;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Set;

public class BluetoothHelper {
    /**
     * Connection state shared by every caller of the singleton; it is set through the setters and
     * cleared by close.
     */
    private BluetoothDevice mConnectDevice = null;
    private BluetoothSocket mClientSocket = null;
    private BluetoothAccept mBluetoothAccept;
    private static BluetoothHelper mBluetoothHelper;

    private BluetoothHelper() {
    }

    public BluetoothAccept getBluetoothAccept() {
        return mBluetoothAccept;
    }

    public void setBluetoothAccept(BluetoothAccept bluetoothAccept) {
        mBluetoothAccept = bluetoothAccept;
    }

    public void setConnectDevice(BluetoothDevice mConnectDevice) {
        // Stores null as the socket; any previously stored socket is not closed here.
        setConnectDevice(mConnectDevice, null);
    }

    public void setConnectDevice(BluetoothDevice mConnectDevice, BluetoothSocket mClientSocket) {
        this.mConnectDevice = mConnectDevice;
        this.mClientSocket = mClientSocket;
    }

    public BluetoothDevice getConnectDevice() {
        return mConnectDevice;
    }

    public void setClientSocket(BluetoothSocket socket) {
        this.mClientSocket = socket;
    }

    public BluetoothSocket getClientSocket() {
        return mClientSocket;
    }

    //获取单例对象
    public static BluetoothHelper getSington() {
        if (mBluetoothHelper == null) {
            mBluetoothHelper = new BluetoothHelper();
        }
        return mBluetoothHelper;
    }

    //判定当前系统蓝牙是否已打开
    public boolean isEnabled() {
        // getDefaultAdapter returns null on hardware without Bluetooth, and each adapter method
        // here then throws NullPointerException.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.isEnabled();
    }

    //判定当前系统蓝牙是否处于搜索建立连接的过程中
    public boolean isDiscovering() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.isDiscovering();
    }

    //获取本机蓝牙的名字
    public String getName() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.getName();
    }

    //获取本机的蓝牙地址
    public String getAddress() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.getAddress();
    }

    //获取本地蓝牙的工作（扫描）状态
    public int getState() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.getState();
    }

    //关闭系统的蓝牙（如果当前蓝色已打开）
    public boolean disable() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The platform call returns false on immediate failure; the radio changes state
        // asynchronously, so check getState afterwards.
        return mBluetoothAdapter.disable();
    }

    //打开蓝牙
    public boolean enable() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.enable();
    }

    //通过指定的地址获取远程的蓝牙设备
    public BluetoothDevice getRemoteDevice(String address) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A malformed address makes the platform throw IllegalArgumentException.
        return mBluetoothAdapter.getRemoteDevice(address);
    }

    //获取蓝牙连接的状态
    public int getProfileConnectionState(int profileId) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.getProfileConnectionState(profileId);
    }

    //返回绑定的蓝牙设备
    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Lists paired devices only, not devices merely in range.
        return mBluetoothAdapter.getBondedDevices();
    }

    //关闭Socket连接
    public void close() {
        try {
            // The device is cleared first; if closing the socket throws, the socket and listener
            // references stay set.
            mConnectDevice = null;
            if (mClientSocket != null) {
                mClientSocket.close();
                mClientSocket = null;
            }
            mBluetoothAccept = null;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Declares no methods; this class only stores it and clears it.
     */
    public interface BluetoothAccept {

    }
}
