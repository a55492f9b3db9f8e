// Stand-in for Baidu Location SDK: the abstract listener form; a LocationClient takes it like BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
