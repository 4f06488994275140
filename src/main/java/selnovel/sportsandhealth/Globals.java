/*
 * Holds the app's shared server settings as public static strings that the activities read
 * directly. The endpoints built from BASE_URL3 and NetworkID are joined once, when the class is
 * initialised, so reassigning either field later leaves them unchanged. The organisation-service
 * endpoints are fixed literals with no network query.
 */
package selnovel.sportsandhealth;

public class Globals{

	    public static String BASE_URL="https://club.example/mobileloginsh.aspx/";
	    public static String BASE_URL2="https://club.example/";
        public static String BASE_URL3="https://ws.club.example/appuserservice.asmx/";
        public static String NetworkID="89";
        public static String SENDER_ID="YOUR_GCM_SENDER_ID";
        /**
         * With NetworkID set to "89", each of these strings ends in "?n=89".
         */
        public static String checkbarcode = BASE_URL3+"AppUserLoginSHBarcode?n="+NetworkID;
        public static String updateAccount = BASE_URL3+"AppUserUpdate?n="+NetworkID;
        public static String userInfo = BASE_URL3+"AppUserInfo?n="+NetworkID;
        public static String timelineData = BASE_URL3+"ScheduleListAppUserNetwork?n="+NetworkID;
        public static String updateFav = BASE_URL3+"AppUserUpdateFavorite?n="+NetworkID;

    public static String departmentList = "https://ws.club.example/organizationservice.asmx/DepartmentList";
    public static String organizationList = "https://ws.club.example/organizationservice.asmx/OrganizationChildrenListAndroid";
    public static String eventScheduleslist = "https://ws.club.example/organizationservice.asmx/EventScheduleList";
    public static String DeleteNotifications = "https://ws.club.example/organizationservice.asmx/AppUserPushNotificationDelete";

}
