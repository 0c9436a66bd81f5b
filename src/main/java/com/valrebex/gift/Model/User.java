/*
 * Holds a user's id, name and phone, and persists the logged-in user in the app's default
 * SharedPreferences. setAuthUser writes the three fields under the AUTH_USER keys from Constant,
 * getAuthUser reads them back into a new User, and logout overwrites them with nulls.
 */
package com.valrebex.gift.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valrebex.gift.Utils.Constant;

/**
 * User Model
 * Used to store an Authentication user(current logged in user)
 * Contain id, name , phone
 *
 */

public class User {
    private String id;
    private String name;
    private String phone;

    public User(String Id, String Name, String Phone) {
        this.id = Id;
        this.name = Name;
        this.phone = Phone;
    }

    /**
     * @param user    store the user as a sharedPreference
     * @param context context of current activity
     */

    public static void setAuthUser(User user, Context context) {

        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sp.putString(Constant.AUTH_USER_ID, user.getId());
        sp.putString(Constant.AUTH_USER_NAME, user.getName());
        sp.putString(Constant.AUTH_USER_PHONE, user.getPhone());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getAuthUser call right after this sees the new values.
        sp.apply();

    }

    /**
     * @param context context of current activity
     * @return a User object that fetched from shared preference
     */
    public static User getAuthUser(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys come back as null, so getAuthUser never returns null itself; a signed-out
        // state shows up as a User with null fields.
        String id = sp.getString(Constant.AUTH_USER_ID, null);
        String name = sp.getString(Constant.AUTH_USER_NAME, null);
        String phone = sp.getString(Constant.AUTH_USER_PHONE, null);
        return new User(id, name, phone);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public static void logout(Context context) {
        // Putting a null string removes that key, so after logout getAuthUser returns a User whose
        // id, name and phone are all null.
        setAuthUser(new User(null, null, null), context);
    }

}
