/*
 * Renders parallel arrays of menu labels and drawable names as grid cells and reports taps by
 * position to an OnItemClickListener. Each cell inflates the layout id given to the constructor,
 * and onBindViewHolder resolves the icon name to a drawable id at bind time.
 */
package com.Seltelin.puf.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.R;
import com.squareup.picasso.Picasso;

// Menu and icon arrays are expected to match in size and order

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MyViewHolder> {

    private String[] menuList;
    private String[] menuIconList;
    private Context context;
    private int resourceLay;
    /**
     * Receives the tapped position; HomeFragment uses it to index its own menuList.
     */
    private final OnItemClickListener listener;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView iconImg;
        View itemView;
        MyViewHolder(View view) {
            super(view);
            itemView = view;

            iconImg = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.menu_name);

        }
    }

    public HomeMenuAdapter(Context context, String[] mList,String[] iconList, int resLay, OnItemClickListener listener) {
        this.menuList = mList;
        this.menuIconList = iconList;
        this.context = context;
        this.resourceLay =resLay;
        this.listener =listener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        holder.title.setText(menuList[holder.getAdapterPosition()]);
        // getIdentifier returns 0 when no drawable has that name.
        int resid = context.getResources().getIdentifier(menuIconList[holder.getAdapterPosition()],
                "drawable", context.getPackageName());

        // Names containing "ic_" are set directly; any other name is loaded through Picasso, which
        // fits the image to the ImageView's size.
        if (menuIconList[holder.getAdapterPosition()].contains("ic_")) {
            holder.iconImg.setImageResource(resid);
        } else {
            Picasso.get().load(resid).fit().into(holder.iconImg);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not captured at bind time,
                // so it matches the item the cell currently shows.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Count comes from the label array alone, so the icon array is indexed up to the same
        // length in onBindViewHolder.
        return menuList.length;
    }

}
