/*
 * Lets the signed-in user start a live broadcast. The screen shows the cached name, department,
 * post and round avatar, and collects a title and a place. Tapping the live button checks both
 * fields, then passes them to the StartLivePresenter that attachBaseContext registers for this
 * activity through LifecycleDispatcher. The public setPlace and openPublisher methods take results
 * back in: one fills the place field from any thread, the other opens LivePublisherActivity with a
 * stream URL.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.calrorio.base.BaseActivity;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.config.ServerConfig;
import com.elrerel.grid.R;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.StartLivePresenter;
import com.elrerel.grid.util.ImageLoaderUtil;
import com.solrozo.rtmp.LivePublisherActivity;

/**
 * 直播助手
 */

public class StartLiveActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivHead;
    private TextView personNameText;
    private TextView departNameText;
    private TextView postText;
    private EditText titleEdit;
    private EditText placeEdit;
    private Button liveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_live);
        initHead();
        initView();
    }


    @Override
    protected void initHead() {
        getCenterTextView().setText("创建直播");
        getCenterTextView().setTextColor(Color.WHITE);
    }


    @Override
    protected void initView() {
        ivHead = ((ImageView) findViewById(R.id.iv_head));
        personNameText = ((TextView) findViewById(R.id.tv_person_value));
        departNameText = ((TextView) findViewById(R.id.tv_rule));
        postText = ((TextView) findViewById(R.id.tv_post));
        titleEdit = ((EditText) findViewById(R.id.ed_title));
        placeEdit = ((EditText) findViewById(R.id.ed_place));
        liveButton = ((Button) findViewById(R.id.bt_live));

        personNameText.setText(UserInfoCache.getUserInfo().getUserName());
        departNameText.setText(UserInfoCache.getUserInfo().getDepartName()+":");
        // The post line is overwritten only when the cached post is non-empty; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPost())) {
            postText.setText( UserInfoCache.getUserInfo().getPost());
        }

        // The avatar URL is ServerConfig.PHOTO_URL plus the cached avatar path. It loads at 0.2 of
        // the target size, is centre-cropped and made round by CircleTransform, and shows
        // R.mipmap.moren while loading and on failure.
        Glide.with(this).load(ServerConfig.PHOTO_URL + UserInfoCache.getUserInfo().getAvatar()).placeholder(R.mipmap.moren).sizeMultiplier(0.2f).centerCrop().transform(new BitmapTransformation[]{new ImageLoaderUtil.CircleTransform(context)}).error(R.mipmap.moren).into(ivHead);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Registering here puts the binding in place before onCreate, and so before any click can
        // reach startLive.
        super.attachBaseContext(base);
        // binds this screen to its presenter by class name
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.StartLivePresenter");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_live:
                startLive();
                break;
        }
    }

    private void startLive() {
        if (TextUtils.isEmpty(titleEdit.getText().toString()) ) {
            ToastUtil2.show(this,"请输入标题");
            return;
        }

        // The title is checked first. An empty place gets a "locating" toast rather than a prompt,
        // which fits a field that setPlace fills in.
        if (TextUtils.isEmpty(placeEdit.getText().toString())) {
            ToastUtil2.show(this,"定位中");
            return;
        }

        LifecycleHandler handler = LifecycleDispatcher.findHandler(this);
        // With no registered handler the tap does nothing. Otherwise the handler is cast to
        // StartLivePresenter, so any other handler type would throw ClassCastException here.
        if (handler != null) {
            StartLivePresenter presenter = (StartLivePresenter) handler;
            presenter.createLive(titleEdit.getText().toString(),  placeEdit.getText().toString());
        }
    }

    public void setPlace(final String  place) {
        // Calls that arrive before initView has bound placeEdit are dropped, not queued.
        if (placeEdit == null) {
            return;
        }
        // Posting to the UI thread lets setPlace be called from a background callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                placeEdit.setText(place);
            }
        });

    }


    public void openPublisher(String liveUrl) {
        Intent intent = new Intent(context, LivePublisherActivity.class);
        intent.putExtra("liveUrl",liveUrl);
        startActivity(intent);
    }
}
