/*
 * Binds service tiles into the caller's layout and reports each tap to OnItemClickListener as the
 * tile's current adapter position. The list is kept as given, and a null list counts as zero
 * items. Icons come from up to two drawable lookups by name before falling back to a Picasso load
 * with a placeholder.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.home.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of operator or report tiles. A tile's icon is the drawable named "img" + SERVICEID, or
 * the SERVICEID itself for report tiles, else the operator logo fetched by id.
 */
public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.MyViewHolder> {

    private List<ServiceListGeSe> serviceArray;
    private Context context;
    private int resourceLay;
    private final OnItemClickListener listener;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;

        MyViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.gridview_image);
            txtTitle = view.findViewById(R.id.gridview_text);
        }
    }

    public OperatorAdapter(Context context, List<ServiceListGeSe> serviceArray, int resourceLay, OnItemClickListener listener) {
        this.context = context;
        this.serviceArray = serviceArray;
        this.resourceLay = resourceLay;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Reads the holder's adapter position rather than the position argument; during a normal
        // bind the two are the same.
        ServiceListGeSe service = serviceArray.get(holder.getAdapterPosition());
        holder.txtTitle.setText(service.getSERVICENAME());

        // A null id becomes empty so the string work cannot throw; an empty id looks up only
        // "img".
        String serviceId = service.getSERVICEID() == null ? "" : service.getSERVICEID();
        int resid = context.getResources().getIdentifier("img" + serviceId, "drawable", context.getPackageName());
        // The second lookup runs only for non-empty, non-numeric ids: "12" tries "img12" and then
        // the remote logo, while "abc" tries "imgabc" and then "abc".
        if (resid == 0 && !serviceId.isEmpty() && !TextUtils.isDigitsOnly(serviceId)) {
            resid = context.getResources().getIdentifier(serviceId, "drawable", context.getPackageName());
        }

        if (resid != 0) {
            holder.imgIcon.setImageResource(resid);
        } else {
            // image_not_available is shown while loading and also when the logo cannot be fetched.
            Picasso.get()
                    .load("http://www.logo-host.example/web/Images/CompanyLogo/" + serviceId + ".jpg")
                    .fit()
                    .placeholder(R.drawable.image_not_available)
                    .error(R.drawable.image_not_available)
                    .into(holder.imgIcon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the listener gets the tile's current index.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceArray == null ? 0 : serviceArray.size();
    }
}
