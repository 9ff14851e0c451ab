package reward.RewardModel;

/**
 * To store Recharge information
 * 
 * 
 */
public class CRechargeAmountDataStorage {

    /**
     * All values are static and shared by every caller. getInstance() returns one object, but a
     * value set through any path changes it for everyone. A new instance starts with nothing of
     * its own.
     */
    private static CRechargeAmountDataStorage s_m_RechargeModel;

    private static String s_szOPeratorCode;//To store OperatorCode

    /**
     * Held as a String so that leading zeros in the digits are kept, which an int would drop.
     */
    private static String s_szFirstFourDigit;//To store FirstFourDigit

    private static String s_szServiceCombo;//To store ServiceCombo

    /**
     * @return the s_szFirstFourDigit
     */
    public static String getS_szFirstFourDigit() {
        return s_szFirstFourDigit;
    }

    /**
     * @param s_szFirstFourDigit the s_szFirstFourDigit to set
     */
    public static void setS_szFirstFourDigit(String s_szFirstFourDigit) {
        CRechargeAmountDataStorage.s_szFirstFourDigit = s_szFirstFourDigit;
    }

    /**
     * @return the s_szOPeratorCode
     */
    public static String getS_szOPeratorCode() {
        return s_szOPeratorCode;
    }

    /**
     * @param s_szOPeratorCode the s_szOPeratorCode to set
     */
    public static void setS_szOPeratorCode(String s_szOPeratorCode) {
        CRechargeAmountDataStorage.s_szOPeratorCode = s_szOPeratorCode;
    }

    /**
     * @return the s_szServiceCombo
     */
    public static String getS_szServiceCombo() {
        return s_szServiceCombo;
    }

    /**
     * @param s_szServiceCombo the s_szServiceCombo to set
     */
public static void setS_szServiceCombo ( String s_szServiceCombo ) {
	CRechargeAmountDataStorage.s_szServiceCombo = s_szServiceCombo;
}

public static CRechargeAmountDataStorage getInstance () {
	if ( s_m_RechargeModel == null ) {
		s_m_RechargeModel = new CRechargeAmountDataStorage();
	}
	return s_m_RechargeModel;
}
}
