/*
 * Holds the key names for locally kept user settings: email, name, friend email, and whether
 * newsletters and group messages are received and make a sound.
 */
package com.torlarel.theone.android.util;

public final class DBConstants {
	
	public static final String LOCAL_CONFIG_EMAIL = "email";
	public static final String LOCAL_CONFIG_NAME = "name";
	public static final String LOCAL_CONFIG_NEWSLETTER_RECEIVE = "newsletter_receive";
	public static final String LOCAL_CONFIG_GROUP_RECEIVE = "group_receive";
	public static final String LOCAL_CONFIG_NEWSLETTER_SOUND = "newsletter_sound";
	public static final String LOCAL_CONFIG_GROUP_SOUND = "group_sound";
	public static final String LOCAL_CONFIG_FRIEND_EMAIL = "friend_email";
}
