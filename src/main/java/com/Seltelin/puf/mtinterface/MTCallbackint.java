/*
 * Callback that receives a single int argument through callMethod.
 */
package com.Seltelin.puf.mtinterface;

public interface MTCallbackint {
   public void callMethod(int i);
}
