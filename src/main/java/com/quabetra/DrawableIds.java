/*
 * Holds drawable resource ids copied from this package's R; mine_img_wls holds the
 * class_empty_teachers drawable.
 */
package com.quabetra;

/**
 * Drawables of the teacher lists.
 */
public final class DrawableIds {
    public static final int avatarPlaceholder = R.drawable.class_avatar_placeholder;
    public static final int mine_img_wls = R.drawable.class_empty_teachers;
    public static final int shape_gradient_c01 = R.drawable.shape_gradient_c01;
}
