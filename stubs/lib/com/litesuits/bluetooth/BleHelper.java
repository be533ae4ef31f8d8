// Stand-in for the LiteSuits BLE library's helper (not served here), written from AiLiaoFgm's calls;
// the work is handed on to android.bluetooth.
package com.litesuits.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.bluetooth.a.b_2;
import com.litesuits.bluetooth.exception.BleException;

import java.util.UUID;

public class BleHelper {
    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BleConnection connection = new BleConnection();

    public BleHelper(Context context) {
        this.context = context;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public BluetoothAdapter a() {
        return adapter;
    }

    public BleConnection b() {
        return connection;
    }

    /** True while a connection is being made or is up. */
    public boolean d() {
        return connection.state != BleConnection.IDLE;
    }

    /** Scans for the callback's period, then stops and tells it. */
    public boolean a(final com.litesuits.bluetooth.c.a_2 callback) {
        boolean started = adapter.startLeScan(callback);
        handler.postDelayed(() -> {
            adapter.stopLeScan(callback);
            callback.a();
        }, callback.getTimeoutMillis());
        return started;
    }

    public void a(BluetoothDevice device, a_2 callback) {
        connection.connect(context, device, callback);
    }

    /**
     * Turns on notification of a characteristic by writing its descriptor (0x2902); the callback then gets
     * each notified value, or a failure when the descriptor write is not confirmed within timeoutMillis.
     */
    public boolean a(String service, String characteristic, String descriptor, long timeoutMillis, final b_2 callback) {
        BluetoothGatt gatt = connection.c();
        BluetoothGattCharacteristic found = find(gatt, service, characteristic);
        final BluetoothGattDescriptor config = found == null ? null : found.getDescriptor(UUID.fromString(descriptor));
        if (config == null || !gatt.setCharacteristicNotification(found, true))
            return fail(callback, "notification not available");
        connection.notifyCallbacks.put(found.getUuid(), callback);
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        connection.pendingDescriptor = config;
        if (!gatt.writeDescriptor(config)) {
            connection.pendingDescriptor = null;
            return fail(callback, "descriptor write failed");
        }
        handler.postDelayed(() -> {
            if (connection.pendingDescriptor == config) {
                connection.pendingDescriptor = null;
                fail(callback, "descriptor write timed out");
            }
        }, timeoutMillis);
        return true;
    }

    /** Writes the bytes to a characteristic; the callback may be null. */
    public boolean a(String service, String characteristic, byte[] data, b_2 callback) {
        BluetoothGatt gatt = connection.c();
        BluetoothGattCharacteristic found = find(gatt, service, characteristic);
        if (found == null) return fail(callback, "not connected");
        found.setValue(data);
        if (!gatt.writeCharacteristic(found)) return fail(callback, "write failed");
        if (callback != null) callback.a(found);
        return true;
    }

    private static BluetoothGattCharacteristic find(BluetoothGatt gatt, String service, String characteristic) {
        BluetoothGattService found = gatt == null ? null : gatt.getService(UUID.fromString(service));
        return found == null ? null : found.getCharacteristic(UUID.fromString(characteristic));
    }

    private static boolean fail(b_2 callback, String description) {
        if (callback != null) callback.a(new BleException(-1, description));
        return false;
    }

    /** The characters from..to, both included. */
    public static String a(char[] chars, int from, int to) {
        return new String(chars, from, to - from + 1);
    }

    /** Hex text (either case) to bytes. */
    public static byte[] a(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    /** Bytes to uppercase hex text. */
    public static String a(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02X", b & 0xFF));
        return hex.toString();
    }

    /** The value in uppercase hex, zero-padded to width characters. */
    public static String a(int value, int width) {
        return String.format("%0" + width + "X", value);
    }
}
