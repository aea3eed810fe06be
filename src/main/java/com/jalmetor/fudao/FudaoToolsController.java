/*
 * Handles the tutoring board's buttons and turns them into calls on the DrawPlate and the network
 * link: pen color and write mode, half-page scrolling with auto-repeat, album pictures drawn
 * locally and sent to the peer, session info, and the close commands. setNetLib must be called
 * before any method that reads netlib, which covers the info dialog, the course id and every close
 * path. Picking a picture takes two steps: onImageSelectClick raises the picking flag and starts
 * the album, and onActivityResult acts only while that flag is set and the request code matches.
 */
package com.jalmetor.fudao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.SyncBitmapFactory;
import com.jalmetor.core.ImageChooser;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

/** The tutoring screen's tools: pens, scrolling, pictures from the album, and ending the session. */
public class FudaoToolsController {
    private final FudaoActivity activity;
    private final DrawPlate drawer;
    private FudaoNetlib netlib;
    /**
     * True from the start of an album request until its answer arrives, so onActivityResult
     * ignores results started elsewhere.
     */
    private boolean picking;

    public FudaoToolsController(FudaoActivity activity, DrawPlate drawer) {
        this.activity = activity;
        this.drawer = drawer;
    }

    public void setNetLib(FudaoNetlib netlib) {
        this.netlib = netlib;
    }

    /** A screen restarted (while the album may have been open) takes the album's answer: its request code tells it. */
    public void onReinitializeChooser(Bundle savedInstanceState) {
        // Setting the flag lets an album answer that arrives after the screen was rebuilt still be
        // handled.
        picking = true;
    }

    public void sendAndDrawBitmap(String fileName) {
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        if (bitmap != null) {
            sendAndDrawBitmap(bitmap);
        }
    }

    /** Puts the picture below the board's last image, no wider than the board, and sends it. */
    public void sendAndDrawBitmap(Bitmap bitmap) {
        // Only wider pictures are scaled, keeping the aspect ratio: a 1600x1200 picture on an
        // 800-pixel board becomes 800x600. A board of width 0, not yet laid out, leaves the
        // picture as it is.
        if (bitmap.getWidth() > drawer.getWidth() && drawer.getWidth() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, drawer.getWidth(),
                    bitmap.getHeight() * drawer.getWidth() / bitmap.getWidth(), true);
        }
        float scale = activity.getXScale();
        // The board's insert position is divided by the activity's x scale, and this offset goes
        // into the package together with that scale.
        int offsetY = (int) (drawer.getInsertImageYPosition() / scale);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The picture is drawn on this board first, and then the same bitmap is packed and passed
        // to the activity for sending.
        drawer.insertImage(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new DataWrap(pixels), true);
        activity.onNeedSendToRemote(new SyncBitmapFactory(bitmap, scale, offsetY).makeSyncData());
    }

    /** Held down, a scroll button goes on scrolling. */
    public View.OnTouchListener getScollTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The first repeat comes 500 ms after the press, then one every 150 ms while
                    // the button stays pressed; letting go ends the chain because isPressed turns
                    // false. Returning false leaves the normal click in place, so a short press
                    // scrolls once through the click handler.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (v.isPressed()) {
                                // The scroll-up button moves by minus half a page; any other
                                // button using this listener moves by plus half.
                                scrollBy(v.getId() == com.jalmetor.R.id.scrollupimageButton ? -1 : 1);
                                v.postDelayed(this, 150);
                            }
                        }
                    }, 500);
                }
                return false;
            }
        };
    }

    private void scrollBy(int halfPages) {
        // Each step is half the board's height: on a board 1000 pixels high, one step down from
        // 2000 goes to 2500.
        drawer.scrollContentTo(drawer.getPageScrollY() + halfPages * drawer.getHeight() / 2, true);
    }

    public void onScrollUpClick(View v) {
        scrollBy(-1);
    }

    public void onScrollDownClick(View v) {
        scrollBy(1);
    }

    /** The small board picture: back to the top. */
    public void onMiniatureClick(View v) {
        drawer.scrollContentTo(0, true);
    }

    public void onBlackPaintClick(View v) {
        drawer.setPaintColor(Color.BLACK);
    }

    public void onRedPaintClick(View v) {
        drawer.setPaintColor(Color.RED);
    }

    public void onGreenPaintClick(View v) {
        drawer.setPaintColor(Color.GREEN);
    }

    public void onBluePaintClick(View v) {
        drawer.setPaintColor(Color.BLUE);
    }

    /** Writing on or off; a pen's choice turns it back on. */
    public void onChangeModeClick(View v) {
        // Selected means writing is off, so the button and the board always hold opposite states.
        v.setSelected(!v.isSelected());
        drawer.setCanWrite(!v.isSelected());
    }

    /**
     * Clears the mode button's selection as well, so it agrees with writing turned back on; a null
     * button only enables writing.
     */
    public void changeToDrawMode(View modeButton) {
        if (modeButton != null) {
            modeButton.setSelected(false);
        }
        drawer.setCanWrite(true);
    }

    public void onInfoClick(View v) {
        FudaoNetlib.NetlibParams params = netlib.getUserParams();
        new AlertDialog.Builder(activity).setTitle("辅导信息")
                .setMessage("辅导编号：" + netlib.fudaoVerifiedSessionId + "\n老师：" + params.teacherId + "\n学生："
                        + params.studentid + "\n开始时间：" + params.readableSessionStartTime)
                .setPositiveButton("知道了", null).show();
    }

    public void onImageSelectClick(View v) {
        picking = true;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ImageChooser.FROM_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving while no pick is pending, are ignored and
        // the flag stays as it was.
        if (!picking || requestCode != ImageChooser.FROM_ALBUM) {
            return;
        }
        // The flag drops before the result is checked, so a cancelled pick also ends the pending
        // state.
        picking = false;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                sendAndDrawBitmap(bitmap);
            }
        } catch (IOException e) {
            // A read failure is reported with a toast; a stream that decodes to no bitmap is
            // dropped without one.
            ToastUtil.ShowShort(activity, "图片读取失败");
        }
    }

    public String getCourseId() {
        return netlib.fudaoVerifiedSessionId;
    }

    /** Ends the session and asks for the evaluation, which closes the screen. */
    public void closeForcely() {
        // The close command goes out before the evaluation window opens.
        netlib.sendControllCommand("Close", netlib.fudaoVerifiedSessionId);
        activity.popEvaluateWindow();
    }

    /** A question's answer given up: the session ends without it. */
    public void closeForcelyWithNoAnswer() {
        netlib.sendControllCommand("CloseWithNoAnswer", netlib.fudaoVerifiedSessionId);
        activity.finish();
    }

    public void onCloseForcelyClick() {
        confirm("确定结束本次辅导吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeForcely();
            }
        });
    }

    public void onFinishedAnswerQuestion() {
        confirm("答题完成了吗？确定后结束本次答题。", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing an answer sends FinishAnswer and then, through closeForcely, Close, so
                // the peer gets both commands in that order.
                netlib.sendControllCommand("FinishAnswer", netlib.fudaoVerifiedSessionId);
                closeForcely();
            }
        });
    }

    /**
     * The given action runs only on the positive button; the negative button just dismisses the
     * dialog.
     */
    private void confirm(String message, DialogInterface.OnClickListener yes) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", yes)
                .setNegativeButton("取消", null).show();
    }

    public void onDestroy() {
        drawer.onDestroy();
    }
}
