/*
 * Lists transactions from TrnReportStatusGeSe beans, using a row layout chosen by the caller. Each
 * bind fills the text fields, picks an operator icon and colours the status. It also wires two
 * actions: a share button that builds a plain-text summary and opens the system chooser, and a
 * complaint icon. The complaint icon shows only for successful rows and opens a
 * CustomComplaintDialog through the host Activity's fragment manager. For the icon, the adapter
 * tries a drawable named after the service id, then a cached JPEG file, and otherwise shows a
 * placeholder and asks BaseActivity to download the image.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.TrnReportStatusGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.base.CustomComplaintDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AdapterTrnReport extends RecyclerView.Adapter<AdapterTrnReport.MyViewHolder>{

    private List<TrnReportStatusGeSe> serviceArray;
    private Context context;
    private int resourceLay;
    /**
     * This BaseActivity instance is created directly here and is used only for the storage check
     * and the image download request.
     */
    BaseActivity baseActivity = new BaseActivity();
    /**
     * Passed unchanged as the second argument of every download request; nothing in this class
     * reassigns it.
     */
    String edited_oprid = "0";
    /**
     * tempfile and extBaseDir are recomputed on every bind, so they only hold the path for the
     * most recently bound row.
     */
    File tempfile;

    private File extBaseDir;

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTrnNo,txtoprid, txtTrnDate, txtMobNo, txtAmount, txtDiscR, txtDiscP, txtStatus, txtShare;
        ImageView imgIcon, imgComplaint;

        MyViewHolder(View view) {
            super(view);

            imgComplaint = (ImageView) view.findViewById(R.id.cmplnt_image);
            imgIcon = (ImageView) view.findViewById(R.id.opr_image);
            txtTrnNo = (TextView) view.findViewById(R.id.trnNo);
            txtMobNo = (TextView) view.findViewById(R.id.mobNo);
            txtTrnDate = (TextView) view.findViewById(R.id.trndate);
            txtAmount = (TextView) view.findViewById(R.id.trnamount);
            txtStatus = (TextView) view.findViewById(R.id.trnstatus);
            txtoprid = (TextView) view.findViewById(R.id.oprid);

            txtDiscR = (TextView) view.findViewById(R.id.disc_R);
            txtDiscP = (TextView) view.findViewById(R.id.disc_P);
            txtShare = (TextView) view.findViewById(R.id.txt_share);

        }

    }

    /**
     * resourceLay must contain every id that MyViewHolder looks up, because binding writes to each
     * of those views.
     */
    public AdapterTrnReport(Context context, List<TrnReportStatusGeSe> serviceArray, int resourceLay) {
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
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final TrnReportStatusGeSe data = serviceArray.get(holder.getAdapterPosition());
        holder.txtTrnNo.setText("Trn No : " + data.getTrnNo());
        holder.txtTrnDate.setText(data.getTrnDate());
        holder.txtMobNo.setText(data.getCustomerMob());
        holder.txtAmount.setText("Rs : " + data.getAmount());
        holder.txtoprid.setText(data.getOPRID());

        holder.txtDiscR.setText("Rs : " + data.getRTDiscountR());
        holder.txtDiscP.setText(data.getRTDiscountP() + "%");

        // Picks the base directory for cached icons: external storage when BaseActivity reports it
        // available, otherwise the system data directory.
        if(baseActivity.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStorageDirectory();
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
        // The cache path is the base directory, then the fixed folder, then the service id with
        // ".jpg". For example, service id 12 gives <base>/2131755064/12.jpg.
        tempfile = new File(extBaseDir.getAbsoluteFile() + "/2131755064/" + data.getServiceId() + ".jpg");

        // Prefer a bundled drawable, then a cached download, otherwise request the icon
        int id_value = context.getResources().getIdentifier("img" + data.getServiceId(), "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable called "img" plus the service id exists. For
        // service 12 it looks for img12, and only a non-zero id is loaded directly.
        if (id_value != 0) {
            Picasso.get().load(id_value).resize(80, 80).centerInside().placeholder(R.drawable.image_not_available).error(R.drawable.image_not_available).into(holder.imgIcon);
        }
        else {
            if (tempfile.exists()) {
                Picasso.get().load(tempfile).resize(80, 80).centerInside().placeholder(R.drawable.image_not_available).error(R.drawable.image_not_available).into(holder.imgIcon);
            }
            else
            {
                // The placeholder is shown before the download request. If the request throws, the
                // catch only prints the error and the row keeps the placeholder.
                try {
                    Picasso.get().load(R.drawable.image_not_available).resize(80, 80).centerInside().placeholder(R.drawable.image_not_available).error(R.drawable.image_not_available).into(holder.imgIcon);
                    // This request is made on every bind of a row whose icon is neither bundled
                    // nor found at tempfile.
                    baseActivity.requestForImageDownload(context, data.getServiceId(),edited_oprid,"960");
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Status text is matched to a colour without regard to case; a null status text throws
        // here. The final branch sets no colour, so unmatched text keeps whatever colour the
        // recycled view last had.
        if (data.getStatusText().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.YELLOW);
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(data.getStatusText());
        } else {
            holder.txtStatus.setText(data.getStatusText());
        }

        holder.txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read again at click time through getAdapterPosition(), so the shared
                // text follows the row's current position rather than the one it had when bound.
                String shareScreen = " Trn No : " + serviceArray.get(holder.getAdapterPosition()).getTrnNo()
                        + "\n Mobile No" + " : " + serviceArray.get(holder.getAdapterPosition()).getCustomerMob()
                        + "\n Trn ID : " + serviceArray.get(holder.getAdapterPosition()).getOPRID()
                        + "\n Amount : " + serviceArray.get(holder.getAdapterPosition()).getAmount()
                        + "\n Status : " + serviceArray.get(holder.getAdapterPosition()).getStatusText()
                        + "\n Date : " + serviceArray.get(holder.getAdapterPosition()).getTrnDate();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareScreen);
                sendIntent.setType("text/plain");
                // A null title lets the system chooser use its default heading.
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                context.startActivity(shareIntent);
            }
        });


        // Only a status equal to "Success", in any case, shows the complaint icon. Any other
        // status hides it with GONE, so it takes no space in the row.
        if (data.getStatusText().equalsIgnoreCase("Success")) {
            holder.imgComplaint.setVisibility(View.VISIBLE);
        } else {
            holder.imgComplaint.setVisibility(View.GONE);
        }


        holder.imgComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // context must be an Activity. Otherwise the cast throws, the catch only
                    // prints the error, and no dialog appears.
                    FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
                    // The transaction number is read at click time from the current position,
                    // while the mobile number comes from the bean captured when the row was bound.
                    CustomComplaintDialog alertDialog = new CustomComplaintDialog(context,
                            serviceArray.get(holder.getAdapterPosition()).getTrnNo()
                            ,data.getCustomerMob());

                    alertDialog.show(fragmentManager, "dialog");
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }
}
