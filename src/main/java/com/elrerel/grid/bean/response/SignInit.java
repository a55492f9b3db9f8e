/*
 * Mutable holder for a sign-in snapshot: start, off-work and start-sign times as strings, status
 * and r as ints, two separate x/y double pairs, and location, memo, name and user name text. It
 * has no logic; each setter stores its argument and the matching getter returns it unchanged.
 */
package com.elrerel.grid.bean.response;

public class SignInit {
    /**
     * Times are kept as raw strings; nothing here parses or checks their format, so ordering or
     * comparing them is left to the caller.
     */
    private String startSignTime;
    private String startworkTime;
    /**
     * Primitive int, so an instance that was never set reads 0, which cannot be told apart from an
     * explicit 0.
     */
    private int status;
    private int r;
    private double y;
    /**
     * x and y form one pair and startSignX/startSignY another; all four are independent doubles,
     * and an unset one reads 0.0 rather than null.
     */
    private double x;
    private String name;
    private String offworkTime;
    private double startSignY;
    private double startSignX;
    private String startSignLocation;
    private String startMemo;
    private String userName;

    public String getStartSignTime() {
        return startSignTime;
    }

    public void setStartSignTime(String startSignTime) {
        this.startSignTime = startSignTime;
    }

    public String getStartworkTime() {
        return startworkTime;
    }

    public void setStartworkTime(String startworkTime) {
        this.startworkTime = startworkTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffworkTime() {
        return offworkTime;
    }

    public void setOffworkTime(String offworkTime) {
        this.offworkTime = offworkTime;
    }

    public double getStartSignY() {
        return startSignY;
    }

    public void setStartSignY(double startSignY) {
        this.startSignY = startSignY;
    }

    public double getStartSignX() {
        return startSignX;
    }

    public void setStartSignX(double startSignX) {
        this.startSignX = startSignX;
    }

    public String getStartSignLocation() {
        return startSignLocation;
    }

    public void setStartSignLocation(String startSignLocation) {
        this.startSignLocation = startSignLocation;
    }

    public String getStartMemo() {
        return startMemo;
    }

    public void setStartMemo(String startMemo) {
        this.startMemo = startMemo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
