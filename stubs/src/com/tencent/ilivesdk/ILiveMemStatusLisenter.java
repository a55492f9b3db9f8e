// Stand-in for Tencent iLive SDK: hears room members' video/audio state events.
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventid, String[] updateList);
}
