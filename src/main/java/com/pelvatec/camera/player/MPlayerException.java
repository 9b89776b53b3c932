/*
 * Checked exception for player setup and playback, carrying a message, a cause, or both.
 */
package com.pelvatec.camera.player;

public class MPlayerException extends Exception {

	public MPlayerException(String message) {
		super(message);
	}

	public MPlayerException(String message, Throwable cause) {
		super(message, cause);
	}

	public MPlayerException(Throwable cause) {
		super(cause);
	}
}
