/*
 * Shows a page thumbnail with its page number, using an inflated layout and a target size fixed at
 * construction. An image can come from a file decoded through BitmapDecoder, or from a bitmap
 * scaled by BitmapSaver. A resource image is decoded and then sent down the same bitmap path.
 */
package com.allalix.fudao.palette.v4.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.fudao.bitmapcache.BitmapDecoder;
import com.allalix.fudao.palette.v4.IdRes;
import com.allalix.fudao.palette.v4.LayoutRes;
import com.allalix.fudao.palette.v4.PaletteLog;
import com.allalix.fudao.palette.v4.bitmap.BitmapSaver;

import java.io.File;

/**
 * 显示页面图片和页码的缩略图
 */
public class PageImageView extends RelativeLayout {

    private ImageView pageImage;
    public TextView pageNumView;

    /**
     * The target thumbnail size, passed to the decoder and to the scaler.
     */
    private int width = 0;
    private int height = 0;
    private Context context;

    public PageImageView(Context context, int width, int height) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout to this view, so the returned root is this view and the
        // lookups search its children.
        View rootView = inflate(context, LayoutRes.pageImageView, this);
        pageImage = (ImageView) rootView.findViewById(IdRes.pageImage);
        pageNumView = (TextView) rootView.findViewById(IdRes.pageNum);
    }

    private void loadImage(File file) {
        if (file.length() == -1) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decoding goes through BitmapDecoder with the target width and height.
        Bitmap bitmap = BitmapDecoder.decodeSampledFile(file.getAbsolutePath(), width, height);
        pageImage.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return this.pageImage;
    }

    public void setImage(File file) {
        this.loadImage(file);
    }

    public void setPageNum(int pageNum) {
        // Wraps the number in dashes, so 3 shows as "-3-".
        this.pageNumView.setText("-" + pageNum + "-");
    }

    public void setImage(Bitmap bitmap) {
        // A null bitmap is ignored and a recycled one is only logged, so in both cases the
        // previously shown image stays.
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            PaletteLog.log("这个图片被释放了！！");
        } else {
            // The scaled result is displayed, not the argument.
            bitmap = BitmapSaver.scaleBitmap(bitmap, width, height);
            pageImage.setImageBitmap(bitmap);
        }
    }

    public void setImage(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.outHeight = height;
        options.outWidth = width;
        // A failed decode returns null, which setImage(Bitmap) then ignores.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), resId, options);
        setImage(image);
    }
}
