/*
 * Pairs a numeric proof id with its display name for one selectable proof type; the id starts at 0
 * and the name at null until set.
 */
package com.Seltelin.puf.mtbeans;

public class ProofDetailsGeSe {

    int proofId;
    String proofName;
    public void setProofId(int proofid){
        proofId=proofid;
    }
    public int getProofId(){
        return proofId;
    }
    public void setProofName(String proofname){
        proofName=proofname;
    }
    public String getProofName(){
        return proofName;
    }
}
