/*
 * Shows the details of one work-log record and lets the user open its attachments, convert a
 * flagged exception into an event, or delete the record while it is still new. attachBaseContext
 * registers WorkLogDetailActivityPresenter with LifecycleDispatcher, each onResume asks that
 * presenter to loadDetail, and bindDetail fills the views from a WorkRecordDetail. Attachments are
 * split into an image grid and a text list; tapping a listed file either opens the local copy or
 * starts a download. The click handler and downloadReceiver share downloadId, pendingFilePath and
 * waitingDownload, so the receiver can open the file once the DownloadManager reports success. A
 * Handler hides the delete button once deleteTimeout has passed since creation.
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
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.WorkRecordDetail;
import com.elrerel.grid.presenter.activity.WorkLogDetailActivityPresenter;
import com.elrerel.grid.util.ApkDownloader;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.view.ScrollListView;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkLogDetailActivity extends BaseActivity {
    private TextView departmentText;
    private TextView timeText;
    private TextView contentText;
    private TextView nameText;
    private ScrollListView fileList;
    private TextView attrText;
    /**
     * The same list instance is handed to the list adapter in bindDetail, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<WorkRecordDetail.FilesBean> otherFiles; //非图片附件
    private GridView imageGrid;
    /**
     * Backs the grid adapter built in initView; replacing this reference would leave the adapter
     * showing the old list, so bindDetail only clears and refills it.
     */
    private List<WorkRecordDetail.FilesBean> imageFiles; //图片附件
    /**
     * Id returned by ApkDownloader.download for the latest tap; the receiver queries only this id,
     * so a second download started before the first ends takes over.
     */
    private long downloadId;
    private String pendingFilePath = ""; //等待打开的文件路径
    private boolean waitingDownload = false; //标记是否在等待下载完成后打开文件

    //异常信息处置
    private String exceptionMsg = "";
    /**
     * Set together with exceptionMsg only when the log is flagged as an exception and has no event
     * code yet; onClick passes both to FactActivity.
     */
    private String sourceId = "";
    private LinearLayout exceptionLayout;
    private TextView exceptionText;
    private TextView exceptionContentText;
    private TextView eventText; //事件编号
    private TextView toEventText; //转事件处置按钮

    private Button deleteButton;
    private Handler handler;

    /**
     * In milliseconds: 1000 * 60 * 2 = 120000, i.e. two minutes after the record's creation time.
     */
    public static long deleteTimeout = 1000 * 60 * 2; //日志大于两分钟后就不能删除了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log_detail);
        initHead();
        // initView must run before bindDetail, which writes into the views it looks up.
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("日志详情");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        contentText = (TextView) findViewById(R.id.content);
        departmentText = (TextView) findViewById(R.id.department);
        nameText = (TextView) findViewById(R.id.name);
        timeText = (TextView) findViewById(R.id.time);
        fileList = (ScrollListView) findViewById(R.id.listView);
        attrText = (TextView) findViewById(R.id.attr);
        imageGrid = (GridView) findViewById(R.id.gv_img);
        imageFiles = new ArrayList<>();
        otherFiles = new ArrayList<>();
        imageGrid.setAdapter(new ItemAdapter<WorkRecordDetail.FilesBean>(WorkLogDetailActivity.this, imageFiles, R.layout.item_square_image) {
            @Override
            public void convert(ViewHolder helper, final WorkRecordDetail.FilesBean item, int position) {
                ImageView imageView = (ImageView) helper.findView(R.id.iv);
                //页面已结束则不加载图片
                if (!isFinishing()) {
                    // The grid shows the thumbnail's path, while a tap previews the full file at
                    // item.getVisitPath(); both are resolved against ServerConfig2.baseUrl by
                    // plain concatenation.
                    ImageLoader.with(WorkLogDetailActivity.this.context).load(ServerConfig2.baseUrl + item.getThumbnail().getVisitPath()).placeholder(R.drawable.placeholder
                    ).centerCrop().error(R.mipmap.error).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreViewActivity.start(WorkLogDetailActivity.this.context, ServerConfig2.baseUrl + item.getVisitPath());
                        }
                    });
                }
            }
        });
        exceptionLayout = (LinearLayout) findViewById(R.id.ll_exception);
        exceptionContentText = (TextView) findViewById(R.id.tv_excetion_content);
        exceptionText = (TextView) findViewById(R.id.tv_exception);
        eventText = (TextView) findViewById(R.id.tv_event);
        toEventText = (TextView) findViewById(R.id.tv_to_event);
    }

    //根据加载的日志详情展现
    public void bindDetail(final WorkRecordDetail detail) {
        // The plain text is set first, then RichText renders the same content into the same view;
        // the local named url holds the log content, not a link.
        contentText.setText(detail.getContent());
        String url = detail.getContent();
        RichText.from(url).into(contentText);
        // An empty category and "1" both show the grid log label; a category outside "1" to "4"
        // leaves departmentText unchanged.
        if (TextUtils.isEmpty(detail.getCategory())) {
            departmentText.setText(detail.getDepartmentName() + "　" + "网格日志");
        } else if (TextUtils.equals(detail.getCategory(), "1")) {
            departmentText.setText(detail.getDepartmentName() + "　" + "网格日志");
        } else if (TextUtils.equals(detail.getCategory(), "2")) {
            departmentText.setText(detail.getDepartmentName() + "　" + "“五个一”主题活动日志");
        } else if (TextUtils.equals(detail.getCategory(), "3")) {
            departmentText.setText(detail.getDepartmentName() + "　" + "民情日志");
        } else if (TextUtils.equals(detail.getCategory(), "4")) {
            departmentText.setText(detail.getDepartmentName() + "　" + "联村日志");
        }
        nameText.setText(detail.getName());
        timeText.setText(detail.getCreateDate());
        updateDeleteButton(detail.getCreateDate());
        // Both are hidden up front and shown only when at least one non-image attachment exists.
        attrText.setVisibility(View.GONE);
        fileList.setVisibility(View.GONE);
        if (detail.getFiles() == null || detail.getFiles().size() <= 0) {
        } else {
            imageFiles.clear();
            otherFiles.clear();
            for (int i = 0; i < detail.getFiles().size(); i++) {
                WorkRecordDetail.FilesBean bean = detail.getFiles().get(i);
                String extensionName = FileUtils.getExtension(bean.getFileName());
                Logger.debug("extensionName " + extensionName);
                // The extension is lowercased before comparison, so a name like PHOTO.JPG gives
                // "jpg" and goes to the grid; every other extension goes to otherFiles.
                if (TextUtils.equals(extensionName.toLowerCase(), "png")
                        || TextUtils.equals(extensionName.toLowerCase(), "jpg")
                        || TextUtils.equals(extensionName.toLowerCase(), "gif")
                        || TextUtils.equals(extensionName.toLowerCase(), "webp")) {
                    imageFiles.add(bean);
                } else {
                    otherFiles.add(bean);
                }
            }
            if (imageFiles != null && imageFiles.size() > 0) {
                ((ItemAdapter) imageGrid.getAdapter()).notifyDataSetChanged();
                Logger.debug("images " + imageFiles.size());
            }
            if (otherFiles != null && otherFiles.size() > 0) {
                attrText.setVisibility(View.VISIBLE);
                fileList.setVisibility(View.VISIBLE);
                // A new adapter is created on every bind, reading the otherFiles list just
                // rebuilt.
                fileList.setAdapter(new ItemAdapter<WorkRecordDetail.FilesBean>(context, otherFiles, R.layout.text_list) {
                    @Override
                    public void convert(ViewHolder holder, final WorkRecordDetail.FilesBean bean, int position) {
                        TextView textView = (TextView) holder.findView(R.id.text_view);
                        textView.setText(bean.getFileName());
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Attachments are stored under zhichengDownload in external
                                // storage; the trailing separator lets the file name be appended
                                // directly.
                                String dir = FileUtils.ensureDirectory(Environment.getExternalStorageDirectory().getPath() + File.separator + "zhichengDownload") + File.separator;
                                File file = new File(dir + bean.getFileName());
                                // A server-supplied name such as ../x resolves outside dir, so it
                                // is refused with the download-failure toast before any file
                                // access.
                                if (!isInsideDirectory(new File(dir), file)) {
                                    ToastUtil2.show(WorkLogDetailActivity.this.context, "附件下载失败，请重新下载");
                                    return;
                                }
                                // A file already on disk is opened without downloading again;
                                // FileUtils.openFile returning null means no intent could be
                                // built, which gets the install-an-app toast.
                                if (file.exists()) {
                                    try {
                                        Intent intent = FileUtils.openFile(file);
                                        if (intent != null) {
                                            startActivity(intent);
                                        } else {
                                            ToastUtil2.show(WorkLogDetailActivity.this.context, "无法打开附件，请安装WPS相应软件");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtil2.show(WorkLogDetailActivity.this.context, "正在下载，可在通知栏查看进度");
                                    // Both flags are set before the download starts so
                                    // downloadReceiver can open this same path when the download
                                    // succeeds.
                                    waitingDownload = true;
                                    pendingFilePath = dir + bean.getFileName();
                                    downloadId = ApkDownloader.download(bean.getVisitPath(), bean.getFileName(), downloadReceiver, WorkLogDetailActivity.this.context);
                                }
                            }
                        });
                    }
                });
            }
        }
        //如果是民情日志
        if (TextUtils.equals(detail.getCategory(), "3")) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionText.setText(TextUtils.equals(detail.getExceptionFlag(), "1") ? "是" : "否");
            exceptionContentText.setText(detail.getExceptionMsg());
            // Flag "1" with no event code yet shows the convert-to-event control and stores the
            // message and id that onClick forwards.
            if (TextUtils.equals(detail.getExceptionFlag(), "1") && TextUtils.isEmpty(detail.getEventCode())) {
                toEventText.setVisibility(View.VISIBLE);
                eventText.setVisibility(View.GONE);
                exceptionMsg = detail.getExceptionMsg();
                sourceId = detail.getId();
            } else {
                toEventText.setVisibility(View.GONE);
                // Flag "0" hides the event number; any other value, including "1" with a code,
                // shows it.
                if (TextUtils.equals(detail.getExceptionFlag(), "0")) {
                    eventText.setVisibility(View.GONE);
                } else {
                    eventText.setVisibility(View.VISIBLE);
                }
                // Builds "事件编号：" in black followed by the event code in the blue_no_click colour,
                // with the code passed through StringUtils.safeString.
                eventText.setText(new SpanUtils(context)
                        .append("事件编号：").setForegroundColor(Color.BLACK)
                        .append(StringUtils.safeString(detail.getEventCode())).setForegroundColor(getResources().getColor(R.color.blue_no_click))
                        .create()
                );
                eventText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TodoDetailActivity.startWithFrom(context, detail.getEventId(), "WorkLogDetailActivity");
                    }
                });
            }
        } else {
            exceptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the delete button only while fewer than deleteTimeout ms have passed since createTime,
     * then hides it. Example: created at 10:00, opened at 10:01:30 gives timePasses 90000 and
     * leftTime 30000, so the button hides 30 s later.
     */
    private void updateDeleteButton(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return;
        }
        long createTimeMillis = parseTimeMillis(createTime, "yyyy-MM-dd HH:mm");
        long currentTimeMillis = System.currentTimeMillis();
        long timePasses = currentTimeMillis - createTimeMillis;
        long leftTime = deleteTimeout - timePasses;
        // A creation time in the future (timePasses <= 0) or an expired window leaves no button.
        if (timePasses <= 0 || leftTime <= 0) {
            return;
        }
        deleteButton = getRightButton1();
        deleteButton.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        deleteButton.setText("删除");
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setBackgroundColor(Color.TRANSPARENT);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WorkLogDetailActivityPresenter) LifecycleDispatcher.findHandler(WorkLogDetailActivity.this)).deleteRecord();
            }
        });
        // Kept in a field so onDestroy can drop the pending hide task.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deleteButton.setVisibility(View.GONE);
            }
        }, leftTime);
    }

    /**
     * Toast的同时finish
     *
     * @param success
     * @param msg
     */
    public void finishWithToast(boolean success, String msg) {
        // The toast shows in both cases; only success returns RESULT_OK carrying the "id" extra
        // this screen was started with, then finishes.
        ToastUtil2.show(context, msg);
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("id", getIntent().getStringExtra("id"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic segments are resolved first.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // The trailing separator stops a sibling like /a/dirX/f from matching /a/dir; an
            // IOException while resolving counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private long parseTimeMillis(String time, String dateFormat) {
        // Starts as the current time, so a string that fails to parse yields roughly now instead
        // of throwing.
        Date date = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            date = format.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Every LifecycleDispatcher.findHandler result in this class is cast to
        // WorkLogDetailActivityPresenter.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.WorkLogDetailActivityPresenter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only tv_to_event is handled; FactActivity gets the message and id stored by bindDetail,
     * which stay empty strings if that branch never ran.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_to_event) {
            Intent intent = new Intent(this, FactActivity.class);
            intent.putExtra("exceptionMsg", exceptionMsg);
            intent.putExtra("sourceid", sourceId);
            startActivity(intent);
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Only the latest downloadId is queried, so a broadcast about another download reports
            // that one's status.
            query.setFilterById(downloadId);
            Cursor c = ApkDownloader.getDownloadManager(context).query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        //正在下载，不做任何事情
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //完成
                        ToastUtil2.show(context, "附件下载完成");
                        // waitingDownload is cleared before opening so a repeated success
                        // broadcast does not open the file again.
                        if (!pendingFilePath.equals("") && waitingDownload) {
                            waitingDownload = false;
                            Intent intentFile = FileUtils.openFile(new File(pendingFilePath));
                            if (intentFile != null) {
                                startActivity(intentFile);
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
    protected void onResume() {
        super.onResume();
        ((WorkLogDetailActivityPresenter) LifecycleDispatcher.findHandler(this)).loadDetail();
    }
}
