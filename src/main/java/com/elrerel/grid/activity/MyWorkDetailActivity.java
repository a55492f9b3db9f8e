/*
 * Shows one work-update entry: title, department, rich-text content, send time, attached files,
 * and an icon that reveals an administrator message. The icon's popup appears only when the
 * intent's word extra is nonempty. bindDetail and setWorkDetail are public and fill the screen;
 * bindDetail needs initView to have found the views first. When status is "2", the edit button
 * opens MyWorkWriteActivity with the stored WorkDetail under request code 1. A RESULT_OK reply to
 * that request closes this screen too. The activity registers its presenter with
 * LifecycleDispatcher in attachBaseContext.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.FileDeal.FileListView;
import com.github.library.FileDeal.FilesBean;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.WorkDetail;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class MyWorkDetailActivity extends BaseActivity {
    private TextView contentText, departmentText, senderTimeText;
    private TextView titleText;
    private TextView contentView;
    private ImageView newsImage;
    private PopupWindow popupWindow;
    private String status = "";
    private String workId = "";
    /**
     * Administrator message from the intent; an empty string selects the answered icon and
     * disables the popup.
     */
    private String word = "";
    /**
     * Null until setWorkDetail is called; the edit click passes whatever is stored here as the
     * data extra.
     */
    private WorkDetail workDetail;
    private Button editButton;
    private LinearLayout filesLayout;
    private FileListView fileListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywork_detail);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("我的工作动态详情");
        getCenterTextView().setTextColor(Color.WHITE);
        editButton = getRightButton1();
        editButton.setText("编辑");
        editButton.setTextColor(Color.WHITE);
        editButton.setBackgroundColor(Color.TRANSPARENT);
        editButton.setVisibility(View.GONE);
        status = getIntent().getStringExtra("status");
        // The isEmpty check also covers a missing extra, which leaves the edit button hidden.
        if (!TextUtils.isEmpty(status) && status.equals("2")) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWorkWriteActivity.class);
                // MyWorkWriteActivity reads this back with getSerializableExtra("data") and
                // dereferences it right away.
                intent.putExtra("data", workDetail);
                // Request code 1 is the one onActivityResult checks before finishing.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initView() {
        contentText = (TextView) findViewById(R.id.text);
        departmentText = (TextView) findViewById(R.id.department);
        // The department view stays hidden; bindDetail writes its department argument into
        // contentText instead.
        departmentText.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        newsImage = (ImageView) findViewById(R.id.news);
        senderTimeText = (TextView) findViewById(R.id.senderTime);
        filesLayout = (LinearLayout) findViewById(R.id.files);
        fileListView = (FileListView) findViewById(R.id.fileListView);
        fileListView.setFileServer(ServerConfig2.FILE_SERVER);
        word = getIntent().getStringExtra("word");
        // A nonempty message shows the answer icon with a popup; otherwise the answered icon shows
        // and taps do nothing.
        if (!word.equals("")) {
            ImageLoader.with(MyWorkDetailActivity.this).load(R.drawable.answer).into(newsImage);
            newsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses any earlier popup before building a new one, so repeated taps
                    // leave only one on screen.
                    if(popupWindow!=null) {
                        popupWindow.dismiss();
                    }
                    View view1 = LayoutInflater.from(context).inflate(R.layout.pop_text, null, true);
                    TextView textWord = (TextView) view1.findViewById(R.id.text);
                    // The message is parsed with Html.fromHtml after a colored label prefix, so
                    // any markup inside word is rendered too.
                    textWord.setText(Html.fromHtml("<font color=#078ded>管理员:</font>"+word));
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    // Width is the screen width minus 80 px, e.g. 1000 px on a 1080 px screen; the
                    // popup is not focusable.
                    popupWindow = new PopupWindow(view1, width-80, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    popupWindow.setOutsideTouchable(true);
                    // A background drawable together with outside-touchable lets a tap outside the
                    // popup dismiss it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAsDropDown(newsImage);
                }
            });
        } else {
            ImageLoader.from(context).load(R.drawable.answered).into(newsImage);
            newsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public void setWorkDetail(WorkDetail detail) {
        this.workDetail = detail;
    }

    /**
     * Must run after initView, since it writes into the views initView looked up; department goes
     * into contentText.
     */
    public void bindDetail(String title, String department, String content, String senderTime, List<WorkDetail.FilesBean> files, String workId) {
        titleText.setText(title);
        contentText.setText(department);
        RichText.from(content).into(contentView);
        senderTimeText.setText(senderTime);
        this.workId = workId;
        // A null or empty list hides the whole files section.
        if (files == null || files.size() == 0) {
            filesLayout.setVisibility(View.GONE);
        } else {
            // Copies each response file into the file view's own bean type field by field,
            // thumbnail included; getThumbnail() is dereferenced, so every file needs one.
            List<FilesBean> filesBeans = new ArrayList<>();
            for (WorkDetail.FilesBean filesBean : files) {
                FilesBean filesBean1 = new FilesBean();
                FilesBean.ThumbnailBean thumbnailBean = new FilesBean.ThumbnailBean();
                thumbnailBean.setFileName(filesBean.getThumbnail().getFileName());
                thumbnailBean.setVisitPath(filesBean.getThumbnail().getVisitPath());
                thumbnailBean.setId(filesBean.getThumbnail().getId());
                thumbnailBean.setCategory(filesBean.getThumbnail().getCategory());
                filesBean1.setId(filesBean.getId());
                filesBean1.setVisitPath(filesBean.getVisitPath());
                filesBean1.setCategory(filesBean.getCategory());
                filesBean1.setFileName(filesBean.getFileName());
                filesBean1.setThumbnail(thumbnailBean);
                filesBeans.add(filesBean1);
            }
            fileListView.setData(filesBeans);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the edit request closes this screen; a cancelled edit leaves the
        // detail showing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // LifecycleDispatcher uses this class name to supply the handler for this activity.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.MyWorkDetailActivityPresenter");
    }
}
