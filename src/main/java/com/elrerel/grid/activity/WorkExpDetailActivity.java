/*
 * Displays one detail record in one of two modes chosen by the isExp extra, which changes the
 * title and how the author and department lines are filled. attachBaseContext registers the
 * activity with LifecycleDispatcher under the presenter's class name before onCreate runs. That
 * lets initView look up the presenter and ask it to fetch the record by id, and the result is
 * shown through showDetail. showDetail fills the title, source, time, rich-text body and
 * attachment list, prefixing image paths with the file server address.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.FileDeal.FileListView;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.WorkExpDetail;
import com.elrerel.grid.presenter.activity.WorkExpDetilActivityPresenter;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.ig.DefaultImageGetter;

import java.util.regex.Pattern;

public class WorkExpDetailActivity extends BaseActivity {

    private boolean isExp;
    private String workId = "";

    private TextView titleView;
    private TextView userNameView;
    private TextView gridNameView;
    private TextView senderTimeView;
    private TextView contentView;
    private LinearLayout filesLayout;
    private FileListView fileListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_exp_detail);
        isExp = getIntent().getBooleanExtra("isExp", false);
        // A missing id becomes an empty string, so fetchDetail never receives null.
        workId = getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id");
        initHead();
        initView();
    }
    @Override
    protected void initHead() {
        getCenterTextView().setText(isExp ? "经验交流详情" : "工作动态详情");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title);
        userNameView = (TextView) findViewById(R.id.UserName);
        gridNameView = (TextView) findViewById(R.id.GridName);
        senderTimeView = (TextView) findViewById(R.id.senderTime);
        contentView = (TextView) findViewById(R.id.content);
        filesLayout = (LinearLayout) findViewById(R.id.files);
        fileListView = (FileListView) findViewById(R.id.fileListView);
        fileListView.setFileServer(ServerConfig2.FILE_SERVER);
        // The cast relies on the registration made earlier in attachBaseContext.
        WorkExpDetilActivityPresenter presenter = (WorkExpDetilActivityPresenter) LifecycleDispatcher.findHandler(this);
        presenter.fetchDetail(workId, isExp);
    }

    public void showDetail(WorkExpDetail detail) {
        // A null detail leaves every view as laid out.
        if (detail == null) return;
        titleView.setText(detail.getTitle());
        // There are three cases. A department in normal mode puts the department in the grid view
        // and the source in the user view. A department in isExp mode puts a fixed label in the
        // grid view, the source beside it, and recolours both. No department, in either mode, puts
        // the source in the grid view and leaves the user view untouched.
        if ((detail.getDepartmentName() != null) && !isExp) {
            gridNameView.setText(detail.getDepartmentName());
            userNameView.setText(detail.getInfoSource());
        } else if (detail.getDepartmentName() != null && isExp) {
            gridNameView.setText("发布人：");
            userNameView.setText(detail.getInfoSource());
            gridNameView.setTextColor(getResources().getColor(R.color.text_999));
            userNameView.setTextColor(getResources().getColor(R.color.text_333));

        } else {
            gridNameView.setText(detail.getInfoSource());
        }
        // The Xj date is preferred; the Xz date is used when the Xj date is null or empty.
        senderTimeView.setText(TextUtils.isEmpty(detail.getXjIssueDate()) ? detail.getXzIssueDate() : detail.getXjIssueDate());
        RichText.from(detail.getContent()).imageGetter(new DefaultImageGetter() {
            @Override
            public Drawable getDrawable(ImageHolder imageHolder, RichTextConfig richText, TextView textView) {
               // Each image source gets FILE_SERVER prepended before default loading, so a source
               // "a.png" becomes FILE_SERVER + "a.png".
               imageHolder.setSource(ServerConfig2.FILE_SERVER+imageHolder.getSource());
                return super.getDrawable(imageHolder, richText, textView);
            }
        }).into( contentView); // 富文本

        // The whole attachment section is hidden when the list is null or empty.
        if (detail.getFiles() == null || detail.getFiles().size() == 0) {
            filesLayout.setVisibility(View.GONE);
        } else {
            fileListView.setData(detail.getFiles());
        }
    }
    private static Pattern IMG_TAG_PATTERN = Pattern.compile("<(img|IMG)(.*?)>");
    private static Pattern IMG_SRC_PATTERN = Pattern.compile("(src|SRC)=\"(.*?)\"");


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registration must happen this early, because initView calls findHandler during onCreate.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.WorkExpDetilActivityPresenter");
    }



}
