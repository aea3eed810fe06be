/*
 * Declares the outgoing side of classroom messaging: board sync, palette tools and updates, drawn
 * images, text, client state, and group and rich-media events. It extends
 * YxRTM.OnReceiveMessageListener, so an implementation also handles incoming RTM messages.
 */
package com.allalix.fudao.v3.classroom;

import com.allalix.fudao.palette.v3.DrawImage;
import com.allalix.fudao.palette.v3.DrawLines;
import com.allalix.fudao.palette.v3.LocalDrawImage;
import com.allalix.fudao.palette.v3.RotatedRect;
import com.allalix.fudao.v3.rtm.YxRTM;

public interface ClassTransport extends YxRTM.OnReceiveMessageListener {
    /**
     * Emulates default arguments for syncBoard through a bit mask of the arguments the caller left
     * out.
     */
    final class ClassTransportDefaults {
        public static void syncBoard$default(ClassTransport classTransport, int currentPage, int totalPages, boolean force, int mask, Object superHandler) {
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncBoard");
            }
            // Bit 2 replaces totalPages with 100 and bit 4 replaces force with false, while
            // currentPage is always passed through; for example, mask 6 with currentPage 3 calls
            // syncBoard(3, 100, false).
            classTransport.syncBoard(currentPage, (mask & 2) != 0 ? 100 : totalPages, (mask & 4) != 0 ? false : force);
        }
    }

    void sendBoardEvent(Question question);

    void sendText(String text);

    void syncBoard(int currentPage, int totalPages, boolean force);

    void sendPaletteUpdate(RotatedRect update);

    void sendClientState(ClientState state);

    void sendPaletteTool(DrawLines drawLines);

    void sendPaletteAction(LocalDrawImage localDrawImage);

    void sendRichMediaEvent(GifInfo info);

    void sendDrawImage(DrawImage image);

    void sendGroupEvent(DockAction dockAction);
}
