package selnovel.sportsandhealth.webviews;

/**
 * The purchase tab of ClubScheduleFragments: shows the page at its url.
 */
public class PurchaseWebview extends ContactWebview {

	public static PurchaseWebview newInstance(int page, String url) {
		return withArgs(new PurchaseWebview(), page, url);
	}
}
