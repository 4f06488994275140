package selnovel.sportsandhealth;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric with the stand-in web services running,
 * lets the app run and prints the screen it settles on. Arguments "user password" start it with that sign-in
 * remembered, as a member who ticked "remember me" on an earlier run.
 */
@RunWith(AppRunner.class)
public class Start {

    public static void main(String[] args) {
        if (args.length == 2) System.setProperty("start.signin", args[0] + "\n" + args[1]);
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        String signin = System.getProperty("start.signin");
        if (signin != null) {
            String[] pair = signin.split("\n");
            SharedPreference.SaveUserToStorage(app, "username", pair[0], SharedPreference.USER_PREF_NAME);
            SharedPreference.SaveUserToStorage(app, "password", pair[1], SharedPreference.USER_PREF_NAME);
            SharedPreference.SaveUserToStorage(app, "tutorialShowed", "true", SharedPreference.USER_PREF_NAME);
        }
        Host host = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        host.run(6000);
        for (Activity screen : host.screens) System.out.println("opened: " + screen.getClass().getSimpleName());
        Activity top = host.top();
        System.out.println("screen: " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
