/*
 * Builds a report screen for money transfers. It inflates a filter form into the base page's
 * container and keeps the chosen date range in static fields, which the range picker updates. On
 * submit it checks the filters and starts an AsyncMTReport request. The request's callback turns
 * each returned entry into a CardItem and shows the cards as pages in a ViewPager. The callback
 * decides success from the shared ResponseString status code, not from the list it receives.
 */
package com.Seltelin.puf.mtdmr;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.mtAsync.AsyncMTReport;
import com.Seltelin.puf.mtadapter.MTReportAdapter;
import com.Seltelin.puf.mtbeans.MTReportGeSe;
import com.Seltelin.puf.mtcard.CardItem;
import com.Seltelin.puf.mtcard.ShadowTransformer;
import com.Seltelin.puf.mtinterface.MTReportCallback;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

public class MoneyTransferReport extends MTBasePage implements DatePickerDialog.OnDateSetListener {

    View contentView;
    String currentdate;
    Calendar cal;
    /**
     * These are static, so every instance of this screen shares the last chosen range. Months are
     * held as 1–12, not as Calendar's 0–11.
     */
    private static int fromyear, frommonth, fromday, toyear, tomonth, today;
    TextView txtFromDate;
    Spinner sp_status;
    private EditText editRecepientMob, editaccount, editSenderMob;
    /**
     * Order matters: the spinner position minus one is the status code that is sent, so adding or
     * reordering entries changes the codes.
     */
    String[] mtStatus = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};

    public MTReportAdapter mCardAdapter;
    public ShadowTransformer mCardShadowTransformer;
    public ViewPager mViewPager;
    private FloatingActionButton fabSubmit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.mtreportinput, null, false);
        // The form goes in at index 0, ahead of any views the base layout already has in the
        // container.
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("DMT EKO Report");

        txtFromDate = findViewById(R.id.fromDate);
        sp_status = findViewById(R.id.mtStatus);
        editRecepientMob = findViewById(R.id.recepientMob);
        editaccount = findViewById(R.id.accountno);
        editSenderMob = findViewById(R.id.senderMob);
        mViewPager = findViewById(R.id.viewPager);
        fabSubmit = findViewById(R.id.submit_button);

        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(currentdate);

        sp_status.setAdapter(new ArrayAdapter<String>(this, R.layout.mt_report_status_row, mtStatus));

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on the current date from cal, not on the last chosen
                // range. The month passed here is zero-based, as the library expects.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        MoneyTransferReport.this,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );

                dpd.setAutoHighlight(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        fabSubmit.setOnClickListener(view -> getReports());
    }

    @Override
    public void onBackPressed() {
        // -1 equals Activity.RESULT_OK, so the caller gets a success result on back. finish()
        // closes the screen instead of calling super.
        setResult(-1);
        finish();
    }

    private void getReports() {

        String datefrom, dateto, status, editSMobNo, editRMbno, editACount;

        datefrom = fromday + "/" + frommonth + "/" + fromyear;
        dateto = today + "/" + tomonth + "/" + toyear;
        // "All Status" (position 0) is sent as -1
        status = String.valueOf((sp_status.getSelectedItemPosition() - 1));

        editSMobNo = editSenderMob.getText().toString();
        editRMbno = editRecepientMob.getText().toString();
        editACount = editaccount.getText().toString();

        // An empty mobile field passes and is sent as an empty string. A filled one must be
        // exactly 10 characters long, so "98765" is rejected. Only the length is checked, not the
        // digits.
        if (!editSMobNo.isEmpty() && editSMobNo.length() != 10) {
            ShowErrorDialog(MoneyTransferReport.this, "Please Enter 10 Digit Sender Mobile No", null);
        } else if (!editRMbno.isEmpty() && editRMbno.length() != 10) {
            ShowErrorDialog(MoneyTransferReport.this, "Please Enter 10 Digit Recepient Mobile No", null);
        } else if (validateDate(MoneyTransferReport.this, frommonth, fromyear, fromday,
                tomonth, toyear, today, "validatebothFromToDate")) {

            // Any exception thrown while building or starting the request is only printed, and no
            // dialog is shown.
            try {
                if (isNetworkConnected()) {
                    showLoading();

                    AsyncMTReport request = new AsyncMTReport(MoneyTransferReport.this,
                            new MTReportCallback() {
                                @Override
                                public void run(ArrayList<MTReportGeSe> mtReportGeSes) {
                                    // The status code held in ResponseString when the callback
                                    // runs decides the branch. The list argument is used only when
                                    // that code is 0.
                                    if (ResponseString.getStcode() == 0) {
                                        // The list is kept in MTReportGeSe's static report array
                                        // before the cards are built.
                                        MTReportGeSe.setReportArray(mtReportGeSes);
                                        mViewPager.setVisibility(View.VISIBLE);
                                        // A new adapter is made on each submit, so cards from the
                                        // previous search are replaced, not added to.
                                        mCardAdapter = new MTReportAdapter(MoneyTransferReport.this);
                                        for (int i = 0; i < mtReportGeSes.size(); i++) {

                                            CardItem item = new CardItem(mtReportGeSes.get(i).getTransactionID(),
                                                    mtReportGeSes.get(i).getTransactionDate(),
                                                    mtReportGeSes.get(i).getCustomerName(),
                                                    mtReportGeSes.get(i).getRecipientName(),
                                                    mtReportGeSes.get(i).getBankName(),
                                                    mtReportGeSes.get(i).getAccountNo(),
                                                    mtReportGeSes.get(i).getTransactionFee(),
                                                    mtReportGeSes.get(i).getChannel(),
                                                    mtReportGeSes.get(i).getStatus(),
                                                    mtReportGeSes.get(i).getRemarks(),
                                                    mtReportGeSes.get(i).getAmount(),
                                                    0,
                                                    mtReportGeSes.get(i).getRefNo());
                                            mCardAdapter.addCardItem(item);
                                        }

                                        // The transformer is built after every card is added and
                                        // before the pager gets the adapter. It takes both the
                                        // pager and the adapter.
                                        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

                                        mViewPager.setAdapter(mCardAdapter);
                                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                        // Up to three pages on each side of the current one stay
                                        // alive while swiping.
                                        mViewPager.setOffscreenPageLimit(3);
                                        hideLoading();
                                    } else {
                                        hideLoading();
                                        ShowErrorDialog(MoneyTransferReport.this, ResponseString.getStmsg(), null);
                                    }
                                }
                            },
                            datefrom, dateto, Integer.parseInt(status), editRMbno, editACount, editSMobNo, "");
                    // The request is started by calling onPreExecute directly with the service
                    // name "EKO_TransactionReport". The constructor above only supplies the
                    // callback and the filter values.
                    request.onPreExecute("EKO_TransactionReport");
                } else {
                    ShowErrorDialog(MoneyTransferReport.this,
                            getResources().getString(R.string.checkinternet), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int fromY, int fromM, int fromD, int toY, int toM, int toD) {

        fromyear = fromY;
        // The library gives zero-based months, so index 2 becomes 3. The label uses the same
        // day/month/year order as onCreate.
        frommonth = fromM + 1;
        fromday = fromD;
        today = toD;
        tomonth = toM + 1;
        toyear = toY;
        txtFromDate.setText(fromday + "/" + frommonth + "/" + fromyear + " - " + today + "/" + tomonth + "/" + toyear);
    }
}
