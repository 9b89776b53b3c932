/*
 * A dialog that inflates the share layout when it is created. Each time it is shown, it sets a
 * bottom-window animation, centers itself and sizes itself to 80 percent of the display width. A
 * listener with callbacks for selecting or taking a picture can be stored on it.
 */
package com.sydelia.teltevel.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sydelia.teltevel.R;

public class ShareDialog extends Dialog {

    private OnCallBackListener onCallBackListener;

    public interface OnCallBackListener {
        void onSelectPiture(ShareDialog dialog);

        void onTakePituce(ShareDialog dialog);
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public ShareDialog(Context context) {
        this(context, 0);
    }

    public ShareDialog(Context context, int theme) {
        // Both public constructors end here, so the dialog always uses the KAlertDialogTheme
        // style.
        super(context, R.style.KAlertDialogTheme);
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        setContentView(view);
    }

    @Override
    public void show() {
        // Window attributes are adjusted after super.show(), once the dialog has created its
        // content and window.
        super.show();
        getWindow().setWindowAnimations(R.style.sa_bottomWindowAnim);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Example: a display 1080 pixels wide gives 1080 * 0.8 = 864 pixels, and the cast drops
        // any fraction.
        p.width = (int) (d.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }
}
