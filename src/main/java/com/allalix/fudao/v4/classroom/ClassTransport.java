/*
 * Declares what the classroom sends to the other side, from client state and dock actions to board
 * drawing ops, text, GIFs, questions and board sync. By extending the RTM receive listener, it
 * also handles incoming messages. ClassTransportDefaults fills in omitted syncBoard arguments from
 * a bit mask.
 */
package com.allalix.fudao.v4.classroom;

import com.allalix.fudao.palette.v4.DrawImage;
import com.allalix.fudao.palette.v4.LocalDrawImage;
import com.allalix.fudao.palette.v4.PolylineShape;
import com.allalix.fudao.palette.v4.RotateDrawImage;
import com.allalix.fudao.v4.rtm.YxRTM;

public interface ClassTransport extends YxRTM.OnReceiveMessageListener {

    void sendClientState(ClientState state);

    void sendDockAction(DockAction action);

    void sendRotateDrawImage(RotateDrawImage image);

    void sendLocalDrawImage(LocalDrawImage image);

    void sendDrawImage(DrawImage image);

    void sendPolylineShape(PolylineShape shape);

    void sendText(String text);

    void sendGifInfo(GifInfo info);

    void sendQuestion(Question question);

    void syncBoard(int pageIndex, int percent, boolean hasNext);

    /**
     * Default-argument helper for {@link ClassTransport#syncBoard(int, int, boolean)}.
     */
    final class ClassTransportDefaults {

        /**
         * Bit 2 of les marks percent as omitted and sets it to 100, and bit 4 marks next as
         * omitted and sets it to false; page is always passed as given. Example: les 6 with
         * percent 40 and next true calls syncBoard(page, 100, false), while les 0 passes both
         * through.
         */
        public static void syncBoardDefaults(ClassTransport transport,
                                             int page,
                                             int percent,
                                             boolean next,
                                             int les,
                                             Object marker) {
            // A non-null marker throws before the transport is touched.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncBoard");
            } else {
                if ((les & 2) != 0) {
                    percent = 100;
                }

                if ((les & 4) != 0) {
                    next = false;
                }

                transport.syncBoard(page, percent, next);
            }
        }
    }
}
