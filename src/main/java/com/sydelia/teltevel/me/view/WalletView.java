/*
 * Adds no methods to IView; implementers need only IView's own contract.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.teltevel.ui.IView;

public interface WalletView extends IView {

}
