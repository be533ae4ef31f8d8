// Stand-in for the LiteSuits BLE library's GATT connection (not served here), written from AiLiaoFgm's calls:
// BleHelper.b() hands it out; it is the callback given to connectGatt: it passes the connection and service
// events on to the callbacks added, and notified values and the descriptor write's outcome to BleHelper's callback.
package com.litesuits.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.litesuits.bluetooth.a.b_2;
import com.litesuits.bluetooth.exception.BleException;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleConnection extends BluetoothGattCallback {
    static final int IDLE = 0, CONNECTING = 1, CONNECTED = 2;

    private final List<BluetoothGattCallback> callbacks = new CopyOnWriteArrayList<>();
    private a_2 connectCallback;
    final Map<UUID, b_2> notifyCallbacks = new ConcurrentHashMap<>();
    volatile BluetoothGattDescriptor pendingDescriptor;
    volatile BluetoothGatt gatt;
    volatile int state = IDLE;

    /** Adds a callback that gets every GATT event of the connection. */
    public void a(BluetoothGattCallback callback) {
        callbacks.add(callback);
    }

    /** The GATT while connected, else null. */
    public BluetoothGatt c() {
        return state == CONNECTED ? gatt : null;
    }

    void connect(Context context, BluetoothDevice device, a_2 callback) {
        callbacks.remove(connectCallback);
        connectCallback = callback;
        callbacks.add(callback);
        state = CONNECTING;
        gatt = device.connectGatt(context, false, this);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            this.gatt = gatt;
            state = CONNECTED;
            connectCallback.a(gatt, status);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            boolean failed = state == CONNECTING;
            state = IDLE;
            this.gatt = null;
            pendingDescriptor = null;
            notifyCallbacks.clear();
            gatt.close();
            if (failed) connectCallback.a(new BleException(status, "connect failed"));
        }
        for (BluetoothGattCallback callback : callbacks) callback.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        for (BluetoothGattCallback callback : callbacks) callback.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        b_2 notifyCallback = notifyCallbacks.get(characteristic.getUuid());
        if (notifyCallback != null) notifyCallback.a(characteristic);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (descriptor == pendingDescriptor) {
            pendingDescriptor = null;
            b_2 notifyCallback = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (status != BluetoothGatt.GATT_SUCCESS && notifyCallback != null)
                notifyCallback.a(new BleException(status, "descriptor write failed"));
        }
    }
}
