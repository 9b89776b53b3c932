// Stand-in for the old EaseUI kit's com.hyphenate.easeui.widget.chatrow.EaseChatRow (kit not
// served; same subclass contract: ctor (Context, EMMessage, int, BaseAdapter) and the four
// on* methods).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.MyEaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList.MessageListItemClickListener;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.util.DateUtils;

import java.util.Date;

/**
 * One message row of EaseChatMessageList. A subclass builds its views in onInflateView (usually
 * by inflating a layout into this row), picks its own views in onFindViewById, fills them in
 * onSetUpView and shows the message status in onViewUpdate.
 * <p>
 * The common views are taken from the row's layout by id name, as the kit's layouts name them:
 * "timestamp" (TextView), "iv_userhead" (ImageView), "tv_userid" (TextView), "bubble" (View),
 * "progress_bar" (ProgressBar), "msg_status" (ImageView). Any of them may be absent. A subclass may
 * also set these fields itself in onInflateView. Subclass fields must not have initialisers:
 * onInflateView and onFindViewById run inside this constructor.
 */
public abstract class EaseChatRow extends LinearLayout {

    /** Messages less than this far apart share one time stamp. */
    private static final long TIMESTAMP_GAP = 30 * 1000;

    protected final Context context;
    protected final LayoutInflater inflater;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected TextView usernickView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    protected MessageListItemClickListener itemClickListener;
    private EaseChatRowPresenter presenter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        if (timeStampView == null) {
            timeStampView = (TextView) findByName("timestamp");
        }
        if (userAvatarView == null) {
            userAvatarView = (ImageView) findByName("iv_userhead");
        }
        if (usernickView == null) {
            usernickView = (TextView) findByName("tv_userid");
        }
        if (bubbleLayout == null) {
            bubbleLayout = findByName("bubble");
        }
        if (progressBar == null) {
            progressBar = (ProgressBar) findByName("progress_bar");
        }
        if (statusView == null) {
            statusView = (ImageView) findByName("msg_status");
        }
        onFindViewById();
    }

    private View findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /**
     * Binds the row to a message: time stamp, avatar, nick, the subclass's content and the click
     * handling. Called by the presenter each time the list shows this row.
     */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener,
                          EaseChatRowPresenter presenter, boolean showUserNick) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.presenter = presenter;
        setUpBaseView(showUserNick);
        onSetUpView();
        setClickListener();
    }

    /** Shows the message's current status (onViewUpdate) on the main thread. */
    public void updateView(final EMMessage msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onViewUpdate(msg);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    onViewUpdate(msg);
                }
            });
        }
    }

    private void setUpBaseView(boolean showUserNick) {
        if (timeStampView != null) {
            Object previous = position > 0 && position - 1 < adapter.getCount() ? adapter.getItem(position - 1) : null;
            if (previous instanceof EMMessage
                    && Math.abs(message.getMsgTime() - ((EMMessage) previous).getMsgTime()) < TIMESTAMP_GAP) {
                timeStampView.setVisibility(GONE);
            } else {
                timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timeStampView.setVisibility(VISIBLE);
            }
        }
        // The app puts its sender's nickname and photo on every message; without them the user
        // lookup of MyEaseUserUtils is asked.
        String photo = message.getStringAttribute("photo", null);
        String nickname = message.getStringAttribute("nickname", null);
        if (userAvatarView != null) {
            if (!TextUtils.isEmpty(photo)) {
                Glide.with(this).load(photo).into(userAvatarView);
            } else {
                MyEaseUserUtils.getInstance().setUserAvatar(context, message.getFrom(), userAvatarView);
            }
        }
        if (usernickView != null) {
            if (showUserNick && message.direct() == EMMessage.Direct.RECEIVE) {
                if (!TextUtils.isEmpty(nickname)) {
                    usernickView.setText(nickname);
                } else {
                    MyEaseUserUtils.getInstance().setUserNick(message.getFrom(), usernickView);
                }
                usernickView.setVisibility(VISIBLE);
            } else {
                usernickView.setVisibility(GONE);
            }
        }
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && itemClickListener.onBubbleClick(message)) {
                        return;
                    }
                    if (presenter != null) {
                        presenter.onBubbleClick(message);
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(senderName());
                    }
                }
            });
            userAvatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(senderName());
                    }
                    return true;
                }
            });
        }
    }

    private String senderName() {
        return message.direct() == EMMessage.Direct.SEND ? EMClient.getInstance().getCurrentUser() : message.getFrom();
    }

    /** Builds the row's views (e.g. inflates a layout into this row). */
    protected abstract void onInflateView();

    /** Picks the subclass's own views. */
    protected abstract void onFindViewById();

    /** Shows a change of the message's status. */
    protected abstract void onViewUpdate(EMMessage msg);

    /** Fills the subclass's views from {@link #message}. */
    protected abstract void onSetUpView();
}
