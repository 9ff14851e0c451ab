/*
 * Holds two fixed lookup tables for mobile recharge, operators and telecom circles, each pairing a
 * display label with a code and starting with a prompt entry.
 */
package reward.RewardActivities;

import reward.RewardModel.CCircleCodeStorage;
import reward.RewardModel.COperatorStorage;

class CRechargeOperatorList {

    /**
     * Index 0 is the "Select Operator" prompt with a null code, so a list position maps straight
     * to an entry and position 0 gives no code. The 13 entries after it each carry a code. Labels
     * and codes differ, e.g. Idea maps to "IDEAS", so a label cannot stand in for its code.
     */
    public static final COperatorStorage[] operatorCode = new COperatorStorage[]{
        new COperatorStorage("Select Operator", null),
        new COperatorStorage("Aircel", "AIRCEL"),
        new COperatorStorage("BSNL", "BSNL"),
        new COperatorStorage("Idea", "IDEAS"),
        new COperatorStorage("Vodafone", "VODAS"),
        new COperatorStorage("MTNL Delhi", "MTNLDEL"),
        new COperatorStorage("MTNL Mumbai", "MTNLMUM"),
        new COperatorStorage("MTS", "MTS"),
        new COperatorStorage("Reliance CDMA", "RELIENCECDMA"),
        new COperatorStorage("Reliance GSM", "RELIANCEGSM"),
        new COperatorStorage("T24", "T24GSM"),
        new COperatorStorage("TATA DOCOMO", "TATADOCOMO"),
        new COperatorStorage("Tata Indicom", "TATA"),
        new COperatorStorage("Uninor", "UNINOR")
    };


    /**
     * Same layout: index 0 is "Select Circle" with a null code, followed by 24 circles, each with
     * a two-letter code.
     */
    public static final CCircleCodeStorage[] circleCode = new CCircleCodeStorage[]{
        new CCircleCodeStorage("Select Circle", null),
        new CCircleCodeStorage("Andhra Pradesh", "AP"),
        new CCircleCodeStorage("Assam", "AS"),
        new CCircleCodeStorage("Bihar & Jharkhand", "BJ"),
        new CCircleCodeStorage("Chennai", "CH"),
        new CCircleCodeStorage("Delhi & NCR", "DN"),
        new CCircleCodeStorage("Gujrat", "GU"),
        new CCircleCodeStorage("Haryana", "HR"),
        new CCircleCodeStorage("Himachal Pradesh", "HP"),
        new CCircleCodeStorage("Jammu & Kashmir", "JK"),
        new CCircleCodeStorage("Karnataka", "KA"),
        new CCircleCodeStorage("Kerala", "KE"),
        new CCircleCodeStorage("Kolkata", "KO"),
        new CCircleCodeStorage("Maharashtra & Goa", "MG"),
        new CCircleCodeStorage("MP & Chattisgarh", "MC"),
        new CCircleCodeStorage("Mumbai", "MU"),
        new CCircleCodeStorage("North East", "NE"),
        new CCircleCodeStorage("Odisha", "OR"),
        new CCircleCodeStorage("Punjab", "PU"),
        new CCircleCodeStorage("Rajasthan", "RA"),
        new CCircleCodeStorage("Tamil Nadu", "TA"),
        new CCircleCodeStorage("Uttarakhand", "UT"),
        new CCircleCodeStorage("Uttar Pradesh (E)", "UE"),
        new CCircleCodeStorage("Uttar Pradesh (W) & Uttarakhand", "UU"),
        new CCircleCodeStorage("West Bengal & Andaman Nicobar", "WB")
    };


}
