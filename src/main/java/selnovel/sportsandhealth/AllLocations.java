/*
 * Lists the network's child organizations in a vertical RecyclerView. onCreate sets up the list
 * and calls getLocations. Its Volley response builds AllLocationsDTO objects, sorts them by name
 * and hands them to a new AllLocationsAdapter. LoadAsync fills the shared data field from
 * AllLocationsDTO.getLocations on a background thread instead, then sets the adapter the same way.
 * onResume shows an alert dialog when there is no network connection.
 */
package selnovel.sportsandhealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;
import selnovel.sportsandhealth.datatransterinterface.AllLocationsDTO;

import org.json.JSONArray;

/**
 * This Activity is used for the purpose of displaying a list of
 * All the locations that our app is working in and is affiliated
 * with.
 * */
public class AllLocations extends Activity
{

    private RecyclerView recList;
    private TextView empty_list;
    /**
     * Replaced with a new list by each load. Both loaders assign it and then build a fresh adapter
     * from it.
     */
    private ArrayList<AllLocationsDTO> data;
    private AllLocationsAdapter adapter;
    private TextView back;
    private TextView clubInfo;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_locations_activity);

        recList = (RecyclerView) findViewById(R.id.notifications_list);
        empty_list = (TextView) findViewById(R.id.empty_list);

        back = (TextView) findViewById(R.id.back);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip some
        // relayouts.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        getLocations();
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Fetches the child organizations of the network with a GET request,
     * sorts them by name, drops the network's own entry and shows
     * the rest in the list.
     */
    public void getLocations()
    {
        Functions.showDialog("Loading Please wait...",this);
        HashMap<String, String> param = new HashMap<String, String>();
        SharedPreference.getValueFromStorage(getApplicationContext(),"FavoriteOrganizationID",SharedPreference.USER_PREF_NAME);
        SharedPreference.getValueFromStorage(getApplicationContext(),"AppUserID",SharedPreference.USER_PREF_NAME);

        RequestQueue queue = MyVolley.getRequestQueue();
        // The parent id travels in the query string, and param stays empty.
        CustomRequestJsonArray crq = new CustomRequestJsonArray(com.android.volley.Request.Method.GET, "https://ws.service.example/organizationservice.asmx/OrganizationChildrenList?OrganizationID="+Globals.NetworkID, param, new Response.Listener<JSONArray>()
        {

            @Override
            public void onResponse(JSONArray response)
            {
                Log.v("onResponse", " " + response);
                Logger.json("Get Organization api:response", "" + response);
                Functions.hideDialog();
                // A new list is made for each response. If parsing fails part-way, the entries
                // parsed before the failure are kept, and sorting and display still run.
                data = new ArrayList<AllLocationsDTO>();
                try
                {
                    for(int i=0;i<response.length();i++)
                    {
                        AllLocationsDTO dto  = new AllLocationsDTO();
                        dto.initializeObject(response.getJSONObject(i));
                        data.add(dto);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                // A raw Comparator, so each element is cast. Names compare ignoring case, so
                // "alpha" sorts before "Beta".
                Collections.sort(data, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {

                        AllLocationsDTO p1 = (AllLocationsDTO) o1;
                        AllLocationsDTO p2 = (AllLocationsDTO) o2;
                        return p1.getOrganizationName().compareToIgnoreCase(p2.getOrganizationName());
                    }
                });

                // Drops the entry whose name equals the fixed network name exactly
                // (case-sensitive), leaving only the child locations.
                for(int i=0;i<data.size();i++){
                    if(data.get(i).getOrganizationName().equals("Sport&Health"))
                    {
                        data.remove(i);
                    }
                }
                adapter = new AllLocationsAdapter(data, AllLocations.this);
                recList.setAdapter(adapter);


            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Functions.hideDialog();
                // Only a toast is shown; the list keeps whatever adapter it had.
                Functions.showToast(AllLocations.this,"Some error occured please try again");
            }
        },"Notifications");
        queue.add(crq);
    }


    /**
     * Shows the loading dialog and runs loadAsyncTaskHandler. From Honeycomb on it uses the thread
     * pool so it does not wait behind other AsyncTasks; on older versions it uses plain execute.
     */
    @SuppressLint("NewApi")
    public void LoadAsync()
    {
        Log.v("loadAsyn", "loadAsyn");
        Functions.showDialog("Loading Please wait...", this);
        loadAsyncTaskHandler task = new loadAsyncTaskHandler();

        Log.v("LoadLoginAsync", "LoadLoginAsync");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // check sdk version
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }


    /**
     * An inner, non-static class so it can write data and recList of the enclosing activity.
     * doInBackground fills data off the main thread, and onPostExecute builds the adapter on the
     * main thread.
     */
    public  class loadAsyncTaskHandler extends AsyncTask<String, Void, String>
    {

        protected String doInBackground(String... params)
        {
            Log.v("doInBackground", "doInBackground");

            AllLocationsDTO dto  = new AllLocationsDTO();
            data = dto.getLocations();
            return "";
        }

        protected void onPostExecute(String result)
        {
            Log.v("onPostExecute", "Login");

            super.onPostExecute(result);
            Functions.hideDialog();
            // Any adapter or list error is only printed; the dialog has already been hidden.
            try
            {
                adapter = new AllLocationsAdapter(data, AllLocations.this);
                recList.setAdapter(adapter);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_all_locations, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // The settings item is consumed with no action. Other items fall through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    public void onResume()
    {
        super.onResume();
        // Checked on every resume, so returning without a connection shows the alert dialog again.
        // The location request is still sent from onCreate.
        boolean cheker = Functions.haveNetworkConnection(this);
        if(cheker == false){
            Functions.alertDialog(this);
        }
    }

}
