package com.sydelia.teltevel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import lanravia.dialog.CarUtils;

/**
 * Base of every screen of the app.
 * <ul>
 * <li>Holds the screen's presenter (assigned by the subclass, may stay null) and detaches it in
 * onDestroy, which cancels the presenter's pending requests.</li>
 * <li>Toolbar helpers for the shared toolbar layout: the toolbar becomes the support action bar
 * (so options menus work), the title goes into the TextView {@code tv_default_toolbar}, the text
 * menu into {@code tv_default_menu}, and the navigation arrow goes back unless a
 * {@link NavigationOnClickListener} is set.</li>
 * <li>Status bar: coloured with {@link #getStatusBarColor()} when {@link #setStatus()} is true;
 * {@link #overStatusBarOver()} lets the content draw under a transparent status bar.</li>
 * <li>Runtime permissions through {@link #performCodeWithPermission}.</li>
 * <li>Default {@link IView} behaviour: loading dialog, error toast, route to login.</li>
 * </ul>
 */
public abstract class BaseActivity<T extends BasePresenter<?>> extends AppCompatActivity
        implements View.OnClickListener, IView {

    /** First request code used by performCodeWithPermission; codes cycle through 100..199. */
    private static final int PERMISSION_REQUEST_BASE = 100;
    private static final int PERMISSION_REQUEST_RANGE = 100;

    protected T mPresenter;

    private Toolbar mToolbar;
    private boolean mShowBack;
    private NavigationOnClickListener mNavigationListener;

    private final SparseArray<PermissionCallback> mPermissionCallbacks = new SparseArray<>();
    private int mNextPermissionRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setStatus()) {
            colorStatusBar();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Whether this screen colours the status bar with {@link #getStatusBarColor()} when it is
     * created. Screens that draw under the status bar return false.
     */
    protected boolean setStatus() {
        return true;
    }

    /**
     * Colour resource id of the status bar. Also decides the icon colour when the content is laid
     * out under the status bar: a light colour gets dark icons.
     */
    protected int getStatusBarColor() {
        return R.color.colorPrimaryDark;
    }

    private void colorStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
    }

    /**
     * Lets the content draw under a transparent status bar (the layouts put a statusBarView of
     * the status bar's height at the top where they need the space).
     */
    public void overStatusBarOver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isLightColor(ContextCompat.getColor(this, getStatusBarColor()))) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static boolean isLightColor(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }

    /**
     * Makes toolbar this screen's action bar. The title is shown by tv_default_toolbar, not by
     * the action bar. May be called again with the same toolbar.
     */
    public void setToolBar(Toolbar toolbar) {
        mToolbar = toolbar;
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        applyNavigation();
    }

    /**
     * Writes title into tv_default_toolbar (or the toolbar's own title when the layout has no
     * such view); showBack puts the back arrow on the toolbar.
     */
    public void setTitle(String title, boolean showBack) {
        mShowBack = showBack;
        TextView titleView = findViewById(R.id.tv_default_toolbar);
        if (titleView != null) {
            titleView.setText(title);
        } else if (mToolbar != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
            }
            mToolbar.setTitle(title);
        }
        applyNavigation();
    }

    /**
     * Shows tv_default_menu with the given text.
     */
    public void setMenu(String menu) {
        TextView menuView = findViewById(R.id.tv_default_menu);
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setText(menu);
        }
    }

    public void setMenuOnClickListener(final MenuOnClickListener listener) {
        TextView menuView = findViewById(R.id.tv_default_menu);
        if (menuView != null) {
            menuView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.menuOnClick(v);
                }
            });
        }
    }

    /**
     * Replaces the default "go back" of the toolbar arrow. Kept, so it may be set before
     * setToolBar.
     */
    public void setNavigationOnClickListener(NavigationOnClickListener listener) {
        mNavigationListener = listener;
        applyNavigation();
    }

    private void applyNavigation() {
        if (mToolbar == null) {
            return;
        }
        // A screen may have put its own arrow on the toolbar already; that one stays.
        if (mShowBack && mToolbar.getNavigationIcon() == null) {
            mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        }
        // Set after setSupportActionBar, which installs its own navigation listener.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationListener != null) {
                    mNavigationListener.navigationOnClick(v);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Runs callback.hasPermission() at once when every permission is granted; otherwise asks the
     * user (explaining why with rationale when the system says so) and answers with hasPermission
     * or noPermission.
     */
    public void performCodeWithPermission(String rationale, final PermissionCallback callback, final String... permissions) {
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.hasPermission();
            return;
        }
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    explain = true;
                }
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission();
            return;
        }
        final int requestCode = PERMISSION_REQUEST_BASE + mNextPermissionRequest;
        mNextPermissionRequest = (mNextPermissionRequest + 1) % PERMISSION_REQUEST_RANGE;
        mPermissionCallbacks.put(requestCode, callback);
        final String[] request = missing.toArray(new String[0]);
        if (explain && !TextUtils.isEmpty(rationale)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, request, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionCallbacks.remove(requestCode);
                            callback.noPermission();
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, request, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = mPermissionCallbacks.get(requestCode);
        if (callback == null) {
            // Not one of ours (e.g. TakePhoto's request, handled by PictureActivity).
            return;
        }
        mPermissionCallbacks.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.hasPermission();
        } else {
            callback.noPermission();
        }
    }

    /**
     * True while a login is stored.
     */
    public boolean isLogin() {
        return PreferUserUtils.getInstance().getLogin() != null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onShow() {
        CarUtils.showLoading(this);
    }

    @Override
    public void onHide() {
        CarUtils.dismissLoading();
    }

    @Override
    public void onError(String error) {
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The server no longer accepts the stored login: start over at the login screen, with
     * nothing of the old task left behind.
     */
    @Override
    public void openLogin() {
        Intent intent = new Intent(this, LoginAndRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    public interface MenuOnClickListener {
        void menuOnClick(View v);
    }

    public interface NavigationOnClickListener {
        void navigationOnClick(View v);
    }
}
