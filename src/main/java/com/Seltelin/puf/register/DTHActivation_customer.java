/*
 * Customer form for DTH activation. It inflates its layout into the base activity's container and
 * fills a state spinner from two parallel string arrays. On submit it checks the fields in order,
 * stopping at the first failure with an error dialog and focus on that field. After the checks it
 * maps the chosen state name to its id and, when online, builds an AsyncTaskDTHActivation from
 * fixed Constants values plus the form text. The task's callback reads the shared ResponseString
 * status and either finishes with RESULT_OK or shows the returned message.
 */
package com.Seltelin.puf.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.Constants;
import com.Seltelin.puf.recharge.UBFragment;

import java.util.HashMap;

import life.sabujak.roundedbutton.RoundedButton;

public class DTHActivation_customer extends BaseActivity {

    RoundedButton btn_submit;
    Spinner spinnerstate;
    /**
     * Form inputs; the matching txt fields below hold their text as read on the latest submit
     * click and are overwritten on every click.
     */
    EditText editFname,editLname,editMobile,editEmail,editPincode,editAddress,editCity;
    String txtAddress, txtCity,txtFname,txtLname,txtMobile,txtEmail,txtPincode, txtStateId;
    ArrayAdapter<String> stateAdapter;
    /**
     * Parallel arrays: stateArray[i] is the name shown in the spinner and stateId[i] is the id
     * sent for it.
     */
    String[] stateArray,stateId;
    HashMap<String, String> stateMap;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dthactivation_customer, null, false);
        // The content must be attached before the findViewById calls below, which search the
        // activity's view tree.
        containerLayout.addView(contentView, 0);

        UpdateToolbarTitle("DTH Activation");

        editFname=(EditText)findViewById(R.id.fname);
        editLname=(EditText)findViewById(R.id.lname);
        editEmail=(EditText)findViewById(R.id.email);
        editMobile=(EditText)findViewById(R.id.mobile);
        editPincode=(EditText)findViewById(R.id.pincode);
        editAddress=(EditText)findViewById(R.id.address);
        editCity=(EditText)findViewById(R.id.city);

        spinnerstate=(Spinner)findViewById(R.id.state);
        btn_submit=(RoundedButton)findViewById(R.id.btn_submit);

        stateArray=getResources().getStringArray(R.array.stateOption);
        stateId=getResources().getStringArray(R.array.stateID);

        stateMap=new HashMap<String, String>();
        // The map is filled only when both arrays have the same length; otherwise it stays empty,
        // and the spinner is still filled from stateArray.
        if(stateArray.length==stateId.length)
        {
            for(int i=0; i<stateArray.length;i++)
            {
                stateMap.put(stateArray[i],stateId[i]);
            }
        }
        else
        {
            ShowErrorDialog(DTHActivation_customer.this, "Error in State List",null);
        }

        // The spinner shows the raw names, so the selected item's text is the key for stateMap.
        stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stateArray);
        spinnerstate.setAdapter(stateAdapter);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txtFname = editFname.getText().toString();
                txtLname = editLname.getText().toString();
                txtMobile = editMobile.getText().toString();
                txtEmail = editEmail.getText().toString();
                txtPincode = editPincode.getText().toString();
                txtAddress = editAddress.getText().toString();
                txtCity = editCity.getText().toString();

                // Only length is checked, so a single space counts as filled; the same holds for
                // the other text fields.
                if(txtFname.length() > 0) {

                } else {
                    ShowErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterfname), null);
                    editFname.requestFocus();
                    return;
                }
                if(txtLname.length() > 0) {

                } else {
                    ShowErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterlname), null);
                    editLname.requestFocus();
                    return;
                }
                if(txtMobile.length() > 0) {

                } else {
                    ShowErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsentermobileno), null);
                    editMobile.requestFocus();
                    return;
                }
                // Only a lower bound: "98765" (5 chars) is rejected, while an 11-character entry
                // passes.
                if(txtMobile.length() < 10) {
                    ShowErrorDialog(DTHActivation_customer.this,getResources().getString(R.string.mobilelength),null);
                    editMobile.requestFocus();
                    return;
                }
                // Address details are only checked when no e-mail is given
                if(txtEmail.length() > 0) {
                    // With a valid e-mail the address, pincode, city and state are never checked
                    // and may be sent empty.
                    if(isValidEmail(txtEmail)) {

                    } else {
                        ShowErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenteremailformat),null);
                        editEmail.requestFocus();
                        return;
                    }
                } else {
                    if(txtAddress.length() > 0) {

                    } else {
                        ShowErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenteradres), null);
                        editAddress.requestFocus();
                        return;
                    }
                    if(txtPincode.length() > 0) {

                    } else {
                        ShowErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterpincode), null);
                        editPincode.requestFocus();
                        return;
                    }
                    if(txtCity.length() > 0) {

                    } else {
                        ShowErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsentercity), null);
                        editCity.requestFocus();
                        return;
                    }
                    // Position 0 is rejected, so the first spinner entry counts as no state
                    // chosen.
                    if(spinnerstate.getSelectedItemPosition() > 0) {

                    } else {
                        ShowErrorDialog(DTHActivation_customer.this,getResources().getString(R.string.plsselectstate), null);
                        spinnerstate.requestFocus();
                        return;
                    }
                }
                String spinnersatename=spinnerstate.getSelectedItem().toString();

                txtStateId=stateMap.get(spinnersatename);
                // This runs in both e-mail branches, so when the state check was skipped, the id
                // of whatever entry is selected (possibly the first) decides whether the request
                // goes out; it is sent only when that id parses to a number above zero.
                if (Integer.parseInt(txtStateId)>0)
                {
                    try {
                        // When there is no connection the click ends here with no message.
                        if(UBFragment.isInternetConnected(DTHActivation_customer.this)) {
                            AsyncTaskDTHActivation mAsyncRunner = new AsyncTaskDTHActivation(DTHActivation_customer.this, new call() {
                                @Override
                                public void run(int value) {
                                    // A status code of 0 is treated as success; any other code
                                    // shows the server message and leaves the form open for
                                    // another try.
                                    if(ResponseString.getStcode()==0) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DTHActivation_customer.this);
                                        alertDialog.setTitle(R.string.app_name);
                                        alertDialog.setMessage(ResponseString.getStmsg());
                                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                        // The dialog cannot be dismissed by back or an outside
                                        // tap, so OK is the only way out, and OK is what sets
                                        // RESULT_OK and closes the activity.
                                        alertDialog.setCancelable(false);
                                        alertDialog.show();
                                    }
                                    else
                                    {
                                        ShowErrorDialog(DTHActivation_customer.this,ResponseString.getStmsg(),null);
                                    }
                                }
                            }, Constants.dthactivation_serviceid, Constants.dthactivation_boxtypeId, Constants.dthactivation_connectionId, Constants.dthactivation_offerId, Constants.dthactivation_languangeId,  Constants.dthactivation_totalConnection, txtFname, txtLname, txtAddress, txtPincode, txtCity, txtStateId,txtMobile,txtEmail);

                            // The request is started by calling onPreExecute with the request name
                            // "DA_TransactionRequest".
                            mAsyncRunner.onPreExecute("DA_TransactionRequest");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    ShowErrorDialog(DTHActivation_customer.this,"State ID not Found",null);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result must be set before the activity finishes so the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
