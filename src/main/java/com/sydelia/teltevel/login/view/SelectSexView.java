package com.sydelia.teltevel.login.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Gender step of registration; adds nothing to IView.
 */
public interface SelectSexView extends IView {
}
