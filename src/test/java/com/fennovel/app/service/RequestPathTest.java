/*
 * Tests the service layer's requests against the local test server. The first test restarts the
 * server, logs in through ServiceProcessProxy with a DES-encrypted account and password, and waits
 * for each call's result event. It then checks that the client's cookie jar holds a JSESSIONID for
 * the api URL, that a GetConfigure call succeeds, and that clearSession empties the jar. The
 * second test checks how getApi encodes query values and that the server's answer carries a
 * Cache-Control header.
 */
package com.fennovel.app.service;

import com.fennovel.app.TestApp;
import com.fennovel.app.TestSupport;
import com.fennovel.app.common.Des;
import com.fennovel.app.protocol.ConnectServiceImpl;
import com.fennovel.app.protocol.OkHttp3Utils;
import com.fennovel.app.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
	@Test
	public void sessionCookieOfLoginIsSentWithTheNextRequest() throws Exception {
		TestApp.server.stop();
		TestApp.startServer(); // forgets the sessions of earlier tests, whose cookies the client may still hold
		TestSupport.Events events = TestSupport.events();
		Des des = new Des("DES_KEY_PLACEHOLDER");
		String caller = "RequestPathTest.sessionCookieOfLoginIsSentWithTheNextRequest";
		ServiceProcessProxy.getInstance().Method("reg_login", des.encrypt("demo"), des.encrypt("demo2026"));
		assertEquals(0, events.await("reg_login_success", caller).getCode());
		assertTrue(OkHttp3Utils.getOkHttpClient().cookieJar().loadForRequest(HttpUrl.get(Constant.API_HOST + "api"))
				.stream().anyMatch(c -> c.name().equals("JSESSIONID")));
		ServiceProcessProxy.getInstance().Method("GetConfigure", "101");
		assertEquals(0, events.await("GetConfigure_success", caller).getCode());
		OkHttp3Utils.clearSession();
		assertTrue(OkHttp3Utils.getOkHttpClient().cookieJar().loadForRequest(HttpUrl.get(Constant.API_HOST + "api")).isEmpty());
	}

	@Test
	public void queryValuesAreEncodedAndAnswersCarryTheCachePolicy() throws Exception {
		// LinkedHashMap keeps insertion order, so method comes before userId in the query string.
		Map<String, String> params = new LinkedHashMap<>();
		params.put("method", "GetConfigure");
		// Space becomes %20, & becomes %26, = becomes %3D and + becomes %2B, giving
		// 1%200%26x%3D%2B; unencoded, & and = would split the value into a new parameter.
		params.put("userId", "1 0&x=+");
		assertEquals("?method=GetConfigure&userId=1%200%26x%3D%2B", ConnectServiceImpl.getApi(params));
		Request request = new Request.Builder().url(Constant.API_HOST + "api" + ConnectServiceImpl.getApi(params)).build();
		// execute() runs the call synchronously on the test thread.
		assertEquals("public, max-age=3600", OkHttp3Utils.getOkHttpClient().newCall(request).execute().header("Cache-Control"));
	}
}
