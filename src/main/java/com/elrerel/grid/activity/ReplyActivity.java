/*
 * Shows a reply or dispatch form for one to-do item and chooses the form from the action object
 * passed in the launching intent. initHead copies the intent extras into public fields and sets
 * the title from the action name. For each known action string it adds either a ReplyFragment or a
 * SendOrderFragment to R.id.ll_containt through the obtain helpers. Fragment commits run
 * asynchronously, so each preset (selected option, status labels, which recipient lists are
 * visible) is posted on a Handler 200 ms later rather than applied at once. The header's submit
 * button is created hidden.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.TodoDetail;
import com.elrerel.grid.fragment.ReplyFragment;
import com.elrerel.grid.fragment.SendOrderFragment;

public class ReplyActivity extends BaseActivity {
    /**
     * Values copied from the intent extras in initHead. Each one is null when its matching extra
     * is missing.
     */
    public String todoId;
    public String action;
    public String groupId;
    public String groupName;
    public String checkPower;

    public String description;
    public String eventType;
    public String eventTypeText;
    public String timeLimit;
    public String timeLimitUnit;
    public String zjLabel;
    public String zjLabelName;
    /**
     * Read from the "firstCl" extra only in the department-handling branch where the action name
     * differs from the action. Everywhere else it stays false.
     */
    public boolean firstHandle;

    /**
     * Header button labelled submit. This class hides it and attaches no listener.
     */
    public Button submitButton;

    private ReplyFragment replyFragment;
    private SendOrderFragment sendOrderFragment;

    /**
     * Created along with the activity on the main thread, so the posted presets run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * All reading of extras and all fragment setup happen in initHead, and initView is empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        Intent intent = getIntent();
        if (intent != null) {
            TodoDetail.AllowAction allowAction = (TodoDetail.AllowAction) intent.getSerializableExtra("action");
            todoId = intent.getStringExtra("id");
            groupId = intent.getStringExtra("gId");
            groupName = intent.getStringExtra("gName");
            checkPower = intent.getStringExtra("checkPower");
            description = intent.getStringExtra("description");
            eventType = intent.getStringExtra("eventType");
            eventTypeText = intent.getStringExtra("eventTypeText");
            timeLimit = intent.getStringExtra("timeLimit");
            timeLimitUnit = intent.getStringExtra("timeLimitUnit");
            zjLabel = intent.getStringExtra("zjLabel");
            zjLabelName = intent.getStringExtra("zjLabelName");
            // Without an action object, only the generic reply title is set and no fragment is
            // added.
            if (allowAction != null) {
                if (!TextUtils.isEmpty(allowAction.getName())) {
                    getCenterTextView().setText(allowAction.getName());
                }

                action = allowAction.getAction();
                // Closure verification opens the reply form with the agree option preselected.
                if (TextUtils.equals(action, "结案核查")) {
                    replyFragment = obtainReplyFragment();
                    // The fragment was just committed asynchronously, so its views may not exist
                    // yet. The preset therefore runs 200 ms later instead of immediately.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replyFragment.selectAgree();
                        }
                    }, 200);
                } else if (TextUtils.equals(action, "结案")) {
                    replyFragment = obtainReplyFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replyFragment.selectDealed();
                            replyFragment.setDealedText("结案 ");
                        }
                    }, 200);
                } else if (TextUtils.equals(action, "职能部门处理")) {
                    // Department handling splits on the action name. When the name equals the
                    // action, the dispatch form shows units and hides grid staff. Otherwise the
                    // reply form opens in the dealing state, and the dealt label depends on
                    // firstCl: true gives the apply-for-closure-verification label, false gives
                    // the handling-finished label.
                    if (TextUtils.equals("职能部门处理", allowAction.getName())) {
                        sendOrderFragment = obtainSendOrderFragment();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendOrderFragment.setGridPeopleVisibility(View.GONE);
                                sendOrderFragment.setUnitVisibility(View.VISIBLE);
                            }
                        }, 200);
                    } else {
                        firstHandle = intent.getBooleanExtra("firstCl", false);
                        replyFragment = obtainReplyFragment();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                replyFragment.selectDealing();
                                if (firstHandle) {
                                    replyFragment.setDealedText("申请结案核实");
                                } else {
                                    replyFragment.setDealedText("处置完毕");
                                }
                            }
                        }, 200);
                    }
                }else if (TextUtils.equals(action, "网格员立案核实")) {
                    sendOrderFragment = obtainSendOrderFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendOrderFragment.setGridPeopleVisibility(View.VISIBLE);
                            sendOrderFragment.setUnitVisibility(View.GONE);
                        }
                    }, 200);
                }
                else if (TextUtils.equals(action, "网格员处理")) {
                    sendOrderFragment = obtainSendOrderFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendOrderFragment.setGridPeopleVisibility(View.VISIBLE);
                            sendOrderFragment.setUnitVisibility(View.GONE);
                        }
                    }, 200);
                }else if (TextUtils.equals(action, "网格长处理")) {
                    sendOrderFragment = obtainSendOrderFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendOrderFragment.setGridPeopleVisibility(View.VISIBLE);
                            sendOrderFragment.setUnitVisibility(View.GONE);
                        }
                    }, 200);
                }

                else if(TextUtils.equals(action, "上报县中心")){
                    sendOrderFragment = obtainSendOrderFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendOrderFragment.setGridPeopleVisibility(View.GONE);
                            sendOrderFragment.setUnitVisibility(View.GONE);
                        }
                    }, 200);
                }
                else if (TextUtils.equals(action, "处理")) {
                    replyFragment = obtainReplyFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replyFragment.selectDealing();
                            replyFragment.setDealingText("处置中");
                            replyFragment.setDealedText("处置完成 ");
                        }
                    }, 200);
                } else {
                    replyFragment = obtainReplyFragment();
                }
            } else {
                getCenterTextView().setText("意见回复");
            }
        }
        getCenterTextView().setTextColor(Color.WHITE);
        submitButton = getRightButton1();
        submitButton.setText("提交");
        submitButton.setTextColor(Color.WHITE);
        // Hidden whatever the action is, and nothing in this class makes it visible again.
        submitButton.setVisibility(View.GONE);
        submitButton.setBackgroundColor(0x0000);
    }

    @Override
    protected void initView() {
    }

    /**
     * Returns the fragment already registered under the tag if there is one, so a recreated
     * activity reuses the restored instance instead of adding a second copy. Otherwise it adds a
     * new one. It also stores the result in the field as a side effect.
     */
    private ReplyFragment obtainReplyFragment() {
        replyFragment = (ReplyFragment) getSupportFragmentManager().findFragmentByTag("replyFragment");
        if (replyFragment == null) {
            replyFragment = new ReplyFragment();
            if (!replyFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.ll_containt, replyFragment, "replyFragment")
                        .commitAllowingStateLoss();
            }
        }
        return replyFragment;
    }

    /**
     * Uses the same lookup-or-add scheme as obtainReplyFragment, under its own tag in the same
     * container.
     */
    private SendOrderFragment obtainSendOrderFragment() {
        sendOrderFragment = (SendOrderFragment) getSupportFragmentManager().findFragmentByTag("sendOrderFragment");
        if (sendOrderFragment == null) {
            sendOrderFragment = new SendOrderFragment();
            if (!sendOrderFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.ll_containt, sendOrderFragment, "sendOrderFragment")
                        .commitAllowingStateLoss();
            }
        }
        return sendOrderFragment;
    }
}
