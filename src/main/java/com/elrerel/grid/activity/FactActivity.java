/*
 * Hosts FactFragment for reporting an event and adds a title-bar menu whose chosen action is
 * handed to the fragment. onCreate reuses the fragment found under the tag "factFragment", or adds
 * a new one. It then copies createEvent, sourceid, pos and optional CheckDetail and VisitDetail
 * objects from the intent into fields. About 200 ms later initView asks the fragment to load
 * several kinds of data and keeps the returned flags; canSaveDraft later decides whether the draft
 * item appears in the menu. Both menu methods show a ListView in a PopupWindow under
 * operateButton, store the picked label in selectedAction and call submitEvent, either directly
 * for the draft item or after a confirm dialog.
 */
package com.elrerel.grid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.FactFragment;

import java.util.ArrayList;
import java.util.List;

public class FactActivity extends BaseActivity {

    /**
     * Either the instance found by tag, for example after the activity is recreated, or a newly
     * added one.
     */
    FactFragment factFragment;
    //标题栏右侧的操作按钮
    public Button operateButton;
    /**
     * Label of the last item picked in either menu. The confirm dialog's positive button reads it
     * later, so it holds the item that was tapped before the dialog opened.
     */
    public String selectedAction = "";

    private AlertDialog dialog;
    private String position = "";

    public CheckDetail checkDetail;
    public VisitDetail visitDetail;
    public static List<String> menuItems = new ArrayList<>();

    /**
     * All stay false until the delayed load in initView runs. A menu opened before then sees
     * canSaveDraft as false and offers the draft item.
     */
    public boolean isLoaded, needsCheck, canSaveDraft;
    public boolean checkDetailLoaded;
    public boolean visitDetailLoaded;
    public boolean exceptionMsgLoaded;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Most recently shown popup from either menu method; the dialog buttons, the draft path and
     * onDestroy all dismiss this one.
     */
    private PopupWindow popupWindow;

    public String getCreateEvent() {
        return createEvent;
    }

    private String createEvent;
    public String sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fact);
        // Looking up by tag first keeps a second FactFragment from being stacked on the container
        // when the activity is recreated.
        factFragment = (FactFragment) getSupportFragmentManager().findFragmentByTag("factFragment");
        if (factFragment == null) {
            factFragment = new FactFragment();
            if (!factFragment.isAdded())
                getSupportFragmentManager().beginTransaction().add(R.id.ll_containt, factFragment,
                        "factFragment").commitAllowingStateLoss();
        }
        Intent intent = getIntent();
        if (intent != null) {
            createEvent = intent.getStringExtra("createEvent");
            sourceId = intent.getStringExtra("sourceid");
            position = intent.getStringExtra("pos");
            // getSerializableExtra gives null when the extra is absent, and the cast passes null
            // through, so either field may be null.
            checkDetail = (CheckDetail) intent.getSerializableExtra("checkDetail");
            visitDetail = (VisitDetail) intent.getSerializableExtra("visitDetail");
        }
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("\u4e8b\u4ef6\u4e0a\u62a5");
        getCenterTextView().setTextColor(Color.WHITE);
        // Kept in a field because both menus anchor their popup under this button.
        operateButton = getRightButton1();
        operateButton.setText("\u64cd\u4f5c");
        operateButton.setTextColor(Color.WHITE);
        operateButton.setBackgroundColor(Color.TRANSPARENT);
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperationMenu();
            }
        });
        // The navigation button goes through onBackPressed, so it also sets RESULT_OK before
        // finishing.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // loadRiverEvent runs only when loadSjPlaceEvent returns false; otherwise
                // needsCheck keeps its false default. The other loads run every time.
                isLoaded = factFragment.loadSjPlaceEvent();
                if (!isLoaded) needsCheck = factFragment.loadRiverEvent();
                canSaveDraft = factFragment.loadOtherEvent();
                checkDetailLoaded = factFragment.loadCheckDetail();
                visitDetailLoaded = factFragment.loadVisitDetail();
                exceptionMsgLoaded = factFragment.loadExceptionMsg();
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {
        // The empty result intent is set before super.onBackPressed finishes the activity, so the
        // caller always receives RESULT_OK from this path.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * 显示操作菜单
     */
    public void showOperationMenu() {
        ListView listView = new ListView(this);
        listView.setBackgroundColor(getResources().getColor(R.color.layout));
        final List<String> items = new ArrayList<>();
        //网格员
        if (TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()) || !UserInfoCache.getUserInfo().getPostStr().contains("\u7f51\u683c\u5458")) {
            items.add("\u62a5\u4e61\u9547/\u8857\u9053");
        } else {
            items.add("\u62a5\u4e61\u9547/\u8857\u9053");
            items.add("\u62a5\u6751/\u793e\u533a");
        }
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            // A null or empty action-code list adds nothing; the "event_zcl" code adds one more
            // item.
            if (actionCodes != null && !actionCodes.isEmpty()) {
                //权限功能配置
                if (actionCodes.indexOf("event_zcl") != -1) {
                    items.add("\u81ea\u5904\u7406");
                }
            }
        }
        // The draft item appears only while canSaveDraft is false, which includes the time before
        // the delayed load completes.
        if (!canSaveDraft) {
            items.add("\u4fdd\u5b58\u8349\u7a3f\u7bb1");
        }

        listView.setAdapter(new ItemAdapter<String>(this, items, android.R.layout
                .simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                ((TextView) holder.findView(android.R.id.text1)).setText(s);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // items is final and shown by the adapter in the same order, so i indexes it
                // directly.
                selectedAction = items.get(i);
                //保存草稿箱无需确认，其余操作先弹框确认
                if (!TextUtils.equals(selectedAction, "\u4fdd\u5b58\u8349\u7a3f\u7bb1")) {
                    dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle("\u63d0\u793a");
                    dialog.setMessage("\u662f\u5426\u786e\u8ba4\u63d0\u4ea4");
                    // Confirming closes the dialog, hands the action to the fragment and closes
                    // the menu popup.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (factFragment != null ) {
                                factFragment.submitEvent(selectedAction);
                            }
                            popupWindow.dismiss();
                        }
                    });

                    // Cancelling closes only the dialog; the popup stays open so another item can
                    // be picked.
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    if (factFragment != null ) {
                        factFragment.submitEvent(selectedAction);
                    }
                    popupWindow.dismiss();
                }
            }
        });
        // Popup width is a third of the screen, e.g. 360 px on a 1080 px screen. The final
        // argument makes it focusable, so it takes key and touch focus while shown.
        popupWindow = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setClippingEnabled(true);
        popupWindow.showAsDropDown(operateButton);
    }

    /**
     * Same flow as showOperationMenu, but the items come from the caller; null or no arguments
     * produce an empty popup.
     */
    public void showMenu(String... types) {
        ListView listView = new ListView(this);
        listView.setBackgroundColor(getResources().getColor(R.color.layout));
        final List<String> items = new ArrayList<>();
        if (types != null && types.length > 0) {
            for (String str : types) {
                items.add(str);
            }
        }
        listView.setAdapter(new ItemAdapter<String>(this, items, android.R.layout
                .simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                ((TextView) holder.findView(android.R.id.text1)).setText(s);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the final items list, which the adapter shows in the same order.
                selectedAction = items.get(position);
                //保存草稿箱无需确认，其余操作先弹框确认
                if (!TextUtils.equals(selectedAction, "\u4fdd\u5b58\u8349\u7a3f\u7bb1")) {
                    dialog = new AlertDialog.Builder(context).create();
                    dialog.setTitle("\u63d0\u793a");
                    dialog.setMessage("\u662f\u5426\u786e\u8ba4\u63d0\u4ea4");
                    // Confirming closes the dialog, submits the stored action and closes the
                    // popup; the neutral button below closes only the dialog.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (factFragment != null) {
                                factFragment.submitEvent(selectedAction);
                            }
                            popupWindow.dismiss();
                        }
                    });

                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    if (factFragment != null) {
                        factFragment.submitEvent(selectedAction);
                    }
                    popupWindow.dismiss();
                }
            }
        });
        // Width is screen width divided by 2.5 and truncated, e.g. 1080 px gives 432 px, a little
        // wider than the operation menu.
        popupWindow = new PopupWindow(listView, (int) (ScreenUtils.getScreenWidth(context) / 2.5), WindowManager.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setClippingEnabled(true);
        popupWindow.showAsDropDown(operateButton);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing any open popup or dialog here keeps their windows from outliving the activity.
        if (popupWindow != null) popupWindow.dismiss();
        if (dialog != null) dialog.dismiss();
    }
}
