/*
 * The last step of account setup. It shows the choices passed in from the previous screen, sends
 * them together with the stored user record to the update-account service and, on success, saves
 * the merged record and moves on to Home. A progress dialog covers the request, and both the
 * success listener and the error listener close it. The tutorial opens over Home only while the
 * tutorialShowed flag is "false".
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONException;
import org.json.JSONObject;

public class Personalize_2 extends Activity {

    private String TAG = "updateaccount3";
    private TextView back, summary;
    private Button done;
    private JSONObject userData;
    private String user_name, email_usr, pass, gender, BD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalize2);

        back = (TextView) findViewById(R.id.back);
        summary = (TextView) findViewById(R.id.summary);
        done = (Button) findViewById(R.id.done);

        // getExtras is used without a null check, so this activity must be started with extras
        // that carry user_name, email_usr, pass, gender, BD and userData, the last as JSON text.
        Bundle i = getIntent().getExtras();
        user_name = i.getString("user_name");
        email_usr = i.getString("email_usr");
        pass = i.getString("pass");
        gender = i.getString("gender");
        BD = i.getString("BD");
        // If the userData text does not parse, an empty object takes its place. The first
        // getString in update_user_2 then throws, so no parameters are added to the request.
        try {
            userData = new JSONObject(i.getString("userData"));
        } catch (JSONException e) {
            userData = new JSONObject();
        }
        summary.setText(user_name + "\n" + email_usr + "\n" + gender + "\n" + BD);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_user_2();
            }
        });
    }

    public void update_user_2() {
        Functions.showDialog(getResources().getString(R.string.updatingUser), this);
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            // JSONObject.getString turns a JSON null into the text "null", so a missing height or
            // weight reaches this point as "null" and is sent as "0".
            String hite = userData.getString("Height");
            if (hite.equals("null")) hite = "0";
            String wa8 = userData.getString("Weight");
            if (wa8.equals("null")) wa8 = "0";

            // The id and both names come from the stored record, while the user name, password,
            // email, birth date and gender come from this screen's extras.
            param.put("AppUserID", userData.getString("AppUserID"));
            param.put("FirstName", userData.getString("FirstName"));
            param.put("LastName", userData.getString("LastName"));
            param.put("UserName", user_name);
            param.put("Password", pass);
            param.put("Email", email_usr);
            param.put("DeviceToken", "0");
            param.put("DOB", BD);
            param.put("Gender", gender);
            param.put("FocusAreas", ",");
            param.put("Height", hite);
            param.put("Weight", wa8);
            param.put("NetworkID", Globals.NetworkID);
            param.put("HomeClubID", "0");
        } catch (Exception e) {
        }
        // Only the parameter keys are logged, not their values.
        Log.d("params", "----" + param.keySet());

        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequest crq = new CustomRequest(Request.Method.POST, Globals.updateAccount, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is closed first, so it goes away whatever the steps below do.
                Functions.hideDialog();
                try {
                    // The stored record gets the values that were just sent, under the record's
                    // own key names (NetworkUserName rather than UserName), so later reads see
                    // them without another fetch.
                    userData.put("Gender", gender);
                    userData.put("DOB", BD);
                    userData.put("NetworkUserName", user_name);
                    userData.put("Email", email_usr);
                    userData.put("Password", pass);
                } catch (JSONException e) {
                }
                SharedPreference.SaveUserJsonToStorage(getApplicationContext(), userData, SharedPreference.USER_PREF_NAME);

                // Home is started before the tutorial, so the tutorial opens on top and backing
                // out of it shows Home. finish then takes this screen off the stack.
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);

                String tutorilShown = SharedPreference.getValueFromStorage(getApplicationContext(), "tutorialShowed", SharedPreference.USER_PREF_NAME);
                if ("false".equals(tutorilShown)) {
                    Intent in = new Intent(getApplicationContext(), HomeTutorial.class);
                    // The flag is set before the tutorial starts, so the tutorial appears once
                    // even if the user leaves it early.
                    SharedPreference.SaveUserToStorage(getApplicationContext(), "tutorialShowed", "true", SharedPreference.USER_PREF_NAME);
                    startActivity(in);
                }
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Functions.hideDialog();
                // A connection failure is recognised by its text naming ConnectException. Every
                // other failure gets the generic message.
                if (volleyError.toString().contains("java.net.ConnectException")) {
                    Functions.showToast(Personalize_2.this, "Please connect to internet");
                } else Functions.showToast(Personalize_2.this, "Something wrong occured, please try again");
            }
        }, TAG);
        queue.add(crq);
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
