// Stand-in for the LiteSuits BLE library's exception (not served here), written from AiLiaoFgm's calls.
package com.litesuits.bluetooth.exception;

public class BleException extends Exception {
    private final int code;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
    }

    /** The GATT status, or -1 where there is none. */
    public int a() {
        return code;
    }

    /** The description. */
    public String b() {
        return getMessage();
    }
}
