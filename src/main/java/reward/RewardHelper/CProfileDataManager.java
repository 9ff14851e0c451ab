/*
 * Caches eight profile text fields in the private ProfileData preferences file: setProfileData
 * overwrites them all in one commit, getProfileDetails returns them as a map keyed by the public
 * constants, and clearData removes them.
 */
package reward.RewardHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CProfileDataManager {
    private static final String PROFILE_PREFERENCE = "ProfileData";

    private final SharedPreferences PREFERENCE;
    private final SharedPreferences.Editor EDITOR;

    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";
    public static final String DOB = "dob";
    public static final String EDUCATION = "education";
    public static final String PROFESSION = "profession";
    public static final String EMAIL = "email";
    public static final String MARTIAL = "maritalstatus";
    public static final String CHILDREN = "children";
    /**
     * PROFILE_IMAGE is never written or read here, so getProfileDetails has no entry for it.
     */
    public static final String PROFILE_IMAGE = "profileimage";


    @SuppressLint("CommitPrefEdits")
    public CProfileDataManager(Context m_CONTEXT) {
        PREFERENCE = m_CONTEXT.getSharedPreferences(PROFILE_PREFERENCE, Context.MODE_PRIVATE);
        // One editor is created up front and reused by every write; because each method commits at
        // its end, no edits linger between calls.
        EDITOR = PREFERENCE.edit();
    }

    /**
     * Parameters map in order to FIRST_NAME, LAST_NAME, DOB, EDUCATION, PROFESSION, EMAIL, MARTIAL
     * and CHILDREN; passing null for one removes that key, which then reads back as null.
     */
    public void setProfileData(String szFname, String s_lname, String s_dob, String s_education, String s_profession, String s_email,
                               String s_martial, String s_children) {
        EDITOR.putString(FIRST_NAME, szFname);
        EDITOR.putString(LAST_NAME, s_lname);
        EDITOR.putString(DOB, s_dob);
        EDITOR.putString(EDUCATION, s_education);
        EDITOR.putString(PROFESSION, s_profession);
        EDITOR.putString(EMAIL, s_email);
        EDITOR.putString(MARTIAL, s_martial);
        EDITOR.putString(CHILDREN, s_children);


        // commit changes
        EDITOR.commit();
    }

    public HashMap<String, String> getProfileDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(FIRST_NAME, PREFERENCE.getString(FIRST_NAME, null));
        user.put(LAST_NAME, PREFERENCE.getString(LAST_NAME, null));
        user.put(DOB, PREFERENCE.getString(DOB, null));
        user.put(EDUCATION, PREFERENCE.getString(EDUCATION, null));
        user.put(PROFESSION, PREFERENCE.getString(PROFESSION, null));
        user.put(EMAIL, PREFERENCE.getString(EMAIL, null));
        user.put(MARTIAL, PREFERENCE.getString(MARTIAL, null));
        user.put(CHILDREN, PREFERENCE.getString(CHILDREN, null));
        return user;
    }

    public void clearData() {
        // Clearing all data from Shared Preferences
        EDITOR.clear();
        // Removes every key in the ProfileData file, so afterwards each getProfileDetails value is
        // null.
        EDITOR.commit();
    }

}
