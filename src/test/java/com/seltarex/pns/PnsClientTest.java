package com.seltarex.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.seltarex.standin.StandInServer;
import com.seltarex.trueorfalse.TestSupport;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PnsClientTest {
	@Test
	public void registerThenUnregisterReachThePushServer() {
		StandInServer server = TestSupport.server();
		PnsClient client = new PnsClient(RuntimeEnvironment.getApplication());

		client.register("push-token-1", "cps-42", true);
		TestSupport.idle();
		// A premium true goes out as "1" and isTablet as "0"; the language is the default
		// locale's.
		assertEquals(Map.of("token", "push-token-1", "deviceLanguage", Locale.getDefault().getLanguage(),
				"os", "android", "osVersion", String.valueOf(Build.VERSION.SDK_INT), "isTablet", "0",
				"cpsAppId", "cps-42", "appId", "com.seltarex.trueorfalse", "isPremium", "1", "appVersion", "1.0"),
				last(server.getRequests("/pns/register")));
		assertTrue(server.getPushTokens().contains("push-token-1"));

		client.unregister("push-token-1");
		TestSupport.idle();
		assertEquals(Map.of("token", "push-token-1"), last(server.getRequests("/pns/unregister")));
		assertFalse(server.getPushTokens().contains("push-token-1"));
	}

	private static Map<String, String> last(List<Map<String, String>> requests) {
		// The latest request only, so earlier calls to the shared server don't matter.
		return requests.get(requests.size() - 1);
	}
}
