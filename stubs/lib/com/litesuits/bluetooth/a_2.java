// Stand-in for the LiteSuits BLE library's connect callback (not served here), written from AiLiaoFgm's calls.
package com.litesuits.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.litesuits.bluetooth.exception.BleException;

/** Gets the connection and service events of the connection BleHelper made, plus these two. */
public abstract class a_2 extends BluetoothGattCallback {
    /** The device is connected. */
    public abstract void a(BluetoothGatt gatt, int status);

    /** The connection could not be made. */
    public abstract void a(BleException exception);
}
