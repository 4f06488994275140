/*
 * Weekly timeline screen that lists a user's scheduled events one day at a time and totals their
 * calories, check-ins and duration. onCreate reads AppUserID from preferences, builds the "Week of
 * …" header from the current week number and calls getTimeLineData for that week's start and end.
 * The next and prev buttons shift currentWeek[0] and reload. getTimeLineData posts the range and,
 * in its listener, groups the returned events into seven day buckets, filling DATA and the totals
 * before handing DATA to an EfficientAdapter. onResume reloads the current week after the first
 * successful load, and scheduleInsert is a separate static call that reuses the same stored
 * AppUserID.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeLine extends Activity{

    private TextView home ;
    private TextView timeline ;

    private ImageView profile;
    private ImageView check_in ;
    private ImageView search ;
    private ImageView next,prev ;
    private ListView listView ;
    private TextView count;
    private TextView dateHeadLbl;
    private TextView checkin_count,burn_count,duration_count,actvity_com_pro;
    private Context contxt;
    private String TAG="TimeLine";
    /**
     * Ordinal suffixes indexed directly by day of month; index 0 is never used. For example, day
     * 22 gives suffixes[22] = "nd", so the label reads "22nd", and day 31 gives "31st".
     */
    static String[] suffixes={"th","st","nd","rd","th","th","th","th","th","th","th","th","th","th","th","th","th","th","th","th","th","st","nd","rd","th","th","th","th","th","th","th","st"};
    /**
     * Static so that the static scheduleInsert can use it; it stays null until onCreate has run at
     * least once.
     */
    private static String AppUserID;
    /**
     * Running totals for the displayed week, reset at the start of every getTimeLineData call and
     * filled while the response is parsed.
     */
    private  Integer checkin=0 , Cal=0;
    private long time=0;
    private Integer mins=0;
    /**
     * Single-element array holding the week number currently shown; the next and prev listeners
     * change currentWeek[0] and onResume reads it back.
     */
    Integer currentWeek[];
    /**
     * Rows for the adapter, seven day buckets in order; getTimeLineData replaces the list on each
     * call, which is also how stale responses are recognised.
     */
    private ArrayList<ViewHolder> DATA;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Cleared only after a response has been parsed and shown, so onResume does not fetch a second
     * time on the first launch.
     */
    private Boolean isFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);

        Log.v("Navigation","TimeLine");
        contxt = this;
        AppUserID = SharedPreference.getValueFromStorage(getApplicationContext(), "AppUserID", SharedPreference.USER_PREF_NAME);
        SharedPreference.getValueFromStorage(getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
        Functions.showDialog("Loading, Please wait...", this);

        home=(TextView)findViewById(R.id.home);
        timeline=(TextView)findViewById(R.id.timeline);
        search=(ImageView)findViewById(R.id.search);
        check_in=(ImageView)findViewById(R.id.checkin);
        profile=(ImageView)findViewById(R.id.profile);
        listView=(ListView)findViewById(R.id.timelineList);
        next=(ImageView)findViewById(R.id.nextImgAct);
        prev=(ImageView)findViewById(R.id.prevImg);
        dateHeadLbl=(TextView)findViewById(R.id.dateLblActivity);
        checkin_count = (TextView)findViewById(R.id.checkinCount);
        burn_count = (TextView)findViewById(R.id.burnCount);
        duration_count = (TextView)findViewById(R.id.durationCount);
        actvity_com_pro=(TextView)findViewById(R.id.actvity_com_pro);


        // Rows with a null EventName are the empty-day placeholders, so clicks on them do nothing;
        // real rows open TimeLineDetail with the row as the "userData" extra.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                ViewHolder temp=DATA.get(position);
                if(temp.EventName!=null){
                    Intent intent=new Intent(contxt,TimeLineDetail.class);
                    intent.putExtra("userData",temp);
                    startActivity(intent);}



            }
        });
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(contxt).build();
        // The image loader is set up here, before any list adapter is created.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_logo) // resource or drawable
                .showImageForEmptyUri(android.R.color.transparent) // resource or drawable
                .showImageOnFail(android.R.color.transparent) // resource or drawable
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .build();



        currentWeek=new Integer[1];
        // The week number comes from Functions.getNumberOfWeek(); the start and end strings for
        // that week are derived from it together with the current year.
        currentWeek[0]=Functions.getNumberOfWeek();
        Calendar  calendar = Calendar.getInstance();
        String start=Functions.getStartEndOFWeek(currentWeek[0],calendar.get(Calendar.YEAR),true);
        SimpleDateFormat monthFormat=new SimpleDateFormat("MMM");
        SimpleDateFormat dayFormat=new SimpleDateFormat("dd");
        SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");
        // The start string is parsed back into a Date only to format the month, the day with its
        // suffix and the year for the header.
        Date startDate=new Date(start);
        int dayNum=Integer.parseInt(dayFormat.format(startDate));
        String dayLbl=dayNum+suffixes[dayNum];
        dateHeadLbl.setText("Week of "+monthFormat.format(startDate)+" "+dayLbl+" "+yearFormat.format(startDate));
        String end=Functions.getStartEndOFWeek(currentWeek[0],calendar.get(Calendar.YEAR),false);
        getTimeLineData(start,end);

        // Moving forward recomputes the header and range for the new week number but always uses
        // the current calendar year, then reloads the list.
        next.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                currentWeek[0]=currentWeek[0]+1;
                String start=Functions.getStartEndOFWeek(currentWeek[0],calendar.get(Calendar.YEAR),true);
                Date startDate=new Date(start);
                int dayNum=Integer.parseInt(dayFormat.format(startDate));
                String dayLbl=dayNum+suffixes[dayNum];
                dateHeadLbl.setText("Week of "+monthFormat.format(startDate)+" "+dayLbl+" "+yearFormat.format(startDate));
                String end=Functions.getStartEndOFWeek(currentWeek[0],calendar.get(Calendar.YEAR),false);

                // The label reads "Completed Activity" only when the shown week equals the current
                // week number; any other week shows "Processed Activity".
                if(Functions.getNumberOfWeek()==currentWeek[0]){
                    actvity_com_pro.setText("Completed Activity");
                }else{

                    actvity_com_pro.setText("Processed Activity");
                }

                getTimeLineData(start,end);
            }
        });
        // Mirror of the next handler with the week number decremented; it goes through the same
        // header, label and reload steps.
        prev.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                currentWeek[0]=currentWeek[0]-1;
                String start=Functions.getStartEndOFWeek(currentWeek[0],calendar.get(Calendar.YEAR),true);
                Date startDate=new Date(start);
                int dayNum=Integer.parseInt(dayFormat.format(startDate));
                String dayLbl=dayNum+suffixes[dayNum];
                dateHeadLbl.setText("Week of "+monthFormat.format(startDate)+" "+dayLbl+" "+yearFormat.format(startDate));
                String end=Functions.getStartEndOFWeek(currentWeek[0],calendar.get(Calendar.YEAR),false);
                if(Functions.getNumberOfWeek()==currentWeek[0]){
                    actvity_com_pro.setText("Completed Activity");
                }else{

                    actvity_com_pro.setText("Processed Activity");
                }
                getTimeLineData(start,end);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Search opens ClubSchedule on top of this screen.
                Intent intent = new Intent(getApplicationContext(), ClubSchedule.class);
                startActivity(intent);

            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, profile finishes this screen before opening Profile,
                // so Back will not return here.
                finish();
                Intent intent = new Intent(getApplicationContext(), Profile.class);
                startActivity(intent);

            }
        });
        check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), CheckIn.class);
                startActivity(intent);

            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Loads one week of events for AppUserID between StartDate and EndDate. The JSON array answer
     * is expanded in the listener into exactly seven day buckets starting at StartDate, and the
     * three summary counters and the list are updated from it.
     */
    public void getTimeLineData(String StartDate,String EndDate) {

        Functions.showDialog(getResources().getString(R.string.getting_Timeline), this);
        HashMap<String, String> param = new HashMap<String, String>();

        // A fresh list per call; capturing it in requested lets the listener compare it with DATA
        // and ignore any answer whose request has been superseded, for example by a fast next then
        // prev.
        DATA=new ArrayList<ViewHolder>();
        // the list this request fills; its answer is dropped once a later request has begun
        final ArrayList<ViewHolder> requested = DATA;
        // Totals are zeroed before the request is sent, so a failed request leaves them at zero
        // for this call.
        Cal=0;
        checkin=0;
        time=0;
        mins=0;
        String calorieprogress="";

        Calendar  cal = Calendar.getInstance();
        // cal starts on the week's first day and is advanced one day per outer loop pass inside
        // the listener, so each call needs its own instance.
        cal.setTime(new Date(StartDate));
        // Days are formatted without leading zeros to match the server's ScheduleDateShort text,
        // for example "3/7/2024" style rather than "03/07/2024".
        SimpleDateFormat formatter=new SimpleDateFormat("M/d/yyyy");

        param.put("AppUserID", AppUserID);
        param.put("StartDate", StartDate);
        param.put("EndDate", EndDate);
        param.put("NetworkID", Globals.NetworkID);





        Log.d("params of timeline calll    ", "" + param);
        RequestQueue queue = MyVolley.getRequestQueue();

        CustomRequestJsonArray crq = new CustomRequestJsonArray(com.android.volley.Request.Method.POST, Globals.timelineData, param, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A response for a list that is no longer DATA is dropped before it touches the
                // shared totals or the adapter.
                if (requested != DATA) return;
                try {
                    // The dialog is hidden first, so it closes even when parsing later throws.
                    Functions.hideDialog();
                    JSONArray TimeLineListArray = response;
                    JSONObject temp;
                    int length = TimeLineListArray.length();
                    Log.d("Length===============", "" + length);


                    // Always seven passes, one per day from the start date; each pass scans the
                    // whole array and keeps only the items whose ScheduleDateShort equals that
                    // day.
                    for(int Ind=0;Ind<7;Ind++){
                        int count=0;
                        String dateCheck=formatter.format(cal.getTime());
                        Log.d("date is ",""+formatter.format(cal.getTime()));
                        for (int i = 0; i < length; i++) {

                            temp = TimeLineListArray.getJSONObject(i);

                            Log.d("&&&&&&&&&&&&",dateCheck+" "+temp.getString("ScheduleDateShort"));
                            // With three events on the first day and none on the second, this
                            // yields three real rows followed by one placeholder, keeping the days
                            // in order.
                            if(dateCheck.equals(temp.getString("ScheduleDateShort"))){

                                ViewHolder row= new ViewHolder();

                                row.EventName=temp.getString("EventName");
                                row.EventTypeName=temp.getString("EventTypeName");
                                row.OrganizationName=temp.getString("OrganizationName");
                                row.EventImageFileLargeLive=temp.getString("EventImageFileLargeLive");
                                row.EventDescription=temp.getString("EventDescription");
                                row.StudioName=temp.getString("StudioName");
                                row.InstructorName=temp.getString("InstructorName");
                                row.IsRegistered=temp.getString("IsRegistered");
                                row.ScheduleID=temp.getString("ScheduleID");
                                row.CheckInOpen=temp.getString("CheckInOpen");
                                row.RegistrationOpen=temp.getString("RegistrationOpen");
                                row.IsRecommended=temp.getString("IsRecommended");
                                row.Priority=temp.getString("Priority");
                                row.IsCheckedIn=temp.getString("IsCheckedIn");
                                row.Calories=temp.getString("Calories");
                                row.OrganizationID=temp.getString("OrganizationID");
                                row.EventID=temp.getString("EventID");
                                row.WaitingListID=temp.getString("WaitingListID");
                                row.ScheduleWaitListCount=temp.getString("ScheduleWaitListCount");
                                row.ScheduleRegisterCount=temp.getString("ScheduleRegisterCount");
                                row.DepartmentID=temp.getString("DepartmentID");
                                row.IsFavorite=temp.getString("IsFavorite");
                                row.ScheduleDate=temp.getString("ScheduleDate");
                                row.ScheduleDateShort=temp.getString("ScheduleDateShort");
                                row.ScheduleDateLocal=temp.getString("ScheduleDateLocal");
                                // ScheduleDateLocalShort is the only optional field; every other
                                // getString throws if its key is missing, which aborts the whole
                                // parse into the catch below.
                                if (temp.has("ScheduleDateLocalShort")) {

                                    row.ScheduleDateLocalShort = temp.getString("ScheduleDateLocalShort");
                                }else{
                                    row.ScheduleDateLocalShort = "";
                                }
                                row.LocalTime=temp.getString("LocalTime");
                                row.LocalEndTime=temp.getString("LocalEndTime");
                                row.CheckInCount=temp.getString("CheckInCount");
                                row.MaximumSignUp=temp.getString("MaximumSignUp");
                                row.RegistrationDate=temp.getString("RegistrationDate");
                                row.CheckInDate=temp.getString("CheckInDate");


                                // Calories must be an integer string, otherwise valueOf throws and
                                // the rest of the week is not shown.
                                Cal=Cal+Integer.valueOf(temp.getString("Calories"));
                                // Check-ins are counted only for items whose Priority is 7, while
                                // calories and duration are added for every matched item.
                                if(temp.getString("Priority").equals("7") || Integer.valueOf(temp.getString("Priority"))==7){
                                    checkin=checkin+Integer.valueOf(temp.getString("CheckInCount"));
                                }
                                // Each matched event adds the span between its local start and end
                                // times to the week's duration total.
                                time=time+Functions.getTimeDiff(row.LocalTime,row.LocalEndTime);

                                DATA.add(row);
                                count++;

                            }
                        }
                        // A day with no matched events still gets one row carrying only its date,
                        // so the list always shows all seven days.
                        if(count==0){

                            Log.d("IN THE COUNT 0 CHECK   _+_+_+__+__+_+__+__+_======-","++++++++++++++"+dateCheck);
                            ViewHolder row= new ViewHolder();
                            row.ScheduleID=null;
                            row.EventName=null;
                            row.ScheduleDateShort=dateCheck;

                            DATA.add(row);
                        }
                        // Moves to the next day for the following pass; the change persists on
                        // cal.
                        cal.add(Calendar.DATE, 1);
                    }
                    // The summed duration is turned into display text only after all seven days
                    // have been added.
                    String TotalTime=Functions.getTimeDiffStr(time);

                    burn_count.setText(Cal.toString());
                    checkin_count.setText(checkin.toString());
                    duration_count.setText(TotalTime);


                    // From here on, onResume reloads the shown week each time the screen returns
                    // to the foreground.
                    isFirst=false;


                    // A new adapter is set on every successful load, replacing the previous week's
                    // rows.
                    EfficientAdapter ef = new EfficientAdapter(contxt, DATA, false);
                    listView.setAdapter(ef);



                } catch (Exception e) {
                    // Any parsing or number error lands here; the totals may already be partly
                    // summed, but the list is not replaced.
                    Log.d(" catch Response======", "" + e);
                    Functions.showToast(TimeLine.this, "Some error occured please try again");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Functions.hideDialog();
                Functions.showToast(TimeLine.this, "Some error occured please try again");
                // The branches differ only in what they log: no network response, a timeout, or a
                // response that carries a status.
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
     * Registers the user for an event on a given date using the static AppUserID, so it needs a
     * TimeLine to have been created first. The answer is only logged and nothing on screen
     * changes.
     */
    public static void scheduleInsert(String EventID,String shDate) {


        HashMap<String, String> param = new HashMap<String, String>();

        param.put("AppUserID", AppUserID);
        param.put("EventID", EventID);
        param.put("ScheduleDate",shDate);




        Log.d("in insert params are====", "" + param);
        RequestQueue queue = MyVolley.getRequestQueue();

        CustomRequestJsonArray crq = new CustomRequestJsonArray(com.android.volley.Request.Method.POST, "\nhttps://ws.fitnessservice.example/scheduleservice.asmx/ScheduleInsert", param, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("api:response      ", "" + response);


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("api:params Home error", "" + volleyError);

                // Hides any progress dialog left open by the caller; a connection failure gets no
                // extra handling.
                Functions.hideDialog();
                if (volleyError.toString().contains("java.net.ConnectException")) {
                }


            }
        }, "SchInsert");
        queue.add(crq);

    }



    /**
     * Every resume checks connectivity and alerts if it is missing; after the first load it also
     * refetches the week in currentWeek[0], so changes made on detail or check-in screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean cheker = Functions.haveNetworkConnection(this);
        if (!cheker) {
            Functions.alertDialog(this);
        }
        if(!isFirst){

            Calendar  calendar = Calendar.getInstance();
            // Uses the current year with the stored week number, the same way the next and prev
            // buttons do.
            String start=Functions.getStartEndOFWeek(currentWeek[0], calendar.get(Calendar.YEAR), true);
            String end=Functions.getStartEndOFWeek(currentWeek[0],calendar.get(Calendar.YEAR),false);
            getTimeLineData(start, end);
        }
    }
}
