/*
 * Shows a map whose center is marked by a fixed image and reports the address under that center as
 * the user drags the map. A caller passes a start point, an initial address, an optional TextView
 * and a listener through setLocation, which must come after onCreateView because it uses the map
 * set up in initViews. Each time a map move finishes, the new center goes to the listener and is
 * reverse geocoded. The result appears in an info window over the map and in the caller's
 * TextView. onDestroy releases the map view, the current GeoCoder and the icon bitmap.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calrorio.base.BaseFragment;
import com.elrerel.grid.R;

public class DragMapFragment extends BaseFragment {

    /**
     * A plain ImageView from the layout rather than a map overlay, so it stays put on screen while
     * the map moves beneath it; it therefore always marks the current center.
     */
    private ImageView markerView;
    private BitmapDescriptor markerIcon;
    /**
     * The last window shown; once set it is never reset to null, so later calls always hide before
     * showing a new one.
     */
    private InfoWindow infoWindow;
    private View rootView;
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private LatLng center;
    /**
     * Address text shown for the start point when setLocation is called.
     */
    private String address = "";
    private TextView addressView;

    /**
     * Fired with the new map center each time a move finishes, before the reverse-geocode answer
     * for that center arrives.
     */
    public interface OnDragListener {
        void onCenterChanged(LatLng latLng);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_drag_map, container, false);
        initViews();
        return rootView;
    }

    /**
     * rootView must already be inflated; the map starts at zoom level 19.
     */
    protected void initViews() {
        markerView = (ImageView) rootView.findViewById(R.id.iv_maker);
        mapView = (TextureMapView) rootView.findViewById(R.id.map);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_marker);
        markerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Nulled after destroy so a later check does not destroy it twice.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (markerIcon != null) {
            markerIcon.recycle();
        }
    }

    private OnDragListener listener;
    private GeoCoder geoCoder;

    /**
     * Calling again replaces the listener, the TextView and the GeoCoder. A null center skips the
     * initial move and window but still installs the drag handling.
     */
    public void setLocation(LatLng center, String address, TextView addressView, OnDragListener listener) {
        this.center = center;
        this.address = address;
        this.addressView = addressView;
        this.listener = listener;
        updateCenterAddress();
    }

    private void updateCenterAddress() {
        if (center != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
            showAddressWindow(center, address);
        }

        // Each call builds a fresh GeoCoder and releases the previous one; the new status listener
        // replaces the old one, so only the current GeoCoder is ever used.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        final GeoCoder mSearch = GeoCoder.newInstance();
        geoCoder = mSearch;
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Hides the old address as soon as the map starts moving, so it does not sit at a
                // point that is no longer the center.
                if (infoWindow != null) {
                    baiduMap.hideInfoWindow();
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Reads the target from the map's current status instead of the callback argument.
                LatLng target = baiduMap.getMapStatus().target;
                if (listener != null) {
                    listener.onCenterChanged(target);
                }

                if (target != null) {
                    // Re-registered on every finish; the reply is asynchronous and may arrive
                    // after the fragment's activity is gone, hence the checks below.
                    mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (reverseGeoCodeResult == null) {
                                return;
                            }
                            ReverseGeoCodeResult.AddressComponent address = reverseGeoCodeResult.getAddressDetail();
                            if (address == null) {
                                return;
                            }

                            // Empty or null parts become "", so the concatenation below never
                            // contains the text "null".
                            if (TextUtils.isEmpty(address.countryName)) {
                                address.countryName = "";
                            }
                            if (TextUtils.isEmpty(address.province)) {
                                address.province = "";
                            }
                            if (TextUtils.isEmpty(address.city)) {
                                address.city = "";
                            }
                            if (TextUtils.isEmpty(address.district)) {
                                address.district = "";
                            }
                            if (TextUtils.isEmpty(address.street)) {
                                address.street = "";
                            }
                            if (TextUtils.isEmpty(address.streetNumber)) {
                                address.streetNumber = "";
                            }
                            // Parts are joined with no separators; for example, province "P", city
                            // "C" and all others empty give "PC".
                            String location = address.countryName + address.province +
                                    address.city + address.district + address.street + address.streetNumber;
                            if (TextUtils.isEmpty(location)) {
                                // Fixed fallback text used when every address part is empty.
                                location = "未查询到结果";
                            }
                            // Anchored at the location the geocoder returns rather than at the
                            // queried target.
                            showAddressWindow(reverseGeoCodeResult.getLocation(), location);
                        }
                    });
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
                }

            }
        });
    }

    /**
     * Replaces any visible window, mirrors the text into the caller's TextView, and builds a new
     * popup view each time. The -47 is passed as the InfoWindow's vertical offset from the point.
     */
    private void showAddressWindow(LatLng location, String address) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
        }
        if (addressView != null) {
            addressView.setText(address);
        }
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_drag_map_pop, null, false);
        TextView textView = (TextView) contentView.findViewById(R.id.text);
        textView.setText(address);
        infoWindow = new InfoWindow(contentView, location, -47);
        baiduMap.showInfoWindow(infoWindow);
    }
}
