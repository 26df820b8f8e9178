/*
 * Spinner that tells a listener when its dropdown opens and closes, and fills itself from string
 * arrays, optionally with a grey, unselectable hint as the first item. Opening is caught in
 * performClick, which sets mOpenInitiated. Closing is inferred later, when the window regains
 * focus while that flag is set, because the dropdown popup holds focus while shown.
 * performClosedEvent clears the flag so later focus changes do not report another close.
 */
package com.Seltelin.puf.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class CustomSpinner extends Spinner {
    private static final String TAG = "CustomSpinner";

    public static interface OnSpinnerEventsListener {
        void onSpinnerOpened();
        void onSpinnerClosed();
    }

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * True from the click that opens the dropdown until the close event clears it.
     */
    private boolean mOpenInitiated = false;

    @Override
    public boolean performClick() {
        // register that the Spinner was opened so we have a status
        // indicator for the activity(which may lose focus for some other
        // reasons)
        mOpenInitiated = true;
        if (mListener != null) {
            // The listener hears about the open before super.performClick shows the dropdown.
            mListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    private OnSpinnerEventsListener mListener;

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    /**
     * Public so callers can also end the open state themselves; calling it when nothing is open
     * still notifies the listener.
     */
    public void performClosedEvent() {
        mOpenInitiated = false;
        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }

    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        // Focus that is regained without a prior open, or focus that is lost, is ignored.
        if (hasBeenOpened() && hasFocus) {
            Log.i(TAG, "closing popup");
            performClosedEvent();
        }
    }

    private ArrayAdapter spinnerArrayAdapter;

    /**
     * Item 0 is the hint and the given values follow, so 8 values produce 9 items with the values
     * at positions 1 to 8. Each call replaces the adapter.
     */
    public void initializeStringValues(String[] stringValues, String hint) {
        spinnerArrayAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabling position 0 keeps the hint from being picked in the dropdown, though it
                // stays the initial selection.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        spinnerArrayAdapter.add(hint);
        spinnerArrayAdapter.addAll(stringValues);
        setAdapter(spinnerArrayAdapter);
    }

    /**
     * No hint: every value is selectable and drawn with the default style.
     */
    public void initializeStringValues(String[] data) {
        spinnerArrayAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item);
        spinnerArrayAdapter.addAll(data);
        setAdapter(spinnerArrayAdapter);
    }

    @Nullable
    public Object getItem(int position) {
        // Null before any initializeStringValues call or for a position at or past the item count;
        // with a hint, position 0 returns the hint itself.
        if (spinnerArrayAdapter != null && position < spinnerArrayAdapter.getCount()) {
            return spinnerArrayAdapter.getItem(position);
        }
        return null;
    }


}
