/*
 * Shows one column per daily forecast entry in a RecyclerView. onCreateViewHolder inflates the
 * daily column layout into a DayForecastViewHolder. onBindViewHolder fills it from the entry at
 * that position with the weekday, the rounded high and low temperatures, and a condition icon
 * loaded by URL.
 */
package weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cz.talrevel.mastertherm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.ForecastEntry;

public class DailyForecastAdapter extends RecyclerView.Adapter {

    public List<ForecastEntry> forecasts = null;

    public DailyForecastAdapter(List<ForecastEntry> forecasts) {
        this.forecasts = forecasts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.weather_col_daily, parent, false);
        return new DayForecastViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not called while it is null.
        return forecasts == null ? 0 : forecasts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayForecastViewHolder vh = (DayForecastViewHolder) holder;
        Locale loc = Locale.getDefault();
        ForecastEntry forecastEntry = forecasts.get(position);
        TextView dayLabel = vh.dayLabel;
        long time = forecastEntry.dt;
        Date date = new Date();
        // the entry time is in seconds
        date.setTime(time * 1000L);
        // "EEE" gives the abbreviated weekday name in the default locale and time zone.
        dayLabel.setText(new SimpleDateFormat("EEE", Locale.getDefault()).format(date));
        // %1.0f rounds to whole degrees, so a max of 21.6 prints as "22°". Only the degree sign is
        // added, with no unit letter.
        vh.highTemp.setText(String.format(loc, "%1.0f%s", forecastEntry.weather.temperature.max, "\u00b0"));
        vh.lowTemp.setText(String.format(loc, "%1.0f%s", forecastEntry.weather.temperature.min, "\u00b0"));
        vh.iconView.setImageUrl("https://openweathermap.org/img/wn/" + forecastEntry.weather.condition.icon + "@2x.png");
    }
}
