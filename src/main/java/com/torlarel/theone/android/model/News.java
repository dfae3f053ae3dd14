/*
 * A News record holds text fields that are all Strings. It can be built empty and filled by
 * setters, or read from a fastjson JSONObject whose keys have the same names as the fields. Each
 * key is read in its own try block. A failure while reading one key leaves only that field null,
 * and the constructor goes on to the next. NewsListAdapter displays the image, title and subtitle.
 */
package com.torlarel.theone.android.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class News implements Serializable {
	/**
	 * A fixed version of 1 keeps serialized copies readable while the class changes in ways
	 * serialization accepts, such as added fields.
	 */
	private static final long serialVersionUID = 1L;
	

	private String attended_image_1;

	private String attended_image_2;

	private String attended_image_3;

	private String attended_image_4;

	private String attended_image_5;

	private String code;

	private String createdt;

	private String details;

	private String district_code;

	private String event_date;
	
	/**
	 * fullImage and full_image come from two different keys and are kept apart; a payload that
	 * sends only one of them leaves the other null.
	 */
	private String fullImage;

	private String full_image;

	private String image;

	private String subtitle;

	private String title;

	/**
	 * All fields start null here and are filled only through setters.
	 */
	public News() {
	}

	/**
	 * Every exception is caught and ignored, so construction never fails. A null jsonObject gives
	 * a News with all fifteen fields null. Nothing records which keys were missing or unreadable.
	 */
	public News(JSONObject jsonObject){
		try {
			// Key strings must match the JSON payload; the field names themselves play no part in
			// the lookup.
			this.attended_image_1 =jsonObject.getString("attended_image_1");
		} catch (Exception e) {
		}
		try {
			this.attended_image_2 =jsonObject.getString("attended_image_2");
		} catch (Exception e) {
		}
		try {
			this.attended_image_3 =jsonObject.getString("attended_image_3");
		} catch (Exception e) {
		}
		try {
			this.attended_image_4 =jsonObject.getString("attended_image_4");
		} catch (Exception e) {
		}
		try {
			this.attended_image_5 =jsonObject.getString("attended_image_5");
		} catch (Exception e) {
		}
		try {
			this.code =jsonObject.getString("code");
		} catch (Exception e) {
		}
		try {
			this.createdt =jsonObject.getString("createdt");
		} catch (Exception e) {
		}
		try {
			this.details =jsonObject.getString("details");
		} catch (Exception e) {
		}
		try {
			this.district_code =jsonObject.getString("district_code");
		} catch (Exception e) {
		}
		try {
			this.event_date =jsonObject.getString("event_date");
		} catch (Exception e) {
		}
		try {
			// This reads the camel-case key; the snake-case key is read separately below.
			this.fullImage =jsonObject.getString("fullImage");
		} catch (Exception e) {
		}
		try {
			this.full_image =jsonObject.getString("full_image");
		} catch (Exception e) {
		}
		try {
			// This value becomes the row image URL in NewsListAdapter; null or empty shows no
			// picture.
			this.image =jsonObject.getString("image");
		} catch (Exception e) {
		}
		try {
			this.subtitle =jsonObject.getString("subtitle");
		} catch (Exception e) {
		}
		try {
			this.title =jsonObject.getString("title");
		} catch (Exception e) {
		}
	}
	
	public String getAttended_image_1() {
		return attended_image_1;
	}

	public void setAttended_image_1(String attended_image_1) {
		this.attended_image_1 = attended_image_1;
	}

	public String getAttended_image_2() {
		return attended_image_2;
	}

	public void setAttended_image_2(String attended_image_2) {
		this.attended_image_2 = attended_image_2;
	}

	public String getAttended_image_3() {
		return attended_image_3;
	}

	public void setAttended_image_3(String attended_image_3) {
		this.attended_image_3 = attended_image_3;
	}

	public String getAttended_image_4() {
		return attended_image_4;
	}

	public void setAttended_image_4(String attended_image_4) {
		this.attended_image_4 = attended_image_4;
	}

	public String getAttended_image_5() {
		return attended_image_5;
	}

	public void setAttended_image_5(String attended_image_5) {
		this.attended_image_5 = attended_image_5;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCreatedt() {
		return createdt;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDistrict_code() {
		return district_code;
	}

	public void setDistrict_code(String district_code) {
		this.district_code = district_code;
	}

	public String getEvent_date() {
		return event_date;
	}

	public void setEvent_date(String event_date) {
		this.event_date = event_date;
	}

	public String getFullImage() {
		return fullImage;
	}

	public void setFullImage(String fullImage) {
		this.fullImage = fullImage;
	}

	public String getFull_image() {
		return full_image;
	}

	public void setFull_image(String full_image) {
		this.full_image = full_image;
	}

	/**
	 * Passed to the image loader as a URL and used as the tag that matches a late-loaded image to
	 * its row.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Shown under the title in a News row.
	 */
	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
