// Stand-in for the old EaseUI kit's com.hyphenate.easeui.widget.EaseChatMessageList (kit not
// served): a pull-to-refresh ListView of one conversation's loaded messages.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatImagePresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what conversation.getAllMessages() returns (the messages loaded in memory), oldest on
 * top. Each row comes from the registered EaseCustomChatRowProvider when it has a presenter for
 * the message, otherwise from the kit's text or picture row.
 */
public class EaseChatMessageList extends RelativeLayout {

    /** Taps on the rows. onBubbleClick and onResendClick return true when they handled the tap. */
    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        boolean onResendClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        void onMessageInProgress(EMMessage message);
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private boolean showUserNick;
    private EMConversation conversation;
    private MessageAdapter messageAdapter;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the logged-in account's conversation with toChatUsername (chatType as in
     * EaseCommonUtils.getConversationType), scrolled to the newest message.
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        messageAdapter = new MessageAdapter(customChatRowProvider);
        listView.setAdapter(messageAdapter);
        refreshSelectLast();
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Reloads the messages from the conversation. */
    public void refresh() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    /** Reloads and scrolls to the newest message. */
    public void refreshSelectLast() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                reload();
                if (messageAdapter != null && messageAdapter.getCount() > 0) {
                    listView.setSelection(messageAdapter.getCount() - 1);
                }
            }
        });
    }

    /** Reloads and scrolls to the given position (e.g. the last of a page of older messages). */
    public void refreshSeekTo(final int position) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                reload();
                listView.setSelection(position);
            }
        });
    }

    private void reload() {
        if (messageAdapter != null) {
            messageAdapter.setMessages(conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages());
        }
    }

    private void onMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        private static final int TXT_SEND = 0;
        private static final int TXT_RECEIVE = 1;
        private static final int IMAGE_SEND = 2;
        private static final int IMAGE_RECEIVE = 3;
        /** View types of the kit's own rows; custom types follow them. */
        private static final int KIT_TYPES = 4;

        private final EaseCustomChatRowProvider provider;
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(EaseCustomChatRowProvider provider) {
            this.provider = provider;
        }

        void setMessages(List<EMMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return position >= 0 && position < messages.size() ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            int custom = provider == null ? 0 : provider.getCustomChatRowTypeCount();
            return KIT_TYPES + Math.max(0, custom);
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            if (provider != null) {
                int custom = provider.getCustomChatRowType(message);
                if (custom > 0) {
                    return KIT_TYPES + custom - 1;
                }
            }
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            if (message.getType() == EMMessage.Type.IMAGE) {
                return sent ? IMAGE_SEND : IMAGE_RECEIVE;
            }
            return sent ? TXT_SEND : TXT_RECEIVE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRowPresenter presenter;
            if (convertView == null) {
                presenter = provider == null ? null : provider.getCustomChatRow(message, position, this);
                if (presenter == null) {
                    presenter = message.getType() == EMMessage.Type.IMAGE
                            ? new EaseChatImagePresenter() : new EaseChatTextPresenter();
                }
                convertView = presenter.createChatRow(getContext(), message, position, this);
                convertView.setTag(presenter);
            } else {
                presenter = (EaseChatRowPresenter) convertView.getTag();
            }
            presenter.setup(message, position, itemClickListener, showUserNick);
            return convertView;
        }
    }
}
