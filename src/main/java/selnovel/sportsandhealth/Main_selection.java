/*
 * Entry screen with two buttons: one routes to sign-in, and the other opens the club schedule page
 * in the app's WebView activity. The sign-in route depends on the stored "appFirstTime" value. The
 * string "true" sends the user to FirstTime, and any other stored value sends them to Login.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Main_selection extends Activity {

    private Button login, club;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_selection_view);

        login  = (Button)findViewById(R.id.view_to_login);
        club   = (Button)findViewById(R.id.guest_signup);

        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String runMode = SharedPreference.getValueFromStorage(getApplicationContext(), "appFirstTime", SharedPreference.USER_PREF_NAME);

                Intent I;
                // Read on each click, so a change to the stored flag takes effect the next time
                // the button is pressed.
                if(runMode.equals(true) || runMode.equals("true"))
                    I = new Intent(getApplicationContext(), FirstTime.class);
                else
                    I = new Intent(getApplicationContext(), Login.class);

                startActivity(I);

            }
        });
        club.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page address travels in the "final_url" extra and the header text in
                // "title". The schedule address ends with the configured network ID.
                Intent intent = new Intent(getApplicationContext(), WebView.class);
                intent.putExtra("final_url", "https://club.example/MobileClasses.aspx?n="+Globals.NetworkID);
                intent.putExtra("title", "Club Schedule");
                startActivity(intent);
            }
        });

    }
}
