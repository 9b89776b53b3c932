/*
 * Shows a notification item as a row with its title, its update time formatted to the minute, and
 * its content. Each bind also resets the content colour and clears the state label, so recycled
 * rows never keep values from a previous item. Tapping adds no behaviour beyond the base holder.
 */
package com.sydelia.teltevel.message.holder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lemon.view.adapter.BaseViewHolder;

import com.sydelia.core.module.message.response.InfomationlistInfo;
import com.sydelia.teltevel.R;

import lanravia.wheelview.DateUtils;

public class NotificationViewHolder extends BaseViewHolder<InfomationlistInfo.Page.Item> {
    @BindView(R.id.tv_notify_type_title)
    TextView tvTitle;
    @BindView(R.id.tv_notify_time)
    TextView tvTime;
    @BindView(R.id.tv_notify_content)
    TextView tvContent;
    @BindView(R.id.tv_notify_state)
    TextView tvState;
    @BindView(R.id.tv_notify_data)
    TextView tvLookMore;

    public NotificationViewHolder(ViewGroup parent) {
        super(parent, R.layout.holder_message_notification);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(InfomationlistInfo.Page.Item data) {
        super.setData(data);
        // This is reapplied on every bind, so any colour set on this view elsewhere lasts only
        // until the row is rebound.
        tvContent.setTextColor(Color.parseColor("#333333"));
        String title = data.getTitle();
        String info = data.getInfo();
        tvTitle.setText(title);
        // getUpdatetime must be non-null here, because getTime is called on it to pass epoch
        // milliseconds to coverToDateMinute.
        tvTime.setText(DateUtils.coverToDateMinute(data.getUpdatetime().getTime()));
        tvContent.setText(info);
        // Setting null makes the TextView show empty text, clearing any state left from a recycled
        // row.
        tvState.setText(null);
    }

    @Override
    public void onItemViewClick(InfomationlistInfo.Page.Item data) {
        super.onItemViewClick(data);
    }
}
