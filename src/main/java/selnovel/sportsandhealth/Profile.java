/*
 * The account menu shows the stored first and last name and opens the about-me, account, settings
 * and alerts screens. Account and settings open the same Account activity, told apart only by the
 * checker extra. Signing out wipes the user preferences, writes back the first-run and tutorial
 * flags, and restarts the app at Main_selection in a fresh task. Like the other screens, it
 * repeats the network check each time it resumes.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Profile extends Activity {

    private TextView back, name, about_me, account, settings, alerts, sign_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        back = (TextView) findViewById(R.id.back);
        name = (TextView) findViewById(R.id.member_name);
        about_me = (TextView) findViewById(R.id.profile_about_me);
        account = (TextView) findViewById(R.id.profile_account);
        settings = (TextView) findViewById(R.id.profile_settings);
        alerts = (TextView) findViewById(R.id.profile_alerts);
        sign_out = (TextView) findViewById(R.id.sign_out);

        // The name is read only once in onCreate, so changes made on other screens show up only
        // after this screen is created again.
        name.setText(SharedPreference.getValueFromStorage(getApplicationContext(), "FirstName", SharedPreference.USER_PREF_NAME)
                + " " + SharedPreference.getValueFromStorage(getApplicationContext(), "LastName", SharedPreference.USER_PREF_NAME));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        about_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AboutMe.class));
            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Account.class);
                // Both this button and settings open Account; the only difference between them is
                // the value of this checker extra.
                intent.putExtra("checker", "account");
                startActivity(intent);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Account.class);
                intent.putExtra("checker", "settings");
                startActivity(intent);
            }
        });
        alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AlertPreferences.class));
            }
        });
        sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole user store is removed first. The two flags are written back after it,
                // because written earlier they would be wiped along with everything else.
                SharedPreference.removeSharedPreference(Profile.this, SharedPreference.USER_PREF_NAME);
                // the app's first run and its tutorial are behind it: keep the flags that Splash stored
                SharedPreference.SaveUserToStorage(getApplicationContext(), "appFirstTime", "false", SharedPreference.USER_PREF_NAME);
                SharedPreference.SaveUserToStorage(getApplicationContext(), "tutorialShowed", "true", SharedPreference.USER_PREF_NAME);
                Intent intent = new Intent(getApplicationContext(), Main_selection.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, Home
                // included, so Back cannot lead to a signed-in screen. finish also closes this
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean cheker = Functions.haveNetworkConnection(this);
        if (!cheker) {
            Functions.alertDialog(this);
        }
    }
}
