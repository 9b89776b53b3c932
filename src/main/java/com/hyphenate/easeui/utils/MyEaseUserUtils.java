package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelia.core.BaseApplication;
import com.sydelia.core.module.message.RxMessageAPI;
import com.sydelia.core.module.message.request.GetUserIMBasceInfoParam;
import com.sydelia.core.module.message.response.GetUserIMBasceInfoInfo;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.teltevel.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's user lookup for chat: IM user name (hxUserName) → the app profile behind it (uid,
 * nickname, photo), fetched from api/getUserIMBasceInfo and kept for the life of the process.
 * Conversation rows and chat rows use it for names and avatars that the messages don't carry.
 */
public class MyEaseUserUtils {

    /**
     * Local broadcast that the conversation list (BaseMessageFragment) reloads on; sent when new
     * profiles have arrived.
     */
    private static final String ACTION_CONTACT_CHANGED = "action_contact_changed";

    private static volatile MyEaseUserUtils instance;

    private final Map<String, GetUserIMBasceInfoInfo.Item> users = new ConcurrentHashMap<>();

    /** Told of the profiles a request brought back, after they are cached. */
    public interface OnHxUserInfoListener {
        void onHxUserInfo(List<GetUserIMBasceInfoInfo.Item> users);
    }

    private MyEaseUserUtils() {
    }

    public static MyEaseUserUtils getInstance() {
        if (instance == null) {
            synchronized (MyEaseUserUtils.class) {
                if (instance == null) {
                    instance = new MyEaseUserUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for the profiles of the comma-separated IM user names (e.g. "a,b,"; the
     * trailing comma is fine) and caches them. pageId is the RxAppService group of the request;
     * listener may be null. Nothing is asked when no name is given.
     */
    public void reqHxUserInfo(int pageId, String hxUserNames, final OnHxUserInfoListener listener) {
        if (hxUserNames == null || hxUserNames.replace(",", "").trim().isEmpty()) {
            return;
        }
        GetUserIMBasceInfoParam param = new GetUserIMBasceInfoParam();
        param.setHxUserNames(hxUserNames);
        RxMessageAPI.getUserIMBasceInfo(pageId, param, new KJJSubscriber<GetUserIMBasceInfoInfo>() {
            @Override
            public void onSuccess(GetUserIMBasceInfoInfo info) {
                if (info.getCode() != 0 || info.getList() == null) {
                    return;
                }
                for (GetUserIMBasceInfoInfo.Item item : info.getList()) {
                    if (item != null && !TextUtils.isEmpty(item.getHxUserName())) {
                        users.put(item.getHxUserName(), item);
                    }
                }
                Context context = BaseApplication.getInstance();
                if (context != null) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CONTACT_CHANGED));
                }
                if (listener != null) {
                    listener.onHxUserInfo(info.getList());
                }
            }
        });
    }

    /** The cached profile of an IM user name, or null when it has not been fetched. */
    public GetUserIMBasceInfoInfo.Item getUserInfo(String hxName) {
        return hxName == null ? null : users.get(hxName);
    }

    /** Shows the user's photo, or the default header when there is none. */
    public void setUserAvatar(Context context, String hxName, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        GetUserIMBasceInfoInfo.Item user = getUserInfo(hxName);
        if (user != null && !TextUtils.isEmpty(user.getPhoto())) {
            Glide.with(imageView).load(user.getPhoto())
                    .apply(RequestOptions.placeholderOf(R.mipmap.default_header))
                    .into(imageView);
        } else {
            Glide.with(imageView).load(R.mipmap.default_header).into(imageView);
        }
    }

    /** Shows the user's nickname, or the IM user name itself when no nickname is known. */
    public void setUserNick(String hxName, TextView textView) {
        if (textView == null) {
            return;
        }
        GetUserIMBasceInfoInfo.Item user = getUserInfo(hxName);
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            textView.setText(user.getNickname());
        } else {
            textView.setText(hxName);
        }
    }
}
