/*
 * Application subclass that sets up the EaseUI chat SDK once per app, after the base application's
 * own startup. Because onCreate runs in every process the app starts, it looks up the current
 * process name from its pid. It initializes only when that name equals the package name, which is
 * the name of the main process.
 */
package com.sydelia.easeui;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.sydelia.core.BaseApplication;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;

import java.util.Iterator;
import java.util.List;

/**
 * 作用: IM Application
 */

public class IMAppliction extends BaseApplication {

    private Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        initIM();
    }

    private void initIM() {
        EMOptions options = new EMOptions();
// 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        //设置是否自动登录
        options.setAutoLogin(true);

        appContext = this;

        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回

        if (processAppName == null || !processAppName.equalsIgnoreCase(appContext.getPackageName())) {
            Log.e("", "enter the service process!");

            // 则此application::onCreate 是被service 调用的，直接返回
            return;
        }


        EaseUI.getInstance().init(this, options);

    }

    /**
     * Scans the running app processes for the given pid and returns that process's name. It
     * returns null when nothing matches, which initIM treats as a non-main process.
     */
    private String getAppName(int pID) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
