/*
 * Shows one experience-exchange entry in a web-page fragment. When the entry's status extra is
 * "2", the user can switch to an edit fragment and then submit or delete the entry. onCreate wires
 * the title-bar edit and send buttons first, then adds the detail fragment into the
 * webView_content container. Pressing edit hides the detail fragment, stacks the edit fragment on
 * top with a back-stack entry and swaps the visible button to send. Send either confirms and asks
 * the presenter to delete the entry, or opens a popup of two report levels whose choice goes to
 * the edit fragment's prepareSubmit.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.ExpDetailFragment;
import com.elrerel.grid.fragment.WebViewWriteFragment;
import com.elrerel.grid.presenter.activity.MyExpDetailActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyExpDetailActivity extends BaseActivity {
    /**
     * Created once in initView; the edit click hides it, so it must already exist when edit is
     * pressed.
     */
    private ExpDetailFragment detailFragment;
    /**
     * Null until the edit click creates it; the level popup calls prepareSubmit on it.
     */
    private WebViewWriteFragment editFragment;
    /**
     * Read from the intent in initHead; only the value "2" makes the edit button visible.
     */
    private String status;
    private Button editButton, sendButton;
    /**
     * Built on the first showLevelPopup call and reused afterwards; dismissed in onDestroy.
     */
    private PopupWindow popupWindow;
    /**
     * Label of the last chosen report level; empty until an item in the popup is tapped.
     */
    private String selectedItem = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exp_web);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("我的经验交流");
        getCenterTextView().setTextColor(Color.WHITE);
        status = getIntent().getStringExtra("status");
        editButton = getRightButton1();
        sendButton = getRightButton2();
        editButton.setText("编辑");
        editButton.setTextColor(Color.WHITE);
        editButton.setBackgroundColor(Color.TRANSPARENT);
        sendButton.setText("发送");
        // Send stays hidden until the edit click makes it visible, so the popup and delete paths
        // can only start after editing begins.
        sendButton.setVisibility(View.GONE);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundColor(Color.TRANSPARENT);

        // Any status other than "2" leaves the entry read-only, with no edit button.
        if (status.equals("2")) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label picks the action: the label 删除 leads to a delete
                // confirmation, and any other label, including the initial 发送, opens the
                // report-level popup.
                if (sendButton.getText().equals("删除")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyExpDetailActivity.this);
                    builder.setTitle("提示").setMessage("确定删除么？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // findHandler returns the handler registered for this activity
                                    // in attachBaseContext; if it returns null, the delete is
                                    // skipped with no message.
                                    MyExpDetailActivityPresenter presenter = (MyExpDetailActivityPresenter) LifecycleDispatcher.findHandler(MyExpDetailActivity.this);
                                    if (presenter != null) {
                                        presenter.deleteExperience();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // The negative button does nothing beyond the dialog's default dismissal.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else {
                    Logger.log("------------------->submit");
                    showLevelPopup();
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Hiding rather than removing keeps the detail fragment and its page alive
                // underneath the editor.
                transaction.hide(detailFragment);
                editFragment = WebViewWriteFragment.newInstance("file:///android_asset/updated.html", "经验交流编辑", false);
                transaction.add(R.id.webView_content, editFragment);
                // The back-stack entry makes the back key pop the edit fragment and show the
                // detail fragment again.
                transaction.addToBackStack(null);
                transaction.commit();
                editButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the title buttons to their pre-edit state: edit visible, send hidden.
     */
    public void restoreButtons() {
        editButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        detailFragment = ExpDetailFragment.newInstance("file:///android_asset/indexed.html", "经验交流详情", false);
        transaction.add(R.id.webView_content, detailFragment);
        // Not added to the back stack, so pressing back here leaves the activity instead of
        // removing the detail page.
        transaction.commit();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The handler is later cast to MyExpDetailActivityPresenter, so this class-name string and
        // that cast must name the same presenter.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.MyExpDetailActivityPresenter");
    }

    private void showLevelPopup() {
        // The list, adapter and listeners are built only once; later calls just show the same
        // window again.
        if (popupWindow == null) {
            ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(R.color.layout));
            final List<String> lists = new ArrayList<>();
            lists.add("上报县级");
            lists.add("上报乡镇");
            listView.setAdapter(new ItemAdapter<String>(this, lists, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(ViewHolder holder, String item, int position) {
                    TextView textView = (TextView) holder.findView(android.R.id.text1);
                    textView.setText(item);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes the same list the adapter shows, e.g. position 1
                    // gives 上报乡镇.
                    selectedItem = lists.get(position);
                    // editFragment is set here because send only becomes visible in the edit
                    // click, and that click assigns it.
                    editFragment.prepareSubmit(selectedItem);
                    popupWindow.dismiss();
                }
            });
            // Width is a third of the screen, e.g. 360 px on a 1080 px screen; the final true
            // makes the popup focusable.
            popupWindow = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.WHITE);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setClippingEnabled(true);
        }
        // Anchors the popup just below the send button.
        popupWindow.showAsDropDown(sendButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the popup keeps its window from outliving the destroyed activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
