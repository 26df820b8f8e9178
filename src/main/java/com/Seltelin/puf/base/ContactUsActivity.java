/*
 * Fills the contact screen from the values ResponseString holds, splitting the customer care value
 * into two numbers and joining three address parts. Pressing back leaves for HomeActivity.
 */
package com.Seltelin.puf.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.HomeActivity;

public class ContactUsActivity extends BaseActivity {
	TextView txtSiteURL,txtContact,txtCustCare,txtCustCare2,txtEmail,txtAddress,txtChat;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.activity_contact_us, null, false);
		containerLayout.addView(contentView, 0);
		UpdateToolbarTitle("Contact Us");
		txtSiteURL=(TextView)findViewById(R.id.txt_firm_name);
		txtContact=(TextView)findViewById(R.id.txt_contact);
		txtCustCare=(TextView)findViewById(R.id.txt_cust_care);
		txtCustCare2=(TextView)findViewById(R.id.txt_cust_care2);
		txtEmail=(TextView)findViewById(R.id.txt_email);
		txtAddress=(TextView)findViewById(R.id.txt_address);
		txtChat=(TextView) findViewById(R.id.txt_gtalk);
		txtSiteURL.setText(ResponseString.getCUsite());
		txtContact.setText(ResponseString.getCUmobile());
		// customer care numbers arrive as "first-second"
		String[] split = ResponseString.getCustCareNo().split("-");
		String cust1 = split[0];
		// Only the first two parts are shown: "111-222" gives "111" and "222", while a value with
		// no dash gives "111" and an empty second line.
		String cust2 = split.length > 1 ? split[1] : "";
		txtCustCare.setText(cust1);
		txtCustCare2.setText(cust2);
		txtEmail.setText(ResponseString.getCUemail());
		// The three address parts are stacked on separate lines with newlines.
		txtAddress.setText( ResponseString.getCUadd1()+"\n"+ ResponseString.getCUadd2()+"\n"+ ResponseString.getCUadd3() );
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// super.onBackPressed finishes this screen first. CLEAR_TOP then removes any activities
		// above an existing HomeActivity in the task, so Home ends up on top.
		Intent intent = new Intent(ContactUsActivity.this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	}
