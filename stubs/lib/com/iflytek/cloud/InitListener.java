// Stand-in for the iFlytek speech SDK's init listener (not served here), the parameter type of
// SpeechSynthesizer.createSynthesizer; it hears the TextToSpeech init status.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
