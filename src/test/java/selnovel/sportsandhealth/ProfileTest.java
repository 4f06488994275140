/*
 * Drives Home, Profile and the Profile screens as jrivera under Robolectric, reading text, button
 * backgrounds, web page URLs and stored preferences. Each test signs in through Host.signIn, and
 * profile() also opens Profile; open then taps a view and waits for a screen of the wanted class.
 * The host field is shared by these helpers and is set on sign-in, so it must be assigned before
 * open runs. Saves go through the services and are checked by reopening the screen, with setUp
 * resetting the services before each test.
 */
package selnovel.sportsandhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class ProfileTest {
    /**
     * The session id that jrivera's page URLs carry after sign-in.
     */
    static final String SESSION = "a1b2c3d4e5f60000000000001001";
    /**
     * open reads this field, so each test assigns it through signIn or profile() before opening
     * screens.
     */
    Host host;

    @Before
    public void setUp() {
        stubserver.ClubServices.reset();
        // homeOpensEveryScreen checks that Home sets this static itself, so a value left by an
        // earlier test must not pass the check.
        Home.orgName = null;
    }

    /** Clicks the view with this id on the given screen and runs the app until a screen of that class is on top. */
    Activity open(Activity from, int id, Class<? extends Activity> screen) {
        from.findViewById(id).performClick();
        // Only the class is checked, not that the screen is new, so a screen of that class already
        // on top would be returned at once; finished screens are skipped by top().
        assertTrue(screen.getSimpleName(), host.until(() -> screen.isInstance(host.top()), 10000));
        return host.top();
    }

    Activity profile() {
        host = Host.signIn("jrivera", "Secret123");
        return open(host.top(), R.id.home_profile, Profile.class);
    }

    static boolean bg(View v, int drawable) {
        // Drawables loaded from the same resource share a ConstantState, so equal states mean the
        // background came from that resource; a view without a background throws here.
        return v.getBackground().getConstantState() == v.getResources().getDrawable(drawable).getConstantState();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String url(Activity a) {
        // This is the WebView widget inside the screen, and the result is the last URL it was told
        // to load.
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static String stored(String key) {
        // An absent key comes back as null, which the sign-out test relies on.
        return SharedPreference.getValueFromStorage(org.robolectric.RuntimeEnvironment.getApplication(), key, SharedPreference.USER_PREF_NAME);
    }

    // J10, J25: Home shows the favourite club; each entry opens its screen; web screens load their pages with the stored ids
    @Test
    public void homeOpensEveryScreen() {
        host = Host.signIn("jrivera", "Secret123");
        Activity home = host.top();
        // The club name arrives with the services' reply, so the test waits for it before checking
        // the static.
        assertTrue(host.until(() -> "Downtown Club".equals(text(home, R.id.club_name)), 10000));
        assertEquals("Downtown Club", Home.orgName);
        // Seven entries expect this same menu page with the session in its query.
        String menu = "https://club.example/SportAndHealthMenu.aspx?s=" + SESSION;
        // Each entry holds the Home view id, the screen class it should open and the page it
        // should load, or null for screens without a web page.
        Object[][] entries = {
                {R.id.home_timeline, TimeLine.class, null}, {R.id.home_schedule, ClubSchedule.class, null},
                {R.id.home_checkin, CheckIn.class, null}, {R.id.home_profile, Profile.class, null},
                {R.id.home_club_info, ClubInfo.class, null}, {R.id.home_club_menu, ClubMenu.class, null},
                {R.id.home_notifications, Notifications.class, null},
                {R.id.home_search, Search.class, "https://club.example/MobileClasses.aspx?n=89&a=1001&c=90"},
                {R.id.home_vibe_pros, VibeWithPros.class, "https://club.example/FindPros.aspx?n=89&a=1001"},
                {R.id.home_vibing_with, VibingWith.class, menu},
                {R.id.home_bring_friend, BringFriend.class, "https://club.example/MobileGuest.aspx?n=89&a=1001"},
                {R.id.home_badges, Badges.class, menu}, {R.id.home_missions, Missions.class, menu},
                {R.id.home_rankings, Rankings.class, menu}, {R.id.home_passes, Passes.class, menu},
                {R.id.home_favorites, Favorites.class, menu}, {R.id.home_more_options, MoreOptions.class, menu}};
        for (Object[] e : entries) {
            @SuppressWarnings("unchecked")
            Activity screen = open(home, (Integer) e[0], (Class<? extends Activity>) e[1]);
            if (e[2] != null) assertEquals(e[2], url(screen));
            // Finishing the screen makes Home the top screen again, so the next open waits for the
            // next entry's screen and not this one.
            screen.finish();
        }
        Activity clubMenu = open(home, R.id.home_club_menu, ClubMenu.class);
        // WebView here is the app's own screen class in this package, not the android.webkit
        // widget that url() reads from.
        Activity web = open(clubMenu, R.id.reservations, WebView.class);
        // The reservations link adds t=1 to the account page's query, unlike the Account screen's
        // page.
        assertEquals("https://fitness-portal.example/MyVibePortalSH.aspx?n=89&s=" + SESSION + "&p=account&t=1", url(web));
        assertEquals("View or Change Reservations", text(web, R.id.custom));
    }

    // J22: alert toggles load from the server, flip, save, and come back as saved; local notifications stored
    @Test
    public void alertPreferencesSaveAndReload() {
        Activity profile = profile();
        Activity alerts = open(profile, R.id.profile_alerts, AlertPreferences.class);
        View openEmail = alerts.findViewById(R.id.toggleButton_open_email), openPush = alerts.findViewById(R.id.toggleButton_open_notification);
        // The open-push toggle starts on in the services' data, so its pressed background shows
        // that the server's values have been applied.
        assertTrue(host.until(() -> bg(openPush, R.drawable.remember_me_press), 10000));
        int[] ids = {R.id.toggleButton_open_email, R.id.toggleButton_open_notification, R.id.toggleButton_register_email,
                R.id.toggleButton_register_notification, R.id.toggleButton_waitlist_email, R.id.toggleButton_waitlist_notification};
        // The expected starting state of each toggle, in the order of ids.
        boolean[] seed = {false, true, true, false, false, true};
        for (int i = 0; i < ids.length; i++) assertEquals("toggle " + i, seed[i], bg(alerts.findViewById(ids[i]), R.drawable.remember_me_press));
        // Open email goes from off to on and open push from on to off; the register and waitlist
        // toggles are left as loaded.
        openEmail.performClick();
        openPush.performClick();
        alerts.findViewById(R.id.toggleButton_local_notif).performClick();
        // The local notification flag is written to preferences as soon as it is tapped, before
        // Save.
        assertEquals("true", stored("LOCAL_NOTIF"));
        alerts.findViewById(R.id.save).performClick();
        assertTrue(host.until(() -> "Your preferences saved successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Host.calls records finished requests, so this shows the update request was completed.
        assertTrue(Host.calls.contains("https://ws.service.example/appuserservice.asmx/AppUserAlertsUpdate"));
        alerts.finish();
        Activity again = open(profile, R.id.profile_alerts, AlertPreferences.class);
        // The reopened screen loads again from the services; waiting for open email to show
        // pressed means the reload carried the saved value.
        assertTrue(host.until(() -> bg(again.findViewById(R.id.toggleButton_open_email), R.drawable.remember_me_press), 10000));
        assertFalse(bg(again.findViewById(R.id.toggleButton_open_notification), R.drawable.remember_me_press));
        assertTrue(bg(again.findViewById(R.id.toggleButton_register_email), R.drawable.remember_me_press));
        // The local toggle is read back from the preference written earlier.
        assertTrue(bg(again.findViewById(R.id.toggleButton_local_notif), R.drawable.remember_me_press));
    }

    // J23: About Me shows the stored profile (height in feet and inches), saves the changes through the server and shows them when reopened
    @Test
    public void aboutMeSaveAndReload() {
        Activity profile = profile();
        Activity about = open(profile, R.id.profile_about_me, AboutMe.class);
        // The screen opens with the stored profile: height split into 6 ft and 0 in, with 175 in
        // the wa8 field.
        assertEquals("03/14/1985", text(about, R.id.bdate));
        assertEquals("6", text(about, R.id.heightFt));
        assertEquals("0", text(about, R.id.heightIn));
        assertEquals("175", text(about, R.id.wa8));
        // The male icon is highlighted with icon1_blue; after choosing female, icon2_blue marks
        // the female icon.
        assertTrue(bg(about.findViewById(R.id.male_1), R.drawable.icon1_blue));
        about.findViewById(R.id.female_1).performClick();
        ((EditText) about.findViewById(R.id.bdate)).setText("05/20/1986");
        ((EditText) about.findViewById(R.id.heightFt)).setText("5");
        ((EditText) about.findViewById(R.id.heightIn)).setText("10");
        ((EditText) about.findViewById(R.id.wa8)).setText("160");
        about.findViewById(R.id.saveBtn).performClick();
        // AboutMe finishes after a successful save, which is the signal that the save ended.
        assertTrue("AboutMe closes", host.until(about::isFinishing, 10000));
        // The stored Height after saving 5 ft 10 in is checked as the exact string the app writes.
        assertEquals("175", stored("Height"));
        // A new AboutMe shows the values just saved, including both height fields.
        Activity again = open(profile, R.id.profile_about_me, AboutMe.class);
        assertEquals("05/20/1986", text(again, R.id.bdate));
        assertEquals("5", text(again, R.id.heightFt));
        assertEquals("10", text(again, R.id.heightIn));
        assertEquals("160", text(again, R.id.wa8));
        assertTrue(bg(again.findViewById(R.id.female_1), R.drawable.icon2_blue));
        // both height fields cleared: a height of 0
        ((EditText) again.findViewById(R.id.heightFt)).setText("");
        ((EditText) again.findViewById(R.id.heightIn)).setText("");
        again.findViewById(R.id.saveBtn).performClick();
        assertTrue(host.until(again::isFinishing, 10000));
        assertEquals("0", stored("Height"));
    }

    // J24: Account loads the account page, or the settings page under the title "Settings"
    @Test
    public void accountAndSettingsPages() {
        Activity profile = profile();
        // Account and Settings open the same Account class; only the page and the title differ.
        Activity account = open(profile, R.id.profile_account, Account.class);
        assertEquals("https://portal.example/MyVibePortalSH.aspx?n=89&s=" + SESSION + "&p=account", url(account));
        assertEquals("Account", text(account, R.id.title));
        account.finish();
        Activity settings = open(profile, R.id.profile_settings, Account.class);
        // The settings page takes the member id as a query parameter instead of the session.
        assertEquals("https://portal.example/ProfileMobile.aspx?n=89&a=1001&page=settings", url(settings));
        assertEquals("Settings", text(settings, R.id.title));
    }

    // J26: Profile shows the member; sign out forgets the member and returns to Main_selection, whose login opens Login
    @Test
    public void profileSignOut() {
        Activity profile = profile();
        assertEquals("Jordan Rivera", text(profile, R.id.member_name));
        // Signing out takes the app to Main_selection and drops the member's stored ids.
        profile.findViewById(R.id.sign_out).performClick();
        assertTrue(host.until(() -> host.top() instanceof Main_selection, 10000));
        // Both ids read as null, so the keys were removed, not set to empty.
        assertNull(stored("AppUserID"));
        assertNull(stored("SessionID"));
        // open asserts that the login view on Main_selection opens Login.
        open(host.top(), R.id.view_to_login, Login.class);
    }
}
