/*
 * Robolectric tests of wallet flows between the seeded logins retailer1 and retailer2 and the
 * distributor dist1. They cover balance requests and their acceptance or rejection, UPI add-money
 * results, topup transfers and their reversal, voucher entry and deletion, and online topup
 * checkout. Private helpers log in, read the wallet balance from the toolbar subtitle, find a
 * RecyclerView row by its text and repeat common form steps. Tests compare balances read before
 * and after an action with the amount that action moved. Payment app results reach the activity by
 * calling its result and payment callbacks directly.
 */
package com.Seltelin.puf.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.DeviceShell;
import com.Seltelin.puf.R;
import com.Seltelin.puf.login.LoginActivity;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {
    private final DeviceShell device = new DeviceShell();

    /**
     * Same steps as NewMember.login, except that any screen containing the KYC pending text is
     * dismissed, with or without a [message] prefix.
     */
    private void login(String user, String password) throws Exception {
        device.start(LoginActivity.class);
        device.type("et_email", user);
        device.type("et_password", password);
        device.click("btn_server_login");
        if (device.screen().contains("KYC documents pending")) device.click("OK");
    }

    /**
     * Parses the text between the first ':' and the first '|' of the toolbar subtitle; "Bal:
     * 1500.00 | RT101" gives 1500.0. Without a '|' the end index is -1 and substring throws.
     */
    private double balance() {
        String t = ((TextView) device.view("toolbar_sub_title")).getText().toString();
        return Double.parseDouble(t.substring(t.indexOf(':') + 1, t.indexOf('|')).trim());
    }

    private void assertShows(String text) {
        String screen = device.screen();
        assertTrue(screen, screen.contains(text));
    }

    /** The row of list listId whose view textId shows text, scrolled onto the screen. */
    private View row(String listId, int textId, String text) {
        RecyclerView list = (RecyclerView) device.view(listId);
        // Each position is scrolled in and laid out before its holder is read, since
        // findViewHolderForAdapterPosition returns null for a position with no bound view. The
        // first matching row wins. No match returns null, and the callers use the result at once,
        // so they end with a NullPointerException.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            device.settle();
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) return row;
        }
        return null;
    }

    /**
     * Sends one balance request with picker indexes 1 and 2, then expects the amount echoed with
     * two decimals, so 630 becomes 630.00.
     */
    private void request(String amount, String ref) throws Exception {
        device.type("et_amount", amount);
        device.command("pick bankOption 1");
        device.command("pick paymentmode 2");
        device.type("refNo", ref);
        device.click("btnSubmit");
        device.click("Yes");
        assertShows("Balance request of Rs " + amount + ".00 sent to Demo Distributors");
        device.click("OK");
    }

    /**
     * Types RT103 and takes the first suggestion; the tests expect that member to be shown as
     * Second Retail Shop.
     */
    private void pickMember() throws Exception {
        device.type("member_autocomplete", "RT103");
        device.command("pick member_autocomplete 0");
    }

    @Test
    public void distributorAcceptsOneBalanceRequestAndRejectsAnother() throws Exception {
        login("retailer2", "pass789");
        device.click("Balance Request");
        device.click("btnSubmit");
        assertShows("Enter Amount");
        device.click("OK");
        request("630", "UTR630T");
        request("415", "UTR415T");
        login("dist1", "pass456");
        double before = balance();
        device.click("Balance Request List");
        View accept = row("report_list", R.id.trl_refno, "UTR630T");
        ((TextView) accept.findViewById(R.id.edtRemarks)).setText("paid in cash");
        accept.findViewById(R.id.btntopup).performClick();
        device.click("Accept");
        assertShows("Request accepted, Rs 630.00 transferred to Second Retail Shop");
        device.click("OK");
        row("report_list", R.id.trl_refno, "UTR415T").findViewById(R.id.btntopup).performClick();
        device.click("Reject");
        assertShows("Request rejected");
        // Only the accepted 630 leaves the distributor's balance; the rejected 415 changes
        // nothing.
        assertEquals(before - 630, balance(), 0.001);
        // The list is reopened after going back, and neither handled request may remain in it.
        device.command("back");
        device.click("Balance Request List");
        assertFalse(device.screen(), device.screen().contains("UTR630T") || device.screen().contains("UTR415T"));
    }

    @Test
    public void addMoneyByUpiSendsTheRequestOnlyWhenTheUpiAppReportsSuccess() throws Exception {
        login("retailer2", "pass789");
        device.click("Add Money");
        device.type("et_amount", "275");
        device.click("Google Pay");
        // The activity is kept so both simulated results reach the same instance, with 501 as the
        // request code the test expects the Google Pay launch to use.
        Activity page = device.top();
        shadowOf(page).callOnActivityResult(501, Activity.RESULT_CANCELED, null);
        device.settle();
        assertShows("UPI Payment Failed or Cancelled");
        device.click("OK");
        // The response extra carries Status=SUCCESS, the only case that must send the request.
        shadowOf(page).callOnActivityResult(501, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=UPI275T&Status=SUCCESS"));
        device.settle();
        assertShows("Balance request of Rs 275.00 sent to Demo Distributors");
    }

    @Test
    public void topupTransferMovesBalanceToTheMemberAfterTheChecks() throws Exception {
        login("dist1", "pass456");
        double before = balance();
        device.click("Topup Transfer");
        device.click("btnSubmit");
        assertShows("Select Member");
        device.click("OK");
        pickMember();
        // The member's balance shown after the pick is kept, so the credit can be checked once the
        // page is opened again.
        double memberBefore = Double.parseDouble(((TextView) device.view("topup_bal")).getText().toString());
        device.type("et_amount", "345");
        device.type("TIL_Smspin", "1111");
        device.click("btnSubmit");
        assertShows("Please Enter Correct SMS Pin");
        device.click("OK");
        // 1111 was refused above; 5678 is the pin this test expects for dist1.
        device.type("TIL_Smspin", "5678");
        device.click("btnSubmit");
        device.click("Yes");
        assertShows("Rs 345.00 transferred to Second Retail Shop");
        assertEquals(before - 345, balance(), 0.001);
        device.click("OK");
        device.click("Topup Transfer");
        pickMember();
        assertEquals(memberBefore + 345, Double.parseDouble(((TextView) device.view("topup_bal")).getText().toString()), 0.001);
    }

    /**
     * Saves one voucher for the RT103 member and goes back to the page that opened Voucher Entry.
     */
    private void voucher(String amount, String ref) throws Exception {
        device.click("Voucher Entry");
        pickMember();
        device.type("et_amount", amount);
        device.type("refNo", ref);
        device.click("btnSubmit");
        device.click("Yes");
        assertShows("Voucher saved");
        device.click("OK");
        device.command("back");
    }

    @Test
    public void deletingAVoucherRemovesThatRowAndOnlyIt() throws Exception {
        login("dist1", "pass456");
        device.click("Voucher Entry");
        pickMember();
        device.click("btnSubmit");
        assertShows("Enter Amount");
        device.click("OK");
        device.command("back");
        voucher("155", "VT155");
        voucher("165", "VT165");
        device.click("Voucher Report");
        row("rcReportList", R.id.refNo, "Ref No. VT165").findViewById(R.id.cancel_voucher).performClick();
        device.click("Yes");
        // The list is checked while the confirmation is still shown, and again after Voucher
        // Report is reopened and loads afresh.
        assertShows("deleted successfully");
        assertShows("Ref No. VT155");
        assertFalse(device.screen().contains("Ref No. VT165"));
        device.click("OK");
        device.command("back");
        device.click("Voucher Report");
        assertShows("Ref No. VT155");
        assertFalse(device.screen().contains("Ref No. VT165"));
    }

    @Test
    public void reversingATopupAsksRemarksAndPinThenCreditsItBack() throws Exception {
        login("dist1", "pass456");
        device.click("Topup Transfer");
        pickMember();
        device.type("et_amount", "185");
        device.type("TIL_Smspin", "5678");
        device.click("btnSubmit");
        device.click("Yes");
        device.click("OK");
        // The balance is read after the topup, so the final assertion checks only the credit from
        // the reversal.
        double before = balance();
        device.click("Reports");
        device.click("Topup List");
        // row() takes the first row that shows 185.00.
        View order = row("rcReportList", R.id.tamount, "185.00");
        // This first press comes without a remark, so the row must ask for one before any
        // confirmation.
        order.findViewById(R.id.btnReverse).performClick();
        device.settle();
        assertShows("Enter Remarks");
        device.click("OK");
        ((TextView) order.findViewById(R.id.edtRemarks)).setText("wrong member");
        order.findViewById(R.id.btnReverse).performClick();
        device.settle();
        device.click("Yes");
        // Each command fills one of four pin boxes with one digit, giving 1111 here and 5678 in
        // the next loop.
        for (String pin : new String[]{"pin1 1", "pin2 1", "pin3 1", "pin4 1"}) device.command("type " + pin);
        device.click("btnSubmit");
        assertShows("toast: Please Enter Correct SMS Pin");
        for (String pin : new String[]{"pin1 5", "pin2 6", "pin3 7", "pin4 8"}) device.command("type " + pin);
        device.click("btnSubmit");
        assertShows("reversed, Rs 185.00 credited back");
        assertEquals(before + 185, balance(), 0.001);
    }

    @Test
    public void onlineTopupIsNotPaidHereAndOnlyAPaidCheckoutAddsBalance() throws Exception {
        login("retailer1", "pass123");
        double before = balance();
        device.command("menu toolbar_addbal");
        device.click("btnSubmit");
        assertShows("Enter Amount");
        device.click("OK");
        device.type("et_amount", "420");
        device.click("btnSubmit");
        device.click("Yes");
        assertShows("Payment failed or not found, no amount added");
        // Confirming without a completed checkout must leave the balance unchanged.
        assertEquals(before, balance(), 0.001);
        device.click("OK");
        // OrderID is private, so it is read by reflection; getDeclaredField looks only at the top
        // activity's own class, not at its superclasses.
        java.lang.reflect.Field orderId = device.top().getClass().getDeclaredField("OrderID");
        orderId.setAccessible(true);
        final String order = (String) orderId.get(device.top());
        ((PaymentResultWithDataListener) device.top()).onPaymentSuccess("pay_test420", new PaymentData() {
            @Override
            public JSONObject getData() {
                try {
                    return new JSONObject().put("razorpay_payment_id", "pay_test420").put("razorpay_order_id", order);
                } catch (Exception e) {
                    // JSONObject.put declares the checked JSONException, which getData cannot
                    // throw, so it is wrapped.
                    throw new IllegalStateException(e);
                }
            }
        });
        device.settle();
        assertShows("Payment successful, Rs 420.00 added to your wallet");
        assertEquals(before + 420, balance(), 0.001);
    }

    @Test
    public void addMoneyShowsTheCompanyAccountAndUpiId() throws Exception {
        login("retailer1", "pass123");
        device.click("nav_header_balance");
        device.click("iv_qrcode");
        assertShows("[accountno] 30001234567");
        assertShows("[upi] democompany@upi");
    }
}
