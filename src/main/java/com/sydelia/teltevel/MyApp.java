package com.sydelia.teltevel;

import android.content.Context;

import com.lanravia.utils.DensityUtils;
import com.lanravia.utils.FileUtils;
import com.lanravia.utils.LocationUtils;
import com.lanravia.utils.NetUtils;
import com.lanravia.utils.PrefHelper;
import com.lanravia.utils.ToastUtil;
import com.sydelia.core.net.KJJCCommonParamsInterceptor;
import com.sydelia.core.net.ModelCProxy;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.easeui.IMAppliction;

/**
 * The app's Application (manifest android:name). Before anything else runs it gives the core
 * its settings: the API domain (string api_domain; the base URL is "https://" + domain) with the
 * common header/query interceptor, read once when KJJAPIClient is first built, and the Qiniu file
 * host (string qiniu_url) that upload keys are appended to, and the address of the sensitive-word
 * list (string key_word_url). Then the context-holding helpers are initialised, and IMAppliction
 * starts the IM kit.
 */
public class MyApp extends IMAppliction {

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;

        ModelCProxy.getInstance().setDomanName(getString(R.string.api_domain))
                .setKeyWordUrl(getString(R.string.key_word_url));
        ModelCProxy.getInstance().setCommonParamsInterceptor(new KJJCCommonParamsInterceptor());
        String qiniuUrl = getString(R.string.qiniu_url);
        // The upload manager's zone (upload host) is read from the same holder.
        com.sydelia.core.net.ModuleCoreProxy.getInstance().setQiniuUrl(qiniuUrl)
                .setDomanName(getString(R.string.qiniu_up_host));
        com.sydelia.core.utils.ModuleCoreProxy.getInstance().setQiniuUrl(qiniuUrl);

        PrefHelper.init(this);
        PreferUserUtils.init(this);
        ToastUtil.init(this);
        NetUtils.init(this);
        FileUtils.init(this);
        DensityUtils.init(this);
        LocationUtils.init(this);

        super.onCreate();
    }
}
