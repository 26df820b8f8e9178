/*
 * Binds one order per row of the e-trade report. Each holder finds its views once, and binding
 * copies the order's fields into them with fixed labels. The status text then picks a colour, and
 * the row count follows the size of the caller's list.
 */
package com.Seltelin.puf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Seltelin.puf.Beans.ProductGeSe;
import com.Seltelin.puf.R;

import java.util.ArrayList;

/**
 * Order rows of the e-trade report: order id and date, product, prices, quantity, total and
 * status.
 */
public class AdapterEcommReport extends RecyclerView.Adapter<AdapterEcommReport.MyViewHolder> {

    /**
     * Held by reference, so getItemCount always reflects the current size of the caller's list.
     */
    private ArrayList<ProductGeSe> orderArray;
    private Context context;
    private int resourceLay;

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtOrderId, txtOrderDate, txtProductName, txtMRP, txtDiscount, txtCharge, txtQuantity, txtTotal, txtStatus;

        MyViewHolder(View view) {
            super(view);
            txtOrderId = view.findViewById(R.id.trnNo);
            txtOrderDate = view.findViewById(R.id.trndate);
            txtProductName = view.findViewById(R.id.product_name);
            txtMRP = view.findViewById(R.id.product_price);
            txtDiscount = view.findViewById(R.id.product_discount);
            txtCharge = view.findViewById(R.id.product_charge);
            txtQuantity = view.findViewById(R.id.quantity);
            txtTotal = view.findViewById(R.id.trnamount);
            txtStatus = view.findViewById(R.id.trnstatus);
        }
    }

    public AdapterEcommReport(Context context, ArrayList<ProductGeSe> orderArray, int resourceLay) {
        this.context = context;
        this.orderArray = orderArray;
        this.resourceLay = resourceLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ProductGeSe order = orderArray.get(position);
        holder.txtOrderId.setText("Order Id : " + order.getOrderId());
        holder.txtOrderDate.setText(order.getOrderDate());
        holder.txtProductName.setText(order.getProduct_name());
        holder.txtMRP.setText("MRP : " + order.getProduct_mrp());
        holder.txtDiscount.setText("Discount : " + order.getProduct_discount());
        holder.txtCharge.setText("Shipping : " + order.getProduct_shipping_charge());
        holder.txtQuantity.setText("Qty : " + order.getQuantity());
        holder.txtTotal.setText("Rs : " + order.getTotalAmount());

        // A null status is shown as empty text and takes the default branch below.
        String status = order.getStatus() == null ? "" : order.getStatus();
        holder.txtStatus.setText(status);
        // Matching ignores case. "Success" or "Delivered" turns green, and "Failed" or "Cancelled"
        // turns red.
        if (status.equalsIgnoreCase("Success") || status.equalsIgnoreCase("Delivered")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Cancelled")) {
            holder.txtStatus.setTextColor(Color.RED);
        } else {
            // Anything else, including an empty status, is blue. This adapter has no grey
            // fallback.
            holder.txtStatus.setTextColor(Color.BLUE);
        }
    }

    @Override
    public int getItemCount() {
        return orderArray.size();
    }
}
