/*
 * Supplies TopupBankGeSe items to a list or spinner view, using ArrayAdapter's own row rendering
 * in the given resource. getCount reads the constructor's list directly, so the count does not
 * follow any filtering done inside ArrayAdapter.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.Seltelin.puf.Beans.TopupBankGeSe;

import java.util.List;

public class BankAdapter extends ArrayAdapter<TopupBankGeSe> {

    private List<TopupBankGeSe> fullList; // because this has all items

    public BankAdapter(Context context, int resource, List<TopupBankGeSe> fullList) {
        super(context, resource, fullList);
        this.fullList = fullList;
    }

    @Override
    public int getCount() {
        return fullList.size();
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
