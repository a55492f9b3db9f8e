/*
 * Form for transferring an event to another person. Tapping the recipient field opens
 * ZhuanBanActivity for a result with request code 111, and the returned name and id fill the field
 * and personId. Submit checks that the recipient text and the message are both non-empty, then
 * passes the event id, the message, personId and the intent's "action" extra to the
 * ZhuanBanWordActivityPresenter registered in attachBaseContext. finishToTodo closes the form with
 * RESULT_OK.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.presenter.activity.ZhuanBanWordActivityPresenter;

public class ZhuanBanWordActivity extends BaseActivity implements View.OnClickListener {
    private TextView personView;
    private EditText messageEdit;
    private Button cancelButton;
    private Button submitButton;
    private String personName = "";
    private String eventId = "";
    private String personId = "";
    /**
     * Taken from the intent extra "action" and forwarded unchanged on submit.
     */
    private String action = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuang);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件转办");
    }

    @Override
    protected void initView() {
        eventId = getIntent().getStringExtra("id");
        action =  getIntent().getStringExtra("action");
        personView = (TextView) findViewById(R.id.person);
        messageEdit = (EditText) findViewById(R.id.message);
        cancelButton = (Button) findViewById(R.id.cancel);
        submitButton = (Button) findViewById(R.id.submit);
        personView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person:
                Intent intent = new Intent(this, ZhuanBanActivity.class);
                intent.putExtra("id", eventId);
                // The picker receives the event id under "id"; 111 must match the check in
                // onActivityResult.
                startActivityForResult(intent, 111);
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.submit:
                // The check is on the displayed recipient text, not on personId. The recipient is
                // checked before the message, so only one toast appears at a time.
                if (TextUtils.isEmpty(personView.getText().toString())) {
                    com.github.library.util.ToastUtil2.show(context, "接收人不得为空");
                } else if (TextUtils.isEmpty(messageEdit.getText().toString())) {
                    com.github.library.util.ToastUtil2.show(context, "回复内容不得为空");
                } else {
                   ZhuanBanWordActivityPresenter handler = (ZhuanBanWordActivityPresenter) LifecycleDispatcher.findHandler(this);
                   // Without a registered presenter, submit does nothing.
                   if(handler!=null){
                        handler.submitExecute(eventId,messageEdit.getText().toString(),personId,action);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 111 updates the recipient; a cancelled picker leaves
        // the earlier choice in place.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            personName = data.getStringExtra("people");
            personId = data.getStringExtra("tId");
            personView.setText(personName);
        }
    }

    public void finishToTodo(){
        setResult(RESULT_OK, new Intent(this,TodoDetailActivity.class));
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registering at attach time makes the presenter available to findHandler before any click
        // can reach onClick.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ZhuanBanWordActivityPresenter");
    }
}
