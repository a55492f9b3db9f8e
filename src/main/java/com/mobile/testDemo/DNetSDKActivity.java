package com.mobile.testDemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.mobile.netSDK.DataAndMessageCallback;
import com.mobile.netSDK.NetSDKEngine;
import com.mobile.netSDK.NetSDKEngineFactory;
import com.elrerel.grid.R;

public class DNetSDKActivity extends Activity implements DataAndMessageCallback {
	
	private static final String TAG = null;
	
	private Uri mUri;
	
	private NetSDKEngine mNetSDKEngine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_netsdk);
		
		initPNetSDK();
	}
	
	private void initPNetSDK() {
		// The host comes from CameraSettings when the activity is created, while the user, channel
		// and stream type are fixed in the query.
		mUri = Uri.parse("hik://" + CameraSettings.host(this) + ":8000/live/main/ch01?userId=1&channelNo=0&streamType=1");
		if (mUri == null) {
			Log.e(TAG, "Uri is null!");
			return;
		}
		
		mNetSDKEngine = NetSDKEngineFactory.createNetSDKEngine(mUri);
		
		mNetSDKEngine.setDataAndMessageListener(this);
	}

	@Override
	public void onDataCallback(int type, byte[] data, int length) {
		
	}

	@Override
	public void onMessageCallback(int msgID, int param, byte[] info) {
		
	}
}
