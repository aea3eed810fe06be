/*
 * Outbound message channel for a classroom that also receives messages as a
 * YxRTM.OnReceiveMessageListener, sending text, palette notices, commands and events, images,
 * board sync, stream control and events, dock commands and client state.
 */
package com.allalix.fudao.classroom;

import com.allalix.fudao.palette.v3.DrawImage;
import com.allalix.fudao.palette.v3.LocalDrawImage;
import com.allalix.fudao.palette.v3.DrawLines;
import com.allalix.fudao.palette.v3.RotatedRect;
import com.allalix.fudao.v4.rtm.YxRTM;

public interface ClassTransport extends YxRTM.OnReceiveMessageListener {
    void sendText(String str);

    void sendPaletteNotice(RotatedRect miniState);

    void sendPaletteCommand(DrawLines commands);

    void sendPaletteEvent(LocalDrawImage state);

    void sendDrawImage(DrawImage drawImage);

    void syncBoard(int second, int volume, boolean isPlay);

    void sendStreamControl(ClassQuestion url);

    void sendStreamEvent(GifInfo url);

    void sendCommand(DockAction action);

    void sendClientState(ClientState clientState);

    final class SyncBoardDefaults {
        /**
         * Bit 2 of mask sets volume to 100 and bit 4 sets isPlay to false, so mask 6 syncs with
         * volume 100 and not playing; a non-null marker throws.
         */
        public static void syncBoardWithDefaults(ClassTransport classTransport, int mills, int volume, boolean isPlay, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncBoard");
            } else {
                if ((mask & 2) != 0) {
                    volume = 100;
                }

                if ((mask & 4) != 0) {
                    isPlay = false;
                }

                classTransport.syncBoard(mills, volume, isPlay);
            }
        }
    }
}
