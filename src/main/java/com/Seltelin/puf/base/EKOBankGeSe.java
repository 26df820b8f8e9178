/*
 * Mutable holder for one bank entry: name, id, code, account type, IFSC status, channels, master
 * IFSC and whether verification is needed. All are set through setters and stay null, 0 or false
 * until then.
 */
package com.Seltelin.puf.base;

import java.util.ArrayList;

public class EKOBankGeSe {

	private String accounttype;
	private String bankname;
	private String bankid;
	private String bankcode;
	private int ifsc_status;
	private int channels;
	private String masterIFSC;
	private boolean isverifyneed;
	static ArrayList<EKOBankGeSe> rgdsArray;



	public EKOBankGeSe() {
		super();
	}

	public void setBankId(String bid) {
		this.bankid = bid;
	}
	public String getBankId() {
		return bankid;
	}
	public void setBankcode(String code) {
		this.bankcode = code;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankName(String btype) {
		this.bankname = btype;
	}
	public String getBankName() {
		return bankname;
	}

	public void setIFSCStatus(int status) {
		this.ifsc_status = status;
	}

	public int getIFSCStatus() {
		return ifsc_status;
	}
	public void setChannels(int channels){
		this.channels = channels;
	}

	public int getChannels() {
		return channels;
	}
	public void setVerification(boolean status){
		this.isverifyneed = status;
	}

	public boolean isVerifyNeed() {
		return isverifyneed;
	}
	public void setMasterIFSC(String status){
		this.masterIFSC = status;
	}

	public String getMasterIFSC() {
		return masterIFSC;
	}

	/**
	 * Returns only the bank name, so widgets that render items with toString, such as
	 * ArrayAdapter, show the name; it is null until setBankName is called.
	 */
	public String toString() {
		return bankname;
	}

	public String getAccounttype() {
		return accounttype;
	}

	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}
}
