/*
 * Reacts to a refreshed Firebase messaging token in three steps: it saves the token in the
 * "ah_firebase" preferences, reports it with device details to two HTTP endpoints when a card
 * number is stored under "LoginDetails", and broadcasts "registrationComplete" with the token to
 * local listeners. The token must be stored before sendRegistrationToServer runs, because
 * FirebaseService reads it back from preferences rather than taking it as an argument.
 * FirebaseService chooses a first-install or an update report from the olduser/oldtoken pair kept
 * in "TokenDetails". A success reply from the first endpoint copies newuser/newtoken into that
 * pair. Static fields carry the user and token from FirebaseService to the asynchronous Volley
 * callbacks.
 */
package com.welbera.time.service;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.welbera.time.activity.MainActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

import org.json.JSONObject;

/**
 * FirebaseInstanceIDService.java is a service class to get Token id for notification purposed from Fire base console
 */
public class FirebaseInstanceIDService extends com.google.firebase.iid.FirebaseInstanceIdService {
    private static final String TAG = FirebaseInstanceIDService.class.getSimpleName();
    String regId;
    /**
     * tokenstatus holds the last "description" read from the token endpoint. idcard is set by
     * sendRegistrationToServer and read by the first-install branch of FirebaseService. Being
     * static, both are shared by every instance.
     */
    public static String tokenstatus, idcard;
    SharedPreferences shared;
    SharedPreferences.Editor editor;

    String osversion, manufacturerinfo, manufacturer, devicename, mobileipaddress;
    public static String instanceId;
    /**
     * Remains 0, the int default, if the package lookup in FirebaseService fails.
     */
    int appversion;
    String osid;
    /**
     * The success callback reads newuser and newtoken when the reply arrives, not when the request
     * was sent. If FirebaseService runs again in between, the newer values are the ones saved as
     * olduser/oldtoken.
     */
    public static String newuser;
    public static String newtoken;
    public static String olduser;
    public static String oldtoken;

   /**
     * This method,runs from application when token is refersh
     */
    @Override
    public void onTokenRefresh() {

        super.onTokenRefresh();
        // The token is stored, reported and broadcast exactly as returned here, with no check.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Saving reg id to shared preferences
        storeRegIdInPref(refreshedToken);

        // sending reg id to your server
        sendRegistrationToServer(refreshedToken);
        // Notify UI that registration as completed
        Intent registrationComplete = new Intent("registrationComplete");
        // The broadcast goes out even when sendRegistrationToServer skipped the report, so
        // listeners always receive the new token.
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * A card number that is empty or only whitespace counts as not logged in. The token is then
     * kept only in preferences, with no report sent.
     */
    private void sendRegistrationToServer(String token) {

        SharedPreferences settings = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        idcard = settings.getString("idcard", "");

        if (idcard.trim().length() == 0) {
            Log.d("Firebase", "Do Nothing");
        } else {
            FirebaseService();
        }
    }

    private void storeRegIdInPref(String token) {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the read in FirebaseService that
        // follows sees this token.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    /**
     * Store the token to the server
     */

    public void FirebaseService() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);

        // Null if no token was ever stored.
        regId = pref.getString("regId", null);

        // Any exception from getPhoneName, such as the null adapter returned on a device without
        // Bluetooth, is swallowed. manufacturerinfo keeps its previous value, which is null on
        // first use.
        try {
            manufacturerinfo = getPhoneName();
        } catch (Exception e) {
        }

        PackageManager manager = getPackageManager();

        try {
            // versionCode is an int. A failed lookup leaves appversion unchanged.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            appversion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The value later sent as device_manufacturer is the Bluetooth adapter name from
        // getPhoneName, not Build.MANUFACTURER.
        manufacturer = manufacturerinfo;
        osversion = android.os.Build.VERSION.RELEASE;
        devicename = getDeviceName();
        mobileipaddress = getLocalIpAddress();
        osid = "2";
        // Missing keys read as empty strings, which is what the branch test below relies on.
        shared = getSharedPreferences("TokenDetails", MODE_PRIVATE);
        newuser = shared.getString("newuser", "");
        newtoken = shared.getString("newtoken", "");
        olduser = shared.getString("olduser", "");
        oldtoken = shared.getString("oldtoken", "");
        instanceId = FirebaseInstanceId.getInstance().getId();

        editor = shared.edit();
        // Only a commit on this editor saves the flag. The first-install branch commits it
        // together with newuser and newtoken.
        editor.putBoolean("tried_to_update_token", true);
        // A null value is sent as the text null, as before; it no longer skips the others.
        try {
            // Each value is encoded in place as UTF-8, so spaces and symbols in device names
            // survive inside the query strings built below.
            osversion = URLEncoder.encode(osversion, "UTF-8");
            manufacturer = URLEncoder.encode(String.valueOf(manufacturer), "UTF-8");
            devicename = URLEncoder.encode(devicename, "UTF-8");
            mobileipaddress = URLEncoder.encode(String.valueOf(mobileipaddress), "UTF-8");

        } catch (Exception e) {
        }

        // The first-install report, with new_install=Y and empty old_user/old_token, is sent only
        // when both stored values are blank. For example, a fresh install with empty
        // "TokenDetails" takes this branch. Once a success reply saves olduser/oldtoken, the next
        // refresh takes the else branch and sends that pair with new_install=N. If only one of the
        // two is blank, the else branch runs.
        if (olduser.trim().length() == 0 && oldtoken.trim().length() == 0) {
            newtoken = regId;
            newuser = idcard;
            // The new pair is saved before either request is sent, so it persists even when both
            // requests fail.
            editor.putString("newuser", newuser);
            editor.putString("newtoken", newtoken);
            editor.commit();
            // The two requests run independently on separate queues. Only the reply to this first
            // one changes preferences.
            requestJsonObjectpins("https://api.100pins.com/update/token?id=YOUR_APP_ID&secret=YOUR_SECRET&user_id=" + newuser + "&app_unique_id=YOUR_APP_UNIQUE_ID&device_token=" + newtoken + "&old_user=&old_token=&new_install=Y&logged_in=Y&instance_id=" + instanceId + "&os_id=" + osid + "&os_version=" + osversion + "&device_manufacturer=" + manufacturer + "&device_model=" + devicename + "&device_ip=" + mobileipaddress + "&app_version=" + appversion);
            requestJsonObject("https://www.coaching-portal.example/local/tempcms/applogin.php?idcardno=" + newuser + "&tokenid=" + newtoken);
        } else {
            // The update branch takes the user from MainActivity.idcard rather than the idcard
            // read from "LoginDetails".
            newuser = MainActivity.idcard;
            newtoken = regId;
            requestJsonObjectpins("https://api.100pins.com/update/token?id=YOUR_APP_ID&secret=YOUR_SECRET&user_id=" + newuser + "&app_unique_id=YOUR_APP_UNIQUE_ID&device_token=" + newtoken + "&old_user=" + olduser + "&old_token=" + oldtoken + "&new_install=N&logged_in=Y&instance_id=" + instanceId + "&os_id=" + osid + "&os_version=" + osversion + "&device_manufacturer=" + manufacturer + "&device_model=" + devicename + "&device_ip=" + mobileipaddress + "&app_version=" + appversion);

            requestJsonObject("https://www.coaching-portal.example/local/tempcms/applogin.php?idcardno=" + newuser + "&tokenid=" + newtoken);
        }
    }

    /**
     * Example: manufacturer "acme" with model "Z5" gives "Acme Z5", and manufacturer "acme" with
     * model "acme x1" gives "Acme X1". startsWith is case-sensitive, so "Acme" does not match a
     * model starting "acme".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter of every whitespace-separated word.
     */
    private static String capitalize(String s) {
        // Empty or null input is returned as is.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        String result = "";
        boolean capitalizeNext = true;
        for (char c : chars) {
            // The flag survives non-letters, so the first letter after whitespace is capitalized
            // even when digits come before it. For example, "ab 1c" gives "Ab 1C".
            if (capitalizeNext && Character.isLetter(c)) {
                result = result + Character.toUpperCase(c);
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                result = result + c;
            }
        }
        return result;
    }

    /**
     * Returns the first non-loopback address found, in the order the interfaces and addresses are
     * enumerated, which may be IPv4 or IPv6. Returns null if none is found or if enumeration
     * throws.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        Log.d("Status", "***** IP=" + ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.d("Status", ex.toString());
        }
        return null;
    }

    /**
     * Returns the Bluetooth adapter's name. The call throws when no adapter exists, which
     * FirebaseService catches.
     */
    public String getPhoneName() {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        String deviceName = myDevice.getName();
        return deviceName;
    }

    /**
     * Each call builds its own RequestQueue, and both callbacks stop it once the single request
     * completes.
     */
    private void requestJsonObjectpins(String requestURL) {
        // Each call builds a new RequestQueue, stopped once its request has its answer.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.GET, requestURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                try {
                    JSONObject object = new JSONObject(response);
                    object.toString();
                    // A reply without a "description" key, or one that is not JSON, throws inside
                    // the try, and nothing is stored.
                    tokenstatus = object.getString("description");
                    // Any description other than the two failure texts counts as success.
                    if (tokenstatus.equals("user not registered")) {
                        Log.d("TokenStatus", "--Not Reg--" + tokenstatus);
                    } else if (tokenstatus.equals("update failed")) {
                        // nothing is stored when the update failed
                    } else {
                        Log.d("TokenStatus", "--Reg--" + tokenstatus);
                        // Fetches the preferences and editor again, replacing the shared fields,
                        // then records the pair just reported as olduser/oldtoken. Future reports
                        // take the update branch.
                        shared = getSharedPreferences("TokenDetails", MODE_PRIVATE);
                        editor = shared.edit();
                        editor.putString("olduser", newuser);
                        editor.putString("oldtoken", newtoken);
                        editor.commit();
                    }
                } catch (Exception ee) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error nothing is stored, so the next run repeats the same branch.
                queue.stop();
            }
        });
        queue.add(postRequest);
    }

    /**
     * The reply is parsed only to see whether it is JSON. The parsed result is discarded, and
     * nothing is stored either way.
     */
    private void requestJsonObject(String url) {

        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest postRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                try {
                    new JSONObject(response);
                } catch (Exception ee) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        });
        queue.add(postRequest);
    }
}
