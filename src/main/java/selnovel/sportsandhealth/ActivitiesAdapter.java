/*
 * Feeds a list of scheduled activities from ViewHolder records. getView fills one recycled row per
 * record with text, an image and the favorite star. It shows a "Register Now" bar, a "Check In
 * Now" bar or neither, based on the record's registration and check-in flags. Tapping the star
 * opens FavPopup with the row's record.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ActivitiesAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Context contxt;
	ArrayList<ViewHolder> DATA;
	public static String oId = "";
	/**
	 * Shared ImageLoader singleton; the constructor calls init on it each time an adapter is
	 * built, then keeps the instance.
	 */
	private ImageLoader imageLoader; 
	private ImageView radiobtn;
	private int selectedIndex = -1;
	private boolean isCheckin;
	 /**
	  * Shows app_logo while loading and transparent for empty or failed URLs, with disk caching.
	  * The view is reset before each load so a recycled row does not show the previous row's
	  * image.
	  */
	 private DisplayImageOptions options;
	public ActivitiesAdapter(Context context, ArrayList<ViewHolder> dta, boolean is_checkin)
	{

		mInflater = LayoutInflater.from(context);
		contxt = context;	
		DATA = dta;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(contxt).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		Log.d("checkin in start is =====",""+is_checkin);
		isCheckin = is_checkin;
		 options = new DisplayImageOptions.Builder()
         .showImageOnLoading(R.drawable.app_logo).showImageForEmptyUri(android.R.color.transparent)
         .showImageOnFail(android.R.color.transparent)
         .resetViewBeforeLoading(true).cacheOnDisk(true)
         .build();
	}

	@Override
	public int getCount() {
		return DATA.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every branch below sets the star background and the visibility of
		// both registerView and bottom_view. Leaving one out would carry over the previous row's
		// state.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.activity_list_item, null);
		}
		final ViewHolder temp = DATA.get(position);
		convertView.findViewById(R.id.bottom_view).setBackground(contxt.getResources().getDrawable(R.color.white));
		Log.d("****************", " "+ temp.IsFavorite);
		// Accepts either the string "true" or Boolean true; the other flags are compared against
		// both forms too.
		if(temp.IsFavorite.equals("true") || temp.IsFavorite.equals(true)){
			((ImageView)convertView.findViewById(R.id.star)).setBackground(contxt.getResources().getDrawable(R.drawable.star_yellow));
		}else{
			((ImageView)convertView.findViewById(R.id.star)).setBackground(contxt.getResources().getDrawable(R.drawable.star_grey));
		}
		// "Register Now" when not registered and both check-in and registration are still open
		if(!temp.IsRegistered.equals(false) && !temp.IsRegistered.equals("false") || ((temp.CheckInOpen.equals(false) || temp.CheckInOpen.equals("false")) && Functions.dateTimeisOld(temp.ScheduleDate)) || temp.RegistrationOpen.equals(false) || temp.RegistrationOpen.equals("false")){
			// The outer test holds in three cases: IsRegistered is not false, check-in is closed
			// and Functions.dateTimeisOld holds for ScheduleDate, or registration is closed (&&
			// binds before ||). Inside, "Check In Now" goes only to a record with IsRegistered
			// true, registration open, and not closed-and-old; the rest hide the bar. Example: all
			// three flags "true" gives Check In Now, while RegistrationOpen "false" hides it.
			if(!temp.IsRegistered.equals(true) && !temp.IsRegistered.equals("true") || ((temp.CheckInOpen.equals(false) || temp.CheckInOpen.equals("false")) && Functions.dateTimeisOld(temp.ScheduleDate)) || temp.RegistrationOpen.equals(false) || temp.RegistrationOpen.equals("false")){
				((RelativeLayout)convertView.findViewById(R.id.registerView)).setVisibility(View.GONE);
				convertView.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
			}else{
				((RelativeLayout)convertView.findViewById(R.id.registerView)).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.bottom_view).setVisibility(View.GONE);
				((TextView)convertView.findViewById(R.id.regis_lbl)).setText("Check In Now");
			}
		}else{
			((RelativeLayout)convertView.findViewById(R.id.registerView)).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.bottom_view).setVisibility(View.GONE);
			((TextView)convertView.findViewById(R.id.regis_lbl)).setText("Register Now");
		}
		((ImageView)convertView.findViewById(R.id.star)).setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View view) {
	        	  
	        	   // Only records with an event name open the popup. The record travels as the
	        	   // "userData" extra, with "from" naming this adapter.
	        	   if(temp.EventName != null)  {
	                   Intent intent = new Intent(contxt, FavPopup.class);
	                   intent.putExtra("userData", temp);
	                   intent.putExtra("from", "activitiesAdaptar");
	                   contxt.startActivity(intent);
	        	   }
	           }
	        });


		((TextView)convertView.findViewById(R.id.OrganizationName)).setText(temp.OrganizationName);
		((TextView)convertView.findViewById(R.id.eventtype)).setText(temp.EventTypeName);
		((TextView)convertView.findViewById(R.id.EventName)).setText(temp.EventName.replace("\u00e2\u0084\u00a2","\u2122"));
		((TextView)convertView.findViewById(R.id.InstructorName)).setText(temp.InstructorName);
		((TextView)convertView.findViewById(R.id.LocalTime)).setText(temp.LocalTime);

		((ImageView)convertView.findViewById(R.id.eventImage)).setVisibility(View.VISIBLE);
		
		imageLoader.displayImage(temp.EventImageFileLargeLive , ((ImageView)convertView.findViewById(R.id.eventImage)), options);
		Log.d("###########", " "+temp.EventImageFileLargeLive);
		// Tagging the row with its record lets other code recover the record from the view, since
		// getItem gives only the position.
		convertView.setTag(temp);
		return convertView;
	}


}
