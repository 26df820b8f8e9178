/*
 * Holds app-wide request codes, broadcast action names, intent extra keys and status strings,
 * together with mutable static fields that screens write and read to share state without passing
 * it along. Nothing here is computed: every value is either a literal or left at its Java default
 * (null, 0 or false) until other code assigns it. HomeActivity's static progress-dialog helpers
 * keep their dialog in pleaseWaitDialog, so closing it needs no reference to the screen that
 * showed it.
 */
package com.Seltelin.puf.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;

import com.Seltelin.puf.register.ActivationDetails;
import com.Seltelin.puf.register.DTHOffer;

import java.util.ArrayList;
import java.util.Date;

public class Constants {
    /**
     * Four distinct values, 200 to 500, spaced well apart from the small codes 6 to 10 further
     * down, so one result handler can match any of them without overlap.
     */
    public static final int MT_Refund_RequestCode = 500;
    public static final int MT_Send_RequestCode = 400;
    public static final int MT_Report_RequestCode = 300;
    public static final int MT_Reg_RequestCode = 200;
    public static String REQUESTATTR = "sRequest";
    /**
     * Unlike every other field here, this one is per instance, so it exists only on a Constants
     * object and is not shared through the class.
     */
    public AlertDialog toastDialog;
    public static String bus_st;
    public static String bus_private;
    public static String busType;
    public static String busTypeid;
    public static String setting;
    public static String redeem;
    public static String trnstatus;
    public static String hotel;
    public static String ecommerce;
    /**
     * One dialog shared by the whole process: showProgressDialog overwrites it on each call and
     * closeProgressDialog dismisses whichever dialog it holds at that moment.
     */
    public static ProgressDialog pleaseWaitDialog;
    public static String mdebit;
    public static String comingsoon;
    public static String complaint_status;
    public static int rtlevel;
    public static int membertype;
    public static String prepaid;
    public static String postpaid;
    public static String dth;
    public static String complaint;
    public static String notification;
    public static String moneytransfer;
    public static String moneytransfer2;
    public static String voucher;
    public static String topuprequest;
    public static String topuprequestlist;
    public static String electricity_bill;
    public static String topup;
    public static String XPCredit;
    public static String flight;
    public static String chat;
    public static String irctc;
    public static String dth_activation;
    public static ArrayList<ActivationDetails> bglArray;
    public static ArrayList<ActivationDetails> ctlArray;
    public static ArrayList<ActivationDetails> lglArray;
    public static ArrayList<DTHOffer> offerArray;
    public static String register;
    public static String themeDetail="Default Theme";
    public static String voucher_summary;
    /**
     * Broadcast action strings; the sender and the receiver must both use the same constant,
     * because a mismatch on either side leaves the receiver silent without any error.
     */
    public static final String homepage_update_broadcast = "home_bal_update";
    public static String movie_booking;
    public static String reports;
    public static String finalDeparture;
    public static String finalArrival;
    public static Date finalDate;
    public static final String update_usedremain_bal_broadcast = "goBack";
    public static BroadcastReceiver drawer_broadcast;
    public static final String drawer_menu_broadcast = "drawer_menu";
    public static String offlineservices;

    /**
     * DTH activation choices start as empty strings rather than null, so they can be concatenated
     * or compared with equals before anything has been assigned.
     */
    public static String dthactivation_serviceid = "";
    public static String dthactivation_totalConnection = "";
    public static String dthactivation_connectionId = "";
    public static String dthactivation_boxtypeId = "";
    public static String dthactivation_languangeId = "";
    public static String dthactivation_offerId = "";

    /**
     * Keys for intent extras. The key text often differs from the field name (intenttag_tcityName
     * holds "seToCity"), so both putting and reading an extra should go through the constant
     * instead of retyping the key.
     */
    public static String intenttag_tcityName = "seToCity";
    public static String intenttag_tcityId = "toCityId";
    public static String intenttag_fcityName = "seFromCity";
    public static String intenttag_fcityId = "fromCityId";
    public static String intenttag_seDate = "seDate";
    public static String intenttag_routeId = "routeId";
    public static String intenttag_seatCount = "Seat Count";
    public static String intenttag_bustype = "bustype";
    public static String intenttag_bustypeid = "bustypeID";
    public static String intenttag_fare = "fare";
    public static String intenttag_seatselctList = "SeatSelectedList";

    public static int fromCityId;
    public static int toCityId;

    public static int kyc_code = 1;
    public static int kyc_failure_code=2;
    /**
     * Three distinct selector values, 1, 2 and 3, declared final so they can serve as switch case
     * labels.
     */
    public final static int forFromCity = 1;
    public final static int forToCity = 2;
    public final static int forDate = 3;
    public final static String token_send_broadcast = "token_send";


    /**
     * These flags are chars, so they must be compared with a char such as '1', not with the string
     * "1".
     */
    public static char withKYC_status = '1';
    public static char withoutKYC_status = '0';

    public static String routeId;

    public static int whichOption;

    /**
     * Seat states differ in letter case ("Selected" and "LadiesSelected" against "AVAILABLE",
     * "BOOKED" and the rest), so exact equals comparisons only match when they use these
     * constants.
     */
    public static final String status_selected = "Selected";
    public static final String status_available = "AVAILABLE";
    public static final String status_empty = "EMPTY";
    public static final String status_booked = "BOOKED";
    public static final String status_ladyselected = "LadiesSelected";
    public static final String status_ladies = "LADIES";
    public static int connectTimeout;

    public static int online_wallet_id = 2;
    public static int wallet_id = 1;

    public static int kyc_success_code = 1;

    /**
     * Five distinct request codes, 6 to 10, one for the PDF list and four for image lists.
     */
    public static int pdflist_reqcode = 6;
    public static int imagelist_reqcode = 7;
    public static int imagelist_reqcode1 = 8;
    public static int imagelist_reqcode2 = 9;
    public static int imagelist_reqcode3 = 10;

    //Cancel ticket option
    public static int cancel_ticket_option = 1;
    /**
     * Starts at 2 after cancel_ticket_option at 1, with noselecterror_id at 3 following; cancel_id
     * stays 0 until assigned.
     */
    public static int status_ticket_option = 2;
    public static int noselecterror_id = 3;
    public static int cancel_id;
    public static int add_recepient_code = 2 ;

    /**
     * Six passenger slots, each a gender, name and age string, all starting empty; the slots are
     * separate fields rather than an array, so supporting a seventh passenger means adding three
     * more fields.
     */
    public static String per1_gender = "";
    public static String txtper1_name = "";
    public static String txtper1_age = "";
    public static String per2_gender = "";
    public static String txtper2_name = "";
    public static String txtper2_age = "";
    public static String per3_gender = "";
    public static String txtper3_name = "";
    public static String txtper3_age = "";
    public static String per4_gender = "";
    public static String txtper4_name = "";
    public static String txtper4_age = "";
    public static String per5_gender = "";
    public static String txtper5_name = "";
    public static String txtper5_age = "";
    public static String per6_gender = "";
    public static String txtper6_name = "";
    public static String txtper6_age = "";
}
