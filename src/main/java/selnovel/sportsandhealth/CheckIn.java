/*
 * Finds the nearest club and lets the user check in to one of today's classes there. onCreate
 * places a BarcodeFragment in the barcode frame and calls getLocations. That request tags each
 * organization with its distance from the GPS position, sorts them nearest first, and, when the
 * nearest is within a distance of 1, switches the layout and calls getCheckInTimeLineData. That
 * second request fills the list with today's classes at that organization. The OK button then
 * posts a check-in for the schedule ID held in EfficientAdapter.oId. The requests run on the
 * shared Volley queue, and their callbacks update the views and the data and DATA fields.
 */
package selnovel.sportsandhealth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;
import selnovel.sportsandhealth.datatransterinterface.AllLocationsDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckIn extends FragmentActivity implements
		BarcodeFragment.OnFragmentInteractionListener {

	private android.webkit.WebView web_view;
	private GPSTracker gps;
	/**
	 * Static and set in onCreate before the BarcodeFragment is committed: width is the screen
	 * width in pixels and height is 70dp converted to pixels; both are 0 until the first onCreate
	 * runs.
	 */
	public static int width, height;
	private RelativeLayout listholder, main_Layout;
	private TextView title;
	private FrameLayout barcode_image;
	private Button ok_button;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TextView home;
	/**
	 * Holds the last bitmap built by generateQRCode or generateBarCode; an encode that throws
	 * leaves the earlier bitmap in place.
	 */
	private Bitmap mBitmap;
	private TextView time_line;
	private android.content.Context contxt;
	private String TAG = "checkinList";
	private ImageView dismiss;
	private ListView listView;
	/**
	 * Rows for today's classes at the nearest organization, recreated on each
	 * getCheckInTimeLineData call and handed to the list adapter.
	 */
	private ArrayList<ViewHolder> DATA;
	/**
	 * Organizations sorted by ascending distance, so index 0 is always the nearest one after
	 * getLocations' response is handled.
	 */
	private ArrayList<AllLocationsDTO> data;
	 private int itemIndex =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity);
		Log.v("Navigation", "Checkin");
		contxt = this;
		title = (TextView) findViewById(R.id.title);
		barcode_image = (FrameLayout) findViewById(R.id.barcode);
		dismiss = (ImageView) findViewById(R.id.dismiss);
		ok_button = (Button) findViewById(R.id.ok_button);
		// Created before getLocations is issued, because the response callback reads its latitude
		// and longitude to compute each distance.
		gps=new GPSTracker(getApplicationContext());
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.ChekintimelineList);
		main_Layout = (RelativeLayout) findViewById(R.id.main_layt);
		listholder = (RelativeLayout) findViewById(R.id.ChekintimelineListView);
		// Only starts an asynchronous request; the timeline request is chained from its response
		// callback, not from here.
		getLocations();
		String member_id = Login.member_ID;
		String session_id = Login.Session_ID;
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// EfficientAdapter.oId is a static field the list adapter sets when a class is
				// chosen; the empty string means nothing is selected, so no check-in is posted.
				if (!"".equals(EfficientAdapter.oId)) {
					scheduleChekin(EfficientAdapter.oId);
				} else {
					Functions.alertDialogmsg("Please select a Class", CheckIn.this);
				}
			}
		});

		// Images are cached in memory and on disk and decoded as RGB_565, 2 bytes per pixel
		// instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		Log.d("checking for response ","http://fitclub.example/(S(" + "***"
		+ "))/ShowCode39BarCode.ashx?code=" + member_id
		+ "&ShowText=1&Thickness=2");
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton, so this call configures the one instance shared by every
		// screen.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		// 70dp becomes dp times the screen density, e.g. 70 at density 3.0 gives 210 pixels.
		height = (int) dpToPixels(70, this);
		FragmentManager fm1 = getSupportFragmentManager();
		FragmentTransaction ft1 = fm1.beginTransaction();

		Fragment frag = new BarcodeFragment();

		// Committed after width and height are set, so the fragment can read them once it is
		// attached.
		ft1.replace(R.id.barcode, frag);
		ft1.commit();
		SharedPreference.getValueFromStorage(
				getApplicationContext(), "AppUserID",
				SharedPreference.USER_PREF_NAME);
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap of its current size, drawing the background
	 * first, or solid white when it has none. The view must already be laid out, because
	 * Bitmap.createBitmap rejects a zero width or height.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// First Create Empty Bitmap
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Make a canvas to draw in that bitmap.
		Canvas canvas = new Canvas(returnedBitmap);

		// Get the view's background to draw a solid color bitmap.
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			// if there is a background then draw that bitmap
			bgDrawable.draw(canvas);
		else
			// if no background present then draw solid color
			canvas.drawColor(Color.WHITE);
		// finally draw view on canvas
		view.draw(canvas);

		// return bitmap
		return returnedBitmap;

	}

	/**
	 * Encodes str as PDF417 with a requested size of 270 by 270 and no hints, returning null when
	 * the writer rejects the input with IllegalArgumentException; a WriterException reaches the
	 * caller.
	 */
	Bitmap encodeAsBitmap(String str) throws WriterException {
		Bitmap bitmap = null;

		BitMatrix result = null;
		try {
			result = new MultiFormatWriter().encode(str,
					BarcodeFormat.PDF_417, 270, 270, null);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return bitmap;
		}
		// The bitmap takes the matrix's own size, which the writer may make different from the
		// requested 270 by 270.
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			// The pixels are row-major, so with w = 300 the module at x = 5, y = 2 lands at index
			// 2 * 300 + 5 = 605.
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	@Override
	public void onResume(){

		super.onResume();

		// Checked on every resume, including the first; without a connection only an alert is
		// shown, and requests already queued still run.
		boolean cheker=Functions.haveNetworkConnection(this);

		if(cheker==false){

			Functions.alertDialog(this);

		}

	}

	private void generateQRCode(String data) {

		Writer writer = new QRCodeWriter();
		// The data is percent-encoded before encoding, so the QR code carries the encoded text,
		// e.g. a space becomes %20.
		String finaldata = Uri.encode(data, "ISO-8859-1");

		try {
			BitMatrix bm = writer.encode(finaldata, BarcodeFormat.QR_CODE, 350,
					350);
			mBitmap = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);

			// Reads a fixed 350 by 350 area, matching the size passed to encode.
			for (int i = 0; i < 350; i++) {// width
				for (int j = 0; j < 350; j++) {// height
					mBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK
							: Color.WHITE);
				}
			}

		} catch (WriterException e) {
			e.printStackTrace();
		}

		if (mBitmap != null) {
		}
	}

	public void generateBarCode(String data) {

		Writer code128Writer = new Code128Writer();

		try {
			Uri.encode(data, "ISO/IEC 646 (IRV)");
			// Code 128 is a one-dimensional code, so the matrix width depends on the length of the
			// data, and the height is the requested 350.
			BitMatrix bm = code128Writer.encode(data, BarcodeFormat.CODE_128, 350,
					350);
			// The bitmap is sized from the matrix, so every module read in the loops below is in
			// range.
			mBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
					Bitmap.Config.ARGB_8888);

			for (int i = 0; i < bm.getWidth(); i++) {// width
				for (int j = 0; j < bm.getHeight(); j++) {// height
					mBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK
							: Color.WHITE);
				}
			}

		} catch (WriterException e) {
			e.printStackTrace();
		}

		if (mBitmap != null) {

		}
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	public class GeoWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Grants geolocation to the requesting origin; retain is false, so the grant is not
			// remembered and the prompt handler runs again next time.
			callback.invoke(origin, true, false);
		}
	}

	public class GeoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
			Log.d("loading now", "aaaaaa");
			// Every link is loaded in this same WebView; returning true tells the WebView that the
			// app has handled the URL itself.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(android.webkit.WebView view, String url) {

			// Closes the loading dialog that a caller opened with Functions.showDialog.
			Functions.hideDialog();
		}

	}

	public static float dpToPixels(int dp, Context context) {
		Resources r = context.getResources();
		// applyDimension multiplies dp by the display density, e.g. 70 at 2.0 gives 140.0.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
		return px;
	}
	
	public void getLocations() {
		// The dialog stays up until a response or error callback calls hideDialog.
		Functions.showDialog("Loading Please wait...", this);
		HashMap<String, String> param = new HashMap<String, String>();
		RequestQueue queue = MyVolley.getRequestQueue();
		  // A GET with an empty parameter map; the NetworkID is sent in the query string instead.
		  CustomRequestJsonArray crq= new CustomRequestJsonArray(Method.GET,
					"https://ws.fitclub.example/organizationservice.asmx/OrganizationChildrenList?OrganizationID=" + Globals.NetworkID, param,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Log.v("onResponse", " " + response);
							Logger.json("Get Organization api:response", ""
									+ response);
							Functions.hideDialog();
								// Recreated on each response, so a repeated call replaces the old
								// list instead of appending to it.
								data = new ArrayList<AllLocationsDTO>();
							 
							for (int i = 0; i < response.length(); i++) {
								try {
										// optDouble gives NaN when a coordinate is missing. Each
										// item has its own try, so a failing item only misses its
										// distance and the loop goes on.
										Double lat =  response.getJSONObject(
												i).optDouble(
												"Latitude");
										Double lng = response.getJSONObject(
												i).optDouble(
												"Longitude");
										
										float dist = Functions
												.getDistance(lat, lng,
														gps.getLatitude(), gps.getLongitude());
										// The float widens to double and JSONObject stores it as a
										// Double, which is the type sortJsonArray casts to when it
										// compares.
										response.getJSONObject(i).put(
												 "distance", dist);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							JSONArray array = sortJsonArray(response);
							try{
							for (int i = 0; i < array.length(); i++) {
								AllLocationsDTO allLocations = new AllLocationsDTO();
								allLocations.initializeObject(array.getJSONObject(i));
								data.add(allLocations);
							}	
							}catch(Exception ex){
								ex.printStackTrace();
							}
							try{  
							 // An empty list makes data.get(0) throw; the empty catch below then
							 // leaves the screen on its first layout.
							 Log.d("***********"," "+data.get(0).getDistance());
							 // Nearest location is close enough: show this week's check-in timeline for it
							 if(data.get(0).getDistance()<=1){
								
								 title.setText("WELCOME TO\n"+data.get(0).getOrganizationName());
								 main_Layout.setVisibility(View.GONE);
								 listholder.setVisibility(View.VISIBLE);
								 // The week's start and end are built from the current week number
								 // and year; the true flag asks for the start and false for the
								 // end.
								 int currentWeek=Functions.getNumberOfWeek();
								 ok_button.setText("Check In Now");
								 Calendar calendar = Calendar.getInstance();
								 String start=Functions.getStartEndOFWeek(currentWeek,calendar.get(Calendar.YEAR) ,true);
								 String end =Functions.getStartEndOFWeek(currentWeek, calendar.get(Calendar.YEAR),false);
								 getCheckInTimeLineData(start,end,data.get(0).getOrganizationId());
							 }
							}
							catch(Exception e){
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Functions.hideDialog();
							Functions.showToast(CheckIn.this,"Some error occured please try again");
						}
					}, "Notifications");
		queue.add(crq);
	}

	/**
	 * Shows the coordinates in an alert; both buttons just close it, and any exception while
	 * building it is dropped.
	 */
	public void showDialog(double lat,double lng){
		try{
		   AlertDialog.Builder alert = new AlertDialog.Builder(this);

			  alert.setTitle("Location");

			  final TextView input = new TextView(this);
			  alert.setView(input);
			  input.setTextColor(Color.BLACK);
			  input.setText("Latitude : "+lat+" ,  Longitude : "+lng);
			  

			  alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
			  public void onClick(DialogInterface dialog, int whichButton) {
				  
			  	return;

			  }});

			  alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			  public void onClick(DialogInterface dialog, int whichButton) {

			    // Cancel clicked
			  }
			  });

			  alert.show();
		}catch (Exception e){
			
		}
	}
	
	public void getCheckInTimeLineData(String StartDate,String EndDate,final String orgID) {
		
		Functions.showDialog( getResources().getString(R.string.getting_Timeline),CheckIn.this);
		HashMap<String, String> param = new HashMap<String, String>();
		// Reset before the request is sent, so rows from an earlier call are gone even if this one
		// fails.
		DATA = new ArrayList<ViewHolder>();
		String AppUserID = SharedPreference.getValueFromStorage(
				getApplicationContext(), "AppUserID",
				SharedPreference.USER_PREF_NAME);
		param.put("AppUserID", AppUserID);
		param.put("StartDate", StartDate);
		param.put("EndDate", EndDate);
		param.put("NetworkID", Globals.NetworkID);
		Log.d("params of timeline calll    ",""+param);
		RequestQueue queue = MyVolley.getRequestQueue();
		// POSTs AppUserID, StartDate, EndDate and NetworkID; the request is tagged with TAG.
		CustomRequestJsonArray crq = new CustomRequestJsonArray(Method.POST,
				Globals.timelineData, param,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							Functions.hideDialog();
							Log.d("Response===============",""+response);
							JSONArray TimeLineListArray = response;
							int length = TimeLineListArray.length();
							for (int i = 0; i < length; i++) {
								ViewHolder row = new ViewHolder();
								JSONObject temp = TimeLineListArray
										.getJSONObject(i);
								
								 // getString throws when a key is missing, which aborts the whole
								 // loop into the catch below. There the error toast shows and no
								 // adapter is set. ScheduleDateLocalShort is the only key that may
								 // be absent and falls back to "".
								 row.EventName = temp.getString("EventName");
								 row.EventTypeName = temp.getString("EventTypeName");
								 row.OrganizationName= temp.getString("OrganizationName");
								 row.EventImageFileLargeLive= temp.getString("EventImageFileLargeLive");
								 row.EventDescription= temp.getString("EventDescription");
								 row.StudioName= temp.getString("StudioName");
								 row.InstructorName = temp.getString("InstructorName");	
								 Log.v("EVENT NAME  ---=-=-=-=-=-=", row.EventName);
								 
								 row.IsRegistered =temp.getString("IsRegistered");
								 row.ScheduleID = temp.getString("ScheduleID");
								 row.CheckInOpen= temp.getString("CheckInOpen");
								 row.RegistrationOpen= temp.getString("RegistrationOpen");
								 row.IsRecommended= temp.getString("IsRecommended");
								 row.Priority = temp.getString("Priority");
								 row.IsCheckedIn= temp.getString("IsCheckedIn");
								 row.Calories = temp.getString("Calories");
								 row.OrganizationID= temp.getString("OrganizationID");
								 row.EventID= temp.getString("EventID");
								 row.WaitingListID= temp.getString("WaitingListID");
								 row.ScheduleWaitListCount= temp.getString("ScheduleWaitListCount");
								 row.ScheduleRegisterCount= temp.getString("ScheduleRegisterCount");
								 row.DepartmentID = temp.getString("DepartmentID");	
								 row.IsFavorite= temp.getString("IsFavorite");
								 row.ScheduleDate = temp.getString("ScheduleDate");
								 row.ScheduleDateShort = temp.getString("ScheduleDateShort");	
								 row.ScheduleDateLocal= temp.getString("ScheduleDateLocal");
								 if (temp.has("ScheduleDateLocalShort")) {
								 row.ScheduleDateLocalShort = temp.getString("ScheduleDateLocalShort");
								 }
								 else{
								 row.ScheduleDateLocalShort="";
								 }
								 row.LocalTime = temp.getString("LocalTime");
								 row.LocalEndTime= temp.getString("LocalEndTime");
								 row.CheckInCount= temp.getString("CheckInCount");
								 row.MaximumSignUp= temp.getString("MaximumSignUp");
								 row.RegistrationDate= temp.getString("RegistrationDate");
								 row.CheckInDate=temp.getString("CheckInDate");
								 // Both IDs are parsed here already, so a non-numeric
								 // OrganizationID also ends in the catch below.
								 Log.d("adnakdfa"+Integer.parseInt(temp.getString("OrganizationID")),"--=--=-=-=-"+Integer.parseInt(orgID));
							 // Keep only today's classes at the given organization
							 if(Integer.parseInt(temp.getString("OrganizationID"))==Integer.parseInt(orgID)){
								 // The pattern gives today's date with an unpadded month and day
								 // and a four-digit year, in the device's default time zone. It
								 // must match ScheduleDateShort character for character, so a
								 // zero-padded server value never matches.
								 SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy"); 
									Date startDate = new Date();
									String dateOfClass = formatter.format(startDate);
									Log.d("check date",dateOfClass+"    "+temp.getString("ScheduleDateShort"));
								 if((dateOfClass.equals(temp.getString("ScheduleDateShort")))){
								 DATA.add(row);
								 }
							 }
							}
							// The adapter gets DATA even when it is empty, which clears any
							// earlier list.
							EfficientAdapter ef = new EfficientAdapter(CheckIn.this.contxt,
									DATA, true);
							listView.setAdapter(ef);
						} catch (Exception e) {
							Log.d(" catch Response======",""+e);
							e.printStackTrace();
							Functions.showToast(CheckIn.this,"Some error occured please try again");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

						Functions.hideDialog();
						 // Errors are only logged here, with no toast, so the screen simply shows
						 // no classes.
						 if (null != volleyError.networkResponse) {
							 Log.d("Error response network3 timeline",""+volleyError.networkResponse);
						 } else {
							 Log.d("Error response network1 timeline",""+volleyError.networkResponse);
						 if (volleyError.getClass().equals(TimeoutError.class)) {
						 Log.d("Error response network2 timeline",""+volleyError.networkResponse);
						 }
						 }
					}
				}, TAG);
		queue.add(crq);
	}

	// Sorts the objects by ascending "distance"
	public JSONArray sortJsonArray(JSONArray jsonArray) {
		  // Any exception while reading the input skips the final copy loop, and the method
		  // returns an empty array.
		  JSONArray sortedJsonArray = new JSONArray();

		  try {
		    List<JSONObject> jsonList = new ArrayList<JSONObject>();
		    for (int i = 0; i < jsonArray.length(); i++) {
		    	jsonList.add(jsonArray.getJSONObject(i));
		    }
		    // Collections.sort is stable, so organizations at equal distance keep their order from
		    // the server.
		    Collections.sort(jsonList, new Comparator<JSONObject>() {
		        @Override
		        public int compare(JSONObject a, JSONObject b) {
		            double valA = 0;
		            double valB = 0;
		            // If either object has no "distance", get throws before the values are set.
		            // Both stay 0 and the two compare as equal.
		            try {
		                valA  = (Double) a.get("distance");
		                valB  = (Double) b.get("distance");
		                
		            } 
		            catch (JSONException e) {
		            }
		            return (valA > valB) ? 1 : (valA<valB) ? -1 :0;
		        }
		    });

		    for (int i = 0; i < jsonArray.length(); i++) {
		    	sortedJsonArray.put(jsonList.get(i));
		    }
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		  return sortedJsonArray;
		}

	public static void listListenr() {
		// Only writes a debug log.
		Log.d("I am in the list","45987465114687743145843734");
		
	}

	/**
	 * POSTs AppUserID and the chosen ScheduleID. Any JSON array response shows a toast, and an
	 * error's message depends on whether its text names a ConnectException.
	 */
	public void scheduleChekin(String scheduleId){
		HashMap<String, String> param = new HashMap<String, String>();
		String AppUserID = SharedPreference.getValueFromStorage(
				getApplicationContext(), "AppUserID",
				SharedPreference.USER_PREF_NAME);
		param.put("AppUserID", AppUserID);
		param.put("ScheduleID", scheduleId);
	    Log.d("in checkin params are====",""+param);		
		RequestQueue queue = MyVolley.getRequestQueue();
		CustomRequestJsonArray crq = new CustomRequestJsonArray(Method.POST,
				"\nhttps://ws.fitclub.example/scheduleservice.asmx/ScheduleCheckIn", param,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("api:response      ",""+response);
						Functions.showToast(CheckIn.this,"Success");

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.d("api:params checkin error",""+volleyError);
						Functions.hideDialog();
						if(volleyError.toString().contains("java.net.ConnectException")){
							Functions.showToast(CheckIn.this,"Please connect to internet");
						}else{
							Functions.showToast(CheckIn.this,"Something wrong occured, please try again");
						}

					}
				}, "SchCheckIn");
		queue.add(crq);
	}
}
