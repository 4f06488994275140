/*
 * Binds a list of location records to swipeable rows in a RecyclerView and sends a
 * favourite-organization request when a row is tapped. onBindViewHolder fills each row's text from
 * the record at that position and wires three handlers: a row click that calls insertFavourite,
 * swipe callbacks that show or hide the delete button, and a delete click that removes the record
 * from the list and refreshes every row. insertFavourite and deleteNotification each show a
 * progress dialog, post form parameters through the shared Volley queue, and hide the dialog from
 * the success or the error callback.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.swipe.SwipeLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequest;
import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;
import selnovel.sportsandhealth.datatransterinterface.AllLocationsDTO;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllLocationsAdapter extends RecyclerView.Adapter<AllLocationsAdapter.ListViewHolder>{
	/**
	 * Holds the same list object the caller passed in, so a delete in this adapter also shrinks
	 * the caller's list.
	 */
	private ArrayList<AllLocationsDTO> list;
	private Context context; 
	private MediaPlayer mediaPlayer;
 
	/**
	 * The Activity is kept as a Context and is later used for dialogs, toasts, stored preferences
	 * and starting Home.
	 */
	public AllLocationsAdapter(ArrayList<AllLocationsDTO> media_list,Activity context) {
		this.list=media_list;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(final ListViewHolder contactViewHolder, final int i) {
	    contactViewHolder.title.setText(list.get(i).getOrganizationName());
		contactViewHolder.address1.setText(list.get(i).getAddress1());
		String cityStateZip = list.get(i).getCity()+list.get(i).getState()+list.get(i).getZip();
		// The city line is shown as "City, ST Zip", with a comma after the city and a space before
		// the zip.
		contactViewHolder.cityStateZip.setText(list.get(i).getCity()+", "+list.get(i).getState()+" "+list.get(i).getZip());
		contactViewHolder.phone.setText(list.get(i).getPhone());
		// Only the Monday start and end times are shown as the row's hours.
		contactViewHolder.time.setText(list.get(i).getMondayStartTime()+" - "+list.get(i).getMondayEndTime());
	if(i%2==0)
		{
		}
		 contactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	 public void onClick(View v) {
            		// The position is read from the holder when the click happens, not from the
            		// index bound earlier, so the record looked up matches the row's current place
            		// in the list.
            		int position = contactViewHolder.getPosition();
            		AllLocationsDTO location = list.get(position);
            		Log.v("Organization Id is",location.getOrganizationId());
        			// On a true reply it saves the ID and starts Home, which then reads this organization.
        			insertFavourite(location.getOrganizationId());
           	    }
	        });
	        
        // LayDown keeps the bottom view, which holds the delete button, in place while the surface
        // slides over it.
        contactViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
    	// The delete button is visible only while a swipe is moving (onUpdate) or when the row is
    	// fully open (onOpen); the start of an open or close, a full close, and the hand being
    	// released all hide it again.
    	contactViewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
    		
    	    @Override
    	    public void onClose(SwipeLayout layout) {
    	      //when the SurfaceView totally cover the BottomView.
    	    	contactViewHolder.delete.setVisibility(View.GONE);
    	    }
    	 
    	    @Override
    	    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    	      //you are swiping.
    	    	contactViewHolder.delete.setVisibility(View.VISIBLE);
    	    }
    	 
    	    @Override
    	    public void onStartOpen(SwipeLayout layout) {
    	    	contactViewHolder.delete.setVisibility(View.GONE);
    	    }
    	 
    	    @Override
    	    public void onOpen(SwipeLayout layout) {
    	      //when the BottomView totally show.
    	    	contactViewHolder.delete.setVisibility(View.VISIBLE);
    	    }
    	 
    	    @Override
    	    public void onStartClose(SwipeLayout layout) {
    	    	contactViewHolder.delete.setVisibility(View.GONE);
    	    }
    	 
    	    @Override
    	    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    	      ///when user's hand released.
    	    	contactViewHolder.delete.setVisibility(View.GONE);
    	    }
    	});
        
        
        
         // Removes the record at the index captured when the row was bound and redraws every row;
         // this only changes the local list, and no request is sent.
         contactViewHolder.delete.setOnClickListener(new View.OnClickListener() {
	        	@Override 
	        	 public void onClick(View v) {
        		
            		list.remove(i);
            		notifyDataSetChanged();
            		Toast.makeText(context, "Notification deleted sucessfully", Toast.LENGTH_SHORT).show();
	        	}
	        });
	}

	/**
	 * Sends the AppUserID from user preferences, the global NetworkID and the given organization
	 * ID; the reply is read as a JSON array whose first object's boolean Value decides success.
	 */
	public void insertFavourite(final String organizationID)
	{
		Functions.showDialog("Loading Please wait...",context);
		HashMap<String, String> param = new HashMap<>();
		String AppUserID = SharedPreference.getValueFromStorage(context,"AppUserID",SharedPreference.USER_PREF_NAME);
		param.put("AppUserID",AppUserID);
		param.put("NetworkID",Globals.NetworkID);
		param.put("OrganizationID",organizationID);
		Log.v("Params are",AppUserID+","+Globals.NetworkID+","+organizationID);
		RequestQueue queue = MyVolley.getRequestQueue();
		CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.POST,"https://ws.fitnessnet.example/appuserservice.asmx/AppUserOrganizationFavoriteInsert", param, new Response.Listener<JSONArray>()
		{
			@Override
			public void onResponse (JSONArray response){
				Log.v("onResponse","called");
				Logger.json("Get Organization api:response", "" + response);
				Functions.hideDialog();
				// If Value is missing or false, the only effect is that the dialog is hidden; an
				// empty array or a Value that can't be read as a boolean throws into the catch and
				// is just printed.
				try{
					JSONObject jsonObject  = response.getJSONObject(0);
					if(jsonObject.has("Value"))
					{
						if(jsonObject.getBoolean("Value"))
						{
							SharedPreference.SaveValueToStorage(context,"FavoriteOrganizationID",organizationID,SharedPreference.USER_PREF_NAME);
							Intent i = new Intent(context,Home.class);
							// NEW_TASK together with CLEAR_TASK clears the existing activity
							// stack, so Home becomes the only screen and Back does not return to
							// this list.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							context.startActivity(i);
						}

					}

				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP failure hides the dialog and shows a generic retry toast, and
				// no favourite is saved.
				Functions.hideDialog();
				Log.d("checking for voller error "," "+error);
				Functions.showToast(context, "Some error occured please try again");
			}
		},"Notifications");
		queue.add(crq);
	}

	/**
	 * Posts AppUserID, NetworkID and a Count of 10; the reply is only logged, and both outcomes
	 * just hide the dialog, so the adapter's list is left unchanged.
	 */
	public void deleteNotification()
	{
		Functions.showDialog("Loading Please wait...",context);
		HashMap<String, String> param = new HashMap<>();
		String AppUserID = SharedPreference.getValueFromStorage(context,"AppUserID",SharedPreference.USER_PREF_NAME);
		param.put("AppUserID",AppUserID);
		param.put("NetworkID",Globals.NetworkID);
		param.put("Count","10");
		RequestQueue queue = MyVolley.getRequestQueue();
		CustomRequest crq = new CustomRequest(Request.Method.POST,"\n" +
				Globals.BASE_URL3+"AppUserPushNotificationList", param, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse (JSONObject response){
				Logger.json("Notification api:response", "" + response);
				Functions.hideDialog();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) {
				Functions.hideDialog();
			}
		},"LOGIN");
		queue.add(crq);
	}
	
	/**
	 * Inflates the row layout without attaching it to the parent, leaving RecyclerView to add it.
	 */
	@Override
	public AllLocationsAdapter.ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.
				from(viewGroup.getContext()).
				inflate(R.layout.locations_list_item, viewGroup, false);
		new ListViewHolder(itemView);
		ListViewHolder vw_hldr = new ListViewHolder(itemView);
		return vw_hldr;
	}
	
	
	/**
	 * Each position reports its own view type, so RecyclerView only hands back a holder to the
	 * same position it was created for.
	 */
	@Override 
	public int getItemViewType(int position) {
	    return position;
	}

	/**
	 * Looks up each row's child views once, so binding does not search the layout again.
	 */
	public static class ListViewHolder extends RecyclerView.ViewHolder {
		protected TextView title;
		protected TextView address1;
		protected TextView cityStateZip;
		protected TextView phone;
		protected TextView time;
		private ImageView status;
		protected Button delete;
		private SwipeLayout swipeLayout;

		public ListViewHolder(View v) {
			super(v);
			title =  (TextView) v.findViewById(R.id.title);
			address1 = (TextView)  v.findViewById(R.id.address1);
			cityStateZip = (TextView)  v.findViewById(R.id.city_state_zip);
			phone = (TextView) v.findViewById(R.id.txt_phone);
			time = (TextView) v.findViewById(R.id.txt_time);
			delete = (Button) v.findViewById(R.id.delete);
			swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
		}
	}
}
