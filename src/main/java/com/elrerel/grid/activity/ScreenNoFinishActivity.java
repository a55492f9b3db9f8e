package com.elrerel.grid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.calrorio.task.TaskRunner;
import com.github.library.FileDeal.FilesBean;
import com.github.library.record.RecordFragment;
import com.elrerel.commonlib.config.ApiConfig;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.Short;
import com.elrerel.grid.bean.response.TodoTaskDetail;
import com.elrerel.grid.data.ShortCache;
import com.elrerel.grid.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenNoFinishActivity extends BaseActivity {

    private TextView idText;           //编号
    private TextView titleText;        //标题
    private TextView typeText;        //一级分类
    private TextView typeTwoText;        //二级分类
    private TextView locationText;        //地点
    private TextView contentText;        //事情描述
    private TextView timeText;        //截止日期
    /**
     * Filled in showTaskDetail with the assigner's name, the assigner's phone and the assign time.
     */
    private TextView nameText;
    private TextView numText;
    private TextView dataText;

    /**
     * Starts from the intent's "id" extra in initHead and is replaced by the detail's own id in
     * showTaskDetail; the check button sends whichever value is current.
     */
    private String taskId = "";

    private Button checkButton;
    private RecordFragment recordFragment;

    /**
     * Only a broadcast whose "data" extra equals "close" ends this screen; any other value is
     * ignored.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String str = intent.getExtras().getString("data");
            if (str.equals("close")) {
                finishWithResult();
            }
        }
    };
    /**
     * Written by the download task on a worker thread and read back on the UI thread; stays null
     * if no download succeeds.
     */
    private File voiceFile = null;
    /**
     * Audio attachments collected by showTaskDetail; only the first one is downloaded.
     */
    private List<FilesBean> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_task_nofinish);


        initHead();

        initView();


        // On a fresh start the fragment is added and then hidden until audio is known to exist.
        // After recreation the fragment manager restores it, so it is looked up by the same tag
        // instead of being added a second time.
        if (savedInstanceState == null) {
            recordFragment = RecordFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_voice, recordFragment, "recordeFragment").commit();
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commit();
        } else {
            recordFragment = (RecordFragment) getSupportFragmentManager().findFragmentByTag("recordeFragment");
        }
    }

    @Override
    protected void initHead() {

        getCenterTextView().setText("任务详情");
        getCenterTextView().setTextColor(Color.WHITE);
        taskId = getIntent().getStringExtra("id");

        checkButton = getRightButton1();
        checkButton.setText("检查");
        checkButton.setTextColor(Color.WHITE);
        checkButton.setBackgroundColor(Color.TRANSPARENT);

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                intent.putExtra("id", taskId);
                intent.putExtra("flag", "TaskDetail");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Registered here and unregistered in onDestroy, so initHead must run exactly once per
        // activity instance.
        IntentFilter localIntentFilter = new IntentFilter("add.broadcast.action");
        registerReceiver(this.closeReceiver, localIntentFilter);
    }

    @Override
    protected void initView() {

        idText = (TextView) findViewById(R.id.id);
        numText = (TextView) findViewById(R.id.num);
        titleText = (TextView) findViewById(R.id.title);
        typeText = (TextView) findViewById(R.id.type);
        typeTwoText = (TextView) findViewById(R.id.type_two);
        locationText = (TextView) findViewById(R.id.location);
        contentText = (TextView) findViewById(R.id.content);
        timeText = (TextView) findViewById(R.id.time);
        nameText = (TextView) findViewById(R.id.name);
        dataText = (TextView) findViewById(R.id.data);
    }

    public void showTaskDetail(TodoTaskDetail model) {
        idText.setText(model.getNum());
        titleText.setText(model.getTitle());
        typeText.setText(model.getType1());
        typeTwoText.setText(model.getType2());
        locationText.setText(model.getCheckPlace());
        contentText.setText(model.getDescription());
        String temp = model.getLimitTime();
        timeText.setText(DateUtils.formatTime(temp));
        nameText.setText(model.getAssigner());
        numText.setText(model.getAssignerPhone());
        dataText.setText(model.getAssignTime());

        taskId = model.getId();


        /*文件进行分类*/
        List<FilesBean> filesList = model.getFiles();

        // Files are sorted by lowercased extension: video types are skipped, audio types are
        // collected into fileList, and anything in neither list is ignored too. For example, an
        // extension of "WAV" lowercases to "wav" and is collected.
        if (filesList != null && !filesList.isEmpty()) {
            for (FilesBean files : filesList) {

                String end = FileUtils.getExtension(files.getFileName());

                /*视频*/
                if (TextUtils.equals(end.toLowerCase(), "mp4") ||
                        TextUtils.equals(end.toLowerCase(), "3gp") ||
                        TextUtils.equals(end.toLowerCase(), "rmvb") ||
                        TextUtils.equals(end.toLowerCase(), "avi") ||
                        TextUtils.equals(end.toLowerCase(), "mkv") ||
                        TextUtils.equals(end.toLowerCase(), "dvd")) {
                    continue;
                }

                /*音频*/
                if (TextUtils.equals(end.toLowerCase(), "amr") ||
                        TextUtils.equals(end.toLowerCase(), "mp3") ||
                        TextUtils.equals(end.toLowerCase(), "aac") ||
                        TextUtils.equals(end.toLowerCase(), "wav") ||
                        TextUtils.equals(end.toLowerCase(), "wma")) {
                    fileList.add(files);
                    continue;
                }


            }
        }

        // The record fragment is shown only when at least one audio file was found; otherwise it
        // stays hidden.
        if (fileList != null && !fileList.isEmpty()) {
            getSupportFragmentManager().beginTransaction().show(recordFragment).commit();


            // future.get() blocks until the download ends, so the work runs on TaskRunner instead
            // of the UI thread.
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.request.FutureTarget<File> future;

                    // download the first voice file at its original size
                    future = Glide.with(context)
                            .load(ApiConfig.BASE_URL + fileList.get(0).getVisitPath())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);

                    // A download failure is only printed; voiceFile then keeps its previous value,
                    // and the UI step below skips setVoicePath while it is null.
                    try {
                        voiceFile = future.get();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The fragment is touched only from the UI thread, so the downloaded path is
                    // handed over through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (voiceFile != null) {
                                recordFragment.setVoicePath(voiceFile.getPath());
                            }
                        }
                    });
                }
            });

        } else {
            getSupportFragmentManager().beginTransaction().hide(recordFragment).commit();
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The presenter is named by a string, so renaming or moving that class is not caught at
        // compile time.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ScreenNoFinishActivityPresenter");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 222 closes this screen, reporting RESULT_OK in the
        // same way as finishWithResult.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent(context, TaskStateActivity.class));
            finish();
        }
    }

    /**
     * Reports RESULT_OK with an intent whose component is TaskStateActivity, then finishes.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent(context, TaskStateActivity.class));
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // ShortCache carries a pending jump: a voice value of "detail" opens ScreenAddActivityNew
        // and "index" opens ScreenIndexActivity. After either jump the cache is replaced by a
        // Short with an empty voice value, so the next restart does not repeat it; other values
        // leave the cache untouched.
        if (ShortCache.getShort() != null) {
            String flag = ShortCache.getShort().getVoice();
            Logger.debug("-------------->flag", flag);
            if (flag.equals("detail")) {
                Logger.debug("--------------->add");
                startActivity(new Intent(context, ScreenAddActivityNew.class));
                Short bean = new Short();
                bean.setVoice("");
                ShortCache.setShort(bean);
            } else if (flag.equals("index")) {
                startActivity(new Intent(context, ScreenIndexActivity.class));
                Short bean = new Short();
                bean.setVoice("");
                ShortCache.setShort(bean);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initHead.
        unregisterReceiver(this.closeReceiver);
    }
}
