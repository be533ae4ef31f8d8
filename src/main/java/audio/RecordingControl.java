package audio;

/**
 * Hold-to-record voice clips and their playback.
 */
public interface RecordingControl {
    /**
     * Records to path until stopRecording; startPlayback plays the last such file.
     */
    void startRecording(String path);

    void stopRecording();

    void startPlayback();

    void stopPlayback();
}
