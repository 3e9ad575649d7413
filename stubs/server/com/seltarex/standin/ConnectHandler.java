// Stand-in for the game server's connect call: keeps the params each user was sent with (user id,
// token, level, ...) and answers a ConnectResult.
package com.seltarex.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectHandler implements StandInHandler {
	/** The last connect params per Facebook user id. */
	public static final Map<String, Map<String, String>> USERS = new ConcurrentHashMap<>();

	@Override
	public String answer(String path, Map<String, String> params) {
		USERS.put(params.get("fbUid"), params);
		return "{}";
	}
}
