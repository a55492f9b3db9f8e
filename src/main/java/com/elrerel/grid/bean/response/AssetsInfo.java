/*
 * Holds one record of ten string values, including a year, with a plain getter and setter for each
 * and nothing else. Because every figure is text, any arithmetic on them needs parsing first.
 * Nothing here relates the figures to each other, so totalAssets, totalLiabilities and
 * totalOwnersEquity are stored exactly as set, even if they do not add up.
 */
package com.elrerel.grid.bean.response;

public class AssetsInfo {
    /**
     * The year is a string, so no range or format check applies to it.
     */
    private String year;
    private String totalAssets;
    private String grossRevenue;
    private String chanzhi;
    private String totalOwnersEquity;
    private String totalProfit;
    private String yyzsrzzyywsr;
    /**
     * netMargin is set directly and never computed from totalProfit or grossRevenue here, so
     * changing either of those leaves it as it was.
     */
    private String netMargin;
    private String taxRental;
    private String totalLiabilities;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public String getGrossRevenue() {
        return grossRevenue;
    }

    public void setGrossRevenue(String grossRevenue) {
        this.grossRevenue = grossRevenue;
    }

    public String getChanzhi() {
        return chanzhi;
    }

    public void setChanzhi(String chanzhi) {
        this.chanzhi = chanzhi;
    }

    public String getTotalOwnersEquity() {
        return totalOwnersEquity;
    }

    public void setTotalOwnersEquity(String totalOwnersEquity) {
        this.totalOwnersEquity = totalOwnersEquity;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getYyzsrzzyywsr() {
        return yyzsrzzyywsr;
    }

    public void setYyzsrzzyywsr(String yyzsrzzyywsr) {
        this.yyzsrzzyywsr = yyzsrzzyywsr;
    }

    public String getNetMargin() {
        return netMargin;
    }

    public void setNetMargin(String netMargin) {
        this.netMargin = netMargin;
    }

    public String getTaxRental() {
        return taxRental;
    }

    public void setTaxRental(String taxRental) {
        this.taxRental = taxRental;
    }

    public String getTotalLiabilities() {
        return totalLiabilities;
    }

    public void setTotalLiabilities(String totalLiabilities) {
        this.totalLiabilities = totalLiabilities;
    }
}
