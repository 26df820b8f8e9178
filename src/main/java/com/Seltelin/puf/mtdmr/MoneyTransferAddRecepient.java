/*
 * Lets the user add a money-transfer beneficiary. It loads a bank list into an autocomplete field
 * and keeps the picked bank's ID, IFSC status and master IFSC in fields. Verify and Submit check
 * the same bank, account and IFSC inputs, then each starts its own async task with a callback.
 * Each callback reads the outcome from the shared ResponseString status code, where 0 counts as
 * success. A bank must be picked from the suggestions before either button can pass, because only
 * a pick sets selectedbankID and ifscNeed.
 */
package com.Seltelin.puf.mtdmr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.EKOBankGeSe;
import com.Seltelin.puf.home.callback;
import com.Seltelin.puf.mtAsync.AsyncMTAddRecepient;
import com.Seltelin.puf.mtAsync.AsyncMTEKOBankList;
import com.Seltelin.puf.mtAsync.AsyncMTVerifyAc;
import com.Seltelin.puf.mtAsync.asyncekobk;
import com.Seltelin.puf.mtadapter.EkoBankAdapter;
import com.Seltelin.puf.mtbeans.RecepientDetailGeSe;
import com.Seltelin.puf.mtbeans.SenderDetailGeSe;
import com.Seltelin.puf.mtinterface.EKORecptCallback;
import com.Seltelin.puf.mtinterface.MTCallbackint;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Also implements MTCallbackint, whose callMethod always finishes the screen with a result chosen
 * from the status it is given.
 */
public class MoneyTransferAddRecepient extends MTBasePage implements MTCallbackint {
    private Context context;
    View contentView;
    EditText editAcNo, editIFSC, editRecName, editRecMobno;
    private Button btnSubmit, btnVerify;

    //select bank
    AutoCompleteTextView autoCompleteBank;
    /**
     * Replaced on every call to callBankWebService, so the item click listener always looks up
     * positions in the latest adapter.
     */
    EkoBankAdapter dadapter;

    TextView txt_verifycharge, txtupdateBank;
    TextInputLayout intIFSC, intName, intMobNo;
    CheckBox chkHVT;
    /**
     * Set from the HVT checkbox on each Submit and read later by the success dialog's OK button; 1
     * means checked and 0 means not.
     */
    int isHVT = 0;

    ArrayList<EKOBankGeSe> bankArray, filteredArray;
    /**
     * IFSC status of the picked bank. A value of 4 makes IFSC required in both Submit and Verify,
     * and any other value leaves it optional; it stays 0 until a bank is picked.
     */
    int ifscNeed;
    boolean isVerifyNeed = false;

    /**
     * ID of the last bank picked from the suggestions. It is empty until the first pick, and only
     * a later pick replaces it, not typing in the field.
     */
    String selectedbankID = "";
    MoneyTransferSend moneyTransferSend = new MoneyTransferSend();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater mInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = mInflater.inflate(R.layout.moneytransfer_addrecepients, null, false);
        // Inserted at index 0, ahead of any views already in containerLayout.
        containerLayout.addView(contentView, 0);

        autoCompleteBank = findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();

        editAcNo = findViewById(R.id.acno);
        editIFSC = findViewById(R.id.ifsc);
        editRecName = findViewById(R.id.rec_name);
        editRecMobno = findViewById(R.id.rec_mobno);

        btnVerify = findViewById(R.id.btnVerify);
        btnSubmit = findViewById(R.id.btnSubmit);

        txt_verifycharge = findViewById(R.id.txt_verifycharge);
        txtupdateBank = findViewById(R.id.updateBank);

        intIFSC = findViewById(R.id.intIFSC);
        intName = findViewById(R.id.intName);
        intMobNo = findViewById(R.id.intMobNo);

        chkHVT = findViewById(R.id.chkbx_hvt);

        // Prefills the recipient mobile from ResponseString; the user may clear it, because Submit
        // accepts an empty mobile.
        editRecMobno.setText(ResponseString.getMobno());

        bankArray = new ArrayList<>();
        filteredArray = new ArrayList<>();

        // Starts the bank-list request and binds a new adapter to the autocomplete field; the
        // Update Bank link repeats this step.
        callBankWebService();

        txt_verifycharge.setText("A/c Verify Charge Rs. "+ SenderDetailGeSe.getVerifyCharge() );

        autoCompleteBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Skips the click when the adapter has no items; position is looked up in the
                // adapter, not in bankArray.
                if (dadapter.getCount() > 0) {
                    EKOBankGeSe  selectedBank = dadapter.getItem(position);

                    isVerifyNeed = selectedBank.isVerifyNeed();
                    ifscNeed = selectedBank.getIFSCStatus();

                    selectedbankID = selectedBank.getBankId();
                    // Overwrites any IFSC the user typed with the picked bank's master IFSC.
                    editIFSC.setText(selectedBank.getMasterIFSC());

                    // Only status 4 gets the Required hint, matching the checks in Submit and
                    // Verify; for example, a bank with status 2 gets the Optional hint.
                    if (ifscNeed == 4 ){
                        intIFSC.setHint("IFSC Code Required");
                    }else {
                        intIFSC.setHint("IFSC Code Optional");
                    }

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBankWebService();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String AcNo = editAcNo.getText().toString();
                String IFSC = editIFSC.getText().toString();
                String RecName = editRecName.getText().toString();
                String RecMobno = editRecMobno.getText().toString();

                // Two separate checks: the field must hold text and a bank must have been picked,
                // because typed text alone never sets selectedbankID.
                if (autoCompleteBank.getText().toString().isEmpty()) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(R.string.plsselectbank), null);
                    autoCompleteBank.requestFocus();
                    return;
                }

                if (selectedbankID.isEmpty()) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(R.string.plsselectbank), null);
                    autoCompleteBank.requestFocus();
                    return;}

                if (AcNo.length() <= 0) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, "Please Enter Account No", null);
                    editAcNo.requestFocus();
                    return;
                }
                // Mobile is optional. An empty field passes; any other length must be exactly 10.
                // For example, "" passes and "98765" is rejected.
                if (RecMobno.length() > 0 && RecMobno.length() != 10) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, "Please Enter Recepient Mobile No", null);
                    editRecMobno.requestFocus();
                    return;
                }

                // IFSC may be empty unless the picked bank's status is 4; for example, status 4
                // with an empty field stops here, while status 1 with an empty field passes.
                if (ifscNeed == 4 && IFSC.length() <= 0) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, "Please Enter IFSC Code", null);
                    editIFSC.requestFocus();
                    return;
                }
           // Stored in the field rather than a local so that the dialog callback can read it after
           // the request returns.
           if (chkHVT.isChecked()){
               isHVT=1;
           }else isHVT = 0;

                try {
                    if (isNetworkConnected()) {
                        // The loading indicator is hidden in both branches of the callback, so it
                        // stays visible until the task reports back.
                        showLoading();

                        EKORecptCallback ekoRecptCallback = new EKORecptCallback() {
                            @Override
                            public void run(ArrayList<RecepientDetailGeSe> array) {

                                if (ResponseString.getStcode() == 0) {
                                    hideLoading();
                                    // Replaces the stored recipient list with the returned one, so
                                    // code reading RecepientDetailGeSe sees the new beneficiary.
                                    RecepientDetailGeSe.setRecepientArray(array);

                                    AwesomeSuccessDialog dialog = new AwesomeSuccessDialog(MoneyTransferAddRecepient.this);
                                    dialog.setTitle(getResources().getString(R.string.app_name));
                                    dialog.setMessage("Beneficiary added successfully");
                                    dialog.setColoredCircle(R.color.dialogSuccessBackgroundColor);
                                    dialog.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
                                    // Not cancelable, so the OK button is the only way to close it
                                    // and its finish step cannot be bypassed.
                                    dialog.setCancelable(false);
                                    dialog.setPositiveButtonText(getString(R.string.dialog_ok_button));
                                    dialog.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                                    dialog.setPositiveButtonTextColor(R.color.white);
                                    dialog.setPositiveButtonClick(new Closure() {

                                        @Override
                                        public void exec() {
                                            // High-value transfer beneficiaries keep the screen open
                                            if (isHVT == 1){

                                            }else {
                                                setResult(RESULT_OK);
                                                finish();
                                            }

                                        }
                                    }).show();
                                } else {
                                    hideLoading();
                                    ShowErrorDialog(MoneyTransferAddRecepient.this, ResponseString.getStmsg(), null);
                                }
                            }
                        };

                        // Sends the picked bank ID and the raw field texts; RecMobno may be empty
                        // here.
                        new AsyncMTAddRecepient(MoneyTransferAddRecepient.this, ekoRecptCallback, selectedbankID, AcNo, IFSC, RecName, RecMobno,isHVT).onPreExecute("EKO_AddRecipient");
                    } else {
                        ShowErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(R.string.checkinternet), null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Verify runs the same bank, account and IFSC checks as Submit but skips the mobile check,
        // since it sends only the bank, account and IFSC.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String AcNo = editAcNo.getText().toString();
                String IFSC = editIFSC.getText().toString();

                if (autoCompleteBank.getText().toString().isEmpty()) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(R.string.plsselectbank), null);
                    autoCompleteBank.requestFocus();
                    return;
                }

                if (selectedbankID.isEmpty()) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(R.string.plsselectbank), null);
                    autoCompleteBank.requestFocus();
                    return;}

                if (AcNo.length() <= 0) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, "Please Enter Account No", null);
                    editAcNo.requestFocus();
                    return;
                }

                if (ifscNeed == 4 && IFSC.length() <= 0) {
                    ShowErrorDialog(MoneyTransferAddRecepient.this, "Please Enter IFSC Code", null);
                    editIFSC.requestFocus();
                    return;
                }
                try {
                    if (isNetworkConnected()) {
                        showLoading();

                        callback mtcallback=new callback() {
                            @Override
                            public void run(String obj) {

                            if(ResponseString.getStcode() == 0 ) {
                                hideLoading();
                                // On success the holder's name comes from RecepientDetailGeSe, not
                                // from obj.
                                editRecName.setText(RecepientDetailGeSe.getSelectedRecepientName());

                                // obj is written into the IFSC field only when it is non-empty, so
                                // a blank reply keeps the master or typed IFSC.
                                if (!obj.isEmpty()){
                                    editIFSC.setText(obj);
                                }

                                // The name and mobile inputs, with their layouts, are made visible
                                // after a successful check.
                                intName.setVisibility(View.VISIBLE);
                                editRecName.setVisibility(View.VISIBLE);
                                editRecMobno.setVisibility(View.VISIBLE);
                                intMobNo.setVisibility(View.VISIBLE);
                                isVerifyNeed = false;
                            }else{
                                hideLoading();
                                ShowErrorDialog(MoneyTransferAddRecepient.this, ResponseString.getStmsg(), null);
                            }
                            }
                        };

                        new AsyncMTVerifyAc(MoneyTransferAddRecepient.this,mtcallback,selectedbankID,AcNo,IFSC).onPreExecute("EKO_VerifyRecipient");

                    } else {
                        ShowErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(R.string.checkinternet), null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Unlike Submit, a failure while starting verification is shown to the user
                    // with a generic message.
                    hideLoading();
                    ShowErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(R.string.error_occured), null);
                }
            }
        });

    } // oncreate end

    /**
     * Starts the EKO_GetBankList task, then right away builds a fresh adapter over that task's
     * bankArray list, so the suggestions show whatever that list holds. The callback only hides
     * the loading indicator or shows the server message.
     */
    public void callBankWebService(){
        try {
            if (isNetworkConnected()) {
                showLoading();
                final AsyncMTEKOBankList asyngetbank = new AsyncMTEKOBankList(MoneyTransferAddRecepient.this, new asyncekobk() {

                    @Override
                    public void run(int stcode) {
                        if (ResponseString.getStcode() == 0) {
                            hideLoading();

                        } else {
                            hideLoading();
                            // A failed status leaves the new adapter in place and shows the
                            // message from getStmsg.
                            ShowErrorDialog(MoneyTransferAddRecepient.this, ResponseString.getStmsg(), null);
                        }
                    }

                    @Override
                    public void run(ArrayList<EKOBankGeSe> bank_array) {
                    }
                });
                asyngetbank.onPreExecute("EKO_GetBankList");

                dadapter = new EkoBankAdapter(MoneyTransferAddRecepient.this, R.layout.listview_raw, asyngetbank.bankArray);
                autoCompleteBank.setAdapter(dadapter);
            } else {
                ShowErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(R.string.checkinternet), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED so the caller can tell a back press apart from a completed add.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Status 100 finishes with result 100, and any other status finishes with RESULT_OK.
     */
    @Override
    public void callMethod(int stcode) {
        if (stcode == 100) {
            setResult(100);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }
}
