/*
 * Declares the resource service obtained through ARouter: building resource fragments and dialogs,
 * picking and uploading files for chats, previewing content and courseware, and releasing or
 * refreshing its state. Picker, preview and selection results come back through Kotlin function
 * callbacks or RxJava Flowables. The nested ResourceApiKt helpers substitute defaults chosen by an
 * int mask before forwarding to newResourceFragment or onResourcePreview.
 */
package com.allalix.fudao.api.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.allalix.fudao.common.weight.preview.PreviewModel;
import com.allalix.hfs.fudao.mvp.BaseFragment;
import com.allalix.hfs.fudao.datasource.channel.api.entities.ChatResourcePkg;
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg;
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem;

import io.reactivex.Flowable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface ResourceApi extends IProvider {
    Fragment createResourceFragment(String courseId, String leadId);

    void openResource(Context context, String resId);

    void removeResource(String string);

    Flowable<String> previewResource(Context context, PreviewModel previewModel);

    /**
     * callback receives the chosen ResourcePkg together with a Flowable of UploadResult and Bitmap pairs.
     */
    void pickResource(Context context, boolean isGallery, String chatId, int maxSelect,
                      Function2<? super ResourcePkg, ? super Flowable<Pair<UploadResult, Bitmap>>, Unit> callback);

    /**
     * Chat variant of pickResource with a second callback that receives a Fragment and two Boolean
     * flags.
     */
    void pickResourceForChat(Context context, boolean isGallery, String chatId, int maxSelect,
                             Function2<? super ResourcePkg, ? super Flowable<Pair<UploadResult, Bitmap>>, Unit> callback,
                             Function3<? super Fragment, ? super Boolean, ? super Boolean, Unit> switchCallback);

    void showResourceList(FragmentManager fragmentManager);

    Object loadResourceItem(ResourceItem resourceItem);

    void clearCache();

    /**
     * callback may be null when reached through newResourceFragmentWithDefaults.
     */
    DialogFragment newResourceFragment(ResourceMode mode,
                                       Function1<? super ChatResourcePkg, Unit> callback);

    void showResourceDialog(String chatId, FragmentManager fragmentManager);

    void showContentPreview(Content content, FragmentManager fragmentManager,
                            Function1<? super Boolean, Unit> watchCallback);

    BaseFragment createContentFragment(Content content);

    void showResourceDialog(FragmentManager fragmentManager);

    void previewCourseware(ResourcePkg resourcePkg, FragmentManager fragmentManager);

    ResourcePkg updateResourcePkg(int code, ResourcePkg resourcePkg);

    void setOnSelectListener(Function2<? super String, ? super Integer, Unit> callback);

    void refresh();

    void showPrepareCourseware(String id);

    void release();

    void setOnDismissListener(Function1<? super String, Unit> callback);

    /**
     * isFromChat is a boxed Boolean so it may be null; onResourcePreviewWithDefaults passes null
     * when bit 4 of its mask is set.
     */
    void onResourcePreview(Fragment fragment, boolean isShow, Boolean isFromChat);

    /**
     * Static helpers for Java callers that fill in defaulted arguments before forwarding to the
     * interface.
     */
    public static final class ResourceApiKt {
        /**
         * Bit 2 of why replaces callback with null before newResourceFragment is called; mode is
         * forwarded as given. Example: why = 2 calls newResourceFragment(mode, null).
         */
        public static DialogFragment newResourceFragmentWithDefaults(
                ResourceApi self, ResourceMode mode, Function1 callback, int why, Object additional) {
            // A non-null additional aborts with UnsupportedOperationException before any default
            // is applied.
            if (additional != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not " +
                        "supported in this target, function: newResourceFragment");
            } else {
                if ((why & 2) != 0) {
                    callback = null;
                }

                return self.newResourceFragment(mode, callback);
            }
        }

        /**
         * Bit 4 of why replaces isFromChat with null; fragment and isShow pass through. Example:
         * why = 4 with isFromChat TRUE still forwards null.
         */
        public static void onResourcePreviewWithDefaults(
                ResourceApi self, Fragment fragment, boolean isShow, Boolean isFromChat, int why, Object additional) {
            if (additional != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not" +
                        " supported in this target, function: onResourcePreview");
            } else {
                if ((why & 4) != 0) {
                    isFromChat = null;
                }
                self.onResourcePreview(fragment, isShow, isFromChat);
            }
        }
    }

}
