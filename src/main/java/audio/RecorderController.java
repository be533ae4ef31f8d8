/*
 * Records microphone audio to a file and plays back the latest target through its own AudioPlayer.
 * Starting a recording ends any recording or playback under way, so at most one recorder and one
 * sound are live; path keeps the last target for startPlayback.
 */
package audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file with MediaRecorder and plays the last recording back.
 * The stop calls do nothing when idle.
 */
public class RecorderController implements RecordingControl {
    private final AudioPlayer player = new AudioPlayer();
    private MediaRecorder recorder;
    private String path;

    @Override
    public void startRecording(String path) {
        // Ends an earlier recording and any playback first, so a second start never leaves two
        // recorders open.
        stopRecording();
        player.stop();
        this.path = path;
        // Creates missing parent folders before the recorder is given the path; a bare file name
        // has no parent and is skipped.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // Released and cleared on a failed prepare, so a later stopRecording finds nothing to
            // stop; the failure is rethrown unchecked.
            recorder.release();
            recorder = null;
            throw new IllegalStateException("cannot record to " + path, e);
        }
        recorder.start();
    }

    @Override
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void startPlayback() {
        // Nothing plays before the first start; path is set even when that recording failed to
        // prepare.
        if (path != null) {
            player.play(path);
        }
    }

    @Override
    public void stopPlayback() {
        player.stop();
    }
}
