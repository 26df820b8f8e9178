/*
 * Dialog for filing a complaint about one transaction: it shows the transaction and mobile numbers
 * passed to the constructor, offers a fixed list of remarks in a CustomSpinner, and on submit
 * sends the chosen remark with the transaction number through AsyncTaskComplain. Views are bound
 * and the spinner is filled in onCreateView, while texts and listeners are set in
 * onActivityCreated. The outcome is read from ResponseString's status when the task calls back.
 */
package com.Seltelin.puf.base;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.register.AsyncTaskComplain;
import com.Seltelin.puf.register.call;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * The ValidFragment lint check is suppressed because the only constructor takes arguments directly
 * instead of through a Bundle.
 */
@SuppressLint("ValidFragment")
public class CustomComplaintDialog extends DialogFragment {

	Button btnSubmit;
	String trnId, mobileno;
	Context context;
	String[] remarkArray;

	/**
	 * Empty until a remark other than the hint is selected; submit sends whatever this holds.
	 */
	String remarks = "";

	TextView trnid, txtmobileno;

	CustomSpinner cmplntRemarks;

	public CustomComplaintDialog(Context context, String trnId, String mobileno)
	{
		this.context = context;
		this.trnId = trnId;
		this.mobileno = mobileno;
	}

	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.custom_complaint_dialog, null, false);

		trnid = (TextView) view.findViewById(R.id.trnno);

		txtmobileno = (TextView) view.findViewById(R.id.mobileno);

		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

		cmplntRemarks = (CustomSpinner) view.findViewById(R.id.number_spinner);

		getDialog().setTitle("Complaint");


		// The hint becomes item 0 and must match the literal that the selection listener compares
		// against.
		cmplntRemarks.initializeStringValues(new String[]{"Customer Not Get Balance", "Wrong Operator Recharge", "Wrong Sub ID Recharge", "Wrong Number Recharge", "Wrong Amount Recharge", "Late Recharge Success", "Wrong Benefit Recharge", "Double Recharge Success"}, "--- Select Remark ---");


		return view;
	}
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		trnid.setText(trnId);
		txtmobileno.setText(mobileno);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				callWebService(trnId, remarks);

			}
		});

		// Spinner also reports its initial selection, the hint, which the check below ignores so
		// remarks keeps its last real value.
		cmplntRemarks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// the hint entry is not a remark
				if(!(parent.getSelectedItem().equals("--- Select Remark ---"))) {
					remarks = parent.getSelectedItem().toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		
	}


	public void callWebService(String trnNo, String remark) {
		try {
			// Without a connection only the error dialog appears and nothing is sent.
			if(UBFragment.isInternetConnected(getActivity())) {
				AsyncTaskComplain asyncTaskComplain = new AsyncTaskComplain(getActivity(), new call() {
					@Override
					public void run(int resultCode) {
						{
							// A status code of 0 closes the dialog; any other code leaves it open
							// so the user can pick again and resubmit, and both cases show the
							// returned message.
							if (ResponseString.getStcode() == 0) {

								getDialog().dismiss();
								Toast.makeText(context, ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context, ResponseString.getStmsg(), Toast.LENGTH_LONG).show();

							}
						}
					}

					public void run1(String str) {

					}
				}, "1", remark + " Trn No.: " + trnNo);
				asyncTaskComplain.onPreExecute("ComplaintRegister");
			}
			else
			{
				ShowErrorDialog(getActivity(), getResources().getString(R.string.checkinternet), null);

			}
		}
		catch (Exception e){
			// Exceptions are only printed, and the dialog stays open.
			e.printStackTrace();
		}
	}


	public void ShowErrorDialog(Context context, String message, Closure closure)
	{
		new AwesomeErrorDialog(context)
				.setTitle(context.getResources().getString(R.string.app_name))
				.setMessage(message)
				.setCancelable(false)
				.setColoredCircle(R.color.dialogErrorBackgroundColor)
				.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
				.setCancelable(true)
				.setButtonText(getString(R.string.dialog_ok_button))
				.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
				.setButtonText(getString(R.string.dialog_ok_button))
				.setErrorButtonClick(closure)
				.show();
	}
}
