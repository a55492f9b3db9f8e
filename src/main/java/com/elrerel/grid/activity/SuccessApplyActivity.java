/*
 * Result screen for a low-income household application, used after both submitting and reviewing.
 * The "flag" extra picks the mode, and the status text links to details. Tapping the status saves
 * the AllowanceApply from the intent through DbManager and opens AllowanceDetailActivity. The
 * navigation button returns to AllowanceCheckActivity.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.AllowanceApply;
import com.elrerel.grid.db.DbManager;

public class SuccessApplyActivity extends BaseActivity {
    private TextView statusText;
    private String flag = "";
    private AllowanceApply allowanceApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_apply);

        // initHead must run before initView, because it assigns the flag that initView branches
        // on.
        initHead();
        initView();

        if (getIntent() != null) {
            // The listener reads allowanceApply only when tapped, so assigning it after initView
            // still takes effect.
            allowanceApply = (AllowanceApply) getIntent().getSerializableExtra("allowanceApply");
        }
    }

    @Override
    protected void initHead() {
        if (getIntent()!=null){
            flag = getIntent().getStringExtra("flag");
        }
        // getStringExtra returns null for a missing extra, replacing the "" default. Any non-null
        // flag, even an unknown one, gets the review title.
        if (flag!=null){
            getCenterTextView().setText("低保户审核");
        }else {
            getCenterTextView().setText("低保户申请");
        }
        getCenterTextView().setTextColor(Color.WHITE);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCheck();

            }
        });

    }

    @Override
    protected void initView() {
        statusText = ((TextView) findViewById(R.id.textView11));
        if (flag != null) {
            if (flag.equals("check")) {
                statusText.setText("审核通过");
                statusText.setClickable(false);
                // A disabled view does not deliver clicks, so in the "check" and "noCheck" modes
                // the listener below never runs. Unknown non-null flags keep the layout text and
                // stay clickable.
                statusText.setEnabled(false);
            } else if (flag.equals("noCheck")) {
                statusText.setText("提交成功");
                statusText.setClickable(false);
                statusText.setEnabled(false);
            }

        }else {
            statusText.setText(new SpanUtils(context)
                    .append("提交成功！").setForegroundColor(0xFF333333)
                    .append("详情").setForegroundColor(0xFF2A9CF5)
                    .create());

        }
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allowanceApply!=null){
                    // A null allowanceApply skips the save but still opens the detail screen, with
                    // a null extra.
                    DbManager.getInstance().save(allowanceApply);
                }
                goToDetail();
            }
        });

    }

    public void goToDetail() {
        Intent intent = new Intent(context, AllowanceDetailActivity.class);
        intent.putExtra("mark", "close");
        intent.putExtra("allowanceApply",allowanceApply);
        startActivity(intent);
        finish();
    }

    private void goToCheck() {
        Intent intent = new Intent(context, AllowanceCheckActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing AllowanceCheckActivity in the task,
        // removing screens above it rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

}
