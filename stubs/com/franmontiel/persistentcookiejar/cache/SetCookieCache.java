// Stand-in for PersistentCookieJar's SetCookieCache (com.franmontiel:PersistentCookieJar), which is not served:
// in-memory cookies, one per name, domain and path (a newer one replaces the older).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {
	private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

	public void addAll(Collection<Cookie> newCookies) {
		for (Cookie cookie : newCookies) {
			cookies.put(cookie.name() + "|" + cookie.domain() + "|" + cookie.path(), cookie);
		}
	}

	public void clear() {
		cookies.clear();
	}

	@Override
	public Iterator<Cookie> iterator() {
		return cookies.values().iterator();
	}
}
