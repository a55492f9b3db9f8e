/*
 * Shows a notice's title, rich-text body, source, date and attachment list; tapping an attachment
 * opens it, or downloads it first. showNotice fills the views that initView finds, so it needs
 * onCreate to have run. A tap on a missing file records its path and download id in fields shared
 * with downloadReceiver. On each broadcast the receiver checks that download's status and opens
 * the file once it succeeds while an open is still pending.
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
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.NoticeDetail;
import com.elrerel.grid.util.ApkDownloader;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.view.ScrollListView;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.IOException;

public class ImportantWorkDetailActivity extends BaseActivity{
    //------------------------通知详情-------------------------
    private TextView titleView, contentView, departmentView, sourceView, timeView;
    private ScrollListView attachmentList;
    private TextView attachmentLabel;

    /**
     * Id of the latest requested download, used to filter the receiver's query. Only one download
     * is tracked at a time; a second tap replaces the first.
     */
    private long downloadId;
    /**
     * Path where the pending download is expected to land; set together with downloadId.
     */
    private String downloadedPath = "";
    /**
     * Set when a download starts and cleared on its first success, so the file is opened once.
     */
    private boolean pendingOpen = false;

    private NoticeDetail notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        // The layout must be set before initHead and initView look up views in it.
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("重要工作详情");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        titleView = (TextView)findViewById(R.id.title);
        contentView = (TextView)findViewById(R.id.content);
        departmentView = (TextView)findViewById(R.id.department);
        sourceView = (TextView)findViewById(R.id.name);
        timeView = (TextView)findViewById(R.id.time);
        attachmentList = (ScrollListView)findViewById(R.id.listView);
        attachmentLabel = (TextView)findViewById(R.id.attr);
    }

    public void showNotice(NoticeDetail data) {
        this.notice = data;
        titleView.setText(data.getTitle());
        contentView.setText(data.getContent());

        // The plain text set just above is replaced by RichText's rendering of the same content.
        RichText.from(notice.getContent()).into(contentView);

        departmentView.setVisibility(View.GONE);
        sourceView.setText(data.getInfoSource());
        // The Xj date is preferred. When it is null or empty, which TextUtils.isEmpty both covers,
        // the Xz date is shown.
        timeView.setText(TextUtils.isEmpty(data.getXjIssueDate()) ?
                data.getXzIssueDate() : data.getXjIssueDate());

        // A null or empty file list hides both the label and the list.
        if (data.getFiles()==null || data.getFiles().isEmpty()) {
            attachmentLabel.setVisibility(View.GONE);
            attachmentList.setVisibility(View.GONE);
        } else {
            attachmentLabel.setVisibility(View.VISIBLE);
            attachmentList.setVisibility(View.VISIBLE);
            attachmentList.setAdapter(new ItemAdapter<NoticeDetail.FilesBean>(context, data.getFiles(),
                    R.layout.text_list) {
                @Override
                public void convert(ViewHolder holder, final NoticeDetail.FilesBean entity, int position) {
                    TextView view = (TextView)holder.findView(R.id.text_view);
                    view.setText(entity.getFileName());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The download folder path always ends in a separator, so the file
                            // name is appended directly.
                            String path = FileUtils.ensureDirectory(Environment.getExternalStorageDirectory().getPath()
                                    + File.separator + "zhichengDownload") + File.separator;
                            File file = new File(path + entity.getFileName());
                            // Names that resolve outside the folder are ignored, e.g. "../a.doc"
                            // canonicalizes to the parent folder, so the tap does nothing.
                            if (!isInsideFolder(new File(path), file)) {
                                return;
                            }
                            if (file.exists()) {
                                try {
                                    // A null open intent means no app handles the type, and a
                                    // toast is shown. Exceptions from startActivity are only
                                    // printed.
                                    Intent intent = FileUtils.getOpenIntent(file);
                                    if(intent != null) {
                                        startActivity(intent);
                                    } else {
                                        ToastUtil2.show(context, "无法打开附件，请安装WPS相应软件");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil2.show(context, "正在下载，可在通知栏查看进度");
                                pendingOpen = true;
                                downloadedPath = path + entity.getFileName();
                                // The receiver passed here is the one that later reads downloadId,
                                // downloadedPath and pendingOpen.
                                downloadId = ApkDownloader.download(entity.getVisitPath(), entity.getFileName(),
                                        downloadReceiver, context);
                            }
                        }
                    });
                }
            });
        }
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator keeps a sibling folder from matching by prefix. With base
            // "/sdcard/dl/", "/sdcard/dlx/a.pdf" fails even though it starts with "/sdcard/dl".
            // The folder itself also fails. An IOException during canonicalization counts as
            // outside.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query=new DownloadManager.Query();
            query.setFilterById(downloadId);
            // The query is filtered by the saved id. If there is no row, moveToFirst is false and
            // nothing happens.
            Cursor cursor = ApkDownloader.getDownloadManager(context).query(query);
            if(cursor.moveToFirst()){
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status){
                    // In-progress states need no action; a later broadcast reports the outcome.
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        ToastUtil2.show(context, "附件下载完成");
                        // open the attachment the user tapped once it has arrived
                        if(!downloadedPath.equals("") && pendingOpen) {
                            // Cleared before opening, so a repeated success broadcast does not
                            // open the file again.
                            pendingOpen = false;
                            Intent openIntent = FileUtils.getOpenIntent(new File(downloadedPath));
                            if(openIntent != null) {
                                startActivity(openIntent);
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
        }
    };

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // attachBaseContext runs before onCreate, so this registration happens before any view is
        // built.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ImportantWorkDetailActivityPresenter");
    }
}
