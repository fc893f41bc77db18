/*
 * Holds the four views of one daily forecast column, looked up once per inflated column so every
 * bind can reuse them.
 */
package weather;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.widget.ANImageView;

import cz.talrevel.mastertherm.R;

public class DayForecastViewHolder extends RecyclerView.ViewHolder {
    public TextView dayLabel;
    public TextView highTemp;
    public TextView lowTemp;
    public ANImageView iconView;

    public DayForecastViewHolder(View view) {
        super(view);

        dayLabel = view.findViewById(R.id.day);
        highTemp = view.findViewById(R.id.temp1);
        lowTemp = view.findViewById(R.id.temp2);
        // An ANImageView, so the adapter can set the icon by URL.
        iconView = view.findViewById(R.id.imageView);
    }
}
