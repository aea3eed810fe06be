package com.allalix.fudao.resource.classroom.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;

import com.allalix.fudao.api.resource.base.BaseResource;
import com.allalix.fudao.resource.upload.PictureUploader;
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg;
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult;

import io.reactivex.b;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BaseCourseware<T> extends BaseResource {
    ResourcePkg getCurrentPkg();

    ResourcePkg getPkg(int index);

    ResourcePkg next();

    int getIndex2();

    T getContent();

    b<Pair<UploadResult, Bitmap>> uploadAsBitmap(Context context, PictureUploader uploader);

    void showDialog(FragmentManager fragmentManager, Function1<? super BaseCourseware<?>, Unit> listener);

    final class BaseCoursewareUtils {
        /**
         * The current package is the one at getIndex2().
         */
        public static <T> ResourcePkg getCurrentPkgOf(BaseCourseware<? extends T> courseware) {
            return courseware.getPkg(courseware.getIndex2());
        }

        // Index after the current one, or the last index when already at the end
        public static <T> int getNextIndex(BaseCourseware<? extends T> courseware) {
            // The index is read from getSPkg(), not getIndex2(). Example with total 5: index 2
            // gives 3, index 4 gives 5, which is not below 5, so 4 is returned. A total of 0
            // yields -1.
            Integer nextOrNull = courseware.getCurrentPkg().getSPkg().getIndex() + 1;
            if (!(nextOrNull < courseware.getCurrentPkg().getTotal())) {
                nextOrNull = null;
            }
            return nextOrNull != null ? nextOrNull : courseware.getCurrentPkg().getTotal() - 1;
        }
    }
}
