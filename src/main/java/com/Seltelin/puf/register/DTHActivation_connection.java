/*
 * Collects the choices for a new DTH activation (operator, box type, connection type, language,
 * offer pack and number of connections) and then opens the customer-details screen. The operator
 * list is read from the local database on a background task and bound to oprlist. Picking an
 * operator stores its service id and requests the box, connection and language lists. Once all
 * three of those ids are set, the offer list is requested. Every selection is kept in static
 * fields of Constants rather than in this activity, so clearAllVariable is what resets them after
 * a finished activation or on back.
 */
package com.Seltelin.puf.register;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.Beans.ServiceListGeSe;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.data.DatabaseClient;
import com.Seltelin.puf.home.Constants;
import com.Seltelin.puf.home.HomeActivity;
import com.Seltelin.puf.recharge.UBFragment;

import java.util.ArrayList;
import java.util.List;

import life.sabujak.roundedbutton.RoundedButton;

/**
 * Selection state lives in static Constants fields, and the spinners index straight into the
 * static arrays there, so each spinner's adapter and its Constants array must stay in the same
 * order.
 */
public class DTHActivation_connection extends BaseActivity {

    BaseActivity activity;
    Spinner spinnerboxType, spinnerconnectionType, spinnerofferPack, spinnerlanguange;
    RadioGroup radionoofconnection;
    RoundedButton btn_next;
    SPAdapterRecharge spinnerAdapter;
    SpinnerAdapterDTHBox_Type boxTypeAdapter;
    SpinnerAdapterDTHConnection_Type connectionTypeAdapter;
    SpinnerAdapterDTHOffer offerAdapter;
    SpinnerAdapterDTHLanguange languageAdapter;
    ArrayList<ServiceListGeSe> DTHList;
    String Opcode = "";
    LinearLayout offer_layout;
    TextView offer,
            oamount,
            odisc;
    /**
     * Rows last picked in the box-type, connection-type and language spinners; their ids are
     * copied into Constants as soon as they are picked.
     */
    ActivationDetails bglDetail, ctlDetail, lglDetail;
    DTHOffer offerDetail;
    Spinner oprlist;
    String dthServiceType;
    /**
     * Only used as a prefix on the error dialog text when reloading after a permission grant
     * fails.
     */
    String TAG="855";
    String[] conections= {"Select",
            "1",
            "2",
            "3",
            "4",
            "5"};
    /**
     * Request code for the customer screen; onActivityResult resets the form only for this code.
     */
    int dthactivation_cutomer_code=89;
    public List<ServiceListGeSe> serviceArray;
    /**
     * Intent extra "src", passed unchanged to loadAllByType to choose which services to list;
     * getIntArrayExtra gives null when the extra is absent.
     */
    private int[] source;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dthactivation_connection, null, false);
        // containerLayout comes from BaseActivity; the inflated form is put in front of anything
        // already in it.
        containerLayout.addView(contentView, 0);
        UpdateToolbarTitle("DTH Activation");

        spinnerboxType = (Spinner) findViewById(R.id.boxType);
        spinnerconnectionType = (Spinner) findViewById(R.id.connectionType);
        spinnerofferPack = (Spinner) findViewById(R.id.offerPack);
        spinnerlanguange = (Spinner) findViewById(R.id.languange);
        radionoofconnection = (RadioGroup) findViewById(R.id.noofconnection);
        btn_next = (RoundedButton) findViewById(R.id.btn_next);
        offer_layout = findViewById(R.id.offer_layout);
        offer = findViewById(R.id.offer);
        oamount = findViewById(R.id.oamount);
        odisc = findViewById(R.id.odisc);
        oprlist = findViewById(R.id.oprList);
        // The offer detail panel stays hidden until a real offer row is chosen.
        offer_layout.setVisibility(View.GONE);
        dthServiceType = getResources().getString(R.string.dthserviceid);

        source = getIntent().getIntArrayExtra("src");
        // Starts the background database read; its onPostExecute binds the operator spinner
        // through InitializeAdapter.
        new AsyncServiceList(source).execute();

        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // refereshOPRSpinner reloads only when serviceArray already holds items, so if the first
        // load has not finished this branch leaves the spinner to the task started above.
        if (!UBFragment.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            refereshOPRSpinner();
        }

        oprlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

                // The position indexes the adapter built over serviceArray, so the row here is the
                // service shown at that position.
                ServiceListGeSe service = spinnerAdapter.getItem(position);
                Opcode = service.getSMSCODE();
                Constants.dthactivation_serviceid = service.getSERVICEID();

                // Only a non-empty service id leads to fetching the box, connection and language
                // lists for that operator.
                if (Constants.dthactivation_serviceid != null && !"".equals(Constants.dthactivation_serviceid)) {
                    callConnectionWebService();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /*boxtype*/
        spinnerboxType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i lines up with Constants.bglArray because refereshBTLSpinner builds the
                // adapter from that same list.
                bglDetail = Constants.bglArray.get(i);
                if(bglDetail != null){
                    Constants.dthactivation_boxtypeId = bglDetail.getBoxTypeId();
                }

                // The offer list needs all three ids, so whichever of the three spinners is set
                // last triggers the request, and any later change to one of them fetches the list
                // again.
                if(!"".equals(Constants.dthactivation_boxtypeId) && !"".equals(Constants.dthactivation_connectionId) && !"".equals(Constants.dthactivation_languangeId)){
                    callOfferService();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /*connectiontype*/
        spinnerconnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same lookup as the box type, against Constants.ctlArray, which feeds
                // spinnerconnectionType.
                ctlDetail = Constants.ctlArray.get(i);
                if(ctlDetail != null){
                    Constants.dthactivation_connectionId = ctlDetail.getConnectionId();
                }
                if(!"".equals(Constants.dthactivation_boxtypeId) && !"".equals(Constants.dthactivation_connectionId) && !"".equals(Constants.dthactivation_languangeId)){
                    callOfferService();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /*languagelist*/
        spinnerlanguange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same lookup as the box type, against Constants.lglArray, which feeds
                // spinnerlanguange.
                lglDetail = Constants.lglArray.get(i);
                if(lglDetail != null){
                    Constants.dthactivation_languangeId = lglDetail.getLanguangeId();
                }
                if(!"".equals(Constants.dthactivation_boxtypeId) && !"".equals(Constants.dthactivation_connectionId) && !"".equals(Constants.dthactivation_languangeId)){
                    callOfferService();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /*offerlist*/
        spinnerofferPack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                offerDetail = Constants.offerArray.get(i);
                // A row named "Select" (any letter case) hides the panel and leaves
                // dthactivation_offerId as it was; any other row stores its id and fills the name,
                // amount and description fields.
                if(offerDetail != null && !offerDetail.getOfferName().equalsIgnoreCase("Select")){
                    Constants.dthactivation_offerId = offerDetail.getOfferId();
                    offer.setText(offerDetail.getOfferName());
                    oamount.setText(offerDetail.getOfferAmount());
                    odisc.setText(offerDetail.getOfferDisc());

                    offer_layout.setVisibility(View.VISIBLE);
                }else {
                    offer_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /*no of connection*/
        radionoofconnection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked radio button to a count string from "1" to "5"; an id matching
                // no case, such as -1 after clearCheck, leaves the stored value as it is.
                switch (i) {
                    case R.id.one:
                        Constants.dthactivation_totalConnection ="1";
                        break;
                    case R.id.two :
                        Constants.dthactivation_totalConnection ="2";
                        break;
                    case R.id.three :
                        Constants.dthactivation_totalConnection ="3";
                        break;
                    case R.id.four:
                        Constants.dthactivation_totalConnection ="4";
                        break;
                    case R.id.five :
                        Constants.dthactivation_totalConnection ="5";
                        break;
                }
            }
        });
        /*btn_next*/
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All six values must be non-empty. For example, with operator, offer, box,
                // connection and language chosen but no radio button checked, totalConnection is
                // "" and the error dialog is shown instead.
                if(!"".equals(Constants.dthactivation_serviceid) && !"".equals(Constants.dthactivation_offerId) && !"".equals(Constants.dthactivation_boxtypeId) && !"".equals(Constants.dthactivation_connectionId) && !"".equals(Constants.dthactivation_languangeId) && !"".equals(Constants.dthactivation_totalConnection)){
                    Intent i = new Intent(DTHActivation_connection.this, DTHActivation_customer.class);
                    startActivityForResult(i,dthactivation_cutomer_code);
                }else {
                    ShowErrorDialog(DTHActivation_connection.this,"Please Select All Details",null);
                }
            }
        });
    }

    /**
     * Does nothing when the network check fails; otherwise the loader stays visible until the
     * callback runs.
     */
    public void callOfferService(){
        try {
            if (isNetworkConnected()) {

                showLoading();

                new AsyncDTHOfferList(DTHActivation_connection.this, new DTHofferCallback() {
                    @Override
                    public void run(ArrayList<DTHOffer> offerArray) {
                        // Success is read from the static ResponseString status, where 0 means the
                        // list came back. The spinner is rebuilt from the static
                        // AsyncDTHOfferList.activationArray, not from the callback argument.
                        if(ResponseString.getStcode() == 0){
                            hideLoading();
                            Constants.offerArray = AsyncDTHOfferList.activationArray;
                            refereshOfferSpinner();
                        }else {
                            hideLoading();
                            Constants.offerArray = null;
                            // On failure the offer spinner is emptied, so no stale offers from the
                            // previous box, connection or language remain selectable.
                            spinnerofferPack.setAdapter(null);
                        }
                    }
                }, Constants.dthactivation_serviceid,Constants.dthactivation_boxtypeId,Constants.dthactivation_connectionId).onPreExecute("DA_GetOfferList");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the box-type, connection-type and language lists for the service id stored in
     * Constants.
     */
    public void callConnectionWebService(){
        try {
            if (isNetworkConnected()) {

                showLoading();

                new AsyncDTHActivationConnection(DTHActivation_connection.this, new DTHConnectionCallback() {
                    @Override
                    public void run(ArrayList<ActivationDetails> bclArray) {
                        if(ResponseString.getStcode() == 0){
                            hideLoading();
                            // The three static result lists are copied into Constants before the
                            // adapters are built, because the spinner listeners read from the
                            // Constants copies.
                            Constants.bglArray = AsyncDTHActivationConnection.bglArray;
                            Constants.ctlArray = AsyncDTHActivationConnection.ctlArray;
                            Constants.lglArray = AsyncDTHActivationConnection.lglArray;

                            refereshBTLSpinner();
                            refereshCTLSpinner();
                            refereshLGLSpinner();
                        }else {
                            hideLoading();
                            // A failed fetch wipes every selection, including the service id, and
                            // resets the operator spinner to position 0 before showing the server
                            // message.
                            clearAllVariable();
                            refereshAllSpinner();
                            ShowErrorDialog(DTHActivation_connection.this,ResponseString.getStmsg(),null);
                        }
                    }
                }, Constants.dthactivation_serviceid).onPreExecute("DA_GetBCLList");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets every shared activation field to null or "" so the next activation starts empty.
     * clearCheck also fires the radio listener, which leaves the count alone because no case
     * matches.
     */
    public void clearAllVariable(){
        Constants.bglArray = null;
        Constants.lglArray = null;
        Constants.ctlArray = null;
        Constants.offerArray = null;
        radionoofconnection.clearCheck();
        Constants.dthactivation_serviceid = "";
        Constants.dthactivation_boxtypeId = "";
        Constants.dthactivation_connectionId = "";
        Constants.dthactivation_languangeId = "";
        Constants.dthactivation_offerId = "";
        Constants.dthactivation_totalConnection = "";
        offer_layout.setVisibility(View.GONE);
    }
    /**
     * Selecting operator 0 and dropping every dependent adapter leaves only the operator choice
     * for the user to make again.
     */
    public void refereshAllSpinner(){
        oprlist.setSelection(0);
        spinnerboxType.setAdapter(null);
        spinnerconnectionType.setAdapter(null);
        spinnerlanguange.setAdapter(null);
        spinnerofferPack.setAdapter(null);
    }
    /**
     * Empties the current list, binds the empty list so the spinner shows nothing, then reads the
     * database again.
     */
    private void refereshOPRSpinner() {

        if(serviceArray != null && serviceArray.size() > 0) {
            serviceArray.clear();
            InitializeAdapter();
            new AsyncServiceList(source).execute();
        }
    }
    /**
     * Each call builds a new adapter over the current Constants.bglArray. A null list leaves the
     * spinner on whatever adapter it already had.
     */
    public void refereshBTLSpinner() {
        if(Constants.bglArray != null){
           boxTypeAdapter = new SpinnerAdapterDTHBox_Type(DTHActivation_connection.this, R.layout.listview_raw, Constants.bglArray);
            boxTypeAdapter.notifyDataSetChanged();
            spinnerboxType.setAdapter(boxTypeAdapter);
        }
    }
    /**
     * Same pattern for connection types over Constants.ctlArray.
     */
    public void refereshCTLSpinner() {
        if(Constants.ctlArray != null){
            connectionTypeAdapter = new SpinnerAdapterDTHConnection_Type(DTHActivation_connection.this, R.layout.listview_raw, Constants.ctlArray);
            connectionTypeAdapter.notifyDataSetChanged();
            spinnerconnectionType.setAdapter(connectionTypeAdapter);
        }
    }
    /**
     * Same pattern for offers over Constants.offerArray.
     */
    public void refereshOfferSpinner() {
        if(Constants.offerArray != null){
            offerAdapter = new SpinnerAdapterDTHOffer(DTHActivation_connection.this, R.layout.listview_raw, Constants.offerArray);
            offerAdapter.notifyDataSetChanged();
            spinnerofferPack.setAdapter(offerAdapter);
        }
    }
    /**
     * Same pattern for languages over Constants.lglArray.
     */
    public void refereshLGLSpinner() {
        if(Constants.lglArray != null){
            languageAdapter = new SpinnerAdapterDTHLanguange(DTHActivation_connection.this, R.layout.listview_raw, Constants.lglArray);
            languageAdapter.notifyDataSetChanged();
            spinnerlanguange.setAdapter(languageAdapter);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A RESULT_OK from the customer screen clears the form for the next activation; any other
        // result keeps the current choices.
        if(requestCode == dthactivation_cutomer_code) {
            if (resultCode == RESULT_OK) {
                clearAllVariable();
                refereshAllSpinner();
            }
        }
    }

    /**
     * Clears the shared state before leaving, so the next visit does not inherit old ids.
     * CLEAR_TOP brings back an existing HomeActivity and removes the activities above it.
     */
    @Override
    public void onBackPressed() {
        clearAllVariable();
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches the requestPermissions call in onCreate.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Any failure during the reload is reported with TAG in the dialog instead of
                    // propagating.
                    try {
                        refereshOPRSpinner();
                    } catch (Exception ex) {
                        ShowErrorDialog(this, TAG + " - " + getResources().getString(R.string.error_occured), null);
                        ex.printStackTrace();
                    }
                } else {
                    // Reached when the user denies the storage permissions; the operator list then
                    // depends only on the load started in onCreate.
                    ShowErrorDialog(this, "Permission Compulsary for Image Save", null);
                }
                return;
            }
        }
    }

    /**
     * Binds the current serviceArray to oprlist; the "d" argument goes unchanged to
     * SPAdapterRecharge.
     */
    public void InitializeAdapter() {

        spinnerAdapter = new SPAdapterRecharge(this,
                R.layout.spinner_item_row, serviceArray, "d");

        oprlist.setAdapter(spinnerAdapter);

    }
    /**
     * Reads the service rows matching source off the main thread. onPostExecute runs on the main
     * thread, replaces the activity's serviceArray and rebinds the operator spinner.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<ServiceListGeSe>> {
        int [] source;

        AsyncServiceList(int [] source){
            this.source = source;
        }
        @Override
        public List<ServiceListGeSe> doInBackground(Void... voids) {
            List<ServiceListGeSe> serviceArray = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .loadAllByType(source);

            return serviceArray;
        }

        @Override
        public void onPostExecute(List<ServiceListGeSe> serviceArray) {
            DTHActivation_connection.this.serviceArray = serviceArray;

            InitializeAdapter();
        }
    }

}
