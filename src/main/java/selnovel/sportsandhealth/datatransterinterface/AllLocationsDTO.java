package selnovel.sportsandhealth.datatransterinterface;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One club (organization) of the network.
 */
public class AllLocationsDTO {

	private String OrganizationID;
	private String OrganizationName;
	private String Address1;
	private String City;
	private String State;
	private String Zip;
	private String Phone;
	private String MondayStartTime;
	private String MondayEndTime;
	// miles from the user, when the caller put "distance" into the object
	private double distance;

	public void initializeObject(JSONObject obj) {
		OrganizationID = obj.optString("OrganizationID");
		OrganizationName = obj.optString("OrganizationName");
		Address1 = obj.optString("Address1");
		City = obj.optString("City");
		State = obj.optString("State");
		Zip = obj.optString("Zip");
		Phone = obj.optString("Phone");
		MondayStartTime = obj.optString("MondayStartTime");
		MondayEndTime = obj.optString("MondayEndTime");
		distance = obj.optDouble("distance");
	}

	/**
	 * Loads the clubs through DataTransferInterface (blocking, so off the main thread). The reply
	 * may be one club object or an array of them. Empty when the call fails.
	 */
	public ArrayList<AllLocationsDTO> getLocations() {
		ArrayList<AllLocationsDTO> list = new ArrayList<AllLocationsDTO>();
		String response = new DataTransferInterface().postData(new ArrayList<NameValuePair>(), false);
		try {
			Object json = new JSONTokener(response).nextValue();
			JSONArray array;
			if (json instanceof JSONArray) {
				array = (JSONArray) json;
			} else {
				array = new JSONArray();
				array.put(json);
			}
			for (int i = 0; i < array.length(); i++) {
				AllLocationsDTO dto = new AllLocationsDTO();
				dto.initializeObject(array.getJSONObject(i));
				list.add(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getOrganizationId() {
		return OrganizationID;
	}

	public String getOrganizationName() {
		return OrganizationName;
	}

	public String getAddress1() {
		return Address1;
	}

	public String getCity() {
		return City;
	}

	public String getState() {
		return State;
	}

	public String getZip() {
		return Zip;
	}

	public String getPhone() {
		return Phone;
	}

	public String getMondayStartTime() {
		return MondayStartTime;
	}

	public String getMondayEndTime() {
		return MondayEndTime;
	}

	public double getDistance() {
		return distance;
	}
}
