// Stand-in for Agora RTC 3.x (served, but it needs its native libraries and Agora's servers): what a last-mile probe test measures.
package io.agora.rtc.internal;

public class LastmileProbeConfig {
    public boolean probeUplink;
    public boolean probeDownlink;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;
}
