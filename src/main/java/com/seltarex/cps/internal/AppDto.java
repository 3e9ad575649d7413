/*
 * Holds one promoted app's data as Gson parses it from server JSON. It crosses between Android
 * components by writing the whole object into a Parcel as one Gson JSON string and parsing it
 * back. Image fields are format templates: each getter call inserts an ImageSize name, and a null
 * template yields an empty string or list. Nested Genre and Evaluation objects travel inside the
 * same JSON, but the transient random list position does not, so every deserialized copy draws its
 * own.
 */
package com.seltarex.cps.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDto implements Parcelable {

    private boolean isLotumApp;
    private int seconds;
    /**
     * With no explicit constructor the class keeps Java's no-argument one, which Gson uses, so the
     * initializer runs and an entry whose JSON lacks a name keeps "unknown".
     */
    private String name = "unknown";
    private String description;
    private String iconUrl;
    private ArrayList<String> imageUrls;
    private String androidLink;
    private String price;
    private String oldPrice;
    private boolean isAppOfTheDay;
    private String appOfTheDayImageUrl;
    private String interstitialImageUrl;
    private boolean registered;
    private Genre genre;
    private Evaluation evaluation;
    private int listPosition;
    private String submitButtonText;
    private String cancelButtonText;
    private int barPosition;

    /**
     * Gson skips transient fields, so this is neither serialized nor parcelled; each new instance,
     * including one rebuilt by createFromParcel, gets a fresh value from 0 to 99 because
     * Math.random() stays below 1.
     */
    private final transient int randomListPosition = (int) (Math.random() * 100);

    /**
     * An element that is not an object throws JSONException and is skipped, so the result can be
     * shorter than the array; for [{...}, 5] only the first element yields an AppDto.
     */
    public static ArrayList<AppDto> fromJson(JSONArray json) {
        ArrayList<AppDto> result = new ArrayList<AppDto>(json.length());
        for (int i = 0; i < json.length(); ++i) {
            JSONObject jsonObject;
            try {
                jsonObject = json.getJSONObject(i);
            } catch (JSONException e) {
                L.e(e.getMessage());
                continue;
            }
            result.add(fromJson(jsonObject));
        }
        return result;
    }

    public static AppDto fromJson(JSONObject json) {
        // Turns the org.json object back into text because Gson parses from a string here, not
        // from a JSONObject tree.
        return new Gson().fromJson(json.toString(), AppDto.class);
    }

    public static final Parcelable.Creator<AppDto> CREATOR = new Parcelable.Creator<AppDto>() {

        @Override
        public AppDto createFromParcel(Parcel source) {
            // Reads the single string that writeToParcel writes, so the two must stay in step.
            String json = source.readString();
            return new Gson().fromJson(json, AppDto.class);
        }

        @Override
        public AppDto[] newArray(int size) {
            return new AppDto[size];
        }
    };

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        String json = new Gson().toJson(this);
        dest.writeString(json);
    }

    public int getBarPosition() {
        return barPosition;
    }

    public int getListPosition() {
        return listPosition;
    }

    public boolean isLotumApp() {
        return isLotumApp;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Genre getGenre() {
        return genre;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public String getIconUrl(ImageSize imageSize) {
        if (iconUrl == null) {
            return "";
        }
        // The stored URL is a format template, so "icons/%s.png" with TABLET becomes
        // "icons/tablet.png".
        return String.format(iconUrl, imageSize.getName());
    }

    public String getInterstitialImageUrl(ImageSize imageSize) {
        if (interstitialImageUrl == null) {
            return "";
        }
        return String.format(interstitialImageUrl, imageSize.getName());
    }

    public String getAppOfTheDayImageUrl(ImageSize imageSize) {
        if (appOfTheDayImageUrl == null) {
            return "";
        }
        return String.format(appOfTheDayImageUrl, imageSize.getName());
    }

    public boolean isAppOfTheDay() {
        return isAppOfTheDay;
    }

    /**
     * Builds a new list on each call: empty when no URLs were parsed, otherwise each template
     * formatted the same way as in getIconUrl.
     */
    public ArrayList<String> getImageUrls(ImageSize imageSize) {
        ArrayList<String> result;
        if (imageUrls == null) {
            result = new ArrayList<String>();
        } else {
            result = new ArrayList<String>(imageUrls.size());
            for (String url : imageUrls) {
                result.add(String.format(url, imageSize.getName()));
            }
        }
        return result;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getAndroidLink() {
        return androidLink;
    }

    public String getSubmitButtonText() {
        return submitButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public boolean isRegistered() {
        return registered;
    }

    public int getRandomListPosition() {
        return randomListPosition;
    }

    // evaluation

    public static class Evaluation {
        private float totalRating;
        private TreeMap<String, Float> ratings;
        private String conclusion;
        private boolean mustHave;

        public float getTotalRating () {
            return totalRating;
        }

        public TreeMap<String, Float> getRatings () {
            return ratings;
        }

        public String getConclusion() {
            return conclusion;
        }

        public boolean isMustHave() {
            return mustHave;
        }
    }

    // genre

    public static class Genre {
        private String name;
        private int backgroundColor;
        private int textColor;

        /**
         * Gson calls this constructor, so these defaults remain for any field missing from the
         * JSON.
         */
        public Genre() {
            name = "none";
            backgroundColor = 0x000000;
            textColor = 0xFF0000;
        }

        public String getName() {
            return name;
        }

        public int getBackgroundColor() {
            // OR-ing in 0xFF000000 forces full alpha, turning the 24-bit JSON color into an opaque
            // ARGB int; the default text color 0xFF0000 becomes 0xFFFF0000.
            return backgroundColor | 0xFF000000;
        }

        public int getTextColor() {
            return textColor | 0xFF000000;
        }
    }
}
