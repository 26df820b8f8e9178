/*
 * Adapts a list of ServiceListGeSe records into rows that show each service's name and an icon.
 * getView reuses recycled rows through a small holder that caches the two child views, so
 * findViewById runs only when a row is first inflated. The icon comes from a bundled drawable
 * named after the service id when one exists; otherwise Picasso fetches a remote logo image and
 * shows a fallback image on error. The constructor picks a base storage directory once, and
 * getView uses it to build a per-service file path.
 */
package com.Seltelin.puf.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AdapterUtilityServices extends ArrayAdapter<ServiceListGeSe> {
    Context context;
    int layoutResourceId;
    BaseActivity baseActivity = new BaseActivity();
    List<ServiceListGeSe> data = null;
    File tempfile, extBaseDir;


    public AdapterUtilityServices(Context context, int layoutResourceId,
                                  List<ServiceListGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

        // Falls back to the device data directory when external storage is not mounted with
        // read-write access.
        if (checkExternalStorage()) {
            extBaseDir = Environment.getExternalStorageDirectory();
        } else {
            // try to get internal images dir
            extBaseDir = Environment.getDataDirectory();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder = null;

        if (row == null) {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();
            holder.imgIcon = (ImageView) row.findViewById(R.id.img);
            holder.txtTitle = (TextView) row.findViewById(R.id.heading);

            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        ServiceListGeSe gesel = (ServiceListGeSe) data.get(position);

        holder.txtTitle.setText(gesel.getSERVICENAME());

        String absolutePath = extBaseDir.getAbsoluteFile() + "/SelteLin/" + gesel.getSERVICEID() + ".jpg";

        tempfile=new File(absolutePath);
        // getIdentifier returns 0 when no drawable is named img plus the service id, e.g. service
        // id 12 looks up "img12"; a 0 here sends ids without ic_ to the remote-logo branch below.
        int resources = context.getResources().getIdentifier("img" + gesel.getSERVICEID(), "drawable", context.getPackageName());

        // Ids containing ic_ set the looked-up resource directly, without Picasso's fit or its
        // error fallback.
        if(gesel.getSERVICEID().contains("ic_")){
            holder.imgIcon.setImageResource(resources);
        } else if(resources != 0){
            Picasso.get()
                    .load(resources)
                    .fit()
                    .error(R.drawable.image_not_available)
                    .into(holder.imgIcon);
        }else{
            Picasso.get()
                    .load("http://www.logo-host.example/web/Images/CompanyLogo/"+gesel.getSERVICEID()+".jpg")
                    .fit()
                    .error(R.drawable.image_not_available)
                    .into(holder.imgIcon);
        }

        return row;
    }

    static class listHolder {
        ImageView imgIcon;
        TextView txtTitle;
    }



    /*
     * we need to check where are images are and whether we have access to them
     */
    public boolean checkExternalStorage() {
        String sd_state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so read-only, removed or shared media all yield
        // false.
        if (sd_state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
