/*
 * Declares the sending side of a classroom session: board images, palette state, text, rotated
 * regions, cover info and client state, plus hooks for received media and class info. Extending
 * the RTM receive listener makes every transport a message receiver as well.
 */
package com.allalix.fudao.v4.newui;

import com.allalix.fudao.palette.v4_newui.DrawLine;
import com.allalix.fudao.palette.v4_newui.DrawImage;
import com.allalix.fudao.palette.v4_newui.LocalDrawImage;
import com.allalix.fudao.palette.v4_newui.RotatedRegion;
import com.allalix.fudao.v4.classroom.ClientState;
import com.allalix.fudao.v4.classroom.DockAction;
import com.allalix.fudao.v4.classroom.GifInfo;
import com.allalix.fudao.v4.classroom.Question;
import com.allalix.fudao.v4.rtm.YxRTM;

public interface NewUIClassTransport extends YxRTM.OnReceiveMessageListener {
    void syncBoard(int destUser, int syncId, boolean finished);
    void sendImage(DrawImage image);

    void sendClassroomSnapshot(DockAction action);
    void sendPaletteState(LocalDrawImage state);

    void sendText(String content);
    void sendPaletteEvent(RotatedRegion region);

    void sendFrontCoverInfo(DrawLine line);


    void onMediaReceived(GifInfo media);

    void onClassInfoReceived(Question question);
    void sendClientState(ClientState clientState);


    final class SyncBoardDefaults{
        // 填充 syncBoard 的默认参数
        public static void syncBoard(NewUIClassTransport transport,int destUser,int syncId,boolean finished,int defaultMask,Object marker){
            if(marker != null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncBoard");
            }
            if((defaultMask & 2) != 0){
                syncId = 100;
            }
            if((defaultMask & 4) != 0)
                finished = false;
            transport.syncBoard(destUser,syncId,finished);
        }

    }
}
