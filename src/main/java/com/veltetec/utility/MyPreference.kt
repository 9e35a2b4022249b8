/*
 * Stores app settings and the logged-in profile in a private SharedPreferences file. Typed setters
 * write under an enum key's name and commit synchronously. The getters return "", 0 or false when
 * a key is absent. The profile is kept as a Gson JSON string under PROFILE and rebuilt into a
 * ModelRegister on each read.
 */
package com.veltetec.utility

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.elbefen.R
import com.elbefen.models.ModelRegister

class MyPreference(internal var context: Context) {
    internal var myPrefs: SharedPreferences
    /**
     * Created once in init and reused by every setter; each setter commits its own change
     * immediately.
     */
    internal var prefEditor: SharedPreferences.Editor

    init {
        // The file name comes from the app_name string resource, so changing that string makes the
        // class read a different, empty preferences file.
        val prefsName = context.getString(R.string.app_name)
        myPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        prefEditor = myPrefs.edit()
    }

    /**
     * Entries are stored under each constant's name, so renaming a constant leaves earlier data
     * under the old name unreachable through this enum.
     */
    enum class keys {
        TOKEN,
        PROFILE,
        SEL_CARD, CUR_BAL,
    }

    /**
     * commit runs synchronously on the calling thread and removes every entry, including the token
     * and profile.
     */
    fun clearPrefs() {
        prefEditor = myPrefs.edit()
        prefEditor.clear()
        prefEditor.commit()
    }

    operator fun set(key: keys, value: String?) {
        // The value is not logged, as string entries hold the auth token
        Log.d("tag", "Adding Prefs : " + key.name)
        // Android treats putString with a null value as removing the key, which is how
        // setProfile(null) clears the stored profile.
        prefEditor.putString(key.name, value)
        prefEditor.commit()
    }

    operator fun set(key: keys, value: Int) {
        Log.d("tag", "Adding Prefs : " + key.name + " > " + value)
        prefEditor.putInt(key.name, value)
        prefEditor.commit()
    }

    operator fun set(key: keys, value: Boolean) {
        Log.d("tag", "Adding Prefs : " + key.name + " > " + value)
        prefEditor.putBoolean(key.name, value)
        prefEditor.commit()
    }

    operator fun get(key: keys): String {
        return myPrefs.getString(key.name, "")
    }

    fun getInt(key: keys): Int {
        return myPrefs.getInt(key.name, 0)
    }

    /**
     * Reads by raw key name, so get("TOKEN") returns the same value as get(keys.TOKEN).
     */
    operator fun get(key: String): String {
        return myPrefs.getString(key, "")
    }

    fun getBool(key: keys): Boolean {
        return myPrefs.getBoolean(key.name, false)
    }

    val profile: ModelRegister
        get() {
            // This empty model is what the getter returns when parsing throws, because both catch
            // blocks only print the stack trace.
            var modelRegister = ModelRegister()
            val modelRegisterString = myPrefs.getString(keys.PROFILE.name, null)
            try {
                // A new Gson instance is created on every read, and no value is cached between
                // calls.
                modelRegister = Gson().fromJson(modelRegisterString, ModelRegister::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return modelRegister
        }

    fun setProfile(modelRegister: ModelRegister?) {
        if (modelRegister == null) {
            set(keys.PROFILE, null)
        } else {
            val modelRegisterString = Gson().toJson(modelRegister)
            Log.d("TAG", "model user  $modelRegisterString")
            Log.d("TAG", "   key   " + keys.PROFILE.name)
            set(keys.PROFILE, modelRegisterString)
        }
    }
}
