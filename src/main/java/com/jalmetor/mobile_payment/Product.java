package com.jalmetor.mobile_payment;

/** Something the user buys: its order number at the payment channel (cid), name and price. */
public class Product {
    public String cid;
    public String name;
    public String price;

    public Product(String cid, String name, String price) {
        this.cid = cid;
        this.name = name;
        this.price = price;
    }
}
