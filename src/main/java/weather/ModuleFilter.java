/*
 * Filters a ModuleListAdapter's devices by text. It builds the matching list on the Filter worker
 * thread, then hands it to the adapter as filteredItems on the UI thread.
 */
package weather;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import model.DeviceInfo;

public class ModuleFilter<T extends DeviceInfo> extends Filter {
    private final ModuleListAdapter<T> adapter;

    public ModuleFilter(ModuleListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();

        List<T> constraintList;
        if (constraint == "") {
            // This branch passes the adapter's own items list through without copying it, so the
            // result shares that list.
            constraintList = adapter.items;
            filterResults.values = constraintList;
            filterResults.count = constraintList.size();
        } else {
            ArrayList<T> filtered = new ArrayList<>();
            for (T item : adapter.items) {
                // Matching ignores case. With searchAllFields, title and subtitle are joined
                // before the test, so title "Boiler" with subtitle "Kitchen" matches "rkit" across
                // the join. Without it, only name is searched.
                if (adapter.searchAllFields && (item.getTitle().toLowerCase() + item.getSubtitle().toLowerCase()).contains(constraint.toString().toLowerCase())
                    || !adapter.searchAllFields && item.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filtered.add(item);
                }
            }
            filterResults.values = constraintList = filtered;
            filterResults.count = constraintList.size();
        }

        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults filterResults) {
        // Publishing replaces filteredItems and refreshes the list, and items itself is never
        // modified.
        adapter.filteredItems = (List<T>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
