package com.Seltelin.puf.mtdmr;

import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.home.Constants;
import com.Seltelin.puf.mtbeans.AddKYCDetailGeSe;

/**
 * Base of the DMT EKO screens. nullKYCDetails resets the shared KYC form to empty strings, never
 * null, because the next sender enrolment trims them.
 */
public class MTBasePage extends BaseActivity {

    public static void nullKYCDetails() {
        AddKYCDetailGeSe.setKYC(Constants.withoutKYC_status);
        AddKYCDetailGeSe.setSelectedProofPosition(0);
        AddKYCDetailGeSe.setProof1("");
        AddKYCDetailGeSe.setProof2("");
        AddKYCDetailGeSe.setCustPhoto("");
        AddKYCDetailGeSe.setProofType("");
        AddKYCDetailGeSe.setProofValue("");
        AddKYCDetailGeSe.setProofPinPwd("");
        AddKYCDetailGeSe.setProof1Ext("");
        AddKYCDetailGeSe.setProof2Ext("");
        AddKYCDetailGeSe.setProof3Ext("");
        AddKYCDetailGeSe.setUCN("");
        AddKYCDetailGeSe.setPDFFileName1("");
        AddKYCDetailGeSe.setPDFFileName2("");
        AddKYCDetailGeSe.setPDFFileName3("");
    }
}
