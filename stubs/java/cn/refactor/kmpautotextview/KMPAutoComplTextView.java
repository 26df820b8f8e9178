// Stand-in for KMPAutoComplTextView (not served here): an AutoCompleteTextView suggesting the given
// strings that contain the typed text (case-insensitive); picking one calls the
// OnPopupItemClickListener with its text and its index in the data list.
// Only the members this app calls.
package cn.refactor.kmpautotextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Matching here always ignores case, and the popup rows are the framework's plain one-line
 * dropdown items with no highlighting of the typed part; the library highlights the match and
 * takes case-sensitivity from the view's attributes.
 */
public class KMPAutoComplTextView extends AppCompatAutoCompleteTextView {
    private final List<String> datas = new ArrayList<>();
    private OnPopupItemClickListener onPopupItemClickListener;

    public interface OnPopupItemClickListener {
        void onPopupItemClick(CharSequence charSequence, int position);
    }

    public KMPAutoComplTextView(Context context) {
        this(context, null);
    }

    public KMPAutoComplTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        setOnItemClickListener((parent, view, position, id) -> {
            String text = String.valueOf(parent.getItemAtPosition(position));
            if (onPopupItemClickListener != null) onPopupItemClickListener.onPopupItemClick(text, datas.indexOf(text));
        });
    }

    public void setDatas(List<String> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        setAdapter(new ContainsAdapter(getContext(), new ArrayList<>(this.datas)));
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener onPopupItemClickListener) {
        this.onPopupItemClickListener = onPopupItemClickListener;
    }

    private static class ContainsAdapter extends ArrayAdapter<String> {
        private final List<String> all;

        ContainsAdapter(Context context, List<String> all) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(all));
            this.all = all;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String q = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                    List<String> hits = new ArrayList<>();
                    for (String s : all) if (s.toLowerCase(Locale.ROOT).contains(q)) hits.add(s);
                    FilterResults r = new FilterResults();
                    r.values = hits;
                    r.count = hits.size();
                    return r;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clear();
                    addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
    }
}
