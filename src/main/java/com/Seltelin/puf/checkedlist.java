/*
 * A one-method callback that receives a list of strings.
 */
package com.Seltelin.puf;

import java.util.ArrayList;

public interface checkedlist {
    void run(ArrayList<String> elements);
}
