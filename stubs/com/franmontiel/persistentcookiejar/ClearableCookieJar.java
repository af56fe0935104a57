// Stand-in for PersistentCookieJar (com.franmontiel:PersistentCookieJar), which is not served: a cookie jar that can be cleared.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
	void clear();
}
