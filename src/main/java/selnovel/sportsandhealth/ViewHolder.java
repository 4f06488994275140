/*
 * Plain serializable record of one scheduled event (names, schedule dates and times, counts, and
 * registration, check-in and favorite state), so it can be passed in an Intent or Bundle; classes
 * in the same package read and write the fields directly.
 */
package selnovel.sportsandhealth;

import java.io.Serializable;

//Model Class
public class ViewHolder implements Serializable{
	/**
	 * Each field starts as "", so an unset value reads as empty rather than null; flags and counts
	 * are held as text too.
	 */
	String EventName = "";
	String EventID = "";
	String EventTypeName = "";
	String OrganizationName = "";
	String EventImageFileLargeLive = "";
	String EventDescription = "";
	String IsFavorite = "";
	String ScheduleDate = "";
	String ScheduleDateShort = "";
	String ScheduleDateLocal = "";
	String ScheduleDateLocalShort = "";
	String LocalTime = "";
	String LocalEndTime = "";
	String CheckInCount = "";
	String MaximumSignUp = "";
	String RegistrationDate = "";
	String CheckInDate = "";
	String StudioName = "";
	String InstructorName = "";
	String IsRegistered = "";
	String ScheduleID = "";
	String CheckInOpen = "";
	String RegistrationOpen = "";
	String IsRecommended = "";
	String Priority = "";
	String IsCheckedIn = "";
	String Calories = "";
	String OrganizationID = "";
	String RecurTime = "";
	String WaitingListID = "";
	String ScheduleWaitListCount = "";
	String ScheduleRegisterCount = "";
	String DepartmentID = "";	
}
