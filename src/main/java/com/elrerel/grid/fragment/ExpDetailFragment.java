/*
 * Shows one experience-detail entry: native views hold the title, text and time, while a local
 * HTML page in a WebView renders images and video and reports attachment taps back through a
 * JavaScript bridge. The setup order matters: onAttach registers the presenter, onViewCreated
 * looks it up and loads the asset page, and onPageFinished asks the presenter for the detail,
 * which is expected to arrive through setWorkDetail and showDetail. Opening an attachment either
 * launches a viewer for a file already in the download folder or starts a download. The download
 * receiver then opens that file on success, using the id, path and pending flag the bridge stored.
 */
package com.elrerel.grid.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.image.loader.ImageLoader;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MyExpDetailActivity;
import com.elrerel.grid.bean.response.WorkDetail;
import com.elrerel.grid.presenter.fragment.MyWebViewFragmentPresenter;
import com.elrerel.grid.util.ApkDownloader;
import com.elrerel.grid.util.FileUtils;

import java.io.File;

/**
 * 经验详情
 *
 */

public class ExpDetailFragment extends BaseFragment {
    private WebView webView;
    private MyExpDetailActivity activity;
    private TextView contentView, timeView, titleView;
    private PopupWindow popupWindow;
    private ImageView newsImage;
    private WorkDetail workDetail;
    private MyWebViewFragmentPresenter presenter;
    /**
     * Admin remark taken from the host intent's "word" extra; an empty value selects the
     * "answered" icon with no popup.
     */
    private String adminMessage = "";
    /**
     * Id of the most recent download started by openFile; the receiver filters its query by this
     * id alone, so only the latest download is checked.
     */
    private long downloadId = 0;
    /**
     * Full local path the latest download is saved to, which the receiver opens once the download
     * succeeds.
     */
    private String downloadPath = "";
    /**
     * Set when a download starts and cleared on the first success broadcast, so the downloaded
     * file is opened once.
     */
    private boolean pendingOpen = false;

    /**
     * Packs the url, title and show flag into the arguments bundle so they survive fragment
     * recreation.
     */
    public static ExpDetailFragment newInstance(String url, String title, boolean isShow) {
        ExpDetailFragment fragment = new ExpDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isShow", isShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a MyExpDetailActivity, because its progress dialog is shown and closed
        // from this fragment; any other host makes this cast throw.
        activity = (MyExpDetailActivity) getActivity();
        return inflater.inflate(R.layout.fragment_myexp_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (TextView) view.findViewById(R.id.text);
        titleView = (TextView) view.findViewById(R.id.title);
        newsImage = (ImageView) view.findViewById(R.id.news);
        timeView = (TextView) view.findViewById(R.id.senderTime);
        webView = (WebView) view.findViewById(R.id.mWebView);

        adminMessage = getActivity().getIntent().getStringExtra("word");
        // A non-empty remark gives a clickable icon that pops up the remark; otherwise the icon
        // gets a listener that does nothing.
        if (!adminMessage.equals("")) {
            //用来显示管理员批语
            ImageLoader.fromFragment(this).load(R.drawable.answer).into(newsImage);
            newsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the previous popup first so repeated taps replace it instead of
                    // stacking windows.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    View child = LayoutInflater.from(context).inflate(R.layout.pop_text, null, true);
                    ((TextView) (child.findViewById(R.id.text))).setText(Html.fromHtml("<font color=#078ded>" + "管理员:" + "</font>" + adminMessage));
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    // Popup width is the screen width minus 80 pixels, with height fitting the
                    // content.
                    popupWindow = new PopupWindow(child, width - 80, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    popupWindow.setOutsideTouchable(true);
                    // A background drawable is set so that outside-touch dismissal takes effect on
                    // older platform versions.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAsDropDown(newsImage);

                }
            });
        } else {
            ImageLoader.fromContext(context).load(R.drawable.answered).into(newsImage);
            newsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Resolves the presenter that onAttach registered by class name; onAttach runs before
        // this, so the lookup comes after registration.
        presenter = (MyWebViewFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        // 初始化
        initWebView();
        // The detail is not requested here; onPageFinished requests it once this page has loaded,
        // so innerAll exists before showDetail calls it.
        webView.loadUrl("file:///android_asset/indexed.html");
        // Progress dialog stays open until onPageFinished closes it.
        activity.showMyDialog();


    }

    // 初始化Webview
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes the bridge to page scripts as window.JsBridge; only methods annotated
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(new JsBridge(), "JsBridge");
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 必须设置，否则不会回调
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log("start===========================");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 本地页留在带桥的页面里，其它地址交给系统打开
                if (url.startsWith("file:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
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
                // Triggers the detail request only after the page is ready. This callback can fire
                // again for each later page load in this view, each time requesting the detail
                // again.
                presenter.loadDetail();
                activity.closeMyDialog();
            }
        });
    }

    //用于显示信息
    public void showDetail(String title, String news, String time, String img, String video) {
        titleView.setText(title);
        contentView.setText(news);
        timeView.setText(time);
        // Passes the image and video strings to the page's innerAll function as escaped literals,
        // so quotes or script text in the data cannot end the string early.
        webView.loadUrl("javascript:innerAll(" + toJsString(img) + "," + toJsString(video) + ")");
        Logger.log("----------->sad",title);

    }

    // 将文本转为单引号包裹的JavaScript字符串字面量
    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '/' || c == ':' || c == '-' || c == '_' || c == ',') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }


    public  class JsBridge {

        public JsBridge() {
        }

        @JavascriptInterface
        public void toastMessage(String message) {
        }

        /**
         * 展示文件
         */
        @JavascriptInterface
        public void openFile(String message) {
            // Receives the attachment file name from the page, matches it against workDetail's
            // files and opens or downloads that file under the zhichengDownload folder on external
            // storage.
            Logger.log(message);
            String savePath = FileUtils.createDir(Environment.getExternalStorageDirectory().getPath() +
                    java.io.File.separator + "zhichengDownload") + java.io.File.separator;
            Logger.log(savePath);

            // Stays 0 when no file name matches, so an unmatched name falls back to the first
            // attachment.
            int po = 0;

            for (int i = 0; i < workDetail.getFiles().size(); i++) {
                if (message.equals(workDetail.getFiles().get(i).getFileName())) {
                    po = i;
                    Logger.log(i + "");
                    break;
                }
            }
            final File myFile = new File(savePath + workDetail.getFiles().get(po).getFileName());
            Logger.log(myFile.getName());

            // A file already present at the save path is opened directly. No viewer intent gives a
            // prompt to install an office app.
            if (myFile.exists()) {
                try {
                    Intent intent = FileUtils.getOpenFileIntent(myFile);
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        showToast("无法打开附件，请安装WPS相应软件");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("正在下载");
                showToast("正在下载，可在通知栏查看进度");
                // Records the flag and target path before starting the download so the receiver
                // can open the file when it completes.
                pendingOpen = true;
                downloadPath = savePath + workDetail.getFiles().get(po).getFileName();
                downloadId = ApkDownloader.download(workDetail.getFiles().get(po).getVisitPath(), workDetail.getFiles().get(po).getFileName(), downloadReceiver, context);
            }
        }
    }

    public void setWorkDetail(WorkDetail workDetail) {
        this.workDetail = workDetail;
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles download broadcasts by reading the status of downloadId from DownloadManager. Only
     * success and failure produce feedback; paused, pending and running states are ignored.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cur = ApkDownloader.getDownloadManager(context).query(query);

            // An empty cursor, meaning no record for this id, ends handling.
            if (!cur.moveToFirst()) {
                return;
            }

            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            switch (cur.getInt(columnIndex)) {
                case DownloadManager.STATUS_PAUSED:
                    break;

                case DownloadManager.STATUS_PENDING:
                    break;

                case DownloadManager.STATUS_PAUSED | DownloadManager.PAUSED_WAITING_TO_RETRY:
                    break;

                case DownloadManager.STATUS_RUNNING:
                    break;

                case DownloadManager.STATUS_SUCCESSFUL:
                    ToastUtil2.show(context, "附件下载完成");
                    // Opens the file only if a path was recorded and no earlier success already
                    // consumed the pending flag.
                    if (!downloadPath.equals("") && pendingOpen) {
                        pendingOpen = false;
                        Intent myIntent = FileUtils.getOpenFileIntent(new File(downloadPath));
                        if (myIntent != null) {
                            startActivity(myIntent);
                        } else {
                            ToastUtil2.show(context, "无法打开附件，请安装WPS相应软件");
                        }
                    }
                    break;

                case DownloadManager.STATUS_FAILED:
                    ToastUtil2.show(context, "附件下载失败，请重新下载");
                    break;
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the presenter by fully qualified class name; onViewCreated later retrieves it
        // through findFragmentHandler.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.MyWebViewFragmentPresenter");
    }

}
