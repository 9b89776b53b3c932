/*
 * An empty interface, so implementing it requires no methods at all.
 */
package com.sydelia.teltevel.message.view;

public interface ChatReceiverView {
}
