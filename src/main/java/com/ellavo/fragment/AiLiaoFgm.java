/*
 * Runs a screen that scans for a Bluetooth LE device named HJT, connects, subscribes to its notify
 * characteristic and shows six heads, each with a time and a temperature. Startup goes through the
 * notify chain: initViews posts notify_create, which asks for permissions, builds the BleHelper,
 * starts scanning and then loads the saved entity. Incoming characteristic values are reposted as
 * notify_test and parsed into the title and value views. That parsing also fills cellStates, which
 * is later reused to build outgoing "77" frames. Choices from the setting panel go out as an "88"
 * frame followed by a delayed "77" frame, with optional spoken feedback.
 */
package com.ellavo.fragment;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.dialog.ChuFangDialog;
import com.ellavo.dialog.SettingDialog;
import com.ellavo.entity.AiJiuEntity;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.litesuits.bluetooth.BleHelper;
import com.litesuits.bluetooth.a.b_2;
import com.litesuits.bluetooth.exception.BleException;

import app.sqlite.DbEntity;

import entities.NotifyUpdateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import view.CFragment;
import view.CTextView;

/**
 * Each of the six heads is tracked in parallel by index 0..5 in titleViews, valueViews and
 * cellStates. A selected title view means no head is inserted in that slot, and a selected value
 * view means the head is running.
 */
public class AiLiaoFgm extends BaseFragment {

    private ChuFangDialog chuFangDialog;
    private SettingDialog aiJiuPanel;

    /**
     * Used for speech on API 21 and above; it is shut down in onDestroy.
     */
    private TextToSpeech textToSpeech;              //离线合成对象
    /**
     * Listener for the cloud synthesizer used below API 21; it only logs an error when speaking
     * completes with one.
     */
    private SynthesizerListener speechListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            if (speechError != null)
                logAll(speechError.getMessage());
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    private View soundView;                         //声音按钮
    /**
     * Checked by speak, so turning it off silences all later prompts.
     */
    private boolean soundEnabled = true;            //声音开关
    private View switchView;                        //开关按钮

    /**
     * Per-point flags "1" or "0" taken from the entity; saveJiuXue joins them back and saves them.
     */
    private List<String> jiuXueStates;
    private List<CTextView> valueViews = new ArrayList<>();
    private List<CTextView> titleViews = new ArrayList<>();

    /**
     * Set by the head click handlers before the panel opens, so the panel's confirm and switch
     * handlers act on the last head tapped.
     */
    private int selectedIndex = 0;
    private AiJiuEntity aiJiuEntity = new AiJiuEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, and that order is kept here.
        setContentLayout(R.layout.lyo_home_ailiao_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onDestroy() {
        // Stops any speech in progress before the engine is released.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (bleHelper != null) {
            // Stops the scan and then disconnects and closes the GATT, in that order, so no
            // callback fires into a destroyed fragment. All of this is skipped if permissions
            // never created the helper.
            bleHelper.a().stopLeScan(scanCallback);
            BluetoothGatt gatt = bleHelper.b().c();
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }
        super.onDestroy();
    }

    private void initViews() {
        setTitle(getString(R.string.str_app_text105));
        rightIcon1.setImageResource(R.drawable.ic_moer);
        rightIcon1.setVisibility(View.VISIBLE);
        rightIcon1.setOnClickListener(clickListener);

        leftButton.setVisibility(View.INVISIBLE);
        leftButton.setOnClickListener(null);
        chuFangDialog = new ChuFangDialog(getActivity(), (CFragment) getParentFragment());

        findView(R.id.v_app_jiutou1).setOnClickListener(clickListener);
        findView(R.id.v_app_jiutou2).setOnClickListener(clickListener);
        findView(R.id.v_app_jiutou3).setOnClickListener(clickListener);
        findView(R.id.v_app_jiutou4).setOnClickListener(clickListener);
        findView(R.id.v_app_jiutou5).setOnClickListener(clickListener);
        findView(R.id.v_app_jiutou6).setOnClickListener(clickListener);

        valueViews.add((CTextView) findView(R.id.tv2_app_jiutou1));
        valueViews.add((CTextView) findView(R.id.tv2_app_jiutou2));
        valueViews.add((CTextView) findView(R.id.tv2_app_jiutou3));
        valueViews.add((CTextView) findView(R.id.tv2_app_jiutou4));
        valueViews.add((CTextView) findView(R.id.tv2_app_jiutou5));
        valueViews.add((CTextView) findView(R.id.tv2_app_jiutou6));

        titleViews.add((CTextView) findView(R.id.tv1_app_jiutou1));
        titleViews.add((CTextView) findView(R.id.tv1_app_jiutou2));
        titleViews.add((CTextView) findView(R.id.tv1_app_jiutou3));
        titleViews.add((CTextView) findView(R.id.tv1_app_jiutou4));
        titleViews.add((CTextView) findView(R.id.tv1_app_jiutou5));
        titleViews.add((CTextView) findView(R.id.tv1_app_jiutou6));

        soundView = findView(R.id.v_app_sound);
        switchView = findView(R.id.v_app_switch);
        soundView.setOnClickListener(clickListener);
        soundView.setSelected(true);
        switchView.setOnClickListener(clickListener);
        findView(R.id.v_app_chufang).setOnClickListener(clickListener);

        // The setting panel is created once, and its two buttons are wired here rather than at
        // each click.
        aiJiuPanel = new SettingDialog(getActivity(), this);
        aiJiuPanel.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String time = aiJiuPanel.getTimeText().getText().toString();
                    String temperature = aiJiuPanel.getTemperatureText().getText().toString();

                    // Both fields must be non-empty. toHex calls Integer.parseInt, so a
                    // non-numeric value throws and ends in handleError before anything is written.
                    if (TextUtils.isEmpty(time)) {
                        showToast("请设置时间");
                    } else if (TextUtils.isEmpty(temperature)) {
                        showToast("请设置温度");
                    } else {
                        // "88" command: time and temperature for the selected head, "FF" for the others
                        switch (selectedIndex) {
                            case 0:
                                // The "88" frame has six four-character slots, two characters of
                                // time and two of temperature, in head order. Only the selected
                                // slot carries values and the rest are FF. For head 0, "88" + time
                                // + temp + 20 F characters gives 26 characters, the same length as
                                // in every other case.
                                writeData("88" + toHex(time) + toHex(temperature) + "FFFFFFFFFFFFFFFFFFFF", null);
                                break;
                            case 1:
                                writeData("88FFFF" + toHex(time) + toHex(temperature) + "FFFFFFFFFFFFFFFF", null);
                                break;
                            case 2:
                                writeData("88FFFFFFFF" + toHex(time) + toHex(temperature) + "FFFFFFFFFFFF", null);
                                break;
                            case 3:
                                writeData("88FFFFFFFFFFFF" + toHex(time) + toHex(temperature) + "FFFFFFFF", null);
                                break;
                            case 4:
                                writeData("88FFFFFFFFFFFFFFFF" + toHex(time) + toHex(temperature) + "FFFF", null);
                                break;
                            case 5:
                                writeData("88FFFFFFFFFFFFFFFFFFFF" + toHex(time) + toHex(temperature), null);
                                break;
                        }

                        // Relies on cellStates already holding six entries from a "BB"
                        // notification. If the list is shorter, set throws and the exception goes
                        // to handleError.
                        cellStates.set(selectedIndex, "01");
                        String states = "";
                        for (int i = 0; i < cellStates.size(); i++) {
                            states = states + cellStates.get(i);
                        }

                        setLoading(true);
                        // Keeps a short gap between the "88" frame and the "77" frame so they go
                        // out as two separate writes; "notify_write" sends the "77" frame.
                        sendNotify("notify_write", "77" + states + "FFFFFFFFFFFF", 500L);

                        // The panel's own text is shown right away, without waiting for a "CC"
                        // notification to confirm it.
                        valueViews.get(selectedIndex).setText(getString(R.string.str_app_text131, time));
                        titleViews.get(selectedIndex).setText(getString(R.string.str_app_text130, temperature));
                        aiJiuPanel.hide();
                        speak("开始艾灸");
                    }
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
        aiJiuPanel.getAppSwitchLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Switching one head off only changes its state pair to "00" and resends the
                    // whole "77" frame. No "88" frame is sent for this.
                    cellStates.set(selectedIndex, "00");
                    String states = "";
                    for (int i = 0; i < cellStates.size(); i++) {
                        states = states + cellStates.get(i);
                    }

                    // The frame is six two-character states followed by 12 F characters, for
                    // example "77" + "010000000000" + "FFFFFFFFFFFF".
                    writeData("77" + states + "FFFFFFFFFFFF", null);
                    valueViews.get(selectedIndex).setText(getString(R.string.str_app_text111));
                    titleViews.get(selectedIndex).setText(getString(R.string.str_app_text110));
                    aiJiuPanel.hide();
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
        // Goes through onNotifyUpdate instead of calling enablePermission directly, so permission
        // handling and data loading start from the same dispatch as every other event.
        sendNotify("notify_create");

        //语音合成初始化
        textToSpeech = new TextToSpeech(getAppContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only when the engine reports success. Otherwise speak still
                // runs, with the engine's default language.
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINESE);
                }
            }
        });
    }

    /**
     * Refreshes aiJiuEntity from the database and builds the point rows only when it has a
     * non-empty point list.
     */
    private void loadData() {
        try {
            DbEntity.openDatabase();
            aiJiuEntity.getSqliteMapping().update();
            DbEntity.closeDatabase();
            if (!TextUtils.isEmpty(aiJiuEntity.getXuewei()))
                loadJiuXue(aiJiuEntity);
        } catch (Exception e) {
            handleError(e);
        }
    }

    private BleHelper bleHelper;                        //蓝牙助手类
    private com.litesuits.bluetooth.c.a_2 scanCallback;
    /**
     * Scan results are matched on this exact device name.
     */
    private String deviceName = "HJT";                  //蓝牙设备名称

    private com.litesuits.bluetooth.a_2 connectCallback = new com.litesuits.bluetooth.a_2() {
        @Override
        public void a(BluetoothGatt gatt, int status) {
            // Starts service discovery once the connect callback receives the gatt. Subscription
            // waits for onServicesDiscovered.
            gatt.discoverServices();
        }

        @Override
        public void a(BleException exception) {
            logAll(exception.a() + exception.b());
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Subscribes only if the fff0 service exists on the device. Otherwise the connection
            // stays up with nothing subscribed.
            if (gatt.getService(UUID.fromString(serviceUuid)) != null) {
                enableNotify();
            }
        }
    };

    /**
     * Does nothing while bleHelper is null, meaning before permissions are granted. The loading
     * indicator stays on until the scan callback below clears it.
     */
    private void startScan() {
        if (bleHelper != null) {
            setLoading(true);
            bleHelper.a(scanCallback = new com.litesuits.bluetooth.c.a_2(4000L) {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Connects only to a device whose advertised name equals deviceName, and only
                    // while bleHelper.d() returns false.
                    if (deviceName.equals(device.getName())) {
                        if (!bleHelper.d())
                            bleHelper.a(device, connectCallback);
                    }
                }

                @Override
                public void a() {
                    // If bleHelper.d() is still false here, another search is posted 2000 ms
                    // later, so scanning repeats until it turns true.
                    if (!bleHelper.d()) {
                        sendNotify("notify_search", null, 2000L);
                    }
                    setLoading(false);
                }
            });
        }
    }

    private void enableNotify() {
        // Posts notify_isconn first, so the title changes and loading is cleared, then subscribes
        // on the UI thread. The descriptor UUID is the standard Client Characteristic
        // Configuration Descriptor.
        sendNotify("notify_isconn");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bleHelper.a(serviceUuid, notifyUuid, "00002902-0000-1000-8000-00805f9b34fb", 20L, notifyCallback);
            }
        });
    }

    /**
     * Splits a notification string into a two-character tag and a payload. The tag is matched
     * against "BB" (head presence and running state) and "CC" (time and temperature).
     */
    private void parseNotifyData(String notifyData) {
        logAll(notifyData);
        char[] temp = notifyData.toCharArray();

        String tag = BleHelper.a(temp, 0, 1);
        char[] data = BleHelper.a(temp, 2, 25).toCharArray();

        try {
            switch (tag) {
                case "BB":
                    // Payload positions 0..11 hold six pairs, one per head. "01" marks the head
                    // present and deselects its title. Any other value selects the title, which
                    // later makes the click handler refuse to open the panel.
                    temp = BleHelper.a(data, 0, 11).toCharArray();
                    int index = 0;
                    for (int i = 0; i < temp.length; i = i + 2) {
                        if (BleHelper.a(temp, i, i + 1).equals("01")) {
                            titleViews.get(index).setSelected(false);
                        } else {
                            titleViews.get(index).setSelected(true);
                            titleViews.get(index).setText(getString(R.string.str_app_text133));
                        }
                        index++;
                    }

                    // The rest of the payload holds the running states. They replace cellStates
                    // entirely, so the next "77" frame echoes exactly what the device last
                    // reported.
                    temp = BleHelper.a(data, 12, data.length - 1).toCharArray();
                    cellStates.clear();
                    index = 0;
                    for (int i = 0; i < temp.length; i = i + 2) {
                        String v = BleHelper.a(temp, i, i + 1);
                        cellStates.add(v);
                        if (v.equals("01")) {
                            valueViews.get(index).setSelected(true);
                            // Any running head turns the master switch on, but nothing here turns
                            // it off.
                            if (!switchView.isSelected())
                                switchView.setSelected(true);
                        } else {
                            valueViews.get(index).setSelected(false);
                            // Text is cleared only for heads that are present. Absent heads keep
                            // the text set above.
                            if (!titleViews.get(index).isSelected()) {
                                valueViews.get(index).setText("");
                                titleViews.get(index).setText(getString(R.string.str_app_text134));
                            }
                        }
                        index++;
                    }
                    break;
                case "CC":
                    index = 0;
                    // Four characters per head, parsed base 16. For example "1E2D" gives time 30
                    // and temperature 45. Only heads whose value view is selected (running) are
                    // updated.
                    for (int i = 0; i < data.length; i = i + 4) {
                        int time = Integer.parseInt(BleHelper.a(data, i, i + 1), 16);
                        int temperature = Integer.parseInt(BleHelper.a(data, i + 2, i + 3), 16);

                        if (valueViews.get(index).isSelected()) {
                            valueViews.get(index).setText(getString(R.string.str_app_text131, time + ""));
                            titleViews.get(index).setText(getString(R.string.str_app_text130, temperature + ""));
                        }
                        index++;
                    }
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private String serviceUuid = "0000fff0-0000-1000-8000-00805f9b34fb";
    private String writeUuid = "0000fff2-0000-1000-8000-00805f9b34fb";
    private String notifyUuid = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * The connection is checked by whether bleHelper.b().c() returns null. When it does, a reset
     * is posted and the write call below still runs.
     */
    private void writeData(String value, b_2 notifyCallback) {
        if (bleHelper.b().c() == null) {
            showToast("连接已断开");
            sendNotify("notify_reset");
        }
        bleHelper.a(serviceUuid, writeUuid, BleHelper.a(value), notifyCallback);
    }

    private void speak(String content) {
        // With sound off, nothing is spoken on either API path.
        if (!soundEnabled) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH drops anything still queued, so a new prompt cuts off the previous one.
            // The last argument is the utterance id.
            textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null, "utf-8");
        } else {
            // A new cloud synthesizer is created for each phrase on devices below API 21.
            SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(getAppContext(), null);
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
            mTts.startSpeaking(content, speechListener);
        }
    }

    private b_2 notifyCallback = new b_2() {
        @Override
        public void a(BluetoothGattCharacteristic characteristic) {
            // The raw characteristic bytes are turned into a string and reposted as notify_test,
            // which reaches parseNotifyData through onNotifyUpdate.
            String test = BleHelper.a(characteristic.getValue());
            sendNotify("notify_test", test);
        }

        @Override
        public void a(BleException exception) {

        }
    };

    /**
     * Turns the typed decimal number into a two-character field used in the frames.
     */
    private String toHex(String value) {
        // The frames assume the result is exactly two characters; a longer or shorter field would
        // shift every following slot.
        return BleHelper.a(Integer.parseInt(value), 2);
    }

    /**
     * Six two-character running states ("01" or "00") in head order. They are filled only by "BB"
     * notifications and changed by the panel handlers.
     */
    List<String> cellStates = new ArrayList<>();

    /**
     * Builds one row per flag. The label list must be at least as long as the flag list, otherwise
     * get(i) throws.
     */
    private void loadJiuXue(AiJiuEntity aiJiuEntity) {
        jiuXueStates = aiJiuEntity.getIsAiJiu();

        for (int i = 0; i < jiuXueStates.size(); i++) {
            View v = LayoutInflater.from(getAppContext()).inflate(R.layout.cell_jiuxue, null);
            CTextView tv = (CTextView) v.findViewById(R.id.tv_jiuxue);
            tv.setText(aiJiuEntity.getXueWeiList().get(i));

            CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            // Copied into a local so the listener keeps the row's own position.
            int index = i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setText("已灸");
                        buttonView.setTextColor(ContextCompat.getColor(getAppContext(), R.color.app_4e9ddb));
                        jiuXueStates.set(index, "1");
                    } else {
                        buttonView.setText("未灸");
                        buttonView.setTextColor(ContextCompat.getColor(getAppContext(), R.color.app_282828));
                        jiuXueStates.set(index, "0");
                    }
                    // Every toggle writes the whole list back to storage immediately.
                    saveJiuXue();
                }
            });

            // The listener is attached before this call, so checking a row whose flag is "1" fires
            // it and saves once during loading. Setting an unchecked box to false does not fire
            // it.
            if (jiuXueStates.get(i).equals("1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            chuFangDialog.getRootLayout().addView(v);
        }
    }

    /**
     * Joins the flags with ";", for example ["1","0","1"] becomes "1;0;1".
     */
    private void saveJiuXue() {
        String state = "";
        for (int i = 0; i < jiuXueStates.size(); i++) {
            if (i == 0) {
                state += jiuXueStates.get(i);
            } else {
                state += ";" + jiuXueStates.get(i);
            }
        }
        aiJiuEntity.setIsAiJiu(state);
        aiJiuEntity.save();
    }

    private void enablePermission() {
        askPermissions(new String[]{Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 0, new CFragment.PermissionResultCallback() {
            @Override
            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                // By && / || precedence, the block runs either when all four permissions come back
                // granted in this exact order, or on any device below API 23, whatever the
                // results.
                if (permissions[0].equals(Manifest.permission.BLUETOOTH_ADMIN) && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED && permissions[1].equals(Manifest.permission.BLUETOOTH) &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        permissions[2].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[2] ==
                        PackageManager.PERMISSION_GRANTED && permissions[3].equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    bleHelper = new BleHelper(getAppContext());
                    // Enables the adapter and registers a connection-state callback before
                    // scanning, so a drop during or after connect is caught.
                    bleHelper.a().enable();
                    bleHelper.b().a(new BluetoothGattCallback() {
                        @Override
                        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                            super.onConnectionStateChange(gatt, status, newState);
                            // Only an unsuccessful status combined with a disconnected state posts
                            // notify_reset, which restarts the scan.
                            if (status != BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_DISCONNECTED) {
                                sendNotify("notify_reset");
                                resetFlag = 1;
                            }
                        }
                    });
                    startScan();
                } else {
                    showToast("");
                }
            }
        });
    }

    int resetFlag = 1;

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            // The base class handles the entity first; every tag below is then handled inside one
            // try, so a failure in any branch goes to handleError.
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                case "notify_create":
                    enablePermission();
                    loadData();
                    break;
                case "notify_aijiu":
                    // Replaces the entity and clears the dialog's rows before rebuilding them, so
                    // point rows are not duplicated.
                    aiJiuEntity = (AiJiuEntity) entity.getObj();
                    chuFangDialog.getRootLayout().removeAllViews();
                    loadJiuXue(aiJiuEntity);
                    break;
                case "notify_isconn":
                    setTitle(getString(R.string.str_app_text129));
                    setLoading(false);
                    break;
                case "notify_reset":
                    setTitle(getString(R.string.str_app_text105));
                    // Rescans and marks every head absent until the next "BB" frame says
                    // otherwise.
                    startScan();
                    for (int i = 0; i < titleViews.size(); i++) {
                        titleViews.get(i).setSelected(true);
                        titleViews.get(i).setText(getString(R.string.str_app_text133));
                        valueViews.get(i).setText("");
                    }
                    break;
                case "notify_search":
                    startScan();
                    break;
                case "notify_test":
                    parseNotifyData((String) entity.getObj());
                    break;
                case "notify_write":
                    // "77" command: on/off state of every head
                    writeData((String) entity.getObj(), null);
                    // Clears the loading state that the panel's confirm handler set before posting
                    // this frame.
                    setLoading(false);
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.v_app_jiutou1:
                        selectedIndex = 0;
                        // The same rule applies to all six heads: a selected title means no head
                        // is inserted, so a prompt is shown instead of the panel.
                        if (titleViews.get(selectedIndex).isSelected()) {
                            showToast("请插入灸头");
                        } else {
                            aiJiuPanel.show();
                        }
                        break;
                    case R.id.v_app_jiutou2:
                        selectedIndex = 1;
                        if (titleViews.get(selectedIndex).isSelected()) {
                            showToast("请插入灸头");
                        } else {
                            aiJiuPanel.show();
                        }
                        break;
                    case R.id.v_app_jiutou3:
                        selectedIndex = 2;
                        if (titleViews.get(selectedIndex).isSelected()) {
                            showToast("请插入灸头");
                        } else {
                            aiJiuPanel.show();
                        }
                        break;
                    case R.id.v_app_jiutou4:
                        selectedIndex = 3;
                        if (titleViews.get(selectedIndex).isSelected()) {
                            showToast("请插入灸头");
                        } else {
                            aiJiuPanel.show();
                        }
                        break;
                    case R.id.v_app_jiutou5:
                        selectedIndex = 4;
                        if (titleViews.get(selectedIndex).isSelected()) {
                            showToast("请插入灸头");
                        } else {
                            aiJiuPanel.show();
                        }
                        break;
                    case R.id.v_app_jiutou6:
                        selectedIndex = 5;
                        if (titleViews.get(selectedIndex).isSelected()) {
                            showToast("请插入灸头");
                        } else {
                            aiJiuPanel.show();
                        }
                        break;
                    case R.id.v_app_sound:
                        if (soundView.isSelected()) {
                            soundView.setSelected(false);
                            // When turning off, the phrase is spoken before soundEnabled is
                            // cleared so it is still heard. When turning on, the flag is set first
                            // for the same reason.
                            speak("关闭");
                            soundEnabled = false;
                        } else {
                            soundView.setSelected(true);
                            soundEnabled = true;
                            speak("打开");
                        }
                        break;
                    case R.id.v_app_switch:
                        // Turning the switch off sends one fixed 26-character frame. Turning it on
                        // only changes the view and writes nothing.
                        if (switchView.isSelected()) {
                            switchView.setSelected(false);
                            writeData("F0F0F0F0F0F0F0F0F0F0F0F0F0", null);
                        } else {
                            switchView.setSelected(true);
                        }
                        break;
                    case R.id.v_app_chufang:
                        showFragment(new ChuFangFilterFgm());
                        break;
                    // The top-bar icon set up in initViews opens the dialog that lists the point
                    // rows.
                    case R.id.btn_app_topbar_right_ic1:
                        chuFangDialog.show();
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };
}
