/*
 * Form for writing either an experience-exchange entry or a work-update entry, chosen by the
 * "isExp" intent extra. One shared watcher caps the title at 40 characters and the content at 800,
 * and keeps a running count for the content box. Photos come from an embedded PhotoPickerFragment.
 * The presenter is registered in attachBaseContext and looked up in initHead. Pressing submit asks
 * whether to report at town or county level, then hands the mode, both texts, the level and the
 * photos to the presenter; showMessage shows a toast and closes the screen when told to exit.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.presenter.activity.WriteWorkExpActivityPresenter;

/**
 * 写经验交流
 */
public class WriteWorkExpActivity extends BaseActivity {
    private EditText titleEdit, contentEdit;
    private TextView contentCountView;
    /**
     * Reporting level picked in the submit dialog: true means town, false means county. It is
     * reset to true after each confirm or cancel.
     */
    public boolean reportToTown = true;
    public boolean expMode;//true为经验交流  false为工作动态

    private PhotoPickerFragment photoPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_exp);
        // A missing extra means work-update mode.
        expMode = getIntent().getBooleanExtra("isExp", false);
        initHead();
        initView();
        // On first creation a new picker (arguments 4, 3) is added to the container. After
        // recreation the fragment manager has already restored it, so it is looked up by container
        // id instead of a second copy being added.
        if (savedInstanceState == null) {
            photoPicker = PhotoPickerFragment.newInstance(4, 3);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_pick_photo, photoPicker).commit();
        } else {
            photoPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_pick_photo);
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText(String.format("%s", expMode ? "新增经验交流" : "新增工作动态"));
        getCenterTextView().setTextColor(getResources().getColor(R.color.white));
        // attachBaseContext runs before onCreate, so the presenter is registered by the time this
        // lookup runs; the result is captured for the submit handler.
        final WriteWorkExpActivityPresenter presenter = (WriteWorkExpActivityPresenter) LifecycleDispatcher.findHandler(this);

        Button rightBtn = getRightButton1();
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setText("提交");
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //指定选中项
                String[] modes = new String[]{"上报到乡镇", "上报到县级"};
                // Index 0 is preselected, matching the default town value of reportToTown.
                new AlertDialog.Builder(context).setTitle("请选择上报类型").setSingleChoiceItems(modes, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only index 0 means town; index 1 sets false.
                        reportToTown = which == 0;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        reportToTown = true;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both texts and the photo list are read when the user confirms, not when
                        // the dialog opens.
                        presenter.submitExp(expMode, titleEdit.getText().toString(), contentEdit.getText().toString(), reportToTown, photoPicker.getSelectedPhotos());
                        // Reset so the next dialog, which again preselects index 0, starts from
                        // the town level.
                        reportToTown = true;
                    }
                }).create().show();
            }
        });
    }

    @Override
    protected void initView() {
        titleEdit = (EditText) findViewById(R.id.work_exp_title);
        contentEdit = (EditText) findViewById(R.id.work_exo_content);

        //加两角空格
        contentEdit.append("        ");

        contentCountView = (TextView) findViewById(R.id.work_exp_contentNum);
        // Starting counter for the empty box; the watcher rewrites it on each change.
        contentCountView.setText(new SpanUtils(context).append("当前共").append("0").setForegroundColor(Color.RED)
                .append("个字,").append("允许输入").append("800").setForegroundColor(Color.BLACK).append("字").create());

        // One watcher class serves both fields and tells them apart by view id.
        titleEdit.addTextChangedListener(new LengthLimitWatcher(titleEdit));
        contentEdit.addTextChangedListener(new LengthLimitWatcher(contentEdit));

        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL) {//回车键
                    // The selection start can come after the end when text is selected backwards,
                    // so min and max put them in order for replace.
                    int start = contentEdit.getSelectionStart(), end = contentEdit.getSelectionEnd();
                    // Replaces any selection with eight spaces, the same indentation that was put
                    // at the start of the content.
                    contentEdit.getText().replace(Math.min(start, end), Math.max(start, end), "        ");
                }
                // Returning false leaves the key event unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.WriteWorkExpActivityPresenter");
    }

    private class LengthLimitWatcher implements TextWatcher {
        private EditText editText;

        public LengthLimitWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (editText.getId()) {
                case R.id.work_exp_title:
                    // Truncating with setText fires this callback again with exactly 40
                    // characters, which passes the check, so it does not loop.
                    if (s.length() > 40) {
                        titleEdit.setText(s.subSequence(0, 40));
                        ToastUtil2.show(context, "标题最多可输入40个字");
                    }
                    break;
                case R.id.work_exo_content:
                    // Example: pasting up to 805 characters makes setText keep the first 800. That
                    // re-enters here with length 800 and takes the else branch, so the counter
                    // shows 800.
                    if (s.length() > 800) {
                        contentEdit.setText(s.subSequence(0, 800));
                    } else {
                        contentCountView.setText(new SpanUtils(context).append("当前共").append(s.length() + "").setForegroundColor(Color.RED)
                                .append("个字,").append("允许输入").append("800").setForegroundColor(Color.BLACK).append("字").create());
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Shows the message as a toast, and finishes the activity only when exit is true.
     */
    public void showMessage(boolean exit, String message) {
        ToastUtil2.show(context, message);
        if (exit) finish();
    }
}
