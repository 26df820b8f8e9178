/*
 * Receives complaint-status records once an AsyncTaskComplaintStatus request completes or fails.
 */
package com.Seltelin.puf.register;

import java.util.ArrayList;

public interface CStatusCallback {
    void run(ArrayList<ComplaintStatusGeSe> c);
}
