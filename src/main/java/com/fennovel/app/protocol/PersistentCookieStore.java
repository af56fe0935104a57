/*
 * Wraps a PersistentCookieJar so cookies can be saved and looked up by URL. The jar holds them in
 * an in-memory cache and in the SharedPreferences of the given context, so saved cookies outlive
 * the process.
 */
package com.fennovel.app.protocol;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Keeps cookies in memory and in SharedPreferences. */
public class PersistentCookieStore {
    private final PersistentCookieJar mJar;

    public PersistentCookieStore(Context context) {
        mJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
    }

    public void add(HttpUrl url, Cookie cookie) {
        // The jar takes a list, so the one cookie is wrapped in an immutable single-element list.
        mJar.saveFromResponse(url, Collections.singletonList(cookie));
    }

    public List<Cookie> get(HttpUrl url) {
        return mJar.loadForRequest(url);
    }
}
