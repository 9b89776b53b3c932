/*
 * Callbacks a player fires on start, pause, resume and completion, passing itself.
 */
package com.pelvatec.camera.player;

public interface IMPlayListener {

	void onStart(IMPlayer player);

	void onPause(IMPlayer player);

	void onResume(IMPlayer player);

	void onComplete(IMPlayer player);
}
