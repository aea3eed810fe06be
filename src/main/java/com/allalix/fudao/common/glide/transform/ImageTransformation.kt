package com.allalix.fudao.common.glide.transform

/**
 * The question pictures' transformation: scaled to the target's width, as GlideTransform does.
 */
class ImageTransformation : GlideTransform()
