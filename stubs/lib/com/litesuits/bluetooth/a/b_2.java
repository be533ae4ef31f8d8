// Stand-in for the LiteSuits BLE library's characteristic callback (not served here), written from AiLiaoFgm's calls.
package com.litesuits.bluetooth.a;

import android.bluetooth.BluetoothGattCharacteristic;

import com.litesuits.bluetooth.exception.BleException;

public abstract class b_2 {
    /** A notified value arrived, or a write went out. */
    public abstract void a(BluetoothGattCharacteristic characteristic);

    public abstract void a(BleException exception);
}
