/*
 * Wraps Android SharedPreferences so callers can store and read strings, ints and booleans by key
 * with one static call, and each call reopens its file in private mode. Three stores are used: the
 * general file named by app_name, a separate file "t" for tokens, and the default shared
 * preferences for string lists. Writes use apply, which queues them asynchronously instead of
 * finishing before the call returns. Reads return an empty string, 0 or false when a key is
 * absent.
 */
package com.pririnia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pririnia.R;

import java.util.ArrayList;

// The general preferences file is named after the text of app_name.
public class PreferenceUtils {

    public static void savePreferences(Context mContext, String key, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Tokens live in their own file, so clearPreferences leaves them in place, and they can be
     * read back only through getTOken with the same key.
     */
    public static void saveToken(Context mContext, String key, String value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("t", Context.MODE_PRIVATE);
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns an empty string when no token was saved under the key.
     */
    public static String getTOken(Context mContext, String key) {
        SharedPreferences mPreferences = mContext.getSharedPreferences("t", Context.MODE_PRIVATE);
        return mPreferences.getString(key, "");
    }


    public static void savePreferences(Context mContext, String key, int value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        mPreferences.edit().putInt(key, value).apply();
    }

    public static void savePreferences(Context mContext, String key, boolean value) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Has the same effect as removePreferences: both drop a single key from the general file.
     */
    public static void deletePreferences(Context mContext, String key) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        mPreferences.edit().remove(key).apply();
    }

    public static void removePreferences(Context mContext, String key) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Empties only the general file, so tokens and saved lists sit in other stores and survive.
     */
    public static void clearPreferences(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        mPreferences.edit().clear().apply();
    }

    public static String getPrefrences(Context mContext, String key) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        return mPreferences.getString(key, "");
    }

    /**
     * An absent key reads as 0, so a stored 0 cannot be told apart from a missing one.
     */
    public static int getPrefrencesInt(Context mContext, String key) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        return mPreferences.getInt(key, 0);
    }

    public static boolean getPrefrencesBool(Context mContext, String key) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        return mPreferences.getBoolean(key, false);
    }


    /**
     * Flattens the list into a name_size count plus one name_i string per element. For a
     * two-element list named cards this writes cards_size=2, cards_0 and cards_1. Entries left
     * from a longer earlier list stay stored but are not read back, because the count limits the
     * load.
     */
    public static void saveArrayList(ArrayList<String> mArrayList, String arrayListName, Context mContext) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPreferences.edit().putInt(arrayListName +"_size", mArrayList.size()).apply();
        for(int i=0;i<mArrayList.size();i++) {
            // Each element gets its own editor and apply, so the count and each entry are queued
            // as separate commits.
            mPreferences.edit().putString( arrayListName + "_" + i, mArrayList.get(i)).apply();
        }
    }

    /**
     * Rebuilds the list from the stored count and returns an empty list when nothing was saved
     * under that name.
     */
    public static ArrayList<String> loadArrayList(String arrayListName, Context mContext) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        int size = mPreferences.getInt(arrayListName + "_size", 0);
        ArrayList<String> array = new ArrayList<>();
        for(int i=0;i<size;i++)
        {
            // The null default adds a missing slot as null instead of skipping it, which keeps the
            // indices aligned with how they were saved.
            array.add(mPreferences.getString(arrayListName + "_" + i, null));
        }
        return array;
    }

}
