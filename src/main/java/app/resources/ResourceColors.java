/*
 * Loads a ColorStateList for a resource id and theme, keeping parsed lists in a shared cache keyed
 * by resources and theme; a second method hands drawable loading to another helper. A cached entry
 * is used only when its stored configuration matches the current one, and a stale entry is
 * dropped. On a miss, a color-int value skips parsing, other values are parsed from their XML,
 * successful parses are cached, and anything still unresolved goes to the framework's
 * getColorStateList.
 */
package app.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.d0_2;

import java.util.WeakHashMap;

import compat.ColorStateListParser;
import compat.ResourcesColorCache;

@SuppressLint("RestrictedAPI")
public final class ResourceColors {
    public static ColorStateList loadColorStateList(Context context, int id) {

        ColorStateList csl = null;

        // read for its class initialization; the value is not used
        Object lock = x.a_2.a;
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // A new key is built on each call, so lookups depend on ResourcesKey equality; pairing
        // resources with theme lets one id cache a different list per theme.
        ResourcesColorCache.ResourcesKey key = new ResourcesColorCache.ResourcesKey(resources, theme);
        // First check the cache
        synchronized (ResourcesColorCache.lock) {
            WeakHashMap<ResourcesColorCache.ResourcesKey, SparseArray<ResourcesColorCache.CachedColorList>> weakHashMap = ResourcesColorCache.cache;
            SparseArray<ResourcesColorCache.CachedColorList> sparseArray = weakHashMap.get(key);
            if (sparseArray != null && sparseArray.size() > 0) {
                ResourcesColorCache.CachedColorList cachedColorList = sparseArray.get(id);
                if (cachedColorList != null) {
                    // A configuration change, such as orientation or night mode, makes the entry
                    // stale; removing it forces a reparse below.
                    if (cachedColorList.configuration.equals(resources.getConfiguration())) {
                        csl = cachedColorList.colorStateList;
                    } else {
                        sparseArray.remove(id);
                    }
                }
            }
        }

        if (csl == null) {
            // A per-thread TypedValue is reused so repeated loads don't allocate; each thread
            // creates its own on first use.
            ThreadLocal<TypedValue> THREAD_LOCAL_TYPED_VALUE = ResourcesColorCache.tempValue;
            TypedValue value = THREAD_LOCAL_TYPED_VALUE.get();
            if (value == null) {
                value = new TypedValue();
                THREAD_LOCAL_TYPED_VALUE.set(value);
            }
            // With resolveRefs true, references are followed to the final value; an unknown id
            // throws Resources.NotFoundException.
            resources.getValue(id, value, true);
            // A color int such as #ff0000 has no XML to parse, so it goes straight to the
            // framework fallback.
            boolean isColorInt = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;

            // If it is not a color int, treat it as a possible ColorStateListObject
            if (!isColorInt) {
                // Try to inflate the resource from its XML file
                final XmlResourceParser xml = resources.getXml(id);
                try {
                    csl = ColorStateListParser.parse(resources, xml, theme);
                } catch (Exception e) {
                    // A parse failure leaves csl null, so the framework fallback below handles the
                    // id.
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to"
                            + " the framework", e);
                } finally {
                    // The parser is closed whether parsing succeeds or fails.
                    xml.close();
                }
            }

            if (csl != null) {
                synchronized (ResourcesColorCache.lock) {
                    WeakHashMap<ResourcesColorCache.ResourcesKey, SparseArray<ResourcesColorCache.CachedColorList>> weakHashMap = ResourcesColorCache.cache;
                    SparseArray<ResourcesColorCache.CachedColorList> sparseArray = weakHashMap.get(key);
                    if (sparseArray == null) {
                        sparseArray = new SparseArray<>();
                        weakHashMap.put(key, sparseArray);
                    }
                    // The configuration stored here is what the next lookup compares against.
                    sparseArray.append(id, new ResourcesColorCache.CachedColorList(csl, key.resources.getConfiguration()));
                }
            } else {
                // Fall back to the framework implementation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    csl = resources.getColorStateList(id, theme);
                } else {
                    //noinspection deprecation
                    csl = resources.getColorStateList(id);
                }
            }
        }
        return csl;
    }

    public static Drawable loadDrawable(Context context, int resourceId) {
        return d0_2.d().f(context, resourceId);
    }
}
