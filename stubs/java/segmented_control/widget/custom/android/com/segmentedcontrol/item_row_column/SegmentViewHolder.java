// Stand-in for SegmentedControl's SegmentViewHolder (not served here): one segment's text and
// position; only the members this app calls.
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

public class SegmentViewHolder {
    private final String segmentData;
    private final int absolutePosition;

    public SegmentViewHolder(String segmentData, int absolutePosition) {
        this.segmentData = segmentData;
        this.absolutePosition = absolutePosition;
    }

    public String getSegmentData() {
        return segmentData;
    }

    public int getAbsolutePosition() {
        return absolutePosition;
    }
}
