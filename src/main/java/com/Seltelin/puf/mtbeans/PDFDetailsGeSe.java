/*
 * Keeps two process-wide lists of PDF strings in static fields; each setter and getter pair with
 * the same suffix shares one field, and both lists are null until set.
 */
package com.Seltelin.puf.mtbeans;

import java.util.ArrayList;

public class PDFDetailsGeSe {
    static ArrayList<String> pdfName;
    static ArrayList<String> pdfPath;
    public static void setPDFPaths(ArrayList<String> pathArray) {
        pdfName = pathArray;
    }
    public static ArrayList<String> getPDFPaths() {
        return pdfName;
    }

    public static void setPDFNames(ArrayList<String> pathArray) {
        pdfPath = pathArray;
    }
    public static ArrayList<String> getPDFNames() {
        return pdfPath;
    }
}
