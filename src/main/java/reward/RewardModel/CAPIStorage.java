/*
 * Holds the reward server's base address and the relative paths of its JSON endpoints as
 * constants, so a full request address is formed by joining IREWARDS_URL with one of the paths.
 * Each path has no leading slash and the default base ends with one, so a plain concatenation
 * gives exactly one separator. A base supplied through the system property needs its own trailing
 * slash to get the same result.
 */
package reward.RewardModel;

public class CAPIStorage {

    // The reward server's base; the system property "reward.server" points it at another host (a test server).
    public static final String IREWARDS_URL = System.getProperty("reward.server", "http://203.0.113.10:8080/");


    public static final String VALIDATION_URL = "ireward/rest/json/metallica/getRechargeValidateJSON";
    public static final String RECHARGE_URL = "ireward/rest/json/metallica/getTopupJSON";
    public static final String TASK_STATUS_URL = "ireward/rest/json/metallica/getTaskStatusInJSON";
    public static final String FORGOTPASSWORD_URL = "ireward/rest/json/metallica/getForgotPinJSON";


    public static final String REQUEST_OTP_URL = "ireward/rest/json/metallica/getOTPInJSON";
    public static final String OTP_VERIFICATION_URL = "ireward/rest/json/metallica/validateOTPInJSON";
    public static final String REGISTRATION_URL = "ireward/rest/json/metallica/createAgentInJSON";
    public static final String PROFILE_UPDATE_URL = "ireward/rest/json/metallica/getUpdateProfileInJSON";

    public static final String EARN_POINTS_URL = "ireward/rest/json/metallica/getEarnPointsInJSON";

    public static final String WALLET_BALANCE_URL = "ireward/rest/json/metallica/getWalletBalanceInJSON";
    public static final String WALLET_TRANSACTION_URL = "ireward/rest/json/metallica/getWalletTransactionInJSON";
    public static final String WALLET_ADJUSTMENT_URL = "ireward/rest/json/metallica/getDebitWalletInJSON";
    public static final String DEALLISTING_URL = "ireward/rest/json/metallica/getDealListInJSON";

    public static final String CHANGEPASSWORD_URL = "ireward/rest/json/metallica/getChangePinInJSON";


    public static final String DEAL_DETAIL_URL = "ireward/rest/json/metallica/getDealDetailInJSON";

    public static final String PROFILE_VIEW_URL = "ireward/rest/json/metallica/getViewProfileInJSON";

    public static final String DEAL_BUY_URL = "ireward/rest/json/metallica/getBuyDealInJSON";

    // Deals Ticker API
    public static final String DEAL_TICKER_API = "ireward/rest/json/metallica/getDealListsJSON?dealcategory=";


    /**
     * Like the deal ticker path above, this ends in an open query parameter, so the caller appends
     * an image name after name=. It also sits outside the ireward/rest/json prefix that every
     * other path shares.
     */
    public static final String DEAL_IMAGE_PATH = "eadminIR/admin/Image?name=";

}
