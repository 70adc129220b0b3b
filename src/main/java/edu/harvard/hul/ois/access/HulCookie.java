package edu.harvard.hul.ois.access;

import javax.servlet.http.Cookie;

/**
 * The HulCookie object offers encapsulation around the 
 * values of the HUL security cookie.
 **/
public class HulCookie
{

	/**
	 * The name of the HUL access cookie.
	 **/
	public static final String NAME = "hulaccess";

	/**
	 * The domain of the cookie.
	 **/
	public static final String DOMAIN = ".university.example";

	/**
	 * The <i>ip</i> scheme constant.
	 **/
	public static final String SCHEME_IP = "ip";
	
	/**
	 * The <i>pin</i> scheme constant.
	 **/
	public static final String SCHEME_PIN = "pin";
	
	/**
	 * The <i>pin_or_ip</i> scheme constant.
	 **/
	public static final String SCHEME_PIN_OR_IP = "pin_or_ip";
	
	/**
	 * The contents of the cookie.
	 **/
	private String cookieContent = null;

	/**
	 * Instantiates a new HUL cookie.
	 **/
	public HulCookie(Cookie[] cookies)
	{
		for (int i=0; i < cookies.length; i++) {
			if (cookies[i].getName().equals(HulCookie.NAME)) {
				this.cookieContent = cookies[i].getValue();
				break;
			} 
		}
	}

	/**
	 * Returns true if the given Cookie array contains
	 * a HUL cookie, false otherwise.
	 **/
	public static boolean isHulCookie(Cookie[] cookies)
	{
		boolean value = false;
		for (int i=0; i < cookies.length; i++) {
			if (cookies[i].getName().equals(HulCookie.NAME)) {
				value = true;
				break;
			} 
		}
		return value;
	}

	/**
	 * Returns the content of the cookie.
	 **/
	public String getCookieContent() { return this.cookieContent; }

	/**
	 * Returns the version of the cookie.
	 **/
	public String getVersion() { return this.getValueFromCookie(getCookieContent(), 1); }

	/**
	 * Returns the IP address of the cookie.
	 **/
	public String getIp() { return this.getValueFromCookie(getCookieContent(), 2); }

	/**
	 * Returns the time of the cookie creation.
	 **/
	public String getTime() { return this.getValueFromCookie(getCookieContent(), 3); }

	/**
	 * Returns the scheme used to create the cookie.
	 **/
	public String getScheme() { return this.getValueFromCookie(getCookieContent(), 4); }
	
	/**
	 * Returns the user's HUID.
	 **/
	public String getHuid() { return this.getValueFromCookie(getCookieContent(), 5); }

	/**
	 * Returns the user's affiliation.
	 **/
	public String getAffil() { return this.getValueFromCookie(getCookieContent(), 6); }

	/**
	 * Returns the faculty of the cookie.
	 **/
	public String getFaculty() { return this.getValueFromCookie(getCookieContent(), 7); }
	
	/**
	 * Returns the category of the cookie.
	 **/
	public String getCategory() { return this.getValueFromCookie(getCookieContent(), 8); }

	/**
	 * Returns the session id in the cookie.
	 **/
	public String getSessionId() { return this.getValueFromCookie(getCookieContent(), 9); }

	/**
	 * Returns the server which attempted to create the cookie.
	 **/
	public String getServer() { return this.getValueFromCookie(getCookieContent(), 10); }

	/**
	 * Returns the cookie signature.
	 **/
	public String getSignature() { return this.getValueFromCookie(getCookieContent(), 11); }
	
	/**
	 * Gets a particular "|"-separated value from the cookie.
	 * @param cookieValue the cookie content.
	 * @param requestedIndex the 1-based index of the item to return.
	 **/
	public String getValueFromCookie(String cookieValue, int requestedIndex) { 
		
		String token = null;
		String retval = null;
		int index = 0;
		// Empty fields count: split keeps them where a StringTokenizer would skip them.
		String[] tokens = cookieValue.split("\\|", -1);
		while (index < tokens.length) {
			token = tokens[index];
			index++;
			if (index == requestedIndex) {
				retval = token;
			} 
		}
		return retval;
	}
}
