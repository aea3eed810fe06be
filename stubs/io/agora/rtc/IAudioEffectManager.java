// Stand-in for Agora RTC 3.x (served, but it needs its native libraries and Agora's servers): plays sound effects. The stand-in has no
// media, so an effect is accepted and not heard.
package io.agora.rtc;

public class IAudioEffectManager {
    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
                          boolean publish, int startPos) {
        return filePath == null || filePath.isEmpty() ? Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }
}
