/*
 * Holds the app's shared constants: server endpoints, request parameter keys, banner positions,
 * tab indexes, the storage folder name, timeouts and intent extra keys. Util builds its requests
 * from the endpoints and keys here and its storage paths from the folder name.
 */
package com.torlarel.theone.android.util;

public class Constant {
	/**
	 * Called by Util.notificationSetting with token, type, newsletter and group parameters.
	 */
	public static final String URL_NOTIFICATION_SETTING = "http://www.club-api.example/rotaryclub/api/json/the_one/notification_setting";
	public static final String URL_TELL_A_FRIEND = "http://www.club-api.example/rotaryclub/api/json/the_one/tell_a_friend";
	
	public static final String BASE_URL = "http://www.club-api.example";
	/**
	 * Util.getAdvertisements queries this with a pos parameter taken from the ad positions below.
	 */
	public static final String BANNER_URL = BASE_URL + "/rotaryclub/api/json/the_one/banners";
	public static final String UPDATE_URL = BASE_URL + "/rotaryclub/api/json/the_one/newsletters";
	public static final String ANGEL_URL = BASE_URL + "/rotaryclub/api/json/the_one/angels";
	public static final String CONTACT_US_URL = BASE_URL + "/rotaryclub/api/json/the_one/submit_message";
	public static final String REG_USER_URL = BASE_URL + "/rotaryclub/api/json/the_one/reg_user";
	
	public static final String OFFICIAL_URL = "http://www.charity-site.example";
	public static final String PRIVATE_URL = OFFICIAL_URL + "/wp-content/themes/twentyten/images/privacy_policy.pdf";
	public static final String SIGNUP_URL = OFFICIAL_URL + "/wp-content/themes/twentyten/submit.php";
	/** Adv positions **/
	public static final int INDEX_AD_ABOUT_POS = 1;
	/**
	 * Passed as the pos value through getAdvertisements(int), so INDEX_AD_ANGEL_POS is sent as
	 * "2".
	 */
	public static final int INDEX_AD_ANGEL_POS = 2;
	public static final int INDEX_AD_ACTION_POS = 3;
	public static final int INDEX_AD_UPDATE_POS = 4;

	/**The First Tab Indexes**/
	public static final int INDEX_ACTION_HOME_VIEW = 0;
	public static final int INDEX_ACTION_NOMINATE_VIEW = 1;
	public static final int INDEX_ACTION_SEARCH_VIEW = 2;
	public static final int INDEX_ACTION_ATTEND_VIEW = 3;
	public static final int INDEX_ACTION_DONATE_VIEW = 4;
	public static final int INDEX_ACTION_SHARE_VIEW = 5;
	public static final int INDEX_ACTION_TELL_A_FRIEND_VIEW = 6;
	public static final int INDEX_ACTION_WEB_PAGE_VIEW = 7;
	
	public static final String STRING_YOUR_NAME = "(Your name)";
	
	/**
	 * Appended straight to the external storage root with no separator added, so the leading slash
	 * is required; image files go into an image_cache folder below it.
	 */
	public static final String APP_STORAGE_DIR = "/.theone";

	/**
	 * Keys of the parameter maps passed to ApiCaller.get; the server reads the values under these
	 * exact names.
	 */
	public static final String PARAMS_TOKEN = "token";
	public static final String PARAMS_EMAIL = "email";
	public static final String PARAMS_NEWSLETTER = "newsletter";
	public static final String PARAMS_GROUP = "group";
	public static final String PARAMS_NAME = "name";
	public static final String PARAMS_YEAR = "year";
	public static final String PARAMS_DISTRICT_CODE = "district_code";
	public static final String PARAMS_KIT = "kit";
	public static final String PARAMS_POS = "pos";
	public static final String PARAMS_TYPE = "type";//Just "A"
	public static final String PARAMS_FRIENDS_EMAIL = "friends_email";
	
	public static final String PARAMS_SUBJECT = "subject";
	public static final String PARAMS_MESSAGE = "message";
	public static final String PARAMS_CODE = "code";
	
	/**
	 * In milliseconds: 15 * 1000 = 15000 ms, or 15 seconds; AD_INTERVAL is 10 seconds in the same
	 * unit.
	 */
	public static final int HTTP_CONNECTION_TIMEOUT = 15 * 1000;
	public static final int AD_INTERVAL = 10 * 1000;
	
	public static final String TAG_INTENT_KIT = "Kit";
	public static final String TAG_INTENT_NEWS = "news";
}
