/*
 * Holds the time label, temperature label and icon view of one hourly column, found once per
 * inflated view so HourlyForecastAdapter can rebind them without further lookups.
 */
package weather;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.widget.ANImageView;

import cz.talrevel.mastertherm.R;

public class HourlyViewHolder extends RecyclerView.ViewHolder {
    public TextView timeLabel;
    public TextView temperatureLabel;
    public ANImageView iconView;

    public HourlyViewHolder(View view) {
        super(view);

        timeLabel = view.findViewById(R.id.time);
        temperatureLabel = view.findViewById(R.id.hour_temperature);
        iconView = view.findViewById(R.id.imageView);
    }
}
