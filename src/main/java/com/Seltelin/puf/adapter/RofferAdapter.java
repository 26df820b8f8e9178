/*
 * Shows each string of dataArray as one row of resourceLay in a RecyclerView with the row's icon
 * hidden. Taps are reported to the OnItemClickListener as adapter positions. The constructor
 * stores the caller's list itself, so later changes to it show up once the adapter is notified.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.home.OnItemClickListener;

import java.util.ArrayList;

public class RofferAdapter extends RecyclerView.Adapter<RofferAdapter.MyViewHolder> {
    private ArrayList<String> dataArray;
    private Context context;
    private int resourceLay;
    private final OnItemClickListener listener;

    public RofferAdapter(Context context, ArrayList<String> dataArray, int resourceLay, OnItemClickListener listener){
        this.dataArray = dataArray;
        this.context = context;
        this.resourceLay = resourceLay;
        this.listener = listener;

    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iconImg;
        TextView title;
        View itemView;
        /**
         * The icon and title views are looked up once, when the holder is created.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImg = this.itemView.findViewById(R.id.menu_icon);
            title = this.itemView.findViewById(R.id.menu_name);

        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.title.setText(dataArray.get(position));
        // The icon is hidden on every bind, so a recycled row never shows one.
        holder.iconImg.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // follows later inserts and removals. It can be RecyclerView.NO_POSITION (-1)
                // while a removal is pending, and the listener receives that value as it is.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }
}
