/*
 * Collects a named analytics event with string key/value pairs and either sends it through
 * FlurryAgent or, while the shared static switch is off, writes it to the verbose log instead.
 * Callers build an event, chain addData calls, then call log. setEnabled affects every event
 * logged after it.
 */
package com.seltarex.trueorfalse.util;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Set;

public class FlurryEvent {
    public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
    private static final String tag = FlurryEvent.class.getSimpleName();

    private static boolean enabled = false;

    public static void setEnabled(boolean isEnabled){
        enabled = isEnabled;
    }

    private String eventName;
    /**
     * Keyed by data name; adding an existing key replaces its value.
     */
    private HashMap<String, String> eventData = new HashMap<String, String>();

    public FlurryEvent(String name){
        this.eventName = name;
    }

    public FlurryEvent addData(String key, String value){
        eventData.put(key, value);
        return this;
    }

    public void log(){
        // In disabled mode the name and each pair are printed on their own tab-indented lines, in
        // HashMap order, and the SDK is never called.
        if(!enabled){
            StringBuilder builder = new StringBuilder();
            builder.append("logEvent \""+eventName+"\":");
            Set<String> keySet = eventData.keySet();
            for(String key : keySet){
                builder.append("\n\tkey: ");
                builder.append(key);
                builder.append(",\tvalue: ");
                builder.append(eventData.get(key));
            }
            Log.v(tag, builder.toString());
            return;
        }

        // An empty map goes through the name-only overload.
        if(eventData.size() > 0){
            FlurryAgent.logEvent(eventName, eventData);
        } else {
            FlurryAgent.logEvent(eventName);
        }
    }
}
