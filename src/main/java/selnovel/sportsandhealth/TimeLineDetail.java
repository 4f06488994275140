/*
 * Shows the details of one scheduled class, passed in as a serialized ViewHolder, and lets the
 * user register, unregister, mark it as a favorite or add it to the device calendar. onCreate
 * binds the views and the image loader, then setData fills every view from the shared data object
 * and picks one of several header states. Tapping the header opens a confirm dialog whose OK
 * button calls scheduleInsert, scheduleDelete or scheduleChekin, and each of these POSTs to the
 * schedule web service through the shared Volley queue. When an insert or delete succeeds, the
 * response updates data in place and setData runs again, so the header shows the new registration
 * state.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineDetail extends Activity {

    private TextView event_name, organization, largeTxt, instructor, cal, duration, descrip, eventType, schedule_date, time, back;
    /**
     * The class being shown. setData and every dialog and request callback read it, and the
     * registration and favorite responses change it in place.
     */
    ViewHolder data;
    private Bundle extras;
    private ImageView image;
    private RelativeLayout detail_header2;
    /**
     * Used only by getOrganization, for the device's current position.
     */
    private GPSTracker gps;

    private JSONObject userData;
    private Context contxt;
    private ImageView star;


    private DisplayImageOptions options;
    private ImageLoader imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that anonymous listeners and dialog builders can reach the activity as a
        // Context.
        contxt = this;
        setContentView(R.layout.timeline_detail);

        gps = new GPSTracker(getApplicationContext());
        back = (TextView) findViewById(R.id.back);

        event_name = (TextView) findViewById(R.id.eventName_detail);
        organization = (TextView) findViewById(R.id.organizationName_detail);
        largeTxt = (TextView) findViewById(R.id.register_detail);
        schedule_date = (TextView) findViewById(R.id.schDateShort);
        time = (TextView) findViewById(R.id.LocalTime);
        eventType = (TextView) findViewById(R.id.eventtpye_detail);
        instructor = (TextView) findViewById(R.id.inst_name);
        cal = (TextView) findViewById(R.id.timer_calories);
        duration = (TextView) findViewById(R.id.calories_duration);
        descrip = (TextView) findViewById(R.id.description_detail);
        image = (ImageView) findViewById(R.id.detail_img);
        // Initializes the shared ImageLoader singleton with default settings before setData first
        // uses it. This init runs again each time the screen is created.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(contxt).build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        detail_header2 = (RelativeLayout) findViewById(R.id.detail_header2);
        star = (ImageView) findViewById(R.id.fav_det);


        // Shows the app logo while the large image loads and leaves the view transparent when the
        // URL is empty or the load fails. Downloads are cached on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_logo)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .build();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        extras = getIntent().getExtras();
        // The launching intent must put a Serializable ViewHolder under "userData". The log call
        // and setData dereference it straight away.
        data = (ViewHolder) getIntent().getSerializableExtra("userData");
        Log.d("Data is =-=-=-=-=-   ", data.toString());
        setData();


    }

    /**
     * Fills all views from data and sets the header and star listeners. It is called again after
     * data changes, and each call reassigns texts, backgrounds and listeners. Boolean-like fields
     * are compared both as strings and as Boolean objects, so either form in the serialized object
     * matches.
     */
    public void setData() {
        try {
            if (data.IsFavorite.equals("true") || data.IsFavorite.equals(true)) {
                star.setBackground(getResources().getDrawable(R.drawable.star_yellow));
            } else
                star.setBackground(getResources().getDrawable(R.drawable.star_grey));

            Log.d("data - - - - -", data + "");
            event_name.setText(data.EventName.replace("\u00e2\u0084\u00a2", "\u2122"));
            organization.setText(data.OrganizationName);

            // && binds tighter than ||, so the class counts as open when check-in is not false, or
            // when Functions.dateTimeisOld reports the schedule date as not past. Otherwise the
            // header reads Class is Closed.
            if (!data.CheckInOpen.equals(false) && !data.CheckInOpen.equals("false") || !Functions.dateTimeisOld(data.ScheduleDate)) {
                // Registration is closed but the class is still open. The header shows when
                // registration opens, adds the short local date only when it is not "null", and
                // stays grey with no click listener set here.
                if (data.RegistrationOpen.equals(false) || data.RegistrationOpen.equals("false")) {
                    Log.d("schedule date short ", data.ScheduleDateLocalShort);
                    if (data.ScheduleDateLocalShort.equals(null) || data.ScheduleDateLocalShort.equals("null"))
                        largeTxt.setText("Register at " + data.LocalTime);
                    else largeTxt.setText("Register at " + data.LocalTime + " on " + data.ScheduleDateLocalShort);

                    detail_header2.setBackground(getResources().getDrawable(R.color.grey_layout));

                } else {
                    // 1: registered, unregister only; 3: not registered; 4: registered with check-in open
                    int conditionNumber;
                    Log.d("data is registered    ", data.IsRegistered.toString());
                    // IsRegistered may be a Boolean or a string, so both the object and its
                    // toString form are checked.
                    if (data.IsRegistered.equals(false) || data.IsRegistered.toString().equals("false")) {

                        largeTxt.setText("Register Now");
                        detail_header2.setBackground(getResources().getDrawable(R.color.green));
                        conditionNumber = 3;

                    } else {
                        // The user is registered. With check-in open, the header offers
                        // unregistering and notes that check-in is available. Otherwise it shows
                        // the check-in time (and the date when present), and a tap still
                        // unregisters.
                        if (!data.CheckInOpen.toString().equals("false") && !data.CheckInOpen.equals(false)) {
                            detail_header2.setBackground(getResources().getDrawable(R.color.orange));
                            largeTxt.setText("Unregister\n(Check-in Available)");
                            conditionNumber = 4;

                        } else {
                            if (data.ScheduleDateLocalShort.equals(null) || data.ScheduleDateLocalShort.toString().equals("null")) {
                                largeTxt.setText("Check-in at" + data.LocalTime + "\n (Tap to Unregister)");
                            } else {
                                largeTxt.setText("Check-in at" + data.LocalTime + " on " + data.ScheduleDateLocalShort + "\n (Tap to Unregister)");
                            }
                            detail_header2.setBackground(getResources().getDrawable(R.color.orange));
                            conditionNumber = 1;

                        }
                    }

                    // The click listener below captures this final copy of the state chosen above.
                    final int finalConditionNumber = conditionNumber;
                    detail_header2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (finalConditionNumber == 1) {
                                alertDialogmsg("Do you want to Unregister?", 1);
                            } else if (finalConditionNumber == 2) {
                                alertDialogmsg("Do you want to Check-in?", 2);
                            } else if (finalConditionNumber == 3) {
                                // The registration prompt shows the event name, the weekday from
                                // Functions.getDayName and the local time. It adds the short local
                                // date only when that is present.
                                if (data.ScheduleDateLocalShort.equals(null) || data.ScheduleDateLocalShort.equals("null")) {
                                    alertDialogmsg("Confirm Registration\n \n" + data.EventName
                                            + "\n" + Functions.getDayName(data.ScheduleDateShort) +
                                            " @ " + data.LocalTime, 3);
                                } else
                                    alertDialogmsg("Confirm Registration\n \n" + data.EventName
                                            + "\n" + Functions.getDayName(data.ScheduleDateShort) +
                                            " " +
                                            data.ScheduleDateLocalShort + " @ " + data.LocalTime, 3);
                            } else if (finalConditionNumber == 4) {
                                alertDialogmsg("Do you want to Unregister?", 1);
                            }
                        }
                    });
                }
            } else {
                largeTxt.setText("Class is Closed");
                detail_header2.setBackground(getResources().getDrawable(R.color.grey_layout));
            }
            // These fields are filled whichever header state was chosen.
            time.setText(data.LocalTime + " " + Functions.getDayName(data.ScheduleDateShort));
            schedule_date.setText(data.ScheduleDateShort);
            eventType.setText(data.EventTypeName);
            instructor.setText(data.InstructorName);
            cal.setText(data.Calories);
            // Minutes between LocalTime and LocalEndTime, as computed by Functions.getTimeDiffHM.
            // addToCalendar parses the same value back into an int.
            String duration_count = String.valueOf(Functions.getTimeDiffHM(data.LocalTime, data.LocalEndTime, false));
            duration.setText(duration_count + " min");


            descrip.setText(data.EventDescription.replace("\u00e2\u0084\u00a2", "\u2122"));

            // Loads EventImageFileLargeLive into the detail image asynchronously, using the
            // options built in onCreate.
            imageLoader.displayImage(data.EventImageFileLargeLive, image, options);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens FavPopup with the same data, plus a marker naming this screen as the
                    // caller, only when the event has a name. The favorite toggle request below is
                    // sent in either case.
                    if (data.EventName != null) {
                        Intent intent = new Intent(contxt, FavPopup.class);
                        intent.putExtra("userData", data);
                        intent.putExtra("from", "TimeLineDetail");

                        startActivity(intent);
                    }
                    // Passes the current flag. favUpdate sends its opposite, and the server's
                    // reply then sets the star and data.IsFavorite.
                    favUpdate(data.EventID, data.IsFavorite);
                }
            });

        } catch (Exception e) {
            // Any exception, such as one from a null field, is logged, and the views after the
            // failing step keep their previous contents.
            Log.d("data catch- - - - -", e + "");
        }
    }

    /**
     * Breaks the class's date and start time into numbers and hands them to addEventCalendar. Any
     * parse failure is caught and shows a retry toast. ScheduleDateShort is split on '/' in month,
     * day, year order, and LocalTime on ':' into hours, then minutes followed by an optional AM or
     * PM suffix.
     */
    public void addToCalendar(View view) {
        try {
            String[] separated = data.ScheduleDateShort.split("/");
            int month = Integer.parseInt(separated[0]);
            int date = Integer.parseInt(separated[1]);
            int year = Integer.parseInt(separated[2]);

            String[] separated_time = data.LocalTime.split(":");
            int hours = Integer.parseInt(separated_time[0]);
            // a 12-hour time: 12 AM is hour 0, and PM adds 12
            if (data.LocalTime.trim().toUpperCase().endsWith("M")) hours = hours % 12 + (data.LocalTime.trim().toUpperCase().endsWith("PM") ? 12 : 0);
            // Minutes are the text after the colon up to the first space. For "7:30 PM" this gives
            // 30, and the rule above turns the hours into 19.
            int minutes = Integer.parseInt(separated_time[1].split(" ")[0]);
            // Duration in minutes, computed the same way as in setData. If it is not a whole
            // number, Integer.parseInt below throws and the catch handles it.
            String duration_count = String.valueOf(Functions.getTimeDiffHM(data.LocalTime, data.LocalEndTime, false));

            Log.d("Checking for the Data ", date + " : " + month + " : " + year);

            addEventCalendar(data.EventTypeName + " : " + event_name.getText().toString()
                    , year, month, date, organization.getText().toString(), Integer.parseInt(duration_count), hours, minutes);
        } catch (Exception e) {
            e.printStackTrace();
            Functions.showToast(TimeLineDetail.this, "Some error occured please try again");
        }
    }

    /**
     * Opens the device calendar's edit screen through an ACTION_EDIT intent for the calendar event
     * item type. The screen is pre-filled with the title, location, start time and end time.
     */
    public void addEventCalendar(String event_name, int yearInt, int monthInt, int dayInt, String place, int duration, int hours, int minutes) {
        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // Calendar months are zero-based, so the 1-based month from the date string is
        // decremented. Seconds and milliseconds keep the values of the current time.
        cal.set(yearInt, monthInt - 1, dayInt, hours, minutes);

        Log.d("###########", cal.getTimeInMillis() + " " + cal.getTimeInMillis() + (duration * 1000));

        intent.putExtra("beginTime", cal.getTimeInMillis());
        intent.putExtra("allDay", false);
        // duration is in minutes and becomes 60 * duration * 1000 milliseconds. A 45-minute class
        // therefore ends 2,700,000 ms after beginTime.
        intent.putExtra("endTime", cal.getTimeInMillis() + 60 * ((duration) * 1000));

        intent.putExtra("title", event_name);
        intent.putExtra("eventLocation", place);
        startActivity(intent);
    }


    /**
     * Asks for confirmation and, on OK, runs the request chosen by area: 1 unregisters by
     * ScheduleID, 2 checks in, 3 registers. For registration, the ScheduleDate sent is
     * ScheduleDateShort and RecurTime joined by a space. "No" just cancels the dialog.
     */
    public void alertDialogmsg(String msg, final int area) {

        AlertDialog.Builder builder = new AlertDialog.Builder(contxt);
        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (area == 1) {
                            scheduleDelete(data.ScheduleID);
                        } else if (area == 2) {
                            scheduleChekin(data.ScheduleID);

                        } else if (area == 3)
                            scheduleInsert(data.EventID, data.ScheduleDateShort + " " + data.RecurTime);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts the network and organization ids. When the response arrives, the listener stores in
     * dist[0] the distance from the organization to the current GPS position, via
     * Functions.getDistance. On error it stores 0 and shows a toast. The one-element array lets
     * the anonymous listeners write to a value the method also holds.
     */
    public float getOrganization(String organizationid) {
        HashMap<String, String> param = new HashMap<String, String>();
        SharedPreference.getValueFromStorage(getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
        param.put("networkID", Globals.NetworkID);
        param.put("organizationID", organizationid);
        SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);

        final float dist[] = new float[1];
        final String TAG = "getOrg";
        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequest crq = new CustomRequest(Request.Method.POST, "\nhttps://ws.fitapp.example/OrganizationService.asmx/OrganizationGet",
                param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.json("api:response      ", response + "");
                // Latitude and Longitude arrive as strings and are parsed to doubles before the
                // distance is computed.
                Double lat1 = Double.parseDouble(response.optString("Latitude"));
                Double lng1 = Double.parseDouble(response.optString("Longitude"));
                dist[0] = Functions.getDistance(lat1, lng1, gps.getLatitude(), gps.getLongitude());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.json("api:params Home error", volleyError + "");
                Functions.hideDialog();
                dist[0] = 0;
                // A ConnectException in the error text means there is no connection, so the toast
                // asks the user to connect. Any other failure gets a generic retry message, and
                // the other requests handle errors the same way.
                if (volleyError.toString().contains("java.net.ConnectException")) {
                    Functions.showToast(TimeLineDetail.this, "Please connect to internet");
                } else Functions.showToast(TimeLineDetail.this, "Something wrong occured, please try again");
            }
        }, TAG);

        queue.add(crq);
        return dist[0];
    }

    /**
     * Posts the user and schedule ids to the check-in endpoint. The response is only logged.
     */
    public void scheduleChekin(String scheduleId) {
        HashMap<String, String> param = new HashMap<String, String>();
        String AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        param.put("AppUserID", AppUserID);
        param.put("ScheduleID", scheduleId);

        final String TAG = "SchCheckIn";
        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.POST, "\nhttps://ws.fitapp.example/scheduleservice.asmx/ScheduleCheckIn",
                param, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("api:response      ", response + "");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Functions.hideDialog();
                if (volleyError.toString().contains("java.net.ConnectException")) {
                    Functions.showToast(TimeLineDetail.this, "Please connect to internet");
                } else
                    Functions.showToast(TimeLineDetail.this, "Something wrong occured, please try again");
            }
        }, TAG);

        queue.add(crq);

    }

    /**
     * Registers the user for the event at the given date-and-time string, using the user id stored
     * in preferences.
     */
    public void scheduleInsert(String eventId, String shDate) {
        HashMap<String, String> param = new HashMap<String, String>();
        String AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        param.put("AppUserID", AppUserID);
        param.put("EventID", eventId);
        param.put("ScheduleDate", shDate);
        final String TAG = "SchInsert";
        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.POST, "\nhttps://ws.fitapp.example/scheduleservice.asmx/ScheduleInsert",
                param, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("api:response      ", response + "");
                try {
                    // The first element's Message is always shown. A ScheduleID other than 0 means
                    // the registration was created.
                    Functions.alertDialogmsg(response.getJSONObject(0).getString("Message"), TimeLineDetail.this);

                    if (Integer.parseInt(response.getJSONObject(0).getString("ScheduleID")) != 0) {
                        // Stores the new id so a later unregister can send it, marks data as
                        // registered, and redraws the screen so the header switches to an
                        // unregister state.
                        data.ScheduleID = response.getJSONObject(0).getString("ScheduleID");
                        data.IsRegistered = "true";
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("api:params Home error", volleyError + "");
                Functions.hideDialog();

                if (volleyError.toString().contains("java.net.ConnectException")) {
                    Functions.showToast(TimeLineDetail.this, "Please connect to internet");
                } else
                    Functions.showToast(TimeLineDetail.this, "Something wrong occured, please try again");
            }
        }, TAG);

        queue.add(crq);

    }

    /**
     * Removes the user's registration for the schedule. When the response carries a nonzero
     * ScheduleID, data is marked unregistered and setData redraws the header as Register Now.
     */
    public void scheduleDelete(String scheduleId) {
        HashMap<String, String> param = new HashMap<String, String>();
        String AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        param.put("AppUserID", AppUserID);
        param.put("ScheduleID", scheduleId);
        final String TAG = "SchDel";
        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.POST, "\nhttps://ws.fitapp.example/scheduleservice.asmx/ScheduleDelete",
                param, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("api:response      ", response + "");
                try {
                    Functions.alertDialogmsg(response.getJSONObject(0).getString("Message"), TimeLineDetail.this);

                    if (Integer.parseInt(response.getJSONObject(0).getString("ScheduleID")) != 0) {
                        data.IsRegistered = "false";
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("api:params Home error", volleyError + "");
                Functions.hideDialog();

                if (volleyError.toString().contains("java.net.ConnectException")) {
                    Functions.showToast(TimeLineDetail.this, "Please connect to internet");
                } else
                    Functions.showToast(TimeLineDetail.this, "Something wrong occured, please try again");
            }
        }, TAG);

        queue.add(crq);

    }

    /**
     * Sends the opposite of fav: "true" in any letter case becomes "false", and anything else
     * becomes "true". The Value in the response, not the value sent, decides the star and
     * data.IsFavorite.
     */
    public void favUpdate(String EventID, final String fav) {
        HashMap<String, String> param = new HashMap<String, String>();
        String AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        param.put("AppUserID", AppUserID);
        param.put("EventID", EventID);
        param.put("Favorite", fav.toLowerCase().equals("true") ? "false" : "true");
        final String TAG = "FavouriteUpdate";
        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.POST, "\n" + Globals.updateFav,
                param, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("api:response      ", response + "");
                try {
                    // Only a Value of "true", in any letter case, lights the star. Any other value
                    // greys it.
                    if (response.getJSONObject(0).getString("Value").toLowerCase().equals("true")) {
                        star.setBackground(getResources().getDrawable(R.drawable.star_yellow));
                        data.IsFavorite = "true";
                    } else {
                        data.IsFavorite = "false";
                        star.setBackground(getResources().getDrawable(R.drawable.star_grey));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("api:params Home error", volleyError + "");
                Functions.hideDialog();

                if (volleyError.toString().contains("java.net.ConnectException")) {
                    Functions.showToast(TimeLineDetail.this, "Please connect to internet");
                } else
                    Functions.showToast(TimeLineDetail.this, "Something wrong occured, please try again");
            }
        }, TAG);
        queue.add(crq);

    }

}
