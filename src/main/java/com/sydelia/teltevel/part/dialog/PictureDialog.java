/*
 * A bottom-anchored dialog whose two choice rows forward to OnCallBackListener and whose cancel
 * row closes it. The caller sets the listener before showing and receives this dialog in each
 * callback, so it can dismiss it once its own work starts.
 */
package com.sydelia.teltevel.part.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sydelia.teltevel.R;

/**
 * Bottom sheet offering "拍照" (take a photo) or "从相册选择" (pick from the gallery). The choice
 * is handed to the listener together with this dialog, and the listener decides when to dismiss
 * it; "取消" only dismisses.
 */
public class PictureDialog extends Dialog implements View.OnClickListener {

    private OnCallBackListener onCallBackListener;

    public PictureDialog(Context context) {
        super(context, R.style.KAlertDialogTheme);
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture);
        // Tapping outside the sheet also cancels it, with no callback.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_take_picture).setOnClickListener(this);
        findViewById(R.id.tv_select_picture).setOnClickListener(this);
        findViewById(R.id.tv_picture_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            // Slides in and out from the bottom; gravity BOTTOM and MATCH_PARENT width pin it
            // full-width to the lower edge of the screen.
            window.setWindowAnimations(R.style.sa_bottomWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_take_picture) {
            // With no listener set, a choice behaves like cancel.
            if (onCallBackListener != null) {
                onCallBackListener.onTakePituce(this);
            } else {
                dismiss();
            }
        } else if (id == R.id.tv_select_picture) {
            if (onCallBackListener != null) {
                onCallBackListener.onSelectPiture(this);
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    /**
     * Callbacks get the dialog but it is not dismissed for them; the implementer must do that.
     */
    public interface OnCallBackListener {
        /** 拍照 */
        void onTakePituce(PictureDialog pictureDialog);

        /** 从相册选择 */
        void onSelectPiture(PictureDialog pictureDialog);
    }
}
