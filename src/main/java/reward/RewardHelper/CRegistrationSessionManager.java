/*
 * Records a registration's mobile, pin, email and country code with an IsRegistered flag in the
 * private RegistrationData file; the read method exposes only the email.
 */
package reward.RewardHelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CRegistrationSessionManager {
    public static final String REGISTRATION_PREFERENCE = "RegistrationData";

    private final SharedPreferences PREFERENCE;
    private final SharedPreferences.Editor EDITOR;
    private final Context mContext;

    public static final String REGISTER_MOBILE = "mobileNumebr";
    public static final String REGISTER_PASSWORD = "pin";
    public static final String REGISTER_EMAIL = "emailId";
    public static final String COUNTRY_CODE = "countrycode";
    public static final String IS_REGISTER = "IsRegistered";

    public CRegistrationSessionManager(Context context) {
        this.mContext = context;
        PREFERENCE = mContext.getSharedPreferences(REGISTRATION_PREFERENCE, Context.MODE_PRIVATE);
        EDITOR = PREFERENCE.edit();
    }

    /**
     * The returned map has one entry, REGISTER_EMAIL, which is null until setRegistrationData has
     * run; this class does not read back the other stored values.
     */
    public HashMap<String, String> getRegistrationData() {
        HashMap<String, String> userData = new HashMap<>();

        userData.put(REGISTER_EMAIL, PREFERENCE.getString(REGISTER_EMAIL, null));

        return userData;
    }

    public void setRegistrationData(String mobile, String pin, String emailId, String countryCode) {
        // The flag is written in the same commit as the values, but nothing in this class reads
        // it.
        EDITOR.putBoolean(IS_REGISTER, true);
        EDITOR.putString(REGISTER_MOBILE, mobile);
        EDITOR.putString(REGISTER_PASSWORD, pin);
        EDITOR.putString(REGISTER_EMAIL, emailId);
        EDITOR.putString(COUNTRY_CODE, countryCode);
        // commit changes
        EDITOR.commit();
    }

}
