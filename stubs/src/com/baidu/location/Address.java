// Stand-in for Baidu Location SDK: the address part of a fix (callers read the field `address`).
package com.baidu.location;

public class Address {
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
