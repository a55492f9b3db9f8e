/*
 * Hosts DealDetailFragment in the frameLayout container and hands it the record id from the
 * intent.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.DealDetailFragment;

public class DealDetailsActivity extends BaseActivity {
    private ViewGroup contentView;
    private String emptyText="";
    private String recordId="";
    private int loadCount = 0;
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealdetails);
        contentView = (ViewGroup) findViewById(android.R.id.content);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("处理详情");
        getCenterTextView().setTextColor(0xFFFFFFFF);

    }

    @Override
    protected void initView() {
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        DealDetailFragment fragment=new DealDetailFragment();
        // The "id" extra is passed to the fragment under the key "ID". It must be present, because
        // equals is called on it directly and a null would throw.
        recordId =getIntent().getStringExtra("id");
        Bundle bundle=new Bundle();
        bundle.putString("ID", recordId);
        if(recordId.equals("123")){
            Logger.log("__-------__>6",new Object[0]);
        }
        fragment.setArguments(bundle);
        // The fragment is tagged with its class name so it can be found again through the fragment
        // manager.
        fragmentTransaction.add(R.id.frameLayout, fragment, fragment.getClass().getName());
        fragmentTransaction.commit();
    }
}
