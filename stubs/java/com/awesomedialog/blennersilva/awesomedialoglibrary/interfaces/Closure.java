// Stand-in for AwesomeDialog (not served here): a framework AlertDialog; only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
