/*
 * Single-method callback that receives one string value.
 */
package com.Seltelin.puf.home;

public interface callback {
    void run(String argValue);
}
