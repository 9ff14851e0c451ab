/*
 * Remembers the latest recharge request, meaning its mobile number, amount and transaction id, in
 * the private RechargeData file and returns them as a map keyed by the public constants.
 */
package reward.RewardHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CRechargeDataManager {
    private static final String RECHARGE_PREFERENCE = "RechargeData";

    private final SharedPreferences PREFERENCE;
    private final SharedPreferences.Editor EDITOR;

    public static final String s_szRECHARGE_KEY_MOBILE = "mobile_no";
    /**
     * The amount is stored as a string under the key "mrp"; no numeric parsing happens here.
     */
    public static final String s_szRECHARGE_KEY_AMOUNT = "mrp";
    public static final String s_szRECHARGE_TRAN_ID = "transid";


    @SuppressLint("CommitPrefEdits")
    public CRechargeDataManager(Context context) {
        PREFERENCE = context.getSharedPreferences(RECHARGE_PREFERENCE, 0);
        EDITOR = PREFERENCE.edit();
    }

    /**
     * Each call replaces all three values, so only one recharge is held at a time.
     */
    public void setRechargeData(String szRechargeMobile, String mrp, String tran_id) {
        EDITOR.putString(s_szRECHARGE_KEY_MOBILE, szRechargeMobile);
        EDITOR.putString(s_szRECHARGE_KEY_AMOUNT, mrp);
        EDITOR.putString(s_szRECHARGE_TRAN_ID, tran_id);
        // commit changes
        EDITOR.commit();
    }

    public HashMap<String, String> getRechargeDetails() {
        HashMap<String, String> user = new HashMap<>();

        // Any value not yet saved reads back as null.
        user.put(s_szRECHARGE_KEY_MOBILE, PREFERENCE.getString(s_szRECHARGE_KEY_MOBILE, null));
        user.put(s_szRECHARGE_KEY_AMOUNT, PREFERENCE.getString(s_szRECHARGE_KEY_AMOUNT, null));
        user.put(s_szRECHARGE_TRAN_ID, PREFERENCE.getString(s_szRECHARGE_TRAN_ID, null));

        return user;
    }

}
