/*
 * String constants that name keys, each holding a literal, so code that builds keyed data can
 * refer to the field instead of repeating the string.
 */
package reward.RewardModel;

public class CRequestKey {

    public static final String MOBILE_N = "mobile_no";
    public static final String OTP_CODE = "otpCode";
    public static final String SOURCE = "source";
    public static final String PIN_TYPE = "pintype";

    public static final String MRP = "mrp";
    public static final String DEAL_CODE = "dealcode";

    public static final String START = "start";
    public static final String DebitAmount = "amount";


    public static final String MOBILE_TYPE = "mobile_type";
    public static final String SERVICE_COMBO = "service_combo";

    public static final String SERVICE_COMBO_VALUE = "mobile";

    public static final String FIRST_lOGIN_FLAG = "firstloginflag";

    public static final String LAST_COUNT = "lastcountvalue";

    public static final String RECORD_COUNT = "recordcount";
    public static final String s_szFCM_KEY = "fcmkey";

    public static final String ACTION = "action";

    public static final String MSSIS = "msisdnString";

    /**
     * These three fields and AGENT_CODE are static but not final. Any code may reassign them, and
     * every later read anywhere in the process then sees the new string; the final fields around
     * them cannot change.
     */
    public static String REGISTRATION_KEY_MOBILE = "mobileNumebr";
    public static String PIN = "pin";
    public static String TRANS_TYPE = "transtype";

    public static final String NEW_PIN = "newpin";


    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";
    public static final String DOB = "dob";
    public static final String PROFESSION = "profession";
    public static final String CHILDREN = "children";
    public static final String CIRCLE_ID = "circleid";
    public static final String MARTIAL_STATUS = "maritalstatus";
    public static final String COUNTRY_CODE = "countrycode";
    public static final String EDUCATION = "education";
    public static final String REFER_CODE = "referalcode";
    /**
     * EMAIL_ID ("emailId") and EMAIL ("email") differ in spelling and case, and string keys match
     * exactly, so one cannot stand in for the other.
     */
    public static final String EMAIL_ID = "emailId";
    public static String AGENT_CODE = "agentCode";

}
