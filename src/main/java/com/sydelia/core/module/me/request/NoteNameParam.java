/*
 * Links two user ids with one note string. The field is spelled notename in lowercase, unlike the
 * noteName field of the reply beans.
 */
package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.noteName: the note uid gives buid.
 */
public class NoteNameParam {

	private int uid;
	private int buid;
	private String notename;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getBuid() {
		return buid;
	}

	public void setBuid(int buid) {
		this.buid = buid;
	}

	public String getNotename() {
		return notename;
	}

	public void setNotename(String notename) {
		this.notename = notename;
	}
}
