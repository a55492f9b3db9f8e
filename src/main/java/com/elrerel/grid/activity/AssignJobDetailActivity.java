/*
 * Shows one assigned task's details and plays its first audio attachment. onCreate inflates the
 * layout, reads the task id from the launching intent in initHead and binds the text views. On a
 * fresh start it also adds a hidden RecordFragment under a fixed tag; after recreation it finds
 * that fragment again. fillDetail must run after onCreate, since it uses the bound views and the
 * fragment. It fills the views and collects audio attachments into fileList, and when any exist it
 * shows the fragment, downloads the first one off the main thread and hands its local path to the
 * fragment on the UI thread.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.task.TaskRunner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.github.library.FileDeal.FilesBean;
import com.github.library.record.RecordFragment;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 指派任务详情
 */
public class AssignJobDetailActivity extends BaseActivity {
    private TextView idView;//编号
    private TextView titleView;//标题
    private TextView typeView;//巡查类型
    private TextView typeTwoView;
    private TextView contentView;//任务描述
    private TextView timeView;//截止时间
    private TextView nameView;//指派人名字
    private TextView dataView;//指派时间
    private RecordFragment recordFragment;
    /**
     * Starts empty, is set from the "id" intent extra in initHead, and is overwritten with the
     * loaded record's id in fillDetail.
     */
    private String taskId = "";//任务id
    /**
     * Written by the download thread and read by the UI-thread runnable that thread posts
     * afterwards; it stays null when the download throws before any earlier success.
     */
    private File localFile = null;
    /**
     * Audio attachments kept by fillDetail; only element 0 is downloaded and handed to the player.
     */
    private List<FilesBean> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_job_detail);
        initHead();
        initView();

        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores it, and adding it again would put a second copy in ll_voice.
        if (savedInstanceState == null) {
            recordFragment = RecordFragment.newInstance(true);

            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, recordFragment, "recordeFragment").commit();
            // Hidden in a second transaction so the voice area stays empty until fillDetail finds
            // an audio attachment.
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commit();
        } else {
            // Uses the same tag string as the add above; if the two differ, recordFragment is null
            // after recreation.
            recordFragment = (RecordFragment) getSupportFragmentManager().findFragmentByTag("recordeFragment");
        }
    }


    /**
     * 设置标题
     */
    @Override
    protected void initHead() {
        getCenterTextView().setText("指派详情");
        getCenterTextView().setTextColor(Color.WHITE);
        taskId = getIntent().getStringExtra("id");
    }


    /**
     * 获取控件
     */
    @Override
    protected void initView() {
        idView = findViewById(R.id.id);
        titleView = findViewById(R.id.title);
        typeView = findViewById(R.id.type);
        typeTwoView = findViewById(R.id.type_two);
        contentView = findViewById(R.id.content);
        timeView = findViewById(R.id.time);
        nameView = findViewById(R.id.name);
        dataView = findViewById(R.id.data);
    }


    /**
     * 填充数据
     *
     * @param item
     */
    public void fillDetail(CheckDetail item) {

        idView.setText(item.getNum());
        titleView.setText(item.getTitle());
        typeView.setText(item.getType1());
        typeTwoView.setText(item.getType2());
        contentView.setText(item.getTaskDescription());
        String time = item.getLimitTime();
        // The raw limit time is passed through DateUtils.formatTime before it is shown.
        time = DateUtils.formatTime(time);
        timeView.setText(time);
        nameView.setText(item.getName());
        dataView.setText(item.getCreateDate());
        taskId = item.getId();


        // An attachment is kept only when its lowercased extension is amr, mp3, aac, wav or wma.
        // For example, "note.MP3" gives "mp3" and is kept, "clip.mp4" fails the video check, and
        // "pic.jpg" passes that check but fails the audio one.
        List<FilesBean> files = item.getFiles();
        if (files != null && !files.isEmpty()) {
            for (FilesBean filesBean : files) {
                String hz = FileUtils.getExtension(filesBean.getFileName());
                if (!TextUtils.equals(hz.toLowerCase(), "mp4") && !TextUtils.equals(hz.toLowerCase(), "3gp")
                        && !TextUtils.equals(hz.toLowerCase(), "rmvb") && !TextUtils.equals(hz.toLowerCase(), "avi")
                        && !TextUtils.equals(hz.toLowerCase(), "mkv") && !TextUtils.equals(hz.toLowerCase(), "dvd")) {
                    if (TextUtils.equals(hz.toLowerCase(), "amr") || TextUtils.equals(hz.toLowerCase(), "mp3") ||
                            TextUtils.equals(hz.toLowerCase(), "aac") || TextUtils.equals(hz.toLowerCase(), "wav") ||
                            TextUtils.equals(hz.toLowerCase(), "wma")) {

                        fileList.add(filesBean);
                    }
                }
            }
        }


        if (fileList != null && !fileList.isEmpty()) {
            getSupportFragmentManager().beginTransaction().show(recordFragment).commit();
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {

                    // Glide downloads the file at BASE_URL plus the first attachment's visit path
                    // at original size. get() blocks until the file is ready, which is why this
                    // runs inside TaskRunner and not on the main thread.
                    FutureTarget<File> futureTarget = Glide.with(context)
                            .load(ServerConfig2.BASE_URL + fileList.get(0).getVisitPath())
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                    try {
                        localFile = futureTarget.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // setAudioPath works on the fragment, so the call is posted back to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (localFile != null) {
                                recordFragment.setAudioPath(localFile.getPath());
                            }
                        }
                    });
                }
            });
        } else {
            // With no audio attachment the voice fragment stays hidden.
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commit();
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Links this activity to a presenter given by its fully qualified class name as a string.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.AssignJobDetailActivityPresenter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 222 with RESULT_OK, this screen passes RESULT_OK on to its own caller
        // and closes.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            setResult(RESULT_OK,new Intent(context,TaskStateActivity.class));
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
