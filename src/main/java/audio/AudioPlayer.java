package audio;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one sound at a time from a URL or a file; a new sound stops the one before.
 */
public class AudioPlayer {
    private MediaPlayer player;

    public void play(String urlOrPath) {
        // The previous player is freed first, so two sounds never overlap.
        stop();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A completion from a player that has since been replaced must not release the
                // newer one.
                if (player == mp) {
                    stop();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(urlOrPath);
            // Playback starts on its own in onPrepared; a source that fails releases the player at
            // once.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioPlayer", "play " + urlOrPath, e);
            stop();
        }
    }

    /** Stops and frees the current sound; nothing happens when idle. */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
