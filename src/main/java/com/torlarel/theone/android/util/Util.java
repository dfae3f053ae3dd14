/*
 * Static helpers for the app. They call the banner and notification endpoints and parse their JSON
 * replies. They download, decode, rotate and cache images on external storage, check e-mail format
 * and network state, derive a device id, and build tabs. The image path is: getUrlBitmap saves the
 * downloaded bytes under a name from url2FileName in the image cache folder, and
 * getImageCacheDrawable reads that same path back.
 */
package com.torlarel.theone.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TabHost;

import com.torlarel.theone.android.model.Advertisement;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Util {
	public static final String TAG = "Util";

	public static boolean checkEmailFormat(String email) {
		boolean check = false;
		if (email != null && email.length() != 0) {
			String checkEmail = "^([^@ \"]+@[^@\\. \"]+(\\.[^@\\. \"]+)+)?$";
			Pattern emailPattern = Pattern.compile(checkEmail);
			if (emailPattern.matcher(email).matches()) {
				check = true;
			}
		}
		return check;
	}

	/**
	 * The position number is sent as its decimal text, so 3 becomes "3".
	 */
	public static List<Advertisement> getAdvertisements(int intPos) {
		return getAdvertisements(Integer.toString(intPos));
	}
	
	/**
	 * Any failure (network, non-JSON reply, a nonzero result) is logged and yields the list built
	 * so far, so an empty list can mean no ads or an error.
	 */
	public static List<Advertisement> getAdvertisements(String pos) {
		List<Advertisement> ads = new ArrayList<Advertisement>();

		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(Constant.PARAMS_POS, pos+"");

			String respond = ApiCaller.get(Constant.BANNER_URL, params);
			Log.d(TAG, "ad result:\n" + respond);

			JSONObject jsonObject = JSONObject.parseObject(respond);
			int result = jsonObject.getIntValue("result");

			if (result == 0) {
				JSONArray tmp = jsonObject.getJSONArray("list");
				if (tmp != null && tmp.size() > 0) {
					Iterator<Object> iterator = tmp.iterator();
					while (iterator.hasNext()) {
						// Each list element must be a JSON object; otherwise the cast throws and
						// the catch returns the ads gathered up to that point.
						JSONObject obj = (JSONObject) iterator.next();
						Advertisement ad = new Advertisement(obj);
						ads.add(ad);
					}
				}
			}

			Log.d(TAG, "ads size:" + ads.size());
		} catch (Exception e) {
			Log.d(TAG, e.getMessage() + "");
		}

		return ads;
	}

	public static int notificationSetting(String token) {
		// Both flags default to "1".
		return notificationSetting(token, "1", "1");
	}

	public static int notificationSetting(String token, String newsletter,
			String group) {
		// Stays -1 when the request or parse throws; otherwise it is the server's result field.
		int result = -1;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Concatenating "" turns a null argument into the text "null" rather than failing.
			params.put(Constant.PARAMS_TOKEN, token + "");
			params.put(Constant.PARAMS_TYPE, "A");
			params.put(Constant.PARAMS_NEWSLETTER, newsletter + "");
			params.put(Constant.PARAMS_GROUP, group + "");

			String respond = ApiCaller.get(Constant.URL_NOTIFICATION_SETTING,
					params);
			Log.d(TAG, "notification setting result:\n" + respond);

			JSONObject jsonObject = JSONObject.parseObject(respond);
			result = jsonObject.getIntValue("result");
		} catch (Exception e) {
			Log.d(TAG, e.getMessage() + "");
		}
		return result;
	}

	/**
	 * Returns the upper-cased first character of the trimmed name when it is an ASCII letter, else
	 * emptySymbol: " bob" gives "B", "3x" or null gives emptySymbol.
	 */
	public static String getAlpha(String name, String emptySymbol) {
		String result = emptySymbol;
		if (name != null && name.trim().length() != 0) {
			char ch = name.trim().substring(0, 1).charAt(0);
			Pattern p = Pattern.compile("^[A-Za-z]+$");

			if (p.matcher(ch + "").matches()) {
				result = (ch + "").toUpperCase();
			}
		}
		return result;
	}

	public static String cutEndBlankLine(String in) {
		String tmp;
		int count = 0;

		if (in != null && !in.equals("")) {
			int length = in.length();
			// Walks back from the end counting only \r, \n and spaces and stops at the first other
			// character, so tabs remain: "ab \n" counts 2 and returns "ab".
			for (int i = length; i > 0; i--) {
				tmp = in.substring(i - 1, i);
				if (tmp.equalsIgnoreCase("\r") || tmp.equalsIgnoreCase("\n")
						|| tmp.equalsIgnoreCase(" ")) {
					count++;
				} else {
					break;
				}
			}
			Log.d(TAG, "cut end blank line, count char:" + count);

			in = in.substring(0, in.length() - count);
		} else {
			in = "";
		}
		return in;
	}

	/**
	 * Reads until end of stream but does not close it; callers close it in their own finally
	 * blocks.
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer, 0, 1024)) != -1) {
			baos.write(buffer, 0, len);
			baos.flush();
		}
		byte[] bytes = baos.toByteArray();
		return bytes;
	}

	/**
	 * Any failure is logged and gives null; empty or undecodable bytes also decode to null.
	 */
	public static Bitmap getUrlBitmap(String fileName) {
		Bitmap bm = null;
		try {
			URL imageURL = new URL(fileName);
			InputStream is = imageURL.openStream();
			byte[] bytes;
			try {
				bytes = getBytes(is);
			} finally {
				is.close();
			}
			bm = getPicFromBytes(bytes, null);
		} catch (Exception e) {
			Log.d(TAG, e.getMessage() + "");
		}
		return bm;
	}
	
	public static Bitmap getUrlBitmap(Context context, String fileName, boolean saveCache) {
		Bitmap bm = null;
		try {
			URL imageURL = new URL(fileName);
			InputStream is = imageURL.openStream();
			byte[] bytes;
			try {
				bytes = getBytes(is);
			} finally {
				is.close();
			}
			// Only non-empty downloads are written, under the path getImageCacheDrawable reads. A
			// failed write is only printed, and the bytes are still decoded.
			if(bytes.length > 0 && saveCache){
				try{
					File saved = new File(getAppStorageImageCacheDir(context) + "/" + url2FileName(fileName));
					FileOutputStream fos = new FileOutputStream(saved);
					
					try {
						fos.write(bytes);
					} finally {
						fos.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			bm = getPicFromBytes(bytes, null);
		} catch (Exception e) {
			Log.d(TAG, e.getMessage() + "");
		}
		return bm;
	}

	// helper method to convert bytes to a bitmap
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Null bytes give null; null options decode with BitmapFactory defaults.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			}else{
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}
	
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Produces "IMG_" plus the date and time to the second and ".jpg"; Locale.US keeps the
		// digits ASCII, and two calls within one second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss", Locale.US);
		return dateFormat.format(date) + ".jpg";
	}
	
	public static Bitmap rotateBitmap(Bitmap bitmap, float orientationDegree) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postRotate(orientationDegree);
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		// The input bitmap is recycled, so callers must use only the returned one afterwards.
		bitmap.recycle();
		return bmp;
	}
	
	public static byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 100.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
	
	/**
	 * Creates the folder when absent; null only when building the path throws.
	 */
	public static String getAppStorageDir(Context context) {
		String rootDir = null;

		try {
			rootDir = Environment.getExternalStorageDirectory()
					+ Constant.APP_STORAGE_DIR;

			File f = new File(rootDir);
			if (!f.exists()) {
				f.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
			rootDir = null;
		}
		return rootDir;

	}
	
	/**
	 * get device id
	 * @param context
	 * @return device id
	 */
	public static String getLocalDeviceId(Context context) {
		Log.i(TAG, "into getLocalDeviceId method");
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Log.i(TAG, "tm:" + tm);
		String tmDevice = "";
		if (tm != null) {
			tmDevice = tm.getDeviceId();
			Log.i(TAG, "deviceId of tm:" + tmDevice);
		}
		// Falls back when the telephony id is null, blank or all zeros such as "000000".
		if (tmDevice == null || tmDevice.trim().length() == 0
				|| tmDevice.matches("0+")) {
			tmDevice = Settings.Secure.getString(context
					.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Log.i(TAG, "deviceId of setting.secure:" + tmDevice);
		}

		if (tmDevice == null || tmDevice.trim().length() == 0) {
			// Last resort: the current time in milliseconds, which differs from call to call.
			tmDevice = String.valueOf(System.currentTimeMillis());
		}
		
		Log.i(TAG, "final deviceId:" + tmDevice);
		
		return tmDevice;
	}
	
	/**
	 * False when the service is missing, there is no active network or it is unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				result = info.isAvailable();
			}
		}
		return result;
	}
	
	public static TabHost.TabSpec buildTabSpec(final TabHost tabHost, String tag,
			String resLabel, Drawable resIcon, final Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(resLabel, resIcon)
				.setContent(content);
	}
	
	public static void initTabSpec(final TabHost tabHost, final String[] tagArray, final String[] labelArray,final Drawable[] iconArray,final Intent[] contentArray) {
	
		if(tabHost == null || tagArray == null || contentArray == null)
			return;
		
		// The label, icon and content arrays are indexed in step with tagArray, so each must be at
		// least as long.
		for(int i=0;i<tagArray.length;i++){
			tabHost.addTab(buildTabSpec(tabHost, tagArray[i], labelArray[i], iconArray[i], contentArray[i]));
		}
	
	}
	
	public static int getRotaryYear() {
		Calendar calendar = Calendar.getInstance();
		int rotaryYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so below 6 covers January to June: June of year Y returns
		// Y - 1, July returns Y.
		if (calendar.get(Calendar.MONTH) < 6) {
			rotaryYear--;
		}
		return rotaryYear;
	}

	public static String getRotaryYearString(int rotaryYear) {
		// For 100 this gives "100 - 101".
		return rotaryYear + " - " + (rotaryYear + 1);
	}
	
	public static String url2FileName(String url) {
		if(TextUtils.isEmpty(url))
			return "";
		else {
			url = url.replace(":", "_");
			url = url.replace(".", "_");
			url = url.replace("/", "_");
			url = url.replace("\\", "_");
			url = url.replace("*", "_");
			url = url.replace("?", "_");
			url = url.replace(">", "_");
			url = url.replace("<", "_");
			url = url.replace("\"", "_");
			url = url.replace("|", "_");
			
			return url;
		}
	}
	
	/**
	 * generate image cache path
	 * @param context
	 * @return
	 */
	public static String getAppStorageImageCacheDir(Context context) {
		String rootDir = null;

		try {
			rootDir = Environment.getExternalStorageDirectory() + Constant.APP_STORAGE_DIR + "/image_cache";

			File f = new File(rootDir);
			if (!f.exists()) {
				f.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
			rootDir = null;
		}
		return rootDir;

	}
	
	/**
	 * Null when the cached file is absent, unreadable or not decodable; failures are only printed.
	 */
	public static Bitmap getImageCacheDrawable(Context context, String url) {
		Bitmap bitmap = null;
		File saved = new File(getAppStorageImageCacheDir(context) + "/" + Util.url2FileName(url));
		Log.v(TAG, "image cache file name: " + saved.getName());
		if(saved.exists()){
			try {
				Log.v(TAG, "image cache file size: "+saved.length());
				FileInputStream fis = new FileInputStream(saved);
				byte[] bytes;
				try {
					bytes = getBytes(fis);
				} finally {
					fis.close();
				}
				bitmap = getPicFromBytes(bytes, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
