// Test-scope stand-in for the HJT moxibustion device (a device is not rebuilt): it plays the device through
// Robolectric's Bluetooth shadows. It answers a scan as "HJT", accepts the connection, offers service fff0 with
// fff1 (notify) and fff2 (write), and answers each frame written to fff2 as AiLiaoFgm's parser implies:
// 88 sets a head's time and temperature (FFFF leaves a head as it is), 77 the heads' on/off states, F0 turns
// all off; after the subscription and after each frame it reports a BB frame (6 inserted flags, 6 on/off
// states) and a CC frame (6 x time, temperature). Callbacks and reports are posted to the main looper.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

public class HjtDevice implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final HexFormat HEX = HexFormat.of().withUpperCase();

    private final BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean[] inserted = new boolean[6];
    private final boolean[] on = new boolean[6];
    private final int[] times = new int[6];
    private final int[] temperatures = new int[6];
    private final List<String> receivedFrames = new ArrayList<>();
    private boolean subscribed;

    /** All six heads inserted and off. */
    public HjtDevice() {
        shadowOf(device).setName("HJT");
        shadowOf(device).setGattConnectionInterceptor(this);
        Arrays.fill(inserted, true);
    }

    /** Answers every running LE scan with this device. */
    public void answerScan() {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()))
            callback.onLeScan(device, -50, new byte[0]);
    }

    /** Plugs a head (0-5) in or out; shown in the next report. */
    public void setInserted(int head, boolean value) {
        inserted[head] = value;
        if (!value) on[head] = false;
    }

    /** The frames written to fff2, as uppercase hex, oldest first. */
    public List<String> getReceivedFrames() {
        return receivedFrames;
    }

    /** True while the app holds a connection to the device that it has not closed. */
    public boolean isConnected() {
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) if (!shadowOf(gatt).isClosed()) return true;
        return false;
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        // The app's callback stays in use; this one passes everything on and lets the device see what is written.
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
                subscribed = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                report(gatt, app, notify);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(gatt, characteristic, status);
                if (characteristic.getUuid().equals(WRITE)) {
                    receive(characteristic.getValue());
                    report(gatt, app, notify);
                }
            }
        });
        handler.post(() -> shadow.notifyConnection(ADDRESS));
    }

    private void receive(byte[] frame) {
        receivedFrames.add(HEX.formatHex(frame));
        switch (frame[0] & 0xFF) {
            case 0x88:
                for (int i = 0; i < 6; i++) {
                    if ((frame[1 + 2 * i] & frame[2 + 2 * i] & 0xFF) == 0xFF) continue;
                    times[i] = frame[1 + 2 * i] & 0xFF;
                    temperatures[i] = frame[2 + 2 * i] & 0xFF;
                }
                break;
            case 0x77:
                for (int i = 0; i < 6; i++) on[i] = frame[1 + i] == 1 && inserted[i];
                break;
            case 0xF0:
                Arrays.fill(on, false);
                break;
        }
    }

    private void report(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
        if (!subscribed) return;
        byte[] bb = new byte[13];
        byte[] cc = new byte[13];
        bb[0] = (byte) 0xBB;
        cc[0] = (byte) 0xCC;
        for (int i = 0; i < 6; i++) {
            bb[1 + i] = (byte) (inserted[i] ? 1 : 0);
            bb[7 + i] = (byte) (on[i] ? 1 : 0);
            cc[1 + 2 * i] = (byte) times[i];
            cc[2 + 2 * i] = (byte) temperatures[i];
        }
        for (byte[] value : new byte[][]{bb, cc}) {
            handler.post(() -> {
                notify.setValue(value);
                app.onCharacteristicChanged(gatt, notify, value);
            });
        }
    }
}
