/*
 * Hosts a local HTML editor page in a WebView for writing a report, with a presenter, looked up
 * through LifecycleDispatcher, that loads the existing detail and submits. The page reaches native
 * code in two ways: navigations to js: URLs are caught and dispatched by their action parameter,
 * and JsBridge methods are exposed to page script. Native code calls back into the page through
 * javascript: URLs, with arguments quoted by jsString. Picked image paths, server attachments,
 * deleted and kept file ids, and the report id build up until submitData2 passes them to the
 * presenter. onAttach must register the presenter before onViewCreated looks it up, and
 * setWorkDetail must run before any delete, open or submit call.
 */
package com.elrerel.grid.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MyExpDetailActivity;
import com.elrerel.grid.bean.response.WorkDetail;
import com.elrerel.grid.presenter.fragment.WebViewWriteFragmentPresenter;
import com.elrerel.grid.util.ApkDownloader;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.util.PhotoPickerImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewWriteFragment extends BaseFragment {

    /**
     * Request code matched in onActivityResult for picker results.
     */
    private static final int SELECT_PIC_KITKAT = 201;

    private WebView webView;
    private WorkDetail workDetail;
    private cc.dagger.photopicker.PhotoFilter photoPicker;
    private MyExpDetailActivity activity;
    private WebViewWriteFragmentPresenter presenter;
    /**
     * deletedFileIds collects server files removed in the page; newFileIds is rebuilt by
     * prepareSubmit from the server files that remain.
     */
    private List<String> deletedFileIds = new ArrayList<>();
    private List<String> newFileIds = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * downloadId, downloadPath and pendingOpen are written by openFile and read by
     * downloadReceiver to open the finished file once.
     */
    private long downloadId;
    private String downloadPath = "";
    private boolean pendingOpen = false;
    private String reportId = "";

    public static WebViewWriteFragment newInstance(String mUrl, String title, boolean isShow) {
        WebViewWriteFragment webViewFragment = new WebViewWriteFragment();
        Bundle args = new Bundle();
        args.putString("url", mUrl);
        args.putString("title", title);
        args.putBoolean("isShow", isShow);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The host must be MyExpDetailActivity; it shows and closes the loading dialog and
        // restores its buttons on destroy.
        activity = (MyExpDetailActivity) getActivity();
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.mWebView);
        // Found only because onAttach registered the presenter class first.
        presenter = (WebViewWriteFragmentPresenter) LifecycleDispatcher
                .findFragmentHandler(this);
        initWebView();
        // The dialog shown here is closed in onPageFinished.
        webView.loadUrl("file:///android_asset/updated.html");
        activity.showMyDialog();
        cc.dagger.photopicker.PhotoPicker.init(new PhotoPickerImageLoader(), null);
        photoPicker = cc.dagger.photopicker.PhotoFilter.build();
        photoPicker.showGif(false);
    }


    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the JsBridge methods through the global name jsBridge.
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages load mixed http and https content on Lollipop and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        //Web网页缓存
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                Uri uri = Uri.parse(u);
                if (uri.getScheme().equals("js")) {
                    if (uri.getQueryParameter("action").equals("openCamra")) {
                        openCamera();
                    } else if (uri.getQueryParameter("action").equals("deleteFile")) {
                        String name = uri.getQueryParameter("name");
                        deleteFile2(name);
                    } else if (uri.getQueryParameter("action").equals("submitData")) {
                        String title = uri.getQueryParameter("title");
                        String content = uri.getQueryParameter("content");
                        submitData2(title, content);
                    } else if (uri.getQueryParameter("action").equals("deleteName")) {
                        String name = uri.getQueryParameter("name");
                        deleteName(name);
                    }
                } else if (u.startsWith("file:")) {
                    view.loadUrl(u);
                } else {
                    // 其它地址交给系统打开，不带桥
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("------Test");
                presenter.loadDetail();
                activity.closeMyDialog();
                webView.loadUrl("javascript:innerImg('" + "file:///android_asset/editor_add.png" + "')");
            }
        });

    }

    /**
     * Only count, time and property reach the page's innerAll, each quoted by jsString.
     */
    public void fillForm(String count, String title, String content, String time, String property) {
        webView.loadUrl("javascript:innerAll(" + jsString(count) + "," + jsString(time) + ","
                + jsString(property) + ")");
        Logger.log("----------->sad", count);
    }

    public void setWorkDetail(WorkDetail workDetail) {
        this.workDetail = workDetail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PIC_KITKAT && resultCode == Activity.RESULT_OK) {
            imagePaths = data.getStringArrayListExtra("select_result");
            String tempString = "file:///android_asset/editor_add.png";
            String names = "editor_add.png";
            for (String s : imagePaths) {
                File file = new File(s.trim());
                tempString += "," + file.getPath();
                names += "," + file.getName();
            }
            Logger.log(tempString + "-----" + names);
            webView.loadUrl("javascript:innerPickerImg(" + jsString(tempString) + "," + jsString(names) + ")");
        }
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == ',' || c == '/' || c == ':' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here, before onViewCreated, lets findFragmentHandler return the presenter.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.WebViewWriteFragmentPresenter");
    }

    public void openCamera() {
        Logger.log("OpenCamera-------------------");
        // At most three photos can be picked. Seeding with imagePaths makes the new selection
        // replace the old one rather than add to it.
        cc.dagger.photopicker.PhotoPicker.builder().setPhotoFilter(photoPicker)
                .gridColumns(4)
                .showCamera(true)
                .multi()
                .maxCount(3)
                .selected(imagePaths)
                .start(this);
    }

    /**
     * Removes the first server file with that name and records its id for deletion; breaking
     * straight after the removal keeps the index valid.
     */
    public void deleteFile2(String name) {
        Logger.log(name);
        for (int i = 0; i < workDetail.getFiles().size(); i++) {
            if (name.equals(workDetail.getFiles().get(i).getFileName())) {
                deletedFileIds.add(workDetail.getFiles().get(i).getId());
                workDetail.getFiles().remove(i);
                break;
            }
        }

    }


    public void deleteName(String name) {
        // Matches on base names without extensions: "b.png" removes "/sd/x/b.jpg", since both
        // reduce to "b". Only the first match is removed.
        String str = name.substring(0, name.lastIndexOf("."));
        Logger.log(str);
        for (int i = 0; i < imagePaths.size(); i++) {
            int start = imagePaths.get(i).lastIndexOf("/");
            if (str.equals(imagePaths.get(i).substring(start + 1, imagePaths.get(i).lastIndexOf(".")))) {
                Logger.log("------------------remove->" + imagePaths.get(i));
                imagePaths.remove(i);
                break;
            }
            Logger.log("-----------------ImagePath--->" + imagePaths.size());
        }
    }


    /**
     * Counts the server files still present as kept and checks the total against the limit. Two
     * picked images plus two kept files make 4 and show the limit toast; zero of both shows the
     * upload prompt. Only totals from 1 to 3 call the page's submitData.
     */
    public void prepareSubmit(String id) {
        newFileIds.clear();
        reportId = id;
        if (workDetail.getFiles().size() != 0) {
            for (int i = 0; i < workDetail.getFiles().size(); i++) {
                newFileIds.add(workDetail.getFiles().get(i).getId());
            }

        }
        if ((imagePaths.size() + newFileIds.size()) > 3) {
            ToastUtil2.show(context, "最多上传三张图片");
        } else if (imagePaths.size() == 0 && newFileIds.size() == 0) {
            ToastUtil2.show(context, "请上传图片");
        } else {
            webView.loadUrl("javascript:submitData()");
        }
        Logger.log("------------------>submit2");
    }

    /**
     * 点击提交提供的方法
     */
    public void submitData2(String title, String content) {
        // Content is checked before title, so with both empty only the content prompt shows.
        if (content.isEmpty()) {
            ToastUtil2.show(context, "请填写内容");
        } else if (title.isEmpty()) {
            ToastUtil2.show(context, "请填写标题");
        } else {
            // Looked up again here; if it returns null, nothing is submitted and no message shows.
            WebViewWriteFragmentPresenter presenter = (WebViewWriteFragmentPresenter) LifecycleDispatcher
                    .findFragmentHandler(this);
            if (presenter != null) {
                presenter.submit(title, content, imagePaths, deletedFileIds, newFileIds, reportId);
                Logger.log("-------------------------->submit3");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host may already be gone, so its buttons are restored only when getActivity is still
        // non-null.
        MyExpDetailActivity activity = (MyExpDetailActivity) getActivity();
        if (activity != null) {
            activity.restoreButtons();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void toastMessage(String message) {
            Snackbar.make(webView, message, Snackbar.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void deleteFile(String name) {
            Logger.log(name);
            for (int i = 0; i < workDetail.getFiles().size(); i++) {
                if (name.equals(workDetail.getFiles().get(i).getFileName())) {
                    deletedFileIds.add(workDetail.getFiles().get(i).getId());
                    workDetail.getFiles().remove(i);
                    break;
                }
            }
        }

        @JavascriptInterface
        public void openFile(String name) {
            Logger.log(name);
            // Attachments are looked for and saved under a fixed folder on external storage, taken
            // from the path ensureDirectory returns.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "zhichengDownload";
            path = FileUtils.ensureDirectory(path) + File.separator;
            Logger.log(path);
            // If no attachment name matches, num stays 0 and the first attachment is used.
            int num = 0;
            for (int i = 0; i < workDetail.getFiles().size(); i++) {
                if (name.equals(workDetail.getFiles().get(i).getFileName())) {
                    num = i;
                    Logger.log(num + "");
                    break;
                }
            }
            File file = new File(path + workDetail.getFiles().get(num).getFileName());
            Logger.log(file.getName());
            // An existing local copy is opened directly; otherwise the file is downloaded and
            // opened when done.
            if (file.exists()) {
                //打开附件

                try {
                    Intent intent = FileUtils.getOpenIntent(file);
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        ToastUtil2.show(context, "无法打开附件，请安装WPS相应软件");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                //下载
                Logger.log("正在下载");
                ToastUtil2.show(context, "正在下载，可在通知栏查看进度");
                // Set before the download starts so that the receiver knows which file to open;
                // downloadId limits its query to this download.
                pendingOpen = true;
                downloadPath = path + workDetail.getFiles().get(num).getFileName();
                downloadId = ApkDownloader.download(workDetail.getFiles().get(num).getVisitPath(),
                        workDetail.getFiles().get(num).getFileName(), downloadReceiver, context);

            }
        }

        @JavascriptInterface
        public void openCamra() {
            Logger.log("OpenCamera-------------------");
            cc.dagger.photopicker.PhotoPicker.builder().setPhotoFilter(photoPicker)
                    .gridColumns(4)
                    .showCamera(true)
                    .multi()
                    .maxCount(3)
                    .selected(imagePaths)
                    .start(WebViewWriteFragment.this);
        }
    }

    /**
     * Queries only the latest downloadId and does nothing when the cursor has no row. Paused,
     * pending and running states are ignored, success shows a toast and opens the file, and
     * failure shows a retry message.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = ApkDownloader.getDownloadManager(mContext).query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        ToastUtil2.show(mContext, "附件下载完成");
                        // pendingOpen is cleared before opening, so a repeated success broadcast
                        // does not open the file again.
                        if (!downloadPath.equals("") && pendingOpen) {
                            pendingOpen = false;
                            Intent intent2 = FileUtils.getOpenIntent(new File(downloadPath));
                            if (intent2 != null) {
                                startActivity(intent2);
                            } else {
                                ToastUtil2.show(mContext, "无法打开附件，请安装WPS相应软件");
                            }
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        ToastUtil2.show(mContext, "附件下载失败，请重新下载");
                        break;
                }
            }
        }
    };

}
