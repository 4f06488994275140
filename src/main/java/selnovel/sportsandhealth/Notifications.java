/*
 * Shows the signed-in user's push notifications, fetched from a web service, and lets the user
 * clear them all at once. onCreate binds the views, makes sure the shared Volley queue exists and
 * then calls getNotifications. That request parses each returned JSON object into a
 * NotificationData, appends it to the `data` list and attaches a new NotificationsAdapter built on
 * that same list. deleteAllNotifications sends the delete request, stores "notifRead" as "true",
 * empties `data` and refreshes the adapter. The stored "notifRead" value decides whether the
 * header shows the fetched count or zero.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONArray;

public class Notifications extends Activity {

    private TextView back, delete_all;
    private TextView empty_list,numberOfNotification;
    private TextView clubinfo;
    private RecyclerView recList;
    private NotificationsAdapter adapter;
    /**
     * Owned here but shared by reference with NotificationsAdapter. getNotifications appends to it
     * and deleteAllNotifications clears it, so the adapter's rows always reflect this list's
     * current contents.
     */
    private ArrayList<NotificationData> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        Log.v("Navigation","Notifications");
        recList = (RecyclerView) findViewById(R.id.notifications_list);
        delete_all = (TextView) findViewById(R.id.delete_all);
        empty_list = (TextView) findViewById(R.id.empty_list);
        back = (TextView)findViewById(R.id.back);
        SharedPreference.getValueFromStorage(getApplicationContext(),"NetworkUserName",SharedPreference.USER_PREF_NAME);

        numberOfNotification = (TextView) findViewById(R.id.no_of_notifications);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        clubinfo = (TextView) findViewById(R.id.club);
        String AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        data = new ArrayList<>();

        SharedPreference.getValueFromStorage(getApplicationContext(),"notifRead",SharedPreference.USER_PREF_NAME);
        // The queue is created only when none exists yet, and this must happen before
        // getNotifications below reads it from MyVolley.
        if(MyVolley.getRequestQueue() == null){
            MyVolley.init(this);
        }
        
        back.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Notifications.this.finish();
          }
      });
        recList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        Log.d("Notification AppUserID","   "+AppUserID);
        // The fetch starts only after every view is bound, because the response handler writes to
        // numberOfNotification and recList.
        getNotifications();

        // The confirmation dialog cannot be dismissed by tapping outside it because of
        // setCancelable(false). Only "Yes" sends the request, and "No" just closes the dialog.
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Notifications.this);
                alertDialogBuilder.setTitle("Mark all as read?");
                alertDialogBuilder
                        .setMessage("Are you sure you want to mark all notifications as read?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteAllNotifications();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });


    }


    /**
     * Shows a blocking loading dialog that both the success and the error callback hide. The
     * request sends the stored AppUserID and Globals.NetworkID and asks for at most 50 entries. It
     * is tagged "Notifications".
     */
    public void getNotifications(){
        Functions.showDialog("Loading Please wait...", Notifications.this);
        HashMap<String, String> param = new HashMap<>();
        String AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        RequestQueue queue = MyVolley.getRequestQueue();
        final CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.GET, "\nhttps://ws.fitnessapp.example/appuserservice.asmx/AppUserPushNotificationList?AppUserID="+ AppUserID +"&NetworkID="+ Globals.NetworkID +"&Count=50", param, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Logger.json("Notification api:response", "" + response);
                Functions.hideDialog();
                String notifRead = SharedPreference.getValueFromStorage(getApplicationContext(),"notifRead",SharedPreference.USER_PREF_NAME);
                // Any value other than "false" shows zero. For example, with "false" stored and 12
                // array elements returned, the header reads "Notifications (12)".
                if(notifRead.equals("false")){
                    numberOfNotification.setText("Notifications ("+response.length()+")");
                }
                else{
                    numberOfNotification.setText("Notifications (0)");
                }
                // If parsing element 3 throws, elements 0–2 stay in `data` and the loop stops. The
                // adapter below is still attached and shows those three items.
                try {
                    for (int i = 0; i < response.length(); i++) {
                        NotificationData notificationData = new NotificationData();
                        notificationData.initializeObject(response.getJSONObject(i));
                        // Items are appended without clearing first, so each successful call adds
                        // to whatever the list already holds.
                        data.add(notificationData);
                    }
                }
                catch (Exception ex){
                   ex.printStackTrace();
                }

                // A fresh adapter is attached on every successful response. It wraps the same
                // `data` object rather than a copy.
                adapter = new NotificationsAdapter(data,Notifications.this);
                recList.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog is hidden first so the loading overlay does not stay on screen behind
                // the toast.
                Functions.hideDialog();
                Log.d("checking for voller error ", " " + volleyError);
                Functions.showToast(Notifications.this, "Some error occured please try again");
            }
        }, "Notifications");
        queue.add(crq);
    }

    /**
     * Sends the user and network ids with PushNotificationID=0. The response body is only logged.
     */
    public void deleteAllNotifications(){
        Functions.showDialog("Deleting, Please wait...", Notifications.this);
        HashMap<String, String> param = new HashMap<>();
        String AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        RequestQueue queue = MyVolley.getRequestQueue();
        final CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.GET, "\nhttps://ws.fitnessapp.example/appuserservice.asmx/AppUserPushNotificationDelete?AppUserID="+ AppUserID +"&NetworkID="+ Globals.NetworkID +"&PushNotificationID=0" , param, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Logger.json("Notification Delete api:response", "" + response);

                Functions.hideDialog();
                // Persisting "true" makes the next getNotifications response show "Notifications
                // (0)" whatever the server returns.
                SharedPreference.SaveUserToStorage(getApplicationContext(),"notifRead","true",SharedPreference.USER_PREF_NAME);
                // `data` is only filled in the same callback that creates `adapter`, so a
                // non-empty list means the adapter exists. When nothing was loaded, the notify
                // call is skipped.
                if(data.size()>0){
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                // The empty-state text is shown after every successful delete, whether or not any
                // rows were loaded.
                empty_list.setVisibility(View.VISIBLE);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Functions.hideDialog();
                Log.d("checking for voller error ", " " + volleyError);
                Functions.showToast(Notifications.this, "Some error occured please try again");

            }
        }, "Notifications");
        queue.add(crq);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Checked on every resume, including the first. When there is no connection an alert is
        // shown, but the list is not fetched again.
        boolean cheker = Functions.haveNetworkConnection(this);
        if(cheker == false) {
            Functions.alertDialog(this);
        }
    }
}
