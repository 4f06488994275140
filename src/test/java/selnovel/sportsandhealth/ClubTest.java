/*
 * Drives the signed-in app under Robolectric for check-in, club info, the location list and
 * notifications, with ClubServices running beside it through AppRunner. Each test signs in through
 * Host.signIn, sets a GPS fix where check-in distance matters, then taps views and polls
 * Host.until while the main looper runs and web replies come back. The open helper taps an entry
 * on the top screen and waits for a new screen of the wanted class; the list helpers wait for an
 * adapter before reading rows. The tests change data held by the services, so setUp resets them
 * before each test.
 */
package selnovel.sportsandhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.daimajia.swipe.SwipeLayout;

import stubserver.ClubServices;

/** Check-in, club info, all locations and notifications (J18-J21), as jrivera (favourite club 90, Downtown). */
@RunWith(AppRunner.class)
public class ClubTest {

    @Before
    public void setUp() {
        // The tests expect the same starting data each time, such as three notifications and a set
        // check-in count, so the services are reset before every test.
        ClubServices.reset();
        // app statics outlive a test in this JVM; a new process starts with them empty
        EfficientAdapter.oId = "";
        Home.orgName = null;
    }

    // J18
    @Test
    public void checksInAtTheNearestClub() {
        // The Home entries below are tapped on the top screen, so each step assumes Home is on top
        // after sign-in.
        Host host = Host.signIn("jrivera", "Secret123");
        // This count is read before check-in so that the last line can compare against it;
        // checkIns opens TimeLine from Home and closes it again.
        int before = checkIns(host);
        // The fix is a short way from the Downtown club, so CheckIn shows that club's welcome and
        // its classes.
        at(38.9501, -77.2001);
        CheckIn screen = open(host, R.id.home_checkin, CheckIn.class);
        ListView list = screen.findViewById(R.id.ChekintimelineList);
        // The adapter arrives with the services' reply, so the test polls for up to ten seconds
        // instead of reading the list at once.
        assertTrue(host.until(() -> list.getAdapter() != null, 10000));
        assertEquals("WELCOME TO\nDowntown Club", text(screen, R.id.title));
        assertEquals("Check In Now", text(screen, R.id.ok_button));
        // one row high: the first row is chosen, then scrolled off and its view shows the second class, unchosen
        lay(list, 1);
        list.getChildAt(0).findViewById(R.id.checkinRadio).performClick();
        // With the selection on row 1 and a new layout, the single child is now the second class
        // in a reused view, which is the case the next checks cover.
        list.setSelection(1);
        lay(list, 1);
        assertEquals("Midday Yoga Flow", text(list.getChildAt(0), R.id.EventName));
        // The reused view shows the radio as off, so the chosen state follows the row's data and
        // not the view that displayed the first class.
        assertEquals(R.drawable.rememberoff_new, radio(list, 0));
        list.getChildAt(0).findViewById(R.id.checkinRadio).performClick();
        // At 2000 px both rows fit, so both children exist and can be read in order.
        lay(list, 2000);
        List<String> classes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) classes.add(text(list.getChildAt(i), R.id.EventName));
        assertEquals(Arrays.asList("Sunrise Cycle", "Midday Yoga Flow"), classes);
        // Choosing the second class turned the first one off, so only one class stays chosen at a
        // time.
        assertEquals(Arrays.asList(R.drawable.rememberoff_new, R.drawable.rememberon_new), Arrays.asList(radio(list, 0), radio(list, 1)));
        screen.findViewById(R.id.ok_button).performClick();
        // The toast comes after the services reply, so the test waits for "Success" and does not
        // check right after the click.
        assertTrue(host.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()), 10000));
        screen.findViewById(R.id.dismiss).performClick();
        // checkIns taps the TimeLine entry on the top screen, so this relies on dismiss having
        // closed CheckIn and left Home on top.
        assertEquals(before + 1, checkIns(host));
    }

    // J18: the barcode; a club farther than a mile: no welcome, no classes; near, nothing chosen: "Please select a Class"
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkInBarcodeFarAndNothingChosen() throws Exception {
        Host host = Host.signIn("jrivera", "Secret123");
        // This fix is far from every club, which gives the far layout: a plain title, no class
        // list and the barcode panel.
        at(40.7128, -74.0060);
        CheckIn far = open(host, R.id.home_checkin, CheckIn.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Far away no list adapter ever arrives, so the loading dialog closing is what signals
        // that the reply was handled.
        assertTrue(host.until(() -> !loading.isShowing(), 10000));
        assertEquals("Check In", text(far, R.id.title));
        assertEquals(View.GONE, far.findViewById(R.id.ChekintimelineListView).getVisibility());
        assertEquals(View.VISIBLE, far.findViewById(R.id.main_layt).getVisibility());
        // The barcode view is the first child added to the R.id.barcode container.
        AndroidBarcodeView code = (AndroidBarcodeView) ((ViewGroup) far.findViewById(R.id.barcode)).getChildAt(0);
        assertEquals("M1001", code.getInputString());
        // The bitmap only gets real pixels because the test runs in NATIVE graphics mode.
        Bitmap image = Bitmap.createBitmap(720, 200, Bitmap.Config.ARGB_8888);
        code.draw(new Canvas(image));
        assertEquals(Color.BLACK, image.getPixel(12, 5)); // PDF417 start pattern after the 10 px margin
        // the screen's own encoder fills a bitmap as wide as its symbol
        Bitmap encoded = far.encodeAsBitmap("M1001");
        int black = 0;
        // Only the middle row of pixels is scanned; one black pixel is enough to show that the
        // encoder drew a symbol.
        for (int x = 0; x < encoded.getWidth(); x++) if (encoded.getPixel(x, encoded.getHeight() / 2) == Color.BLACK) black++;
        assertTrue(black > 0);
        // Closing the far screen puts Home back on top, so the next open taps Home's check-in
        // entry.
        far.finish();

        at(38.95, -77.20);
        CheckIn near = open(host, R.id.home_checkin, CheckIn.class);
        ListView list = near.findViewById(R.id.ChekintimelineList);
        // Waiting for exactly two rows makes sure the near reply has been applied before OK is
        // tapped with nothing chosen.
        assertTrue(host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        near.findViewById(R.id.ok_button).performClick();
        assertEquals("Please select a Class", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // J19 J20
    @Test
    public void favouriteClubFromAllLocations() {
        Host host = Host.signIn("jrivera", "Secret123");
        ClubInfo info = open(host, R.id.home_club_info, ClubInfo.class);
        // The expected URL carries the session in its path and the club ids as query parameters.
        assertEquals("https://fitclub.example/(S(a1b2c3d4e5f60000000000001001))/MobileClubInfo.aspx?n=89&c=90",
                shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
        // The All Locations entry is tapped on ClubInfo, which is still the top screen.
        RecyclerView list = locations(host);
        assertEquals(Arrays.asList("Downtown Club", "Hillcrest Club", "Lakeview Club", "Riverside Club"), titles(list));
        // Home starts are counted from this point, so only the start caused by the tap on the
        // fourth row counts.
        long homes = homes(host);
        list.getChildAt(3).performClick();
        // Home once, on the server's reply
        assertTrue(host.until(() -> homes(host) == homes + 1, 10000));
        assertTrue(host.until(() -> "Riverside Club".equals(text(host.top(), R.id.club_name)), 10000));
        // A further 300 ms runs any late tasks, and the count must still be one more, so no second
        // Home start turns up.
        host.run(300);
        assertEquals(homes + 1, homes(host));

        // signed in afresh, the server's favourite shows
        SharedPreference.removeSharedPreference(RuntimeEnvironment.getApplication(), SharedPreference.USER_PREF_NAME);
        // Clearing the static as well keeps the previous name from standing in for what the server
        // sends on the new sign-in.
        Home.orgName = null;
        // A new Host starts from Login again; signIn writes the first-run flags back after the
        // preferences were removed.
        Host again = Host.signIn("jrivera", "Secret123");
        assertTrue(again.until(() -> "Riverside Club".equals(text(again.top(), R.id.club_name)), 10000));
    }

    // J20: a swipe shows delete, delete drops the row; LoadAsync loads the club through DataTransferInterface
    @Test
    public void allLocationsDeleteAndLoadAsync() {
        Host host = Host.signIn("jrivera", "Secret123");
        open(host, R.id.home_club_info, ClubInfo.class);
        RecyclerView list = locations(host);
        // The row at index 1 is Hillcrest Club; swipe opens it and the click lands on its delete
        // button.
        swipe(list.getChildAt(1)).performClick();
        assertEquals(Arrays.asList("Downtown Club", "Lakeview Club", "Riverside Club"), titles(list));

        ((AllLocations) host.top()).LoadAsync();
        // The list ends with a single row only after the load's reply arrives, so the test polls
        // for up to twenty seconds.
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 1, 20000));
        assertEquals(Arrays.asList("Downtown Club"), titles(list));
    }

    // J21
    @Test
    public void notifications() {
        Host host = Host.signIn("jrivera", "Secret123");
        Notifications screen = open(host, R.id.home_notifications, Notifications.class);
        RecyclerView list = notes(host, screen);
        assertEquals("Notifications (3)", text(screen, R.id.no_of_notifications));
        assertEquals(Arrays.asList("New class: Power Pump", "Pool closed Sunday", "Welcome to the app"), titles(list));
        // A long press on the second row shows that notification's full title and text in an
        // alert.
        list.getChildAt(1).performLongClick();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pool closed Sunday", shadowOf(shown).getTitle().toString());
        assertEquals("The Downtown Club pool is closed this Sunday for maintenance.", shadowOf(shown).getMessage().toString());
        shown.dismiss();
        swipe(list.getChildAt(1)).performClick();
        // The deletion is done through the services, so the count drops to two only after the
        // reply.
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 2, 10000));
        screen.finish();

        // A new Notifications screen loads again from the services, so the missing row shows that
        // the deletion was kept.
        Notifications again = open(host, R.id.home_notifications, Notifications.class);
        assertEquals(Arrays.asList("New class: Power Pump", "Welcome to the app"), titles(notes(host, again)));
        assertEquals("Notifications (2)", text(again, R.id.no_of_notifications));
        again.findViewById(R.id.delete_all).performClick();
        // Delete-all asks for confirmation first, and only the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.until(() -> again.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE, 10000));
        again.finish();

        Notifications read = open(host, R.id.home_notifications, Notifications.class);
        // A third screen showing zero rows and "(0)" shows that delete-all was kept on the
        // services.
        assertEquals(0, notes(host, read).getAdapter().getItemCount());
        assertEquals("Notifications (0)", text(read, R.id.no_of_notifications));
    }

    private static void at(double latitude, double longitude) {
        // Only the GPS provider's last known location is set, and CheckIn's near and far results
        // above follow the position placed here.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The week's check-ins that TimeLine (opened from Home, then closed) shows. */
    private static int checkIns(Host host) {
        // This must be called while Home is on top, since open taps the TimeLine entry on the top
        // screen.
        TimeLine timeLine = open(host, R.id.home_timeline, TimeLine.class);
        ListView list = timeLine.findViewById(R.id.timelineList);
        assertTrue(host.until(() -> list.getAdapter() != null, 10000));
        timeLine.finish();
        // The count is read after finish; the finished screen's views still hold their text, and
        // parseInt throws if the label is not a whole number.
        return Integer.parseInt(text(timeLine, R.id.checkinCount));
    }

    private static <T extends Activity> T open(Host host, int id, Class<T> screen) {
        // The starting screen is kept so that the wait needs a different screen on top, even one
        // of the same class.
        Activity from = host.top();
        from.findViewById(id).performClick();
        assertTrue(host.until(() -> screen.isInstance(host.top()) && host.top() != from, 5000));
        return screen.cast(host.top());
    }

    private static RecyclerView locations(Host host) {
        AllLocations all = open(host, R.id.all_locations, AllLocations.class);
        // AllLocations uses the id notifications_list for its RecyclerView.
        RecyclerView list = all.findViewById(R.id.notifications_list);
        assertTrue(host.until(() -> list.getAdapter() != null, 10000));
        return list;
    }

    private static RecyclerView notes(Host host, Notifications screen) {
        RecyclerView list = screen.findViewById(R.id.notifications_list);
        assertTrue(host.until(() -> list.getAdapter() != null, 10000));
        return list;
    }

    private static void lay(ListView list, int height) {
        // Both sizes are EXACTLY, so the list takes 1000 px by height, and height alone decides
        // how many rows get views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, height);
    }

    private static int radio(ListView list, int child) {
        // getCreatedFromResId gives the drawable resource that the radio's background was loaded
        // from, which is compared with the rememberon/rememberoff ids.
        return shadowOf(list.getChildAt(child).findViewById(R.id.checkinRadio).getBackground()).getCreatedFromResId();
    }

    private static long homes(Host host) {
        // started holds every intent since this Host launched, so earlier Home starts count too;
        // intents without a component are skipped.
        return host.started.stream().filter(i -> i.getComponent() != null
                && Home.class.getName().equals(i.getComponent().getClassName())).count();
    }

    private static List<String> titles(RecyclerView list) {
        // Measuring with 0 for both specs is UNSPECIFIED; the layout then gives the list 1000 by
        // 2000 px so its rows get child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        // Only rows that have child views after this layout are listed, so rows that do not fit in
        // 2000 px would be left out.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.title));
        return titles;
    }

    /** A finger swipes the row to the left, past its edge; on the way its surface slides off the delete button. */
    private static View swipe(View row) {
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px in from the right edge at half the row's height, so the row
        // needs a size from an earlier layout.
        int y = row.getHeight() / 2, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++)
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
        View delete = row.findViewById(R.id.delete);
        // The row must be a SwipeLayout; it has to be fully open with delete visible before the
        // finger lifts.
        assertEquals(SwipeLayout.Status.Open, ((SwipeLayout) row).getOpenStatus());
        assertEquals(View.VISIBLE, delete.getVisibility());
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 400, y, 0));
        return delete;
    }

    private static String text(Activity screen, int id) {
        // Looking up through the decor view finds any view in the screen's window.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
