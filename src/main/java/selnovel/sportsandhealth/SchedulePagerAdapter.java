/*
 * Supplies the pages of a tabbed club schedule, choosing each page's fragment from the tab
 * position and the static section title in ClubScheduleFragments. Most sections open with a native
 * schedule fragment, followed by WebView pages for buying programs or sending contact forms. Those
 * URLs use IDs read from the user preference file on every getItem call. The tab count and titles
 * come from the static tabTitles array, which has to match the branches below.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import selnovel.sportsandhealth.webviews.ContactBarreWebview;
import selnovel.sportsandhealth.webviews.ContactWebview;
import selnovel.sportsandhealth.webviews.PurchaseWebview;

public class SchedulePagerAdapter extends FragmentPagerAdapter {
	/**
	 * Captured once when the adapter is constructed; reassigning tabTitles later does not change
	 * the count, while getPageTitle reads the current array.
	 */
	final int PAGE_COUNT = ClubScheduleFragments.tabTitles.length;
	private Context context;

	public SchedulePagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		Log.d("@@@@@@@@@@@", "position = " + position);
		String url = "";
		String SessionID = SharedPreference.getValueFromStorage(
				context.getApplicationContext(), "SessionID",
				SharedPreference.USER_PREF_NAME);
		String AppUserID = SharedPreference.getValueFromStorage(
				context.getApplicationContext(), "AppUserID",
				SharedPreference.USER_PREF_NAME);
		String FavoriteOrganizationID = SharedPreference
				.getValueFromStorage(context.getApplicationContext(),
						"FavoriteOrganizationID",
						SharedPreference.USER_PREF_NAME);

		// String.equals makes this an exact, case-sensitive match; an unknown title skips every
		// branch and reaches the null return.
		if (ClubScheduleFragments.title.equals("Group Fitness")) {
			if (position == 0) {

				// selected_number is read when the page is created; FragmentPagerAdapter keeps
				// fragments it has already created, so a later change may not reach an existing
				// page.
				return ClubScheduleFragment
						.newInstance(ClubScheduleFragments.selected_number);

			} else if (position == 1) {
				// Contact-form URLs put the session ID inside the path as (S(...)) rather than in
				// the query string.
				url = "https://portal.example/(S(" + SessionID
						+ "))/SHContactForms.aspx?f=groupfitness";
				return ContactWebview.newInstance(position, url);
			}

		} else if (ClubScheduleFragments.title.equals("Yoga & Pilates")) {
			if (position == 0) {

				return ClubScheduleFragment
						.newInstance(ClubScheduleFragments.selected_number);

			} else if (position == 1) {
				// Program pages send the network ID, session, a category and the favourite club as
				// query parameters; only cat differs between sections, for example Mind/Body here
				// and Swimming under Aquatics.
				url = "https://portal.example/MobileProgramsSH.aspx?n="
						+ Globals.NetworkID
						+ "&s="
						+ SessionID
						+ "&cat=Mind/Body&club="
						+ FavoriteOrganizationID
						+ "&ismobile=true";
				return PurchaseWebview.newInstance(position, url);
			} else if (position == 2) {
				url = "https://portal.example/(S(" + SessionID
						+ "))/SHContactForms.aspx?f=mindbody";
				return ContactWebview.newInstance(position, url);
			} else if (position == 3) {
				url = "https://portal.example/(S(" + SessionID
						+ "))/SHContactForms.aspx?f=barre";
				return ContactBarreWebview.newInstance(position, url);
			}

		} else if (ClubScheduleFragments.title.equals("Personal Training")) {
			if (position == 0) {

				return ClubScheduleFragment
						.newInstance(ClubScheduleFragments.selected_number);

			} else if (position == 1) {
				url = "https://portal.example/(S(" + SessionID
						+ "))/SHContactForms.aspx?f=fitness";
				return ContactWebview.newInstance(position, url);
			}

		} else if (ClubScheduleFragments.title.equals("Racquet Sports")) {
			// Racquet Sports is the one section whose first tab is a WebView instead of a schedule
			// fragment, and it is built from the app user ID.
			if (position == 0) {
				url = "https://portal.example/MobileRacquetSportsSH.aspx?n="
						+ Globals.NetworkID + "&a=" + AppUserID;
				return ContactWebview.newInstance(position, url);

			} else if (position == 1) {
				url = "https://portal.example/(S(" + SessionID
						+ "))/SHContactForms.aspx?f=aquatics";
				return ContactWebview.newInstance(position, url);
			}

		} else if (ClubScheduleFragments.title.equals("Aquatics")) {
			if (position == 0) {

				return ClubScheduleFragment
						.newInstance(ClubScheduleFragments.selected_number);

			} else if (position == 1) {
				url = "https://portal.example/MobileProgramsSH.aspx?n="
						+ Globals.NetworkID
						+ "&s="
						+ SessionID
						+ "&cat=Swimming&club="
						+ FavoriteOrganizationID
						+ "&ismobile=true";
				return PurchaseWebview.newInstance(position, url);
			} else if (position == 2) {
				url = "https://club.portal.example/(S(" + SessionID
						+ "))/SHContactForms.aspx?f=aquatics";
				return ContactWebview.newInstance(position, url);
			}

		} else if (ClubScheduleFragments.title
				.equals("Explosive Performance Training")) {
			if (position == 0) {

				return ClubScheduleFragment
						.newInstance(ClubScheduleFragments.selected_number);

			} else if (position == 1) {
				url = "https://portal.example/MobileProgramsSH.aspx?n="
						+ Globals.NetworkID + "&s=" + SessionID + "&cat=EP"
						+ "&club=" + FavoriteOrganizationID + "&ismobile=true";
				return PurchaseWebview.newInstance(position, url);
			} else if (position == 2) {
				url = "https://portal.example/(S(" + SessionID
						+ "))/SHContactForms.aspx?f=ep";
				return ContactWebview.newInstance(position, url);
			}

		}

		// Reached when the title matches no branch or the position is past that section's
		// branches, such as position 2 under Personal Training.
		return null;

	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Indexes the array directly, so position must be below its current length.
		return ClubScheduleFragments.tabTitles[position];
	}

}
