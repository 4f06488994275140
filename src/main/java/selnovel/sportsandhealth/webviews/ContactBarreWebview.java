package selnovel.sportsandhealth.webviews;

/**
 * The barre contact tab of ClubScheduleFragments: shows the page at its url.
 */
public class ContactBarreWebview extends ContactWebview {

	public static ContactBarreWebview newInstance(int page, String url) {
		return withArgs(new ContactBarreWebview(), page, url);
	}
}
