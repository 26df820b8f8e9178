/*
 * Presents a dialog of three money transfer choices and opens the matching home page. onCreateView
 * inflates the list layout, and onActivityCreated builds the rows and sets this fragment as item
 * listener. A tap dismisses the dialog and starts an activity by row index with a "name" extra and
 * a slide transition, then finishes the host activity.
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

import com.Seltelin.puf.PayTMBPMoneyTransfer.PaytmMTHomePage;
import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.ListviewAdapter;
import com.Seltelin.puf.base.listview_data;
import com.Seltelin.puf.mtdmr.MoneyTransferHome;
import com.Seltelin.puf.ntddmr.NTDMTHomePage;

public class customdialogdmroption extends DialogFragment implements AdapterView.OnItemClickListener {
    ListView dialog_ListView;
    listview_data[] list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.customdialoglayout, null, false);
        dialog_ListView = (ListView) v.findViewById(R.id.dialoglist);
        getDialog().setTitle("DMR Type");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Row indexes 0, 1 and 2 map to MoneyTransferHome, NTDMTHomePage and PaytmMTHomePage in
        // onItemClick, so reordering here needs the same change there.
        list = new listview_data[] {
               new listview_data(R.drawable.ic_imps,"DMT EKO"),
                new listview_data(R.drawable.ic_imps,"DMR PUF"),
                new listview_data(R.drawable.ic_imps,"DMR Remit"),
        };
        ListviewAdapter adapter= new ListviewAdapter( getActivity(), R.layout.listview_item_row,list);
        dialog_ListView.setAdapter(adapter);
        dialog_ListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        this.getDialog().dismiss();

        if(position==0)
        {
            Intent intent = new Intent(getActivity(), MoneyTransferHome.class);
            // Each branch sets the name extra from its own literal rather than from the tapped
            // row's label.
            intent.putExtra("name","DMT EKO");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // Finishing the host means back from the transfer screen does not return to the
            // activity that showed this dialog.
            getActivity().finish();
        }
        else if(position==1)
        {
            Intent intent = new Intent(getActivity(), NTDMTHomePage.class);
            intent.putExtra("name","DMR PUF");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
        else if(position==2)
        {
            Intent intent = new Intent(getActivity(), PaytmMTHomePage.class);
            intent.putExtra("name","DMR PUF");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            getActivity().finish();
        }
    }
}
