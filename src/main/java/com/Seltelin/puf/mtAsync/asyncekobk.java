/*
 * Callback that receives either a list of EKOBankGeSe entries or a status code.
 */
package com.Seltelin.puf.mtAsync;

import com.Seltelin.puf.base.EKOBankGeSe;

import java.util.ArrayList;

public interface asyncekobk {
    void run(ArrayList<EKOBankGeSe> ekobkgse);
    void run(int stcode);
}
