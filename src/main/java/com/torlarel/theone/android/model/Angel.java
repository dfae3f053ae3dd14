/*
 * An Angel record holds text fields that are all Strings. It can be built empty and filled through
 * setters, or read from a fastjson JSONObject whose keys match the field names exactly. The JSON
 * constructor copies each key in its own try block. A key that fails to read leaves only that
 * field null, and the rest are still filled. AngelListAdapter reads the image, title, name and
 * quotation for display.
 */
package com.torlarel.theone.android.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Angel implements Serializable {
	/**
	 * The version is fixed at 1, so serialized copies stay readable across field changes that Java
	 * serialization treats as compatible, such as added fields.
	 */
	private static final long serialVersionUID = 1L;

	private String attended_image_1;

	private String attended_image_2;

	private String attended_image_3;

	private String attended_image_4;

	private String attended_image_5;

	private String cause;

	private String code;

	private String createdt;

	private String district_code;

	private String image;

	private String location;

	private String name;

	private String project;

	private String quotation;

	private String remarks;

	private String title;

	/**
	 * A bare instance has every field null until a setter is called.
	 */
	public Angel() {
	}
	
	/**
	 * Each exception is swallowed, so no input makes this constructor throw. A null jsonObject
	 * makes every getString fail, and the result is an Angel with all sixteen fields null. No
	 * error is reported either way, so a caller cannot tell a missing key from a failed read.
	 */
	public Angel(JSONObject jsonObject){
		try {
			// The key string is separate from the field name; renaming the field needs no change
			// here, but renaming the JSON key does.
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
			this.cause =jsonObject.getString("cause");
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
			this.district_code =jsonObject.getString("district_code");
		} catch (Exception e) {
		}
		try {
			// The image key is later used as the row image URL; a null or empty value makes the
			// list show no picture.
			this.image =jsonObject.getString("image");
		} catch (Exception e) {
		}
		try {
			this.location =jsonObject.getString("location");
		} catch (Exception e) {
		}
		try {
			this.name =jsonObject.getString("name");
		} catch (Exception e) {
		}
		try {
			this.project =jsonObject.getString("project");
		} catch (Exception e) {
		}
		try {
			this.quotation =jsonObject.getString("quotation");
		} catch (Exception e) {
		}
		try {
			this.remarks =jsonObject.getString("remarks");
		} catch (Exception e) {
		}
		try {
			this.title =jsonObject.getString("title");
		} catch (Exception e) {
		}
	}
	
	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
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

	public String getDistrict_code() {
		return district_code;
	}

	public void setDistrict_code(String district_code) {
		this.district_code = district_code;
	}

	/**
	 * AngelListAdapter passes this to the image loader as the URL and uses it as the image view's
	 * tag.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * Shown as the third text line of an Angel row.
	 */
	public String getQuotation() {
		return quotation;
	}

	public void setQuotation(String quotation) {
		this.quotation = quotation;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
	
}
