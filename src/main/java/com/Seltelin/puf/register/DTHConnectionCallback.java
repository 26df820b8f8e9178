/*
 * Callback interface that hands a list of ActivationDetails to run.
 */
package com.Seltelin.puf.register;

import java.util.ArrayList;

public interface DTHConnectionCallback {
    public void run(ArrayList<ActivationDetails> obj);
}
