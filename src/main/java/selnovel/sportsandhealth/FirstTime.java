/*
 * A start screen with three ways out. Back closes it, and the two buttons open Login or SignUp on
 * top of it, so this screen stays on the back stack underneath them. Every time it comes to the
 * front, including on return from Login or SignUp, it checks for a network connection and, if
 * there is none, shows the shared no-connection alert.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FirstTime extends Activity {

    private TextView back;
    private Button login, sign_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_time);

        back = (TextView) findViewById(R.id.back);
        login = (Button) findViewById(R.id.first_login);
        sign_up = (Button) findViewById(R.id.first_sign_up);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Login.class));
            }
        });
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SignUp.class));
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
