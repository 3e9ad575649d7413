/*
 * An immutable holder for the fields of a feed story, set once in the constructor and only read
 * through getters; FriendsActivity fills it to post to a friend.
 */
package com.seltarex.trueorfalse.facebook;

/**
 * A story posted to a feed, with the Flurry events logged on its click and on its completion.
 */
public class FacebookStory {
	private final String name;
	private final String caption;
	private final String description;
	private final String picture;
	private final String link;
	private final String flurryClickEvent;
	private final String flurryCompletedEvent;

	/**
	 * All seven arguments are strings, so only their order tells them apart: name, caption,
	 * description, picture, link, click event, completed event.
	 */
	public FacebookStory(String name, String caption, String description, String picture, String link,
			String flurryClickEvent, String flurryCompletedEvent) {
		this.name = name;
		this.caption = caption;
		this.description = description;
		this.picture = picture;
		this.link = link;
		this.flurryClickEvent = flurryClickEvent;
		this.flurryCompletedEvent = flurryCompletedEvent;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}

	public String getPicture() {
		return picture;
	}

	public String getLink() {
		return link;
	}

	public String getFlurryClickEvent() {
		return flurryClickEvent;
	}

	public String getFlurryCompletedEvent() {
		return flurryCompletedEvent;
	}
}
