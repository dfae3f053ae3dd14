package com.torlarel.theone.android.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * One stored setting, a row of FinalDb's LocalConfig table. The key is the row's id, so
 * findById("newsletter_receive", LocalConfig.class) reads that setting.
 */
public class LocalConfig {
	@Id
	private String key;

	private String value;

	public LocalConfig() {
	}

	public LocalConfig(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
