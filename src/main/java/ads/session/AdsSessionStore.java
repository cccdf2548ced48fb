/*
 * Keeps ad session data in a private SharedPreferences file. The constructor opens that file and
 * starts with an empty AdsData. loadAds then replaces it with whatever JSON is stored under one
 * key. newSession returns a fresh AdsData without storing or keeping it.
 */
package ads.session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.callback.ReadyCallback;

import com.google.gson.Gson;

public class AdsSessionStore {

    public Activity activity;
    public AdsData adsData;
    public AdsData session;

    public SharedPreferences prefs;
    public ReadyCallback callback;

    public AdsSessionStore(Activity act) {
        this.activity = act;
        prefs = activity.getSharedPreferences("ywebview-ads-session", Context.MODE_PRIVATE);
        this.adsData = new AdsData();
    }
    public boolean loaded;

    public AdsData newSession() {
        return new AdsData();
    }

    public AdsData loadAds() {
        String adsObj = prefs.getString("adsobj_key", null);
        if (adsObj!=null) {
            Gson gson = new Gson();
            return adsData = gson.fromJson(adsObj, AdsData.class);
        } else {
            // Null means nothing is stored; adsData then keeps its previous value.
            return null;
        }
    }

}
