/*
 * Holds one notification read from JSON: initializeObject must run before the getters, which
 * otherwise give 0 and null; absent keys give 0 or an empty string.
 */
package selnovel.sportsandhealth;

import org.json.JSONObject;

/**
 * One push notification of the user.
 */
public class NotificationData {

	private int ID;
	private String Title;
	private String Description;

	public void initializeObject(JSONObject obj) {
		ID = obj.optInt("PushNotificationID");
		Title = obj.optString("Title");
		Description = obj.optString("Description");
	}

	public int getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getDescription() {
		return Description;
	}
}
