package com.sydelia.teltevel.message.view;

import com.sydelia.core.module.message.response.InfomationlistInfo;
import com.sydelia.teltevel.ui.IPagerView;

import java.util.List;

/**
 * ---------------------------------------------------------------
 * 描述：我的消息
 * ---------------------------------------------------------------
 */

public interface NotificationView extends IPagerView {

    /**
     * 获取消息列表（成功）
     * @param page
     */
    void getNotifyMessageSuccess(List<InfomationlistInfo.Page.Item> page);

    /**
     * 获取消息列表（失败）
     * @param msg
     */
    void getNotifyMessageFail(String msg);

    /**
     * 获取消息列表（更多）
     * @param page
     */
    void getNotificationMoreSuccess(List<InfomationlistInfo.Page.Item> page);
}
