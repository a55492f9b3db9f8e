/*
 * Shows a read-only summary of one inspection record. It shows the address, object name,
 * description, the de-duplicated problem items, the cached user's name and the start time, plus a
 * grid of attached files. onCreate reads the record JSON text and the orbit object from the
 * intent, and initView binds the views. Then onStart calls loadRecordDetails, which fills the
 * views from the record and from the exception list that TrackMapHelper shares. Tapping a grid
 * entry acts on the file's category: images open in a picture preview by URL, while video, audio
 * and voice files are downloaded first and then opened or played. The toolbar button sends the
 * same orbit and record JSON on to the track preview screen.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.json.JsonUtil;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.RecorderVoice.VoicePlayer;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.Record;
import com.elrerel.grid.bean.response.UploadFile;
import com.elrerel.grid.bean.response.ViewXcOrbit;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.util.TrackMapHelper;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 描述：记录预览
 */
public class RecordingPreviewActivity extends BaseActivity {

    private TextView addressView;
    private TextView typeView;
    private EditText contentEdit;
    private TextView problemView;
    private TextView peopleView;
    private TextView timeView;
    private ScrollGridView fileGrid;
    private ViewXcOrbit orbit;
    /**
     * This holds the record's full JSON text from the "record" extra, not an id. loadRecordDetails
     * parses it, and the track button passes it on unparsed.
     */
    private String recordId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_preview);
        Intent intent = getIntent();
        // Without an intent, recordId and orbit stay null. loadRecordDetails reads the parsed
        // record and orbit directly, so both extras are expected.
        if(intent != null){
            this.recordId = intent.getStringExtra("record");
            this.orbit = (ViewXcOrbit) intent.getSerializableExtra("viewXcOrbit");
        }
        // initView must run here so that the view fields exist before onStart fills them.
        initHead();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the views and the grid are rebuilt from the current shared
        // exceptions each time the screen comes back into view.
        loadRecordDetails();
    }

    private void loadRecordDetails() {
        Record record = JsonUtil.getInstance().fromJson(recordId,Record.class);
        // The problem items and attachments come from TrackMapHelper's shared exception list, not
        // from the intent. A null or empty list gives blank problem text and an empty grid.
        List<ViewXcOrbit.ExceptionsBean> exceptions = TrackMapHelper.getSharedExceptions();
        StringBuilder sb = new StringBuilder();
        // 去重后拼接问题项
        HashSet<String> hs = new HashSet<String>();
        if(exceptions != null && !exceptions.isEmpty()){
            for (ViewXcOrbit.ExceptionsBean ex : exceptions){
                List<Record.ZbGroupsBean.ItemsBean> items = ex.getItem();
                if(items != null && !items.isEmpty()){
                    for(Record.ZbGroupsBean.ItemsBean item : items){
                        if(!hs.contains(item.getText())){
                            hs.add(item.getText());
                            sb.append(item.getText());
                            sb.append(";");
                        }
                    }
                }
            }
        }
        addressView.setText(record.getAddr());
        typeView.setText(record.getObjName());
        contentEdit.setText(record.getDesc());
        problemView.setText(sb.toString());
        // The reporter shown is the user in UserInfoCache, not a field of the record.
        peopleView.setText(UserInfoCache.getUserInfo().getUserName());
        // The time shown is the time of the orbit's start point.
        timeView.setText(orbit.getStartp().getTime());
        // Files are gathered exception by exception, each contributing its images, then videos,
        // then audios, so the grid shows them in that order.
        final List<UploadFile> files = new ArrayList<>();
        if(exceptions != null && !exceptions.isEmpty()){
            for (ViewXcOrbit.ExceptionsBean ex : exceptions){
                files.addAll(ex.getImages());
                files.addAll(ex.getVideos());
                files.addAll(ex.getAudios());
            }
        }
        // Each grid cell shows only the file name, in a marquee text view from the z_text layout.
        fileGrid.setAdapter(new ItemAdapter<UploadFile>(context,files,R.layout.z_text) {
            @Override
            public void convert(ViewHolder helper, UploadFile item, int position) {
                MarqueeTextView tv = (MarqueeTextView) helper.findView(R.id.text_view);
                tv.setText(item.getFileName());
            }
        });
        fileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final UploadFile uploadFile = (UploadFile) parent.getItemAtPosition(position);
                // The four category checks are separate ifs, so a file whose category matches none
                // of them does nothing when tapped. Images are not downloaded; the preview gets
                // the server URL, which is baseUrl followed by the file's visit path.
                if (TextUtils.equals("图片",uploadFile.getCategory())){
                    PreViewActivity.start(context,ServerConfig2.baseUrl + uploadFile.getVisitPath());
                }
                if (TextUtils.equals("视频",uploadFile.getCategory())){
                    // The video is first downloaded to a local file, and the preview activity is
                    // opened only from the download callback, with the local path.
                    new FileDownUtil(BaseApp.getInstance())
                            .url(ServerConfig2.baseUrl + uploadFile.getVisitPath())
                            .fileName(uploadFile.getFileName())
                            .download(new FileDownUtil.SimpleResponse() {

                                @Override
                                public void onResponse(File data) {
                                    Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                    intent.putExtra("path", data.getPath());
                                    // A cover URL is added only when the file has a thumbnail;
                                    // otherwise the preview gets no "coverpath" extra.
                                    if(uploadFile.getThumbnail() != null){
                                        intent.putExtra("coverpath", ServerConfig2.baseUrl + uploadFile.getThumbnail().getVisitPath());
                                    }
                                    intent.putExtra("isDelVideo", true);
                                    startActivity(intent);
                                }

                            });
                }
                // Audio files are downloaded and then played from the local path through the
                // shared VoicePlayer instance.
                if (TextUtils.equals("音频",uploadFile.getCategory())){
                    new FileDownUtil(BaseApp.getInstance())
                            .url(ServerConfig2.baseUrl + uploadFile.getVisitPath())
                            .fileName(uploadFile.getFileName())
                            .download(new FileDownUtil.SimpleResponse() {

                                @Override
                                public void onResponse(File data) {
                                    VoicePlayer.getInstance(BaseApp.getInstance()).play(data.getPath());
                                }

                            });
                }
                // The voice category is handled exactly like audio.
                if (TextUtils.equals("语音",uploadFile.getCategory())){
                    new FileDownUtil(BaseApp.getInstance())
                            .url(ServerConfig2.baseUrl + uploadFile.getVisitPath())
                            .fileName(uploadFile.getFileName())
                            .download(new FileDownUtil.SimpleResponse() {

                                @Override
                                public void onResponse(File data) {
                                    VoicePlayer.getInstance(BaseApp.getInstance()).play(data.getPath());
                                }

                            });
                }
            }
        });

    }

    @Override
    protected void initHead() {
        getCenterTextView().setTextColor(Color.WHITE);
        // The title is set on the toolbar's centre text view that the base class provides.
        getCenterTextView().setText("检查结果");
        Button tv= getRightButton1();
        Toolbar.LayoutParams params= new Toolbar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        // The 13 dp right margin is converted to pixels for the current screen density; at a
        // density of 2.0 it becomes 26 px.
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(params);
        tv.setText("检查轨迹");
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The track screen receives the orbit under "ser" and the unparsed record JSON
                // under "record", the same data this screen was given.
                Intent intent = new Intent(context,PreviewScreenTrackActivity.class);
                intent.putExtra("ser",orbit);
                intent.putExtra("record", recordId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        addressView = (TextView) findViewById(R.id.tv_address);
        typeView = (TextView) findViewById(R.id.tv_type);
        contentEdit = (EditText) findViewById(R.id.ed_event_content);
        problemView = (TextView) findViewById(R.id.tv_problem);
        fileGrid = (ScrollGridView) findViewById(R.id.gv_file);
        peopleView = (TextView) findViewById(R.id.tv_people);
        timeView = (TextView) findViewById(R.id.tv_time);
    }
}
