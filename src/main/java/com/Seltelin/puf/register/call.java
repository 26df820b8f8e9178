/*
 * Callback with a required integer-code hook and an optional string-result hook.
 */
package com.Seltelin.puf.register;

public interface call {
    void run(int code);

    default void run1(String result) {
    }
}
