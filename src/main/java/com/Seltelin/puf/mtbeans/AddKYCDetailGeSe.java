/*
 * Holds the KYC form state in process-wide static fields, so every screen reads and writes one
 * shared set of values: two proof image paths, a customer photo path, three PDF file names with
 * their extensions, the proof type, value and PIN, a UCN, the selected proof position and the KYC
 * status. Nothing here resets the values; each lasts until it is overwritten.
 */
package com.Seltelin.puf.mtbeans;

import com.Seltelin.puf.home.Constants;

public class AddKYCDetailGeSe {

    /**
     * Starts at Constants.withoutKYC_status and keeps that value until setKYC is called.
     */
    static char isKYC = Constants.withoutKYC_status;
    /**
     * The string fields start as empty strings rather than null, so each getter returns an empty
     * string before its setter has been called.
     */
    static String proof1 = "";
    static String proof2 = "";
    static String cust_photo="";
    /**
     * As a static int it starts at 0 until setSelectedProofPosition stores a position.
     */
    static int selectpos;
    static String pdfproof1 = "";
    static String pdfproof2 = "";
    static String pdfproof3 = "";
    static String prrof_type = "";
    static String proof_value = "";
    static String proof_pinpwd = "";
    static String proof_1ext = "";
    static String proof_2ext = "";
    static String proof_3ext = "";
    static String ucn="";
    static String pdffile_name = "";
    static String mobile = "";

    public static void setProof1(String path) {
        proof1 = path;
    }

    public static String getProof1() {
        return proof1;
    }

    public static void setProof2(String path) {
        proof2 = path;
    }

    public static String getProof2() {
        return proof2;
    }

    public static void setCustPhoto(String path) {
        cust_photo = path;
    }

    public static String getCustPhoto() {
        return cust_photo;
    }
    /**
     * The value is stored in the field named prrof_type, which getProofType also reads.
     */
    public static void setProofType(String proof_type) {
        prrof_type = proof_type;
    }

    public static String getProofType() {
        return prrof_type;
    }

    public static void setProofValue(String proofval) {
        proof_value = proofval;
    }

    public static String getProofValue() {
        return proof_value;
    }

    public static void setProofPinPwd(String proof_pin) {
        proof_pinpwd = proof_pin;
    }

    public static String getProofPinPwd() {
        return proof_pinpwd;
    }

    public static void setProof1Ext(String ext) {
        proof_1ext = ext;
    }

    public static String getProof1Ext() {
        return proof_1ext;
    }

    public static void setProof2Ext(String ext) {
        proof_2ext = ext;
    }

    public static String getProof2Ext() {
        return proof_2ext;
    }

    public static void setProof3Ext(String ext) {
        proof_3ext = ext;
    }

    public static String getProof3Ext() {
        return proof_3ext;
    }

    public static void setUCN(String user_ln) {
        ucn = user_ln;
    }

    public static String getUCN() {
        return ucn;
    }

    public static void setKYC(char stautus) {
        isKYC = stautus;
    }

    public static char getKYC() {
        return isKYC;
    }

    public static void setSelectedProofPosition(int pos) {
        selectpos = pos;
    }

    public static int getSelectedProofPosition() {
        return selectpos;
    }

    public static void setPDFFileName1(String pdf_name) {
        pdfproof1 = pdf_name;
    }

    public static String getPDFFileName1() {
        return pdfproof1;
    }

    public static void setPDFFileName2(String pdf_name) {
        pdfproof2 = pdf_name;
    }

    public static String getPDFFileName2() {
        return pdfproof2;
    }

    public static void setPDFFileName3(String pdf_name) {
        pdfproof3 = pdf_name;
    }

    public static String getPDFFileName3() {
        return pdfproof3;
    }
}
