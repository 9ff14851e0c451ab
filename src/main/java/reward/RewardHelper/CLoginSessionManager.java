/*
 * Keeps the logged-in user's mobile, pin, refer code, country code and email in the private
 * LoginData file, together with a login flag. setLoginData writes all of them and sets the flag,
 * isLogin reads the flag, getLoginData returns the strings as a map keyed by the public constants,
 * and clearData empties the file so isLogin reverts to false.
 */
package reward.RewardHelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CLoginSessionManager {
    public static final String LOGIN_PREFERENCE = "LoginData";

    private final SharedPreferences PREFERENCE;
    private final SharedPreferences.Editor EDITOR;
    private final Context mContext;

    public static final String LOGIN_MOBILE = "agentcode";
    public static final String LOGIN_PASSWORD = "pin";
    public static final String REFER_CODE = "refercode";
    public static final String COUNTRY_CODE = "countrycode";
    /**
     * EMAIL_ID and COUNTRY_CODE reuse key names that other preference classes also use, but each
     * class writes to its own file, so the values do not collide.
     */
    public static final String EMAIL_ID = "email";
    public static final String IS_LOGIN = "IsLoggedIn";

    public CLoginSessionManager(Context context) {
        this.mContext = context;
        PREFERENCE = mContext.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        EDITOR = PREFERENCE.edit();
    }

    public void setLoginData(String mobile, String pin, String szReferCode, String countryCode, String emailId) {
        EDITOR.putBoolean(IS_LOGIN, true);
        EDITOR.putString(LOGIN_MOBILE, mobile);
        EDITOR.putString(LOGIN_PASSWORD, pin);

        EDITOR.putString(REFER_CODE, szReferCode);
        EDITOR.putString(COUNTRY_CODE, countryCode);
        EDITOR.putString(EMAIL_ID, emailId);
        // commit changes
        EDITOR.commit();
    }

    public HashMap<String, String> getLoginData() {
        HashMap<String, String> userData = new HashMap<>();

        // The login flag is not part of this map; callers use isLogin for it.
        userData.put(LOGIN_MOBILE, PREFERENCE.getString(LOGIN_MOBILE, null));
        userData.put(LOGIN_PASSWORD, PREFERENCE.getString(LOGIN_PASSWORD, null));
        userData.put(REFER_CODE, PREFERENCE.getString(REFER_CODE, null));
        userData.put(COUNTRY_CODE, PREFERENCE.getString(COUNTRY_CODE, null));
        userData.put(EMAIL_ID, PREFERENCE.getString(EMAIL_ID, null));

        return userData;
    }

    public boolean isLogin() {
        return PREFERENCE.getBoolean(IS_LOGIN, false);
    }

    /**
     * Clear session details
     */
    public void clearData() {
        // Clearing all data from Shared Preferences
        EDITOR.clear();
        EDITOR.commit();
    }

}
