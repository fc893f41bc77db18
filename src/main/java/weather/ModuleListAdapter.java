/*
 * Backs an expandable list of devices, reading every position through getVisibleItems. That
 * returns filteredItems once a ModuleFilter has published a result, and items before then. Group
 * rows show a device's title, subtitle and note with an up or down indicator, and child rows show
 * one unit's string pair. Positions index whichever list is currently visible, so they shift when
 * a filter publishes.
 */
package weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cz.talrevel.mastertherm.R;

import java.util.List;

import model.DeviceInfo;

/**
 * Each device is a group, and its units become child rows only when it has at least two. Filtering
 * sets filteredItems and leaves items unchanged.
 */
public class ModuleListAdapter<T extends DeviceInfo> extends BaseExpandableListAdapter implements Filterable {
    public final List<T> items;
    public boolean searchAllFields = true;
    /**
     * While this is null, the full items list is shown.
     */
    public List<T> filteredItems;

    public ModuleListAdapter(List<T> items) {
        this.items = items;
    }

    private static class GroupViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView note;
    }

    @Override
    public int getGroupCount() {
        return getVisibleItems().size();
    }

    public final List<T> getVisibleItems() {
        return filteredItems == null ? items : filteredItems;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A device with three units gets three child rows; one with a single unit gets none.
        int c = getVisibleItems().get(groupPosition).units.length;
        // groups with fewer than two units have no child rows
        if (c < 2) {
            c = 0;
        }
        return c;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getVisibleItems().get(groupPosition);
    }

    @Override
    public String[] getChild(int groupPosition, int childPosition) {
        return getVisibleItems().get(groupPosition).units[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, because positions change when
        // filteredItems is replaced.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder vh;
        DeviceInfo item = getVisibleItems().get(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Group and child rows share the module_item layout and the holder class. The tag lets
            // a recycled row skip the findViewById calls.
            convertView = inflater.inflate(R.layout.module_item, parent, false);
            vh = new GroupViewHolder();
            vh.title = convertView.findViewById(android.R.id.text1);
            vh.subtitle = convertView.findViewById(android.R.id.text2);
            vh.note = convertView.findViewById(R.id.text3);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }

        vh.title.setText(item.getTitle());
        vh.subtitle.setText(item.getSubtitle());
        vh.note.setText(item.note != null ? item.note : "");

        View downIndicator = convertView.findViewById(R.id.group_indicator_down);
        View upIndicator = convertView.findViewById(R.id.group_indicator_up);
        // Indicators appear only for devices with two or more units, matching getChildrenCount:
        // down when collapsed, up when expanded. INVISIBLE keeps their layout space.
        downIndicator.setVisibility(item.units.length >= 2 && !isExpanded ? View.VISIBLE : View.INVISIBLE);
        upIndicator.setVisibility(item.units.length >= 2 && isExpanded ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GroupViewHolder vh;
        String[] item = getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.module_item, parent, false);
            vh = new GroupViewHolder();
            // The note view is not looked up or filled for child rows.
            vh.title = convertView.findViewById(android.R.id.text1);
            vh.subtitle = convertView.findViewById(android.R.id.text2);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }

        // Each unit array needs at least two entries, so ["2", "Heating"] shows title "Unit 2"
        // with subtitle "Heating".
        vh.title.setText("Unit " + item[0]);
        vh.subtitle.setText(item[1]);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter bound to this adapter. Its results replace filteredItems
        // and trigger notifyDataSetChanged.
        return new ModuleFilter(this);
    }
}
