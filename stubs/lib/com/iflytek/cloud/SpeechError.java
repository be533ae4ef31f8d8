// Stand-in for the iFlytek speech SDK's error (not served here), written from AiLiaoFgm's calls.
package com.iflytek.cloud;

/**
 * Holds only a message here; the SDK's error also carries an error code.
 */
public class SpeechError extends Exception {
    public SpeechError(String message) {
        super(message);
    }
}
