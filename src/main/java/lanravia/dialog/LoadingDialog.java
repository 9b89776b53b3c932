/*
 * A loading dialog with an animated spinner and optional text. The chained setters only store
 * flags and text. onCreate, which runs on the first show, applies the cancelable flag and the
 * message. show adjusts the window and then shows it, logging any failure, while dismiss ignores
 * exceptions.
 */
package lanravia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private ImageView ivLoading;

    private TextView msgText;

    boolean canWatchOutsideTouch = true;
    boolean dimBehindEnabled = false;
    /**
     * Read only in onCreate, so changing it after the first show has no effect.
     */
    boolean cancelable = true;
    private String msg;

    public LoadingDialog(Context context) {
        super(context, R.style.custom_dialog2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        msgText = (TextView) findViewById(R.id.tv_msg);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        ivLoading.setImageResource(R.drawable.loading_animlist);

        // The image is an animation list, so its drawable is cast and started here; without start
        // it would show a still frame.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        animationDrawable.start();

        // A null or empty msg keeps the layout's own text.
        if (!TextUtils.isEmpty(msg)) {
            msgText.setText(msg);
        }

    }

    /**
     * Exceptions from super.dismiss are swallowed, so a failing dismiss does not reach the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        // The window attributes are set before showing, so the first layout already uses the y
        // offset.
        initXY();
        try {
            super.show();
        } catch (Exception e) {
            Log.e("LoadingDialig", e.getMessage());
        }
    }

    private void initXY() {
        // A fresh LayoutParams replaces the window's attributes, with -100 as its only changed
        // value, the y offset.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.y = -100;
        this.getWindow().setAttributes(lp);
    }

    /**
     * 是否接收外部点击事件
     *
     * @param canWatchOutsideTouch
     * @return
     */
    public LoadingDialog setWatchOutsideTouch(boolean canWatchOutsideTouch) {
        this.canWatchOutsideTouch = canWatchOutsideTouch;
        return this;
    }

    /**
     * 是否全屏模糊
     *
     * @param dimBehindEnabled
     * @return
     */
    public LoadingDialog setDimBehindEnabled(boolean dimBehindEnabled) {
        this.dimBehindEnabled = dimBehindEnabled;
        return this;
    }

    /**
     * 是否可取消
     *
     * @param cancelable
     * @return
     */
    public LoadingDialog setCanCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
