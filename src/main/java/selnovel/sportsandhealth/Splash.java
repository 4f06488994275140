/*
 * Launch screen that either signs the user back in with stored credentials or, after a delay,
 * falls through to the selection screen. onCreate first makes sure the shared Volley queue exists,
 * records first-run and tutorial flags in preferences, and then chooses a path. With a stored
 * username and password it calls makeLogin, whose listeners open Home (and possibly HomeTutorial)
 * on success. Otherwise it starts a Task thread. A rejected login, a network error, missing
 * credentials or any exception while reading them all end in Task, which waits SPLASH_SHOW_TIME
 * and opens Main_selection.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONObject;

public class Splash extends Activity {
    /**
     * Delay in milliseconds that Task sleeps before opening the fallback screen, so 4000 keeps the
     * splash up for about four seconds.
     */
    private int SPLASH_SHOW_TIME = 4000;
    String TAG = "Splash";
    private Context contxt;
    private String regId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        contxt = this;
        // The queue must exist before makeLogin fetches it with MyVolley.getRequestQueue(); init
        // runs only when no queue has been created yet.
        if (MyVolley.getRequestQueue() == null) {
            MyVolley.init(this);
        }


        String runMode=SharedPreference.getValueFromStorage(getApplicationContext(), "appFirstTime", SharedPreference.USER_PREF_NAME);

        // A missing value means no earlier launch, so "true" is stored; every later launch
        // overwrites it with "false", so the flag is "true" only until the second start.
        if(runMode==null){
            Log.d("runmode initial value===========","it null");
            SharedPreference.SaveUserToStorage(getApplicationContext(), "appFirstTime", "true", SharedPreference.USER_PREF_NAME);
        }else {
            SharedPreference.SaveUserToStorage(getApplicationContext(), "appFirstTime", "false", SharedPreference.USER_PREF_NAME);
            Log.d("runmode initial value===========",runMode);
        }

        //checking tutorial show status//

        String tutShown=SharedPreference.getValueFromStorage(getApplicationContext(), "tutorialShowed", SharedPreference.USER_PREF_NAME);

        // Seeds the tutorial flag as "false" only when absent, so a "true" written after the
        // tutorial is never reset here; makeLogin relies on this value being present.
        if(tutShown==null){

            Log.d("tutShown initial value===========","it null");
            SharedPreference.SaveUserToStorage(getApplicationContext(), "tutorialShowed", "false", SharedPreference.USER_PREF_NAME);
        }


        try {

            String user_checker_name = SharedPreference.getValueFromStorage(getApplicationContext(), "username", SharedPreference.USER_PREF_NAME);
            String user_checker_password = SharedPreference.getValueFromStorage(getApplicationContext(), "password", SharedPreference.USER_PREF_NAME);
            SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);

            // Both fields must be non-null and non-empty to try a silent login; otherwise the
            // splash simply times out to the selection screen.
            if (user_checker_name == null || user_checker_name.equals("") || user_checker_password == null || user_checker_password.equals("")) {
                Thread th=new Thread(new Splash.Task());
                th.start();

            } else {

                Log.d("checking user data ?", user_checker_name);

                makeLogin(user_checker_name, user_checker_password);

            }

        } catch (Exception e) {

            // Any failure while reading the stored credentials is treated like having none.
            Thread th=new Thread(new Splash.Task());
            th.start();

        }


    }


    /**
     * Posts the credentials as form fields "Login" and "Password" through the shared Volley queue
     * under the tag "LOGIN"; the listeners below decide which screen follows, so onCreate does not
     * wait for the result.
     */
    public void makeLogin(final String name, final String password) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("Login", name);
        param.put("Password", password);

        RequestQueue queue = MyVolley.getRequestQueue();

        CustomRequest crq = new CustomRequest(com.android.volley.Request.Method.POST, "\nhttps://ws.fitnessservice.example/appuserservice.asmx/AppUserLoginSH", param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.json("api:params Login", "" + response);
                // The member and session IDs are kept in static fields of Login, and the whole
                // response is also saved to preferences.
                Login.member_ID = response.optString("MemberID");
                Login.Session_ID = response.optString("SessionID");
                SharedPreference.SaveUserJsonToStorage(getApplicationContext(), response, SharedPreference.USER_PREF_NAME);
                // A missing AppUserID defaults to "0", so both an absent ID and an explicit "0"
                // count as a failed login and fall back to Task.
                if (!response.optString("AppUserID", "0").equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);

                    String tutorilShown=SharedPreference.getValueFromStorage(getApplicationContext(), "tutorialShowed", SharedPreference.USER_PREF_NAME);

                    // The stored flag is a string, so the check that matches is the "false"
                    // comparison; the flag is set to "true" before HomeTutorial starts, so the
                    // tutorial opens on top of Home only once.
                    if(tutorilShown.equals(false) || tutorilShown.equals("false")){
                        Intent in=new Intent(getApplicationContext(), HomeTutorial.class);
                        SharedPreference.SaveUserToStorage(getApplicationContext(), "tutorialShowed", "true", SharedPreference.USER_PREF_NAME);
                        startActivity(in);

                    }
                    // Closing the splash keeps Back from returning to it from Home.
                    finish();
                } else {
                    Thread th=new Thread(new Task());
                    th.start();
                }
                // Runs on both the success and the fallback branch, so any open progress dialog is
                // closed either way.
                Functions.hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Functions.hideDialog();
                // Only a connection failure shows the "connect to internet" toast; every error,
                // whatever its kind, still ends on the selection screen through Task.
                if (volleyError.toString().contains("java.net.ConnectException")) {
                    Functions.showToast(Splash.this, "Please connect to internet");
                    Thread th=new Thread(new Task());
                    th.start();

                } else {
                    Thread th=new Thread(new Task());
                    th.start();

                }


            }
        }, "LOGIN");
        queue.add(crq);


    }



    @Override
    public void onResume() {
        super.onResume();
        // Each time the splash returns to the foreground without connectivity, an alert dialog is
        // shown; the launch flow itself continues regardless.
        boolean cheker = Functions.haveNetworkConnection(this);
        if (!cheker) {
            Functions.alertDialog(this);
        }
    }

    /**
     * Runnable started on its own thread by every fallback path; it blocks only that thread while
     * sleeping, not the UI.
     */
    class Task implements Runnable {
        @Override
        public void run() {
            try {
                // An interrupt just cuts the wait short; the screen switch still happens unless
                // the activity is finishing.
                Thread.sleep(SPLASH_SHOW_TIME);
            } catch (InterruptedException e) {
            }
            // Here when thread wakes up we open the selection screen, unless the user has left
            if (isFinishing()) return;
            Intent I = new Intent(getApplicationContext(), Main_selection.class);
            startActivity(I);
            finish();
        }
    }
}
