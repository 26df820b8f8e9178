/*
 * Keeps one process-wide copy of member and account values: balance, commission and outstanding
 * figures, firm and personal details, login values, customer-care contacts, parent member details,
 * version numbers, KYC and OTP values, rights, social ids, and a status code with its message.
 * Every field is static and the constructor is private, so all callers read and write the same
 * copy through static accessors. A value set in one place is seen by every later reader until it
 * is set again. Nothing in this class resets the fields, so they keep their values for as long as
 * the class stays loaded.
 */
package com.Seltelin.puf.Beans;

public class ResponseString {

    /**
     * The String fields start as empty text, not null, so getters return "" before any setter
     * runs. Passing null to a setter replaces that, and later readers then get null.
     */
    private static String Bal = "";
    private static String Commision = "";
    private static String Outstanding = "";
    private static String Firm = "";
    private static String FirmAddress = "";
    private static String FirmCity = "";
    private static String FirmEmail = "";
    private static String FirstName = "";
    private static String LastName = "";
    private static String BirthDate = "";
    private static String MemberCode = "";
    private static String MemberId = "";
    /**
     * Primitive fields start at Java defaults. MemberType, RTLevel, StateID, DMR, ChannelID,
     * OTPStatus and Stcode read 0, RequiredSmsPin and CTCStatus read false, and Version and
     * MVersion read 0.0.
     */
    private static int MemberType;
    private static String Mobno = "";
    private static String Smspwd = "";
    private static String Smsto = "";
    private static String Pattern = "";
    private static String LoginId = "";
    private static String LoginPassword = "";
    private static String LoginLogId = "";
    private static boolean RequiredSmsPin;
    private static String CUmobile = "";
    private static String CUemail = "";
    private static String CUsite = "";
    private static String CUadd1 = "";
    private static String CUadd2 = "";
    private static String CUadd3 = "";
    private static String CUcity = "";
    private static String CUstate = "";
    private static String CustCareNo = "";
    private static String ParentId = "";
    private static String ParentFirm = "";
    private static String ParentName = "";
    private static String ParentMobile = "";
    private static int RTLevel;
    private static String ChatTitle = "";
    private static String chatTimeInterval = "";
    private static String ThemeRequired = "";
    /**
     * Version and MVersion are doubles, so 1.10 is held as 1.1. Compared as numbers, 1.10 and 1.1
     * are equal and 1.9 is greater than 1.10.
     */
    private static double Version;
    private static double MVersion;
    private static String Path = "";
    private static String PGAvailable = "";
    private static String AadharNo = "";
    private static String PanCardNo = "";
    private static int StateID;
    private static String Pincode = "";
    private static int DMR;
    private static int ChannelID;
    private static String KycS = "";
    private static String KycM = "";
    private static boolean CTCStatus;
    private static int OTPStatus;
    /**
     * Starts as an empty array rather than null. setRights stores the caller's array itself, so
     * later edits to that array show here, and a null argument makes the field null.
     */
    private static String[] Rights = new String[0];
    private static String NotifyKey = "";
    private static String fbid = "";
    private static String igid = "";
    private static String twid = "";
    private static int Stcode;
    private static String Stmsg = "";

    /**
     * Private and empty, so the class is never instantiated and all access goes through its static
     * methods.
     */
    private ResponseString() {
    }

    public static String getBal() {
        return Bal;
    }

    /**
     * The balance is stored as the text it was given, so any arithmetic on it must parse it first,
     * and a null or non-numeric value makes that parse throw.
     */
    public static void setBal(String bal) {
        Bal = bal;
    }

    public static void setCommision(String commision) {
        Commision = commision;
    }

    public static String getOutstanding() {
        return Outstanding;
    }

    public static void setOutstanding(String outstanding) {
        Outstanding = outstanding;
    }

    public static String getFirm() {
        return Firm;
    }

    public static void setFirm(String firm) {
        Firm = firm;
    }

    public static String getFirmAddress() {
        return FirmAddress;
    }

    public static void setFirmAddress(String firmAddress) {
        FirmAddress = firmAddress;
    }

    public static String getFirmCity() {
        return FirmCity;
    }

    public static void setFirmCity(String firmCity) {
        FirmCity = firmCity;
    }

    public static String getFirmEmail() {
        return FirmEmail;
    }

    public static void setFirmEmail(String firmEmail) {
        FirmEmail = firmEmail;
    }

    public static String getFirstName() {
        return FirstName;
    }

    public static void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public static String getLastName() {
        return LastName;
    }

    public static void setLastName(String lastName) {
        LastName = lastName;
    }

    public static void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public static String getMemberCode() {
        return MemberCode;
    }

    public static void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public static String getMemberId() {
        return MemberId;
    }

    public static void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public static int getMemberType() {
        return MemberType;
    }

    public static void setMembertype(int memberType) {
        MemberType = memberType;
    }

    public static String getMobno() {
        return Mobno;
    }

    public static void setMobno(String mobno) {
        Mobno = mobno;
    }

    public static String getSmspwd() {
        return Smspwd;
    }

    public static void setSmspwd(String smspwd) {
        Smspwd = smspwd;
    }

    public static void setSmsto(String smsto) {
        Smsto = smsto;
    }

    public static void setPattern(String pattern) {
        Pattern = pattern;
    }

    public static void setLoginId(String loginId) {
        LoginId = loginId;
    }

    public static void setLoginPassword(String loginPassword) {
        LoginPassword = loginPassword;
    }

    public static void setLoginLogId(String loginLogId) {
        LoginLogId = loginLogId;
    }

    /**
     * Returns false until setRequiredSmsPin(true) has been called.
     */
    public static boolean getRequiredSmsPin() {
        return RequiredSmsPin;
    }

    public static void setRequiredSmsPin(boolean requiredSmsPin) {
        RequiredSmsPin = requiredSmsPin;
    }

    public static String getCUmobile() {
        return CUmobile;
    }

    public static void setCUmobile(String cUmobile) {
        CUmobile = cUmobile;
    }

    public static String getCUemail() {
        return CUemail;
    }

    public static void setCUemail(String cUemail) {
        CUemail = cUemail;
    }

    public static String getCUsite() {
        return CUsite;
    }

    public static void setCUsite(String cUsite) {
        CUsite = cUsite;
    }

    public static String getCUadd1() {
        return CUadd1;
    }

    public static void setCUadd1(String cUadd1) {
        CUadd1 = cUadd1;
    }

    public static String getCUadd2() {
        return CUadd2;
    }

    public static void setCUadd2(String cUadd2) {
        CUadd2 = cUadd2;
    }

    public static String getCUadd3() {
        return CUadd3;
    }

    public static void setCUadd3(String cUadd3) {
        CUadd3 = cUadd3;
    }

    public static void setCUcity(String cUcity) {
        CUcity = cUcity;
    }

    public static void setCUstate(String cUstate) {
        CUstate = cUstate;
    }

    public static String getCustCareNo() {
        return CustCareNo;
    }

    public static void setCustCareNo(String custCareNo) {
        CustCareNo = custCareNo;
    }

    public static void setParentId(String parentId) {
        ParentId = parentId;
    }

    public static String getParentFirm() {
        return ParentFirm;
    }

    public static void setParentFirm(String parentFirm) {
        ParentFirm = parentFirm;
    }

    public static String getParentName() {
        return ParentName;
    }

    public static void setParentName(String parentName) {
        ParentName = parentName;
    }

    public static String getParentMobile() {
        return ParentMobile;
    }

    public static void setParentMobile(String parentMobile) {
        ParentMobile = parentMobile;
    }

    public static int getRTLevel() {
        return RTLevel;
    }

    public static void setRTLevel(int rTLevel) {
        RTLevel = rTLevel;
    }

    public static void setChatTitle(String chatTitle) {
        ChatTitle = chatTitle;
    }

    /**
     * The interval is stored as text, so whatever uses it as a number must parse it, and the ""
     * default does not parse.
     */
    public static void setchatTimeInterval(String value) {
        chatTimeInterval = value;
    }

    public static void setThemeRequired(String themeRequired) {
        ThemeRequired = themeRequired;
    }

    public static double getVersion() {
        return Version;
    }

    public static void setVersion(double version) {
        Version = version;
    }

    public static double getMVersion() {
        return MVersion;
    }

    public static void setMVersion(double mVersion) {
        MVersion = mVersion;
    }

    public static String getPath() {
        return Path;
    }

    public static void setPath(String path) {
        Path = path;
    }

    public static void setPGAvailable(String pGAvailable) {
        PGAvailable = pGAvailable;
    }

    public static String getAadharNo() {
        return AadharNo;
    }

    public static void setAadharNo(String aadharNo) {
        AadharNo = aadharNo;
    }

    public static String getPanCardNo() {
        return PanCardNo;
    }

    public static void setPanCardNo(String panCardNo) {
        PanCardNo = panCardNo;
    }

    /**
     * StateID is an int, so 0 is returned both before any setter runs and when 0 was set
     * explicitly, and the two cases cannot be told apart.
     */
    public static int getStateID() {
        return StateID;
    }

    public static void setStateID(int stateID) {
        StateID = stateID;
    }

    public static String getPincode() {
        return Pincode;
    }

    public static void setPincode(String pincode) {
        Pincode = pincode;
    }

    public static int getDMR() {
        return DMR;
    }

    public static void setDMR(int dMR) {
        DMR = dMR;
    }

    public static void setChannelID(int channelID) {
        ChannelID = channelID;
    }

    /**
     * getkycS and getkycM return KycS and KycM, which are "" until their setters run.
     */
    public static String getkycS() {
        return KycS;
    }

    public static void setKycS(String kycS) {
        KycS = kycS;
    }

    public static String getkycM() {
        return KycM;
    }

    public static void setKycM(String kycM) {
        KycM = kycM;
    }

    public static void setCTCStatus(boolean cTCStatus) {
        CTCStatus = cTCStatus;
    }

    public static int getOTPStatus() {
        return OTPStatus;
    }

    public static void setOTPStatus(int oTPStatus) {
        OTPStatus = oTPStatus;
    }

    /**
     * Keeps the caller's array reference, not a snapshot of its contents.
     */
    public static void setRights(String[] rights) {
        Rights = rights;
    }

    public static void setNotifyKey(String notifyKey) {
        NotifyKey = notifyKey;
    }

    public static String getfbid() {
        return fbid;
    }

    public static String getigid() {
        return igid;
    }

    public static String gettwid() {
        return twid;
    }

    /**
     * Stcode and Stmsg form a status pair written by separate setters. They change independently,
     * so a reader between the two calls can see a new code with the previous message.
     */
    public static int getStcode() {
        return Stcode;
    }

    public static void setStcode(int stcode) {
        Stcode = stcode;
    }

    public static String getStmsg() {
        return Stmsg;
    }

    public static void setStmsg(String stmsg) {
        Stmsg = stmsg;
    }
}
