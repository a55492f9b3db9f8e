/*
 * Shows a visit's details through a fragment tagged "peopleDetailFragment" and offers an
 * operations menu from the header's right button. The menu is a popup list: "修改" appears only when
 * the current user created the visit, and "事件上报" always appears. Editing opens WalkWriteActivity
 * with the visit id under request code 222, and a successful return reloads the fragment's data.
 * Reporting opens FactActivity with the fragment's visit detail under request code 333.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.PeopleDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class WalkDetailActivity extends BaseActivity {

    private Button rightButton;

    private PeopleDetailFragment detailFragment;

    /**
     * Read from the launching intent's "id" extra in initHead and passed on to the edit screen.
     */
    private String visitId = "";

    /**
     * Built on the first tap and reused on later taps, so its option list is fixed at that moment.
     */
    private PopupWindow operationPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_detail);
        initHead();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initHead() {
        visitId = getIntent().getStringExtra("id");
        getCenterTextView().setText("走访详情");
        getCenterTextView().setTextColor(Color.WHITE);
        rightButton = getRightButton1();
        rightButton.setText("操作");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperationMenu();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改走访
        if (requestCode == 222 && resultCode == RESULT_OK) {
            // The fragment is looked up again by tag instead of reusing the cached field, so a
            // reload reaches the fragment instance currently attached.
            detailFragment = (PeopleDetailFragment) getSupportFragmentManager().findFragmentByTag("peopleDetailFragment");
            if (detailFragment != null) {
                detailFragment.loadData();
            }
        }
    }

    private void showOperationMenu() {
        if (operationPopup == null) {
            final ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(R.color.layout));
            final List<String> options = new ArrayList<>();
            detailFragment = (PeopleDetailFragment) getSupportFragmentManager().findFragmentByTag("peopleDetailFragment");
            // If the visit detail has not loaded yet when the menu is first built, the creator
            // check is skipped and the cached menu keeps only the report option.
            if (detailFragment != null && detailFragment.getVisitDetail() != null) {
                // 仅创建者可以修改
                if (TextUtils.equals(detailFragment.getVisitDetail().getCreateUserId(), UserInfoCache.getUserInfo().getUserId())) {
                    options.add("修改");
                }
            }
            options.add("事件上报");
            listView.setAdapter(new ItemAdapter<String>(WalkDetailActivity.this, options, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    TextView textView = (TextView) helper.findView(android.R.id.text1);
                    textView.setText(item);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Options are matched by their text, not by position, because "修改" may or may
                    // not be the first item.
                    if (options.get(position).equalsIgnoreCase("修改")) {
                        Intent intent = new Intent(context, WalkWriteActivity.class);
                        intent.putExtra("id", visitId);
                        startActivityForResult(intent, 222);
                    } else {
                        // Any option other than "修改" is the report option, which passes the
                        // fragment's current visit detail to FactActivity.
                        detailFragment = (PeopleDetailFragment) getSupportFragmentManager().findFragmentByTag("peopleDetailFragment");
                        Intent intent = new Intent(context, FactActivity.class);
                        intent.putExtra("visitDetail", detailFragment.getVisitDetail());
                        startActivityForResult(intent, 333);
                    }
                    // The popup is dismissed after each choice but kept for reuse.
                    operationPopup.dismiss();
                }
            });


            // One third of the screen wide and as tall as its rows; the final true makes the popup
            // focusable.
            operationPopup = new PopupWindow(listView,
                    ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            ColorDrawable dw = new ColorDrawable(Color.WHITE);
            operationPopup.setBackgroundDrawable(dw);
            operationPopup.setClippingEnabled(true);
        }
        // Opens below the right button on every tap, whether the popup was just built or cached.
        operationPopup.showAsDropDown(rightButton);
    }
}
