// Stand-in for Baidu Map SDK: the address found for a point; its parts are unknown to the stand-in, so the whole
// address text is given as the street and the other parts are null.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName;
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    LatLng location;
    String address;

    public LatLng getLocation() { return location; }
    public String getAddress() { return address; }

    public AddressComponent getAddressDetail() {
        if (address == null) {
            return null;
        }
        AddressComponent c = new AddressComponent();
        c.street = address;
        return c;
    }
}
