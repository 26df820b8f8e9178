package com.Seltelin.puf.fragments;

import androidx.collection.ArrayMap;

import com.Seltelin.puf.reports.AepsReportFabFragment;
import com.Seltelin.puf.reports.InsuranceReport;

import java.util.List;
import java.util.Objects;

/**
 * Bottom-sheet filter for the insurance report: the AePS report's date and status sheet, reading
 * its keys from and handing its choice back to the InsuranceReport host.
 */
public class InsuranceFabFragment extends AepsReportFabFragment {

    public static InsuranceFabFragment newInstance() {
        return new InsuranceFabFragment();
    }

    private InsuranceReport host() {
        return (InsuranceReport) Objects.requireNonNull(getActivity());
    }

    @Override
    protected ArrayMap<String, List<String>> appliedFilters() {
        return host().getApplied_filters();
    }

    @Override
    protected List<String> dateKeys() {
        return host().GetDateKey();
    }

    @Override
    protected List<String> statusKeys() {
        return host().GetStatusKey();
    }
}
