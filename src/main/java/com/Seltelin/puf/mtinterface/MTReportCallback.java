/*
 * Callback that hands over a list of MTReportGeSe entries through run.
 */
package com.Seltelin.puf.mtinterface;

import com.Seltelin.puf.mtbeans.MTReportGeSe;

import java.util.ArrayList;

public interface MTReportCallback{
    public void run(ArrayList<MTReportGeSe> mtReportGeSes);
}
