// Stand-in for the iFlytek speech SDK's setup (not served here), written from AJBApplication's call. The
// stand-in speaks through Android's TextToSpeech, which needs no app id, so there is nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
