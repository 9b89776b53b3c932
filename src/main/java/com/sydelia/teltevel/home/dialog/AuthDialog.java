package com.sydelia.teltevel.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sydelia.teltevel.R;
import com.sydelia.teltevel.me.activity.AuthSelectTypeActivity;

/**
 * Shown when an action needs a passed certification (car, real person or VIP) and the user has
 * none. "去认证" opens the certification hub (AuthSelectTypeActivity); "取消" just closes.
 */
public class AuthDialog extends Dialog implements View.OnClickListener {

    /**
     * Callers pass Fragment.getContext() too, so the parameter is nullable on the Kotlin side; the
     * fragment is attached whenever it shows this dialog.
     */
    public AuthDialog(Context context) {
        super(context, R.style.KAlertDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_auth_go).setOnClickListener(this);
        findViewById(R.id.tv_auth_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            // 80% of the screen width, centred.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_auth_go) {
            Context context = getContext();
            Intent intent = new Intent(context, AuthSelectTypeActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        dismiss();
    }
}
