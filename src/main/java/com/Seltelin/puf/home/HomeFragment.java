/*
 * Shows one page of the home grid menu and routes taps on its cells to the matching screen or
 * dialog. newInstance stores a page number in the arguments, onCreate reads it back, and
 * onCreateView uses it with the member type from ResponseString to pick named string arrays of
 * labels and icon names, which HomeMenuAdapter renders in a three-column grid. The adapter reports
 * a tapped cell's position back to onItemClick. onItemClick indexes menuList with it and matches
 * the lowercased label against fixed names to launch activities, show dialogs or call methods on
 * the host BaseActivity. The host must be a BaseActivity, and for the "aeps" entry also a
 * ClearControl.
 */
package com.Seltelin.puf.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.AEPSSettlement;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.RecyclerViewConfiguration;
import com.Seltelin.puf.SelfBankMaster;
import com.Seltelin.puf.base.BankDetailsActivity;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.ecommerce.EcommHomePage;
import com.Seltelin.puf.prabhumoneytansfer.PMTHomePage;
import com.Seltelin.puf.recharge.OperatorList;
import com.Seltelin.puf.recharge.OserDynamicOpt;
import com.Seltelin.puf.register.ComplainRegistation;
import com.Seltelin.puf.register.ComplaintStatus;
import com.Seltelin.puf.register.DTHActivation_connection;
import com.Seltelin.puf.register.RegistrationActivity;
import com.Seltelin.puf.reports.AePSSettlementReport;
import com.Seltelin.puf.reports.ReportListDialog;
import com.Seltelin.puf.settings.UpdateCredActivity;
import com.Seltelin.puf.topup.TopupRequest;
import com.Seltelin.puf.topup.TopupRequestList;
import com.Seltelin.puf.topup.TopupTransfer;
import com.Seltelin.puf.topup.VoucherEntry;
import com.Seltelin.puf.topup.VoucherSummary;

import java.util.Objects;

public class HomeFragment extends Fragment implements OnItemClickListener {

    private ClearControl listener;
    /**
     * Labels for this page, filled in onCreateView; onItemClick indexes it by adapter position, so
     * its order must stay the one the adapter was given.
     */
    private String[] menuList;
    /**
     * Icon names parallel to menuList; they are only handed to the adapter and never read again
     * here.
     */
    private String [] menuIconList;
    /**
     * Host activity captured in onAttach; used for theme, title, and the statement, notification
     * and notice dialog calls.
     */
    private BaseActivity baseActivity;
    private RecyclerView menuRecycler;
    /**
     * Page index from the arguments; it is the number appended to the menu array names.
     */
    private int pagePosition;

    /**
     * Keeps the page number in the fragment arguments rather than a field, so it is still there
     * when the system recreates the fragment and onCreate runs again.
     */
    public static HomeFragment newInstance(int position) {
        HomeFragment introCenterFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        introCenterFragment.setArguments(args);
        return introCenterFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any activity hosting this fragment must extend BaseActivity for this cast to succeed.
        if (context instanceof Activity) {
            this.baseActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, so the fragment must be built through newInstance or otherwise
        // given a Bundle; a missing "position" key falls back to page 0.
        pagePosition = Objects.requireNonNull(getArguments()).getInt("position",0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerViewConfiguration rviewConfig = new RecyclerViewConfiguration();
        rviewConfig.setLayoutResource(R.layout.fragment_home);
        rviewConfig.setLayoutManager(new GridLayoutManager(baseActivity, 3));
        rviewConfig.setTitleResource(R.string.app_name);

        final View rootView = inflater.inflate(rviewConfig.getLayoutResource(), container, false);
        menuRecycler=rootView.findViewById(R.id.menu_recycler);

        // Theme and title are applied to the host activity, not to this fragment's view, so they
        // change for the whole screen.
        baseActivity.setTheme(rviewConfig.getStyleResource());
        RecyclerView.LayoutManager mLayoutManager = rviewConfig.getLayoutManager();
        baseActivity.setTitle(rviewConfig.getTitleResource());

        // Menu and icon arrays are looked up by name per member type and page
        if(ResponseString.getMemberType()==3) {
            // Resource names are built from a prefix plus the page number, e.g. member type 3 on
            // page 1 loads the arrays RTMenu1 and RTMenu_Icon1.
            int menuId = getResources().getIdentifier("RTMenu" + pagePosition, "array", baseActivity.getPackageName());
            menuList = getResources().getStringArray(menuId);

            int iconId = getResources().getIdentifier("RTMenu_Icon" + pagePosition, "array", baseActivity.getPackageName());
            menuIconList = getResources().getStringArray(iconId);
        }
        else {
            int menuId = getResources().getIdentifier("SDDTMenu" + pagePosition, "array", baseActivity.getPackageName());
            // getIdentifier returns 0 when no array has that name, e.g. a page number past the
            // last SDDTMenu array; only the label lookup is checked, so each existing SDDTMenuN
            // needs a matching SDDTMenu_IconN.
            if (menuId > 0) {
                menuList = getResources().getStringArray(menuId);

                int iconId = getResources().getIdentifier("SDDTMenu_Icon" + pagePosition, "array", baseActivity.getPackageName());
                menuIconList = getResources().getStringArray(iconId);
            } else
            {
                // On a missing page the view is returned with no adapter or layout manager, so the
                // grid stays empty and menuList stays null.
                Toast.makeText(getActivity(), "Not Allowed", Toast.LENGTH_LONG).show();
                return rootView;
            }
        }


         // The fragment itself is the click listener, so the positions the adapter reports index
         // straight into menuList.
         HomeMenuAdapter hAdapter = new HomeMenuAdapter(getActivity(), menuList,menuIconList, R.layout.home_grid_row,
                this);

        menuRecycler.setLayoutManager(mLayoutManager);
        menuRecycler.setAdapter(hAdapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Runs on every destruction of this fragment, including one page among several, before the
        // superclass teardown.
        DatabaseClient.destroyInstance();
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {

        // Each branch lowercases the tapped label and compares it with a fixed lowercase name, so
        // matching ignores the case used in the resource array but not spacing or spelling; a
        // label that matches no branch falls through to the Coming Soon toast.
        if (menuList[position].toLowerCase().equals("prepaid")) {
            Intent intent = new Intent(getActivity(), OperatorList.class);
            // Prepaid, DTH and postpaid all open OperatorList and differ only in the one-element
            // src array they pass: 1, 2 and 3.
            intent.putExtra("src", new int[]{1});
            Objects.requireNonNull(getActivity()).startActivity(intent);

        }
        else if (menuList[position].toLowerCase().equals("postpaid")) {
            Intent intent = new Intent(getActivity(), OperatorList.class);
            intent.putExtra("src", new int[]{3});
            Objects.requireNonNull(getActivity()).startActivity(intent);

        }
        else if (menuList[position].toLowerCase().equals("dth")) {
            Intent intent = new Intent(getActivity(), OperatorList.class);
            intent.putExtra("src", new int[]{2});
            Objects.requireNonNull(getActivity()).startActivity(intent);

        }
        else if(menuList[position].toLowerCase().equals("utility service")){
            Intent intent = new Intent(getActivity(), OserDynamicOpt.class);
            // Utility service passes five codes in one src array to OserDynamicOpt, unlike the
            // single-value arrays above.
            intent.putExtra("src", new int[]{14, 19, 11, 12, 17});
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if(menuList[position].toLowerCase().equals("last recharge")){
            baseActivity.GetMinistatement();
        }
        else if (menuList[position].toLowerCase().equals("notifications")) {
            this.baseActivity.GetNotification();
        }
        else if (menuList[position].toLowerCase().equals("balance request")){
            Intent intent = new Intent(getActivity(), TopupRequest.class);
            // TopupRequest is shared with "add money"; the pagetype extra, "topuprequest" here and
            // "upi" there, is what distinguishes the two entries.
            intent.putExtra("pagetype", "topuprequest");
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if(menuList[position].toLowerCase().equals("topup transfer")){
            Intent intent = new Intent(getActivity(), TopupTransfer.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);

        }
        else if(menuList[position].toLowerCase().equals("customer care")){
            // Care number and email are read from ResponseString at tap time and shown on two
            // lines in the host's notice dialog.
            final String note = ResponseString.getCustCareNo() + "\n" +
                    ResponseString.getCUemail();
            this.baseActivity.ShowNoticeDialog(getActivity(), note, null);

        }
        else if(menuList[position].toLowerCase().equals("supervisor details")){
            final String note = "Firm : "+ResponseString.getParentFirm()+"\n"+
                    "Name : "+ResponseString.getParentName()+"\n"+
                    "Mobile : "+ResponseString.getParentMobile();
            this.baseActivity.ShowNoticeDialog(getActivity(), note, null);

        }

        else if (menuList[position].toLowerCase().equals("bank")) {
            Intent intent = new Intent(getActivity(), BankDetailsActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);


        }
        else if (menuList[position].toLowerCase().equals("reports")) {
            // ReportListDialog is an AndroidX dialog, so it is shown through the support
            // FragmentManager.
            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            ReportListDialog dialogFragment = new ReportListDialog();
            dialogFragment.show(fm, "dialog");


        }
        else if (menuList[position].toLowerCase().equals("change credentials")) {
            Intent intent = new Intent(getActivity(), UpdateCredActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);

        }
        else if (menuList[position].toLowerCase().equals("registration")) {
            Intent intent = new Intent(getActivity(), RegistrationActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if (menuList[position].toLowerCase().equals("voucher entry")) {
            Intent intent = new Intent(getActivity(), VoucherEntry.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if (menuList[position].toLowerCase().equals("voucher report")) {
            Intent intent = new Intent(getActivity(), VoucherSummary.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if (menuList[position].toLowerCase().equals("balance request list")) {
            Intent intent = new Intent(getActivity(), TopupRequestList.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if (menuList[position].toLowerCase().equals("insurance")) {
            Toast.makeText(getActivity(), "Please Use Web Site For This Service", Toast.LENGTH_LONG).show();
        }
        else if (menuList[position].toLowerCase().equals("money transfer")) {
            // customdialogdmroption extends android.app.DialogFragment, so it needs the framework
            // FragmentManager from the activity rather than the support one; its choices finish
            // the host activity.
            android.app.FragmentManager fm = ((Activity) getContext()).getFragmentManager();
            customdialogdmroption dialogFragment = new customdialogdmroption();
            dialogFragment.show(fm, "dialog");
        }
        else if (menuList[position].toLowerCase().equals("add money")) {
            Intent intent = new Intent(getActivity(), TopupRequest.class);
            intent.putExtra("pagetype", "upi");
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if (menuList[position].toLowerCase().equals("pan card")) {
            Toast.makeText(getActivity(), "Please Use Web Site For This Service", Toast.LENGTH_LONG).show();
        }
        else if (menuList[position].toLowerCase().equals("dth activation")) {
            Intent intent = new Intent(getActivity(), DTHActivation_connection.class);
            intent.putExtra("src", new int[]{2});
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if (menuList[position].toLowerCase().equals("complain registration")) {
           Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), ComplainRegistation.class));
        }
        else if (menuList[position].toLowerCase().equals("complain status")) {
            Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), ComplaintStatus.class));
        }

        else if (menuList[position].toLowerCase().equals("aeps")) {
            ((ClearControl) getContext()).onClearControl();
        }

        else if (menuList[position].toLowerCase().equals("nepal money transfer")) {
            Intent intent = new Intent(getActivity(), PMTHomePage.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if (menuList[position].toLowerCase().equalsIgnoreCase("aeps settlement")) {
            // Members whose type is at or above ResponseString.getRTLevel() get the four-option
            // settlement dialog; lower types go straight to AEPSSettlement.
            if(ResponseString.getMemberType() >= ResponseString.getRTLevel())
            {
                android.app.FragmentManager fm = ((Activity) getContext()).getFragmentManager();
                customdialogdaepsoption dialogFragment = new customdialogdaepsoption();
                dialogFragment.show(fm, "dialog");
            }
            else{
                Intent intent = new Intent(getActivity(), AEPSSettlement.class);
                Objects.requireNonNull(getActivity()).startActivity(intent);
            }

        }
        else if (menuList[position].toLowerCase().equalsIgnoreCase("aeps settlement report")) {

            Intent intent = new Intent(getActivity(), AePSSettlementReport.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);

        }
        else if (menuList[position].toLowerCase().equals("e-trade")) {
            Intent intent = new Intent(getActivity(), EcommHomePage.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if (menuList[position].toLowerCase().equals("uploadkyc")) {
            Intent intent = new Intent(getActivity(), KycUpload.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        else if(menuList[position].toLowerCase().equals("self bank")){
            startActivity(new Intent(getActivity(), SelfBankMaster.class));
        }
        else {
            Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(long id, String name, int type) {

    }


}
