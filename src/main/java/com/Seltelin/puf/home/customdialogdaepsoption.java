/*
 * Presents a dialog of four AEPS settlement choices and opens the matching screen. onCreateView
 * inflates the list layout and keeps its ListView, then onActivityCreated fills it and registers
 * this fragment as the item listener, so the view exists before the rows are attached. A tap
 * dismisses the dialog, starts an activity chosen by row index, and finishes the host activity.
 */
package com.Seltelin.puf.home;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.Seltelin.puf.AEPSSettlement;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.ListviewAdapter;
import com.Seltelin.puf.base.listview_data;
import com.Seltelin.puf.reports.AEPSRptInput;
import com.Seltelin.puf.reports.AePSSettlementReport;

public class customdialogdaepsoption extends DialogFragment implements AdapterView.OnItemClickListener {

    ListView dialog_ListView;
    listview_data[] list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.customdialoglayout, null, false);
        dialog_ListView = (ListView) v.findViewById(R.id.dialoglist);
        getDialog().setTitle("AEPS Settlement");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Row order is the contract with onItemClick: indexes 0 to 3 map to AEPSSettlement,
        // AEPSSettlementAccount, AePSSettlementReport and AEPSRptInput, so reordering here needs
        // the same change there.
        list = new listview_data[] {
                new listview_data(R.drawable.ic_imps,"Settlement"),
                new listview_data(R.drawable.ic_imps,"Settlement Account"),
                new listview_data(R.drawable.ic_imps,"Settlement Report"),
                new listview_data(R.drawable.ic_imps,"AEPS Report"),

        };
        ListviewAdapter adapter= new ListviewAdapter( getActivity(), R.layout.listview_item_row,list);
        dialog_ListView.setAdapter(adapter);
        dialog_ListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dismissed first for every row; an index outside 0 to 3 then does nothing more.
        this.getDialog().dismiss();

        if(position==0)
        {
            Intent intent = new Intent(getActivity(), AEPSSettlement.class);
            startActivity(intent);
            // Slide transition is applied for rows 0 to 2; row 3 opens with the default animation.
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // Finishing the host means back from the new screen does not return to the activity
            // that showed this dialog.
            getActivity().finish();
        }
        else if(position==1)
        {
            Intent intent = new Intent(getActivity(), AEPSSettlementAccount.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
        else if(position==2)
        {
            Intent intent = new Intent(getActivity(), AePSSettlementReport.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
        else if(position==3)
        {
            Intent intent = new Intent(getActivity(), AEPSRptInput.class);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
