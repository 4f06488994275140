/*
 * Drives the sign-up journeys from Login's create-new link through SignUp, Member_signup and the
 * two Personalize screens into Home, checking each screen's validation on the way. Every test
 * starts with the stub services reset, the MyVolley queue set up if absent, and SignUp on top. The
 * helpers look up views on whichever activity is on top at the moment of the call, so the same
 * field and click calls follow the user from screen to screen. Results of outside screens, such as
 * the barcode scanner, image chooser and mail chooser, are fed back with receiveResult on the
 * intent Host recorded.
 */
package selnovel.sportsandhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import selnovel.sportsandhealth.api.MyVolley;

@RunWith(AppRunner.class)
public class SignUpTest {
    /**
     * JUnit builds a new instance per test, so this is fetched anew for each one.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void setUp() {
        stubserver.ClubServices.reset();
        // The queue is held statically, so one built by an earlier test is reused instead of being
        // initialised again.
        if (MyVolley.getRequestQueue() == null) MyVolley.init(app);
        host = Host.launch(Login.class);
        host.top().findViewById(R.id.create_new).performClick();
        assertTrue(host.until(() -> host.top() instanceof SignUp, 5000));
    }

    private EditText field(int id) {
        // Resolves against the current top activity, so the same id can mean different fields on
        // SignUp and Member_signup.
        return (EditText) host.top().findViewById(id);
    }

    private String error(int id) {
        CharSequence e = field(id).getError();
        // Gives null when the field shows no error, so tests can compare with equals directly.
        return e == null ? null : e.toString();
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
    }

    /** On SignUp: barcode and last name, then on to Member_signup. */
    private void signUp(String barcode, String lastName) {
        field(R.id.user_name).setText(barcode);
        field(R.id.paswrd).setText(lastName);
        click(R.id.sign_up);
        // Waits up to 10 s because reaching Member_signup needs a server lookup of the barcode.
        assertTrue(host.until(() -> host.top() instanceof Member_signup, 10000));
    }

    // J6-J9: scan, barcode + last name, account, personalize, Home; the server then takes the new sign-in
    @Test
    public void signsUpThroughAllStepsIntoHome() {
        Activity signUp = host.top();
        click(R.id.scan);
        // Gives the click time to start the scanner intent, which host.last then returns.
        host.run(100);
        Intent scan = host.last();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanned value arrives in SCAN_RESULT and fills the barcode field.
        shadowOf(signUp).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "300300300"));
        assertEquals("300300300", field(R.id.user_name).getText().toString());
        // Given in mixed case, the last name still leads on to Member_signup below.
        field(R.id.paswrd).setText("bROOKS");
        click(R.id.sign_up);
        assertTrue(host.until(() -> host.top() instanceof Member_signup, 10000));

        // J7
        assertEquals("taylor.brooks@mail.example", field(R.id.email_update).getText().toString());
        field(R.id.user_name).setText("tbrooks");
        field(R.id.paswrd).setText("Brooks2024");
        field(R.id.confirmpswd).setText("Brooks2024");
        click(R.id.lets_started);
        assertTrue(host.until(() -> host.top() instanceof Personalize_1, 10000));

        // J8
        Activity p1 = host.top();
        assertTrue(((TextView) p1.findViewById(R.id.userName)).getText().toString().startsWith("Hi #"));
        // The member's stored birth date is shown before any change.
        assertEquals("07/09/1978", field(R.id.bdate).getText().toString());
        ImageView photo = p1.findViewById(R.id.user_img);
        photo.performClick();
        host.run(100);
        Intent chooser = host.last();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(p1).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertSame(picture, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // Setting the picture also stores an image path in the user preferences.
        assertNotNull(SharedPreference.getValueFromStorage(app, "imgPath", SharedPreference.USER_PREF_NAME));
        // a pick that brings no picture keeps the one shown
        shadowOf(p1).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertSame(picture, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // the stored gender (Female) goes on unless another is tapped
        click(R.id.step1);
        assertTrue(host.until(() -> host.top() instanceof Personalize_2, 5000));
        assertTrue(((TextView) host.top().findViewById(R.id.summary)).getText().toString().contains("\nFemale\n"));
        // Closing Personalize_2 brings Personalize_1 back on top, so the next clicks act on it.
        host.top().finish();
        click(R.id.male);
        field(R.id.bdate).setText("05/20/1980");
        click(R.id.step1);
        assertTrue(host.until(() -> host.top() instanceof Personalize_2, 5000));

        // J9
        String summary = ((TextView) host.top().findViewById(R.id.summary)).getText().toString();
        // The summary lists user name, e-mail, chosen gender and birth date, one per line.
        assertEquals("tbrooks\ntaylor.brooks@mail.example\nmale\n05/20/1980", summary);
        click(R.id.done);
        assertTrue(host.until(() -> host.top() instanceof Home, 10000));

        // Signs in as the new user, after which the preferences hold the gender and date the
        // server saved. The date comes back in the server's own format.
        Host.signIn("tbrooks", "Brooks2024");
        assertEquals("male", SharedPreference.getValueFromStorage(app, "Gender", SharedPreference.USER_PREF_NAME));
        assertEquals("5/20/1980 12:00:00 AM", SharedPreference.getValueFromStorage(app, "date", SharedPreference.USER_PREF_NAME));
    }

    // J6: empty fields, last name of another member (keyboard Done), unknown barcode, support e-mail
    @Test
    public void signUpRefusesWrongInput() {
        click(R.id.sign_up);
        // One click marks both empty fields at once.
        assertEquals(app.getString(R.string.barcode_empty), error(R.id.user_name));
        assertEquals(app.getString(R.string.lastname_empty), error(R.id.paswrd));

        field(R.id.user_name).setText("300300300");
        field(R.id.paswrd).setText("Rivera");
        // Barcode 300300300 belongs to Brooks, and Rivera is another member's last name, so this
        // is refused after the lookup.
        field(R.id.paswrd).onEditorAction(EditorInfo.IME_ACTION_DONE);
        String mismatch = app.getString(R.string.lastnamenotmatch);
        assertTrue(host.until(() -> mismatch.equals(error(R.id.paswrd)), 10000));

        // A barcode the stub service does not know is marked on the barcode field, and SignUp
        // stays on top.
        field(R.id.user_name).setText("999999999");
        click(R.id.sign_up);
        String unknown = app.getString(R.string.barcode_error);
        assertTrue(host.until(() -> unknown.equals(error(R.id.user_name)), 10000));
        assertTrue(host.top() instanceof SignUp);

        click(R.id.supp_link);
        host.run(100);
        // The support link opens a chooser wrapping a SEND intent addressed to support.
        Intent mail = host.last().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, host.last().getAction());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList("support@club.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    // J7: user name rule, password match and letter, e-mail; nothing is posted until all hold; a failed update goes no further
    @Test
    public void memberSignupChecksItsFields() {
        signUp("100100100", "Rivera");
        // Barcode 100100100 with Rivera fills in the existing user name jrivera.
        assertEquals("jrivera", field(R.id.user_name).getText().toString());
        // A user name starting with a digit raises an alert rather than a field error.
        field(R.id.user_name).setText("1tbrooks");
        click(R.id.lets_started);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("Invalid Username"));

        field(R.id.user_name).setText("tbrooks");
        field(R.id.paswrd).setText("Brooks2024");
        field(R.id.confirmpswd).setText("Brooks2025");
        click(R.id.lets_started);
        assertEquals(app.getString(R.string.passnotmatch), error(R.id.confirmpswd));

        // A password of digits only fails the rule that it must contain a letter.
        field(R.id.paswrd).setText("12345678");
        field(R.id.confirmpswd).setText("12345678");
        click(R.id.lets_started);
        assertEquals(app.getString(R.string.passwordmmust), error(R.id.paswrd));

        field(R.id.paswrd).setText("Brooks2024");
        field(R.id.confirmpswd).setText("Brooks2024");
        field(R.id.email_update).setText("taylor.brooks");
        click(R.id.lets_started);
        assertEquals(app.getString(R.string.emailnotCorrect), error(R.id.email_update));
        // After the e-mail error the screen stays put, so nothing was sent.
        host.run(300);
        assertTrue(host.top() instanceof Member_signup);

        // the account update can't reach the server: the user is told and stays
        String update = Globals.updateAccount;
        // Port 1 cannot be reached, so the update fails. The finally block restores the shared
        // static value for later tests.
        Globals.updateAccount = "https://ws.club.example:1/appuserservice.asmx/AppUserUpdate";
        try {
            field(R.id.email_update).setText("taylor.brooks@mail.example");
            click(R.id.lets_started);
            assertTrue(host.until(() -> "Some error occured please try again".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue(host.top() instanceof Member_signup);
        } finally {
            Globals.updateAccount = update;
        }
    }
}
