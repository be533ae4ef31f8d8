/*
 * Records a voice question by holding an icon, lets the user preview it, then uploads and posts
 * it. Pressing the icon starts recording to a fixed temp path; releasing or cancelling stops it
 * and reveals the play button, whose visibility then marks that a clip exists. Submit uploads the
 * file, reads the stored file name from the reply and posts a question with it; success shows a
 * toast and goes back, and a failure at either step shows a failure toast. onPause stops recording
 * and playback.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import audio.RecorderController;
import audio.RecordingControl;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.config.Constant;
import com.ellavo.entity.UserEntity;
import com.ellavo.net.Api_Upload;
import com.ellavo.net.QuestionPostRequest;

import entities.NotifyUpdateEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mapping.ConnectionMappings;

import net.NetResponse;

import org.json.JSONObject;

/*
 * Question submission by a recorded sound clip.
 *
 * Flow:
 *   Hold the mic icon to record -> release to stop
 *   Tap play button to preview
 *   Tap submit -> upload sound via Api_Upload then post via QuestionPostRequest
 */
public class QuestionRecordFgm extends BaseFragment {

    // recording file
    private static final String recordPath = Constant.resolveTempPath("record.wav");
    /**
     * Never assigned in this class, so the post always sends a null user id.
     */
    private UserEntity user;
    /**
     * Created in initViews; the touch handler, the click handler and onPause all use it, so they
     * depend on initViews having run.
     */
    private RecordingControl recorder;

    /**
     * Stays empty in this class, so the post always sends null content.
     */
    private String content = "";
    /**
     * Its visibility doubles as the flag that a recording was made.
     */
    private View playButton;

    private void initViews() {
        recorder = new RecorderController();
        setTitle(getString(R.string.str_app_text26));

        findView(R.id.btn_app_submit).setOnClickListener(clickListener);
        playButton = findView(R.id.tv_app_play);
        playButton.setOnClickListener(clickListener);

        findView(R.id.iv_app_record).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Every press records to the same recordPath, so that one file is what
                            // submit uploads.
                            recorder.startRecording(recordPath);
                            break;
                        case MotionEvent.ACTION_UP:
                        // A cancelled gesture is handled like a release, so recording also stops
                        // when the touch is taken away.
                        case MotionEvent.ACTION_CANCEL:
                            recorder.stopRecording();
                            playButton.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    handleError(e);
                }
                // Returns false so the touch is not marked as consumed by this listener.
                return false;
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.tv_app_play:            // replay user record
                        // Plays back the last recording through the same recorder.
                        recorder.startPlayback();
                        break;
                    case R.id.btn_app_submit:      // submit sound
                        submitRecord();
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    private void submitRecord() {
        // The play button shows once a recording was made on this screen; until then there is
        // nothing to upload.
        if (playButton.getVisibility() != View.VISIBLE) {
            showToast("请点击录音");
        } else {
            // (upload the recorded clip)
            Map<String, File> files = new HashMap<>();
            // The clip is sent under the form part name "sound".
            files.put("sound", new File(recordPath));
            new Api_Upload(Api_Upload.Type.sound, files, new ConnectionMappings.ConnectionCallbacks() {

                @Override
                public void start() {  }

                @Override
                public void stop() {  }

                @Override
                public void startWith(NetResponse response) {
                    // The upload reply's raw JSON carries the stored name under Data.filename;
                    // that name, not the local path, goes into the post.
                    JSONObject resultJson = (JSONObject) response.raw;
                    JSONObject data = resultJson.optJSONObject("Data");
                    String sound = data.optString("filename");
                    // (post the question)
                    new QuestionPostRequest(null, null, sound, null, user != null ? user.getId() : null, content.isEmpty() ? null : content, new ConnectionMappings.ConnectionHandler() {

                        @Override
                        public void start() {  }

                        @Override
                        public void stop() {  }

                        @Override
                        public void startWith(NetResponse response) {
                            showToast(getString(R.string.str_app_question_submit));
                            // After a successful post the screen closes.
                            goBack();
                        }

                        @Override
                        public void stopWith(NetResponse response) {
                            showToast(getString(R.string.str_app_question_fail));
                        }
                    });
                }

                @Override
                public void stopWith(NetResponse response) {
                    // An upload failure shows the same message as a post failure, and no post is
                    // attempted.
                    showToast(getString(R.string.str_app_question_fail));
                }
            });
        }
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_question_record_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            recorder.stopRecording();
            recorder.stopPlayback();
        } catch (Exception e) {
            handleError(e);
        }
    }
}
