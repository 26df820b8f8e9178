/*
 * Lists a member's saved bank accounts in a RecyclerView, one resourceLay row per
 * SelfBankListGeSe. Each row shows the bank, branch, account number, holder name, IFSC, account
 * type and UPI ID. Tapping a row's edit view passes those fields, plus the item's getUa and
 * getAutono values, to SelfbankeditInf.bankdetails. A "select" entry shows only its name and gets
 * no edit handler.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.SelfBankListGeSe;
import com.Seltelin.puf.Beans.SelfbankeditInf;
import com.Seltelin.puf.R;

import java.util.List;

public class SelfMemberBankAdapter extends RecyclerView.Adapter<SelfMemberBankAdapter.MyViewHolder> {
    private List<SelfBankListGeSe> serviceArray;
    private Context context;
    private int resourceLay;
    private SelfbankeditInf editInf;

    public SelfMemberBankAdapter(Context context, List<SelfBankListGeSe> serviceArray, int resourceLay, SelfbankeditInf editInf) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
        this.editInf = editInf;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtBankName, txtBranchName, txtAccountNo, txtAccountName, txtIFSCCode, txtAccountType,txtedit,txtupiid;

        /**
         * All eight views are looked up once per created row.
         */
        MyViewHolder(View view) {
            super(view);
            txtBankName = view.findViewById(R.id.txtBankName);
            txtBranchName = view.findViewById(R.id.txtBranchName);
            txtAccountNo = view.findViewById(R.id.txtAccNo);
            txtAccountName = view.findViewById(R.id.txtAccountHolderName);
            txtIFSCCode = view.findViewById(R.id.txtIFSCCode);
            txtAccountType = view.findViewById(R.id.txtAccType);
            txtedit = view.findViewById(R.id.edit);
            txtupiid=view.findViewById(R.id.txtUPI);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Reads the item by holder.getAdapterPosition() rather than by the position argument.
        // getBankName must not be null for the check below.
        final SelfBankListGeSe item = serviceArray.get(holder.getAdapterPosition());
        // A row named "select" (any case) sets only the bank name. Its other fields are cleared
        // and the edit listener is removed.
        if (item.getBankName().equalsIgnoreCase("select")) {
            holder.txtBankName.setText(item.getBankName());
            holder.txtBranchName.setText("");
            holder.txtAccountNo.setText("");
            holder.txtAccountName.setText("");
            holder.txtIFSCCode.setText("");
            holder.txtAccountType.setText("");
            holder.txtupiid.setText("");
            holder.txtedit.setOnClickListener(null);
        } else {
            // Every field is set on each bind, and the "select" branch clears the same fields. A
            // recycled row therefore never keeps text from the item it showed before.
            holder.txtBankName.setText(item.getBankName());
            holder.txtBranchName.setText(item.getBranchName());
            holder.txtAccountNo.setText(item.getAccountNo());
            holder.txtAccountName.setText(item.getAccoutHoldName());
            holder.txtIFSCCode.setText(item.getIFSCCode());
            holder.txtAccountType.setText(item.getAccountType());
            holder.txtupiid.setText(item.getUpiid());

            // A new listener is made on each bind and captures this item, so a tap sends the
            // values the row was bound with.
            holder.txtedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The argument order must match SelfbankeditInf.bankdetails: bank name,
                    // branch, account number, holder name, IFSC, account type, UPI ID, then getUa
                    // and getAutono.
                    editInf.bankdetails(item.getBankName(),item.getBranchName() ,item.getAccountNo(),item.getAccoutHoldName(),item.getIFSCCode(),item.getAccountType(),item.getUpiid(),item.getUa(),item.getAutono());

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }
}
