/*
 * Shows an overlay that confirms a favourite change for the event passed as "userData". Unless
 * "from" is "TimeLineDetail", it first posts a request asking the server to flip the event's
 * favourite state. The message and labels come from the state the intent carried. When the
 * response arrives later, it updates that state on this activity's own copy of the entry. The "got
 * it" button closes the overlay.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavPopup extends Activity {
    private RelativeLayout mainView;
    private Button btn_gotit;
    private TextView event_name_lbl, date_name_lbl, fav_text;
    private Bundle i;
    private String where;
    ViewHolder data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overly_fav);
        i = getIntent().getExtras();
        // The entry arrives through the intent's extras, so this is a separate copy; changes made
        // to it in the response handler do not reach the list that started this activity.
        data = (ViewHolder) getIntent().getSerializableExtra("userData");
        where = getIntent().getStringExtra("from");
        mainView = (RelativeLayout) findViewById(R.id.home_tut);

        btn_gotit = (Button) findViewById(R.id.got_btn);
        event_name_lbl = (TextView) findViewById(R.id.EventName);
        date_name_lbl = (TextView) findViewById(R.id.time_name);
        fav_text = (TextView) findViewById(R.id.fav_text);
        // If the "from" extra is missing, where.equals throws and the catch below skips all label
        // setup, leaving the layout's default text.
        try {
            if (!where.equals("TimeLineDetail")) {
                Log.d("in the if", "check");
                favUpdate(data.EventID, data.IsFavorite);
                Log.d("in the time line detail check", "NO");
            } else {
                Log.d("in the time line detail check", "yes");
            }

            // This reads the state from before the toggle, because Volley delivers the response
            // only after onCreate returns: "false" means the event is being added, so the "added"
            // text is shown.
            if (data.IsFavorite.equals("false") || data.IsFavorite.equals(false))
                fav_text.setText(getResources().getString(R.string.fav_added));
            else
                fav_text.setText(getResources().getString(R.string.fav_removed));

            event_name_lbl.setText(data.EventName);
            // Builds, for example, LocalTime, a space, the name Functions.getDayName returns for
            // ScheduleDateShort, then a new line with "at " and the organisation name.
            date_name_lbl.setText(data.LocalTime + " " + Functions.getDayName(data.ScheduleDateShort) + "\nat " + data.OrganizationName);
        } catch (Exception e) {
            Log.d("in the exception", e + "");
        }

        btn_gotit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FavPopup.this.finish();

            }
        });
    }

    /**
     * Sends AppUserID, EventID and the requested new favourite flag as POST parameters; a null fav
     * throws before any request is queued.
     */
    public void favUpdate(String EventID, String fav) {

        HashMap<String, String> param = new HashMap<String, String>();

        String AppUserID = SharedPreference.getValueFromStorage(
                getApplicationContext(), "AppUserID",
                SharedPreference.USER_PREF_NAME);

        param.put("AppUserID", AppUserID);
        param.put("EventID", EventID);
        // request the opposite of the current favourite state
        param.put("Favorite", fav.toLowerCase().equals("true") ? "false" : "true");

        Log.d("in delete params are====", "" + param);

        RequestQueue queue = MyVolley.getRequestQueue();

        CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.POST, "\n" + Globals.updateFav, param,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Log.d("api:response      ", "" + response);

                        JSONObject jobj;
                        try {

                            // Only the first array element's "Value" is read; an empty array or a
                            // missing key throws JSONException, which is printed, and IsFavorite
                            // stays as it was.
                            jobj = response.getJSONObject(0);
                            if (jobj.getString("Value").toLowerCase().equals("true"))
                                FavPopup.this.data.IsFavorite = "true";
                            else FavPopup.this.data.IsFavorite = "false";

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("api:params Home error", "" + volleyError);
                        // Hides the shared progress dialog, then picks the toast by checking
                        // whether the error text mentions a connection failure.
                        Functions.hideDialog();
                        if (volleyError.toString().contains(
                                "java.net.ConnectException")) {
                            Functions.showToast(FavPopup.this,
                                    "Please connect to internet");
                        } else {
                            Functions
                                    .showToast(FavPopup.this,
                                            "Something wrong occured, please try again");
                        }

                    }
                }, "FavouriteUpdate");
        queue.add(crq);
    }

}
