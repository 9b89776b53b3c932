package com.sydelia.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydelia.core.module.login.response.LoginInfo;
import com.lanravia.utils.PrefHelper;

import java.io.File;

public class PreferUserUtils {
    private static Context mContext;
    private Context context;
    private static volatile PreferUserUtils instance;
    private static final String TAG = "PreferUserUtils";
    private static final String ACCOUNT_PRE = "user_info";

    private LoginInfo loginInfo;

    /**
     * Must run before the first getInstance(). The singleton keeps the context stored at that
     * moment; a later init (a new Application) starts a new singleton with the new context.
     */
    public static void init(Context context) {
        mContext = context;
        instance = null;
    }

    public static PreferUserUtils getInstance() {
        if (null == instance) {
            synchronized (PreferUserUtils.class) {
                if (null == instance) {
                    instance = new PreferUserUtils(mContext);
                }
            }
        }
        return instance;
    }

    private PreferUserUtils(Context context) {
        this.context = context;
    }

    /**
     * Clears the stored user_info entries and the cached loginInfo field.
     */
    public void reset() {
        loginInfo = null;
        SharedPreferences userSetting = context.getSharedPreferences(ACCOUNT_PRE, Context.MODE_PRIVATE);
        if (null != userSetting) {
            userSetting.edit().clear().commit();
        }
    }

    /**
     * Deletes the backing XML file directly. The in-memory loginInfo is not touched.
     */
    public void delete() {
        File file = new File("/data/data/" + mContext.getPackageName() + "/shared_prefs", ACCOUNT_PRE + ".xml");
        if (file.exists()) {
            file.delete();
        }
    }

    public PreferUserUtils setLogin(LoginInfo info) {
        this.loginInfo = info;
        PrefHelper.putObject(ACCOUNT_PRE, "login", info);
        return this;
    }

    /**
     * Read from preferences once, then served from the field. setLogin updates both the field and
     * the stored copy.
     */
    public LoginInfo getLogin() {
        if (loginInfo == null)
            loginInfo = (LoginInfo) PrefHelper.getObject(ACCOUNT_PRE, "login", LoginInfo.class);
        return loginInfo;
    }
}
