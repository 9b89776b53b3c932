package com.sydelia.teltevel.me.activity;

import android.os.Bundle;
import android.view.View;

import com.sydelia.core.callback.BackHandlerHelper;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.login.fragments.ForgetPasswordFragment;
import com.sydelia.teltevel.ui.BaseActivity;
import com.sydelia.teltevel.ui.BasePresenter;
import com.sydelia.teltevel.ui.IView;

/**
 * "修改密码" from Settings (ll_modify_pwd). Hosts ForgetPasswordFragment in its standalone mode
 * (a non-empty title): SMS code to the phone, new password, ForgetPasswordPresenter.submit →
 * RxMineAPI.resetPassword (api/resetPwd). The fragment closes this screen on success and on back.
 * The phone field starts with the logged-in user's number.
 */
public class ModifyPasswordActivity extends BaseActivity<BasePresenter<IView>> {

    private static final String FRAGMENT_TAG = ForgetPasswordFragment.class.getSimpleName();

    private boolean phoneFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_modify_password_container,
                            ForgetPasswordFragment.Companion.newInstance(getString(R.string.modify_password_title)),
                            FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's view exists once the activity has started.
        if (phoneFilled) {
            return;
        }
        ForgetPasswordFragment fragment = (ForgetPasswordFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        LoginInfo login = PreferUserUtils.getInstance().getLogin();
        View view = fragment == null ? null : fragment.getView();
        if (view != null) {
            phoneFilled = true;
            if (login != null) {
                fragment.setParam(login.getPhone(), null, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // ForgetPasswordFragment closes this screen itself in standalone mode.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
