/*
 * Lets the user look up money-transfer transactions for a refund and shows them as swipeable
 * cards. The user enters a sender mobile number or a transaction id, can add a recipient mobile
 * number, and picks a date range. The range is held in six static day/month/year fields: onCreate
 * sets them to today, onDateSet overwrites them from the range picker, and getReports reads them
 * to build the request. A successful report replaces the ViewPager's adapter with a new
 * CardPagerAdapter. That adapter calls back through onMTSendListener, where selectRecepient reruns
 * the same report.
 */
package com.Seltelin.puf.mtdmr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.mtAsync.AsyncMTReport;
import com.Seltelin.puf.mtadapter.CardPagerAdapter;
import com.Seltelin.puf.mtbeans.MTReportGeSe;
import com.Seltelin.puf.mtcard.CardItem;
import com.Seltelin.puf.mtcard.ShadowTransformer;
import com.Seltelin.puf.mtinterface.MTReportCallback;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

public class MoneyTransferRefund extends MTBasePage implements DatePickerDialog.OnDateSetListener,onMTSendListener {
    public CardPagerAdapter mCardAdapter;
    public ShadowTransformer mCardShadowTransformer;
    private EditText editRecepientMob,editSenderMob,editTrnId;
    private TextView selectedDate;
    private FloatingActionButton fabSubmit;
    /**
     * These range fields are static, so every instance of this screen in the process shares them.
     * onCreate resets all six to the current date, so a new screen never starts with an old range.
     * Months are stored one-based.
     */
    private static int fromday;
    private static int frommonth;
    private static int fromyear;
    private static int today;
    private static int tomonth;
    private static int toyear;
    public ViewPager mViewPager;
    Calendar cal;
    View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.mt_custom_refund, null, false);
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("DMT EKO Refund");

        mViewPager = findViewById(R.id.viewPager);
        editRecepientMob = findViewById(R.id.recepientMob);
        editSenderMob = findViewById(R.id.senderMob);
        editTrnId = findViewById(R.id.mtTrnId);

        selectedDate = findViewById(R.id.selectDate);

        fabSubmit = findViewById(R.id.submit_button);

        // cal is fixed at creation time, and the picker always opens on it rather than on the last
        // chosen range. Calendar.MONTH is zero-based, hence the +1: month index 2 is stored and
        // shown as 3.
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        // The first label is a one-day range, from today to today, written as d/m/yyyy without
        // zero padding.
        selectedDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear);

        selectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = DatePickerDialog.newInstance(
                        MoneyTransferRefund.this,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(true);
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fabSubmit.setOnClickListener((view) -> {
            getReports();
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment manager restores the picker dialog under its tag, this activity is set
        // as its listener again, so a chosen range still reaches onDateSet.
        com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = (com.borax12.materialdaterangepicker.date.DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Checks the form, then requests the report. A sender mobile is required only when no
     * transaction id is given. Either mobile, if filled in, must be exactly 10 characters long;
     * only the length is checked. The range must also pass validateDate in its both-dates mode,
     * otherwise nothing is sent.
     */
    private void getReports() {

        String senderMob = editSenderMob.getText().toString();
        String recepientMob = editRecepientMob.getText().toString();
        String TrnId = editTrnId.getText().toString();
        // Dates are sent unpadded as d/m/yyyy, so day 5 of month 3 starts with "5/3/".
        String fdate = fromday + "/" + frommonth + "/" + fromyear;
        String tdate = today + "/" + tomonth + "/" + toyear;

        if (TrnId.isEmpty() && senderMob.isEmpty()) {
            ShowErrorDialog(this, "Please Enter Sender Mobile No", null);
        } else if (!senderMob.isEmpty() && senderMob.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Sender Mobile No", null);
        } else if (!recepientMob.isEmpty() && recepientMob.length() != 10) {
            ShowErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No", null);
        } else if (validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {

            try {
                if (isNetworkConnected()) {
                    showLoading();

                    new AsyncMTReport(this, new MTReportCallback() {
                        @Override
                        public void run(ArrayList<MTReportGeSe> arrayList) {
                            // A status code of 0 in ResponseString marks success. Any other code
                            // shows the stored message in an error dialog, and no cards are built.
                            if (ResponseString.getStcode()==0){
                                mViewPager.setVisibility(View.VISIBLE);
                                MTReportGeSe.setReportArray(arrayList);
                                // Each successful search builds a new adapter with one CardItem
                                // per returned row, in list order, so earlier results are replaced
                                // rather than merged.
                                mCardAdapter = new CardPagerAdapter(MoneyTransferRefund.this,MoneyTransferRefund.this);
                                for (int i = 0; i < arrayList.size(); i++) {
                                    mCardAdapter.addCardItem(new CardItem(arrayList.get(i).getTransactionID(), arrayList.get(i).getTransactionDate(),arrayList.get(i).getCustomerName(), arrayList.get(i).getRecipientName(), arrayList.get(i).getBankName(), arrayList.get(i).getAccountNo(), arrayList.get(i).getTransactionFee(), arrayList.get(i).getChannel(), arrayList.get(i).getStatus(), arrayList.get(i).getRemarks(), arrayList.get(i).getAmount(), arrayList.get(i).getStatusCode(), arrayList.get(i).getRefNo() ));
                                }

                                mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                mViewPager.setAdapter(mCardAdapter);
                                mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                // Up to three pages on each side of the current card stay alive,
                                // so nearby cards are not rebuilt while swiping.
                                mViewPager.setOffscreenPageLimit(3);
                                hideLoading();
                            }else {
                                hideLoading();
                                ShowErrorDialog(MoneyTransferRefund.this, ResponseString.getStmsg(), null);
                            }


                        }
                    }, fdate, tdate, -1, recepientMob, "", senderMob, TrnId).onPreExecute("EKO_TransactionReport");
                } else {
                    ShowErrorDialog(this, getResources().getString(R.string.checkinternet), null);
                }
            } catch (Exception e) {
                // Any exception thrown while starting the request is only logged.
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view,
                          int fy, int fm, int fd, int ty, int tm, int td) {

        fromday = fd;
        // The picker reports zero-based months, so both months are shifted by one to match the
        // format set in onCreate.
        frommonth = fm + 1;
        fromyear = fy;
        today = td;
        tomonth = tm + 1;
        toyear = ty;

        selectedDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear);

    }

    @Override
    public void selectRecepient(int position) {
        getReports();
    }

    @Override
    public void verifyRecepient(ArrayList<MTReportGeSe> myList) {

    }

    @Override
    public void deleteRecepient(String RecepientID, int index, String SenderID, ArrayList<MTReportGeSe> myList) {

    }

    @Override
    public void ShowErrorMsg(String Msg) {
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
