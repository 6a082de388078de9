/*
 * Checks request signing and session-expired handling in ParamsUtil through the app's own HTTP
 * client, against a local BackendServer started fresh for each test. setUp points Constants at
 * that server and signs in a member whose uid, session id and session key are stored encoded with
 * CodeUtil. send issues a signed GET and pumps the main looper until the callback stores the
 * reply, and request finds the recorded call by its path. The sign check rebuilds the expected
 * value from the query the server actually received.
 */
package com.dalribex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.volley.RequestParams;

import com.dalribex.BJApplication;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import standin.BackendServer;

/**
 * Request signing and the session-expired reply, through the app's own request path
 * (BJApplication.getHttpClientProcessor) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamsUtilTest {

	private BackendServer server;
	private Activity activity;
	private String reply;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server choose a free port; address() then hands that port to Constants,
		// so every request in the test goes to this server.
		server = new BackendServer(new File("src/test/resources/core"), 0).start();
		Constants.setServer(server.address());
		// A signed-in member; the server hands out uid and session values encoded, as stored.
		BJApplication app = BJApplication.getInstance();
		// The values are stored encoded, so the asserts that the received query holds uid 1001 and
		// session_id sid-1 show that getSignParams decodes them before sending.
		app.mUser.setUid(CodeUtil.Encode("1001"));
		app.mUser.setIfLogin("1");
		app.mUser.setUser_token("token-1001");
		app.mUser.setSession_id(CodeUtil.Encode("sid-1"));
		app.mUser.setSession_key(CodeUtil.Encode("key-1"));
		BJApplication.getMYIntance().isLogin = true;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signedRequestCarriesSessionAndAValidSign() throws Exception {
		RequestParams params = new RequestParams();
		params.put("page", 2);
		params.put("avatar", "/sdcard/a.png");
		send("get", "Message/GetMsgCount?", params);

		BackendServer.Recorded r = request("/Message/GetMsgCount");
		assertEquals("1001", r.query.get("uid"));
		assertEquals("sid-1", r.query.get("session_id"));
		assertEquals("token-1001", r.query.get("user_token"));
		assertEquals("2", r.query.get("page"));
		// sign = md5(urlencode("get" + key=value pairs sorted by key, without sign/avatar/picture
		// + session key))
		TreeMap<String, String> sorted = new TreeMap<String, String>(r.query);
		sorted.remove("sign");
		// The avatar entry is dropped from the rebuild, so the test passes only if the app also
		// leaves it out of the signed string.
		sorted.remove("avatar");
		StringBuilder sb = new StringBuilder("get");
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append("key-1");
		// As an example of the order, page=2 comes before session_id=sid-1 because p sorts before
		// s, and key-1 is appended last. The whole string is url-encoded before hashing.
		assertEquals(md5(URLEncoder.encode(sb.toString(), "utf-8")), r.query.get("sign"));
		assertTrue(reply.contains("\"msg_count\":2"));
	}

	@Test
	public void signDependsOnActionAndSessionKey() {
		String params = "b=2&a=1";
		String get = ParamsUtil.getSign("get", params);
		// Upper- and lower-case action give the same sign, and sign and picture pairs in the
		// params string do not change it. A different action or a new session key does change it.
		assertEquals(get, ParamsUtil.getSign("GET", params + "&sign=x&picture=p"));
		assertFalse(get.equals(ParamsUtil.getSign("post", params)));
		BJApplication.getInstance().mUser.setSession_key(CodeUtil.Encode("key-2"));
		assertFalse(get.equals(ParamsUtil.getSign("get", params)));
	}

	@Test
	public void sessionExpiredReplyLogsOutAndOpensLogin() throws Exception {
		BJApplication.getPerferenceUtil().putPerString("sidebar_json", "{}");
		send("get", "Member/MyFavorites?", new RequestParams());

		// The server's MyFavorites reply is the expired case. For it, isLoginByOther returns true,
		// clears the user and the login flag, removes sidebar_json, shows a toast and starts
		// QuickLoginActivity for result with request code 890.
		assertTrue(ParamsUtil.isLoginByOther(reply, activity));
		assertFalse(BJApplication.getMYIntance().isLogin);
		assertEquals("", BJApplication.getInstance().mUser.getUid());
		assertEquals("", BJApplication.getInstance().mUser.getSession_key());
		assertFalse(BJApplication.getPerferenceUtil().containKey("sidebar_json"));
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(next);
		assertEquals(QuickLoginActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(890, next.requestCode);
	}

	@Test
	public void ordinaryReplyKeepsTheSession() throws Exception {
		send("get", "Message/GetMsgCount?", new RequestParams());

		assertFalse(ParamsUtil.isLoginByOther(reply, activity));
		assertTrue(BJApplication.getMYIntance().isLogin);
		assertEquals("1001", BJApplication.getInstance().mUser.getUid());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(null, next);
	}

	/** Sends a signed request the way the screens do and waits for its reply. */
	private void send(String action, String path, RequestParams params) throws Exception {
		// Resetting reply lets the wait loop below end only on this request's callback.
		reply = null;
		BJApplication.getHttpClientProcessor().get(activity, Constants.INTER + path,
				ParamsUtil.getSignParams(action, params), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						reply = content;
					}

					@Override
					public void onFailure(Throwable error, String content) {
						reply = "failure: " + content;
					}
				});
		// The callback runs only once the main looper is idled, so the loop idles it every 20 ms
		// until a reply arrives or 10 seconds pass. onFailure also sets reply, so a failure ends
		// the wait with the server's content in the text.
		long end = System.currentTimeMillis() + 10000;
		while (reply == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("no reply", reply);
	}

	private BackendServer.Recorded request(String path) {
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals(path)) {
				return r;
			}
		}
		throw new AssertionError("no request to " + path + " in " + server.requests());
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			// Masking with 0xff keeps negative bytes as two hex digits, which yields the
			// 32-character lowercase form that is compared with sign.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
