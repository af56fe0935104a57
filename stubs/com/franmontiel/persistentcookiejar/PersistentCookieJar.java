// Stand-in for PersistentCookieJar (com.franmontiel:PersistentCookieJar), which is not served: keeps cookies in its cache
// and in its persistor, and gives back the unexpired ones that match a request's url.
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements ClearableCookieJar {
	private final SetCookieCache cache;
	private final SharedPrefsCookiePersistor persistor;

	public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
		this.cache = cache;
		this.persistor = persistor;
		cache.addAll(persistor.loadAll());
	}

	@Override
	public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
		cache.addAll(cookies);
		persistor.saveAll(cookies);
	}

	@Override
	public synchronized List<Cookie> loadForRequest(HttpUrl url) {
		List<Cookie> list = new ArrayList<Cookie>();
		for (Cookie cookie : cache) {
			if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
				list.add(cookie);
			}
		}
		return list;
	}

	@Override
	public synchronized void clear() {
		cache.clear();
		persistor.clear();
	}
}
