// Stand-in for the CPS server: answers /listapps, /allapps, /appoftheday and /interstitial from the
// app catalogue in stubs/server/data/cps-apps.json, whose image URLs start at the stand-in ("{host}");
// it serves no images, so the apps show the placeholder.
package com.seltarex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class CpsHandler implements StandInHandler {
	private final JsonObject catalogue;

	public CpsHandler() {
		try {
			catalogue = JsonParser.parseString(Files.readString(Path.of("stubs/server/data/cps-apps.json"))).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String answer(String path, Map<String, String> params) {
		JsonArray all = catalogue.getAsJsonArray("apps");
		JsonObject answer = new JsonObject();
		if (path.equals("/allapps")) {
			answer.add("apps", all);
		} else {
			// Apps installed on the device are not offered.
			JsonArray offered = new JsonArray();
			for (JsonElement app : all) {
				if (!isInstalled(app.getAsJsonObject(), params)) offered.add(app);
			}
			if (path.equals("/listapps")) {
				answer.add("apps", offered);
				answer.add("autoswipeSeconds", catalogue.get("autoswipeSeconds"));
			} else {
				// The app of the day is the one marked so, the interstitial the first with its image.
				String mark = path.equals("/appoftheday") ? "isAppOfTheDay" : "interstitialImageUrl";
				for (JsonElement app : offered) {
					if (app.getAsJsonObject().has(mark)) {
						answer.add("app", app);
						break;
					}
				}
			}
		}
		return answer.toString().replace("{host}", System.getProperty("cps.serviceHost"));
	}

	private static boolean isInstalled(JsonObject app, Map<String, String> params) {
		String id = app.get("id").getAsString();
		return params.entrySet().stream().anyMatch(p -> p.getKey().startsWith("installedApps[") && p.getValue().equals(id));
	}
}
