/*
 * Names the string keys under which each field of a deal is stored and read back, with one
 * constant per field, so that writers and readers of a deal record use the same spellings.
 */
package reward.RewardModel;

public class CDealDBManager {

    public final static String KEY_DEAL_CODE = "dealCode";

    public final static String KEY_DEAL_TITLE = "dealTitle";

    public final static String KEY_DEAL_POINTS = "dealPoints";

    public final static String KEY_DEAL_CONDITIONS = "dealCondition";

    public final static String KEY_DEAL_DESCRIPTION = "dealDescription";

    public final static String KEY_DEAL_COMPLETION_STATE = "dealComplitionState";

    public final static String KEY_DEAL_POST_BACK = "dealPostBack";

    public final static String KEY_DEAL_ICON = "dealIcon";

    public final static String KEY_DEAL_START_DATE = "dealStartDate";

    public final static String KEY_DEAL_END_DATE = "dealEndDate";

    public final static String KEY_DEAL_PROVIDER = "dealProvider";
}
