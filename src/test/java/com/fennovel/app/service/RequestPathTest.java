package com.fennovel.app.service;

import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.TestApp;
import com.fennovel.app.TestSupport;
import com.fennovel.app.common.C;
import com.fennovel.app.common.Des;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.entitys.Configure;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.protocol.OkHttp3Utils;
import com.fennovel.app.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
	private final List<EventBusModel> events = new ArrayList<EventBusModel>();

	public void onEventMainThread(EventBusModel e) {
		events.add(e);
	}

	@Before
	public void setUp() {
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
	}

	private EventBusModel await(String flag) {
		TestSupport.idleUntil(() -> events.stream().anyMatch(e -> e.flag.equals(flag)));
		return events.stream().filter(e -> e.flag.equals(flag)).findFirst().get();
	}

	private static void login(String account, String password) throws Exception {
		Des des = new Des("DES_KEY_PLACEHOLDER");
		ServiceProcessProxy.getInstance().Method("reg_login", des.encrypt(account), des.encrypt(password));
	}

	@Test
	public void wrongPairYieldsSuccessFlagWithCodeAndItsMessage() throws Exception {
		login("demo", "wrong");
		EventBusModel e = await(C.message.getSuccessFlag("reg_login"));
		assertEquals(RetCode.WRONG_ACCOUNT_OR_PASSWORD, e.getCode());
		assertEquals("RequestPathTest.login", e.caller);
		MainApplication app = MainApplication.getInstance();
		assertEquals(app.getString(R.string.wrong_account_or_password), RetCode.getCodeMsg(app, e.getCode()));
	}

	@Test
	public void serverDownYieldsFailureFlag() throws Exception {
		TestApp.server.stop();
		try {
			ServiceProcessProxy.getInstance().Method("GetConfigure", "101");
			assertEquals("RequestPathTest.serverDownYieldsFailureFlag", await(C.message.getFailureFlag("GetConfigure")).caller);
		} finally {
			TestApp.startServer();
		}
	}

	@Test
	public void sessionCookieOfLoginIsKeptAndSent() throws Exception {
		TestApp.server.stop();
		TestApp.startServer(); // forgets sessions of earlier tests
		login("demo", "demo2026");
		assertEquals(0, await(C.message.getSuccessFlag("reg_login")).getCode());
		assertTrue(OkHttp3Utils.getOkHttpClient().cookieJar().loadForRequest(HttpUrl.get(Constant.API_HOST + "api"))
				.stream().anyMatch(c -> c.name().equals("JSESSIONID")));
		ServiceProcessProxy.getInstance().Method("GetConfigure", "101");
		EventBusModel e = await(C.message.getSuccessFlag("GetConfigure"));
		assertEquals(0, e.getCode());
		Configure conf = (Configure) e.getData().getData();
		assertEquals("1", conf.sound);
		assertEquals("0", conf.shock);
	}
}
