/*
 * Holds only static string constants that the rest of the app reads as Config.NAME: endpoint
 * addresses for scripts under a driver path, a user path and a separate partner host; field names
 * sent to or read from those scripts; and a storage name with its keys. Nothing here makes a
 * request or stores a value. A caller picks an address constant and pairs it with the matching key
 * constants. Because every value is a plain literal, a mismatch with what a server script expects
 * shows up only at run time.
 */
package com.welsaza.operator;

public class Config {
    /**
     * Unlike the address constants around it, this is a field name rather than an address. Its
     * value is the text a caller would look up in a parsed response. Changing it breaks every
     * lookup that uses it, with no compile error.
     */
    public static final String JSON_ARRAY="result";
    /**
     * Each endpoint is a full literal address and is not built from domain_name. Moving the
     * backend means editing every address line.
     */
    public static final String DRIVER_LOGIN_URL ="https://backend.example/admin/restapi/driver/driver_login.php";
    /**
     * Every address in this run shares one prefix and differs only in the script file name at the
     * end. The script name must match the server file exactly, and a wrong value fails only when
     * the request is sent.
     */
    public static final String NEW_RIDES_URL ="https://backend.example/admin/restapi/driver/newrides.php";
    public static final String RIDE_DETAILS_URL ="https://backend.example/admin/restapi/driver/ride_details.php";
    public static final String RIDE_ACCEPT_URL ="https://backend.example/admin/restapi/driver/accept_ride.php";
    public static final String RIDECANCEL_URL ="https://backend.example/admin/restapi/driver/driver_cancel_ride.php";
    public static final String PICKUP_URL ="https://backend.example/admin/restapi/driver/pickup_arriving.php";
    public static final String WAITING_TIME_URL ="https://backend.example/admin/restapi/driver/waiting_time.php";
    public static final String RENTAL_TIME_URL ="https://backend.example/admin/restapi/driver/rental_time.php";
    public static final String FARE_CAL_URL ="https://backend.example/admin/restapi/driver/fare_calculation.php";
    public static final String AMT_CAL_URL ="https://backend.example/admin/restapi/driver/amount_calculation.php";
    public static final String DRIVER_OTP_URL ="https://backend.example/admin/restapi/driver/driver_verify_otp.php";
    public static final String DRIVER_LOGOUT="https://backend.example/admin/restapi/driver/driver_logout.php";
    public static final String OWNER_LOGOUT="https://backend.example/admin/restapi/driver/owner_logout.php";
    public static final String MY_RIDES_URL="https://backend.example/admin/restapi/driver/myrides.php";
    /**
     * This line starts a run of response field names placed among the address constants. Only the
     * value, not its position in the class, tells a key from an address.
     */
    public static final String TOT_RIDE="total_rides";
    public static final String TDY_RIDE="today_rides";
    public static final String TOT_INCOME="total_income";
    public static final String PTPAMT="pointtopoint_fare";
    public static final String RENTAMT="rental_fare";
    public static final String OUTAMT="outstation_oneway";
    public static final String OUTROUNDAMT="outstation_roundtrip";
    public static final String TDY_INCOME="today_income";
    /**
     * The value must match the server's script file name character for character, even where it
     * differs from the constant's name. Renaming the constant is harmless; editing the value
     * changes which script is called.
     */
    public static final String UPDATE_DRIVER_LOCATION="https://backend.example/admin/restapi/driver/update_diver_location.php";
    public static final String OWNER_LOGIN_URL ="https://backend.example/admin/restapi/driver/owner_login.php";
    public static final String OWNER_DASHBOARD_URL="https://backend.example/admin/restapi/driver/owner_dashboard.php";
    public static final String OWNER_VERIFY_OTP="https://backend.example/admin/restapi/driver/owner_verify_otp.php";
    public static final String GET_OWNER_WALLET_URL="https://backend.example/admin/restapi/driver/get_owner_wallet.php";
    public static final String NOTIFICATION_ALERT_COUNT="https://backend.example/admin/restapi/driver/notification.php";
    public static final String UPDATE_READ="https://backend.example/admin/restapi/driver/update_notification.php";
    public static final String PAY_IMG="pay_img";
    public static final String AMBULANCE_RIDES_URL="https://backend.example/admin/restapi/driver/ambulance_rides.php";
    public static final String WALLET_TRANSACTION_LIST_URL="https://backend.example/admin/restapi/driver/wallet_transaction_list.php";


    //Employee URLS
    public static final String EMPLOYEE_URL="https://backend.example/admin/restapi/driver/employee_data.php";
    /**
     * This and GET_OTP_EMPLOYEE_LOGIN further down are distinct scripts with similar names. Keep
     * them apart when choosing the endpoint for an employee sign-in.
     */
    public static final String GET_OTP_LOGIN="https://backend.example/admin/restapi/driver/get_otp_login.php";
    public static final String EMPLOYEE_LOGOUT="https://backend.example/admin/restapi/driver/employee_logout.php";
    public static final String EMP_VERIFY_OTP="https://backend.example/admin/restapi/driver/emp_verify_otp.php";
    public static final String EMP_ID="emp_id";

    //add ambulance
    public static final String ADD_AMBULANCE_FACILITY="https://backend.example/admin/restapi/driver/add_ambulance_facilities.php";
    public static final String UPDATE_AMBULANCE_URL="https://backend.example/admin/restapi/driver/update_ambulance.php";
    public static final String FACILITY_LIST_URL="https://backend.example/admin/restapi/driver/facilities_list.php";

    /**
     * These three are static but not final, so any code can reassign them at run time. Every later
     * read then sees the new value, because the field is read each time rather than inlined.
     */
    public static String BANK_NAME="bank_name";
    public static String BANK_IFSC_CODE="bank_ifsc_code";
    public static String BANK_ACCOUNT_NUMBER="bank_account_number";
    public static final String USERREG_URL = "https://backend.example/admin/restapi/driver/register.php";
    public static final String OWNER_LIST_URL = "https://backend.example/admin/restapi/driver/owner_list.php";
    public static final String DRIVER_LIST_URL = "https://backend.example/admin/restapi/driver/driver_list.php";
    public static final String DRIVER_LIST_NUMBER_WISE_URL = "https://backend.example/admin/restapi/driver/driver_list_number_wise.php";
    public static final String VERIFY_OTP = "https://backend.example/admin/restapi/driver/verify_otp.php";
    public static final String GET_OTP_EMPLOYEE_LOGIN = "https://backend.example/admin/restapi/driver/get_otp_employee_login.php";
    public static final String AMBULANCE_LIST_URL = "https://backend.example/admin/restapi/driver/ambulance_list.php";
    /**
     * This address and the other partner constants point to a different host and path from the
     * rest. Moving the main backend does not move these, and they must be edited on their own.
     */
    public static final String PARTNER_LIST_URL = "https://partner.example/my_ambulancy/admin/restapi/user/partner_list.php";
    public static final String ADD_PARTNER_URL = "https://partner.example/my_ambulancy/admin/restapi/user/add_partner.php";
    public static final String ADD_DRIVER_URL = "https://backend.example/admin/restapi/driver/add_driver.php";
    public static final String ADD_OWNER_URL = "https://backend.example/admin/restapi/driver/add_owner.php";
    /**
     * The same address also appears as ADD_AMBULANCE_URL further down. Both constants reach one
     * script, but editing one does not change the other.
     */
    public static final String ADD_AMBUKANCE_URL = "https://backend.example/admin/restapi/driver/add_ambulance.php";
    public static final String AMB_LOCATION_URL = "https://backend.example/admin/restapi/driver/ambulance_location.php";
    public static final String MANAGE_VEHICLE_URL = "https://backend.example/admin/restapi/driver/manage_profileedit.php";

    /**
     * These are not final either, unlike the final constants beside them. A reassignment in one
     * screen is visible to every other reader for the rest of the process.
     */
    public static  String SORT_BY="sort_by";
    public static  String AMBULANCE_ID="ambulance_id";
    public static  String SORT_TYPE="sort_type";
    public static  String TOP_EARNER="top_earner";
    public static final String DRI_LOC="driver_location";
    public static final String START_DATE="start_date";
    public static final String END_DATE="end_date";

    // pref vehical registration
    public static final String vehicle_no="vehicle_no";
    /**
     * This and the next line use the user path on the main host, not the driver path used by most
     * addresses here. A change to either path prefix must be applied to each group separately.
     */
    public static final String VERIFY_TEMP_URL = "https://backend.example/admin/restapi/user/temp_register.php";
    public static final String VERIFY_TEMP_NUMBER="https://backend.example/admin/restapi/user/verify_temp_number.php";

   /**
    * These keys are lower-case field names rather than addresses. BRAND and INSURANCE further down
    * hold the same strings, so either constant produces the same request or response field.
    */
   public static final String brand="brand";
   public static final String model_no="model_no";
   public static final String purchase_year="purchase_year";
   public static final String insurance="insurance";
   public static final String rc="rc";
   public static final String facilities="facilities";
   public static final String pollution="pollution";
   public static final String CAB_IMG="logo_url";
   public static final String CAB_TYPE="cabtype";
   public static final String PARTNER_DELETE_URL = "https://partner.example/my_ambulancy/admin/restapi/user/partner_delete.php";
    public static final String AMBULANCE_DELETE_URL = "https://backend.example/admin/restapi/driver/ambulance_delete.php";
    public static final String DRIVER_DELETE_URL = "https://backend.example/admin/restapi/driver/driver_delete.php";
    public static final String OWNER_DELETE_URL = "https://backend.example/admin/restapi/driver/owner_delete.php";
    public static final String FORGOTPWD_URL="https://backend.example/admin/restapi/driver/forgotpassword.php";

    public static final String PAY_STATUS_URL="https://backend.example/admin/restapi/driver/viewpayment.php";
    public static final String FAQ_URL="https://backend.example/admin/restapi/driver/faq.php";
    public static final String GET_HELP_URL="https://backend.example/admin/restapi/driver/get_help.php";
    public static final String COMMENT_LIST_URL ="https://backend.example/admin/restapi/driver/reason_list.php";
    public static final String FAQ_RATE_URL="https://backend.example/admin/restapi/driver/faq_helpful.php";
    public static final String RATECARD_URL="https://backend.example/admin/restapi/driver/cab_list.php";
    public static final String TOTAL_INCOME_URL="https://backend.example/admin/restapi/driver/total_income.php";
    public static final String EDITPHOTO_URL="https://backend.example/admin/restapi/driver/licence_edit.php";
    public static final String PASSWORDUPDATE_URL="https://backend.example/admin/restapi/driver/changepassword.php";
    public static final String EDITPROFILE_URL="https://backend.example/admin/restapi/driver/editprofile.php";
    public static final String LOGIN_URL="https://backend.example/admin/restapi/driver/login.php";
    public static final String REGISTER2_URL="https://backend.example/admin/restapi/driver/managelicence.php";
    public static final String VIEW_VEHICAL_DETAILS_URL="https://backend.example/admin/restapi/driver/viewlicence.php";
    public static final String OTP_VERIFY_URL="https://backend.example/admin/restapi/driver/otp_confirmation.php";
    public static final String CAB_CAT_URL="https://backend.example/admin/restapi/user/cab_cat.php";
    public static final String STATUS_UPDATE_URL="https://backend.example/admin/restapi/driver/availability.php";
    public static final String HOME_URL="https://backend.example/admin/restapi/driver/home.php";
    public static final String CITY_URL="https://backend.example/admin/restapi/driver/city_list.php";
    public static final String COUNTRY_URL="https://backend.example/admin/restapi/driver/country_list.php";
    public static final String STATE_URL="https://backend.example/admin/restapi/driver/state_list.php";
    public static final String PROFILE_URL="https://backend.example/admin/restapi/driver/viewprofile.php";
    public static final String DRIVER_LOCATION_URL="https://backend.example/admin/restapi/user/get_driver_location.php";

    /**
     * This prefix ends with a slash, so appending a script file name gives a full address. For
     * example, adding "home.php" yields the same string as HOME_URL.
     */
    public static final String domain_name="https://backend.example/admin/restapi/driver/";
    /**
     * This is the user-path counterpart of domain_name and also ends with a slash. The partner
     * host is not covered by either prefix.
     */
    public static final String domain_name2="https://backend.example/admin/restapi/user/";
    public static final String PIC_LAT="pickup_lat";
    public static final String PIC_LONG="pickup_long";
    public static final String DROP_LAT="drop_lat";
    public static final String DROP_LONG="drop_long";
    public static final String CRT_LAT="driver_curr_lat";
    public static final String CRT_LNG="driver_curr_long";

    /**
     * This is a storage name, not a key. Values saved under one name are not found under another,
     * so changing it leaves anything already stored out of reach.
     */
    public static final String SHARED_PREF_NAME = "olxclone";
    public static final String LOGGEDIN_SHARED_PREF = "loggedin";
    /**
     * The keys below live inside the storage named above. Each must keep its value across
     * releases, or data written earlier can no longer be read back.
     */
    public static final String UID_SHARED_PREF = "uid";
    public static final String MAILID_SHARED_PREF = "mailid";
    public static final String LOGIN_TYPE_SHARED_PREF = "login_type";
    public static final String DID_SHARED_PREF = "did";
    public static final String EID_SHARED_PREF = "eid";
    public static final String OID_SHARED_PREF = "oid";
    public static final String LAN_SHARED_PREF = "lan";

    public static final String KEY_EMAIL = "email";
    public static final String KEY_PWD = "pwd";
    /**
     * This key holds the same string as MAILID_SHARED_PREF. Both constants address one stored
     * entry, so a write through either replaces what the other would read.
     */
    public static final String PWD_SHARED_PREF = "mailid";
    public static final String LOGIN_SUCCESS = "success";

    //Keys that will be used to send the request to php scripts
    public static final String UID="userid";
    public static final String ULNAME="lname";
    public static final String UFNAME="fname";
    public static final String UMAIL="email";
    public static final String UPHONENO="phone";
    public static final String UPWD="pwd";
    public static final String CPWD="cpwd";
    public static final String OTP="otp";
    public static final String UIMG="image";
    public static final String ADDRESS_PROOF="address_proof";
    /**
     * This pairs by naming with UIMG. RCBOOK/RCBOOK_NAME and LFRONT/LFRONT_NAME follow the same
     * pattern of an image key beside a name key.
     */
    public static final String UIMGNAME="imagename";

    public static final String UADDR="address";
    public static final String FCM_ID="fcm_id";
    /**
     * This holds the same string as EID_SHARED_PREF, so both constants read and write one stored
     * entry.
     */
    public static final String DEID_SHARED_PREF = "eid";
    public static final String COUNTRY_ID = "country_id";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";
    public static final String STATE = "state";
    public static final String STATE_ID = "state_id";
    public static final String ZIP = "zip";
    public static final String KEY = "key";
    public static final String UPDATE_DRIVER_URL="https://backend.example/admin/restapi/driver/update_driver.php";
    public static final String UPDATE_OWNER_URL="https://backend.example/admin/restapi/driver/update_owner.php";
    public static final String UPDATE_PARTNER_URL="https://partner.example/my_ambulancy/admin/restapi/user/update_partner.php";


    /**
     * The value is identical to ADD_AMBUKANCE_URL. Java compares strings by content, so either
     * constant gives the same address.
     */
    public static final String ADD_AMBULANCE_URL ="https://backend.example/admin/restapi/driver/add_ambulance.php";
    //Keys will be used to get the response from php scripts
    public static final String NAME="name";
    public static final String NO = "number";
    public static final String STATUS = "status";
    public static final String PIMAGE="profileImg";

    public static final String IFSC="ifsc";
    public static final String ACC_NUM="acc_no";
    /**
     * This matches BANK_NAME above. BANK is final while BANK_NAME is not, so a run-time
     * reassignment of BANK_NAME makes the two differ from then on.
     */
    public static final String BANK="bank_name";
    public static final String BRANCH="branch_name";
    public static final String HOLDER="acc_name";

    public static final String DRIVER_ID="driver_id";



    public static final String OWNERID="owner_id";
    public static final String PARTNERID="partner_id";
    public static final String TYPE="type";

    public static final String TYPE_ID="type_id";
    public static final String RID="ride_id";

    public static final String AMBID="amb_id";
    public static final String AMB_NUMBER="amb_number";
    public static final String DEVICE_TYPE="device_type";
    public static final String RCBOOK="rcbook";

    public static final String MODEL="model";
    public static final String BRAND="brand";
    public static final String COLOR="color";

    // manage vehicle
    public static final String YEAR="year";

    // manage insurence
    public static final String INSURANCE="insurance";
    public static final String INSURANCE_NAME="insurance_name";

    // licence

    public static final String DRIVING_LICENCE="driving_licience";
    public static final String PRIVACY="privacy";
    public static final String ID_PROOF="id_proof";
    public static final String POLICE_VER_DOC="police_verification_doc";
    public static final String MEMBER_ONE_NAME="member_one_Name";
    public static final String MEMBER_ONE_PHONE_NUM="member_one_phone_number";
    public static final String MEMBER_TWO_NAME="member_two_Name";
    public static final String MEMBER_TWO_PHONE_NUM="member_two_phone_number";
    public static final String EMPID="employee_id";


    /**
     * These are image keys for the two sides, each followed by a companion name key that ends in
     * "_name".
     */
    public static final String LFRONT="lfront";
    public static final String LFRONT_NAME="lfront_name";
    public static final String LBACK="lback";
    public static final String LBACK_NAME="lback_name";


    // Ride details
    public static final String RDATE="ride_date";
    public static final String RTYPE="ride_type";
    public static final String RPICKUP="pickup_location";
    public static final String RDROP="drop_location";
    public static final String RATE_BY="rate_by";
    public static final String RATING="rating";
    public static final String COMMENT="comment";
    public static final String DATE_PAY="paid_date";
    /**
     * This is distinct from STATUS ("status"). A response field must be read with the key that the
     * specific script returns.
     */
    public static final String RIDE_STATUS="ride_status";


    // other
    public static final String SEAT="seats";
    public static final String REMAIN="remain_days";
    public static final String REFRELLCODE="referral_code";

    // partner keys

    public static final String ACTIVE_STATUS ="active_status";
    public static final String PROF_URL="profile_url";
    public static final String RENTAL="rental";
    public static final String ONE_WAY="oneway";
    public static final String ROUND = "roundtrip";

    // WAITING TIME
    public static final String WAITING="waiting_charge";
    /**
     * The constant name and its value differ in wording, so look up fields by the value, not the
     * identifier.
     */
    public static final String DRIVERAMT="outstation_allowance";
    public static final String OUTWAITING="outstation_waiting";
    public static final String WAIT_TIME="waiting_time";
    public static final String BACK_TYPE="back_type";
    public static final String RAMT="ride_amount";
    /**
     * FCM_ID above uses a different value. Requests must send whichever of the two keys the target
     * script reads.
     */
    public static final String FCM_TOKEN="fcm_token";
    public static final String FCM_PWD="fcm_password";

    // pref licence details
    public static final String CURRENT_ADDRESS="current_address";
    public static final String CURRENT_CITY="current_city";
    public static final String CURRENT_STATE="current_state";
    public static final String CURRENT_ZIPCODE="current_zipcode";

    /**
     * The current and permanent address groups use parallel keys that differ only in prefix, so
     * the two groups can be filled field for field.
     */
    public static final String CURRENT_COUNTRY="current_country";
    public static final String PERMANENT_COUNTRY="permanent_country";
    public static final String RCBOOK_NAME="rcbook_name";

    public static final String PERMANENT_ADDRESS="permanent_address";
    public static final String PERMANENT_CITY="permanent_city";
    public static final String PERMANENT_STATE="permanent_state";
    public static final String PERMANENT_ZIPCODE="permanent_zipcode";

    public static final String NPWD="npwd";
    public static final String OPWD="opwd";


}
