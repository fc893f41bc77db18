/*
 * Reads the elevation overlay theme values once, at construction: the enabled flag (default
 * false), the overlay, accent and surface colours (default 0), and the display density. All fields
 * are final, so a theme change needs a new instance.
 */
package app.ui.elevation;

import android.content.Context;

import cz.talrevel.mastertherm.R;

import app.renrinia.PumpDataUtils;

import app.theme.ThemeAttributes;

public class ElevationOverlayProvider {

    /**
     * Math.round(5.1) rounds to 5, so the scale is 5.
     */
    public static final int elevationScale = (int) Math.round(5.1d);

    public final int overlayColor;
    public final int surfaceColor;
    public final int accentColor;

    public final float displayDensity;
    public final boolean enabled;

    public ElevationOverlayProvider(Context context) {

        this.enabled = ThemeAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = PumpDataUtils.resolveThemeValue(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = PumpDataUtils.resolveThemeValue(context, R.attr.elevationOverlayAccentColor, 0);

        this.surfaceColor = PumpDataUtils.resolveThemeValue(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
