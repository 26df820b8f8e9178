/*
 * Reads a saved JSON response from preferences, takes the BDETAILS value inside MRRESP and shows
 * each bank account it describes in a RecyclerView through the inner BankListAdapter. BDETAILS may
 * be an array of accounts or a single account object, and both become a list of BankGeSe; any
 * other value is shown as an error message. A loading indicator is shown before parsing and hidden
 * on every exit path. A no-data text replaces the list when the list is empty or the JSON cannot
 * be read.
 */
package com.Seltelin.puf.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.BankGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.data.prefs.AppPreferencesHelper;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetailsActivity extends BaseActivity {

	private Context context;
	private RecyclerView recyclerBank;
	private TextView txtNoData;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.report_list_dialog , null, false);

		UpdateToolbarTitle("Bank Details");
		containerLayout.addView(contentView, 0);

		// These lookups work only after addView has placed the inflated layout into the activity's
		// view hierarchy.
		recyclerBank = (RecyclerView) findViewById(R.id.report_list);
		recyclerBank.addItemDecoration(new DividerItemDecoration(this));

		txtNoData = (TextView) findViewById(R.id.txtNodata);

		final AppPreferencesHelper prefs=new AppPreferencesHelper(BankDetailsActivity.this);
		showLoading();
		String bankdata = prefs.getStrValue("PREF_KEY_CURRENT_LOG");
		try {
			JSONObject resObj= new JSONObject(bankdata);
			JSONObject aepsBeaneJSON = resObj.getJSONObject("MRRESP");
			// get throws JSONException when BDETAILS is absent, which the catch below turns into
			// the no-data view; the value's type then picks the branch.
			Object mainObj = aepsBeaneJSON.get("BDETAILS");
			ArrayList<BankGeSe> bankList = new ArrayList<>();
			if(mainObj instanceof JSONArray) {
				JSONArray mainArray = aepsBeaneJSON.getJSONArray("BDETAILS");
				for (int j = 0; j < mainArray.length(); j++) {
					JSONObject childObj= mainArray.getJSONObject(j);
					BankGeSe aDetail = new BankGeSe();
					// Each entry needs all six keys; one missing key throws and drops the whole
					// list, not just that entry. The account number ANO is kept through
					// setBankcode and is later shown in the account-number field.
					aDetail.setBankName(childObj.getString("BNAME"));
					aDetail.setACName(childObj.getString("ANAME"));
					aDetail.setBankcode(childObj.getString("ANO"));
					aDetail.setBranchName(childObj.getString("BRNAME"));
					aDetail.setMasterIFSC(childObj.getString("IFSC"));
					aDetail.setACType(childObj.getString("ACTYPE"));
					bankList.add(aDetail);

				}
			}else if(mainObj instanceof JSONObject){
				// A single object is treated as a one-entry list, so the adapter code is the same
				// for both shapes.
				JSONObject childObj= aepsBeaneJSON.getJSONObject("BDETAILS");
				BankGeSe aDetail = new BankGeSe();
				aDetail.setBankName(childObj.getString("BNAME"));
				aDetail.setACName(childObj.getString("ANAME"));
				aDetail.setBankcode(childObj.getString("ANO"));
				aDetail.setBranchName(childObj.getString("BRNAME"));
				aDetail.setMasterIFSC(childObj.getString("IFSC"));
				aDetail.setACType(childObj.getString("ACTYPE"));
				bankList.add(aDetail);

			}
			else {
				hideLoading();
				// Any other value, such as a plain message string, is shown as the error text and
				// no list is built.
				ShowErrorDialog(BankDetailsActivity.this, aepsBeaneJSON.getString("BDETAILS"), null);
				return;
			}

			// Only an empty BDETAILS array reaches the else branch, since the object case always
			// adds one entry.
			if (bankList.size() > 0) {
				BankListAdapter bankListAdapter = new BankListAdapter(bankList, BankDetailsActivity.this);
				LinearLayoutManager mLayoutManager = new LinearLayoutManager(BankDetailsActivity.this);
				recyclerBank.setLayoutManager(mLayoutManager);
				recyclerBank.setItemAnimator(new DefaultItemAnimator());
				// The divider added right after the lookup above already makes the count 1, so
				// this check keeps a second divider from being drawn.
				if (recyclerBank.getItemDecorationCount() == 0)
					recyclerBank.addItemDecoration(new DividerItemDecoration(BankDetailsActivity.this));
				recyclerBank.setAdapter(bankListAdapter);
				txtNoData.setVisibility(View.GONE);
				recyclerBank.setVisibility(View.VISIBLE);
			} else {
				recyclerBank.setVisibility(View.GONE);
				txtNoData.setVisibility(View.VISIBLE);
			}
			hideLoading();
		}catch (JSONException e){
			e.printStackTrace();
			recyclerBank.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
			hideLoading();
		}
	}




	public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ReportViewHolder> {
		/*This class extends the recycler view adapter and binds the list to recycler view*/

		private ArrayList<BankGeSe> mList;


		private Context context;
		public BankListAdapter(ArrayList<BankGeSe> mList, Context context) {
			this.mList = mList;
			this.context = context;
		}

		@NonNull
		@Override
		public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_list_row, parent, false);

			return new ReportViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
			// Binds one account per row by position from the list built in onCreate.
			BankGeSe list = mList.get(position);
			holder.txtBName.setText(list.getBankName());
			holder.txtACName.setText(list.getACName());
			holder.txtACNumber.setText(list.getBankcode());
			holder.txtBranch.setText(list.getBranchName());
			holder.txtIFSC.setText(list.getMasterIFSC());
			holder.txtType.setText(list.getACType());

		}

		@Override
		public int getItemCount() {
			return mList.size();
		}

		/**
		 * Looks up the six text views once per inflated row, so rebinding only sets text.
		 */
		class ReportViewHolder extends RecyclerView.ViewHolder {
			private TextView txtBName;
			private TextView txtACName;
			private TextView txtACNumber;
			private TextView txtBranch;
			private TextView txtIFSC;
			private TextView txtType;

			ReportViewHolder(View itemView) {
				super(itemView);
				txtBName = itemView.findViewById(R.id.b_name);
				txtACName = itemView.findViewById(R.id.ac_name);
				txtACNumber = itemView.findViewById(R.id.ac_number);
				txtBranch = itemView.findViewById(R.id.branch);
				txtIFSC = itemView.findViewById(R.id.ifsc);
				txtType = itemView.findViewById(R.id.ac_type);

			}

		}
	}
}
