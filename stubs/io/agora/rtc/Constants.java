// Stand-in for Agora RTC (io.agora.rtc; the served SDK needs its native library and vendor
// servers): the constants the app passes to the engine.
package io.agora.rtc;

public class Constants {
    public static final int ERR_OK = 0;
    /**
     * Negative here, while the SDK's Constants lists its error codes as positive numbers and its
     * methods return them negated.
     */
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_NOT_IN_CHANNEL = -113;
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int VIDEO_STREAM_HIGH = 0;
    public static final int VIDEO_STREAM_LOW = 1;

    public enum AudioProfile {
        DEFAULT(0), SPEECH_STANDARD(1), MUSIC_STANDARD(2);

        private final int value;

        AudioProfile(int value) {
            this.value = value;
        }

        public static int getValue(AudioProfile profile) {
            return profile.value;
        }
    }

    public enum AudioScenario {
        DEFAULT(0), CHATROOM_ENTERTAINMENT(1), EDUCATION(2);

        private final int value;

        AudioScenario(int value) {
            this.value = value;
        }

        public static int getValue(AudioScenario scenario) {
            return scenario.value;
        }
    }
}
