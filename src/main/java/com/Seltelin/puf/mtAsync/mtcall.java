/*
 * Callback that receives either an integer status or a message string.
 */
package com.Seltelin.puf.mtAsync;

public interface mtcall {
    void run(int status);
    void run1(String msg);
}
