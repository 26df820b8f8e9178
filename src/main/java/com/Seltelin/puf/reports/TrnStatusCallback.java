/*
 * Callback contract that receives a list of transaction report status records.
 */
package com.Seltelin.puf.reports;

import com.Seltelin.puf.Beans.TrnReportStatusGeSe;

import java.util.ArrayList;

public interface TrnStatusCallback {
    void run(ArrayList<TrnReportStatusGeSe> list);
}
