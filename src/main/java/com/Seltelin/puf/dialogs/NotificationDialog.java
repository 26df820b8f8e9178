/*
 * Shows a list of strings, passed in the arguments under "dataArr", in a dialog. It reuses the
 * ministatement layout, hides its RecyclerView, and shows the ListView in its place. Each string
 * is shown through the news ticker adapter's row layout.
 */
package com.Seltelin.puf.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.Seltelin.puf.R;
import com.Seltelin.puf.home.NewsTickerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class NotificationDialog extends DialogFragment {

    public NotificationDialog() {
        super();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ministatement_dialog, null, false);
        ListView lv = (ListView) view.findViewById(R.id.list_notification);
        // Both lists live in the same layout, so the unused RecyclerView is hidden to keep it from
        // taking space.
        view.findViewById(R.id.listLastRecharge).setVisibility(View.GONE);
        // The strings are copied, so the adapter does not share the list kept in the arguments.
        ArrayList<String> arrdata = new ArrayList<>(Objects.requireNonNull(getArguments().getStringArrayList("dataArr")));
        NewsTickerAdapter madapter = new NewsTickerAdapter(Objects.requireNonNull(getActivity()), R.layout.newsticker_list_item, arrdata);
        lv.setAdapter(madapter);
        madapter.notifyDataSetChanged();
        lv.setVisibility(View.VISIBLE);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

}
