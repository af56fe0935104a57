// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (com.franmontiel:PersistentCookieJar), which is not
// served: keeps cookies in a SharedPreferences file, one entry per domain, name and path.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
	private final SharedPreferences prefs;

	public SharedPrefsCookiePersistor(Context context) {
		prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
	}

	public List<Cookie> loadAll() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			String domain = entry.getKey().substring(0, entry.getKey().indexOf('|'));
			Cookie cookie = Cookie.parse(HttpUrl.get("http://" + domain + "/"), (String) entry.getValue());
			if (cookie != null) {
				cookies.add(cookie);
			}
		}
		return cookies;
	}

	public void saveAll(Collection<Cookie> cookies) {
		SharedPreferences.Editor editor = prefs.edit();
		for (Cookie cookie : cookies) {
			// Stores each cookie's Set-Cookie text, whereas the library stores a serialized cookie
			// under a key built from scheme, domain, path and name.
			editor.putString(cookie.domain() + "|" + cookie.name() + "|" + cookie.path(), cookie.toString());
		}
		editor.apply();
	}

	public void clear() {
		prefs.edit().clear().apply();
	}
}
