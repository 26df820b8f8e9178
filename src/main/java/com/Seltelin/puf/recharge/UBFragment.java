/*
 * Shows the services of one type, read from the local database, as a tappable list, and opens
 * UtilitySerActivity for the chosen one. newInstance stores a tab position in the arguments, and
 * onCreate turns that position into a type code. onCreateView inflates the layout and starts
 * AsyncServiceList, which runs the query off the main thread. Its onPostExecute stores the rows in
 * serviceArray and calls InitializeAdapter, which fills the list or shows the not-found text. The
 * static helpers for permissions, storage, connectivity and Base64 images are separate from this
 * flow.
 */
package com.Seltelin.puf.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.data.DatabaseClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UBFragment extends Fragment {

    AdapterUtilityServices adapterUtility;
    List<ServiceListGeSe> serviceArray;
    ListView ubserviceList;
    final String TAG = "686";
    TextView txtServiceNotFound;
    public int source1;
    private static final String ARG_POSITION = "position";
    ArrayList<ServiceListGeSe>oprArray;
    private int service_type;
    /**
     * Puts the position in the arguments bundle, which the framework restores when it recreates
     * the fragment; onCreate reads the position back from there.
     */
    public static UBFragment newInstance(int position) {
        UBFragment f = new UBFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    File extBaseDir;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so the fragment has to be built through newInstance.
        // Positions 0 to 6 map to fixed codes, and any other position gives 0; for example,
        // position 3 selects type 12.
        int position = getArguments().getInt(ARG_POSITION);
        if (position == 0)
            service_type = 14;
        else if (position == 1)
            service_type = 19;
        else if (position == 2)
            service_type = 11;
        else if (position == 3)
            service_type = 12;
        else if (position == 4)
            service_type = 17;
        else if (position == 5)
            service_type = 18;
        else if (position == 6)
            service_type = 26;
        else
            service_type = 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.utilityservices_fragment, container, false);
        ubserviceList = (ListView) view.findViewById(R.id.utilityservice_list);
        txtServiceNotFound = view.findViewById(R.id.service_not_found);

        // The query finishes later, so the ListView has no adapter when this returns. Each new
        // view starts a fresh query with the current service_type.
        new AsyncServiceList(service_type).execute();

        return view;
    }
    /**
     * Stops at the first permission that is not granted and returns false. It returns true when
     * the context or the array is null or the SDK is below Lollipop, because the check is then
     * skipped. For example, with two permissions where the second is denied, the result is false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    public boolean checkExternalStorage() {

        // Only a read-write mount counts; the separate read-only state MEDIA_MOUNTED_READ_ONLY
        // gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Logs each network's state and returns true at the first one that is CONNECTED. It returns
     * false when there is no ConnectivityManager, the array is null, or no network is connected.
     */
    public static boolean isInternetConnected(Context con) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    Log.i("Class", "" + anInfo.getState().toString());
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Bitmap decodeBase64(String input) {
        // Flag 0 is Base64.DEFAULT. decodeByteArray returns null when the bytes do not form a
        // supported image.
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }


    @SuppressLint("StaticFieldLeak")
    private class AsyncServiceList extends AsyncTask<Void, Void, List<ServiceListGeSe>> {

        /**
         * Type code passed to the DAO query; the constructor takes a copy of service_type.
         */
        int source;

        AsyncServiceList(int source) {
            this.source = source;
        }

        @Override
        public List<ServiceListGeSe> doInBackground(Void... voids) {
            // Runs on the background thread; the list it returns is handed to onPostExecute on the
            // main thread.
            return DatabaseClient
                    .getInstance(getContext())
                    .getAppDatabasefrg()
                    .serviceListModel()
                    .loadAllByType(source);
        }

        @Override
        public void onPostExecute(List<ServiceListGeSe> serviceArray) {
            // Assigns the outer field so that the adapter and the click listener both read this
            // same list.
            UBFragment.this.serviceArray = serviceArray;
            InitializeAdapter();
        }
    }

    /**
     * A non-empty list gets an AdapterUtilityServices built on serviceArray. An empty list hides
     * the ListView and shows the not-found text instead. The click listener is attached in either
     * case.
     */
    public void InitializeAdapter() {
        if (serviceArray.size() > 0) {
            adapterUtility = new AdapterUtilityServices(getActivity(), R.layout.row_layout, serviceArray);
            ubserviceList.setAdapter(adapterUtility);
        } else{
            txtServiceNotFound.setVisibility(View.VISIBLE);
            ubserviceList.setVisibility(View.GONE);
        }
        ubserviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter was built on serviceArray, so the clicked index i refers to the same
                // element here. Null entries are ignored.
                ServiceListGeSe serviceListGeSe = serviceArray.get(i);
                if (serviceListGeSe != null) {
                    Intent postpaid = new Intent(getActivity(), UtilitySerActivity.class);
                    postpaid.putExtra("scode", serviceListGeSe.getSMSCODE());
                    postpaid.putExtra("serid",serviceListGeSe.getSERVICEID());
                    postpaid.putExtra("sername",serviceListGeSe.getSERVICENAME());
                    postpaid.putExtra("oprid",serviceListGeSe.getOPERATORID());
                    // Passes the current value of the public field source1, which is 0 unless
                    // something assigns it.
                    postpaid.putExtra("src", source1);
                    startActivity(postpaid);
                }
            }
        });
    }


}
