/*
 * Binds ComplaintStatusGeSe records to rows, using a view holder so that recycled rows skip the
 * findViewById calls. getView fills the id, type, date, description and reply fields, then colours
 * the status text by its value.
 */
package com.Seltelin.puf.register;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Seltelin.puf.R;

import java.util.ArrayList;

public class AdapterComplaintStatus extends ArrayAdapter<ComplaintStatusGeSe>{

    Context context;
    int layoutResourceId;
    /**
     * The constructor replaces this list with the one passed in, and getView reads items from it
     * directly.
     */
    ArrayList<ComplaintStatusGeSe> data = new ArrayList<>();

    public AdapterComplaintStatus(Context context, int layoutResourceId, ArrayList<ComplaintStatusGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder;

        if (row == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be created
            // with an Activity; any other context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            holder.cid = row.findViewById(R.id.c_id);
            holder.ctype = row.findViewById(R.id.c_type);
            holder.cdate = row.findViewById(R.id.cdate);
            holder.description = row.findViewById(R.id.description);
            holder.status = row.findViewById(R.id.status);
            // Saves the layout's original status colours when a row is first built, so that rows
            // with an unrecognised status can be restored to them later.
            holder.statusColors = holder.status.getTextColors();
            holder.reply = row.findViewById(R.id.reply);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();

        }
        ComplaintStatusGeSe listItem = data.get(position);
        holder.cid.setText(listItem.getCid());
        holder.ctype.setText(listItem.getCtype());
        holder.description.setText("Description :"+listItem.getCdescription());
        holder.cdate.setText(listItem.getCdate());
        holder.reply.setText("Reply :"+listItem.getReply());
        // getCstatus() must not be null. The comparison ignores case, so "pending" is also shown
        // in blue.
        if (listItem.getCstatus().equalsIgnoreCase("PENDING")){
            holder.status.setTextColor(Color.BLUE);
            holder.status.setText(listItem.getCstatus());
        }
        else if (listItem.getCstatus().equalsIgnoreCase("COMPLETED")){
            holder.status.setTextColor(Color.GREEN);
            holder.status.setText(listItem.getCstatus());
        }
        else if (listItem.getCstatus().equalsIgnoreCase("REJECTED")){
            holder.status.setTextColor(Color.RED);
            holder.status.setText(listItem.getCstatus());
        }
        else {
            // Without this reset, a recycled row would keep the colour of the status it showed
            // before.
            holder.status.setTextColor(holder.statusColors);
            holder.status.setText(listItem.getCstatus());
        }
        return row;
    }

    static class listHolder {
        TextView cid, ctype,cdate,reply;
        TextView status,description;
        ColorStateList statusColors;
    }

}
