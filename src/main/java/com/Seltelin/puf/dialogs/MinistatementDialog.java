/*
 * Shows a list of parcelable items, passed in the fragment arguments under "dataArr", in a dialog
 * with a refresh button. The list is copied and handed to a RecyclerView adapter with a vertical
 * layout. Refresh asks the host activity to load the data again and closes this dialog. The host
 * must be a BaseActivity, since the cast runs while the view is built.
 */
package com.Seltelin.puf.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.R;
import com.Seltelin.puf.adapter.MinistatementAdapter;
import com.Seltelin.puf.base.BaseActivity;

import java.util.ArrayList;
import java.util.Objects;

import life.sabujak.roundedbutton.RoundedButton;

public class MinistatementDialog extends DialogFragment {

    RecyclerView lv;

    RoundedButton btnRefresh;

    MinistatementAdapter madapter;

    public MinistatementDialog() {
        super();
    }

    BaseActivity activity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with no parent means the layout root's own layout parameters are not applied.
        View view = inflater.inflate(R.layout.ministatement_dialog, null, false);
        lv = (RecyclerView) view.findViewById(R.id.listLastRecharge);
        btnRefresh = (RoundedButton) view.findViewById(R.id.btn_refresh);
        btnRefresh.setVisibility(View.VISIBLE);
        // Missing arguments or a missing "dataArr" list throw NullPointerException here, before
        // the view is shown.
        ArrayList arrdata = new ArrayList<>(Objects.requireNonNull(getArguments().getParcelableArrayList("dataArr")));
        madapter = new MinistatementAdapter(getActivity(), arrdata, R.layout.ministatement_row);
        lv.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv.setAdapter(madapter);
        activity = (BaseActivity) getActivity();
        // The refresh click calls the host first and dismisses afterwards, so the host starts the
        // reload before this dialog goes away.
        btnRefresh.setOnClickListener(v -> {
            activity.GetMinistatement();
            getDialog().dismiss();
        });

        return view;
    }


    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

}
