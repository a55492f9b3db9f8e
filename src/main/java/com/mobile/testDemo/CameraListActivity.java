package com.mobile.testDemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.mobile.util.CLog;
import com.elrerel.grid.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @category 单例获取摄像头列表
 */

public class CameraListActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "CameraListActivity";
	
	private Button mGetCameraInfoBtn = null;
	
	/**
	 * Extra key under which every result path stores the built URL, and from which the caller
	 * reads it on the returned intent.
	 */
	private final String CAMERA_INFO = "CameraInfo";
	/**
	 * Extra key read in init, where 1 selects playback mode and 0 or a missing extra selects live
	 * mode.
	 */
	private final String ACTIVITY_NAME = "ActivityName";
	/**
	 * Gates onClick so live handlers run only when this is false and playback handlers only when
	 * it is true; a click meant for the other mode is ignored.
	 */
	private boolean isPlayBack = false;
	
	/**
	 * Login handle from the SDK, which stays -1 until loginDevice runs; a negative value means the
	 * login failed.
	 */
	private int mLoginId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_camera_list);
		
		getView();
		
		init();
	}
	
	/**
	 * Must run after setContentView so the lookup finds the button in the inflated layout.
	 */
	private void getView(){
		mGetCameraInfoBtn = (Button) findViewById(R.id.demo_live_url);
		mGetCameraInfoBtn.setOnClickListener(this);
	}
	
	private void init(){
		// A value other than 0 or 1 matches neither branch and leaves isPlayBack at its default of
		// false.
		int tag = getIntent().getIntExtra(ACTIVITY_NAME, 0);
		if (tag == 1) {
			isPlayBack = true;
		} else if (tag == 0) {
			isPlayBack = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.demo_live_url:
			if (!isPlayBack) {
				getCameraInfo();
			}
			break;
		case R.id.demo_device_live:
			if (!isPlayBack) {
				getDLiveCameraInfo();
			}
			break;
		case R.id.demo_platform_playback:
			if (isPlayBack) {
				getPlatfromPlayback();
			}
			break;
		case R.id.demo_device_playback:
			if (isPlayBack) {
				getPlaybackCameraInfo();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取直播URL
	 */
	private void getCameraInfo() {
		Intent intent = new Intent();
		// The host appears twice, once as the RTSP server on port 554 and once inside the hc8 part
		// that names the device on port 8000, so both follow CameraSettings.
		String url = "rtsp://" + CameraSettings.host(this) + ":554/hc8://" + CameraSettings.host(this) + ":8000:0:1:admin:12345?";
		intent.putExtra(CAMERA_INFO, url);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 获取平台录像URL
	 */
	private void getPlatfromPlayback() {
		Intent intent = new Intent();
		String playUrl = "";
		intent.putExtra(CAMERA_INFO, playUrl);
		
		// Calendar months are zero-based, so the month argument is one less than the calendar
		// month; the two set calls differ only in minutes, which gives a ten-minute window.
		Calendar time = Calendar.getInstance();
		time.set(2012, 11, 12, 15, 10, 0);
		long startTime = time.getTimeInMillis();
		CLog.e(getClass().getSimpleName(), "long millis time: " + startTime);
		time.set(2012, 11, 12, 15, 20, 0);
		long endTime = time.getTimeInMillis();
		
		// RTSP回放
		playUrl = "rtsp://" + CameraSettings.host(this) + ":6454/" + "pcnvr://pcnvrAddr=127.0.0.1&pcnvrPort=6402&readSessionID=87944b73223e44428e9bd4d339067cc9&playMode=0" + "|&startTime=" + startTime + "&endTime=" + endTime + "&deviceName=admin" + "&devicePassword=12345";
		
		// Splits on any of &, ;, / or | so that each key=value pair of the address becomes its own
		// token for logging.
		String[] temp1 = playUrl.split("[&;/|]"); 
		for(String tempString:temp1){ 
			CLog.e(getClass().getSimpleName(), "tempString: " + tempString);
		}
		
		String[] temp = playUrl.split("[&;/|]"); 
		for(String tempString:temp){ 
			CLog.e(getClass().getSimpleName(), "tempString1: " + tempString);
			
			// The ^ anchor lets only a token that begins with startTime= match; the token
			// startTime=<millis> is logged whole, while endTime=<millis> does not match.
			Pattern pattern = Pattern.compile("^" + "startTime" + "=.+", Pattern.MULTILINE | Pattern.DOTALL);
			Matcher matcher = pattern.matcher(tempString); 
			if(matcher.find()){
				CLog.e(getClass().getSimpleName(), "tempString2: " + matcher.group());
			}
		}
		
		setResult(Activity.RESULT_OK, intent);
		intent.putExtra("StartTime", startTime);
		intent.putExtra("EndTime", endTime);
		// Replaces the empty URL put under the same key earlier with the built address.
		intent.putExtra(CAMERA_INFO, playUrl);
		finish();
	}

	/**
	 * 登陆设备并获取直播URL
	 */
	private void getDLiveCameraInfo() {
		Intent intent = new Intent();

		// Logs in to the device as a side effect, and an empty string comes back when the login
		// handle is -1.
		String playUrlStr = createLiveUrl();
		
		intent.putExtra(CAMERA_INFO, playUrlStr);
		setResult(Activity.RESULT_OK, intent);
		
		finish();
	}
	
	/**
	 * 登陆设备并获取回放URL
	 */
	private void getPlaybackCameraInfo() {
		Intent intent = new Intent();

		// Same login path as the live case, and it yields an empty string when the handle is -1.
		String playUrlStr = createPlaybackUrl();
		
		intent.putExtra(CAMERA_INFO, playUrlStr);
		
		Calendar time = Calendar.getInstance();
		// These extras come from this method's own Calendar, not from the URL built by
		// createPlaybackUrl; the end matches that URL, and the start here is later in the same
		// day.
		time.set(2014, 10, 4, 10, 0, 0);// 註意:月份取值范圍是0-11，其中0表示1月
		long startTime = time.getTimeInMillis();
		intent.putExtra("StartTime", startTime);
		time.set(2014, 10, 4, 23, 59, 59);
		long endTime = time.getTimeInMillis();
		intent.putExtra("EndTime", endTime);
		
		setResult(Activity.RESULT_OK, intent);
		
		finish();
	}
	
	/**
	 * 登陆设备，并查找录像文件输出到日志
	 */
	private int loginDevice() {
		HCNetSDK netSDK = HCNetSDK.getInstance();
		// Init runs before the login each time this method is called.
		netSDK.NET_DVR_Init();
		NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
		
		CLog.e(getClass().getSimpleName(), "NetSDKVersion: netsdkVersion" + netSDK.NET_DVR_GetSDKVersion());
		
		mLoginId = netSDK.NET_DVR_Login_V30(CameraSettings.host(this), 8000, 
				"admin", "12345", deviceInfo);
		// A failed login is only logged; the method still runs the search with the negative handle
		// and returns it.
		if (mLoginId < 0)
		{
			CLog.e(getClass().getSimpleName(), "loginDevice loginId < 0 And LastError: " + netSDK.NET_DVR_GetLastError());
		}
		
		NET_DVR_FILECOND netDvrFileCond = new NET_DVR_FILECOND();
		netDvrFileCond.dwFileType = 0xFF;
		netDvrFileCond.lChannel = 36;
		netDvrFileCond.dwIsLocked = 0xFF;
		netDvrFileCond.dwUseCardNo = 0;
		//开始时间
		netDvrFileCond.struStartTime.dwYear = 2014;
		// dwMonth is one-based, unlike Calendar, so 11 here names the same month as index 10
		// passed to Calendar in createPlaybackUrl.
		netDvrFileCond.struStartTime.dwMonth = 11;
		netDvrFileCond.struStartTime.dwDay = 4;
		netDvrFileCond.struStartTime.dwHour = 0;
		netDvrFileCond.struStartTime.dwMinute = 0;
		netDvrFileCond.struStartTime.dwSecond = 0;
		//结束时间
		netDvrFileCond.struStopTime.dwYear = 2014;
		netDvrFileCond.struStopTime.dwMonth = 11;
		netDvrFileCond.struStopTime.dwDay = 4;
		netDvrFileCond.struStopTime.dwHour = 23;
		netDvrFileCond.struStopTime.dwMinute = 59;
		netDvrFileCond.struStopTime.dwSecond = 59;
		
		// Returns the search handle used by the loop below, and a negative value means the search
		// could not start.
		int fileHandle = netSDK.NET_DVR_FindFile_V30(mLoginId, netDvrFileCond);
		if (fileHandle < 0) 
		{
			CLog.e(getClass().getSimpleName(), "loginDevice NET_DVR_FindFile_V30 fail LastError: " + netSDK.NET_DVR_GetLastError());
		}
		else
		{
			CLog.e(getClass().getSimpleName(), "loginDevice fileHandle: " + fileHandle);
		}
		
		NET_DVR_FINDDATA_V30 netDvrFindData = new NET_DVR_FINDDATA_V30();
		int count = 0;
		// Polls until the SDK reports no more files or an unknown state. Status 1002 retries at
		// once, 1000 logs one record and advances count, and 1001 or 1003 ends the search.
		while (true) 
		{
			int findFileState = netSDK.NET_DVR_FindNextFile_V30(fileHandle, netDvrFindData);
			if (findFileState == 1002) // 正在查找
			{
				CLog.i(TAG, "loginDevice find file NET_DVR_ISFINDING");
				continue;
			}
			else if (findFileState == 1000) // 获取文件信息成功
			{
				CLog.i(TAG, "loginDevice" + count + " find file success, file info");
				CLog.i(TAG, "loginDevice" + count + " file sFileName" + netDvrFindData.sFileName);
				CLog.i(TAG, "loginDevice" + count + " file byFileType" + netDvrFindData.byFileType);
				CLog.i(TAG, "loginDevice" + count + " file byLocked" + netDvrFindData.byLocked);
				CLog.i(TAG, "loginDevice" + count + " file dwFileSize" + netDvrFindData.dwFileSize);
				CLog.i(TAG, "loginDevice" + count + " file struStartTime" + netDvrFindData.struStartTime.ToString());
				CLog.i(TAG, "loginDevice" + count + " file struStopTime" + netDvrFindData.struStopTime.ToString());
				CLog.i(TAG, "loginDevice" + count + " file byRes" + netDvrFindData.byRes);
				CLog.i(TAG, "loginDevice" + count + " file sCardNum" + netDvrFindData.sCardNum);
				count++;
				continue;
			}
			else if (findFileState == 1001 || findFileState == 1003) // 没有文件或没有更多文件
			{
				CLog.i(TAG, "loginDevice no file or no more file");
				break;
			} 
			else 
			{
				CLog.i(TAG, "loginDevice find file fail for illegal get file state");
				break;
			}
		}
		
		// The search is closed only when its handle was opened.
		if (fileHandle >= 0) 
		{
			netSDK.NET_DVR_FindClose_V30(fileHandle);
		}
		CLog.i(TAG, "loginDevice success");
		// Returns the login handle even when the login failed, so callers compare it with -1.
		return mLoginId;
	}
	
	/**
	 * 登陆设备并创建回放URL
	 */
	private String createPlaybackUrl() {
		// 登陆设备
		mLoginId = loginDevice();
		if(-1 == mLoginId) {
			// The caller still finishes with RESULT_OK, carrying an empty CameraInfo.
			return "";
		}
		
		Calendar time = Calendar.getInstance();
		// Month index 10 lines up with dwMonth 11 in the device search, and the hours span the
		// whole day from midnight to 23:59:59.
		time.set(2014, 10, 4, 00, 00, 00);// 註意:月份取值范圍是0-11，其中0表示1月
		long startTime = time.getTimeInMillis();
		CLog.e(getClass().getSimpleName(), "long millis time: " + startTime);
		time.set(2014, 10, 4, 23, 59, 59);
		long endTime = time.getTimeInMillis();
		
		CLog.e(getClass().getSimpleName(), "long millis time: " + endTime);
		
		// 回放
		return "hik://" + CameraSettings.host(this) + ":" + 8000 + "/vodbytime/" + "userid" + "." + "mp4" + "?"
					+ "userid=" + mLoginId + "&channelNo=36" + "&streamType=1" + "&startTime=" + startTime + "&endTime=" + endTime; 
	}
	
	/**
	 * 登陆设备并创建直播URL
	 */
	private String createLiveUrl() {
		// 登陆设备
		mLoginId = loginDevice();
		if(-1 == mLoginId) {
			return "";
		}
		
		// 直播
		return "hik://" + CameraSettings.host(this) + ":" + 8000 + "/live/userid=" + mLoginId + "&channelNo=36" + "&streamType=1"; 
	}
	
	private long getPlayEndTime() {


		return 0;
	}
}
