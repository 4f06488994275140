package selnovel.sportsandhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import selnovel.sportsandhealth.api.MyVolley;

/** The host's part, as Android does it on a device: opens the app's screens that it starts and runs its main looper. */
public class Host {
    public final List<Activity> screens = new ArrayList<>();
    public final List<Intent> started = new ArrayList<>();
    /** The URLs of the web service calls that the app's request queue has finished since the last launch. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private static RequestQueue watched;

    public static Host launch(Intent intent) {
        Host host = new Host();
        calls.clear();
        host.open(intent);
        return host;
    }

    public static Host launch(Class<? extends Activity> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Signs the member in on the Login screen, in an app that Splash has started before (its first-run flags and
     * request queue set), and runs it until Home is on top.
     */
    public static Host signIn(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreference.SaveUserToStorage(app, "appFirstTime", "false", SharedPreference.USER_PREF_NAME);
        SharedPreference.SaveUserToStorage(app, "tutorialShowed", "true", SharedPreference.USER_PREF_NAME);
        if (MyVolley.getRequestQueue() == null) MyVolley.init(app);
        Host host = launch(Login.class);
        ((EditText) host.top().findViewById(R.id.username)).setText(user);
        ((EditText) host.top().findViewById(R.id.password)).setText(password);
        host.top().findViewById(R.id.login_btn).performClick();
        if (!host.until(() -> host.top() instanceof Home, 10000)) throw new AssertionError("no Home after signing in");
        return host;
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(screen, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen on top: the last one opened that has not finished. */
    public Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--)
            if (!screens.get(i).isFinishing()) return screens.get(i);
        return null;
    }

    /** The last intent the app started, for a screen of this app or another. */
    public Intent last() {
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    /** Runs the app until the condition holds or the time runs out; tells which. */
    public boolean until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public void run(long millis) {
        until(() -> false, millis);
    }

    /** Runs the main looper's due tasks one at a time; after each, opens the screens that it started. */
    private void step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        RequestQueue queue = MyVolley.getRequestQueue();
        if (queue != null && queue != watched) {
            queue.addRequestFinishedListener(request -> calls.add(request.getUrl().trim()));
            watched = queue;
        }
        take();
        while (!looper.isIdle()) {
            looper.runOneTask();
            take();
        }
    }

    /**
     * Opens the screens started since the last look, each with a parcelled copy of its intent, as a device hands it
     * to the new screen: it reads its extras as they stood when the app started it, not as a later reply left them.
     */
    private void take() {
        // Robolectric hands the started intents back last first: open them in the order the app started them
        List<Intent> batch = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            batch.add(0, copy(next));
        for (Intent next : batch) {
            started.add(next);
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("selnovel.sportsandhealth."))
                open(next);
        }
        if (!batch.isEmpty()) take();
    }

    /** The calls made over plain http. */
    public static List<String> plain() {
        List<String> out = new ArrayList<>();
        for (String url : calls) if (!url.startsWith("https:")) out.add(url);
        return out;
    }

    private static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
