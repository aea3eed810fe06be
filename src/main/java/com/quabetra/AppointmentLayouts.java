/*
 * Holds layout resource ids from this package's R as constants, one R.layout value per field.
 * Field names do not always match resource names, so find a resource through its right-hand side;
 * for example, coursewareItem is class_courseware_item.
 */
package com.quabetra;

/**
 * Layouts of the classroom's lists, popups and dialogs.
 */
public final class AppointmentLayouts {
    public static final int activityAfdTeacherList = R.layout.activity_afd_teacher_list;
    public static final int classDialog = R.layout.class_dialog;
    public static final int coursewareItem = R.layout.class_courseware_item;
    public static final int fragmentNewChat = R.layout.class_fragment_new_chat;
    public static final int fudao_agora_popup_supervise_praise = R.layout.fudao_agora_popup_supervise_praise;
    public static final int fudao_agora_view_choose_image = R.layout.fudao_agora_view_choose_image;
    public static final int newChatMessageItem = R.layout.class_item_new_chat_message;
    public static final int fragmentFreeTeacherList = R.layout.fragment_free_teacher_list;
    public static final int praiseDialog = R.layout.class_praise_dialog;
    public static final int teacherListItem = R.layout.class_teacher_list_item;
}
