/*
 * Static, process-wide store for the current money-transfer sender's details. Every field starts
 * as an empty string and is read and written through static accessors, so every screen sees the
 * last value set until something overwrites it.
 */
package com.Seltelin.puf.mtbeans;

public class SenderDetailGeSe {

    /**
     * The defaults are empty strings rather than null, so a read before any set returns "" and can
     * be trimmed or compared safely.
     */
    private static String EKORequestId = "";
    private static String SenderMobno = "";
    private static String SenderName = "";
    private static String SenderRemaining = "";
    private static String Status = "";
    private static String VerifyCharge = "";
    private static String SenderCurrency = "";
    private static String SenderNo = "";
    private static String SenderUsed = "";
    private static String StatusDesc = "";

    /**
     * The constructor is private because the class is only used through its static members and is
     * never instantiated.
     */
    private SenderDetailGeSe() {
    }

    public static String getEKORequestId() {
        return EKORequestId;
    }

    /**
     * Setters store the value exactly as given, null included; no checks or trimming happen here.
     */
    public static void setEKORequestId(String eKORequestId) {
        EKORequestId = eKORequestId;
    }

    public static String getSenderMobno() {
        return SenderMobno;
    }

    public static void setSenderMobno(String senderMobno) {
        SenderMobno = senderMobno;
    }

    public static String getSenderName() {
        return SenderName;
    }

    public static void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public static String getSenderRemaining() {
        return SenderRemaining;
    }

    public static void setSenderRemaining(String senderRemaining) {
        SenderRemaining = senderRemaining;
    }

    public static String getStatus() {
        return Status;
    }

    public static void setStatus(String status) {
        Status = status;
    }

    public static String getVerifyCharge() {
        return VerifyCharge;
    }

    public static void setVerifyCharge(String verifyCharge) {
        VerifyCharge = verifyCharge;
    }

    public static void setSenderCurrency(String senderCurrency) {
        SenderCurrency = senderCurrency;
    }

    public static void setSenderNo(String senderNo) {
        SenderNo = senderNo;
    }

    public static void setSenderUsed(String senderUsed) {
        SenderUsed = senderUsed;
    }

    public static void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }
}
