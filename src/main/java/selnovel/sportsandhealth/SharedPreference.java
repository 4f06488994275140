/*
 * Static helpers over Android SharedPreferences files, each chosen by a file name such as
 * USER_PREF_NAME. They save strings one at a time or in bulk from JSON, read them back, and clear
 * a whole file. Every write opens the named file with MODE_PRIVATE and ends with a synchronous
 * commit, so a read that follows sees the value. A tag array is kept in static memory alongside,
 * not in any file.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.content.SharedPreferences;
import android.nfc.Tag;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreference {

	public static String USER_PREF_NAME = "User";
	public static String APP_PREF_NAME = "Vibe";
	public static String ALL_LOCATIONS_PREF_NAME = "AllLocations";
    public static Tag[] user_tags;
    /**
     * Reassigned by each write method to the file it opens; getValueFromStorage uses its own local
     * handle instead.
     */
    private static SharedPreferences data;

    public static Tag[] getUser_tags() {
        return user_tags;
    }

    public static void setUser_tags(Tag[] user_tags) {
        SharedPreference.user_tags = user_tags;
    }

	// /For Saving the Key/Values in storage...
	public static void SaveValueToStorage(Context ctx, String Key, String Value,
			String prefName) {
		data = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		editor.putString(Key, Value);
		// commit writes synchronously on the calling thread, unlike apply.
		editor.commit();
	}

	public static String getValueFromStorage(Context mContext, String Key,
			String prefName) {
		String Value = "";
		try{
			SharedPreferences settings = mContext.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
			// A missing key yields null, the default passed here; the initial empty string
			// survives only when a NullPointerException is caught, such as from a null context.
			Value = settings.getString(Key, null);

		}catch(NullPointerException nPEx){

		}
		return Value;
	}

	public static void SaveValueToStorage(Context ctx, JSONObject jObj,
			String prefName) {
		data = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		Iterator<String> iter = jObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				Object value = jObj.get(key);
				// Every value is stored as its string form, so a number 5 becomes "5" and a JSON
				// null becomes "null".
				editor.putString(key, String.valueOf(value));
			} catch (JSONException e) {

			}
		}
		editor.commit();
	}

	public static void removeSharedPreference(Context context, String pref) {

		data = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		// clear removes every key in the named file, not only the user fields.
		editor.clear();
		editor.commit();
	}

	public static void SaveUserJsonToStorage(Context ctx, JSONObject user,
			String prefname) {

		data = ctx.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		try {
			// Optional fields default to an empty string when absent, so later reads get "" rather
			// than null.
			if (user.has("CheckInDate"))
				editor.putString("CheckInDate",
						user.getString("CheckInDate"));
			else
				editor.putString("CheckInDate",
						"");
			if (user.has("ShowFavoritesMessage"))
				editor.putString("ShowFavoritesMessage",
						user.getString("ShowFavoritesMessage"));
			else
				editor.putString("ShowFavoritesMessage",
						"");
			if (user.has("Address1"))
				editor.putString("Address1", user.getString("Address1"));
			else
				editor.putString("Address1", "");

			if (user.has("UpdatedDate"))
				editor.putString("UpdatedDate",
						user.getString("UpdatedDate"));
			else
				editor.putString("UpdatedDate",
						"");
			
			if (user.has("CreatedDate"))
				editor.putString("CreatedDate",
						user.getString("CreatedDate"));
			else
				editor.putString("CreatedDate",
						"");
			
			// Falls back to ScreenName when NetworkUserName is missing, and to "" when both are
			// missing.
			if (user.has("NetworkUserName"))
				editor.putString("NetworkUserName", user.getString("NetworkUserName"));
			else if (user.has("ScreenName")){
				editor.putString("NetworkUserName",
						user.getString("ScreenName"));
			}else{
				editor.putString("NetworkUserName", "");
			}
				
			// From here on each field is required: getString throws JSONException on a missing
			// key, which skips every later put, yet the commit below still saves all earlier ones.
			// For example, a user without Gender keeps Email through AppUserID but gets no Gender,
			// FocusAreas or anything in between.
			editor.putString("Email", user.getString("Email"));
                editor.putString("DeviceToken", user.getString("DeviceToken"));
			editor.putString("Password",
					user.getString("Password"));
			editor.putString("SessionID",
					user.getString("SessionID"));
			editor.putString("MemberID",
					user.getString("MemberID"));
			editor.putString("AppUserID",
					user.getString("AppUserID"));
			editor.putString("Gender",
					user.getString("Gender"));
			editor.putString("FavoriteOrganizationID",
					user.getString("FavoriteOrganizationID"));
			editor.putString("ProfileFileNameMobile",
					user.getString("ProfileFileNameMobile"));
			editor.putString("ScreenName",
					user.getString("ScreenName"));
			editor.putString("FirstName",
					user.getString("FirstName"));
			editor.putString("LastName",
					user.getString("LastName"));
			// Stored under keys that differ from the JSON: DOB is saved as date, and FocusAreaIDs
			// as FocusAreas.
			editor.putString("date", user.getString("DOB"));
			editor.putString("Weight",
					user.getString("Weight"));
			editor.putString("Height",
					user.getString("Height"));
			editor.putString("FocusAreas",
					user.getString("FocusAreaIDs"));

		} catch (JSONException e) {
		}
		editor.commit();
	}
	
	//save single string in shared preference
	public static void SaveUserToStorage(Context ctx, String key,String user, String prefname){
		data = ctx.getSharedPreferences(prefname, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		try{
				editor.putString(key, user);
		}catch(Exception e){
			
		}
		editor.commit();
	}

}
