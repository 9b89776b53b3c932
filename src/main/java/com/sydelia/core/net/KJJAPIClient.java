package com.sydelia.core.net;

import com.sydelia.core.module.home.HomeAPI;
import com.sydelia.core.module.login.LoginAPI;
import com.sydelia.core.module.me.MineAPI;
import com.sydelia.core.module.message.MessageAPI;
import com.sydelia.core.module.part.ParkAPI;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class KJJAPIClient {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed client
     * to other threads.
     */
    private static volatile KJJAPIClient mInstance = null;

    MineAPI mineAPI;
    HomeAPI homeAPI;
    ParkAPI parkAPI;
    MessageAPI messageAPI;
    LoginAPI loginAPI;


    private KJJAPIClient() {
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl("https://" + ModelCProxy.getInstance().getDomanName())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .client(OkHttpBrowser.getOkHttpClient(ModelCProxy.getInstance().getCommonParamsInterceptor(),new TokenInterceptor()))
                .build();

        // Each proxy is created once here and reused for the life of the process.
        mineAPI = mRetrofit.create(MineAPI.class);
        homeAPI = mRetrofit.create(HomeAPI.class);
        parkAPI = mRetrofit.create(ParkAPI.class);
        messageAPI = mRetrofit.create(MessageAPI.class);
        loginAPI = mRetrofit.create(LoginAPI.class);
    }

    public static KJJAPIClient getInstance() {
        if (mInstance == null) {
            synchronized (KJJAPIClient.class) {
                if (mInstance == null) {
                    mInstance = new KJJAPIClient();
                }
            }
        }
        return mInstance;
    }


    public MineAPI getMineAPI() {

        // getInstance() yields this same object, because the constructor is private and only
        // getInstance calls it.
        return getInstance().mineAPI;
    }

    public HomeAPI getHomeAPI() {
        return getInstance().homeAPI;
    }

    public ParkAPI getParkAPI() {
        return getInstance().parkAPI;
    }

    public MessageAPI getMessageAPI() {
        return messageAPI;
    }

    public LoginAPI getLoginAPI() {
        return loginAPI;
    }
}
