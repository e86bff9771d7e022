package com.velledor.bridal.suits.pictureeditor;

/**
 * A promoted app on the start screen: its promo image and its store URL.
 */
public class AppInfo {

	private int img;
	private String url;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
