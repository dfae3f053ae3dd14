package com.torlarel.theone.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Calls the club's JSON API with an HTTP GET.
 */
public class ApiCaller {

	/**
	 * Sends params, URL-encoded, as the query of url and returns the response body. params may be
	 * null. A failed connection or a non-2xx status throws.
	 */
	public static String get(String url, Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				query.append(query.length() == 0 ? "?" : "&")
						.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
		connection.setConnectTimeout(Constant.HTTP_CONNECTION_TIMEOUT);
		connection.setReadTimeout(Constant.HTTP_CONNECTION_TIMEOUT);
		try {
			int status = connection.getResponseCode();
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			InputStream is = connection.getInputStream();
			try {
				return new String(Util.getBytes(is), "UTF-8");
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
