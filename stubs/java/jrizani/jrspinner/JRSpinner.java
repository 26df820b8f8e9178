// Stand-in for JRSpinner (not served here): a non-editable EditText showing the picked item; a tap
// opens a list dialog, picking an item shows its text and calls the OnItemClickListener.
// Only the members this app calls.
package jrizani.jrspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class JRSpinner extends AppCompatEditText {
    private String[] items = new String[0];
    private int selection = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public JRSpinner(Context context) {
        this(context, null);
    }

    public JRSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setCursorVisible(false);
        setFocusable(true);
        setFocusableInTouchMode(false);
        setClickable(true);
    }

    public void setItems(String[] items) {
        this.items = items == null ? new String[0] : items;
    }

    /**
     * Overrides EditText's cursor-moving setSelection: here it only records the index to check
     * when the dialog next opens and leaves the shown text unchanged.
     */
    @Override
    public void setSelection(int position) {
        selection = position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (items.length == 0) return true;
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        CharSequence hint = getHint();
        if (hint != null) b.setTitle(hint);
        b.setSingleChoiceItems(items, selection < items.length ? selection : -1, (dialog, which) -> {
            dialog.dismiss();
            selection = which;
            setText(items[which]);
            if (onItemClickListener != null) onItemClickListener.onItemClick(which);
        }).show();
        return true;
    }
}
