/*
 * A club menu tile built in one go: its id, title and image are fixed at construction, and only
 * the title and image can be read.
 */
package selnovel.sportsandhealth.model;

import android.graphics.drawable.Drawable;

/**
 * One tile of the club menu.
 */
public class ClubData {

	private int id;
	private String title;
	private Drawable image;

	public ClubData(int id, String title, Drawable image) {
		this.id = id;
		this.title = title;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getImage() {
		return image;
	}
}
