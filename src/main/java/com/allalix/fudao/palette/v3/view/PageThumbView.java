/*
 * Thumbnail tile for one page: an inflated layout with an image and a page-number label. An image
 * can come from a file, a Bitmap or a resource id, and each path fits it to the width and height
 * given to the constructor. The file path decodes a sampled bitmap directly. The resource path
 * decodes and then goes through setImage(Bitmap), which scales it.
 */
package com.allalix.fudao.palette.v3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.fudao.bitmapcache.BitmapDecoder;
import com.allalix.fudao.palette.v3.LayoutIds;
import com.allalix.fudao.palette.v3.PaletteLog;
import com.allalix.fudao.palette.v3.ViewIds;
import com.allalix.fudao.palette.v3.utils.BitmapFileUtils;

import java.io.File;

/**
 * 页面缩略图控件
 */

public class PageThumbView extends RelativeLayout {
    private ImageView imageView;
    /**
     * Public so callers can style the label directly. setPageNum writes to it.
     */
    public TextView pageNumView;
    /**
     * Target thumbnail size in pixels, passed to the decoder and the scaler.
     */
    private int width = 0;
    private int height = 0;
    private Context context;

    public PageThumbView(Context context, int width, int height) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        initViews();
    }

    private void initViews() {
        // With this as root the layout is attached here and the call returns this, so findViewById
        // searches the inflated children.
        View view = View.inflate(context, LayoutIds.page_thumb_view, this);
        imageView = (ImageView) view.findViewById(ViewIds.page_thumb_image);
        pageNumView = (TextView) view.findViewById(ViewIds.page_thumb_num);
    }

    private void loadImage(File file) {
        if (file.length() == -1)
            return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // BitmapDecoder samples the file down toward the thumbnail size while decoding.
        Bitmap bitmap = BitmapDecoder.decodeSampledFile(file.getAbsolutePath(), width, height);
        imageView.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImage(File file) {
        loadImage(file);
    }

    public void setPageNum(int page) {
        // For example, page 3 is shown as -3-.
        String num = "-" + page + "-";
        pageNumView.setText(num);
    }

    public void setImage(Bitmap bitmap) {
        // Null is ignored, and a recycled bitmap is only logged. In both cases the previous image
        // stays shown.
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            PaletteLog.log("这个图片被释放了！！");
        } else {
            // The scaled bitmap is what is shown. The caller's bitmap is not set on the view.
            Bitmap finalbitmap = BitmapFileUtils.scaleBitmap(bitmap, width, height);
            imageView.setImageBitmap(finalbitmap);
        }
    }

    public void setImage(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.outHeight = height;
        options.outWidth = width;
        // decodeResource returns null on failure, and the null check in setImage(Bitmap) then
        // leaves the current image in place.
        setImage(BitmapFactory.decodeResource(context.getResources(), id, options));
    }
}
