/*
 * Callback that receives one bank account's nine fields as separate strings, in a fixed parameter
 * order that implementers must read by position.
 */
package com.Seltelin.puf.Beans;

public interface SelfbankeditInf {
    void bankdetails(String bankName, String branchName, String accountNo, String accountName, String ifsc,
                     String accountType, String upiid, String ua, String autono);
}
