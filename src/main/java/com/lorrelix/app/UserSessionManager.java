/*
 * Persists the signed-in user's profile, session token, device token and on-screen selections in
 * the app's default SharedPreferences under fixed string keys, so values survive restarts and
 * every instance reads the same store. Each setter writes one key and commits it; each getter
 * reads that key back with a default of an empty string, 0 or false when it was never written.
 * Nothing is cached in the object, so a setter's value is visible to any later getter right away,
 * from any instance.
 */
package com.lorrelix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserSessionManager {
    /**
     * Every key below lives in this one file, so key names must stay distinct across all accessors
     * or one value would overwrite another.
     */
    private SharedPreferences prefs;

    /**
     * Any Context works, since the default preferences are resolved per application package and
     * not per activity.
     */
    public UserSessionManager(Context ActivityContext) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ActivityContext);
    }
    public void setUserName(String name) {
        // commit() writes to disk on the calling thread and its boolean result is dropped, so a
        // failed write goes unreported; every setter in this class follows this pattern.
        prefs.edit().putString("name", name).commit();
    }

    public String getUserName() {
        return prefs.getString("name", "");
    }
    public void setUserEmail(String email) {
        prefs.edit().putString("email", email).commit();
    }

    public String getUserEmail() {
        return prefs.getString("email", "");
    }
    public void setUserFirstName(String userFirstName) {
        prefs.edit().putString("first_name", userFirstName).commit();
    }

    public String getUserFirstName() {
        return prefs.getString("first_name", "");
    }
    public void setUserLastName(String userLastName) {
        prefs.edit().putString("last_name", userLastName).commit();
    }

    public String getUserLastName() {
        return prefs.getString("last_name", "");
    }
    public void setUserId(String userId) {
        prefs.edit().putString("userId", userId).commit();
    }
    /**
     * Returns an empty string until setUserAccesstoken has stored a token, so "" is the only sign
     * that none exists.
     */
    public String getUserAccesstoken() {
        return prefs.getString("accessToken", "");
    }
    public void setUserAccesstoken(String accessToken) {
        prefs.edit().putString("accessToken", accessToken).commit();
    }

    public String getUserId() {
        return prefs.getString("userId", "");
    }
    public void setUserBirthday(String userBirthday) {
        prefs.edit().putString("userBirthday", userBirthday).commit();
    }

    public String getUserBirthday() {
        return prefs.getString("userBirthday", "");
    }
    public void setUserHeight(String userHeight) {
        prefs.edit().putString("userHeight", userHeight).commit();
    }

    public String getUserHeight() {
        return prefs.getString("userHeight", "");
    }
    /**
     * A stored 0 and a never-written key both read back as 0, so a caller cannot tell an unset
     * position from the first one.
     */
    public void setUserHeightPosition(int userPosition) {
        prefs.edit().putInt("userHeightPosition", userPosition).commit();
    }

    public int getUserHeightPosition() {
        return prefs.getInt("userHeightPosition", 0);
    }

    public void setUserHeightInchPosition(int userInchPosition) {
        prefs.edit().putInt("userHeightInchPosition", userInchPosition).commit();
    }

    public int getUserHeightInchPosition() {
        return prefs.getInt("userHeightInchPosition", 0);
    }

    /**
     * Pairs with getuserGender further down; both use the key userGender.
     */
    public void setuserGender(String userGender) {
        prefs.edit().putString("userGender", userGender).commit();
    }

    public void setUserBirthdayPosition(int userBirthdayPosition) {
        prefs.edit().putInt("userBirthdayPosition", userBirthdayPosition).commit();
    }

    public int getUserBirthdayPosition() {
        return prefs.getInt("userBirthdayPosition", 0);
    }

    public void setUserBirthMonthPosition(int userBirthMonthPosition) {
        prefs.edit().putInt("userBirthMonthPosition", userBirthMonthPosition).commit();
    }

    /**
     * Reads the same userBirthMonthPosition key that setUserBirthMonthPosition writes, despite the
     * differing method spelling.
     */
    public int getUserBiethMonthPosition() {
        return prefs.getInt("userBirthMonthPosition", 0);
    }

    public void setUserBirthYearPosition(int userBirthYearPosition) {
        prefs.edit().putInt("userBirthYearPosition", userBirthYearPosition).commit();
    }

    public int getUserBirthYearPosition() {
        return prefs.getInt("userBirthYearPosition", 0);
    }

    public String getuserGender() {
        return prefs.getString("userGender", "");
    }
    public void setuserProfession(String userProfession) {
        prefs.edit().putString("userProfession", userProfession).commit();
    }

    public String getuserProfession() {
        return prefs.getString("userProfession", "");
    }
    public void setuserProfessionId(String userProfessionId) {
        prefs.edit().putString("userProfessionId", userProfessionId).commit();
    }

    public String getuserProfessionId() {
        return prefs.getString("userProfessionId", "");
    }

    public void setuserProfilePic(String userProfilePic) {
        prefs.edit().putString("userProfilePic", userProfilePic).commit();
    }

    public String getuserProfilePic() {
        return prefs.getString("userProfilePic", "");
    }
    public void setUserOfflineProfile(String s) {
        prefs.edit().putString("UserOfflineProfile", s).commit();
    }
    public String getUserOfflineProfile() {
        return prefs.getString("UserOfflineProfile", "");
    }

    /**
     * The int is stored as its decimal string, so 3 becomes "3" and the getter returns a String;
     * "" means never set, and a caller needing the number must parse it.
     */
    public void setDHLevel0Answer(int i) {
        prefs.edit().putString("DHLevel0Answer", String.valueOf(i)).commit();
    }
    public String getDHLevel0Answer() {
        return prefs.getString("DHLevel0Answer", "");
    }
    public void setDHLevel1Answer(int i) {
        prefs.edit().putString("DHLevel1Answer", String.valueOf(i)).commit();
    }
    public String getDHLevel1Answer() {
        return prefs.getString("DHLevel1Answer", "");
    }
    public void setDHLevel2Answer(int i) {
        prefs.edit().putString("DHLevel2Answer", String.valueOf(i)).commit();
    }
    public String getDHLevel2Answer() {
        return prefs.getString("DHLevel2Answer", "");
    }

    /**
     * Stored under fcmRegId and read back by getRegIdFromPref; empty until a token has been
     * stored.
     */
    public void storeRegIdInPref(String token) {
        prefs.edit().putString("fcmRegId", token).commit();
    }

    /** Get the registration id from Shared Preferences
     */
    public String getRegIdFromPref() {
        return prefs.getString("fcmRegId", "");
    }

    /**
     * Returns "" until a base URL has been stored, so a caller building requests from it gets no
     * host before then.
     */
    public void setBaseUrl(String baseUrl) {
        prefs.edit().putString("baseUrl", baseUrl).commit();
    }
    public String getBaseUrl() {
        return prefs.getString("baseUrl", "");
    }

    /**
     * Keys are plain string literals, some spelled as written such as SelecetdMyPersonality;
     * changing a literal means values stored under the old key are no longer read.
     */
    public void setSelectedMyBodyType(String myBodyType) {
        prefs.edit().putString("SelectedMyBodyType", myBodyType).commit();
    }

    public String getSelectedMyBodyType() {
        return prefs.getString("SelectedMyBodyType", "");
    }

    public void setSelecetdMyPersonality(String personality) {
        prefs.edit().putString("SelecetdMyPersonality", personality).commit();
    }

    public String getSelecetdMyPersonality() {
        return prefs.getString("SelecetdMyPersonality", "");
    }

    public void setSelecetdMyLifestyle(String lifestyle) {
        prefs.edit().putString("SelecetdMyLifestyle", lifestyle).commit();
    }

    public String getSelecetdMyLifestyle() {
        return prefs.getString("SelecetdMyLifestyle", "");
    }

    public void setSelecetdMyEhinicity(String ehinicity) {
        prefs.edit().putString("SelecetdMyEhinicity", ehinicity).commit();
    }

    public String getSelecetdMyEhinicity() {
        return prefs.getString("SelecetdMyEhinicity", "");
    }

    public void setSelecetdInterestedGender(String interedted_in) {
        prefs.edit().putString("SelecetdInterestedGender", interedted_in).commit();
    }

    public String getSelecetdInterestedGender() {
        return prefs.getString("SelecetdInterestedGender", "");
    }

    /**
     * Match preferences are held as single strings, matching the String fields the ideal-match
     * calls send.
     */
    public void setSelectedMatchHeight(String match_height_range) {
        prefs.edit().putString("SelectedMatchHeight", match_height_range).commit();
    }

    public String getSelectedMatchHeight() {
        return prefs.getString("SelectedMatchHeight", "");
    }

    public void setSelectedMatchAttractiveness(String match_attractiveness) {
        prefs.edit().putString("SelectedMatchAttractiveness", match_attractiveness).commit();
    }

    public String getSelectedMatchAttractiveness() {
        return prefs.getString("SelectedMatchAttractiveness", "");
    }

    public void setSelectedMatchBodytype(String match_bodytype) {
        prefs.edit().putString("SelectedMatchBodytype", match_bodytype).commit();
    }

    public String getSelectedMatchBodytype() {
        return prefs.getString("SelectedMatchBodytype", "");
    }

    public void setSelectedMatchProfession(String match_profession) {
        prefs.edit().putString("SelectedMatchProfession", match_profession).commit();
    }

    public String getSelectedMatchProfession() {
        return prefs.getString("SelectedMatchProfession", "");
    }

    public void setSelectedMatchPersonality(String match_personality) {
        prefs.edit().putString("SelectedMatchPersonality", match_personality).commit();
    }

    public String getSelectedMatchPersonality() {
        return prefs.getString("SelectedMatchPersonality", "");
    }

    public void setSelectedMatchLifestyle(String match_lifestyle) {
        prefs.edit().putString("SelectedMatchLifestyle", match_lifestyle).commit();
    }

    public String getSelectedMatchLifestyle() {
        return prefs.getString("SelectedMatchLifestyle", "");
    }



    /**
     * Both flags read false when never written, so a fresh install counts as a new user whose
     * attributes are not all updated.
     */
    public void setIsExistingUser(boolean existingUser) {
        prefs.edit().putBoolean("IsExistingUser", existingUser).commit();
    }

    public boolean getIsExistingUser() {
        return prefs.getBoolean("IsExistingUser", false);
    }

    public void setIsAllAttributesUpdated(boolean updated) {
        prefs.edit().putBoolean("IsAllAttributesUpdated", updated).commit();
    }

    public boolean getIsAllAttributesUpdated() {
        return prefs.getBoolean("IsAllAttributesUpdated", false);
    }


    /**
     * Stores whatever path string the caller gives, with "" returned when none was saved.
     */
    public void setFacebookProfilePath(String userFBPicPath) {
        prefs.edit().putString("FacebookProfilePath", userFBPicPath).commit();
    }

    public String getFacebookProfilePath() {
        return prefs.getString("FacebookProfilePath", "");
    }

    /**
     * Free-form string; the class places no limit on which values callers store here.
     */
    public void setLoginVia(String value) {
        prefs.edit().putString("LoginVia", value).commit();
    }

    public String getLoginVia() {
        return prefs.getString("LoginVia", "");
    }
}
