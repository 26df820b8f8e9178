/*
 * Displays bank account records from STACCGESE beans, using a row layout chosen by the caller.
 * Each row shows a bank name, account name, account number, IFSC code and bank id.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.STACCGESE;
import com.Seltelin.puf.R;

import java.util.List;

public class Adaptersettacc extends RecyclerView.Adapter<Adaptersettacc.MyViewHolder>{

    private List<STACCGESE> serviceArray;
    private Context context;
    private int resourceLay;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtaccnm,txtrecid,txtBankaname,txtaccno , txtifsc;
        MyViewHolder(View view) {
            super(view);

            txtrecid = (TextView) view.findViewById(R.id.recid);
            txtBankaname = (TextView) view.findViewById(R.id.bankname);
            txtaccnm = (TextView) view.findViewById(R.id.ac_name);
            txtaccno = (TextView) view.findViewById(R.id.accountno);
            txtifsc = (TextView) view.findViewById(R.id.ifsc);

        }
    }

    /**
     * resourceLay must contain the recid, bankname, ac_name, accountno and ifsc views, because
     * binding writes to each view it finds.
     */
    public Adaptersettacc(Context context, List<STACCGESE> serviceArray, int resourceLay) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        STACCGESE data = serviceArray.get(holder.getAdapterPosition());
        holder.txtBankaname.setText(data.getBankName());
        holder.txtaccnm.setText(data.getAccountname());
        holder.txtaccno.setText(data.getAccountno());
        holder.txtifsc.setText(data.getMasterIFSC());
        // The id goes through String.valueOf so it is shown as text. An int passed straight to
        // setText would be taken as a string resource id instead.
        holder.txtrecid.setText(String.valueOf(data.getBankId()));

    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }
}
