/*
 * Drives the schedule screens as signed-in members and checks what each list row, label, dialog
 * and started intent holds. Taps go through click, which waits until the app has started a new
 * intent and a screen of the wanted class is on top. Lists are read through fresh views from their
 * adapters, with ViewHolder tags as row data. load, settle and select wait for the adapter that
 * each server reply installs. Expected dates come from date and day, which count from this week's
 * Sunday for days 0 and up, or from today for -99 and above, matching the app's week and day
 * views.
 */
package selnovel.sportsandhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The schedule screens: TimeLine, TimeLineDetail, FavPopup, ClubSchedule, ClubMenu, ClubScheduleFragments. */
@RunWith(AppRunner.class)
public class ScheduleTest {
    /**
     * The session id that jrivera's portal URLs carry after sign-in.
     */
    static final String SID = "a1b2c3d4e5f60000000000001001";

    @Before
    public void reset() {
        // Registrations, favourites and filters are changed below, so each test starts from the
        // services' reset data.
        stubserver.ClubServices.reset();
    }

    // J12
    @Test
    public void timelineShowsTheWeekWithTotalsAndPlaceholders() {
        // This test signs in as a different member, whose weeks hold the classes checked below.
        Host host = Host.signIn("cnguyen", "Pass4567");
        Activity tl = open(host, R.id.home_timeline, TimeLine.class);
        ListView list = tl.findViewById(R.id.timelineList);
        // With no button this only waits for the first adapter, the current week.
        load(host, list, null);
        // Next week then replaces the adapter; load waits for one that is not the current week's.
        load(host, list, tl.findViewById(R.id.nextImgAct));
        assertTrue(text(tl, R.id.dateLblActivity).startsWith("Week of " + day("MMM d", 7)));
        // The next week is labelled Processed Activity, while the current week further down is
        // Completed Activity.
        assertEquals("Processed Activity", text(tl, R.id.actvity_com_pro));
        // These totals belong to the next week, whose list holds three classes.
        assertEquals("1440 0 3h 0m", text(tl, R.id.burnCount) + " " + text(tl, R.id.checkinCount) + " " + text(tl, R.id.durationCount));
        List<String> days = new ArrayList<>();
        // Days with no class still get a row, with a null EventName, so the week always has seven
        // rows, Sunday to Saturday.
        for (int i = 0; i < list.getAdapter().getCount(); i++) days.add(row(list, i).ScheduleDateShort + " " + row(list, i).EventName);
        // Days 7 to 13 are next Sunday to Saturday; classes fall on days 8, 10 and 12, which are
        // Monday, Wednesday and Friday.
        assertEquals("[" + day("M/d/yyyy", 7) + " null, " + day("M/d/yyyy", 8) + " Small Group Training, " + day("M/d/yyyy", 9) + " null, "
                + day("M/d/yyyy", 10) + " Small Group Training, " + day("M/d/yyyy", 11) + " null, " + day("M/d/yyyy", 12)
                + " Small Group Training, " + day("M/d/yyyy", 13) + " null]", days.toString());
        // Going back returns to the current week, which starts this Sunday (day 0).
        load(host, list, tl.findViewById(R.id.prevImg));
        assertTrue(text(tl, R.id.dateLblActivity).startsWith("Week of " + day("MMM d", 0)));
        assertEquals("Completed Activity", text(tl, R.id.actvity_com_pro));

        // item builds a fresh row view that is not attached to the list; clicking its add button
        // still runs that row's listener.
        click(host, item(list, 0).findViewById(R.id.add_activity), ClubSchedule.class);
        list.performItemClick(item(list, 1), 1, 1);
        assertTrue(host.until(() -> host.top() instanceof TimeLineDetail, 5000));
        assertEquals("Small Group Training", text(host.top(), R.id.eventName_detail));
        // The bottom bar's buttons are tapped on TimeLine itself while other screens sit above it,
        // and each must start its screen.
        click(host, tl.findViewById(R.id.search), ClubSchedule.class);
        click(host, tl.findViewById(R.id.checkin), CheckIn.class);
        click(host, tl.findViewById(R.id.home), Home.class);
        click(host, tl.findViewById(R.id.profile), Profile.class);
        // Going through the bottom bar has finished TimeLine.
        assertTrue(tl.isFinishing());
    }

    // J13
    @Test
    public void detailUnregistersRegistersFavoursAndAddsToCalendar() {
        Host host = Host.signIn("jrivera", "Secret123");
        // The ScheduleID before any change is kept, to compare after unregistering and registering
        // again.
        String before = nextSunday(host, "Midday Yoga Flow").ScheduleID;
        // nextSunday leaves TimeLine on next week at the top.
        Activity tl = host.top();
        ListView list = tl.findViewById(R.id.timelineList);
        int yoga = find(list, "Midday Yoga Flow");
        list.performItemClick(item(list, yoga), yoga, yoga);
        assertTrue(host.until(() -> host.top() instanceof TimeLineDetail, 5000));
        Activity detail = host.top();
        String sunday = day("M/d/yyyy", 7);
        // The bar text joins "at" and the time with no space, and the test expects it exactly.
        assertEquals("Check-in at12:00 PM on " + sunday + "\n (Tap to Unregister)", text(detail, R.id.register_detail));

        confirm(host, detail, "Do you want to Unregister?", "You are unregistered from Midday Yoga Flow");
        assertEquals("Register Now", text(detail, R.id.register_detail));
        // The question names the class, the weekday, the date and the time on separate lines.
        confirm(host, detail, "Confirm Registration\n \nMidday Yoga Flow\nSunday " + sunday + " @ 12:00 PM",
                "You are registered for Midday Yoga Flow on " + sunday + " at 12:00 PM");
        assertTrue(text(detail, R.id.register_detail).startsWith("Check-in at12:00 PM"));
        // the new registration can be dropped at once, and taken again
        confirm(host, detail, "Do you want to Unregister?", "You are unregistered from Midday Yoga Flow");
        // null skips the question check; only the server's message is compared.
        confirm(host, detail, null, "You are registered for Midday Yoga Flow on " + sunday + " at 12:00 PM");
        assertTrue(Host.calls.contains("https://ws.fitapp.example/scheduleservice.asmx/ScheduleInsert"));

        click(host, detail.findViewById(R.id.fav_det), FavPopup.class);
        assertEquals("Added to your favorites", text(host.top(), R.id.fav_text));
        View star = detail.findViewById(R.id.fav_det);
        // The star turns yellow only after the favourite reply, so the test polls for it.
        assertTrue(host.until(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.star_yellow, 5000));

        int n = host.started.size();
        detail.findViewById(R.id.add_calendar).performClick();
        host.run(100);
        // Adding to the calendar starts exactly one intent, which Host records but does not open,
        // as it names no screen of this app.
        assertEquals(n + 1, host.started.size());
        Intent cal = host.last();
        assertEquals(Intent.ACTION_EDIT, cal.getAction());
        // ACTION_EDIT with the calendar event item type is the calendar app's insert-event intent.
        assertEquals("vnd.android.cursor.item/event", cal.getType());
        assertEquals("Yoga & Pilates : Midday Yoga Flow", cal.getStringExtra("title"));
        assertEquals("Downtown Club", cal.getStringExtra("eventLocation"));
        long begin = cal.getLongExtra("beginTime", 0);
        // Both sides are whole minutes: date(7, 12) is next Sunday at 12:00 with the current
        // seconds still set, and dividing by 60000 drops them.
        assertEquals(date(7, 12).getTimeInMillis() / 60000, begin / 60000);
        // The event lasts 60 minutes.
        assertEquals(60 * 60000, cal.getLongExtra("endTime", 0) - begin);

        ViewHolder after = nextSunday(host, "Midday Yoga Flow");
        assertEquals("true true", after.IsRegistered + " " + after.IsFavorite);
        // Registering again created a new schedule entry, so its id differs from the first one.
        assertNotEquals(before, after.ScheduleID);
    }

    // J13: a refused registration shows the server's message and keeps the state; "No" sends nothing
    @Test
    public void refusedRegistrationKeepsRegisterNow() {
        Host host = Host.signIn("jrivera", "Secret123");
        Activity cs = open(host, R.id.home_schedule, ClubSchedule.class);
        ListView list = cs.findViewById(R.id.activityList);
        Spinner where = cs.findViewById(R.id.spinner);
        settle(host, list, where, cs.findViewById(R.id.spinner2));
        // The Reformer Pilates class is at Riverside, so the location filter is opened to all
        // clubs first.
        select(host, list, where, "All locations");
        load(host, list, cs.findViewById(R.id.nextImgAct));
        // The item id passed is 0; only the position picks the class.
        list.performItemClick(item(list, find(list, "Reformer Pilates")), find(list, "Reformer Pilates"), 0);
        assertTrue(host.until(() -> host.top() instanceof TimeLineDetail, 5000));
        Activity detail = host.top();
        assertEquals("Register Now", text(detail, R.id.register_detail));
        detail.findViewById(R.id.detail_header2).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After No, a full second runs with no new dialog, so nothing was sent.
        host.run(1000);
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
        // The OK brings the server's refusal as a new dialog, and the detail stays on Register
        // Now.
        confirm(host, detail, null, "This class is full");
        assertEquals("Register Now", text(detail, R.id.register_detail));
    }

    // J14
    @Test
    public void favPopupFromTimelineRemovesTheFavourite() {
        Host host = Host.signIn("jrivera", "Secret123");
        // The check starts from a class that is a favourite for next Sunday.
        assertEquals("true", nextSunday(host, "Sunrise Cycle").IsFavorite);
        ListView list = host.top().findViewById(R.id.timelineList);
        // The star is tapped on a fresh row view from TimeLine's adapter.
        click(host, item(list, find(list, "Sunrise Cycle")).findViewById(R.id.star), FavPopup.class);
        FavPopup popup = (FavPopup) host.top();
        assertEquals("Removed from your favorites", text(popup, R.id.fav_text));
        assertEquals("Sunrise Cycle", text(popup, R.id.EventName));
        assertEquals("6:00 AM Sunday\nat Downtown Club", text(popup, R.id.time_name));
        // The popup's data changes only when the reply arrives, so the test polls for up to five
        // seconds.
        assertTrue(host.until(() -> "false".equals(popup.data.IsFavorite), 5000));
        popup.findViewById(R.id.got_btn).performClick();
        assertTrue(popup.isFinishing());

        // nextSunday opens a new TimeLine, so the value comes from the services and not from the
        // popup.
        assertEquals("false", nextSunday(host, "Sunrise Cycle").IsFavorite);
        // The list is looked up again on the new TimeLine.
        list = host.top().findViewById(R.id.timelineList);
        View star = item(list, find(list, "Sunrise Cycle")).findViewById(R.id.star);
        assertEquals(R.drawable.star_grey, shadowOf(star.getBackground()).getCreatedFromResId());
    }

    // J15
    @Test
    public void clubScheduleFiltersAndPagesDays() {
        Host host = Host.signIn("jrivera", "Secret123");
        Activity cs = open(host, R.id.home_schedule, ClubSchedule.class);
        ListView list = cs.findViewById(R.id.activityList);
        Spinner where = cs.findViewById(R.id.spinner), what = cs.findViewById(R.id.spinner2);
        settle(host, list, where, what);
        // The location spinner has 5 entries, including All locations; the count is checked again
        // after the schedule is rebuilt.
        assertEquals(5, where.getAdapter().getCount());
        assertEquals(7, what.getAdapter().getCount());
        // With -99, day() formats today, so the schedule opens on the current day.
        assertTrue(text(cs, R.id.dateLblActivity).startsWith(day("EEEE, MMM d", -99)));

        select(host, list, where, "Riverside Club");
        assertTrue(rows(list).contains("Power Pump Group Fitness Riverside Club " + day("M/d/yyyy", -99)));
        for (String r : rows(list)) assertTrue(r, r.contains(" Riverside Club "));
        select(host, list, what, "Yoga & Pilates");
        // Both filters together leave a single class.
        assertEquals("[Reformer Pilates Yoga & Pilates Riverside Club " + day("M/d/yyyy", -99) + "]", rows(list).toString());
        // Going back to all locations keeps the Yoga & Pilates filter, as the following loop
        // checks.
        select(host, list, where, "All locations");
        assertTrue(rows(list).containsAll(List.of("Midday Yoga Flow Yoga & Pilates Downtown Club " + day("M/d/yyyy", -99),
                "Vinyasa Yoga Yoga & Pilates Lakeview Club " + day("M/d/yyyy", -99))));
        for (String r : rows(list)) assertTrue(r, r.contains(" Yoga & Pilates "));

        load(host, list, cs.findViewById(R.id.nextImgAct));
        assertTrue(text(cs, R.id.dateLblActivity).startsWith(day("EEEE, MMM d", -98)));
        // Paging to tomorrow keeps both filters.
        for (String r : rows(list)) assertTrue(r, r.contains(" Yoga & Pilates ") && r.endsWith(day("M/d/yyyy", -98)));
        load(host, list, cs.findViewById(R.id.prevImgAct));
        assertTrue(text(cs, R.id.dateLblActivity).startsWith(day("EEEE, MMM d", -99)));
        assertTrue(rows(list).get(0).endsWith(day("M/d/yyyy", -99)));

        int vinyasa = find(list, "Vinyasa Yoga");
        list.performItemClick(item(list, vinyasa), vinyasa, vinyasa);
        assertTrue(host.until(() -> host.top() instanceof TimeLineDetail, 5000));
        assertEquals("Vinyasa Yoga", text(host.top(), R.id.eventName_detail));
        assertEquals("Lakeview Club", text(host.top(), R.id.organizationName_detail));
        // its 7:30 PM start goes to the calendar as 19:30
        host.top().findViewById(R.id.add_calendar).performClick();
        host.run(100);
        // date(-99, 19) is today at 19:00; in minutes plus 30 that is 19:30.
        assertEquals(date(-99, 19).getTimeInMillis() / 60000 + 30, host.last().getLongExtra("beginTime", 0) / 60000);
        // Only the detail is finished, so ClubSchedule is the top screen again.
        host.top().finish();

        // two days on before either answer comes: only the second day's classes show
        int asked = Host.calls.size();
        cs.findViewById(R.id.nextImgAct).performClick();
        cs.findViewById(R.id.nextImgAct).performClick();
        assertTrue(host.until(() -> Host.calls.size() == asked + 2, 10000));
        // Two taps from today land on day -97, two days ahead.
        assertTrue(text(cs, R.id.dateLblActivity).startsWith(day("EEEE, MMM d", -97)));
        assertTrue(rows(list).contains("Vinyasa Yoga Yoga & Pilates Lakeview Club " + day("M/d/yyyy", -97)));
        // Every row has that day's date, so the first answer did not overwrite the second.
        for (String r : rows(list)) assertTrue(r, r.endsWith(day("M/d/yyyy", -97)));
    }

    // J16
    @Test
    public void clubMenuTilesAndLinks() {
        Host host = Host.signIn("jrivera", "Secret123");
        Activity menu = open(host, R.id.home_club_menu, ClubMenu.class);
        GridView grid = menu.findViewById(R.id.gridview);
        // The tiles in grid order; each one's title is compared with its screen's custom title.
        String[] tiles = {"Group Fitness", "Personal Training", "Explosive Performance Training", "Racquet Sports", "Aquatics", "Yoga & Pilates"};
        assertEquals(tiles.length, grid.getAdapter().getCount());
        for (int i = 0; i < tiles.length; i++) {
            int n = host.started.size();
            // The grid's adapter builds the clicked view, as performItemClick needs one to pass to
            // the listener.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            // A new intent must be started, so a screen of the same class left from the previous
            // tile cannot satisfy the wait.
            assertTrue(host.until(() -> host.started.size() > n && host.top() instanceof ClubScheduleFragments, 5000));
            assertEquals(tiles[i], text(host.top(), R.id.custom));
            host.top().finish();
        }
        String portal = "https://fitness-portal.example/";
        int[] links = {R.id.invite, R.id.vibe, R.id.faqs, R.id.reservations, R.id.contact};
        // Invite and Vibe put the session in the path, Reservations puts it in the query, and FAQs
        // and Contact carry none.
        String[] urls = {portal + "(S(" + SID + "))/SHContactForms.aspx?f=inviteafriend", portal + "(S(" + SID + "))/FindPros.aspx",
                portal + "MobileFAQsSH.aspx", portal + "MyVibePortalSH.aspx?n=89&s=" + SID + "&p=account&t=1",
                portal + "SHContactForms.aspx?f=contactmemberservices"};
        for (int i = 0; i < links.length; i++) {
            // WebView is the app's screen class; the widget inside it is the android.webkit class
            // named in full on the next line.
            Activity web = click(host, menu.findViewById(links[i]), WebView.class);
            assertEquals(urls[i], shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            web.finish();
        }
    }

    // J17
    @Test
    public void categoryTabsShowTheScheduleAndPages() {
        Host host = Host.signIn("jrivera", "Secret123");
        Activity menu = open(host, R.id.home_club_menu, ClubMenu.class);
        GridView grid = menu.findViewById(R.id.gridview);
        // Position 5 is the Yoga & Pilates tile.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        assertTrue(host.until(() -> host.top() instanceof ClubScheduleFragments, 5000));
        AppCompatActivity tabs = (AppCompatActivity) host.top();
        assertEquals("[Schedule, Purchase, Contact, Contact Barre]", tabs(tabs).toString());
        // The schedule tab's list is found through the activity, as the first tab's view is in its
        // window.
        ListView list = tabs.findViewById(R.id.activityList);
        Spinner what = tabs.findViewById(R.id.spinner2);
        settle(host, list, tabs.findViewById(R.id.spinner), what);
        // The category spinner starts on the tile that opened the screen.
        assertEquals("Yoga & Pilates", what.getSelectedItem());
        String shown = text(tabs, R.id.dateLblActivity);
        assertTrue(rows(list).contains("Midday Yoga Flow Yoga & Pilates Downtown Club " + day("M/d/yyyy", -99)));
        for (String r : rows(list)) assertTrue(r, r.contains(" Yoga & Pilates "));
        // Keys are the ARG_PAGE arguments; the schedule tab at 0 has no web view, so only tabs 1
        // to 3 appear.
        assertEquals("{1=PurchaseWebview https://portal.example/MobileProgramsSH.aspx?n=89&s=" + SID + "&cat=Mind/Body&club=90&ismobile=true, "
                + "2=ContactWebview https://portal.example/(S(" + SID + "))/SHContactForms.aspx?f=mindbody, "
                + "3=ContactBarreWebview https://portal.example/(S(" + SID + "))/SHContactForms.aspx?f=barre}", pages(host, tabs, 4).toString());
        // paged back, the schedule's view is built again: the same day, each location once
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(0);
        ListView rebuilt = tabs.findViewById(R.id.activityList);
        Spinner where = tabs.findViewById(R.id.spinner);
        // Paging to tab 3 and back made a new schedule view, so the old list is not the one shown.
        assertNotSame(list, rebuilt);
        settle(host, rebuilt, where, tabs.findViewById(R.id.spinner2));
        // The rebuilt schedule keeps the day that was shown before.
        assertEquals(shown, text(tabs, R.id.dateLblActivity));
        // Still 5 locations, so rebuilding did not add the clubs a second time.
        assertEquals(5, where.getAdapter().getCount());
        tabs.finish();

        // Position 3 is the Racquet Sports tile.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertTrue(host.until(() -> host.top() instanceof ClubScheduleFragments && host.top() != tabs, 5000));
        AppCompatActivity racquet = (AppCompatActivity) host.top();
        assertEquals("[Book a Court, Contact]", tabs(racquet).toString());
        // With count 1 only the first tab is shown; get(0) reads the page of the Book a Court tab.
        assertEquals("ContactWebview https://portal.example/MobileRacquetSportsSH.aspx?n=89&a=1001", pages(host, racquet, 1).get(0));
    }

    // ---- helpers: a user's steps and what the user sees ----

    /** Taps the Home entry and returns the screen it opens. */
    static Activity open(Host host, int entry, Class<? extends Activity> screen) {
        // The entry is tapped on the current top screen, so Home must be on top.
        return click(host, host.top().findViewById(entry), screen);
    }

    static Activity click(Host host, View view, Class<? extends Activity> screen) {
        int n = host.started.size();
        view.performClick();
        // The started count must grow, so a screen of this class that is already on top does not
        // pass the wait.
        assertTrue("no " + screen.getSimpleName(), host.until(() -> host.started.size() > n && screen.isInstance(host.top()), 10000));
        return host.top();
    }

    /** Taps the button (or just waits, for null) until the list gets its next adapter from the server's answer. */
    static void load(Host host, ListView list, View button) {
        // With no button, old is null and any adapter ends the wait; with one, the wait needs a
        // new adapter, so a reply that left the adapter in place would time out.
        ListAdapter old = button == null ? null : list.getAdapter();
        if (button != null) button.performClick();
        assertTrue(host.until(() -> list.getAdapter() != null && list.getAdapter() != old, 10000));
    }

    /** Waits until a schedule has its classes and both spinners, and their first selections have come through. */
    static void settle(Host host, ListView list, Spinner where, Spinner what) {
        assertTrue(host.until(() -> list.getAdapter() != null && where.getAdapter() != null && what.getAdapter() != null, 10000));
        // Once all three adapters are set, a further 300 ms runs the tasks posted after them.
        host.run(300);
    }

    /** Chooses the spinner entry (a no-op when it is the one shown) and waits for the list it filters. */
    static void select(Host host, ListView list, Spinner spinner, String choice) {
        ListAdapter old = list.getAdapter();
        int i = 0;
        while (!choice.equals(spinner.getAdapter().getItem(i))) i++;
        // Selecting the entry already shown fires no selection change and the adapter stays, so
        // waiting would time out.
        if (spinner.getSelectedItemPosition() == i) return;
        spinner.setSelection(i);
        assertTrue(choice, host.until(() -> list.getAdapter() != old, 5000));
    }

    /** From Home (the first screen), opens TimeLine, goes to next week and returns the named class of its Sunday. */
    static ViewHolder nextSunday(Host host, String name) {
        while (!(host.top() instanceof Home)) host.top().finish();
        // Earlier screens above Home are finished first, so this opens a new TimeLine on the
        // current week.
        Activity tl = open(host, R.id.home_timeline, TimeLine.class);
        ListView list = tl.findViewById(R.id.timelineList);
        load(host, list, null);
        load(host, list, tl.findViewById(R.id.nextImgAct));
        ViewHolder row = row(list, find(list, name));
        // find returns the first row with this name; the date check makes sure it is next Sunday's
        // class.
        assertEquals(day("M/d/yyyy", 7), row.ScheduleDateShort);
        return row;
    }

    /** Taps the detail's register bar, checks the question (if given), says OK and waits for the server's message. */
    static void confirm(Host host, Activity detail, String question, String answer) {
        // The register bar is the detail_header2 view; tapping it asks the question as an alert.
        detail.findViewById(R.id.detail_header2).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (question != null) assertEquals(question, shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's answer comes as a new alert, so the wait is for any dialog other than the
        // question.
        assertTrue(answer, host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != ask, 10000));
        assertEquals(answer, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    static View item(ListView list, int pos) {
        // A fresh view from the adapter, built without a convertView, so it does not depend on
        // what the list has laid out.
        return list.getAdapter().getView(pos, null, list);
    }

    static ViewHolder row(ListView list, int pos) {
        // The row's tag is its ViewHolder, which holds the row's data fields.
        return (ViewHolder) item(list, pos).getTag();
    }

    /**
     * The first row with a matching EventName; rows with a null name are skipped, and no match is
     * an AssertionError.
     */
    static int find(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(row(list, i).EventName)) return i;
        throw new AssertionError("no " + name);
    }

    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewHolder r = row(list, i);
            // Each row reads as name, category, club and date, such as "Reformer Pilates Yoga &
            // Pilates Riverside Club " followed by the date.
            out.add(r.EventName + " " + r.EventTypeName + " " + r.OrganizationName + " " + r.ScheduleDateShort);
        }
        return out;
    }

    static List<String> tabs(AppCompatActivity screen) {
        TabLayout layout = screen.findViewById(R.id.sliding_tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) out.add(String.valueOf(layout.getTabAt(i).getText()));
        return out;
    }

    /** Shows each tab in turn and returns the page each web tab loaded, by position. */
    static Map<Integer, String> pages(Host host, AppCompatActivity screen, int count) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        Map<Integer, String> out = new TreeMap<>();
        for (int i = 0; i < count; i++) {
            // Each tab is made current and run for 100 ms so its fragment can load its page.
            pager.setCurrentItem(i);
            host.run(100);
            // The manager also holds neighbouring pages, so a page can be recorded before its tab
            // is shown, and later visits overwrite it under the same key.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Fragments without a view, or without a web view such as the schedule, are
                // skipped.
                View web = f.getView() == null ? null : f.getView().findViewById(R.id.webview);
                if (web != null) out.put(f.getArguments().getInt("ARG_PAGE"),
                        f.getClass().getSimpleName() + " " + shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
            }
        }
        return out;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Today at hour (-99: no hour) plus days, or with days >= 0 this week's Sunday plus days. */
    static Calendar date(int days, int hour) {
        Calendar c = Calendar.getInstance(Locale.US);
        if (days >= 0) {
            // This moves to the Sunday on or before today, then forward by days: on a Wednesday
            // (4), 1 - 4 + 7 moves 4 days on to next Sunday.
            c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK) + days);
        } else {
            // Negative days count from today: -99 adds 0, -98 adds 1 and -97 adds 2.
            c.add(Calendar.DATE, days + 99);
        }
        // A negative hour leaves the current time of day; setting an hour zeroes the minutes but
        // keeps the seconds.
        if (hour >= 0) {
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, 0);
        }
        return c;
    }

    /** Days >= 0: this week's Sunday plus days; -99: today, -98: tomorrow. */
    static String day(String pattern, int days) {
        // The hour is -1, so the time of day is left as it is, and Locale.US gives English month
        // and weekday names.
        return new SimpleDateFormat(pattern, Locale.US).format(date(days, -1).getTime());
    }
}
