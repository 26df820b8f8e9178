/*
 * Binds transaction summaries to rows inflated from a layout the caller picks, showing labelled
 * numbers, an operator icon and a status colour. For the icon it first tries a bundled drawable
 * named "img" plus the service id, and only when none exists does Picasso load a remote logo for
 * that id. Status colours come from exact matches for three values and a prefix match for refunds,
 * with dark gray for anything else.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.MinistatementGeSe;
import com.Seltelin.puf.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the last transactions: operator icon, service, number, amount, discount and a
 * colour-coded status.
 */
public class MinistatementAdapter extends RecyclerView.Adapter<MinistatementAdapter.MyViewHolder> {

    private ArrayList<MinistatementGeSe> dataArray;
    /**
     * Used to look up drawables by name within this app's package.
     */
    private Context context;
    /**
     * Every row is inflated from this layout, so it must contain all ten ids the holder looks up,
     * or binding hits a null view.
     */
    private int resourceLay;

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTrnNo, txtService, txtoprid, txtTrnDate, txtMobNo, txtAmount, txtDiscR, txtDiscP, txtStatus;
        ImageView imgIcon;

        MyViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.opr_image);
            txtService = view.findViewById(R.id.txt_opr_name);
            txtTrnNo = view.findViewById(R.id.trnNo);
            txtMobNo = view.findViewById(R.id.mobNo);
            txtTrnDate = view.findViewById(R.id.trndate);
            txtAmount = view.findViewById(R.id.trnamount);
            txtStatus = view.findViewById(R.id.trnstatus);
            txtoprid = view.findViewById(R.id.oprid);
            txtDiscR = view.findViewById(R.id.disc_R);
            txtDiscP = view.findViewById(R.id.disc_P);
        }
    }

    public MinistatementAdapter(Context context, ArrayList<MinistatementGeSe> dataArray, int resourceLay) {
        this.context = context;
        this.dataArray = dataArray;
        this.resourceLay = resourceLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MinistatementGeSe data = dataArray.get(position);
        holder.txtTrnNo.setText("Trn No : " + data.getTrnNo());
        holder.txtService.setText(data.getServiceName());
        holder.txtTrnDate.setText(data.getLTrnDate());
        holder.txtMobNo.setText(data.getCustomerno());
        holder.txtAmount.setText("Rs : " + data.getAmount());
        holder.txtoprid.setText(data.getOperatorId());
        holder.txtDiscR.setText("Rs : " + data.getRTDiscountR());
        // The percent sign is appended to the raw value, so a discount of 2 shows as "2%".
        holder.txtDiscP.setText(data.getRTDiscountP() + "%");

        // getIdentifier returns 0 when no drawable has that name; for service id 12 it looks up
        // "img12".
        int id_value = context.getResources().getIdentifier("img" + data.getServiceId(), "drawable", context.getPackageName());
        if (id_value != 0) {
            holder.imgIcon.setImageResource(id_value);
        } else {
            // fit() scales the logo to the ImageView, and image_not_available is shown both while
            // loading and if the load fails.
            Picasso.get()
                    .load("http://www.logo-host.example/web/Images/CompanyLogo/" + data.getServiceId() + ".jpg")
                    .fit()
                    .placeholder(R.drawable.image_not_available)
                    .error(R.drawable.image_not_available)
                    .into(holder.imgIcon);
        }

        // A null status becomes empty so the checks cannot throw; it then gets dark gray.
        String status = data.getStatus() == null ? "" : data.getStatus();
        holder.txtStatus.setText(status);
        if (status.equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (status.equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
        } else if (status.equalsIgnoreCase("Pending")) {
            holder.txtStatus.setTextColor(Color.BLUE);
        } else if (status.toLowerCase().startsWith("refund")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
        } else {
            holder.txtStatus.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }
}
