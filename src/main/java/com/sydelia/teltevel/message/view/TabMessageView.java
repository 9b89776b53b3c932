/*
 * A paged view contract that extends IPagerView and receives notification list results: a list of
 * items on success, or a message string on failure.
 */
package com.sydelia.teltevel.message.view;

import com.sydelia.core.module.message.response.InfomationlistInfo;
import com.sydelia.teltevel.ui.IPagerView;

import java.util.List;

public interface TabMessageView extends IPagerView {

    /**
     * 获取消息列表（成功）
     *
     * @param page
     */
    void getNotifyMessageSuccess(List<InfomationlistInfo.Page.Item> page);

    /**
     * 获取消息列表（失败）
     *
     * @param msg
     */
    void getNotifyMessageFail(String msg);
}
