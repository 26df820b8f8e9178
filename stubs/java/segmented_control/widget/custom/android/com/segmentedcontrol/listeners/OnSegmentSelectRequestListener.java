// Stand-in for SegmentedControl's select-request listener (not served here): asked before a tapped
// segment gets selected; returning false keeps the current selection.
package segmented_control.widget.custom.android.com.segmentedcontrol.listeners;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;

public interface OnSegmentSelectRequestListener {
    boolean onSegmentSelectRequest(SegmentViewHolder segmentViewHolder);
}
