/*
 * Shows one column per hourly forecast entry in a RecyclerView. It inflates the hourly column
 * layout into an HourlyViewHolder and fills it with the entry's formatted time, its rounded
 * temperature with a unit suffix, and a condition icon loaded by URL.
 */
package weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.renrinia.PumpDataUtils;
import cz.talrevel.mastertherm.R;

import app.units.UnitSetting;

import java.util.List;
import java.util.Locale;

import model.ForecastEntry;

import app.pump.AppUtils;

public class HourlyForecastAdapter extends RecyclerView.Adapter {
    public List<ForecastEntry> forecasts = null;

    public HourlyForecastAdapter(List<ForecastEntry> forecasts) {
        this.forecasts = forecasts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.weather_col_hourly, parent, false);
        return new HourlyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero columns.
        return forecasts == null ? 0 : forecasts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HourlyViewHolder vh = (HourlyViewHolder) holder;
        Locale loc = Locale.getDefault();
        // A new unit setting is created on every bind, and only its tempUnit suffix is used.
        UnitSetting units = AppUtils.createUnits(1);
        ForecastEntry forecastEntry = forecasts.get(position);
        vh.timeLabel.setText(PumpDataUtils.formatTime(forecastEntry.dt));
        // %1.0f rounds away the decimals, so 21.4 becomes "21" followed by tempUnit.
        vh.temperatureLabel.setText(String.format(loc, "%1.0f%s", forecastEntry.weather.temperature.temp, units.tempUnit));
        vh.iconView.setImageUrl("https://openweathermap.org/img/wn/" + forecastEntry.weather.condition.icon + "@2x.png");
    }
}
