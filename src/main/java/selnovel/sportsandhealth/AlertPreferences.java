/*
 * Shows seven alert toggles as image views whose background drawable is their on/off state:
 * remember_me means off and remember_me_press means on. onCreate wires each toggle to flip its
 * drawable on tap and restores the local-notification toggle from shared preferences. It then
 * calls getPreferences, which loads the server's settings and switches on the matching toggles.
 * Tapping save calls savePreferences, which reads the drawables back into "true" or "false"
 * strings and posts them with the user and network ids. Only the local-notification toggle is
 * stored on the device; the other six reach the server only through save.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity is used for the purpose of Notification
 * preferences .
 */
public class AlertPreferences extends Activity
{
    /**
     * Email and push toggles for three alert kinds: class open, register and waitlist. No field
     * holds their state; it is read from the background drawable each time it is needed.
     */
    private ImageView imgEmailOpen;
    private ImageView imgPushOpen;
    private ImageView imgEmailRegister;
    private ImageView imgPushRegister;
    private ImageView imgEmailWaitlist;
    private ImageView imgPushWaitList;
    private WebView web_view;
    private TextView back;
    private TextView save ;
    /**
     * Local-notification toggle. Unlike the other six, its state is also written to shared
     * preferences under LOCAL_NOTIF on every tap.
     */
    private ImageView imgLoclNoti ;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_preferences);
        Log.v("Navigation","AlertPreferences");
        back = (TextView)findViewById(R.id.back);
        save = (TextView)findViewById(R.id.save);
        imgEmailOpen = (ImageView)findViewById(R.id.toggleButton_open_email);
        imgPushOpen = (ImageView)findViewById(R.id.toggleButton_open_notification);
        imgEmailRegister = (ImageView)findViewById(R.id.toggleButton_register_email);
        imgPushRegister = (ImageView)findViewById(R.id.toggleButton_register_notification);
        imgEmailWaitlist= (ImageView)findViewById(R.id.toggleButton_waitlist_email);
        imgPushWaitList= (ImageView)findViewById(R.id.toggleButton_waitlist_notification);
        imgLoclNoti = (ImageView)findViewById(R.id.toggleButton_local_notif);
        SharedPreference.getValueFromStorage(getApplicationContext(), "NetworkUserName", SharedPreference.USER_PREF_NAME);
        // The value is a string, not a boolean. A null result means nothing has been stored yet.
        String loca_notif_allow =  SharedPreference.getValueFromStorage(getApplicationContext(),"LOCAL_NOTIF",SharedPreference.USER_PREF_NAME);
        if(loca_notif_allow == null){
            // A missing LOCAL_NOTIF is stored as "false" first. The key then exists from the first
            // visit on, and the toggle starts off.
            SharedPreference.SaveUserToStorage(getApplicationContext(),"LOCAL_NOTIF","false",SharedPreference.USER_PREF_NAME);
            loca_notif_allow = "false";
        }
        // Any stored value other than exactly "false" shows the toggle as on.
        if("false".equals(loca_notif_allow)){
            imgLoclNoti.setBackground(getResources().getDrawable(R.drawable.remember_me));
        }else{
            imgLoclNoti.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
        }

        imgEmailOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Compares constant states rather than Drawable objects, because getDrawable
                // returns a new instance on each call. Drawables loaded from the same resource
                // share one constant state, so this is how the toggle's on/off state is read back.
                if(imgEmailOpen.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState())
                {
                    imgEmailOpen.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                }else
                {
                    imgEmailOpen.setBackground(getResources().getDrawable(R.drawable.remember_me));
                }
            }
        });
        imgPushOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same flip as the open-email toggle. The change stays only on screen until save
                // posts it.
                if(imgPushOpen.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState())
                {
                    imgPushOpen.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                }else
                {
                    imgPushOpen.setBackground(getResources().getDrawable(R.drawable.remember_me));
                }
            }
        });
        imgEmailRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same flip; the register email toggle is sent to the server as ClubEmail.
                if(imgEmailRegister.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState())
                {
                    imgEmailRegister.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                }else
                {
                    imgEmailRegister.setBackground(getResources().getDrawable(R.drawable.remember_me));
                }
            }
        });

        imgPushRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same flip; the register push toggle is sent to the server as ClubPush.
                if(imgPushRegister.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState())
                {
                    imgPushRegister.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                }else
                {
                    imgPushRegister.setBackground(getResources().getDrawable(R.drawable.remember_me));
                }
            }
        });
        imgEmailWaitlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same flip; sent as WaitlistEmail.
                if(imgEmailWaitlist.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState())
                {
                    imgEmailWaitlist.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                }else
                {
                    imgEmailWaitlist.setBackground(getResources().getDrawable(R.drawable.remember_me));
                }
            }
        });

        imgPushWaitList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same flip; sent as WaitlistPush.
                if(imgPushWaitList.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState())
                {
                    imgPushWaitList.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                }else
                {
                    imgPushWaitList.setBackground(getResources().getDrawable(R.drawable.remember_me));
                }
            }
        });
        imgLoclNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Writes the new value at once, so it persists without pressing save. Tapping
                // while off stores "true" and shows the pressed drawable; tapping while on stores
                // "false".
                if(imgLoclNoti.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState())
                {
                    SharedPreference.SaveUserToStorage(getApplicationContext(),"LOCAL_NOTIF","true",SharedPreference.USER_PREF_NAME);
                    imgLoclNoti.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                }else
                {
                    SharedPreference.SaveUserToStorage(getApplicationContext(),"LOCAL_NOTIF","false",SharedPreference.USER_PREF_NAME);
                    imgLoclNoti.setBackground(getResources().getDrawable(R.drawable.remember_me));
                }
            }
        });
        // Runs after every toggle has its listener. The response only switches toggles on, so any
        // the server reports as false keep the background they had from the layout.
        getPreferences();
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Leaves the screen without saving. Server-backed toggle changes are lost, but the
                // local-notification choice has already been stored.
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePreferences();
            }
        });
    }

    /**
     * Reads the state of every alert toggle and posts it to the
     * alerts update service, then shows the result in a toast.
     */
    public void savePreferences()
    {
        // The dialog is hidden in both the response and the error listener below.
        Functions.showDialog("Loading Please wait...",this);
        HashMap<String, String> param = new HashMap<String, String>();
        // The stored user id is sent as it is, with no null check.
        String AppUserID =  SharedPreference.getValueFromStorage(getApplicationContext(),"AppUserID",SharedPreference.USER_PREF_NAME);
        String classOpenMail;
        String classOpenPush;
        String classRegisterEmail;
        String classRegisterPush;
        String classWaitlistEmail;
        String classWaitlistPush;

        // Each toggle maps to "false" when it shows remember_me and to "true" for any other
        // background. For example, a pressed open-email toggle sends ClassOpenEmail as "true".
        if(imgEmailOpen.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState()){
            classOpenMail = "false";
        }else{
            classOpenMail = "true";
        }

        if(imgPushOpen.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState()){
            classOpenPush = "false";
        }else{
            classOpenPush = "true";
        }
        if(imgEmailRegister.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState()){
            classRegisterEmail = "false";
        }else{
            classRegisterEmail = "true";
        }
        if(imgPushRegister.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState()){
            classRegisterPush = "false";
        }else{
            classRegisterPush = "true";
        }
        if(imgEmailWaitlist.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState()){
            classWaitlistEmail = "false";
        }else{
            classWaitlistEmail = "true";
        }
        if(imgPushWaitList.getBackground().getConstantState()== getResources().getDrawable(R.drawable.remember_me).getConstantState()){
            classWaitlistPush = "false";
        }else{
            classWaitlistPush = "true";
        }


        // Keys must match the server's field names; the same names are read back in
        // getPreferences.
        param.put("NetworkID",Globals.NetworkID);
        param.put("AppUserID",AppUserID);
        param.put("ClassOpenPush",classOpenPush);
        param.put("ClassOpenEmail",classOpenMail);
        // LaunchPush, LaunchEmail and WeeklySummaryEmail have no toggle on this screen. They are
        // always sent as "true".
        param.put("LaunchPush","true");
        param.put("LaunchEmail", "true");
        param.put("WaitlistPush", classWaitlistPush);
        param.put("WaitlistEmail", classWaitlistEmail);
        // The register toggles go out under the Club keys, mirroring how getPreferences maps
        // ClubPush and ClubEmail back onto them.
        param.put("ClubPush", classRegisterPush);
        param.put("ClubEmail", classRegisterEmail);
        param.put("WeeklySummaryEmail", "true");

        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequestJsonArray crq = new CustomRequestJsonArray(com.android.volley.Request.Method.POST, "https://ws.service.example/appuserservice.asmx/AppUserAlertsUpdate", param, new com.android.volley.Response.Listener<JSONArray>()
        {

            @Override
            public void onResponse(JSONArray response)
            {
                Log.v("onResponse", "called");
                Logger.json("Get Organization api:response", "" + response);
                Functions.hideDialog();
                try
                {
                    // Only the first array element is read, and success needs a Value of exactly
                    // "Success". An empty array throws in getJSONObject and lands in the catch, so
                    // it gets the same failure toast as any other reply.
                    JSONObject jsonObject = response.getJSONObject(0);
                    if(jsonObject.has("Value")) {
                        String result = jsonObject.getString("Value");
                        if(result.equals("Success")){
                            Functions.showToast(AlertPreferences.this, "Your preferences saved successfully");
                        }else{
                            Functions.showToast(AlertPreferences.this, "Something has went wrong while saving preferences");
                        }
                    } else {
                        Functions.showToast(AlertPreferences.this, "Something has went wrong while saving preferences");
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Functions.showToast(AlertPreferences.this, "Something has went wrong while saving preferences");
                }

            }
        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Hides the dialog before the toast, so a network failure does not leave the
                // loading dialog up.
                Functions.hideDialog();
                Log.d("checking for voller error ", " " + volleyError);
                Functions.showToast(AlertPreferences.this,"Some error occured please try again");
            }
        },"Notifications");
        queue.add(crq);
    }

    /**
     * Fetches the user's alert settings and switches on the
     * matching toggles.
     */
    public void getPreferences(){
        // Shown when the screen opens, because onCreate calls this method.
        Functions.showDialog("Loading Please wait...",this);
        HashMap<String, String> param = new HashMap<String, String>();
        String AppUserID =  SharedPreference.getValueFromStorage(getApplicationContext(),"AppUserID",SharedPreference.USER_PREF_NAME);
        param.put("NetworkID", Globals.NetworkID);
        param.put("AppUserID", AppUserID);

        RequestQueue queue = MyVolley.getRequestQueue();
        // Unlike the save request, this one expects a JSON object. Its results array holds the
        // settings in the first element.
        CustomRequest crq = new CustomRequest(com.android.volley.Request.Method.POST, "\nhttps://ws.service.example/appuserservice.asmx/AppUserAlertsListAndroid", param, new com.android.volley.Response.Listener<JSONObject>()
        {

            @Override
            public void onResponse(JSONObject response)
            {
                Functions.hideDialog();
                Logger.json("api:params", "" + response);
                try
                {
                    // A missing results key, an empty array or a missing or non-boolean field
                    // throws. Every read happens before the first setBackground, so a failure
                    // leaves all toggles unchanged.
                    JSONArray jsonArray = response.getJSONArray("results");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    boolean ClassOpenPush = jsonObject.getBoolean("ClassOpenPush");
                    boolean ClassOpenEmail = jsonObject.getBoolean("ClassOpenEmail");
                    // These three values are not kept, but the reads still throw if a key is
                    // missing, which stops the whole update.
                    jsonObject.getBoolean("LaunchPush");
                    jsonObject.getBoolean("LaunchEmail");
                    boolean WaitlistPush = jsonObject.getBoolean("WaitlistPush");
                    boolean WaitlistEmail = jsonObject.getBoolean("WaitlistEmail");
                    boolean ClubPush = jsonObject.getBoolean("ClubPush");
                    boolean ClubEmail = jsonObject.getBoolean("ClubEmail");
                    jsonObject.getBoolean("WeeklySummaryEmail");
                    // Toggles are only switched on here, never off. A toggle the user tapped on
                    // before the response arrived stays on even if the server says false.
                    if(ClassOpenEmail){
                        imgEmailOpen.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                    }
                    if(ClassOpenPush){
                        imgPushOpen.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                    }
                    // ClubPush and ClubEmail drive the register toggles.
                    if(ClubPush){
                        imgPushRegister.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                    }
                    if(ClubEmail){
                        imgEmailRegister.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                    }
                    if(WaitlistPush){
                        imgPushWaitList.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                    }
                    if(WaitlistEmail){
                        imgEmailWaitlist.setBackground(getResources().getDrawable(R.drawable.remember_me_press));
                    }

                }
                catch (Exception ex)
                {
                    // A malformed response is only printed, with no toast, and the dialog is
                    // already hidden.
                    ex.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Functions.hideDialog();
                // Connection failures are recognised by the exception class name in the error
                // text. Anything else gets the generic retry message.
                if((volleyError.toString()).contains("java.net.ConnectException")){
                    Functions.showToast(AlertPreferences.this, "Please connect to internet");
                }else {
                    Functions.showToast(AlertPreferences.this, "Something wrong occured, please try again");
                }
            }
        },"LOGIN");
        queue.add(crq);
    }
    public void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so coming back to the screen without a
        // connection shows the alert dialog again. The request started in onCreate is queued
        // regardless.
        boolean cheker = Functions.haveNetworkConnection(this);
        if(cheker == false){
            Functions.alertDialog(this);
        }
    }
}
