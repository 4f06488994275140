/*
 * The hub screen reached after sign-in wires each tile to the activity it opens and shows the
 * favourite club's name in its header. That name is kept in the static orgName, which a POST to
 * the organization service fills with the reply's OrganizationName. Because the field outlives the
 * activity, later visits show the last known name straight away. The shared Volley queue is
 * created here if no other screen has created it yet.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONObject;

public class Home extends Activity {

    // The favourite club's name; ClubSchedule and ClubScheduleFragment preselect it.
    public static String orgName;
    private TextView back, club_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        Log.v("Navigation", "Home");
        // The queue has to exist before getOrganization below, which adds its request to the queue
        // that MyVolley holds.
        if (MyVolley.getRequestQueue() == null) {
            MyVolley.init(this);
        }

        back = (TextView) findViewById(R.id.back);
        club_name = (TextView) findViewById(R.id.club_name);
        // orgName stays null until a reply has arrived once, and until then the header keeps its
        // layout text.
        if (orgName != null) club_name.setText(orgName);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        open(R.id.home_timeline, TimeLine.class);
        open(R.id.home_schedule, ClubSchedule.class);
        open(R.id.home_checkin, CheckIn.class);
        open(R.id.home_profile, Profile.class);
        open(R.id.home_club_info, ClubInfo.class);
        open(R.id.home_club_menu, ClubMenu.class);
        open(R.id.home_notifications, Notifications.class);
        open(R.id.home_search, Search.class);
        open(R.id.home_vibe_pros, VibeWithPros.class);
        open(R.id.home_vibing_with, VibingWith.class);
        open(R.id.home_bring_friend, BringFriend.class);
        open(R.id.home_badges, Badges.class);
        open(R.id.home_missions, Missions.class);
        open(R.id.home_rankings, Rankings.class);
        open(R.id.home_passes, Passes.class);
        open(R.id.home_favorites, Favorites.class);
        open(R.id.home_more_options, MoreOptions.class);

        // The request goes out only when a favourite club id is stored.
        String organizationID = SharedPreference.getValueFromStorage(getApplicationContext(), "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
        if (organizationID != null) getOrganization(organizationID);
    }

    /**
     * Binds one tile so that a click starts the given activity class. The class is final so the
     * anonymous listener can capture it.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    public void getOrganization(String organizationID) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkID", Globals.NetworkID);
        param.put("organizationID", organizationID);

        RequestQueue queue = MyVolley.getRequestQueue();
        // The tag "getOrg" is passed to CustomRequest, which sets it as the Volley tag, so
        // requests of this kind can be found and cancelled by that name.
        CustomRequest crq = new CustomRequest(Request.Method.POST, "https://ws.fitapp.example/OrganizationService.asmx/OrganizationGet",
                param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives an empty string when the key is absent, so a reply without
                // OrganizationName clears both the header and orgName.
                orgName = response.optString("OrganizationName");
                club_name.setText(orgName);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the header keeps whatever name it already had, and nothing is shown
                // to the user.
                Log.d("api:params Home error", "" + volleyError);
            }
        }, "getOrg");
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
