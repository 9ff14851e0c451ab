/*
 * Collects integer constants in one place: ad and timing settings at the top, then status codes
 * named for transaction, subscriber, network and OTP outcomes. Several names share a value, so a
 * code compared against one of them also matches the others. Two such equal constants also cannot
 * both be case labels in one switch.
 */
package reward.RewardUtils;

public class ConstantInt {

    public static final int PUBLISHER_ID = 105639;
    public static final int INITIAL_TIMEOUT_MS = 10000;
    public static final int AD_ID = 6453;
    public static final int THRESHOLD = 79;
    public static final int RECORDCOUNT_VALUE = 10;
    public static final int TRANSACTION_SUCCESS = 0;

    public static final int ERROR_IN_DB = 40;
    /**
     * ACCOUNT_NOT_FOUND and AGENT_NOT_FOUND are both 10. USER_NOT_FOUND, SUBSCRIBER_NOT_FOUND and
     * AGENT_NOT_REGISTER further down are all 18.
     */
    public static final int ACCOUNT_NOT_FOUND = 10;
    public static final int USER_NOT_FOUND = 18;
    public static final int AGENT_NOT_FOUND = 10;

    public static final int INVALID_PIN = 60;
    public static final int INVALID_ACCOUNT_NUMBER = 26;
    public static final int INVALID_AMOUNT = 42;
    /**
     * USER_BLOCKED and SUBSCRIBER_BLOCKED share 14, while USER_BLOCKED1 is a separate value, 22.
     */
    public static final int USER_BLOCKED = 14;
    public static final int SUBSCRIBER_NOT_FOUND = 18;
    public static final int AGENT_NOT_REGISTER = 18;
    public static final int SUBSCRIBER_BLOCKED = 14;
    public static final int USER_BLOCKED1 = 22;
    public static final int INACTIVE_SUBSCRIBER = 17;
    public static final int OPERATOR_BLOCKED = 11003;
    public static final int SUBSCRIBER_ALREADY_EXIST = 16;
    public static final int AGENT_CLIENT_NOT_FOUND = 924;
    /**
     * INSUFFICIENT_WALLET and MAXIMUM_LIMIT_REACHED are both 101, so a 101 result cannot tell the
     * two apart.
     */
    public static final int INSUFFICIENT_WALLET = 101;
    public static final int MAXIMUM_LIMIT_REACHED = 101;

    public static final int UNEXPECTED_ERROR = 1000;
    public static final int INVALID_OPERATOR = 11001;
    public static final int INTERNAL_SERVER_ERROR = 11004;
    public static final int AMOUNT_VALIDATION_FAILURE = 11010;

    public static final int CONNECTION_LOST = 901;
    public static final int TECHNICAL_FAILURE = 902;
    public static final int TIMED_OUT = 903;
    public static final int PENDING = 907;
    public static final int UNKNOWN_ERROR = 906;

    public static final int ALREADY_REFFER = 499;
    public static final int ALREADY_REGISTER = 500;
    public static final int OTP_MISMATCH = 493;
    public static final int OTP_EXPIRED = 494;
    /**
     * OTP_NOT_FOUND and DEAL_NOT_FOUND are both 496, with OTP_NOT_FOUND1 on 495.
     */
    public static final int OTP_NOT_FOUND = 496;
    public static final int OTP_NOT_FOUND1 = 495;
    public static final int OTP_NOT_VERIFY = 498;
    public static final int INAVID_CREDENTIAL = 510;
    public static final int ALREADY_AVAIL_BENEFIT = 509;
    public static final int DEAL_NOT_FOUND = 496;
    /**
     * MILLIS is the only field here that is not final, so any code can change it at run time. Read
     * as milliseconds, 31000 is 31 seconds.
     */
    public static int MILLIS = 31000;
}
