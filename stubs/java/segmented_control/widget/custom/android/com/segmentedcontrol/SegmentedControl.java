// Stand-in for SegmentedControl (not served here): rows of selectable text segments, the selected
// one filled. Segments come from addSegments(...) or, in layouts, from a string array given by the
// attribute `segments="@array/..."` WITHOUT a namespace prefix (there is no attrs resource for
// stand-ins, so aapt rejects `app:segments` unless the app declares that attr; if it does, the
// res-auto form is read too). Only the members this app calls.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectRequestListener;

public class SegmentedControl extends LinearLayout {
    private static final int ACCENT = 0xFF3F51B5;
    private final List<SegmentViewHolder> holders = new ArrayList<>();
    private final List<String> data = new ArrayList<>();
    private final List<TextView> views = new ArrayList<>();
    private int columnCount;
    private float textSizePx = -1;
    private int selected = -1;
    private OnSegmentSelectRequestListener requestListener;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue(null, "segments", 0);
            if (res == 0) res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "segments", 0);
            if (res != 0) addSegments(Arrays.asList(getResources().getStringArray(res)));
        }
    }

    public void addSegments(List<String> segments) {
        data.addAll(segments);
        rebuild();
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        rebuild();
    }

    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        for (TextView v : views) v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public void setOnSegmentSelectRequestListener(OnSegmentSelectRequestListener listener) {
        this.requestListener = listener;
    }

    public int getSelectedAbsolutePosition() {
        return selected;
    }

    public SegmentViewHolder getSelectedViewHolder() {
        return selected < 0 ? null : holders.get(selected);
    }

    public void setSelectedSegment(int position) {
        if (position >= 0 && position < holders.size()) select(position);
    }

    public void clearSelection() {
        select(-1);
    }

    private void rebuild() {
        removeAllViews();
        holders.clear();
        views.clear();
        int cols = columnCount > 0 ? columnCount : Math.max(1, data.size());
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout row = null;
        for (int i = 0; i < data.size(); i++) {
            if (i % cols == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(cols);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView tv = new TextView(getContext());
            tv.setText(data.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding((int) (8 * dp), (int) (10 * dp), (int) (8 * dp), (int) (10 * dp));
            if (textSizePx > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            final SegmentViewHolder holder = new SegmentViewHolder(data.get(i), i);
            tv.setOnClickListener(v -> {
                if (requestListener == null || requestListener.onSegmentSelectRequest(holder)) select(holder.getAbsolutePosition());
            });
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.setMargins((int) dp, (int) dp, (int) dp, (int) dp);
            row.addView(tv, lp);
            holders.add(holder);
            views.add(tv);
        }
        select(selected < data.size() ? selected : -1);
    }

    private void select(int position) {
        selected = position;
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < views.size(); i++) {
            boolean on = i == position;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * dp);
            bg.setStroke(Math.max(1, (int) dp), ACCENT);
            bg.setColor(on ? ACCENT : 0xFFFFFFFF);
            views.get(i).setBackground(bg);
            views.get(i).setTextColor(on ? 0xFFFFFFFF : ACCENT);
        }
    }
}
