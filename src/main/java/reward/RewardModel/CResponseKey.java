/*
 * String constants that name keys, plus counts kept in both string and int form and two literal
 * values to compare against.
 */
package reward.RewardModel;

public class CResponseKey {

    /**
     * The three result-code keys are distinct strings ("resultcode", "resultCode", "resulcode"),
     * and exact matching means each finds only its own spelling.
     */
    public static final String GENERAL_RESULT_CODE = "resultcode";
    public static final String REGIS_RESULT_CODE = "resultCode";
    public static final String RESULT_CODE="resulcode";

    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";
    public static final String DOB = "dob";
    public static final String PROFESSION = "profession";
    public static final String EDUCATION = "education";
    public static final String MARTIAL = "maritalstatus";
    public static final String CHILDREN = "children";
    public static final String REFER_CODE = "refercode";

    public static final String DEAL_ARRAY = "dealList";

    public static final String DEAL_NAME = "dealname";
    public static final String DEAL_CODE = "dealcode";
    public static final String DEAL_DETAIL = "detail";
    public static final String DEAL_VALUE = "dealvalue";
    public static final String DEAL_LOGO = "deallogo";
    public static final String DEALDESCRIPTION = "dealdescription";
   public static final String DEAL_ACTION_URL = "dealactionUrl";


    public static final String COMPLETED = "completed";
    public static final String WALLET_BALANCE = "walletbalance";


    public static final String MOBILE_NUMBER = "agentcode";

    /**
     * Each COUNTn string holds the digit of the n_Countn int below it, so Integer.parseInt(COUNT2)
     * equals n_Count2, which is 2.
     */
    public static final String  COUNT0 = "0";
    public static final String   COUNT1= "1";
    public static final String  COUNT2 = "2";
    public static final String  COUNT3 = "3";
    public static final String  COUNT4 = "4";

    public static final int n_Count0 = 0;
    public static final int n_Count1= 1;
    public static final int n_Count2 = 2;
    public static final int n_Count3 = 3;
    public static final int n_Count4 = 4;

    public static final String MARTIAL_EQUALS = "Marri";

    /**
     * A three-letter country code; an equals test against it is case-sensitive, so "ind" does not
     * match.
     */
    public static final String COUNTRY_INDIA = "IND";


}
