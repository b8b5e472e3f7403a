/*
 * Holds one item as plain mutable fields, each with a getter and a setter, and checks nothing, so
 * any value passes through as given. Numbers start at 0 and strings at null until they are set.
 */
package com.alrelix.developer.ghp.pojo;

/**
 * One row of ItemsTable.
 */
public class ItemData
{
    /**
     * id and itemId are separate values with separate setters, and nothing here keeps them in
     * step, so code that copies an item has to set both.
     */
    private int id;
    private int userId;
    private int companyId;
    private int itemId;
    private int pluNo;
    private String name;
    private int unit;
    /**
     * rate, stock, gstPerc and discPerc are doubles, so sums of them carry binary rounding;
     * Utils.formatDecimal rounds HALF_UP to two places, so 0.125 becomes "0.13".
     */
    private double rate;
    private double stock;
    /**
     * gstEnabled, gstInc and isDeleted are ints rather than booleans, so a reader compares them
     * against whatever values the table stores; this class gives them no meaning of its own.
     */
    private int gstEnabled;
    private double gstPerc;
    private int gstInc;
    private double discPerc;
    private String barcode;
    private int expiryDays;
    private int isDeleted;
    /**
     * Both dates are kept as strings in whatever format their writer used; Utils.getDateInFormat
     * can turn one into a Date when given that format.
     */
    private String createdDate;
    private String updatedDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getPluNo() {
        return pluNo;
    }

    public void setPluNo(int pluNo) {
        this.pluNo = pluNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public int getGstEnabled() {
        return gstEnabled;
    }

    public void setGstEnabled(int gstEnabled) {
        this.gstEnabled = gstEnabled;
    }

    public double getGstPerc() {
        return gstPerc;
    }

    public void setGstPerc(double gstPerc) {
        this.gstPerc = gstPerc;
    }

    public int getGstInc() {
        return gstInc;
    }

    public void setGstInc(int gstInc) {
        this.gstInc = gstInc;
    }

    public double getDiscPerc() {
        return discPerc;
    }

    public void setDiscPerc(double discPerc) {
        this.discPerc = discPerc;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getExpiryDays() {
        return expiryDays;
    }

    public void setExpiryDays(int expiryDays) {
        this.expiryDays = expiryDays;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
