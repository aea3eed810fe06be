/*
 * Lets a student ask a question by taking or picking a photo, entering a number of beans and
 * submitting. Submit checks that a photo was chosen and that the bean field parses as an int. It
 * then uploads the photo and asks the server to create the question with the uploaded url and the
 * beans. Only a successful create reaches the listener, and it is told true. A chooser must be set
 * before a pick button is clicked and before results are forwarded, because both use it without a
 * null check.
 */
package com.jalmetor.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.core.ImageChooser;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.resource.ResourceImageUploader;
import com.jalmetor.util.ToastUtil;

/**
 * Asks a question: a photo of it (camera or album) and the beans offered; the photo is uploaded,
 * then the question is created.
 */
public class QuestionCreaterView extends LinearLayout {
    /**
     * Set by the host through setChooser or reinitializeImageChooser, and null until then.
     */
    private ImageChooser chooser;
    /**
     * Path of the photo from the last forwarded result; while it is null, submit asks for a photo
     * instead of uploading.
     */
    private String imagePath;
    private final ImageView preview;
    private final EditText beanEdit;
    private OnCreaterSuccessListener listener;

    /**
     * The shown code calls this only with true, after the server created the question.
     */
    public interface OnCreaterSuccessListener {
        void onCreaterSuccess(boolean isSuccess);
    }

    public QuestionCreaterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        preview = new ImageView(context);
        preview.setAdjustViewBounds(true);
        addView(preview);
        LinearLayout pick = new LinearLayout(context);
        pick.addView(chooseButton("拍照", ImageChooser.FROM_CAMERA));
        pick.addView(chooseButton("相册", ImageChooser.FROM_ALBUM));
        addView(pick);
        beanEdit = new EditText(context);
        beanEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        beanEdit.setHint("悬赏豆豆");
        addView(beanEdit);
        Button submit = new Button(context);
        submit.setText("提交问题");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        addView(submit);
    }

    /**
     * The chooser is read when the button is clicked rather than when it is built, so it may be
     * set after the constructor runs.
     */
    private Button chooseButton(String text, final int type) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooser.choose(type);
            }
        });
        return button;
    }

    private void submit() {
        if (imagePath == null) {
            ToastUtil.ShowShort(getContext(), "请先拍下或选择问题的图片");
            return;
        }
        // An empty field, or digits beyond int range, throw and show the hint instead; for example
        // "12" offers 12 beans.
        final int bean;
        try {
            bean = Integer.parseInt(beanEdit.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.ShowShort(getContext(), "请填写悬赏豆豆");
            return;
        }
        // The create waits for the upload because it needs the "url" from the upload's result
        // data, so a failed upload stops before any question exists.
        new ResourceImageUploader(getContext()).startUpload(imagePath, new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                new BpServer(new AsyncHandler() {
                    @Override
                    public void handleSuccessResult(AsyncResult result) {
                        finished(true);
                    }

                    @Override
                    public void handleFailureResult(AsyncResult result) {
                        // A failed create shows the server's message and leaves the listener
                        // untold, so the form stays for another try.
                        ToastUtil.ShowShort(getContext(), result.getResultMessage());
                    }
                }).startCreateQuestion(result.getResultData().optString("url"), bean);
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(getContext(), "图片上传失败");
            }
        });
    }

    private void finished(boolean success) {
        if (listener != null) {
            listener.onCreaterSuccess(success);
        }
    }

    public void setOnCreateSuccessListener(OnCreaterSuccessListener listener) {
        this.listener = listener;
    }

    public void setChooser(ImageChooser chooser) {
        this.chooser = chooser;
    }

    /**
     * Lets the host find out whether a chooser must still be set before picks and results work.
     */
    public boolean isChooserNull() {
        return chooser == null;
    }

    /**
     * Does the same as setChooser: it replaces the chooser in use.
     */
    public void reinitializeImageChooser(ImageChooser chooser) {
        this.chooser = chooser;
    }

    /**
     * The chooser turns the request code and data into a file path. When it returns null, the
     * stored path becomes null too, and submit asks for a photo again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePath = chooser.getPathFromResult(requestCode, data);
        if (imagePath != null) {
            preview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }
}
