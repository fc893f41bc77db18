/*
 * Logs a user in by hashing the password, posting it with the app version and a device description
 * as a form to the login path, and parsing the JSON reply into the module list and role kept in
 * AppSession. The result is the server's returncode, or 1 when the reply cannot be parsed as
 * expected. MainActivity.instance must already be set, because the package, display and
 * string-resource lookups all go through it.
 */
package app.login;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import model.DeviceInfo;
import app.net.WebClient;
import app.state.AppSession;
import cz.talrevel.mastertherm.MainActivity;
import cz.talrevel.mastertherm.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService {
    public static int login(String login, String pass) {
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {}
        sha.reset();
        try {
            // The password is encoded as UTF-8 before hashing, so non-ASCII characters always give
            // the same digest.
            sha.update(pass.getBytes("utf8"));
        } catch (UnsupportedEncodingException e) {}
        byte[] digest = sha.digest();
        StringBuilder buf = new StringBuilder();
        // Each byte becomes two uppercase hex digits, and %02X keeps leading zeros. The 20-byte
        // SHA-1 digest therefore becomes a 40-character string: byte 0x0A gives "0A", and a
        // negative byte such as -1 gives "FF".
        for (byte enc : digest) {
            buf.append(String.format("%02X", enc));
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("login", "login"));
        params.add(new BasicNameValuePair("uname", login));
        params.add(new BasicNameValuePair("upwd", buf.toString()));
        params.add(new BasicNameValuePair("os", "android"));
        params.add(new BasicNameValuePair("osversion", Build.VERSION.RELEASE));

        Activity app = MainActivity.instance;
        try {
            // The "ver" field is sent only when the package lookup succeeds; otherwise the form
            // simply leaves it out.
            int verCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            params.add(new BasicNameValuePair("ver", String.valueOf(verCode)));
        } catch (PackageManager.NameNotFoundException e) { }

        Display display = app.getWindowManager().getDefaultDisplay();
        DisplayMetrics metricsB = new DisplayMetrics();
        display.getMetrics(metricsB);
        // The info value has the shape manufacturer,model,product,device:WxH@dpi:locale, for
        // example ...:1080x1920@480:en_US, with the screen size taken from the default display's
        // metrics.
        String deviceInfo = android.os.Build.MANUFACTURER
                +"," + android.os.Build.MODEL
                + "," + android.os.Build.PRODUCT
                + "," + android.os.Build.DEVICE
                +":"+ metricsB.widthPixels + "x" + metricsB.heightPixels + "@" + metricsB.densityDpi
                +":"+ Locale.getDefault().toString();
        params.add(new BasicNameValuePair("info", deviceInfo));

        String jsonStr = null;

        try {
            jsonStr = WebClient.postForm(app.getString(R.string.path_login), params);
            // Any JSONException from here on, including a missing key, skips to the catch and ends
            // in the fallback return of 1.
            JSONObject json = new JSONObject(jsonStr);
            JSONArray modules = json.getJSONArray("modules");
            ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
            for (int i = 0; i < modules.length(); i++) {
                JSONObject module = modules.getJSONObject(i);
                DeviceInfo device = new DeviceInfo(module.getString("module_name"), module.getString("id"));
                // This builds one row per config entry: column 0 holds mb_addr and column 1 holds
                // mb_name. An empty config array gives a zero-row array.
                String[][] config = new String[module.getJSONArray("config").length()][2];
                for (int j = 0; j < module.getJSONArray("config").length(); j++) {
                    config[j][0] = module.getJSONArray("config").getJSONObject(j).getString("mb_addr");
                    config[j][1] = module.getJSONArray("config").getJSONObject(j).getString("mb_name");
                }
                device.units = config;
                deviceList.add(device);
            }

            // The session is written before returncode is read. If returncode alone is missing,
            // the modules and role stay stored even though 1 is returned.
            AppSession.modules = deviceList;
            AppSession.role = json.getString("role");
            return json.getInt("returncode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }
}
