// Stand-in for the iFlytek speech SDK's init listener (not served here): the parameter type of
// SpeechSynthesizer.createSynthesizer, to which AiLiaoFgm passes null.
package com.iflytek.cloud;

/**
 * Has no methods here; the SDK's InitListener declares onInit(int).
 */
public interface InitListener {
}
