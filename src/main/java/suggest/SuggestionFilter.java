/*
 * Runs search-suggestion queries on the Filter worker thread and hands the resulting Cursor back
 * to the adapter on the UI thread. performFiltering produces a Cursor or null. publishResults
 * forwards only a new, non-null Cursor, and convertResultToString lets the adapter turn a chosen
 * row into text.
 */
package suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.h0_2;

public class SuggestionFilter extends Filter {
    public SuggestionAdapter adapter;

    public SuggestionFilter(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence cs) {
        // The adapter passed to the constructor must also be an h0_2, and for publishResults a
        // SuggestionCursorAdapter, or these casts throw ClassCastException.
        h0_2 suggestions = (h0_2) adapter;
        String query = cs == null ? "" : cs.toString();
        Cursor cur;
        // Only query while the search view is actually shown
        if (suggestions.m.getVisibility() == View.VISIBLE && suggestions.m.getWindowVisibility() == View.VISIBLE) {
            try {
                cur = suggestions.g(suggestions.n, query, 50);
                if (cur != null) {
                    // Fill the cursor window here, on the filtering thread
                    cur.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                // A failing query is logged and treated as no results, so the exception does not
                // escape the filtering thread.
                cur = null;
            }
        } else {
            cur = null;
        }
        FilterResults fr = new FilterResults();
        if (cur != null) {
            fr.count = cur.getCount();
            fr.values = cur;
        } else {
            fr.count = 0;
            fr.values = null;
        }
        return fr;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((SuggestionCursorAdapter) adapter).cursor;
        // Null results are skipped, and so is the Cursor the adapter already holds, so b is called
        // only with a different Cursor.
        if (results.values != null && results.values != oldCursor) {
            Cursor cur = (Cursor) results.values;
            ((h0_2) adapter).b(cur);
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((h0_2) adapter).c((Cursor) resultValue);
    }

    public interface SuggestionAdapter {
    }
}
