/*
 * Callback that hands over a list of ProofDetailsGeSe entries through run.
 */
package com.Seltelin.puf.mtinterface;

import com.Seltelin.puf.mtbeans.ProofDetailsGeSe;

import java.util.ArrayList;

public interface proofInterface{
    public void run(ArrayList<ProofDetailsGeSe> list);
}
