/*
 * Shows a list of products, each row filled from a ProductGeSe and topped with a thumbnail that is
 * read from a folder named after the app or, when absent, fetched from a SOAP service and saved
 * there. getView binds the text and either loads the cached file with Picasso or posts a request.
 * The request's callback parses the reply, sets the shared fileName, fileType, base64String and
 * holder fields, and then calls setImage. setImage hands those fields to saveToFileAndUri, which
 * decodes the image, writes it under the same folder and returns the file for Picasso to show. A
 * failed request, an error reply or an exception while handling or saving puts the fallback
 * drawable in the row's image view.
 */
package com.Seltelin.puf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.Seltelin.puf.Beans.ProductGeSe;
import com.Seltelin.puf.Beans.ResponseString;
import com.Seltelin.puf.R;
import com.Seltelin.puf.base.BaseActivity;
import com.Seltelin.puf.recharge.UBFragment;
import com.Seltelin.puf.utils.CommonUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterProduct extends ArrayAdapter<ProductGeSe> {
    File extBaseDir;
    Context context;
    String url, envelope, resStr, resString, methodName;
    JSONObject jsonObject, object;
    int layoutResourceId;
    ArrayList<ProductGeSe> data = null;
    String TAG = "461";
    /**
     * Holder of the row being bound; getView sets it for each row, and the response callback
     * points it back at its own row before calling setImage, which draws into holder.imgIcon.
     */
    listHolder holder = null;
    BaseActivity baseActivity = new BaseActivity();
    /**
     * Set by the response callback just before setImage runs, which reads all three; they hold the
     * last reply received, not one value per row.
     */
    String fileName, base64String, fileType;

    /**
     * The list is kept by reference and read by position in getItem and getView. The context is
     * cast to Activity when inflating rows and to BaseActivity on a network error, so it must be a
     * BaseActivity.
     */
    public AdapterProduct(Context context, int layoutResourceId, ArrayList<ProductGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

    }

    /**
     * Reads straight from the backing list, so a position outside 0 to size minus one throws
     * IndexOutOfBoundsException rather than returning null.
     */
    @Nullable
    @Override
    public ProductGeSe getItem(int position) {
        return data.get(position);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Views are looked up once per inflated row and kept in its tag; recycled rows reuse that
        // holder.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            holder.imgIcon = (ImageView) row.findViewById(R.id.product_img);
            holder.txtTitle = (TextView) row.findViewById(R.id.product_name);
            holder.txtMRP = (TextView) row.findViewById(R.id.product_price);
            holder.txtDiscount = (TextView) row.findViewById(R.id.product_discount);
            holder.txtCharge = (TextView) row.findViewById(R.id.product_charge);
            holder.txtDescription = (TextView) row.findViewById(R.id.description);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }
        final ProductGeSe list = data.get(position);
        // Final copy of the holder so the network callback, which runs later, still targets this
        // row after the shared holder field has moved on to other rows.
        final listHolder rowHolder = holder;
        holder.txtTitle.setText(list.getProduct_name());
        holder.txtMRP.setText(list.getProduct_mrp());
        holder.txtDiscount.setText(list.getProduct_discount());
        holder.txtCharge.setText(list.getProduct_shipping_charge());
        holder.txtDescription.setText(list.getItemDescription());

        // Uses external storage when BaseActivity reports it available, else the data directory;
        // saveToFileAndUri makes the same choice, so both look in the same folder.
        if (baseActivity.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStorageDirectory();
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
        // For example, with thumb name p1.jpg this is the base directory, then the app name
        // folder, then p1.jpg, the same place saveToFileAndUri writes to.
        File file = new File(extBaseDir.getAbsoluteFile() + "/" + context.getResources().getString(R.string.app_name) + "/" + list.getThumbImageName());


        // A cached file is attached to the product and drawn at 150 by 150; the placeholder and
        // error drawable cover loading and a failed decode.
        if (file.exists()) {
            list.setThumbImageFile(file);
            Picasso.get().load(file).resize(150,150).placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
        } else {

                // Thumbnail not cached locally: fetch it from the service
                String smsData = "";
                // The request carries the stored mobile number and password, both trimmed, and the
                // product id at this position.
                smsData = "<MRREQ><REQTYPE>ECGPI</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><PROID>" + data.get(position).getProduct_id() + "</PROID><ITYPE>1</ITYPE></MRREQ>";
                String soapRequest = CommonUtils.soapRequestdata(smsData, "ECOM_GetProductImage");
                Rx2AndroidNetworking.post("https://www.paysite.example/mRechargeWSA/Service.asmx").setContentType("application/soap+xml").addByteBody(soapRequest.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("ECOM_GetProductImage")
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null result from GetJSON leaves the row as it is, with no fallback
                        // image set.
                        JSONObject obj = BaseActivity.GetJSON(response);
                        if (obj != null) {
                            BaseActivity.WriteLog("ProductLog", obj.toString());
                            try {
                                JSONObject jsonObject = obj.getJSONObject("MRRESP");
                                int stcode = (jsonObject.getInt("STCODE"));
                                baseActivity.hideLoading();
                                // STCODE 0 means STMSG is an object holding the file name TFN and
                                // the base64 image TI; any other code means STMSG is read as a
                                // message string.
                                if (stcode == 0) {
                                    JSONObject jsonObject_result = jsonObject.getJSONObject("STMSG");
                                    fileName = jsonObject_result.getString("TFN");
                                    // The type runs from the last dot to the end. For example,
                                    // p1.jpg gives .jpg and a.b.png gives .png. A name without a dot
                                    // throws here and ends in the fallback image.
                                    fileType = fileName.substring(fileName.lastIndexOf("."));
                                    Toast.makeText(context, fileType, Toast.LENGTH_LONG).show();
                                    base64String = jsonObject_result.getString("TI");
                                    // Points the shared holder back at this row so setImage draws
                                    // here, then records the saved file on the product.
                                    holder = rowHolder;
                                    list.setThumbImageFile(setImage());
                                } else {
                                    // The service message is kept in ResponseString and the row
                                    // shows the fallback image.
                                    ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        rowHolder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable, null));
                                    } else {
                                        rowHolder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable));
                                    }
                                }
                            } catch (Exception e) {
                                // A missing key, a wrong type in the reply or a file name without
                                // a dot all end here with the fallback image.
                                e.printStackTrace();
                                if (Build.VERSION.SDK_INT >= 21) {
                                    rowHolder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable, null));
                                } else {
                                    rowHolder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable));
                                }
                            }
                        }
                    }

                    // On a network error an error dialog is shown through the context cast to
                    // BaseActivity, and the row gets the fallback image.
                    @Override
                    public void onError(ANError anError) {
                        ((BaseActivity) context).ShowErrorDialog(context, context.getResources().getString(R.string.api_default_error), null);
                        baseActivity.hideLoading();
                        if (Build.VERSION.SDK_INT >= 21) {
                            rowHolder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable, null));
                        } else {
                            rowHolder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable));
                        }
                    }
                });

        }
        return row;
    }

    /**
     * Needs fileName, fileType, base64String and holder set first, as the response callback does.
     * If saving throws, the result stays null and holder's row shows the fallback image; on
     * success the saved file is returned and also loaded into the row.
     */
    private File setImage() {
        File file = null;
        try {
            file = (saveToFileAndUri(base64String, fileName, fileType));
            Picasso.get().load(file).resize(150,150).placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= 21) {
                holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable, null));
            } else {
                holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable));
            }
        }
        return  file;
    }

    public static class listHolder {
        TextView txtTitle;
        TextView txtMRP;
        TextView txtDiscount;
        TextView txtCharge;
        TextView txtDescription;
        ImageView imgIcon;
    }

    /**
     * Decodes the base64 image, writes it into the app-named folder and returns that file;
     * exceptions such as a rejected name or a write failure go to the caller.
     */
    public File saveToFileAndUri(String base64_string, String file_name, String file_type) throws Exception {
        final Bitmap bitmap = UBFragment.decodeBase64(base64_string);
        File file = null;
        File extStorageDir;
            if (baseActivity.checkExternalStorage()) {
                extStorageDir = Environment.getExternalStorageDirectory();
            } else {
                extStorageDir = Environment.getDataDirectory();
            }
            file = new File(extStorageDir.getAbsoluteFile() + "/" + context.getResources().getString(R.string.app_name));

        // The folder is created when missing, with one retry if the first mkdirs call fails.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file.mkdirs();
            }
        }
        File file_sub = new File(extStorageDir.getAbsoluteFile() + "/" + context.getResources().getString(R.string.app_name) + "/" + file_name);
        // Rejects names that resolve outside the folder: p1.jpg stays inside and passes, while
        // ../p1.jpg resolves to the parent folder and throws IOException.
        if (!file_sub.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + file_name);
        }
        // An older file of the same name is removed before the new one is written.
        if (file_sub.exists()) {
            file_sub.delete();
        }
        String filepath = file.getAbsolutePath() + "/" + file_name;
        FileOutputStream os = new FileOutputStream(filepath);
        // The stream is closed in finally whether encoding succeeds or throws.
        try {
        // Only jpeg, jpg and png, matched without case, are encoded; for any other type nothing is
        // written and the file stays empty. PNG encoding ignores the quality value of 90.
        if (file_type.equalsIgnoreCase(".jpeg") || file_type.equalsIgnoreCase(".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } else if (file_type.equalsIgnoreCase(".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
        }

        os.flush();
        } finally {
            os.close();
        }
        // Returns the path-checked file, which names the same location as filepath.
        return file_sub;

    }
}
