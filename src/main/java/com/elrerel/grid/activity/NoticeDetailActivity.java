/*
 * Shows one notice passed to showDetail: its title, rich-text body, source, issue date and
 * attachment list. Tapping an attachment opens a local copy from the download folder, or starts a
 * download through ApkDownloader. When that download completes, its broadcast reaches
 * downloadReceiver, which then opens the file. The click handler and the receiver share
 * downloadId, downloadPath and pendingOpen, so the click must set them before the broadcast
 * arrives. attachBaseContext registers the activity with LifecycleDispatcher under a presenter
 * class name.
 */
package com.elrerel.grid.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.NoticeDetail;
import com.elrerel.grid.util.ApkDownloader;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.view.ScrollListView;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.IOException;

public class NoticeDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView contentView;
    private TextView departmentView;
    private TextView sourceView;
    private TextView timeView;
    private TextView attrView;
    private ScrollListView fileListView;

    private NoticeDetail detail;
    /**
     * Full target path of the latest download; while it stays empty, the receiver opens nothing.
     */
    private String downloadPath = "";
    /**
     * Id returned by ApkDownloader for the latest download. The receiver queries only this id, so
     * a later tap replaces the tracked download.
     */
    private long downloadId;
    /**
     * Set when a tap starts a download and cleared once the file is opened, so a repeated success
     * broadcast does not open the file twice.
     */
    private boolean pendingOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("通知公告详情");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        departmentView = (TextView) findViewById(R.id.department);
        sourceView = (TextView) findViewById(R.id.name);
        timeView = (TextView) findViewById(R.id.time);
        fileListView = (ScrollListView) findViewById(R.id.listView);
        attrView = (TextView) findViewById(R.id.attr);
    }

    /**
     * Fills the views from the given notice; initView must already have run, since every view
     * field is used here.
     */
    public void showDetail(NoticeDetail detail) {
        this.detail = detail;
        titleView.setText(detail.getTitle());
        // Plain text is set first, then replaced by the RichText rendering below.
        contentView.setText(detail.getContent());
        RichText.from(detail.getContent()).fix(new ImageFixCallback() {
            @Override
            public void onInit(com.zzhoujay.richtext.ImageHolder holder) {
                // Relative image paths are resolved against the server base URL
                String source = holder.getSource();
                // Relative sources get the server base URL prefixed, so "/upload/a.png" becomes
                // BASE_URL + "/upload/a.png"; sources starting with http are left unchanged.
                if (!source.startsWith("http") && !source.startsWith("https")) {
                    holder.setSource(ServerConfig2.BASE_URL + source);
                }
            }

            @Override
            public void onImageReady(com.zzhoujay.richtext.ImageHolder holder, int width, int height) {
            }

            @Override
            public void onSizeReady(com.zzhoujay.richtext.ImageHolder holder, int width, int height,
                          com.zzhoujay.richtext.ImageHolder.SizeHolder sizeHolder) {
            }

            @Override
            public void onFailure(com.zzhoujay.richtext.ImageHolder holder, Exception e) {
            }

            @Override
            public void onLoading(com.zzhoujay.richtext.ImageHolder holder) {
            }
        }).into(contentView);

        departmentView.setVisibility(View.GONE);

        sourceView.setText(detail.getInfoSource());
        // TextUtils.isEmpty treats null and "" alike, so the first issue date is used when present
        // and the second one otherwise.
        timeView.setText(TextUtils.isEmpty(detail.getXjIssueDate()) ? detail.getXzIssueDate() : detail.getXjIssueDate());

        // A null or empty attachment list hides both the attachment label and the list.
        if (detail.getFiles() != null && !detail.getFiles().isEmpty()) {
            attrView.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.VISIBLE);
            fileListView.setAdapter(new ItemAdapter<NoticeDetail.FilesBean>(context, detail.getFiles(), R.layout.text_list) {
                @Override
                public void convert(ViewHolder holder, final NoticeDetail.FilesBean filesBean, int position) {
                    TextView fileView = (TextView) holder.findView(R.id.text_view);
                    fileView.setText(filesBean.getFileName());
                    fileView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Target folder under external storage, ending in a separator so a
                            // file name can be appended directly.
                            String path = FileUtils.createDir(Environment.getExternalStorageDirectory().getPath()
                                    + File.separator + "zhichengDownload")
                                    + File.separator;
                            // Only the last path segment of the server-supplied name is kept; for
                            // example, "a/b/report.doc" becomes "report.doc".
                            String fileName = baseName(filesBean.getFileName());
                            File file = new File(path + fileName);
                            // If the resolved file would fall outside the download folder, or its
                            // path cannot be resolved, the tap is ignored.
                            if (!isInDirectory(file, path)) {
                                return;
                            }
                            if (file.exists()) {
                                try {
                                    Intent intent = FileUtils.getOpenIntent(file);
                                    // When no intent comes back, a toast asks the user to install
                                    // a suitable viewer instead.
                                    if (intent != null) {
                                        startActivity(intent);
                                    } else {
                                        com.github.library.util.ToastUtil2.show(NoticeDetailActivity.this.context, "无法打开附件，请安装WPS相应软件");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                com.github.library.util.ToastUtil2.show(NoticeDetailActivity.this.context, "正在下载，可在通知栏查看进度");
                                // State for the receiver is set before the download starts, so it
                                // is already in place when the completion broadcast arrives.
                                pendingOpen = true;
                                downloadPath = path + fileName;
                                downloadId = ApkDownloader.download(filesBean.getVisitPath(), fileName,
                                        downloadReceiver, NoticeDetailActivity.this.context);
                            }
                        }
                    });
                }
            });
        } else {
            attrView.setVisibility(View.GONE);
            fileListView.setVisibility(View.GONE);
        }
    }

    private static String baseName(String name) {
        // Null stays null; otherwise File.getName drops every directory part.
        return name == null ? null : new File(name).getName();
    }

    private static boolean isInDirectory(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            // Both paths are canonical, so ".." segments and links are resolved first. Appending
            // the separator stops a sibling folder whose name merely starts with the same text
            // from matching.
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    /**
     * Passed to ApkDownloader with each download; on every broadcast it reads the activity's
     * shared download fields.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();

            // Only the row for the tracked download is read; if there is no matching row, nothing
            // happens.
            query.setFilterById(downloadId);
            Cursor c = ApkDownloader.getDownloadManager(context).query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // Paused, pending and running states need no action.
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        com.github.library.util.ToastUtil2.show(context, "附件下载完成");
                        // Opens the file only when a path was recorded and a tap is still waiting,
                        // and clears the flag before opening.
                        if (!downloadPath.equals("")) {
                            if (pendingOpen) {
                                pendingOpen = false;
                                Intent intent1 = FileUtils.getOpenIntent(new File(downloadPath));
                                if (intent1 != null) {
                                    startActivity(intent1);
                                } else {
                                    com.github.library.util.ToastUtil2.show(context, "无法打开附件，请安装WPS相应软件");
                                }
                            }
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        // The user is asked to tap again; pendingOpen is left as it was.
                        com.github.library.util.ToastUtil2.show(context, "附件下载失败，请重新下载");
                        break;
                }
            }
        }

    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registration happens when the context is attached, which the Android lifecycle runs
        // before onCreate.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.NoticeDetailActivityPresenter");
    }
}
