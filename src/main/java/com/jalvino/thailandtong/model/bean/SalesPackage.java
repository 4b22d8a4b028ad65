/*
 * One sales package. PayManager builds the order "package" plus id and pays using price exactly as
 * the string it arrived as.
 */
package com.jalvino.thailandtong.model.bean;

public class SalesPackage {

    private int id;
    private String product_name;
    private String price;
    private String description;

    public int getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
