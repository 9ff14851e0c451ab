/*
 * Defines each circle's display name beside its two-letter code as paired constants named X and
 * X_CODE, plus one prompt string. The class holds no list or lookup of its own, so a name is
 * matched to its code only by the shared constant-name stem. Adding a circle therefore means
 * adding both constants.
 */
package reward.RewardModel;

/**
 * Contains the list of ordered circle names and its codes
 */
public class CCircleNameAndCode {

    /**
     * Prompt text for when no circle is chosen; unlike every other name, it has no matching code
     * constant.
     */
    public static final String s_szCIRCLE_NAME = "Select Circle";
    public static final String s_szPUNJAB = "Punjab";
    public static final String s_szPUNJAB_CODE = "PU";
    public static final String s_szCHENNAI = "Chennai";
    public static final String s_szCHENNAI_CODE = "CH";
    /**
     * This combined circle and the standalone Uttarakhand entry further down name the same region
     * but carry different codes, UU and UT.
     */
    public static final String s_szUTTTAR_PRADESH_WEST = "Uttar Pradesh (W) & Uttarakhand";
    public static final String s_szUTTTAR_PRADESH_WEST_CODE = "UU";
    public static final String s_szKOLKATA = "Kolkata";
    public static final String s_szKOLKATA_CODE = "KO";
    public static final String s_szBJ = "Bihar & Jharkhand";
    public static final String s_szBJ_CODE = "BJ";
    public static final String s_szTAMIL_NADU = "Tamil Nadu";
    public static final String s_szTAMIL_NADU_CODE = "TA";
    public static final String s_szKARNATAKA = "Karnataka";
    public static final String s_szKARNATAKA_CODE = "KA";
    public static final String s_szASSAM = "Assam";
    public static final String s_szASSAM_CODE = "AS";
    public static final String s_szODISHA = "Odisha";
    /**
     * Codes are not always the name's initials: Odisha uses OR, and Delhi & NCR below uses DN.
     */
    public static final String s_szODISHA_CODE = "OR";
    public static final String s_szMUMBAI = "Mumbai";
    public static final String s_szMUMBAI_CODE = "MU";
    public static final String s_szNORTH_EAST = "North East";
    public static final String s_szNORTH_EAST_CODE = "NE";
    public static final String s_szMAHARASTRA = "Maharashtra & Goa";
    public static final String s_szMAHARASTRA_CODE = "MG";
    public static final String s_szAP = "Andhra Pradesh";
    public static final String s_szAP_CODE = "AP";
    public static final String s_szMP = "MP & Chattisgarh";
    public static final String s_szMP_CODE = "MC";
    public static final String s_szGJ = "Gujrat";
    public static final String s_szGJ_CODE = "GU";
    public static final String s_szRAJASTHAN = "Rajasthan";
    public static final String s_szRAJASTHAN_CODE = "RA";
    public static final String s_szNCT = "Delhi & NCR";
    public static final String s_szNCT_CODE = "DN";
    public static final String s_szUTTTAR_PRADESH_EAST = "Uttar Pradesh (E)";
    public static final String s_szUTTTAR_PRADESH_EAST_CODE = "UE";
    public static final String s_szHR = "Haryana";
    public static final String s_szHR_CODE = "HR";
    public static final String s_szKERALA = "Kerala";
    public static final String s_szKERALA_CODE = "KE";
    public static final String s_szHP = "Himachal Pradesh";
    public static final String s_szHP_CODE = "HP";
    /**
     * The standalone Uttarakhand circle, kept apart from the combined UU circle above.
     */
    public static final String s_szUTRAKHAND = "Uttarakhand";
    public static final String s_szUTRAKHAND_CODE = "UT";
    public static final String s_szWEST_BENGAL = "West Bengal & Andaman Nicobar";
    public static final String s_szWEST_BENGAL_CODE = "WB";
    public static final String s_szJK = "Jammu & Kashmir";
    /**
     * This is the last pair. Every code in the set is two upper-case letters, and no code repeats.
     */
    public static final String s_szJK_CODE = "JK";



}
