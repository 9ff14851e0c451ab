/*
 * Persists one deal's action URL and code in a private preferences file and reads them back as a
 * map keyed by s_szDealUrl and s_szDealCode.
 */
package reward.RewardHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CDealBuyDataManager {
    private static final String DEAL_CODE_SHARED_PREFERENCE = "DealCodeSharedPreference";

    private final SharedPreferences PREFERENCE;
    private final SharedPreferences.Editor EDITOR;

    public static final String s_szDealUrl = "dealactionUrl";
    public static final String s_szDealCode = "DealCode";


    @SuppressLint("CommitPrefEdits")
    public CDealBuyDataManager(Context m_CONTEXT) {
        // Mode 0 is Context.MODE_PRIVATE.
        PREFERENCE = m_CONTEXT.getSharedPreferences(DEAL_CODE_SHARED_PREFERENCE, 0);
        EDITOR = PREFERENCE.edit();
    }

    /**
     * Both values are written together and committed synchronously, so a later read sees the pair
     * from the same call.
     */
    public void setDealData(String szDealUrl,String DealCode) {
        EDITOR.putString(s_szDealUrl, szDealUrl);
        EDITOR.putString(s_szDealCode, DealCode);
        // commit changes
        EDITOR.commit();
    }

    public HashMap<String, String> getDealUrlDetails() {
        HashMap<String, String> user = new HashMap<>();

        // Keys never written come back as null entries rather than being absent from the map.
        user.put(s_szDealUrl, PREFERENCE.getString(s_szDealUrl, null));
        user.put(s_szDealCode, PREFERENCE.getString(s_szDealCode, null));

        return user;
    }

}
