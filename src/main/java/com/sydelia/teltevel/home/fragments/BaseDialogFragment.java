package com.sydelia.teltevel.home.fragments;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity;

/**
 * Base of the app's dialog fragments (HomePageMoreFragment). Subclasses implement their own view
 * interface; this class supplies the shared openLogin() for the "login expired" reply (code 998).
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * The server no longer accepts the stored login: start over at the login screen, closing this
     * dialog and its screen (as BaseActivity and CoreFragment do).
     */
    public void openLogin() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dismissAllowingStateLoss();
        Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
