// Stand-in for Agora RTC (io.agora.rtc): the sound effects player; effects play on this device
// only, so there is nothing to hear under the host and the call just checks its file.
package io.agora.rtc;

import java.io.File;

public class IAudioEffectManager {
    IAudioEffectManager() {
    }

    /** 0 when the effect file exists, -2 (invalid argument) otherwise. */
    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
                          boolean publish, int startPos) {
        return filePath != null && new File(filePath).exists() ? 0 : -2;
    }

    public int stopAllEffects() {
        return 0;
    }
}
