/*
 * Shows one day of club schedule entries fetched from the server, filtered by two spinners: one
 * for location and one for activity type. onCreateView sets the date header, seeds both spinner
 * lists with their "All ..." entries, and starts three requests: locations, activity types and the
 * day's schedule. Each current schedule response fills DATA and calls applyFilter, which builds
 * sortedDATA for the list and clears first_time. Until then the spinner listeners only record
 * their choice. The shared calendar field is kept one day past the day shown, so the next and prev
 * arrows and onCreate derive their one-day start and end from it.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class ClubScheduleFragment extends Fragment {
    private TextView back;
    private TextView custom_title,dateHeadLbl;
    private Context contxt;
    private ImageView next,prev;
    private String TAG = "schedule";
    private ListView listView;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Rows of the latest schedule response before filtering. getActivityData replaces this list on
     * every request, so a late response can tell that it has been superseded.
     */
    private ArrayList<ViewHolder> DATA;
    private String AppUserID;
    private android.webkit.WebView web_view;
    Integer[] currentWeek;

    Spinner spinnerDropDown,spinnerDropDown1;
    String [] suffixes;
    ArrayList<String>organizations  =  new ArrayList<String>();
    ArrayList<Integer>organizations_ids  =  new  ArrayList<Integer>();
    ArrayList<String> events = new ArrayList<String>();

    /**
     * These defaults equal the index-0 placeholders and the sentinels that applyFilter tests with
     * equals, so with no choice made every row passes.
     */
    String  selected_organization ="All locations";
    String  selected_event ="All Activities";

    /**
     * True until the first applyFilter run. While it is true, the location listener steers to
     * Home.orgName and neither spinner triggers filtering.
     */
    boolean first_time = true;

    /**
     * The rows shown, in list order. The item click handler indexes it by list position, so it is
     * only ever replaced together with the list adapter, as applyFilter does.
     */
    private ArrayList<ViewHolder> sortedDATA;

    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Starts at the moment the fragment is constructed. After onCreateView it holds the day after
     * the shown day, which is also the end date of the last request.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Page number from newInstance. getEventTypes uses it as the activity spinner's starting
     * position, where 0 is "All Activities".
     */
    private int selection_number = 0;

    public static ClubScheduleFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ClubScheduleFragment fragment = new ClubScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null for a fragment not built through newInstance, so this line depends
        // on that factory.
        selection_number = getArguments().getInt(ARG_PAGE);
        contxt  = getActivity();
        // The connectivity check only shows an alert. Loading goes on either way.
        boolean cheker = Functions.haveNetworkConnection(getActivity());
        if(!cheker){
            Functions.alertDialog(getActivity());
        }
        // Reloads only after applyFilter has run once. Stepping back one day and forward again
        // leaves calendar unchanged and requests the shown day, because calendar holds the day
        // after it.
        if(!first_time)
       {
              calendar.add(Calendar.DATE, -1);
              String start = Functions.getDate(calendar.getTimeInMillis());
               calendar.add(Calendar.DATE, +1);
               String end = Functions.getDate(calendar.getTimeInMillis());
               getActivityData(start, end);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.standard_activity, container, false);

        // The user id stored in preferences is sent with every schedule request.
        AppUserID = SharedPreference.getValueFromStorage(getActivity().getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        SharedPreference.getValueFromStorage(getActivity().getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
        Log.v("Navigation", "ClubSchedule");
        back = (TextView) view.findViewById(R.id.back);
        custom_title = (TextView) view.findViewById(R.id.custom);
        dateHeadLbl=(TextView)view.findViewById(R.id.dateLblActivity);
        next  = (ImageView) view.findViewById(R.id.nextImgAct);
        prev  = (ImageView) view.findViewById(R.id.prevImgAct);
        listView = (ListView)view.findViewById(R.id.activityList);
        RelativeLayout head  =  (RelativeLayout)view.findViewById(R.id.header);
        head.setVisibility(View.GONE);

        spinnerDropDown = (Spinner)view.findViewById(R.id.spinner);
        spinnerDropDown1 = (Spinner)view.findViewById(R.id.spinner2);

        // Positions map straight into sortedDATA because the list adapter is built from that same
        // list. A row with a null EventName opens nothing; any other row is passed whole as the
        // "userData" extra.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  ViewHolder temp = sortedDATA.get(position);
                  if(temp.EventName!=null)
                  {
                      Intent gotoTimeLineDetail = new Intent(contxt,TimeLineDetail.class);
                      gotoTimeLineDetail.putExtra("userData", temp);
                      startActivity(gotoTimeLineDetail);
                  }
            }
        });

        currentWeek  = new Integer[] {Functions.getNumberOfWeek()};


        // A view built again for this fragment finds the calendar one day past the day shown
        if (!events.isEmpty()) calendar.add(Calendar.DATE, -1);
        // start must be text that the Date(String) constructor can parse, since the header here
        // and getActivityData both rebuild a Date from it.
        String start = Functions.getDate(calendar.getTimeInMillis());

         suffixes = TimeLine.suffixes;
        final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

        Date startDate = new Date(start.toString());

        int dayNum= Integer.parseInt(dayFormat.format(startDate));
        // dayNum is the day of month, 1 to 31, and indexes suffixes directly. For the 3rd the
        // label is 3 followed by suffixes[3].
        String dayLbl = dayNum+suffixes[dayNum];

        dateHeadLbl.setText(Functions.getDayName(start.toString())+", "+monthFormat.format(startDate)+" "+dayLbl+" "+yearFormat.format(startDate));
        // Moving to the next day restores the invariant the arrows rely on. start and end then
        // span one day, e.g. the 10th to the 11th.
        calendar.add(Calendar.DATE, +1);
        String end = Functions.getDate(calendar.getTimeInMillis());

        // Placeholders go in before the requests so they keep index 0 and fetched names append
        // after them; they must equal the sentinels compared in applyFilter. A view built again
        // starts the lists afresh.
        events.clear();
        organizations.clear();
        organizations_ids.clear();
        events.add("All Activities");
        organizations.add("All locations");
        organizations_ids.add(0);

        // The three requests finish in any order. The organizations response selects the
        // Home.orgName entry, so that default holds whichever comes first.
        getOrganizationsList();
        getEventTypes();
        getActivityData(start, end);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calendar already holds the day after the one shown, so it becomes the new start
                // with no step first. Example: shown 10th, calendar 11th gives start 11th, then
                // calendar and end 12th.
                String start = Functions.getDate(calendar.getTimeInMillis());
                Date startDate = new Date(start.toString());

                int dayNum= Integer.parseInt(dayFormat.format(startDate));
                String dayLbl = dayNum+suffixes[dayNum];

                dateHeadLbl.setText(Functions.getDayName(start.toString())+", "+monthFormat.format(startDate)+" "+dayLbl+" "+yearFormat.format(startDate));
                calendar.add(Calendar.DATE, +1);
                String end = Functions.getDate(calendar.getTimeInMillis());
                getActivityData(start, end);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back two days from the day after the shown one lands on the day before it.
                // Example: shown 10th, calendar 11th gives start 9th, then end and calendar 10th.
                calendar.add(Calendar.DATE, -2);
                String start = Functions.getDate(calendar.getTimeInMillis());
                Date startDate = new Date(start.toString());

                int dayNum= Integer.parseInt(dayFormat.format(startDate));
                String dayLbl = dayNum+suffixes[dayNum];

                dateHeadLbl.setText(Functions.getDayName(start.toString())+", "+monthFormat.format(startDate)+" "+dayLbl+" "+yearFormat.format(startDate));
                calendar.add(Calendar.DATE, +1);
                String end = Functions.getDate(calendar.getTimeInMillis());
                getActivityData(start, end);

            }
        });



        spinnerDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sid = spinnerDropDown.getSelectedItemPosition();

                // A view built again restores the spinner, which reports its selection while it is
                // measured, before it has a child.
                if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                // After startup, each user choice refilters the rows already loaded. During
                // startup the choice is overridden by Home's club.
                if(!first_time)
                {
                    selected_organization = organizations.get(sid);
                    applyFilter();

                }
                else
                {
                    selected_organization = Home.orgName;
                   // indexOf is -1 when the locations have not arrived yet or lack Home's club,
                   // and the filter then falls back to all locations. setSelection(ind) fires this
                   // listener once more at the same index, and a repeat of the same position fires
                   // nothing further.
                   int ind  =   organizations.indexOf(Home.orgName);
                    if(ind>-1)
                    {
                        spinnerDropDown.setSelection(ind);
                    }
                    else
                    {
                        selected_organization ="All locations";
                        spinnerDropDown.setSelection(sid);
                    }
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDropDown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int sid = spinnerDropDown1.getSelectedItemPosition();

                        if (parent.getChildAt(0) != null) ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                        // The activity choice is recorded even before the first schedule response,
                        // so that response's applyFilter already uses it.
                        selected_event = events.get(sid);
                        if(!first_time)
                        {
                            applyFilter();
                        }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Posts for the location names and appends each OrganizationName after the "All locations"
     * placeholder. A missing "results" array or name throws a JSONException that is only logged.
     * Names appended before the failure stay in the list, but the spinner gets no adapter.
     */
    public void getOrganizationsList()
    {
        HashMap<String, String> param = new HashMap<>();
        param.put("OrganizationID", Globals.NetworkID);
        final RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequest crq;
        crq = new CustomRequest(Request.Method.POST, Globals.organizationList, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONArray  OrgData = response.getJSONArray("results");
                    int length = OrgData.length();
                     for(int i=0;i<length;i++) {

                           JSONObject temp = OrgData.getJSONObject(i);
                           organizations.add(temp.getString("OrganizationName"));

                     }
                    // The adapter wraps the live organizations list, so spinner positions equal
                    // list indexes. Below, indexOf gives -1 for an absent name, and Math.max turns
                    // that into 0, the placeholder.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(contxt, android.R.layout.simple_spinner_dropdown_item, organizations);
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
                // Closes the progress dialog and otherwise drops the failure, so the location list
                // keeps only its placeholder.
                Functions.hideDialog();
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                    }
                }
            }
        }, TAG);
        queue.add(crq);


    }
    /**
     * Appends each DepartmentName after "All Activities" and binds the activity spinner.
     * applyFilter later matches only the first word of the chosen name.
     */
    public void  getEventTypes()
    {
        HashMap<String, String> param = new HashMap<>();
        param.put("NetworkID",Globals.NetworkID);
        final RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequestJsonArray crq;
        crq = new CustomRequestJsonArray(Request.Method.POST, Globals.departmentList, param, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                JSONArray depatmentList =  response;
                try {
                       int length  =  depatmentList.length();
                      for(int i=0;i<length;i++)
                      {
                          JSONObject temp = depatmentList.getJSONObject(i);
                          events.add(temp.getString("DepartmentName"));
                      }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(contxt, android.R.layout.simple_spinner_dropdown_item, events);
                    spinnerDropDown1.setAdapter(adapter);
                    // Setting the adapter and selection makes the listener record selected_event;
                    // filtering waits for the schedule response if it has not come yet.
                    spinnerDropDown1.setSelection(selection_number);

                } catch (Exception e) {
                    Log.d(" catch Response=== events===", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Functions.hideDialog();
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                    }
                }
            }
        }, TAG);
        queue.add(crq);


    }
    /**
     * Loads the schedule between StartDate and EndDate behind a progress dialog. As called in this
     * class the two dates are one day apart. Every call starts a fresh DATA list.
     */
    public void getActivityData(String StartDate,String EndDate)
    {
        Functions.showDialog(getResources().getString(R.string.getting_ClubsSchedules), getActivity());
        HashMap<String, String> param = new HashMap<>();
        DATA=  new ArrayList<ViewHolder>();
        // the list this request fills; its answer is dropped once a later request has begun
        final ArrayList<ViewHolder> requested = DATA;
        String myArray[] = new String[1];
        myArray[0]= "";

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(StartDate.toString()));
        SimpleDateFormat df = new SimpleDateFormat("M/d/yyyy");


        param.put("AppUserID", AppUserID);
        param.put("StartDate", StartDate);
        param.put("EndDate", EndDate);
        param.put("NetworkID", Globals.NetworkID);
        param.put("OrganizationID", Globals.NetworkID);
        final RequestQueue queue = MyVolley.getRequestQueue();
        CustomRequestJsonArray crq;
        crq = new CustomRequestJsonArray(Request.Method.POST, Globals.eventScheduleslist, param, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A superseded response returns before hiding the dialog. The current request's
                // answer or error closes it.
                if (requested != DATA) return;
                try {
                    // The dialog closes before parsing, so a parse failure below still dismisses
                    // it.
                    Functions.hideDialog();
                    JSONArray TimeLineListArray =  response;
                    int length = TimeLineListArray.length();
                    for(int i=0;i<length;i++)
                    {

                        JSONObject temp = TimeLineListArray.getJSONObject(i);
                        ViewHolder row  = new ViewHolder();

                        // getString throws when a key is absent, so every field except
                        // ScheduleDateLocalShort is required. A throw stops the loop, keeps the
                        // rows already added to DATA, and skips applyFilter, so the list keeps its
                        // previous rows.
                        row.EventName= (temp.getString("EventName"));
                        row.EventTypeName=(temp.getString("EventTypeName"));
                        row.OrganizationName=(temp.getString("OrganizationName"));
                        row.EventImageFileLargeLive=(temp.getString("EventImageFileLargeLive"));
                        row.EventDescription=(temp.getString("EventDescription"));
                        row. StudioName=(temp.getString("StudioName"));
                        row.InstructorName=(temp.getString("InstructorName"));
                        row.IsRegistered=(temp.getString("IsRegistered"));
                        row.ScheduleID=(temp.getString("ScheduleID"));
                        row.CheckInOpen=(temp.getString("CheckInOpen"));
                        row.RegistrationOpen=(temp.getString("RegistrationOpen"));
                        row.Priority=(temp.getString("Priority"));
                        row.IsCheckedIn=(temp.getString("IsCheckedIn"));
                        row.Calories=(temp.getString("Calories"));
                        row.OrganizationID=(temp.getString("OrganizationID"));
                        row.EventID=(temp.getString("EventID"));
                        row.WaitingListID=(temp.getString("WaitingListID"));
                        row.ScheduleWaitListCount=(temp.getString("ScheduleWaitListCount"));
                        row.ScheduleRegisterCount=(temp.getString("ScheduleRegisterCount"));
                        row.DepartmentID=(temp.getString("DepartmentID"));
                        row.IsFavorite=(temp.getString("IsFavorite"));
                        row.ScheduleDate=(temp.getString("ScheduleDate"));
                        row. ScheduleDateShort =(temp.getString("ScheduleDateShort"));
                        row.ScheduleDateLocal=(temp.getString("ScheduleDateLocal"));

                        // This one key may be missing and then becomes an empty string.
                        if (temp.has("ScheduleDateLocalShort")) {
                            row.ScheduleDateLocalShort=(temp.getString("ScheduleDateLocalShort"));
                        }else
                        {
                            row.ScheduleDateLocalShort="";
                        }

                        row.RecurTime=(temp.getString("RecurTime"));
                        row.LocalTime=(temp.getString("LocalTime"));
                        row.LocalEndTime=(temp.getString("LocalEndTime"));
                        row.CheckInCount=(temp.getString("CheckInCount"));
                        row.MaximumSignUp=(temp.getString("MaximumSignUp"));
                        row.RegistrationDate=(temp.getString("RegistrationDate"));
                        row.CheckInDate=(temp.getString("CheckInDate"));

                        DATA.add(row);
                    }
                        // Filters with whatever spinner choices exist now. This first call also
                        // ends startup mode.
                        applyFilter();
                    }
                 catch (Exception e) {
                    Log.d(" catch Response======", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Closes the dialog for every failure. The rest only logs, and DATA stays as the
                // empty list this request created.
                Functions.hideDialog();
                if (volleyError.networkResponse == null) {
                    Log.d("Error response network1 timeline", "" + volleyError.networkResponse);
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Log.d("Error response network2 timeline", "" + volleyError.networkResponse);

                    }
                }
                else
                {
                    Log.d("Error response network3 timeline", "" + volleyError.networkResponse);
                }
            }
        }, TAG);

        queue.add(crq);

    }

    // Keeps the rows matching the selected activity and location; the "All ..." entries match everything.
    public void applyFilter()
    {
        // DATA may still be the empty list of a pending request, in which case the list is
        // emptied.
        int length = DATA.size();
        // A new list rather than clearing the old one, since the item click handler reads it by
        // position.
        sortedDATA = new ArrayList<>();
        for (int index = 0; index<length;index++)
         {
        Log.d("selected org type ID",DATA.get(index).EventID);
              // selected_event contributes only its first word, lower-cased and matched with
              // contains against EventTypeName: "Yoga & Pilates" becomes "yoga" and matches "Hot
              // Yoga". The location must be contained in OrganizationName. The clauses pass a row
              // when both match, when one matches and the other choice is its sentinel, or when
              // both are sentinels.
              if ((DATA.get(index).EventTypeName.toLowerCase().contains(selected_event.split(" ")[0].toLowerCase()) && DATA.get(index).OrganizationName.toLowerCase().contains(selected_organization.toLowerCase()))
                     ||
                     (DATA.get(index).EventTypeName.toLowerCase().contains(selected_event.split(" ")[0].toLowerCase())&& selected_organization.equals("All locations"))
                     ||
                     (DATA.get(index).OrganizationName.toLowerCase().contains(selected_organization.toLowerCase())&& selected_event.equals("All Activities"))
                     ||
                     (selected_organization.equals("All locations") && selected_event.equals("All Activities")))
              {
                        sortedDATA.add(DATA.get(index));
              }
            }

        ActivitiesAdapter ef = new ActivitiesAdapter(contxt, sortedDATA, false);
        listView.setAdapter(ef);
        // From here on, every spinner change refilters at once.
        first_time =false;
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
