package selnovel.sportsandhealth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by all screens: the progress dialog, toasts, alerts, the network check, the
 * distance between two points and the date texts of the web services.
 * Dates are "M/d/yyyy" (ScheduleDateShort), date-times "M/d/yyyy h:mm:ss a" (ScheduleDate, DOB)
 * and times "h:mm a" (LocalTime, LocalEndTime).
 */
public class Functions {

	private static final String DATE = "M/d/yyyy";
	private static final String DATE_TIME = "M/d/yyyy h:mm:ss a";
	private static final String TIME = "h:mm a";

	// One dialog for the whole app; showing a new one replaces the old one.
	private static ProgressDialog progressDialog;

	public static void showDialog(String msg, Context context) {
		hideDialog();
		progressDialog = ProgressDialog.show(context, "", msg);
	}

	public static void hideDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean haveNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// The no-connection alert shown on resume
	public static void alertDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("No Internet Connection")
				.setMessage("There is no internet connection. Please check your connection and try again.")
				.setPositiveButton("OK", null)
				.show();
	}

	public static void alertDialogmsg(String msg, Context context) {
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * Great-circle distance in miles (haversine formula).
	 */
	public static float getDistance(double lat1, double lng1, double lat2, double lng2) {
		double earthRadius = 3958.8; // miles
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (earthRadius * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	// "M/d/yyyy", which new Date(String) also parses
	public static String getDate(long millis) {
		return new SimpleDateFormat(DATE, Locale.US).format(new Date(millis));
	}

	/**
	 * The current week of the year. The last days of December can belong to week 1 of the next
	 * year, while callers pair the week with the current year, so those days count as the week
	 * after the year's last week (the Calendar is lenient about it).
	 */
	public static int getNumberOfWeek() {
		Calendar cal = Calendar.getInstance(Locale.US);
		int week = cal.get(Calendar.WEEK_OF_YEAR);
		if (week == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
			cal.add(Calendar.DATE, -7);
			week = cal.get(Calendar.WEEK_OF_YEAR) + 1;
		}
		return week;
	}

	// First (start) or last day of the week as "M/d/yyyy"
	public static String getStartEndOFWeek(int week, int year, boolean start) {
		Calendar cal = Calendar.getInstance(Locale.US);
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.WEEK_OF_YEAR, week);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		if (!start) {
			cal.add(Calendar.DATE, 6);
		}
		return new SimpleDateFormat(DATE, Locale.US).format(cal.getTime());
	}

	// "12/17/2026" gives "Thursday"
	public static String getDayName(String date) {
		try {
			return new SimpleDateFormat("EEEE", Locale.US).format(new SimpleDateFormat(DATE, Locale.US).parse(date));
		} catch (ParseException e) {
			return "";
		}
	}

	public static boolean todaymatchdate(String date) {
		SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
		try {
			return format.format(format.parse(date)).equals(format.format(new Date()));
		} catch (ParseException e) {
			return false;
		}
	}

	// "12/17/2026" gives "THU, DEC 17"
	public static String getlistheadDate(String date) {
		try {
			return new SimpleDateFormat("EEE, MMM d", Locale.US)
					.format(new SimpleDateFormat(DATE, Locale.US).parse(date)).toUpperCase(Locale.US);
		} catch (ParseException e) {
			return date;
		}
	}

	// Day of the month; 0 when the text is no date (placeholder rows have none)
	public static int getDayNum(String date) {
		try {
			Calendar cal = Calendar.getInstance(Locale.US);
			cal.setTime(new SimpleDateFormat(DATE, Locale.US).parse(date));
			return cal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			return 0;
		}
	}

	// "M/d/yyyy" or "M/d/yyyy h:mm:ss a" to "MM/dd/yyyy"; other text comes back as it is
	public static String convertDate(String date) {
		try {
			return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new SimpleDateFormat(DATE, Locale.US).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	// Whether a "M/d/yyyy h:mm:ss a" date-time has passed
	public static boolean dateTimeisOld(String dateTime) {
		try {
			return new SimpleDateFormat(DATE_TIME, Locale.US).parse(dateTime).before(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	// Minutes from start to end, both "h:mm a"
	public static long getTimeDiff(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.US);
		try {
			return (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
		} catch (ParseException e) {
			return 0;
		}
	}

	// 90 gives "1h 30m"
	public static String getTimeDiffStr(long minutes) {
		return (minutes / 60) + "h " + (minutes % 60) + "m";
	}

	// Whole hours when hours is true, else minutes
	public static long getTimeDiffHM(String start, String end, boolean hours) {
		long minutes = getTimeDiff(start, end);
		return hours ? minutes / 60 : minutes;
	}
}
