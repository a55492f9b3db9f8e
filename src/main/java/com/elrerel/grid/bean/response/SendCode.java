/*
 * Holds two Strings, send and ticket, set and read through plain accessors with no checks; each
 * stays null until set.
 */
package com.elrerel.grid.bean.response;

public class SendCode {

    private String send;
    private String ticket;

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
