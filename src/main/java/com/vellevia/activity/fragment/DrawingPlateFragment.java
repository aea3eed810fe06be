/*
 * Shows a dialog that hosts a DrawPlate, where the user draws phrases in one of four pen colours
 * and saves each page through CommPhraseManager. The dialog window is sized to 80% of the screen
 * and dims what lies behind it. The draw cache is wiped on a fresh start but kept when the dialog
 * is recreated from saved state. For that case, onSaveInstanceState sets isRestart and asks the
 * plate to save its pages. If at least one save succeeded, the listener is told on dismiss.
 */
package com.vellevia.activity.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.vellevia.R;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.common_phrase.CommPhraseManager;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.ToastUtil;

public class DrawingPlateFragment extends DialogFragment {

    private DrawPlate drawPlate;

    /**
     * Set by either save button after a successful save and never cleared, so one success is
     * enough for onDismiss to notify the listener.
     */
    private boolean isCreateSuccess = false;

    /**
     * Optional; when it is null, dismissing notifies no one.
     */
    private CommonPhraseFragment.OnCreatePhraseFinished finishedListener;

    String fileNameHeader;

    public static DrawingPlateFragment newInstance() {
        DrawingPlateFragment instance = new DrawingPlateFragment();
        return instance;
    }

    public void setFinishedListener(CommonPhraseFragment.OnCreatePhraseFinished listener) {
        this.finishedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light);
        // Clears the cache on a first creation or whenever the restart flag is absent; a
        // recreation keeps the pages saved earlier.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("isRestart")) {
            FileCacheUtil.clearDrawCache();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRestart", true);
        // Saves the pages so the recreated dialog can pick them up instead of losing them to
        // clearDrawCache.
        drawPlate.saveCurrentPages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.common_sentences_creater_layout, container);
        drawPlate = (DrawPlate) view.findViewById(R.id.draw_plate);
        initColorButton(view);
        initActionButton(view);

        DravotecConfiguration conf = new DravotecConfiguration(getActivity());
        // Both sides are 80% of the screen, truncated to int; for example, a 1280x800 screen gives
        // a 1024x640 window.
        int width = (int) (conf.getScreenWidth() * 0.8);
        int height = (int) (conf.getScreenHeight() * 0.8);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.A_8);
        // Half-strength dimming of the activity behind the dialog.
        lp.dimAmount = 0.5F;

        // Each drawing page is as tall as the dialog window.
        drawPlate.setPageHeight(height);
        getDialog().getWindow().setAttributes(lp);
        return view;
    }

    private void initColorButton(View view) {
        ImageButton blackPen = (ImageButton) view.findViewById(R.id.blackPaint);
        blackPen.setOnClickListener(onPaintColorChanged);

        ImageButton redPen = (ImageButton) view.findViewById(R.id.redPaint);
        redPen.setOnClickListener(onPaintColorChanged);

        ImageButton bluePen = (ImageButton) view.findViewById(R.id.bluePaint);
        bluePen.setOnClickListener(onPaintColorChanged);

        ImageButton greenPen = (ImageButton) view.findViewById(R.id.greenPaint);
        greenPen.setOnClickListener(onPaintColorChanged);
    }

    private void initActionButton(View view) {
        Button saveAndNextButton = (Button) view.findViewById(R.id.save_and_next);
        saveAndNextButton.setOnClickListener(onSaveAndNextClick);

        Button saveAndExitButton = (Button) view.findViewById(R.id.save_and_exit);
        saveAndExitButton.setOnClickListener(onSaveAndExitClick);

        Button deleteButton = (Button) view.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(onDeleteClick);

        Button exitButton = (Button) view.findViewById(R.id.exitButton);
        exitButton.setOnClickListener(onExitClick);
    }

    private View.OnClickListener onPaintColorChanged = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views with any other id leave the pen colour unchanged.
            switch (v.getId()) {
            case R.id.blackPaint:
                drawPlate.setPaintColor(Color.BLACK);
                break;
            case R.id.redPaint:
                drawPlate.setPaintColor(Color.RED);
                break;
            case R.id.bluePaint:
                drawPlate.setPaintColor(Color.BLUE);
                break;
            case R.id.greenPaint:
                drawPlate.setPaintColor(Color.GREEN);
                break;
            default:
                break;
            }

        }
    };

    private View.OnClickListener onSaveAndNextClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An untouched plate is not saved; the user only sees a toast.
            if (!drawPlate.isPlateDirty()) {
                ToastUtil.ShowLong(getActivity(), "您还没绘制呢");
            } else {
                // Saves the drawn area and the recorded strokes. On success the page is cleared
                // for the next phrase; on failure the drawing stays so the user can retry.
                if (CommPhraseManager.savePhrase(drawPlate.getDirtyAreaForOnePage(), drawPlate.getRecordLines())) {
                    ToastUtil.ShowShort(getActivity(), "保存成功");
                    isCreateSuccess = true;
                    drawPlate.clearContentForOnePage();
                } else {
                    ToastUtil.ShowLong(getActivity(), "无法写入数据，保存失败");
                }
            }
        }
    };

    private View.OnClickListener onSaveAndExitClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!drawPlate.isPlateDirty()) {
                ToastUtil.ShowLong(getActivity(), "您还没绘制呢");
            } else {
                if (CommPhraseManager.savePhrase(drawPlate.getDirtyAreaForOnePage(), drawPlate.getRecordLines())) {
                    ToastUtil.ShowShort(getActivity(), "保存成功");
                    isCreateSuccess = true;
                } else {
                    ToastUtil.ShowLong(getActivity(), "无法写入数据，保存失败");
                }
                // The dialog closes whether or not the save succeeded, as long as something was
                // drawn.
                dismiss();
            }
        }
    };

    private View.OnClickListener onDeleteClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Discards the current page without saving it.
            drawPlate.clearContentForOnePage();
        }
    };

    private View.OnClickListener onExitClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An unsaved drawing only triggers a notice; the dialog closes either way.
            if (drawPlate.isPlateDirty()) {
                ToastUtil.ShowShort(getActivity(), "放弃保存");
            }
            dismiss();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Notifies the listener before the base class finishes dismissing.
        if (isCreateSuccess && finishedListener != null) {
            finishedListener.onFinished();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // Guards against the case where the view was never created.
        if (drawPlate != null) {
            drawPlate.onDestroy();
        }
        super.onDestroyView();
    }

}
