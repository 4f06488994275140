/*
 * Completes a member account from a user JSON object passed in the "userData" extra. The activity
 * prefills email and username, then on the button click validates username, password and email
 * before update_user_1 posts the full profile to the account-update service. The post mixes the
 * typed credentials with profile fields copied from that JSON. A success reply, or a reply that
 * fails JSON parsing, saves the original user JSON and resets the notification-read flag. It then
 * opens Personalize_1 with the same extras bundle plus the new username, email and password.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONException;
import org.json.JSONObject;

public class Member_signup extends AppCompatActivity {
    private TextView back;
    private EditText usrname,pwd,cnfrmPwd;
    private EditText email;
    private Button started;
    private Context contxt;
    /**
     * The incoming extras bundle, reused as the extras of the next screen, so the keys it already
     * holds, "userData" included, pass through.
     */
    private Bundle i;
    private String TAG="updateaccount1";
    /**
     * Parsed from the "userData" extra in onCreate and read again by update_user_1, which sends
     * its profile fields and saves this object rather than the server reply.
     */
    private JSONObject userData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_signup);
        contxt=this;
        started  = (Button)findViewById(R.id.lets_started);
        back = (TextView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        usrname = (EditText)findViewById(R.id.user_name);
        pwd = (EditText)findViewById(R.id.paswrd);
        cnfrmPwd = (EditText)findViewById(R.id.confirmpswd);
        email = (EditText)findViewById(R.id.email_update);

        // The starting intent must carry extras with a "userData" string holding a JSON object.
        i=getIntent().getExtras();
        String res = i.getString("userData");
        try {
            userData = new JSONObject(res);
            // getString throws when the key is absent, which jumps to the catch and leaves the
            // later fields unfilled. A value that is the literal text "null" is shown as an empty
            // field.
            if(!userData.getString("Email").equals(null)&&!userData.getString("Email").equals("null")) {
                email.setText(userData.getString("Email"));
            }
            else
                email.setText("");
            // A missing NetworkUserName key falls back to ScreenName, while a present key holding
            // "null" leaves the username blank.
            if(userData.has("NetworkUserName")) {
                if (!userData.getString("NetworkUserName").equals(null) && !userData.getString("NetworkUserName").equals("null"))
                    usrname.setText(userData.getString("NetworkUserName"));
                else
                    usrname.setText("");
            }else
                usrname.setText(userData.getString("ScreenName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        started.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isValid(usrname.getText().toString())) {
                        // The password must contain at least one ASCII letter somewhere. When it
                        // has none, the error goes on the password field even if the confirmation
                        // also differs; otherwise a mismatch puts the error on the confirmation
                        // field. Email is checked only once both password rules pass.
                        boolean atleastOneAlpha = pwd.getText().toString().matches(".*[a-zA-Z]+.*");
                        if (!pwd.getText().toString().equals(cnfrmPwd.getText().toString()) || !atleastOneAlpha) {
                            if(atleastOneAlpha) {
                                cnfrmPwd.setError(getResources().getString(R.string.passnotmatch));
                            }
                            else {
                                pwd.setError(getResources().getString(R.string.passwordmmust));
                            }
                        }

                        else {
                            if(android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                                update_user_1(usrname.getText().toString(), pwd.getText().toString(), email.getText().toString());
                            }else {
                                email.setError(getResources().getString(R.string.emailnotCorrect));
                            }
                        }
                    }
                    else {
                        Functions.alertDialogmsg("    Invalid Username\nPlease enter a valid username:\n-Must be 5 to 18 characters long\n" +
                                "-Must not consist of a-z, A-Z, 0-9, or '-'\n-Must not start with a number\n-Must not begin or end with an underscore or contain consecutive underscore",Member_signup.this);
                    }
                }catch (Exception e){
                    Log.d("in catch started click",""+e);
                }
            }
        });
    }

    /**
     * Shows the progress dialog, builds the parameter map from the stored JSON plus the arguments,
     * and queues the POST; both listeners hide the dialog.
     */
    public void update_user_1(final String user_name, final String pass, final String email_user) {
        new JSONObject();
        Functions.showDialog(getResources().getString(R.string.updatingUser), this);

        HashMap<String, String> param = new HashMap<String, String>();
        try {
            String hite = userData.getString("Height");
            // getString returns a JSON null as the text "null"; that text is replaced with "0" for
            // both height and weight.
            if (hite.equals("null") || hite == null) hite = "0";

            String wa8 = userData.getString("Weight");
            if (wa8.equals("null") || wa8 == null) wa8 = "0";

            String db = Functions.convertDate(userData.getString("DOB"));
            Log.d("Response===", " " + user_name + " " + email_user + "  " + userData.getString("AppUserID"));

            // If any getString above or below throws, the catch swallows it and the request still
            // goes out with only the entries put before the failure.
            param.put("AppUserID", userData.getString("AppUserID"));
            param.put("FirstName", userData.getString("FirstName"));
            param.put("LastName", userData.getString("LastName"));
            param.put("UserName", user_name);
            param.put("Password", pass);
            param.put("Email", email_user);
            // These constants are sent on every update, whatever the user's data holds.
            param.put("DeviceToken", "0");
            param.put("DOB", db);
            param.put("Gender", userData.getString("Gender"));
            param.put("FocusAreas", ",");
            param.put("Height", hite);
            param.put("Weight", wa8);
            param.put("NetworkID", Globals.NetworkID);
            param.put("HomeClubID", "0");


        } catch (Exception e) {
        }

        // Only the keys are logged so the password stays out of the log
        Log.d("params", "----" + param.keySet());

        RequestQueue queue = MyVolley.getRequestQueue();
        String url2 = Globals.updateAccount;
        CustomRequest crq = new CustomRequest(Request.Method.POST, url2, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Functions.hideDialog();
                try {
                    // Stores the userData received at start, so the saved profile is not taken
                    // from the reply.
                    SharedPreference.SaveUserJsonToStorage(getApplicationContext(), userData, SharedPreference.USER_PREF_NAME);
                    SharedPreference.SaveUserToStorage(getApplicationContext(), "notifRead", "false", SharedPreference.USER_PREF_NAME);

                    Log.d("Response===============", "" + response);
                    Intent intent = new Intent(contxt, Personalize_1.class);
                    i.putString("user_name", user_name);
                    i.putString("email_usr", email_user);
                    i.putString("pass", pass);
                    intent.putExtras(i);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d(" catch Response======", "" + e);
                }
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Functions.hideDialog();
                // A ParseError means a reply arrived but could not be read as JSON. It is handled
                // like success and opens Personalize_1. Every other error only shows a retry
                // message and keeps the form open.
                if (volleyError instanceof ParseError) {
                    SharedPreference.SaveUserJsonToStorage(getApplicationContext(), userData, SharedPreference.USER_PREF_NAME);
                    SharedPreference.SaveUserToStorage(getApplicationContext(), "notifRead", "false", SharedPreference.USER_PREF_NAME);
                    Intent intent = new Intent(contxt, Personalize_1.class);
                    i.putString("user_name", user_name);
                    i.putString("email_usr", email_user);
                    i.putString("pass", pass);
                    intent.putExtras(i);
                    startActivity(intent);

                    Log.d("Error response network1", "" + volleyError);
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Log.d("Error response network2", "" + volleyError.networkResponse);
                    }
                } else {
                    Log.d("Error response network3", "" + volleyError);
                    Functions.showToast(Member_signup.this, "Some error occured please try again");
                }
            }
        }, TAG);
        queue.add(crq);
    }


    /**
     * Accepts 5 to 19 characters: two letters, then 2 to 16 letters, digits or underscores, then a
     * letter or digit, with no two underscores in a row. For example "ab_c1" passes. "a1bcd" fails
     * because the second character must be a letter, and "ab__c" fails on the double underscore.
     */
    public boolean isValid(String s) {

        String pattern= "^[a-zA-Z](?!.*?[_]{2})[a-zA-Z]{1}[a-zA-Z0-9_]{2,16}[a-zA-Z0-9]{1}+$";

        return s.matches(pattern);
    }
}
