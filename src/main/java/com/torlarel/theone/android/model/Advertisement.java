package com.torlarel.theone.android.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A banner ad from the banners API: the image to show and the link a click opens.
 */
public class Advertisement implements Serializable {
	private static final long serialVersionUID = 1L;

	private String image;

	private String link;

	public Advertisement(JSONObject jsonObject){
		try {
			this.image =jsonObject.getString("image");
		} catch (Exception e) {
		}
		try {
			this.link =jsonObject.getString("link");
		} catch (Exception e) {
		}
	}

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}
}
