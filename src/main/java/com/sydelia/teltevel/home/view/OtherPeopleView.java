package com.sydelia.teltevel.home.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Another user's page; adds nothing to IView.
 */
public interface OtherPeopleView extends IView {
}
