package com.bralalio.resourceone.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Reads request parameters and cookies.
 */
public class ParamUtils {

	/** The parameter's value, "" when it is absent. */
	public static String getParameter(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		return value == null ? "" : value;
	}

	/** The parameter as a whole number, null when it is absent or not a number. */
	public static Integer getIntegerParameter(HttpServletRequest request, String name) {
		return getIntegerParameter(request, name, null);
	}

	/** The parameter as a whole number, the default when it is absent or not a number. */
	public static Integer getIntegerParameter(HttpServletRequest request, String name, Integer defaultValue) {
		String value = request.getParameter(name);
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** All values of a multiple-choice parameter, each followed by a comma ("a,b,"); "" when none. */
	public static String getSelectParameter(HttpServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		StringBuffer sb = new StringBuffer();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				sb.append(values[i]).append(',');
			}
		}
		return sb.toString();
	}

	/** The value of the request's cookie of that name, or null. */
	public static String getCookie(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(name)) {
					return cookies[i].getValue();
				}
			}
		}
		return null;
	}

	/**
	 * The requested path (with the context path) and its parameters, each value URL-encoded in the
	 * given encoding: "/app/servlet/X?a=1&b=%E4%B8%AD".
	 */
	public static String getCurUrlWithEncoding(HttpServletRequest request, String encoding)
			throws UnsupportedEncodingException {
		StringBuffer url = new StringBuffer(request.getRequestURI());
		String sep = "?";
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			String[] values = request.getParameterValues(name);
			for (int i = 0; i < values.length; i++) {
				url.append(sep).append(URLEncoder.encode(name, encoding)).append('=')
					.append(URLEncoder.encode(values[i], encoding));
				sep = "&";
			}
		}
		return url.toString();
	}
}
