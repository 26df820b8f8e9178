/*
 * Shows bill amount options from BillAvenueGeSe beans as checkboxes and keeps two records of the
 * choice. checkedPositions stores the state by row, so recycled views show the right tick.
 * selectedStrings stores the chosen amount values in the order they were ticked. Each tick or
 * untick updates both, then passes the whole selectedStrings list to the context, which must
 * implement checkedlist.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.BillAvenueGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.checkedlist;

import java.util.ArrayList;

public class BillavenueCheckAdapter extends RecyclerView.Adapter<BillavenueCheckAdapter.MyViewHolder> {

    private Context context;
    private int resourceLay;
    /**
     * Holds amount values, not positions, so two rows with the same value add two equal entries.
     */
    ArrayList<String> selectedStrings = new ArrayList<String>();
    /**
     * A position that was never ticked reads as false from get().
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();


    static class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkamt;
        View itemView;

        MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkamt = this.itemView.findViewById(R.id.chkamt);

        }
    }

    private ArrayList<BillAvenueGeSe> billAvenueGeSeArray;

    public BillavenueCheckAdapter(Context context, ArrayList<BillAvenueGeSe> billAvenueGeSeArray, int resourceLay) {
        this.context = context;
        this.resourceLay = resourceLay;
        this.billAvenueGeSeArray = billAvenueGeSeArray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final BillAvenueGeSe billAvenueGeSe = billAvenueGeSeArray.get(position);
        holder.checkamt.setText((billAvenueGeSe.getAmtname() + "\n Rs"+ billAvenueGeSe.getAmtvalue()));
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire it and change the selections.
        holder.checkamt.setOnCheckedChangeListener(null);
        holder.checkamt.setChecked(checkedPositions.get(position));
        holder.checkamt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the value captured when this row was bound.
                checkedPositions.put(position, isChecked);
                // The context is cast to checkedlist on every change; a context that does not
                // implement it throws ClassCastException here.
                if (isChecked) {
                    selectedStrings.add(billAvenueGeSe.getAmtvalue());
                    ((checkedlist) context).run(selectedStrings);
                } else {
                    // remove(Object) drops the first equal string. With two rows of the same
                    // value, unticking either row removes one copy.
                    selectedStrings.remove(billAvenueGeSe.getAmtvalue());
                    ((checkedlist) context).run(selectedStrings);
                }
            }
        });

        }

    @Override
    public int getItemCount() {
        return billAvenueGeSeArray.size();
    }
}
