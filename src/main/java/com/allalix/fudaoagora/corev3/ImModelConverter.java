/*
 * Converts channel-layer IM entities into the app's message, session and user data objects. Each
 * public method hands its argument to a private builder, which copies the fields in order into a
 * new target object. Session conversion also converts the nested last message. No state is kept
 * between calls, so they can be made in any order. A null argument throws NullPointerException at
 * its first getter.
 */
package com.allalix.fudaoagora.corev3;

import com.allalix.fudao.im.data.MessageRecord;
import com.allalix.fudao.im.data.SessionItem;
import com.allalix.fudao.im.data.SessionLastMessage;
import com.allalix.fudao.im.data.UserInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMMessageRecord;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMSessionItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMSessionLastMessage;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMUserInfo;

public final class ImModelConverter {

    /**
     * Passes the record's fields straight to the MessageRecord constructor, including the read
     * flag.
     */
    public static final MessageRecord toMessageRecord(IMMessageRecord record) {
        return buildMessageRecord(record);
    }

    public static final SessionItem  toSessionItem(IMSessionItem item) {
        return buildSessionItem(item);
    }

    public static final UserInfo  toUserInfo(IMUserInfo info) {
        return buildUserInfo(info);
    }

    private static final MessageRecord buildMessageRecord(IMMessageRecord record) {
        MessageRecord messageRecord = new MessageRecord(
                record.getMsgId(),
                record.getSender(),
                record.getReceiver(),
                record.getContent(),
                record.getMsgType(),
                record.getMsgTime(),
                record.isRead()
        );
        return messageRecord;
    }

    /**
     * The last message goes through buildSessionLastMessage, so a session whose last message is
     * null throws NullPointerException there.
     */
    private static final SessionItem buildSessionItem(IMSessionItem item) {
        // the user name is used both as the session id and as the user name
        SessionItem sessionItem = new SessionItem(
                item.getUsername(),
                item.getUsername(),
                item.getRealname(),
                item.getAvatar(),
                item.getUnReadSize(),
                item.getDisplayName(),
                buildSessionLastMessage(item.getLastMsg())
        );
        return sessionItem;
    }

    /**
     * Copies the same fields as buildMessageRecord except the read flag, which the
     * SessionLastMessage constructor does not take.
     */
    private static final SessionLastMessage buildSessionLastMessage(IMSessionLastMessage message) {
        SessionLastMessage sessionLastMessage = new SessionLastMessage(
                message.getMsgId(),
                message.getSender(),
                message.getReceiver(),
                message.getContent(),
                message.getMsgType(),
                message.getMsgTime()
        );
        return sessionLastMessage;
    }

    /**
     * Id, avatar and real name go through the constructor, and user and display name are set
     * afterwards.
     */
    private static final UserInfo buildUserInfo(IMUserInfo info) {
        String userName = info.getUserName();
        String displayName = info.getDisplayName();

        UserInfo sb = new UserInfo(
                info.getId(),
                info.getAvatar(),
                info.getRealname()
        );
        // Null or empty becomes "", so the setter never receives null: null gives "", and "tom"
        // stays "tom".
        if (userName == null || userName.length() == 0) {
            sb.setUserName("");
        } else {
            sb.setUserName(userName);
        }
        // Display name follows the same rule, so null is stored as "".
        if (displayName == null || displayName.length() == 0) {
            sb.setDisplayName("");
        } else {
            sb.setDisplayName(displayName);
        }
        return sb;
    }
}
