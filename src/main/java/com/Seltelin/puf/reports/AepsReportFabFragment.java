package com.Seltelin.puf.reports;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Objects;

/**
 * Bottom-sheet filter for the AePS settlement report: the recharge report's sheet with its date and
 * status tabs only, reading the chip values from and handing the choice back to its host.
 */
public class AepsReportFabFragment extends RechargeReportFabFragment {

    public static AepsReportFabFragment newInstance() {
        return new AepsReportFabFragment();
    }

    /** The host activity must be an AePSSettlementReport; InsuranceFabFragment reads its own host. */
    private AePSSettlementReport host() {
        return (AePSSettlementReport) Objects.requireNonNull(getActivity());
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

    @Override
    protected SectionsPagerAdapter newAdapter() {
        return new DateAndStatusPages();
    }

    /** Page 0 is the date page, page 1 the status page (page 2 of the recharge report's sheet). */
    class DateAndStatusPages extends SectionsPagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position == 1 ? 2 : position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position == 1 ? 2 : position);
        }
    }
}
