/*
 * Drives the sign-in journeys end to end under Robolectric. Each test starts either the app's
 * launch intent or a named screen through Host, taps views, and waits with host.until for the
 * expected activity to reach the top. Before launch, preferences are seeded through the same
 * SharedPreference store the app reads: remembered credentials, appFirstTime and tutorialShowed.
 * Afterwards the tests check what sign-in saved there. Host also records the intents it started
 * and the service URLs it called, and tests assert on both.
 */
package selnovel.sportsandhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClubServices;

@RunWith(AppRunner.class)
public class SignInTest {
    /**
     * Re-read in each setUp so the helpers below use the Application of the current test.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before any launch so the sign-ins in every test see the stub service's starting
        // data.
        ClubServices.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the user preference file. Tests rely on it giving null for a key that was never saved,
     * as with AppUserID after a refused sign-in.
     */
    private String pref(String key) {
        return SharedPreference.getValueFromStorage(app, key, SharedPreference.USER_PREF_NAME);
    }

    /**
     * Writes to the same preference file the app reads, so it must be called before the screen
     * under test is launched to take effect.
     */
    private void store(String key, String value) {
        SharedPreference.SaveUserToStorage(app, key, value, SharedPreference.USER_PREF_NAME);
    }

    /**
     * Starts from the manifest's launcher intent rather than a named activity; the first test
     * shows this lands on Splash.
     */
    private static Host launcher(Application app) {
        return Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void type(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }

    /**
     * Reads the last URL loaded into the view with id webview, so it only works on screens that
     * contain one.
     */
    private static String url(Activity screen) {
        return shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    // J1, J2, J3: a new user waits on Splash, reaches Main_selection, and "login" opens FirstTime, which leads to Login and SignUp
    @Test
    public void firstRunLeadsThroughFirstTime() {
        // Both flags are already set right after launch, before the host has run any time.
        Host host = launcher(app);
        assertEquals("true", pref("appFirstTime"));
        assertEquals("false", pref("tutorialShowed"));
        // After 2000 ms the app is still on Splash; the wait below allows up to 8000 ms more for
        // Main_selection.
        host.run(2000);
        assertTrue(host.top() instanceof Splash);
        assertTrue(host.until(() -> host.top() instanceof Main_selection, 8000));
        host.top().findViewById(R.id.view_to_login).performClick();
        assertTrue(host.until(() -> host.top() instanceof FirstTime, 2000));
        // Kept so the second click below still reaches FirstTime's sign-up button after Login has
        // covered it.
        Activity firstTime = host.top();
        firstTime.findViewById(R.id.first_login).performClick();
        assertTrue(host.until(() -> host.top() instanceof Login, 2000));
        firstTime.findViewById(R.id.first_sign_up).performClick();
        assertTrue(host.until(() -> host.top() instanceof SignUp, 2000));
    }

    // J1, J11: refused remembered credentials lead to Main_selection; good ones sign in from Splash, open Home and HomeTutorial (a tap closes it); the tutorial shows once
    @Test
    public void rememberedUserSignsInFromSplash() {
        // A known user with the wrong password: Splash's automatic sign-in is refused.
        store("username", "jrivera");
        store("password", "changed");
        Host refused = launcher(app);
        assertTrue(refused.until(() -> refused.top() instanceof Main_selection, 10000));
        // Only one activity was started, Main_selection, so the refused sign-in opened nothing
        // else.
        assertEquals(1, refused.started.size());

        store("password", "Secret123");
        Host host = launcher(app);
        assertTrue(host.until(() -> host.top() instanceof HomeTutorial, 10000));
        // Home is started first and HomeTutorial then goes on top of it.
        assertEquals(Home.class.getName(), host.started.get(0).getComponent().getClassName());
        assertTrue(Host.calls.contains("https://ws.fitnessservice.example/appuserservice.asmx/AppUserLoginSH"));
        assertEquals(List.of(), Host.plain());
        // 1001 is the id the stub service gives jrivera; the same value is expected after a Login
        // sign-in.
        assertEquals("1001", pref("AppUserID"));
        assertEquals("true", pref("tutorialShowed"));
        host.top().findViewById(R.id.home_tut).performClick();
        assertTrue(host.until(() -> host.top() instanceof Home, 2000));

        // tutorialShowed is now true, so this launch must stop at Home. Running 300 ms more and
        // finding a single started activity shows no tutorial follows.
        Host again = launcher(app);
        assertEquals("false", pref("appFirstTime"));
        assertTrue(again.until(() -> again.top() instanceof Home, 10000));
        again.run(300);
        assertTrue(again.top() instanceof Home);
        assertEquals(1, again.started.size());
    }

    // J2: after the first run "login" opens Login; the guest button opens WebView on the MobileClasses page
    @Test
    public void mainSelectionLaterRuns() {
        // Without this flag the same button would open FirstTime instead of Login, as in the first
        // test.
        store("appFirstTime", "false");
        Host host = Host.launch(Main_selection.class);
        Activity selection = host.top();
        selection.findViewById(R.id.view_to_login).performClick();
        assertTrue(host.until(() -> host.top() instanceof Login, 2000));
        selection.findViewById(R.id.guest_signup).performClick();
        assertTrue(host.until(() -> host.top() instanceof WebView, 2000));
        assertEquals("https://club.example/MobileClasses.aspx?n=89", url(host.top()));
    }

    // J4: remembered sign-in from Main_selection stores the user and credentials, opens Home and HomeTutorial
    @Test
    public void loginRemembersUser() {
        store("appFirstTime", "false");
        store("tutorialShowed", "false");
        Host host = Host.launch(Main_selection.class);
        host.top().findViewById(R.id.view_to_login).performClick();
        assertTrue(host.until(() -> host.top() instanceof Login, 2000));
        Activity login = host.top();
        type(login, "jrivera", "Secret123");
        // One click turns remember-me on, which is why username and password are stored below.
        login.findViewById(R.id.remember_me).performClick();
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(host.until(() -> host.top() instanceof HomeTutorial, 10000));
        assertTrue(login.isFinishing());
        // The last started intent is HomeTutorial, so Home is the one before it.
        assertEquals(Home.class.getName(), host.started.get(host.started.size() - 2).getComponent().getClassName());
        assertEquals("1001", pref("AppUserID"));
        assertEquals("jrivera", pref("username"));
        assertEquals("Secret123", pref("password"));
        assertTrue(Host.calls.contains("https://ws.club.example/appuserservice.asmx/AppUserLoginSH"));
    }

    // J4: empty-field toasts, wrong password, and a keyboard-Done sign-in without remember-me (toggled on and off)
    @Test
    public void loginErrorsAndKeyboardDone() {
        store("appFirstTime", "false");
        // With the tutorial marked as shown, a successful sign-in here ends on Home rather than
        // HomeTutorial.
        store("tutorialShowed", "true");
        Host host = Host.launch(Login.class);
        Activity login = host.top();
        // Both fields empty gives the general toast. Each field empty alone gives its own toast,
        // so the checks go from both, to the user, to the password.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("All fields are required ", ShadowToast.getTextOfLatestToast());
        type(login, "", "Secret123");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("please enter email", ShadowToast.getTextOfLatestToast());
        type(login, "jrivera", "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Password is required ", ShadowToast.getTextOfLatestToast());

        type(login, "jrivera", "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong password needs a server round trip, so the test waits for the toast. No user
        // id is saved and Login stays on top.
        assertTrue(host.until(() -> "Invalid Username and Password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(pref("AppUserID"));
        assertTrue(host.top() == login);

        type(login, "cnguyen", "Pass4567");
        // Two clicks turn remember-me on and off again, so the credentials must not be saved.
        login.findViewById(R.id.remember_me).performClick();
        login.findViewById(R.id.remember_me).performClick();
        ((EditText) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(host.until(() -> host.top() instanceof Home, 10000));
        assertEquals("1002", pref("AppUserID"));
        assertNull(pref("username"));
        assertNull(pref("password"));
        host.run(300);
        assertTrue(host.top() instanceof Home);
    }

    // J4, J5: Login links to SignUp and ForgotPassword, which loads the reset page
    @Test
    public void loginLinks() {
        Host host = Host.launch(Login.class);
        Activity login = host.top();
        login.findViewById(R.id.create_new).performClick();
        assertTrue(host.until(() -> host.top() instanceof SignUp, 2000));
        login.findViewById(R.id.forgot_password).performClick();
        assertTrue(host.until(() -> host.top() instanceof ForgotPassword, 2000));
        assertEquals("https://club.example/MobileForgotPassword.aspx?n=89", url(host.top()));
    }

    // J27: without a network, Login and ForgotPassword show the no-connection alert on resume
    @Test
    public void noNetworkAlert() {
        // With no active network, the connectivity check on resume finds none.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Host host = Host.launch(Login.class);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertEquals("No Internet Connection", shadowOf(first).getTitle().toString());
        host.top().findViewById(R.id.forgot_password).performClick();
        assertTrue(host.until(() -> host.top() instanceof ForgotPassword, 2000));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // ForgotPassword raises its own dialog on resume, so a different instance is the latest.
        assertNotSame(first, second);
        assertEquals("No Internet Connection", shadowOf(second).getTitle().toString());
    }
}
