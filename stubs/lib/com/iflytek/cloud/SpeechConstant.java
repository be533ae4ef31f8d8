// Stand-in for the iFlytek speech SDK's parameter names (not served here), written from AiLiaoFgm's calls.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String ENGINE_TYPE = "engine_type";
}
