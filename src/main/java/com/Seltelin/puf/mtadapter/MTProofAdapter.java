/*
 * Supplies spinner rows that show each proof's name. Both the closed spinner and its dropdown use
 * the same row-building method, so the two look alike.
 */
package com.Seltelin.puf.mtadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.mtbeans.ProofDetailsGeSe;

import java.util.ArrayList;

public class MTProofAdapter extends ArrayAdapter<ProofDetailsGeSe> {
private Activity context;
int layoutResourceId;
ArrayList<ProofDetailsGeSe> data;

/**
 * The resource id passed in is used as the whole row layout, and that layout must contain a
 * TextView with id desc.
 */
public MTProofAdapter(Activity context, int textViewResourceId, ArrayList<ProofDetailsGeSe> objects) {
        super(context, textViewResourceId, objects);
        this.context=context;
        // This is the same list passed to super, so changes to it show up in both places.
        this.data=objects;
        layoutResourceId=textViewResourceId;

        }
@Override
public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
        }

@Override
public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown uses the same layout and binding as the closed view.
        return getCustomView(position, convertView, parent);
        }

public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater=context.getLayoutInflater();
        // A new row is inflated on every call, and convertView is not reused.
        View row=inflater.inflate(layoutResourceId, parent, false);
        listHolder holder=new listHolder();
        holder.txtTitle=(TextView)row.findViewById(R.id.desc);
        holder.txtTitle.setText(data.get(position).getProofName());
        return row;
        }

        static class listHolder{
        TextView txtTitle;

        }
        }
