/*
 * Collects the network constants shared by the app's HTTP layer. It holds a backend base URL with
 * relative endpoint paths meant to be joined to it, and a second host whose query-string prefixes
 * are completed by appending parameters. It also holds command names, header and device settings,
 * and integer codes in RES that name each request kind. Nothing here runs logic; callers put the
 * pieces together.
 */
package com.elbefen.retrofit;

public class WebAPI {
    public static final String BASE_URL = "https://www.app-backend.example/";
    /**
     * This is an absolute URL, not joined to BASE_URL. It ends with "&", so a caller can append
     * the next query parameter straight after it without adding a separator.
     */
    public static final String BASE_URL_CALL_CARD = "https://xml2.travelsim.com/tsim_xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&";
    /**
     * This ends with "num=", so the number string appended by the caller becomes the value of that
     * last query parameter.
     */
    public static final String GET_NATIONAL_NUM_LIST = "https://xml2.travelsim.com/tsim_xml/service/xmlgate?uname=YOUR_USERNAME&upass=YOUR_PASSWORD&plain=1&command=shownum&num=";

    /**
     * The token is a mutable static that starts empty and is shared by every reader of this class.
     * Any later value is assigned elsewhere at runtime.
     */
    public static String TOKEN = "";
    public static final String DEVICE_TYPE = "android";
    public static final String HEADER_KEY = "Vauthtoken";
    public static String TERMS_CONDITION = "https://www.app-backend.example/terms-and-conditions";

    /**
     * These command strings are not final, so any code can reassign them. A change made anywhere
     * is seen by all later readers.
     */
    public static String CMD_BAL = "gbalance";
    public static String CMD_SMS_CALL = "gccdr";
    public static String CMD_ACCOUNT = "account";
    public static String CMD_RELOAD_CARD = "sbalance";
    public static String CMD_INTERNET_HISTORY = "gprscdr";
    public static String CMD_RECHAGE_HISTORY = "rechargereport";
    public static String CMD_ACTIVATE_GPRS = "discount";
    public static String CMD_ACTIVATE_LANDLINE_PRIMARY = "enum";
    public static String CMD_ACTIVATE_LANDLINE_SECONDARY = "enumadd";
    public static String CMD_CALL_FORWARD = "redirect";

    public static final String REGISTER = "api/v1/register";
    public static final String SEND_OTP = "api/v1/sendOtp";
    public static final String VERIFY_OTP = "api/v1/verifyOtp";
    public static final String FORGOT_PASSWORD = "api/v1/forgotpassword";
    public static final String LOGIN = "api/v1/login";
    public static final String LOGOUT = "api/v1/logout";
    public static final String GET_PROFILE = "api/v1/profile";
    public static final String EDIT_PROFILE = "api/v1/editProfile";

    public static final String CHANGE_PASSWORD = "api/v1/changepassword";
    /**
     * This constant and GET_BALANCE, GET_SMS_CALL, GET_ACCOUNT_DETAILS, RELOAD_CARD,
     * INTERNET_HISTORY, RECHARGE_HISTORY, ACTIVATE_GPRS, ACTIVATE_LANDLINE and CALL_FORWARD all
     * hold the same path. The path alone cannot tell these requests apart, so something else in
     * the request has to.
     */
    public static final String BASE_URL_CARD = "api/v1/call_card_api";
    public static final String GET_BALANCE = "api/v1/call_card_api";
    public static final String GET_COUNTRY_LIST = "api/v1/getCountries";
    public static final String GET_LANDLINE_COUNTRY_LIST = "api/v1/getLandlineCountries";
    public static final String GET_LANDLINE_NUM_LIST = "api/v1/getLandlineNumbers";
    public static final String GET_CARD_LIST = "api/v1/getCards";
    public static final String GET_CLIENT_TOKEN = "api/v1/getClientToken";
    public static final String REFER_FRIEND = "api/v1/refer";
    public static final String GET_GPRS_PACKAGE = "api/v1/gprsPackages";
    public static final String GET_CALL_RATE = "api/v1/getCallRate";
    public static final String DELETE_CARD = "api/v1/deleteCard";
    public static final String GET_SMS_CALL = "api/v1/call_card_api";
    public static final String GET_ACCOUNT_DETAILS = "api/v1/call_card_api";
    public static final String RELOAD_CARD = "api/v1/call_card_api";
    public static final String INTERNET_HISTORY = "api/v1/call_card_api";
    public static final String RECHARGE_HISTORY = "api/v1/call_card_api";
    public static final String ACTIVATE_GPRS = "api/v1/call_card_api";
    public static final String ACTIVATE_LANDLINE = "api/v1/call_card_api";
    public static final String CALL_FORWARD = "api/v1/call_card_api";
    public static final String MAKE_TRANSACTION = "api/v1/makeTransaction";
    public static final String GET_ZONE_LIST = "api/v1/zones";

    /**
     * These are integer tags for request kinds, kept separate from the path strings. Their
     * numbering does not follow the order of the path constants above; for example, SEND_OTP is 16
     * while LOGIN is 1.
     */
    public static class RES {
        public static final int LOGIN = 1;
        public static final int REGISTER = 2;
        public static final int FORGOT_PASSWORD = 3;
        public static final int LOGOUT = 4;
        public static final int GET_PROFILE = 5;
        public static final int EDIT_PROFILE = 6;
        public static final int CHANGE_PASSWORD = 7;
        public static final int GET_BALANCE = 8;
        public static final int GET_COUNTRY_LIST = 9;
        public static final int GET_LANDLINE_COUNTRY_LIST = 10;
        public static final int GET_LANDLINE_NUM_LIST = 11;
        public static final int GET_CARD_LIST = 12;
        public static final int REFER_FRIEND = 13;
        public static final int GET_GPRS_PACKAGE = 14;
        public static final int GET_CALL_RATE = 15;
        public static final int SEND_OTP = 16;
        public static final int VERIFY_OTP = 17;
        public static final int DELETE_CARD = 18;
        public static final int GET_SMS_CALL = 19;
        public static final int GET_ACCOUNT_DETAILS = 20;
        public static final int RELOAD_CARD = 21;
        public static final int RECHARGE_HISTORY = 22;
        public static final int INTERNET_HISTORY = 23;
        public static final int ACTIVATE_GPRS = 24;
        public static final int ACTIVATE_LANDLINE = 24;
        public static final int CALL_FOWARD = 25;
        public static final int GET_CLIENT_TOKEN = 26;
        public static final int MAKE_TRANSACTION = 27;
        public static final int GET_ZONE_LIST = 28;
        /**
         * This code goes with the absolute GET_NATIONAL_NUM_LIST URL on the outer class, not with
         * a relative backend path.
         */
        public static final int GET_NATIONAL_NUM_LIST = 29;
        public static final int DELETE_LANDLINE = 30;
        public static final int ACTIVATE_LANDLINE_SECONDARY = 31;
    }
}
