/*
 * Static helpers for the heat-pump screens: theme color lookups, network calls that fetch or set
 * pump data and copy the JSON reply into PumpInfo or CounterData, a rule table for which pad is
 * enabled, and time formatting. The network calls read their paths from MainActivity.instance, so
 * that activity must exist first. fetchRenriNia reads and updates AppSession.cachedDevice, and
 * isPadEnabled reads both that and AppSession.pumpInfo.
 */
package app.renrinia;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import model.PumpInfo;

import app.net.WebClient;
import app.state.AppSession;
import cz.talrevel.mastertherm.MainActivity;
import cz.talrevel.mastertherm.R;
import model.CounterData;
import theme.ThemeAttributes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PumpDataUtils {

    public static int getViewColor(View view, int attr) {
        // Resolves the attribute in the view's own context, passing the view's class name along
        // with it.
        return ThemeAttributes.resolveColor(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    public static int blendColors(int color1, int color2, float ratio) {
        // Scales color2's alpha by ratio and draws it over color1; e.g. ratio 0.5 with opaque
        // color2 gives round(127.5) = 128, about a half-way mix.
        final int alpha = Math.round(Color.alpha(color2) * ratio);
        int translucentColor = ColorUtils.setAlphaComponent(color2, alpha);
        return ColorUtils.compositeColors(translucentColor, color1);
    }

    public static int resolveThemeValue(Context context, int resId, int defaultColor) {
        TypedValue tv = ThemeAttributes.resolveAttribute(context, resId);
        // A null result means the attribute did not resolve, so the default is used; tv.data is
        // returned as-is, whatever type the value has.
        if (tv != null) {
            return tv.data;
        }
        return defaultColor;
    }

    public static PumpInfo fetchPumpInfo(String moduleId, String unitId) {

        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("moduleid", moduleId));
        postData.add(new BasicNameValuePair("unitid", unitId));
        postData.add(new BasicNameValuePair("application", "android"));
        // Declared outside the try so the catch can return the raw reply text.
        String response = null;

        try {
            response = WebClient.sendRequest(MainActivity.instance.getString(R.string.path_get_pump_info), postData,
                    MainActivity.instance.getString(R.string.method_get_hp_data));
            // Every top-level key is copied as text; getString turns numbers and booleans into
            // strings.
            PumpInfo result = new PumpInfo(1);
            JSONObject json = new JSONObject(response);

            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = json.getString(key);
                result.values.put(key, value);
            }
            Log.d("Login-HP", result.toString());
            return result;

        } catch (JSONException e) {
            // When the reply is not valid JSON, the caller gets returncode 99 and the raw reply as
            // message instead of an exception.
            PumpInfo result = new PumpInfo(1);
            result.values.put("returncode", "99");
            result.values.put("message", response);
            return result;
        }
    }

    public static CounterData fetchRenriNia(String moduleId, String deviceId) {

        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("moduleId", moduleId));
        postData.add(new BasicNameValuePair("deviceId", deviceId));
        postData.add(new BasicNameValuePair("application", "android"));
        // When the cached device has status "0", its stored messageId and timestamp are sent;
        // otherwise messageId 1 and lastUpdateTime 0 are sent.
        CounterData currentStatus = AppSession.cachedDevice;
        String lastMessage = "1";
        String lastUpdateTime = "0";

        if (currentStatus != null && currentStatus.getStatus().equals("0")) {
            lastMessage = currentStatus.get("messageId");
            lastUpdateTime = currentStatus.get("timestamp");
        }

        postData.add(new BasicNameValuePair("messageId", lastMessage));
        postData.add(new BasicNameValuePair("lastUpdateTime", lastUpdateTime));
        postData.add(new BasicNameValuePair("errorResponse", "true"));
        postData.add(new BasicNameValuePair("fullRange", "true"));
        String response = null;

        try {
            response = WebClient.sendRequest(MainActivity.instance.getString(R.string.path_get_hp_data), postData,
                    MainActivity.instance.getString(R.string.method_get_hp_data));

            // The cached object is updated in place, so keys in the reply overwrite old values,
            // keys missing from the reply keep theirs, and the very object AppSession holds is
            // returned.
            CounterData result = AppSession.cachedDevice != null ? AppSession.cachedDevice : new CounterData(1);
            JSONObject json = new JSONObject(response);
            // getJSONObject throws JSONException if "error" or "data" is missing, which ends in
            // the null return below.
            JSONObject error = json.getJSONObject("error");

            String value = error.optString("errorMessage");

            result.errorMessage = value;
            value = error.optString("errorId");

            result.errorId = value;
            // further process data
            JSONObject data = json.getJSONObject("data");

            // The data sits two levels deep, under the first key and then that object's first key:
            // {"a":{"b":{"I_104":"12"}}} leaves data as {"I_104":"12"}. An empty data object
            // copies nothing.
            if (data.keys().hasNext()) {
                JSONObject remoteMap = data.getJSONObject(data.keys().next());
                data = remoteMap.getJSONObject(remoteMap.keys().next());
            }

            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Leaf values must be JSON strings for this cast; another type throws
                // ClassCastException, which is not a JSONException.
                value = (String) data.get(key);
                result.put(key, value);
            }

            value = json.getString("timestamp");
            result.put("timestamp", value);
            // Stored so the next call sends messageId 2 and this timestamp whenever getStatus()
            // returns "0".
            result.put("messageId", "2");
            Log.d("Passive", result.toString());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null comes only after a JSONException, so callers must check for it.
        return null;
    }

    public static CounterData setHpVariable(String moduleId, String deviceId, String variableId, String variableValue) {

        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("moduleId", moduleId));
        postData.add(new BasicNameValuePair("deviceId", deviceId));
        postData.add(new BasicNameValuePair("configFile", "varfile_mt1_config"));
        postData.add(new BasicNameValuePair("messageId", "1"));
        postData.add(new BasicNameValuePair("errorResponse", "true"));
        postData.add(new BasicNameValuePair("variableId", variableId));
        postData.add(new BasicNameValuePair("variableValue", variableValue));
        postData.add(new BasicNameValuePair("application", "android"));

        try {
            String response = WebClient.postForm(MainActivity.instance.getString(R.string.path_set_hp_data), postData);
            // Unlike fetchRenriNia, a fresh CounterData is built, so the session cache is left
            // unchanged and the result holds only the reply's keys.
            CounterData result = new CounterData(0);
            JSONObject json = new JSONObject(response);
            JSONObject error = json.getJSONObject("error");

            String value = error.optString("errorMessage");

            result.errorMessage = value;
            value = error.optString("errorId");

            result.errorId = value;
            // further process data
            JSONObject data = json.getJSONObject("data");

            if (data.keys().hasNext()) {
                JSONObject remoteMap = data.getJSONObject(data.keys().next());
                data = remoteMap.getJSONObject(remoteMap.keys().next());
            }

            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                value = (String) data.get(key);
                result.put(key, value);
            }

            Log.d("Active", result.toString());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPadEnabled(int which) {

        // Both session values are dereferenced without checks, and equals is called directly on
        // each value read, so they must be set and each key read must give a non-null value.
        PumpInfo pumpInfo = AppSession.pumpInfo;
        CounterData d = AppSession.cachedDevice;
        int tankType = 0;
        String tankTypeText = d.get("I_104");

        try {
            // A missing or non-numeric I_104 leaves tankType at 0, which the next step turns into
            // 10.
            tankType = Integer.parseInt(tankTypeText);

        } catch (NumberFormatException nf) {
        }

        // After this, tankType is 10 or within 11..200, so the "tankType < 11" tests below mean
        // exactly this fallback.
        if (tankType < 11 || tankType > 200) tankType = 10;  // unparsable or out-of-range values count as 10

        switch (which) {
            case 0:
                // Pad 0 is enabled when D_182 is 1 and padz is anything but "0"; a missing padz
                // reads "---" and counts as set. For the fallback tank type it then depends on
                // D_182 and A_190 above 0.1. Otherwise a padz other than "0" or "" enables it;
                // failing that, any other pad whose flag is 1 and whose key is not "0" disables
                // it. E.g. tankType 50, D_182 "0", padz "0", D_278 "1", pada "5" gives false.
                if (d.get("D_182").equals("1") && !padValue(pumpInfo, "padz").equals("0"))
                    return true;
                if (tankType < 11)
                    return (d.get("D_182").equals("1") && Float.parseFloat(d.get("A_190")) > 0.1);
                if (!padValue(pumpInfo, "padz").equals("0") && !padValue(pumpInfo, "padz").equals(""))
                    return true;
                if (d.get("D_278").equals("1") && !padValue(pumpInfo, "pada").equals("0"))
                    return false;
                if (d.get("D_436").equals("1") && !padValue(pumpInfo, "padb").equals("0"))
                    return false;
                if (d.get("D_298").equals("1") && !padValue(pumpInfo, "padc").equals("0"))
                    return false;
                if (d.get("D_307").equals("1") && !padValue(pumpInfo, "padd").equals("0"))
                    return false;
                if (d.get("D_316").equals("1") && !padValue(pumpInfo, "pade").equals("0"))
                    return false;
                if (d.get("D_326").equals("1") && !padValue(pumpInfo, "padf").equals("0"))
                    return false;
                // No other pad is active with a non-zero setting, so pad 0 stays enabled.
                return true;
            case 1:
                // Pads 1 to 6 are always enabled for the fallback tank type; otherwise each
                // follows its own flag: 1 D_278, 2 D_436, 3 D_298, 4 D_307, 5 D_316, 6 D_326.
                if (tankType < 11)
                    return true;
                return d.get("D_278").equals("1");
            case 2:
                if (tankType < 11)
                    return true;
                return d.get("D_436").equals("1");
            case 3:
                if (tankType < 11)
                    return true;
                return d.get("D_298").equals("1");
            case 4:
                if (tankType < 11)
                    return true;
                return d.get("D_307").equals("1");
            case 5:
                if (tankType < 11)
                    return true;
                return d.get("D_316").equals("1");
            case 6:
                if (tankType < 11)
                    return true;
                return d.get("D_326").equals("1");
            case 7:
                // Pads 7 and 8 ignore the tank type.
                return d.get("D_433").equals("1");
            case 8:
                return d.get("D_348").equals("1");
            default:
                // Any other index, including negatives, is disabled.
                return false;
        }
    }

    // Stored value for the given pad key, "---" when missing
    private static String padValue(PumpInfo pumpInfo, String key) {
        String value = pumpInfo.values.get(key);
        return value == null ? "---" : value;
    }

    public static TextView findTitleView(Toolbar toolbar, CharSequence title) {
        TextView result = null;

        // Only direct children are searched, and the first TextView whose text equals title is
        // returned, or null if none does; TextUtils.equals treats two nulls as equal.
        for (int i = 0; i < toolbar.getChildCount(); i++) {

            View child = toolbar.getChildAt(i);

            if (child instanceof TextView) {
                TextView view = (TextView) child;
                if (TextUtils.equals(view.getText(), title)) {
                    result = view;
                    break;
                }
            }
        }

        return result;
    }

    public static String getPadKey(int pad) {
        // Uses the same numbering as isPadEnabled: 0 maps to padz, 1 to 6 map to pada through
        // padf, and any other value gives null.
        switch (pad) {
            case 1:
                return "pada";

            case 2:
                return "padb";

            case 3:
                return "padc";

            case 4:
                return "padd";

            case 5:
                return "pade";

            case 6:
                return "padf";

            case 0:
                return "padz";

            default:
                return null;
        }
    }

    public static String formatUpdatedText(Context context, String updatedtxt) {
        String updText = "Updated: ";
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.date_format), Locale.US);
        Calendar calendar = Calendar.getInstance();
        // updatedtxt holds seconds, so "1000" becomes 1,000,000 ms; non-numeric text throws
        // NumberFormatException. The pattern comes from a string resource and is read with US
        // locale in the default time zone.
        long timestamp = Long.parseLong(updatedtxt);
        calendar.setTimeInMillis(timestamp * 1000);
        updText += formatter.format(calendar.getTime());
        return updText;
    }

    public static String formatTime(long timestamp) {
        // Also takes seconds; gives 24-hour hours and minutes such as 13:05 in the calendar's
        // default time zone.
        DateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        formatter.setTimeZone(calendar.getTimeZone());
        return formatter.format(calendar.getTime());
    }
}
