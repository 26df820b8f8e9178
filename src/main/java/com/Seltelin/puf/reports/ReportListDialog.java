/*
 * Shows a two-column grid of report entries in a dialog and opens the matching report screen when
 * one is tapped. onCreateView builds reportArray from hard-coded name and id pairs, choosing one
 * of three lists from ResponseString.getMemberType(), and hands the list to OperatorAdapter with
 * this fragment as its click listener. onItemClick reads the entry at the tapped position and
 * routes on its display name. The names written in onCreateView and the strings compared in
 * onItemClick must therefore stay identical.
 */
package com.Seltelin.puf.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.PayTMBPMoneyTransfer.PaytmMTReport;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.OperatorAdapter;
import com.Seltelin.puf.ecommerce.EcommReportInput;
import com.Seltelin.puf.home.OnItemClickListener;
import com.Seltelin.puf.mtdmr.MoneyTransferReport;
import com.Seltelin.puf.ntddmr.NTDMTReport;
import com.Seltelin.puf.prabhumoneytansfer.PMTReport;
import com.jaiselrahman.filepicker.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements OnItemClickListener so that taps on grid cells arrive in the index-based onItemClick
 * below.
 */
public class ReportListDialog extends DialogFragment implements OnItemClickListener {


    /**
     * Assigned in onCreateView from R.id.report_list and given its layout manager, divider and
     * adapter there.
     */
    RecyclerView reportRecycler;
    /**
     * Rebuilt on every onCreateView call and shared with onItemClick, which indexes into it. The
     * order entries are added in is the order of the grid cells.
     */
    private List<ServiceListGeSe> reportArray;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the DialogFragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.report_list_dialog, null, false);

        reportRecycler = rootView.findViewById(R.id.report_list);

        // A fresh list on each call keeps entries from piling up when the view is created again,
        // for example after rotation.
        reportArray = new ArrayList<>();
        // Three tiers: member types at or above the RT level get the twelve-entry list below, type
        // 1 gets eleven entries, and every other type falls to the last branch. Because this test
        // comes first and uses >=, a type equal to getRTLevel() takes this branch even if that
        // type is 1.
        if (ResponseString.getMemberType() >= ResponseString.getRTLevel()){

            // Each entry pairs a display name, which onItemClick matches to pick a screen, with a
            // SERVICEID string that is passed to the adapter alongside it. Only the name takes
            // part in routing.
            ServiceListGeSe rapuList = new ServiceListGeSe();
            rapuList.setSERVICENAME("Recharge Report");
            rapuList.setSERVICEID("ic_recharge_list");
            reportArray.add(rapuList);

            ServiceListGeSe ledgerBean = new ServiceListGeSe();
            ledgerBean.setSERVICENAME("Ledger");
            ledgerBean.setSERVICEID("ic_ledger");
            reportArray.add(ledgerBean);

            ServiceListGeSe topupRecBean = new ServiceListGeSe();
            topupRecBean.setSERVICENAME("Topup Receive List");
            topupRecBean.setSERVICEID("ic_wallet_topup");
            reportArray.add(topupRecBean);

            ServiceListGeSe discountMatrix = new ServiceListGeSe();
            discountMatrix.setSERVICENAME("Discount Matrix");
            discountMatrix.setSERVICEID("discount");
            reportArray.add(discountMatrix);

            // Several entries share a SERVICEID (ic_recharge_list1 is on both DMR PUF and DMR
            // Remit), so the id does not identify an entry.
            ServiceListGeSe dmtEko = new ServiceListGeSe();
            dmtEko.setSERVICENAME("DMT EKO");
            dmtEko.setSERVICEID("ic_recharge_list2");
            reportArray.add(dmtEko);

            ServiceListGeSe mrPUF = new ServiceListGeSe();
            mrPUF.setSERVICENAME("DMR PUF");
            mrPUF.setSERVICEID("ic_recharge_list1");
            reportArray.add(mrPUF);

            ServiceListGeSe mrp = new ServiceListGeSe();
            mrp.setSERVICENAME("DMR Remit");
            mrp.setSERVICEID("ic_recharge_list1");
            reportArray.add(mrp);

            // In this tier Nepal Moneytransfer comes after DMR Remit, while the other two tiers
            // list it before. The same report therefore sits in a different grid cell depending on
            // member type.
            ServiceListGeSe nepalMT = new ServiceListGeSe();
            nepalMT.setSERVICENAME("Nepal Moneytransfer");
            nepalMT.setSERVICEID("ic_recharge_list2");
            reportArray.add(nepalMT);

            // My Commission, Insurance Report, Product Order Status and Recharge Report are added
            // only in this tier. Their branches in onItemClick are reached only by member types at
            // or above the RT level.
            ServiceListGeSe myCommission = new ServiceListGeSe();
            myCommission.setSERVICENAME("My Commission");
            myCommission.setSERVICEID("ic_recharge_list3");
            reportArray.add(myCommission);

            ServiceListGeSe insuranceReport = new ServiceListGeSe();
            insuranceReport.setSERVICENAME("Insurance Report");
            insuranceReport.setSERVICEID("ic_insurance_list");
            reportArray.add(insuranceReport);

            ServiceListGeSe orderStatus = new ServiceListGeSe();
            orderStatus.setSERVICENAME("Product Order Status");
            orderStatus.setSERVICEID("ic_ecommerce");
            reportArray.add(orderStatus);

            ServiceListGeSe rechargestatus = new ServiceListGeSe();
            rechargestatus.setSERVICENAME("Recharge Status");
            rechargestatus.setSERVICEID("ic_trnstatus");
            reportArray.add(rechargestatus);

        } else if (ResponseString.getMemberType() == 1) {

            // This list drops Recharge Report, My Commission, Insurance Report and Product Order
            // Status from the first tier and adds Topup List, Member Outstanding and Retailer
            // List, for eleven entries.
            ServiceListGeSe ledgerBean = new ServiceListGeSe();
            ledgerBean.setSERVICENAME("Ledger");
            ledgerBean.setSERVICEID("ic_ledger");
            reportArray.add(ledgerBean);

            ServiceListGeSe topupRecBean = new ServiceListGeSe();
            topupRecBean.setSERVICENAME("Topup Receive List");
            topupRecBean.setSERVICEID("ic_wallet_topup");
            reportArray.add(topupRecBean);

            ServiceListGeSe topup = new ServiceListGeSe();
            topup.setSERVICENAME("Topup List");
            topup.setSERVICEID("ic_wallet_topup");
            reportArray.add(topup);

            ServiceListGeSe discountMatrix = new ServiceListGeSe();
            discountMatrix.setSERVICENAME("Discount Matrix");
            discountMatrix.setSERVICEID("discount");
            reportArray.add(discountMatrix);

            ServiceListGeSe memberList = new ServiceListGeSe();
            memberList.setSERVICENAME("Member Outstanding");
            memberList.setSERVICEID("ministatement");
            reportArray.add(memberList);

            ServiceListGeSe dmtEko = new ServiceListGeSe();
            dmtEko.setSERVICENAME("DMT EKO");
            // Unlike the first tier, DMT EKO carries ic_recharge_list here; this changes only what
            // the adapter receives, not where a tap leads.
            dmtEko.setSERVICEID("ic_recharge_list");
            reportArray.add(dmtEko);

            ServiceListGeSe mrPUF = new ServiceListGeSe();
            mrPUF.setSERVICENAME("DMR PUF");
            mrPUF.setSERVICEID("ic_recharge_list1");
            reportArray.add(mrPUF);

            ServiceListGeSe nepalMT = new ServiceListGeSe();
            nepalMT.setSERVICENAME("Nepal Moneytransfer");
            nepalMT.setSERVICEID("ic_recharge_list2");
            reportArray.add(nepalMT);

            ServiceListGeSe mrp = new ServiceListGeSe();
            mrp.setSERVICENAME("DMR Remit");
            mrp.setSERVICEID("ic_recharge_list1");
            reportArray.add(mrp);

            // The variable is named myCommission, but the entry it adds is Retailer List, which
            // onItemClick sends to RetailerList rather than MyCommission.
            ServiceListGeSe myCommission = new ServiceListGeSe();
            myCommission.setSERVICENAME("Retailer List");
            myCommission.setSERVICEID("ic_recharge_list3");
            reportArray.add(myCommission);

            ServiceListGeSe rechargestatus = new ServiceListGeSe();
            rechargestatus.setSERVICENAME("Recharge Status");
            rechargestatus.setSERVICEID("ic_trnstatus");
            reportArray.add(rechargestatus);

        } else {

            // Same eleven entries in the same order as the type 1 branch, so every member type
            // that reaches this branch sees an identical grid.
            ServiceListGeSe ledgerBean = new ServiceListGeSe();
            ledgerBean.setSERVICENAME("Ledger");
            ledgerBean.setSERVICEID("ic_ledger");
            reportArray.add(ledgerBean);

            ServiceListGeSe topupRecBean = new ServiceListGeSe();
            topupRecBean.setSERVICENAME("Topup Receive List");
            topupRecBean.setSERVICEID("ic_wallet_topup");
            reportArray.add(topupRecBean);

            ServiceListGeSe topup = new ServiceListGeSe();
            topup.setSERVICENAME("Topup List");
            topup.setSERVICEID("ic_wallet_topup");
            reportArray.add(topup);

            ServiceListGeSe discountMatrix = new ServiceListGeSe();
            discountMatrix.setSERVICENAME("Discount Matrix");
            discountMatrix.setSERVICEID("discount");
            reportArray.add(discountMatrix);

            ServiceListGeSe memberList = new ServiceListGeSe();
            memberList.setSERVICENAME("Member Outstanding");
            memberList.setSERVICEID("ministatement");
            reportArray.add(memberList);

            ServiceListGeSe dmtEko = new ServiceListGeSe();
            dmtEko.setSERVICENAME("DMT EKO");
            dmtEko.setSERVICEID("ic_recharge_list");
            reportArray.add(dmtEko);

            ServiceListGeSe mrPUF = new ServiceListGeSe();
            mrPUF.setSERVICENAME("DMR PUF");
            mrPUF.setSERVICEID("ic_recharge_list1");
            reportArray.add(mrPUF);

            ServiceListGeSe nepalMT = new ServiceListGeSe();
            nepalMT.setSERVICENAME("Nepal Moneytransfer");
            nepalMT.setSERVICEID("ic_recharge_list2");
            reportArray.add(nepalMT);

            ServiceListGeSe mrp = new ServiceListGeSe();
            mrp.setSERVICENAME("DMR Remit");
            mrp.setSERVICEID("ic_recharge_list1");
            reportArray.add(mrp);

            ServiceListGeSe myCommission = new ServiceListGeSe();
            myCommission.setSERVICENAME("Retailer List");
            myCommission.setSERVICEID("ic_recharge_list3");
            reportArray.add(myCommission);

            ServiceListGeSe rechargestatus = new ServiceListGeSe();
            rechargestatus.setSERVICENAME("Recharge Status");
            rechargestatus.setSERVICEID("ic_trnstatus");
            reportArray.add(rechargestatus);

        }

        // This fragment is passed as the click listener. onItemClick(int) treats its argument as a
        // position in reportArray, so the adapter must be given this same list.
        OperatorAdapter adapter = new OperatorAdapter(getActivity(),reportArray,R.layout.gridview_operator_row,this);
        // Two columns: the twelve-entry tier fills six full rows, while each eleven-entry tier
        // leaves one cell in its sixth row.
        reportRecycler.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // requireNonNull makes a missing context fail here with a NullPointerException instead of
        // inside the decoration.
        reportRecycler.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext())));
        reportRecycler.setAdapter(adapter);

        return rootView;
    }


    /**
     * Routes by the display name at the tapped position, so the same report opens whichever tier
     * put it in that cell. Each match closes the dialog and then starts the screen from the host
     * activity. For example, for a type 1 member, index 0 is Ledger, which fails the first three
     * comparisons and opens LedgerReportActivity. For a member at or above the RT level, index 0
     * is Recharge Report instead.
     */
    @Override
    public void onItemClick(int index) {

        if (reportArray.get(index).getSERVICENAME().equals("Recharge Report")) {
            // Dismissing first means the dialog is gone when the user returns from the report
            // screen.
            getDialog().dismiss();
            Intent reportIntent = new Intent(getActivity(), RechargeReportActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(reportIntent);
        } else if (reportArray.get(index).getSERVICENAME().equals("Topup Receive List")) {
            getDialog().dismiss();
            Intent topupReport = new Intent(getActivity(), TopupReceiveRptActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(topupReport);
        } else if (reportArray.get(index).getSERVICENAME().equals("Discount Matrix")) {
            getDialog().dismiss();
            Intent toDiscount = new Intent(getActivity(), DiscountMatrix.class);
            Objects.requireNonNull(getActivity()).startActivity(toDiscount);
        } else if (reportArray.get(index).getSERVICENAME().equals("Ledger")) {
            getDialog().dismiss();
            Intent ledgerIntent = new Intent(getActivity(), LedgerReportActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(ledgerIntent);
        } else if (reportArray.get(index).getSERVICENAME().equals("Topup List")) {
            getDialog().dismiss();
            Intent topupIntent = new Intent(getActivity(), TopupListRptActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(topupIntent);
        } else if (reportArray.get(index).getSERVICENAME().equals("Retailer List")) {
            getDialog().dismiss();
            Intent retailerRpt = new Intent(getActivity(), RetailerList.class);
            Objects.requireNonNull(getActivity()).startActivity(retailerRpt);
        } else if (reportArray.get(index).getSERVICENAME().equals("Member Outstanding")) {
            getDialog().dismiss();
            Intent memberRpt = new Intent(getActivity(), MemberListActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(memberRpt);
        } else if (reportArray.get(index).getSERVICENAME().equals("DMT EKO")) {
            getDialog().dismiss();
            Intent mReport = new Intent(getActivity(), MoneyTransferReport.class);
            // Only this route sends an extra, key tag with value report, along to
            // MoneyTransferReport.
            mReport.putExtra("tag", "report");
            Objects.requireNonNull(getActivity()).startActivity(mReport);
        } else if (reportArray.get(index).getSERVICENAME().equals("DMR PUF")) {
            getDialog().dismiss();
            Intent transferReport = new Intent(getActivity(), NTDMTReport.class);
            Objects.requireNonNull(getActivity()).startActivity(transferReport);
        } else if (reportArray.get(index).getSERVICENAME().equals("DMR Remit")) {
            getDialog().dismiss();
            Intent transferReport = new Intent(getActivity(), PaytmMTReport.class);
            Objects.requireNonNull(getActivity()).startActivity(transferReport);
        } else if (reportArray.get(index).getSERVICENAME().equals("Nepal Moneytransfer")) {
            getDialog().dismiss();
            Intent pmtReport = new Intent(getActivity(), PMTReport.class);
            Objects.requireNonNull(getActivity()).startActivity(pmtReport);
        } else if (reportArray.get(index).getSERVICENAME().equals("Insurance Report")) {
            getDialog().dismiss();
            Intent insuranceReport = new Intent(getActivity(), InsuranceReport.class);
            Objects.requireNonNull(getActivity()).startActivity(insuranceReport);
        } else if (reportArray.get(index).getSERVICENAME().equals("My Commission")) {
            getDialog().dismiss();
            Intent toMyCommission = new Intent(getActivity(), MyCommission.class);
            Objects.requireNonNull(getActivity()).startActivity(toMyCommission);
        } else if (reportArray.get(index).getSERVICENAME().equals("Product Order Status")) {
            getDialog().dismiss();
            Intent orderstatus = new Intent(getActivity(), EcommReportInput.class);
            Objects.requireNonNull(getActivity()).startActivity(orderstatus);
        } else if (reportArray.get(index).getSERVICENAME().equals("Recharge Status")) {
            getDialog().dismiss();
            Intent rechargeStatus = new Intent(getActivity(), RechargeStatus.class);
            Objects.requireNonNull(getActivity()).startActivity(rechargeStatus);
        } else {
            // Reached only when the tapped name matches none of the strings above, such as an
            // entry added in onCreateView under a new or misspelled name. The dialog then stays
            // open.
            Toast.makeText(getActivity(), "Coming Soon", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onItemClick(long id, String name, int type) {

    }
}
