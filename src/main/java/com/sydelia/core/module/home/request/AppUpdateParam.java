package com.sydelia.core.module.home.request;

/**
 * Body of LoginAPI.appUpdate: the platform name and the installed version name.
 */
public class AppUpdateParam {

	private String platform;
	private String version;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
