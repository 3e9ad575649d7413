// Stand-in server part: answers one group of the stand-in server's paths.
package com.seltarex.standin;

import java.util.Map;

public interface StandInHandler {
	/** Returns the JSON body answering a call to path with these form or query params. */
	String answer(String path, Map<String, String> params);
}
