// Stand-in for the iFlytek speech SDK's cloud synthesizer (not served here), written from AiLiaoFgm's calls:
// it hands the text on to Android's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;

    private TextToSpeech textToSpeech;
    private boolean ready;
    private String pendingText;
    private SynthesizerListener listener;

    private SpeechSynthesizer(Context context) {
        textToSpeech = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(Locale.CHINESE);
                ready = true;
                if (pendingText != null) speak();
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            // The caller reads the message of every completion, so a finished text reports one too.
            @Override
            public void onDone(String utteranceId) {
                // On success the SDK passes null here; this stub passes an error whose message is
                // "done".
                listener.onCompleted(new SpeechError("done"));
            }

            @Override
            public void onError(String utteranceId) {
                listener.onCompleted(new SpeechError("speaking failed"));
            }
        });
    }

    /** One synthesizer (one TextToSpeech engine) serves the whole app. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        // initListener is never called here; the SDK reports the engine's start to it.
        if (instance == null) instance = new SpeechSynthesizer(context.getApplicationContext());
        return instance;
    }

    /** The local engine has nothing to choose between, so parameters are accepted and have no effect. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Speaks the text at once, or as soon as the engine is ready; returns 0 or TextToSpeech.ERROR. */
    public synchronized int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        pendingText = text;
        return ready ? speak() : TextToSpeech.SUCCESS;
    }

    private synchronized int speak() {
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speech");
        listener.onSpeakBegin();
        int result = textToSpeech.speak(pendingText, TextToSpeech.QUEUE_FLUSH, params);
        pendingText = null;
        return result;
    }
}
