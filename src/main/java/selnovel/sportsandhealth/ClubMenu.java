/*
 * Shows a grid of six club programs plus a row of text links, and sends each tap to another
 * screen. A program tap opens ClubScheduleFragments with the program title and a tab number. Each
 * link opens the in-app WebView activity with a portal page address and a screen title. The
 * session ID is read once in onCreate, and the click listeners use that value on every later tap.
 * One club_data list backs both the grid adapter and the click lookup by position, so the order of
 * the add calls sets what is shown and what a tap resolves to.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import selnovel.sportsandhealth.model.ClubData;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ClubMenu extends Activity {
    private TextView back;
    private ClubMenuAdapter adapter;
    private ArrayList<ClubData> club_data;
    private GridView list;
    private TextView invite_friend;
    private TextView vibe_friends;
    private TextView read_faqs;
    private TextView reservations;
    private TextView members_service;
    private TextView feature;
    /**
     * Filled once from shared preferences in onCreate and then placed into the invite, pros and
     * reservations addresses.
     */
    String SessionID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_menu);
        Log.v("Navigation", "VibeWithPros");
        back = (TextView) findViewById(R.id.back);
        club_data = new ArrayList<ClubData>();
        list = (GridView)findViewById(R.id.gridview);
        invite_friend = (TextView)findViewById(R.id.invite);
        vibe_friends = (TextView)findViewById(R.id.vibe);
        read_faqs = (TextView)findViewById(R.id.faqs);
        reservations = (TextView)findViewById(R.id.reservations);
        members_service = (TextView)findViewById(R.id.contact);
        feature = (TextView)findViewById(R.id.feature);
        // Keeps the typeface the view already has and adds bold to it, which sets the feature link
        // apart from the other links.
        feature.setTypeface(feature.getTypeface(), Typeface.BOLD);

        SessionID = SharedPreference.getValueFromStorage(getApplicationContext(), "SessionID", SharedPreference.USER_PREF_NAME);

        // The first constructor argument runs 1 to 6. The grid click handler does not read it and
        // matches on the title text instead.
        ClubData clb_dt1 = new ClubData(1, "Group Fitness", getResources().getDrawable(R.drawable.group_fitness));
        ClubData clb_dt2 = new ClubData(2, "Personal Training", getResources().getDrawable(R.drawable.personal_training));
        ClubData clb_dt3 = new ClubData(3, "Explosive Performance Training", getResources().getDrawable(R.drawable.explosive_training));
        ClubData clb_dt4 = new ClubData(4, "Racquet Sports", getResources().getDrawable(R.drawable.racquet_sports));
        ClubData clb_dt5 = new ClubData(5, "Aquatics", getResources().getDrawable(R.drawable.aquatics));
        ClubData clb_dt6 = new ClubData(6, "Yoga & Pilates", getResources().getDrawable(R.drawable.personal_training));

        // Insertion order becomes grid order: position 0 is Group Fitness and position 5 is Yoga &
        // Pilates.
        club_data.add(clb_dt1);
        club_data.add(clb_dt2);
        club_data.add(clb_dt3);
        club_data.add(clb_dt4);
        club_data.add(clb_dt5);
        club_data.add(clb_dt6);

        adapter = new ClubMenuAdapter(getApplicationContext(), club_data);
        list.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity, so the user returns to the screen below it on the back
                // stack.
                finish();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the tapped title into the tab number that ClubScheduleFragments receives.
                // For example, Aquatics sits at position 4 and yields 5. Explosive Performance
                // Training yields 0, the same as the default, so a title that matches none of
                // these exact, case-sensitive strings also sends 0. Renaming a title above without
                // updating it here silently changes the tab that opens.
                int selected = 0;
                if (club_data.get(position).getTitle().equals("Group Fitness")) {
                    selected = 1;
                }
                if (club_data.get(position).getTitle().equals("Yoga & Pilates")) {
                    selected = 2;
                }
                if(club_data.get(position).getTitle().equals("Personal Training")) {
                    selected = 3;
                }
                if(club_data.get(position).getTitle().equals("Racquet Sports")) {
                    selected = 4;
                }
                if(club_data.get(position).getTitle().equals("Aquatics")){
                    selected = 5;
                }
                if(club_data.get(position).getTitle().equals("Explosive Performance Training")) {
                    selected = 0;
                }
                // Each program tap starts a new activity and leaves this menu on the back stack.
                Intent browserIntent = new Intent(getApplicationContext(), ClubScheduleFragments.class);
                // Puts the fixed "home" marker into the checker extra alongside the title and tab
                // number.
                browserIntent.putExtra("checker", "home");
                browserIntent.putExtra("title", club_data.get(position).getTitle());
                browserIntent.putExtra("selected_number", selected);
                startActivity(browserIntent);
            }
        });

        invite_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getApplicationContext(), WebView.class);
                // Places the session ID inside a path segment of the address rather than in the
                // query string.
                browserIntent.putExtra("final_url", "https://fitness-portal.example/(S("+SessionID+"))"+"/SHContactForms.aspx?f=inviteafriend");
                browserIntent.putExtra("title", "Invite a Friend");
                startActivity(browserIntent);
            }
        });

        vibe_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getApplicationContext(), WebView.class);
                // Builds the session-bearing address in the same way as the invite link, pointing
                // at the find-pros page.
                browserIntent.putExtra("final_url", "https://fitness-portal.example/(S("+SessionID+"))"+"/FindPros.aspx");
                browserIntent.putExtra("title", "Vibe With Pros");

                startActivity(browserIntent);
            }
        });

        read_faqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getApplicationContext(), WebView.class);
                // Builds the FAQ address without the session ID.
                browserIntent.putExtra("final_url", "https://fitness-portal.example/MobileFAQsSH.aspx");
                browserIntent.putExtra("title", "Read FAQs");
                startActivity(browserIntent);
            }
        });

        reservations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getApplicationContext(), WebView.class);
                // Here the network ID from Globals and the session ID go into the query string as
                // the n and s parameters.
                browserIntent.putExtra("final_url", "https://fitness-portal.example/MyVibePortalSH.aspx?n="+Globals.NetworkID+"&s="+SessionID+"&p=account&t=1");
                browserIntent.putExtra("title", "View or Change Reservations");
                startActivity(browserIntent);
            }
        });

        members_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getApplicationContext(), WebView.class);
                // Builds the member-services address without any session or network value.
                browserIntent.putExtra("final_url", "https://fitness-portal.example/SHContactForms.aspx?f=contactmemberservices");
                browserIntent.putExtra("title", "Contact Member Services");
                startActivity(browserIntent);
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font handling applies to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onResume() {
        // Adds no work beyond the framework call. Values read in onCreate, such as SessionID, are
        // not refreshed here.
        super.onResume();

    }
}
