package com.drabevex.variable;

/**
 * One banner of a zone: its image, and what a click does ("App" shows its app id, else the link opens).
 */
public class Banner {
	String image;
	String bannerType;
	String appID;
	String link;

	public Banner(String image, String bannerType, String appID, String link) {
		this.image = image;
		this.bannerType = bannerType;
		this.appID = appID;
		this.link = link;
	}

	public String getImage() {
		return image;
	}

	public String getBannerType() {
		return bannerType;
	}

	public String getAppID() {
		return appID;
	}

	public String getLink() {
		return link;
	}
}
