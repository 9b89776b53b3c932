/*
 * Player contract: set a source and display, play or pause, and follow the host's pause, resume
 * and destroy.
 */
package com.pelvatec.camera.player;

public interface IMPlayer {

	/**
	 * 这里要处理播放前的初始化工作
	 * @throws MPlayerException
	 */
	void play() throws MPlayerException;

	void pause();

	void setSource(String url) throws MPlayerException;

	void setDisplay(IMDisplay display);

	void onPause();

	void onResume();

	void onDestroy();

}
