/*
 * Binds one system message item into a list row by showing its info text and its update time as a
 * relative timestamp. Tapping any row opens the notification screen; the item itself is not passed
 * on.
 */
package com.sydelia.teltevel.message.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lemon.view.adapter.BaseViewHolder;

import com.sydelia.core.module.message.response.InfomationlistInfo;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.message.activity.NotificationActivity;
import com.hyphenate.util.DateUtils;

/**
 * ---------------------------------------------------------------
 * 描述：系统消息
 * ---------------------------------------------------------------
 */
public class MessageSystemViewHolder extends BaseViewHolder<InfomationlistInfo.Page.Item> {

    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.tv_message_content)
    TextView tvMessageContent;

    public MessageSystemViewHolder(ViewGroup parent) {
        super(parent, R.layout.holder_message_system);
        // This has to come after super, which supplies itemView; until then both @BindView fields
        // are null and setData would fail.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(InfomationlistInfo.Page.Item item) {
        super.setData(item);
        tvMessageContent.setText(item.getInfo());
        // getUpdatetime returns a Date here, which Hyphenate's DateUtils turns into a display
        // timestamp.
        tvServiceTime.setText(DateUtils.getTimestampString(item.getUpdatetime()));
    }

    @Override
    public void onItemViewClick(InfomationlistInfo.Page.Item data) {
        super.onItemViewClick(data);
        NotificationActivity.Companion.startActivity(itemView.getContext());
    }
}
