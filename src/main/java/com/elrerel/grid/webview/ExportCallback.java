/*
 * Bridges a web page's JavaScript to native screens. The @JavascriptInterface methods take a name
 * and a JSON string from the page, parse it, and then start a native activity, picker, dialog or
 * download, mostly against the activity that ActivityTracker reports as current. Screens that
 * return data are started with request codes 111, 222, 333, 444 and 555, and handleActivityResult
 * maps each code back to the page-side name that asked for it. Every reply, including one that
 * finishes later after an upload, goes out through sendResultToJs as an app-local broadcast. That
 * broadcast carries the name and a {"result":"ok","data":...} string. The uploadPath field carries
 * the upload URL from pickImages to the later image result.
 */
package com.elrerel.grid.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.app.ActivityTracker;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.FileDeal.OpenFile;
import com.github.library.RecorderVoice.VoiceRecorderActivity;
import com.github.library.pickphoto.BoxingImageLoader;
import com.github.library.pickphoto.BoxingNewActivity;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.Service.UserOnlineService;
import com.elrerel.grid.activity.BeginScreenTrackActivity;
import com.elrerel.grid.activity.EventManagerActivity;
import com.elrerel.grid.activity.FactActivity;
import com.elrerel.grid.activity.MapActivity;
import com.elrerel.grid.activity.PeopleChooseFromLiveActivity2;
import com.elrerel.grid.activity.PreviewScreenTrackActivity;
import com.elrerel.grid.activity.ScreenDetailActivity;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.activity.WorkTrackActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UploadFile;
import com.elrerel.grid.fragment.MainFragment;
import com.elrerel.grid.util.CallInviteManager;
import com.elrerel.grid.util.FileUploader;
import com.elrerel.grid.util.VoiceDialogUtil;
import com.solrozo.rtmp.TCVideoPreviewActivity;
import com.solrozo.webview.BrowserActivity;
import com.zbar.lib.activity.CaptureActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance both serves the page's calls and receives the activity results for the request
 * codes it started. Because of this, the picker launch and the image upload that follows it share
 * the same uploadPath field.
 */
public class ExportCallback implements ActivityResultCallback,Serializable {

    /**
     * Installs a BoxingImageLoader into the BoxingMediaLoader singleton only when no loader is set
     * yet, so creating further instances leaves an existing loader in place.
     */
    public ExportCallback() {
        //初始化图片选择器
        if(BoxingMediaLoader.getInstance().getLoader() == null){
            BoxingImageLoader bimpLoader = new BoxingImageLoader();
            BoxingMediaLoader.getInstance().init(bimpLoader);
        }
    }

    /**
     * Downloads a file named by the page and opens it with the system's file opener, with a
     * progress dialog on screen while it downloads.
     */
    @JavascriptInterface
    public void openFile(String json) {
        Logger.d("--------------openFile--------------"+json);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JavaScript-interface methods run off the main thread, so the dialog is shown through
        // runOnUiThread. It is shown only when the current activity is a BaseActivity.
        if(ActivityTracker.getCurrentActivity() != null && ActivityTracker.getCurrentActivity() instanceof BaseActivity){
            ActivityTracker.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity)ActivityTracker.getCurrentActivity()).showMyDialog();
                }
            });
        }
        String path = jsonObject.optString("path");
        String fileName = jsonObject.optString("fileName");
        String fileType = jsonObject.optString("fileType");
        // The name is built as fileName + "." + fileType and then reduced to a single file name.
        // For example, {"fileName":"report","fileType":"pdf"} gives "report.pdf".
        String downloadName = toDownloadFileName(fileName + "." + fileType);
        FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
        // Absolute http or https paths are downloaded as given. Any other path is treated as
        // relative to ServerConfig2.baseUrl, so "/files/a.doc" becomes baseUrl + "/files/a.doc".
        if (path.startsWith("https://") || path.startsWith("http://")) {
            fileDownUtil.url(path)
                    .fileName(downloadName)
                    .download(new FileDownUtil.SimpleResponse() {
                        @Override
                        public void onResponse(File file) {
                            // The dialog is closed on the UI thread before the file is handed to
                            // OpenFile.
                            if(ActivityTracker.getCurrentActivity() != null && ActivityTracker.getCurrentActivity() instanceof BaseActivity){
                                ActivityTracker.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BaseActivity)ActivityTracker.getCurrentActivity()).closeMyDialog();
                                    }
                                });
                            }
                            OpenFile.openFile(BaseApp.getInstance(), file);
                        }
                    });
        } else {
            fileDownUtil.url(ServerConfig2.baseUrl + path)
                    .fileName(downloadName)
                    .download(new FileDownUtil.SimpleResponse() {
                        @Override
                        public void onResponse(File file) {
                            if(ActivityTracker.getCurrentActivity() != null && ActivityTracker.getCurrentActivity() instanceof BaseActivity){
                                ActivityTracker.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BaseActivity)ActivityTracker.getCurrentActivity()).closeMyDialog();
                                    }
                                });
                            }
                            OpenFile.openFile(BaseApp.getInstance(), file);
                        }
                    });
        }
    }

    /**
     * Keeps only the last path segment of the name, so "docs/../x.pdf" becomes "x.pdf". A name
     * with no usable segment falls back to the current time in milliseconds. Empty fields produce
     * "." and so take the fallback, as do a bare "..", "" or a name ending in a separator.
     */
    private static String toDownloadFileName(String name) {
        String baseName = new File(name).getName();
        if (TextUtils.isEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName)) {
            return System.currentTimeMillis() + "";
        }
        return baseName;
    }

    /**
     * Html调用java方法
     * @param interfaceNm 接口名称
     * @param param 参数
     */
    @JavascriptInterface
    public void websiteReq(String interfaceNm,String param) {
        // Dispatches on interfaceNm with exact, case-sensitive matches. A name that matches no
        // branch is logged and otherwise ignored. Each handler gets the raw param string and
        // parses it itself.
        Logger.d(interfaceNm + "---------------调用Java------------" + param);
        if(TextUtils.equals(interfaceNm,"chooseImage")){
            //选择图片
            pickImages(param);
        }else if(TextUtils.equals(interfaceNm,"chooseVideo")){
            //选择视频
        }else if(TextUtils.equals(interfaceNm,"chooseVideoAndPic")){
            //拍摄视频照片
        }else if(TextUtils.equals(interfaceNm,"recordVoice")){
            //录制语音
            recordVoice(param);
        }else if(TextUtils.equals(interfaceNm,"startOrbit")){
            //开始轨迹

        }else if(TextUtils.equals(interfaceNm,"stopOrbit")){
            //完成轨迹

        }else if(TextUtils.equals(interfaceNm,"videoMonitor")){
            //视频监控
            openVideoMonitor();
        }else if(TextUtils.equals(interfaceNm,"videoCall")){
            //视频通话
            startVideoCall(param);
        }else if(TextUtils.equals(interfaceNm,"callPhone")){
            //拨打电话
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + param));
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
            // the application context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The number is taken verbatim from param, not from JSON, so a page sends, for
            // example, "10086" and gets "tel:10086".
            BaseApp.getInstance().startActivity(intent);
        }else if(TextUtils.equals(interfaceNm,"startNewXc")){
            //开始巡查
            startNewXc(param);
        }else if(TextUtils.equals(interfaceNm,"location")){
            //获取用户当前位置
            reportLocation();
        }else if(TextUtils.equals(interfaceNm,"viewImage")){
            //查看图片
            viewImage(param);
        }else if(TextUtils.equals(interfaceNm,"viewVideo")){
            //查看视频
            viewVideo(param);
        }else if(TextUtils.equals(interfaceNm,"viewAudio")){
            //查看音频
            viewAudio(param);
        }else if(TextUtils.equals(interfaceNm,"close")){
            //关闭当前界面
            ActivityTracker.getCurrentActivity().finish();
        }else if(TextUtils.equals(interfaceNm,"xcOrbit")){
            //预览巡查轨迹
            previewXcOrbit(param);
        }else if(TextUtils.equals(interfaceNm,"createEvent")){
            //录入事件
            createEvent(param);
        }else if(TextUtils.equals(interfaceNm,"showMap")){
            //显示地图
            showMap(param);
        }else if(TextUtils.equals(interfaceNm,"viewEvent")){
            //查看事件
            openTodoDetail(param);
        }else if(TextUtils.equals(interfaceNm,"scanQrcode")){
            //扫码
            openQrScanner(param);
        }else if(TextUtils.equals(interfaceNm,"mapLocation")){
            //定位坐标
            openMapLocation(param);
        }else if(TextUtils.equals(interfaceNm,"startRiverCheck")){
            //开始巡河
            openRiverCheck(param);
        }
        else if(TextUtils.equals(interfaceNm,"riverCheckDetail")){
            //巡查查看
            openRiverCheckDetail(param);
        }
        else if(TextUtils.equals(interfaceNm,"eventManager")){
            //我的事件
            openEventManager(param);
        }
        else if(TextUtils.equals(interfaceNm,"eventManagerDetail")){
            //事件详情
            openEventManagerDetail(param);
        }
        else if(TextUtils.equals(interfaceNm,"workTrack")){
            //工作轨迹
            openWorkTrack(param);
        }else if(TextUtils.equals(interfaceNm,"videoCommunication")){
            //视音频通信
            openVideoCommunication(param);
        }

    }




    /**
     * Opens the people picker. The "isXian" flag is true only when "isCounty" reads as "1".
     * optString turns a number into text, so both {"isCounty":"1"} and {"isCounty":1} give true.
     * If param is not valid JSON, nothing is opened.
     */
    private void openVideoCommunication(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            Intent intent = new Intent(ActivityTracker.getCurrentActivity(), PeopleChooseFromLiveActivity2.class);
            //县级
            intent.putExtra("isXian",TextUtils.equals(jsonObject.optString("isCounty"),"1"));
            ActivityTracker.getCurrentActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件查看
     * @param param
     */
    private void openEventManagerDetail(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            TodoDetailActivity.start(ActivityTracker.getCurrentActivity(),jsonObject.optString("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工作轨迹
     * @param param
     */
    private void openWorkTrack(String param) {
        // The param is not read; the work-track screen opens with no extras.
        Intent intent = new Intent();
        intent.setClass(ActivityTracker.getCurrentActivity(), WorkTrackActivity.class);
        ActivityTracker.getCurrentActivity().startActivity(intent);
    }

    /**
     * 事件管理
     * @param param
     */
    private void openEventManager(String param) {
        // Like openWorkTrack, this opens a fixed screen and passes nothing from param.
        Intent intent = new Intent();
        intent.setClass(ActivityTracker.getCurrentActivity(), EventManagerActivity.class);
        ActivityTracker.getCurrentActivity().startActivity(intent);
    }

    private void openRiverCheckDetail(String param) {
        // An empty param opens nothing. Otherwise the page's "id" is passed under the "id" extra.
        if(!TextUtils.isEmpty(param)){
            try {
                JSONObject jsonObject = new JSONObject(param);
                Intent intent = new Intent();
                intent.setClass(ActivityTracker.getCurrentActivity(), ScreenDetailActivity.class);
                intent.putExtra("id",jsonObject.optString("id"));
                ActivityTracker.getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 巡河
     * @param param
     */
    private void openRiverCheck(String param) {
        if(!TextUtils.isEmpty(param)){
            try {
                JSONObject jsonObject = new JSONObject(param);
                // Navigates by ARouter path rather than by class. Only "name" and "id" come from
                // the page; "from", "isZhuanXiang", "type" and "Stype" are fixed values that the
                // target screen reads.
                Postcard postcard = ARouter.getInstance().build("/app/tour_screenadd_new");
                postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                postcard.withString("from", "place");
                postcard.withString("isZhuanXiang", "1");
                postcard.withString("name",  jsonObject.optString("name"));
                postcard.withString("id", jsonObject.optString("id"));
                postcard.withString("type", "12");
                postcard.withString("Stype", "");
                postcard.navigation(ActivityTracker.getCurrentActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openMapLocation(String param) {
        // Starts the map picker for request 555, seeded with the last longitude, latitude and
        // address held in UserOnlineService's static fields. The reply is built in
        // handleActivityResult.
        MapActivity.startForResult(ActivityTracker.getCurrentActivity(), 555, UserOnlineService.longitude, UserOnlineService.latitude, UserOnlineService.address);

    }

    private void openQrScanner(String param) {
        Intent intent = new Intent();
        intent.setClass(ActivityTracker.getCurrentActivity(), CaptureActivity.class);
        // Request 444 ties the scanner's result to the "scanQrcode" reply in handleActivityResult.
        ActivityTracker.getCurrentActivity().startActivityForResult(intent,444);
    }

    private void openTodoDetail(String param) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String id = jsonObject.optString("id");
        TodoDetailActivity.start(ActivityTracker.getCurrentActivity(),id);
    }

    private void showMap(String param) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = jsonObject.optString("url");
        // Shows the page-supplied "url" in an in-app browser with the fixed title "地图".
        BrowserActivity.start(ActivityTracker.getCurrentActivity(),"地图",url,1,false);
    }

    /**
     * 事件录入界面
     * @param param
     */
    private void createEvent(String param) {
        Intent intent = new Intent(ActivityTracker.getCurrentActivity(), FactActivity.class);
        // The whole param string is forwarded untouched as the "createEvent" extra. Request 333
        // returns the new event's "id" through handleActivityResult.
        intent.putExtra("createEvent",param);
        ActivityTracker.getCurrentActivity().startActivityForResult(intent,333);
    }

    /**
     * 预览巡查轨迹
     * @param param
     */
    private void previewXcOrbit(String param) {
        Intent intent = new Intent(ActivityTracker.getCurrentActivity(), PreviewScreenTrackActivity.class);
        // As with createEvent, the raw param string is passed through for the preview screen to
        // parse.
        intent.putExtra("js2viewXcOrbit",param);
        ActivityTracker.getCurrentActivity().startActivity(intent);
    }

    /**
     * Upload URL for chosen images. It is written by pickImages and read when request 111 returns,
     * so a value from an earlier call persists until the next pickImages call parses successfully.
     */
    String uploadPath = "";

    /**
     * 开启视频通话
     * @param param
     */
    private void startVideoCall(String param) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userId = jsonObject.optString("userId");
        // The current activity is cast to BaseActivity for the call invitation. Only "userId" is
        // read from param.
        CallInviteManager callInviteManager = new CallInviteManager();
        callInviteManager.inviteCall((BaseActivity) ActivityTracker.getCurrentActivity(), userId);

    }

    /**
     * 开启视频监控
     */
    private void openVideoMonitor() {
        // Opens the monitoring page with the app's session token appended as the "token" query
        // parameter. A MainFragment.MonitorJsBridge is handed to the browser under the name
        // "native".
        BrowserActivity.start(ActivityTracker.getCurrentActivity(), "视频监控", "https://gridapp.example:8443/CIGMap/Video4App.html?token="+ BaseApp.getInstance().getToken(), 1, new MainFragment.MonitorJsBridge(), "native");
    }

    /**
     * 录制语音
     * @param param
     */
    private void recordVoice(String param) {
        // Recording runs only when the current activity is an ExportActivity, because the record
        // dialog is attached to it. From any other screen the call does nothing and the page gets
        // no reply.
        if (ActivityTracker.getCurrentActivity() instanceof ExportActivity) {
            VoiceDialogUtil.showRecordDialog(((ExportActivity) ActivityTracker.getCurrentActivity()),
                    new VoiceRecorderActivity.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish(long voiceLong, String voiceName, String voicePath) {
                            List<String> audios = new ArrayList<>();
                            audios.add(voicePath);
                            // Each finished recording is uploaded as a one-item audio list. The
                            // listener is attached before start() so that a quick completion is
                            // not missed.
                            FileUploader fileUploader = new FileUploader.UploadBuilder("", null, null).setAudioPaths(audios).build();
                            final JSONObject result = new JSONObject();
                            final JSONObject data = new JSONObject();
                            fileUploader.setCompleteListener(new FileUploader.UploadCompleteListener() {
                                @Override
                                public void onUploadComplete(List<UploadFile> fileList) {
                                    if (fileList != null && !fileList.isEmpty()) {
                                        try {
                                            result.put("result", "ok");
                                            // Only the first uploaded file's visit path is
                                            // returned, with no server prefix, under "voicePath".
                                            // If the upload list comes back empty, no reply is
                                            // sent.
                                            String picPath = fileList.get(0).getVisitPath();
                                            data.put("voicePath", picPath);
                                            result.put("data", data);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        sendResultToJs("recordVoice",result.toString());
                                    }
                                }
                            });
                            try {
                                // The upload URL comes from "uploadPath" in the original param,
                                // which is parsed again here when the recording finishes. If that
                                // parse fails, the upload is not started.
                                fileUploader.setUploadUrl(new JSONObject(param).optString("uploadPath"));
                                fileUploader.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 查看图片
     * @param json
     */
    private void viewImage(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String src = jsonObject.optString("src");
        String fileServer = jsonObject.optString("fileServer");
        if(src.startsWith("https://")||src.startsWith("http://")){
            PreViewActivity.start(ActivityTracker.getCurrentActivity(),src);
        }else{
            PreViewActivity.start(ActivityTracker.getCurrentActivity(),fileServer + src);
        }
    }

    /**
     * 查看视频
     * @param json
     */
    private void viewVideo(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String src = jsonObject.optString("src");
        String fileServer = jsonObject.optString("fileServer");
        // The video is downloaded first and then played from the local file. The current time in
        // milliseconds plus ".mp4" gives each download a fresh name.
        FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
        if(src.startsWith("https://")||src.startsWith("http://")){
            fileDownUtil.url(src)
                    .fileName(System.currentTimeMillis() + ".mp4")
                    .download(new FileDownUtil.SimpleResponse() {
                        @Override
                        public void onResponse(File file) {
                            Intent intent = new Intent(ActivityTracker.getCurrentActivity(), TCVideoPreviewActivity.class);
                            intent.putExtra("path", file.getPath());
                            // "isDelVideo" true is passed so that the preview screen is told the
                            // downloaded copy may be removed.
                            intent.putExtra("isDelVideo",true);
                            ActivityTracker.getCurrentActivity().startActivity(intent);
                        }
                    });
        }else{
            fileDownUtil.url(fileServer + src)
                    .fileName(System.currentTimeMillis() + ".mp4")
                    .download(new FileDownUtil.SimpleResponse() {
                        @Override
                        public void onResponse(File file) {
                            Intent intent = new Intent(ActivityTracker.getCurrentActivity(), TCVideoPreviewActivity.class);
                            intent.putExtra("path", file.getPath());
                            intent.putExtra("isDelVideo",true);
                            ActivityTracker.getCurrentActivity().startActivity(intent);
                        }
                    });

        }

    }

    /**
     * 查看语音
     * @param json
     */
    private void viewAudio(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String fileServer = jsonObject.optString("fileServer");
        String src = jsonObject.optString("src");
        FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
        // The audio is resolved the same way as in viewImage: absolute URLs are used as given, and
        // others are prefixed with "fileServer". It is saved under a millisecond ".amr" name
        // before the play dialog opens on the current activity.
        if(src.startsWith("https://")||src.startsWith("http://")){
            fileDownUtil.url(src).fileName(System.currentTimeMillis() + ".amr").download(new FileDownUtil.SimpleResponse() {
                @Override
                public void onResponse(File file) {
                    VoiceDialogUtil.showPlayDialog((FragmentActivity) ActivityTracker.getCurrentActivity(), file.getPath());
                }
            });
        }else{
            fileDownUtil.url(fileServer + src).fileName(System.currentTimeMillis() + ".amr").download(new FileDownUtil.SimpleResponse() {
                @Override
                public void onResponse(File file) {
                    VoiceDialogUtil.showPlayDialog((FragmentActivity) ActivityTracker.getCurrentActivity(), file.getPath());
                }
            });
        }
    }


    private void startNewXc(String param) {
        // The page's param is passed as the "record" extra. Request 222 brings back the
        // "viewXcOrbits" result, which is returned under "startNewXc".
        Intent intent = new Intent(ActivityTracker.getCurrentActivity(), BeginScreenTrackActivity.class);
        intent.putExtra("record",param);
        ActivityTracker.getCurrentActivity().startActivityForResult(intent,222);

    }

    /**
     * 选取图片
     * @param json
     */
    private void pickImages(String json) {
        // The picker allows 3 images when "number" is absent or the JSON cannot be parsed. With
        // {"number":5} up to five can be chosen.
        int count = 3;
        try {
            JSONObject jsonObject = new JSONObject(json);
            count = jsonObject.optInt("number", 3);
            String fileServer = jsonObject.optString("fileServer");
            // The upload URL is stored in a field because the upload happens later, in
            // handleActivityResult for request 111, after the picker returns.
            uploadPath = jsonObject.optString("uploadPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needGif().needCamera(R.mipmap.picker_ic_camera).withMediaPlaceHolderRes(R.drawable.placeholder).withAlbumPlaceHolderRes(R.mipmap.error).withMaxCount(count);
        // Request code 111 must match the first branch of handleActivityResult.
        Boxing.of(config).withIntent(BaseApp.getInstance(), BoxingNewActivity.class).start(ActivityTracker.getCurrentActivity(), 111);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        //拍摄图片
        if(requestCode ==111){//类型为图片
            final List<String> imgs = new ArrayList<>();
            final JSONObject result = new JSONObject();
            final JSONObject data2 = new JSONObject();
            final JSONArray picPaths = new JSONArray();
            // A cancelled pick leaves imgs empty. In that case no dialog is shown, and the
            // listener sends a reply only if it receives a non-empty file list.
            if (data != null) {
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias != null && !medias.isEmpty()) {
                    for (BaseMedia media : medias) {
                        imgs.add(media.getPath());
                    }
                }
            }

            FileUploader fileUploader = new FileUploader.UploadBuilder("", null, null).setImagePaths(imgs).build();
            // When uploadPath is empty, setUploadUrl is skipped and FileUploader's own URL stays
            // in effect.
            if(!TextUtils.isEmpty(uploadPath)){
                fileUploader.setUploadUrl(uploadPath);
            }

            // The dialog is opened on the previous tracked activity if that is a BaseActivity,
            // otherwise on the current one. Closing it below checks these two in the opposite
            // order.
            if(!imgs.isEmpty()&&ActivityTracker.getPreviousActivity() != null && ActivityTracker.getPreviousActivity() instanceof BaseActivity){
                ((BaseActivity)ActivityTracker.getPreviousActivity()).showMyDialog();
            }else if(!imgs.isEmpty()&&ActivityTracker.getCurrentActivity() != null && ActivityTracker.getCurrentActivity() instanceof BaseActivity){
                ((BaseActivity)ActivityTracker.getCurrentActivity()).showMyDialog();
            }
            fileUploader.setCompleteListener(new FileUploader.UploadCompleteListener() {
                @Override
                public void onUploadComplete(List<UploadFile> fileList) {
                    if (fileList != null && !fileList.isEmpty()) {
                        try {
                            result.put("result", "ok");
                            for(UploadFile file:fileList){
                                String picPath = file.getVisitPath();
                                // Unlike recordVoice, each visit path gets ServerConfig2.baseUrl
                                // prepended. For example, "/up/a.jpg" becomes baseUrl +
                                // "/up/a.jpg", collected in upload order into the "picPath" array.
                                picPaths.put(ServerConfig2.baseUrl+picPath);
                            }
                            data2.put("picPath", picPaths);
                            result.put("data", data2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(ActivityTracker.getCurrentActivity() != null && ActivityTracker.getCurrentActivity() instanceof BaseActivity){
                            ((BaseActivity)ActivityTracker.getCurrentActivity()).closeMyDialog();
                        }else if(ActivityTracker.getPreviousActivity() != null && ActivityTracker.getPreviousActivity() instanceof BaseActivity){
                            ((BaseActivity)ActivityTracker.getPreviousActivity()).closeMyDialog();
                        }
                        sendResultToJs("chooseImage",result.toString());
                    }
                }
            });
            // The listener and the URL must be set before start().
            fileUploader.start();
        }else if(requestCode == 222 && data != null){
            //开始巡查
            String imgs = data.getStringExtra("viewXcOrbits");
            JSONObject result = new JSONObject();
            try {
                // "viewXcOrbits" is parsed as a JSON object and returned unchanged under "data".
                // If the parse throws, "result" is never added, and the page receives "{}".
                JSONObject picPaths = new JSONObject(imgs);
                result.put("result","ok");
                result.put("data",picPaths);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendResultToJs("startNewXc",result.toString());
        }else if(requestCode == 333 && data != null){
            //事件录入

            String id = data.getStringExtra("id");
            JSONObject result = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                result.put("result","ok");
                // JSONObject.put with a null value removes the key, so a missing "id" extra yields
                // "data":{}.
                jsonObject.put("id",id);
                result.put("data",jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendResultToJs("createEvent",result.toString());
        }else if(requestCode == 444 && data != null){
            //扫码
            Bundle bundle = data.getExtras();
            // The scanned text is returned as a plain string under "data", not as parsed JSON.
            String result = bundle.getString("result");
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("result","ok");
                resultObj.put("data",result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendResultToJs("scanQrcode",resultObj.toString());
        }else if(requestCode == 555 && data != null){
            //定位坐标
            String lat = data.getStringExtra("lat");
            String lon = data.getStringExtra("lon");
            String address = data.getStringExtra("address");
            String gridAddress = data.getStringExtra("gridAddress");
            String gridId = data.getStringExtra("gridId");
            JSONObject resultObj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {

                // Null extras are dropped by put, so absent fields are missing from "data" rather
                // than null. "zuobiaoxi" is always the fixed tag "bd09".
                jsonObject.put("latitude",lat);
                jsonObject.put("longitude",lon);
                jsonObject.put("detailAddress",address);
                jsonObject.put("gridInfo",gridAddress);
                jsonObject.put("gridId",gridId);
                jsonObject.put("zuobiaoxi","bd09");
                resultObj.put("result","ok");
                resultObj.put("data",jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendResultToJs("mapLocation",resultObj.toString());
        }
    }

    /**
     * setPackage limits delivery of the "com.js.clientReturn" broadcast to receivers in this app's
     * own package. The receiver tells replies apart by the "interfaceNm" extra.
     */
    private void sendResultToJs(String interfaceNm, String result) {
        Intent intent = new Intent();
        intent.putExtra("interfaceNm",interfaceNm);
        intent.putExtra("result",result);
        intent.setAction("com.js.clientReturn");
        intent.setPackage(BaseApp.getInstance().getPackageName());
        BaseApp.getInstance().sendBroadcast(intent);
    }


    /**
     * 上报位置信息
     */
    private void reportLocation() {
        // Answers at once from UserOnlineService's static fields, with no screen or permission
        // prompt, so the page gets whatever values were last stored there.
        JSONObject resultObj = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude",UserOnlineService.latitude);
            jsonObject.put("longitude",UserOnlineService.longitude);
            jsonObject.put("detailAddress",UserOnlineService.address);
            jsonObject.put("zuobiaoxi","bd09");
            resultObj.put("result","ok");
            resultObj.put("data",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendResultToJs("location",resultObj.toString());
    }


}
