/*
 * Menu screen for special prevention work with four entries. Two entries open add forms, one for
 * disputes and one for grid visits; the other two open the matching list screens. onClick chooses
 * the target by the clicked view's id and ignores any other id.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

/**
 * 专项防控
 *
 */

public class SpecialControlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_control);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("专项防控");
        getCenterTextView().setTextColor(0xffffffff);
    }

    /**
     * Nothing to prepare; all of the screen's behaviour is in onClick.
     */
    @Override
    protected void initView() {

    }

    /**
     * Both add screens receive 0 as their second argument, and both list screens are started with
     * a plain Intent carrying no extras.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mdjf://矛盾纠纷
                AddDisputeActivity.startNew(context, 0);
                break;

            case R.id.tv_wgpc://网格走访
                AddNetworkVisitActivity.launch(context, 0);
                break;

            case R.id.ll_mdjf://矛盾纠纷查看
                startActivity(new Intent(context, DisputeActivity.class));
                break;

            case R.id.ll_wgpc://网格走访查看
                startActivity(new Intent(context,NetworkVisitActivity.class));
                break;
        }
    }
}
