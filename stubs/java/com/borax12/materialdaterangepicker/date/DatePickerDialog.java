// Stand-in for MaterialDateRangePicker (not served here): two date fields (d/M/yyyy) in a framework AlertDialog; only the members this app calls.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private static final String PATTERN = "d/M/yyyy";
    private OnDateSetListener listener;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        return newInstance(listener, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,
                                               int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putIntArray("start", new int[]{year, monthOfYear, dayOfMonth});
        args.putIntArray("end", new int[]{yearEnd, monthOfYearEnd, dayOfMonthEnd});
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    // There is no calendar grid to highlight.
    public void setAutoHighlight(boolean autoHighlight) {}

    /**
     * This stub shows two typed fields, not the library's calendar. OK reports the range only when
     * both fields parse strictly as d/M/yyyy with nothing left over. Otherwise the dialog stays
     * open and the bad field shows an error. Neither the library nor this stub accepts a date that
     * isn't real.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        final EditText from = field(context, android.R.id.text1, "From (d/M/yyyy)", getArguments().getIntArray("start"));
        final EditText to = field(context, android.R.id.text2, "To (d/M/yyyy)", getArguments().getIntArray("end"));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, 0);
        box.addView(from);
        box.addView(to);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(box)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            Calendar start = parse(from);
            Calendar end = parse(to);
            if (start == null || end == null) return;
            if (listener != null) {
                listener.onDateSet(this, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                        end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
            }
            dismiss();
        }));
        return dialog;
    }

    private static EditText field(Context context, int id, String hint, int[] ymd) {
        EditText field = new EditText(context);
        field.setId(id);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(ymd[0], ymd[1], ymd[2]);
        field.setText(format().format(cal.getTime()));
        return field;
    }

    private static Calendar parse(EditText field) {
        String text = field.getText().toString().trim();
        ParsePosition pos = new ParsePosition(0);
        Date date = format().parse(text, pos);
        if (date == null || pos.getIndex() != text.length()) {
            field.setError("Enter a date as d/M/yyyy");
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat(PATTERN, Locale.US);
        f.setLenient(false);
        return f;
    }
}
