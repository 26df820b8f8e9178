/*
 * Declares one no-argument callback, onClearControl, for classes to implement.
 */
package com.Seltelin.puf.home;

public interface ClearControl {

    void onClearControl();

}
