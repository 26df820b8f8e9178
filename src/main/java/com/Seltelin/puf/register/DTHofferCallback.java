/*
 * Callback interface that hands a list of DTHOffer objects to run.
 */
package com.Seltelin.puf.register;

import java.util.ArrayList;

public interface DTHofferCallback {
    public void run(ArrayList<DTHOffer> values);
}
