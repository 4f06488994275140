/*
 * Shows a one-day list of club activity schedules fetched from the server, filtered by a location
 * spinner and an activity-type spinner, and opens a detail screen for a tapped row. onCreate wires
 * the views, then sends three separate Volley requests: organization names and department names
 * fill the two spinner lists, and the schedule request fills DATA for the day held in calendar.
 * applyFilter copies matching rows from DATA into sortedDATA and rebuilds the list adapter. It
 * runs when schedule data arrives and, once first_time has cleared, on each spinner change. The
 * next and prev arrows and onResume move or reuse the shared calendar so that it always sits one
 * day after the day on screen.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/*
This screen shows the list of all schedules available in all locations.
You can select any location and also the type of activity.
Clicking an item opens the detail of that activity.
 */

public class ClubSchedule extends Activity {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Activity reference kept so the anonymous listeners below can build adapters and intents.
     */
    private Context contxt;

    /*
    DATA will have the detailed info about each activity available
     */
    private ArrayList<ViewHolder> DATA, sortedDATA;
    private ListView listView;
    private android.webkit.WebView web_view;
    /**
     * Read once in onCreate from user preferences and sent as AppUserID with each schedule
     * request.
     */
    private String AppUserID;

    private TextView back, custom_title, dateHeadLbl;
    private ImageView next, prev;

    Integer[] currentWeek;
    /**
     * Tag passed to each CustomRequest and CustomRequestJsonArray built here.
     */
    private String TAG = "schedule";


    //we get all the organizations by this variable
    ArrayList<String> organizations = new ArrayList<String>();

    //we get all the events types from this variable
    ArrayList<String> events = new ArrayList<String>();


    //it save the name of currently selected organization
    String selected_organization = "All locations";

    //Save the name of currently selected event
    String selected_event = "All Activities";

    //this spinner is for showing organizations
    Spinner spinnerDropDown;

    //this spinner is for showing event types
    Spinner spinnerDropDown1;
    /**
     * Stays true until the first applyFilter call, and only the schedule response can make that
     * call. While it is true, spinner changes record their choice but do not refilter, and
     * onResume does not reload.
     */
    boolean first_time = true;
    /**
     * Day-of-month suffix table shared with TimeLine and indexed directly by the day number 1 to
     * 31, so day 3 reads suffixes[3].
     */
    String[] suffixes;

    //get current date in java according to local time in your mobile
    final Calendar calendar = Calendar.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.standard_activity);
        contxt = this;
        // AppUserID must be read before getActivityData below sends it as a parameter.
        AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        SharedPreference.getValueFromStorage(getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);


        back = (TextView) findViewById(R.id.back);
        custom_title = (TextView) findViewById(R.id.custom);
        dateHeadLbl = (TextView) findViewById(R.id.dateLblActivity);
        next = (ImageView) findViewById(R.id.nextImgAct);
        prev = (ImageView) findViewById(R.id.prevImgAct);
        listView = (ListView) findViewById(R.id.activityList);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //location spinner
        spinnerDropDown = (Spinner) findViewById(R.id.spinner);

        //event type spinner
        spinnerDropDown1 = (Spinner) findViewById(R.id.spinner2);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Positions index sortedDATA, not DATA, because the list adapter set in
                // applyFilter is built from the filtered rows.
                ViewHolder temp = sortedDATA.get(position);

                // Rows without an event name are not opened.
                if (temp.EventName != null) {

                    Intent intent = new Intent(contxt, TimeLineDetail.class);
                    intent.putExtra("userData", temp);
                    startActivity(intent);

                }

            }
        });
        //week number of the current day
        currentWeek = new Integer[]{Functions.getNumberOfWeek()};

        //getting date to get data from api
        String start = Functions.getDate(calendar.getTimeInMillis());

        //use to add ending for each day like 3rd, 16th
        suffixes = TimeLine.suffixes;

        // These formatters are captured by the next and prev listeners below, so the header is
        // built the same way for every day shown.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        Date startDate = new Date(start);
        // dayFormat gives two digits such as "03"; parseInt turns that into 3 so it can index
        // suffixes.
        int dayNum = Integer.parseInt(dayFormat.format(startDate));
        String dayLbl = dayNum + suffixes[dayNum];
        dateHeadLbl.setText(Functions.getDayName(start) + ", " + monthFormat.format(startDate) + " " + dayLbl + " " + yearFormat.format(startDate));

        //get current date + 1 day to show end date param to api
        calendar.add(Calendar.DATE, 1);
        // calendar now holds the day after start. The next, prev and onResume code all rely on
        // this one-day offset.
        String end = Functions.getDate(calendar.getTimeInMillis());

        // The catch-all entries go in first so they sit at spinner position 0, ahead of the names
        // the two list responses append.
        events.add("All Activities");
        organizations.add("All locations");

        //getting organization list from api
        getOrganizationsList();

        //getting event types
        getEventTypes();

        //start getting activity data from api
        getActivityData(start, end);


        // calendar already holds the day after the shown one, so that day becomes start. Advancing
        // one more day gives end and keeps the offset for the following tap.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //getting date to get data from api
                String start = Functions.getDate(calendar.getTimeInMillis());
                Date startDate = new Date(start);
                int dayNum = Integer.parseInt(dayFormat.format(startDate));
                String dayLbl = dayNum + suffixes[dayNum];

                dateHeadLbl.setText(Functions.getDayName(start) + ", " + monthFormat.format(startDate) + " " + dayLbl + " " + yearFormat.format(startDate));

                //get current date + 1 day to show end date param to api
                calendar.add(Calendar.DATE, 1);
                String end = Functions.getDate(calendar.getTimeInMillis());

                //start getting activity data from api
                getActivityData(start, end);

            }
        });


        // Worked example: with day 10 shown, calendar is on day 11. Stepping back two days gives 9
        // for start, then adding one gives 10 as end, which leaves calendar one day after the
        // newly shown day.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //calendar holds the day after the shown one, so step back two days to the previous day
                calendar.add(Calendar.DATE, -2);

                //getting date to get data from api
                String start = Functions.getDate(calendar.getTimeInMillis());
                Date startDate = new Date(start);
                int dayNum = Integer.parseInt(dayFormat.format(startDate));
                String dayLbl = dayNum + suffixes[dayNum];

                dateHeadLbl.setText(Functions.getDayName(start) + ", " + monthFormat.format(startDate) + " " + dayLbl + " " + yearFormat.format(startDate));
                calendar.add(Calendar.DATE, 1);

                //get current date + 1 day to show end date param to api
                String end = Functions.getDate(calendar.getTimeInMillis());

                //start getting activity data from api
                getActivityData(start, end);
            }
        });


        // Runs for user choices and also for setSelection calls made in code. While first_time is
        // true it steers the spinner toward Home.orgName instead of filtering.
        spinnerDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // sid indexes organizations directly because the adapter is built over that same
                // list.
                int sid = spinnerDropDown.getSelectedItemPosition();


                // Child 0 is the view that shows the current choice; it is recolored white on each
                // selection.
                if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                if (!first_time) {
                    selected_organization = organizations.get(sid);
                    applyFilter();
                } else {
                    // Before applyFilter has run, Home.orgName is recorded here; after it, the
                    // organizations response has selected Home.orgName's entry already.
                    selected_organization = Home.orgName;

                    // indexOf gives -1 when the home club's name is not in the list. In that case
                    // the filter falls back to "All locations" and the selection stays where it
                    // is.
                    int ind = organizations.indexOf(Home.orgName);
                    if (ind > -1) {
                        spinnerDropDown.setSelection(ind);
                    } else {
                        selected_organization = "All locations";
                        spinnerDropDown.setSelection(sid);
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Unlike the location spinner, the chosen type is stored even while first_time is true, so
        // the first applyFilter already uses it.
        spinnerDropDown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sid = spinnerDropDown1.getSelectedItemPosition();
                if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                selected_event = events.get(sid);

                if (!first_time)
                    applyFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Posts the network ID as OrganizationID and appends each result's OrganizationName after the
     * "All locations" entry, then gives the location spinner its adapter.
     */
    public void getOrganizationsList() {



        HashMap<String, String> param = new HashMap<String, String>();
        param.put("OrganizationID", Globals.NetworkID);

        RequestQueue queue = MyVolley.getRequestQueue();

        CustomRequest crq = new CustomRequest(Request.Method.POST, Globals.organizationList, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {


                            // Names come from the "results" array. A missing key or bad element
                            // throws and is logged below; names appended before the failure stay
                            // in the list, but the spinner gets no adapter.
                            JSONArray OrgData = response.getJSONArray("results");

                            int length = OrgData.length();

                            for (int i = 0; i < length; i++) {
                                JSONObject temp = OrgData.getJSONObject(i);

                                organizations.add(temp.getString("OrganizationName"));

                            }



                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(contxt, android.R.layout.simple_spinner_dropdown_item, organizations);
                            // Setting the adapter makes the list selectable. The selection that
                            // follows uses Math.max so that a missing home club, where indexOf
                            // gives -1, picks position 0, "All locations".
                            spinnerDropDown.setAdapter(adapter);
                            // Home's club is chosen even when the schedule answered first and first_time is over
                            spinnerDropDown.setSelection(Math.max(0, organizations.indexOf(Home.orgName)));

                        } catch (Exception e) {
                            Log.d(" catch Response org======", "" + e);

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


                Functions.hideDialog();


                // Each branch only logs. With no adapter set, the location listener never fires
                // and location filtering stays at "All locations".
                if (volleyError.networkResponse == null) {

                    Log.d("Error response network1 timeline", "" + volleyError.networkResponse);
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Log.d("Error response network2 timeline", "" + volleyError.networkResponse);
                    }

                } else {
                    Log.d("Error response network3 timeline", "" + volleyError.networkResponse);
                }
            }


        }, TAG);

        queue.add(crq);

    }


    /**
     * Follows the same flow as getOrganizationsList, but the department list arrives as a bare
     * JSON array. Each DepartmentName becomes an activity-type choice after "All Activities".
     */
    public void getEventTypes() {


        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NetworkID", Globals.NetworkID);

        RequestQueue queue = MyVolley.getRequestQueue();

        CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.POST, Globals.departmentList, param,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSONArray depatmentList = response;


                        try {

                            int length = depatmentList.length();

                            for (int i = 0; i < length; i++) {
                                JSONObject temp = depatmentList.getJSONObject(i);

                                // applyFilter matches only the first word of this name against
                                // each row's EventTypeName, so a department name and the event
                                // type names it should select must share that word.
                                events.add(temp.getString("DepartmentName"));

                            }


                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(contxt, android.R.layout.simple_spinner_dropdown_item, events);
                            // No selection is forced here, so the spinner starts at position 0,
                            // "All Activities".
                            spinnerDropDown1.setAdapter(adapter);

                        } catch (Exception e) {
                            Log.d(" catch Response=== events===", "" + e);

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


                Functions.hideDialog();


                // Failures are ignored. With no adapter set, the event filter stays at "All
                // Activities".
                if (volleyError.networkResponse == null) {


                    if (volleyError.getClass().equals(TimeoutError.class)) {
                    }
                }
            }


        }, TAG);

        queue.add(crq);

    }


    /**
     * Requests every schedule between StartDate and EndDate, which the callers always pass one day
     * apart, rebuilds DATA from the reply and then refilters. The loading dialog shown first is
     * closed by the response or error handler.
     */
    public void getActivityData(String StartDate, String EndDate) {


        Functions.showDialog(getResources().getString(R.string.getting_ClubsSchedules), this);

        HashMap<String, String> param = new HashMap<String, String>();


        // DATA is replaced when the request is sent, not when it returns. A filter change before
        // the response therefore shows an empty list, and an answer that comes after a later
        // request has begun is dropped.
        DATA = new ArrayList<ViewHolder>();
        // requested keeps the list created for this call. The response handler compares it with
        // DATA by identity to tell whether a newer request has replaced it.
        final ArrayList<ViewHolder> requested = DATA;
        String current = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(StartDate));

        SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy");


        param.put("AppUserID", AppUserID);
        param.put("StartDate", StartDate);
        param.put("EndDate", EndDate);
        param.put("NetworkID", Globals.NetworkID);
        param.put("OrganizationID", Globals.NetworkID);


        RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.POST, Globals.eventScheduleslist, param,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A stale reply returns before hiding the dialog, leaving the dialog for
                        // the newer request's handlers to close.
                        if (requested != DATA) return;


                        try {

                            // The dialog is hidden before parsing so that a parse failure below
                            // cannot leave it open.
                            Functions.hideDialog();


                            JSONArray TimeLineListArray = response;

                            int length = TimeLineListArray.length();

                            for (int i = 0; i < length; i++) {
                                JSONObject temp = TimeLineListArray.getJSONObject(i);
                                ViewHolder row = new ViewHolder();


                                // getString throws when a key is absent, which aborts the loop.
                                // Rows already added stay in DATA, but applyFilter is not called,
                                // so the list keeps showing its previous rows.
                                row.EventName = temp.getString("EventName");

                                row.EventTypeName = temp.getString("EventTypeName");

                                row.OrganizationName = temp.getString("OrganizationName");

                                row.EventImageFileLargeLive = temp.getString("EventImageFileLargeLive");

                                row.EventDescription = temp.getString("EventDescription");

                                row.StudioName = temp.getString("StudioName");

                                row.InstructorName = temp.getString("InstructorName");

                                row.IsRegistered = temp.getString("IsRegistered");

                                row.ScheduleID = temp.getString("ScheduleID");

                                row.CheckInOpen = temp.getString("CheckInOpen");

                                row.RegistrationOpen = temp.getString("RegistrationOpen");

                                row.Priority = temp.getString("Priority");

                                row.IsCheckedIn = temp.getString("IsCheckedIn");

                                row.Calories = temp.getString("Calories");

                                row.OrganizationID = temp.getString("OrganizationID");

                                row.EventID = temp.getString("EventID");

                                row.WaitingListID = temp.getString("WaitingListID");
                                row.ScheduleWaitListCount = temp.getString("ScheduleWaitListCount");
                                row.ScheduleRegisterCount = temp.getString("ScheduleRegisterCount");
                                row.DepartmentID = temp.getString("DepartmentID");
                                row.IsFavorite = temp.getString("IsFavorite");
                                row.ScheduleDate = temp.getString("ScheduleDate");
                                row.ScheduleDateShort = temp.getString("ScheduleDateShort");
                                row.ScheduleDateLocal = temp.getString("ScheduleDateLocal");
                                // ScheduleDateLocalShort is the only key checked first; when it is
                                // absent the row gets an empty string instead of an exception.
                                if (temp.has("ScheduleDateLocalShort")) {
                                    row.ScheduleDateLocalShort = temp.getString("ScheduleDateLocalShort");
                                } else {
                                    row.ScheduleDateLocalShort = "";
                                }

                                row.RecurTime = temp.getString("RecurTime");
                                row.LocalTime = temp.getString("LocalTime");
                                row.LocalEndTime = temp.getString("LocalEndTime");


                                row.CheckInCount = temp.getString("CheckInCount");
                                row.MaximumSignUp = temp.getString("MaximumSignUp");
                                row.RegistrationDate = temp.getString("RegistrationDate");

                                row.CheckInDate = temp.getString("CheckInDate");


                                DATA.add(row);
                            }

                            // This is the only caller that can run while first_time is true, so
                            // the first successful reply is what enables spinner filtering and
                            // reloads on resume.
                            applyFilter();


                        } catch (Exception e) {
                            Log.d(" catch Response======", "" + e);

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


                // On any failure the dialog closes and a toast appears. DATA stays as the empty
                // list made when the request was sent, and the list view keeps its previous
                // adapter.
                Functions.hideDialog();
                Functions.showToast(ClubSchedule.this, "Some error occured please try again");


                if (volleyError.networkResponse == null) {

                    if (volleyError.getClass().equals(TimeoutError.class)) {
                    }
                }
            }


        }, TAG);

        queue.add(crq);

    }

    /**
     * Rebuilds sortedDATA as a fresh list with a fresh adapter on each call, so item positions
     * always match the new filtered list.
     */
    public void applyFilter() {


        int length = DATA.size();

        sortedDATA = new ArrayList<ViewHolder>();
        for (int i = 0; i < length; i++) {

            // A row passes when both chosen values match, or when one side is its "All" entry and
            // the other side matches. The type test uses only the first word of the choice as a
            // case-insensitive substring, so "Group Fitness" becomes "group" and matches a row
            // typed "Group Exercise". Locations match when the full chosen name is a
            // case-insensitive substring of the row's name.
            if (((DATA.get(i).EventTypeName.toLowerCase().contains(selected_event.split(" ")[0].toLowerCase())) && DATA.get(i).OrganizationName.toLowerCase().contains(selected_organization.toLowerCase()))
                    ||
                    ((DATA.get(i).EventTypeName.toLowerCase().contains(selected_event.split(" ")[0].toLowerCase())) && selected_organization.equals("All locations"))
                    ||
                    ((DATA.get(i).OrganizationName.toLowerCase().contains(selected_organization.toLowerCase())) && selected_event.equals("All Activities"))
                    ||
                    ((selected_organization.equals("All locations")) && (selected_event.equals("All Activities")))) {

                Log.d("in the call", "" + DATA.get(i).EventName);
                sortedDATA.add(DATA.get(i));
            }

        }


        ActivitiesAdapter adapter = new ActivitiesAdapter(contxt, sortedDATA, false);

        listView.setAdapter(adapter);

        // Cleared here and never set back, so from now on spinner changes refilter directly.
        first_time = false;

    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing connection only shows an alert; the reload below still runs.
        boolean cheker = Functions.haveNetworkConnection(this);
        if (cheker == false) {
            Functions.alertDialog(this);

        }

        // Skipped on the first resume, which follows onCreate's own request. Later resumes refetch
        // the day on screen.
        if (!first_time) {
            // Worked example: with day 10 shown, calendar holds 11. Stepping back gives start 10,
            // and stepping forward restores 11 as end, so the offset is unchanged.
            calendar.add(Calendar.DATE, -1);
            String start = Functions.getDate(calendar.getTimeInMillis());

            calendar.add(Calendar.DATE, 1);
            String end = Functions.getDate(calendar.getTimeInMillis());


            //reload the currently shown day
            getActivityData(start, end);
        }

    }

}
