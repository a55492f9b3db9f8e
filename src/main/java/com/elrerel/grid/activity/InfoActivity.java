/*
 * Profile edit screen. initView fills the name, phone, email and department from the cached user
 * and loads the photo passed in the intent. The save button checks the input and hands the trimmed
 * fields to the bound presenter, whose success path ends in onProfileUpdated.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.InfoActivityPresenter;
import com.github.library.util.ToastUtil2;

/**
 * 个人资料：显示头像（"photo" 为相对路径）和部门，修改姓名、手机、邮箱后经 InfoActivityPresenter
 * 提交 user/changeProfile；成功后以 RESULT_OK 返回，MyFragment 重新加载资料。
 */
public class InfoActivity extends BaseActivity {
    private EditText nameEdit, phoneEdit, emailEdit;

    @Override
    public String bindPresenterClass() {
        // A plain string, so renaming or moving the presenter class is not caught by the compiler
        // here.
        return "com.elrerel.grid.presenter.activity.InfoActivityPresenter";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("个人资料");
        getCenterTextView().setTextColor(Color.WHITE);
        Button right = getRightButton1();
        right.setBackgroundColor(Color.TRANSPARENT);
        right.setText("保存");
        right.setTextColor(Color.WHITE);
        right.setTextSize(14);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void initView() {
        nameEdit = (EditText) findViewById(R.id.infoName);
        phoneEdit = (EditText) findViewById(R.id.infoPhone);
        emailEdit = (EditText) findViewById(R.id.infoEmail);
        UserInfo user = UserInfoCache.getUserInfo();
        // With no cached user, the fields stay empty and the department is not set.
        if (user != null) {
            nameEdit.setText(user.getUserName());
            phoneEdit.setText(user.getPhone());
            emailEdit.setText(user.getEmail());
            ((TextView) findViewById(R.id.infoDepartment)).setText(user.getDepartName());
        }
        String photo = getIntent().getStringExtra("photo");
        // A missing or empty extra loads no image at all.
        if (!TextUtils.isEmpty(photo)) {
            // The extra is appended to the base URL unchanged, so it must already be a path
            // relative to it.
            Glide.with(this).load(ServerConfig2.BASE_URL + photo).placeholder(R.mipmap.moren)
                    .into((ImageView) findViewById(R.id.infoPhoto));
        }
    }

    private void save() {
        // Trimmed first, so a name of only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast(this, "请输入姓名");
            return;
        }
        // Checked again at save time, because the cache can be empty even when the form was
        // filled.
        if (UserInfoCache.getUserInfo() == null) {
            ToastUtil2.showToast(this, "请重新登录");
            return;
        }
        ((InfoActivityPresenter) getPresenter()).updateProfile(phoneEdit.getText().toString().trim(),
                emailEdit.getText().toString().trim(), name);
    }

    /** presenter 保存成功后调用 */
    public void onProfileUpdated() {
        // Set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
