// Stand-in for the LiteSuits BLE library's timed scan callback (not served here), written from AiLiaoFgm's calls.
package com.litesuits.bluetooth.c;

import android.bluetooth.BluetoothAdapter;

public abstract class a_2 implements BluetoothAdapter.LeScanCallback {
    private final long timeoutMillis;

    public a_2(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /** The scan has ended after its period. */
    public abstract void a();
}
