/*
 * Describes a product and, in the same object, an order for it. Product fields (id, name,
 * Product_mrp, discount, shipping charge, dealer price, description, images, category,
 * ItemQuantity) sit alongside order fields (OrderId, OrderDate, Quantity, TotalAmount, Status).
 * Prices and quantities are Strings and are not parsed here. A static selectedProduct slot lets
 * one part of the app store a product and another read it back without passing the object along.
 * That slot is shared by every caller in the process and stays null until setSelectedProduct runs.
 */
package com.Seltelin.puf.Beans;

import java.io.File;

public class ProductGeSe {

    private int Product_id;
    private String Product_name;
    private String Product_mrp;
    private String Product_discount;
    private String Product_shipping_charge;
    private String ItemDescription;
    private String ThumbImageName;
    /**
     * The setter stores the File reference as given, and nothing in this class creates, reads or
     * checks the file.
     */
    private File ThumbImageFile;
    private String ItemQuantity;
    private int Category_id;
    private String Category_name;
    private String ImageName;
    private String Product_dealer_price;
    private String OrderId;
    private String OrderDate;
    private String Quantity;
    private String TotalAmount;
    private String Status;

    /**
     * Being static, there is one selected product for the whole class, not one per instance. Each
     * set replaces the previous one, and a get before any set returns null.
     */
    private static ProductGeSe selectedProduct;

    public static ProductGeSe getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * Stores the reference itself, so later changes made through either reference are seen by
     * whoever calls getSelectedProduct.
     */
    public static void setSelectedProduct(ProductGeSe product) {
        selectedProduct = product;
    }

    public int getProduct_id() {
        return Product_id;
    }

    public void setProduct_id(int product_id) {
        this.Product_id = product_id;
    }

    public String getProduct_name() {
        return Product_name;
    }

    public void setProduct_name(String product_name) {
        this.Product_name = product_name;
    }

    public String getProduct_mrp() {
        return Product_mrp;
    }

    public void setProduct_mrp(String product_mrp) {
        this.Product_mrp = product_mrp;
    }

    public String getProduct_discount() {
        return Product_discount;
    }

    public void setProduct_discount(String product_discount) {
        this.Product_discount = product_discount;
    }

    public String getProduct_shipping_charge() {
        return Product_shipping_charge;
    }

    public void setProduct_shipping_charge(String product_shipping_charge) {
        this.Product_shipping_charge = product_shipping_charge;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.ItemDescription = itemDescription;
    }

    public String getThumbImageName() {
        return ThumbImageName;
    }

    public void setThumbImageName(String thumbImageName) {
        this.ThumbImageName = thumbImageName;
    }

    public File getThumbImageFile() {
        return ThumbImageFile;
    }

    public void setThumbImageFile(File thumbImageFile) {
        this.ThumbImageFile = thumbImageFile;
    }

    /**
     * Returns ItemQuantity, which is separate from the Quantity field grouped with the order
     * fields. Setting one leaves the other unchanged.
     */
    public String getsetItemQuantity() {
        return ItemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        this.ItemQuantity = itemQuantity;
    }

    public void setCategory_id(int category_id) {
        this.Category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.Category_name = category_name;
    }

    public void setImageName(String imageName) {
        this.ImageName = imageName;
    }

    public void setProduct_dealer_price(String product_dealer_price) {
        this.Product_dealer_price = product_dealer_price;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        this.OrderId = orderId;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        this.OrderDate = orderDate;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        this.Quantity = quantity;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.TotalAmount = totalAmount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }
}
