/*
 * Form for writing a work log with content text, optional photos and a log type picked from a
 * popup list. The type list gains an extra entry when the cached user's action codes contain
 * "wgyhdrz". Picking the type labelled 民情日志 (code "3") reveals a yes/no exception section with its
 * own text box. submit checks that a type was chosen and, for code "3", that an explanation is
 * given when the answer is yes, then calls the presenter registered in attachBaseContext. Both
 * popups share the popupWindow field and dim the screen until dismissed. When told to exit,
 * showMessage returns a refresh result.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.WriteWorkLogActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 写工作日志
 */
public class WriteWorkLogActivity extends BaseActivity {
    /**
     * The exception row is made visible when the category labelled 民情日志 is picked and hidden when
     * any other category is picked.
     */
    private LinearLayout categoryLayout,exceptionLayout;
    private TextView categoryView,exceptionView;

    /**
     * Main log text and the exception explanation; each is capped at 1000 characters and has its
     * own counter.
     */
    private EditText contentEdit,exceptionEdit;
    private TextView contentCountView,exceptionCountView;

    private PhotoPickerFragment photoPicker;

    /**
     * Content root, used as the anchor for centring both popups.
     */
    private View rootView;
    /**
     * The popup currently in use, shared by the category and exception lists. It is set to null
     * when closed by toggling or by the close button.
     */
    private PopupWindow popupWindow;

    /**
     * Code of the chosen category. It stays empty until a category is picked, which blocks submit.
     */
    private String    logType = "";
    /**
     * Each pair holds a display label (first) and the code sent to the presenter (second).
     */
    private final List<Pair<String, String>> categoryItems = new ArrayList<Pair<String, String>>();
    private final List<Pair<String, String>> exceptionItems = new ArrayList<Pair<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log_write);
        initHead();
        initView();
        // Lists are filled once here; the popups read them later.
        initCategories();
        // On first creation the picker is added; after recreation the restored fragment is looked
        // up, so no duplicate is added.
        if (savedInstanceState == null) {
            photoPicker = PhotoPickerFragment.newInstance(4, 3);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_pick_photo, photoPicker).commit();
        } else {
            photoPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_pick_photo);
        }

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText(String.format("%s", "写日志"));
        getCenterTextView().setTextColor(getResources().getColor(R.color.white));
        Button rightBtn = getRightButton1();
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setText("发送");
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
    }

    private void submit(final View v) {
        // Nothing is sent until a category has set logType.
        if (TextUtils.isEmpty(logType)) {
            ToastUtil2.show(this, "请选择日志类型");
            return;
        }
        final WriteWorkLogActivityPresenter presenter = (WriteWorkLogActivityPresenter) LifecycleDispatcher.findHandler(this);
        // Code "3" belongs to the category labelled 民情日志, the only one that shows the exception
        // section.
        if(TextUtils.equals(logType,"3")){
            // When the answer is "是", an empty explanation is rejected and the box's own hint text
            // becomes the toast.
            if(TextUtils.equals(exceptionView.getText().toString(), "是") && TextUtils.isEmpty(exceptionEdit.getText().toString())){
                ToastUtil2.show(this,exceptionEdit.getHint().toString());
                return;
            }
            // Any other text in the view, including what it shows before a choice is made, sends
            // "0".
            String exceptionFlag = TextUtils.equals(exceptionView.getText().toString(), "是") ? "1":"0";

            presenter.submitExceptionLog(contentEdit.getText().toString(), photoPicker.getSelectedPhotos(),logType,exceptionFlag, exceptionEdit.getText().toString(),v);
        }else{
            // Other types send only content, photos, type and the clicked view.
            presenter.submitLog(contentEdit.getText().toString(), photoPicker.getSelectedPhotos(),logType,v);
        }
    }

    @Override
    protected void initView() {
        contentEdit = (EditText) findViewById(R.id.work_log_content);
        contentCountView = (TextView) findViewById(R.id.work_log_contentNum);
        // Starting counter for the empty box; the watcher below replaces it on each edit.
        contentCountView.setText(new SpanUtils(context).append("当前共").append("0").setForegroundColor(Color.RED)
                .append("个字,").append("允许输入").append("1000").setForegroundColor(Color.BLACK).append("字以内").create());
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: pasting up to 1003 characters keeps the first 1000. setText fires this
                // callback again with length 1000, which updates the counter.
                if (s.length() > 1000) {
                    contentEdit.setText(s.subSequence(0, 1000));
                } else {
                    contentCountView.setText(new SpanUtils(context).append("当前共").append(s.length() + "").setForegroundColor(Color.RED)
                            .append("个字,").append("允许输入").append("1000").setForegroundColor(Color.BLACK).append("字以内").create());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The window's content root is used so popups centre on the whole screen.
        rootView = findViewById(android.R.id.content);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        categoryView = (TextView) findViewById(R.id.tv_category);

        exceptionLayout = (LinearLayout) findViewById(R.id.ll_exception);
        exceptionView = (TextView) findViewById(R.id.tv_exception);

        exceptionEdit = (EditText) findViewById(R.id.work_excetion_content);
        exceptionCountView = (TextView) findViewById(R.id.work_excetion_contentNum);
        exceptionCountView.setText(new SpanUtils(context).append("当前共").append("0").setForegroundColor(Color.RED)
                .append("个字,").append("允许输入").append("1000").setForegroundColor(Color.BLACK).append("字以内").create());
        // Same 1000-character cap and counter handling as the main content, applied to the
        // explanation box.
        exceptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 1000) {
                    exceptionEdit.setText(s.subSequence(0, 1000));
                } else {
                    exceptionCountView.setText(new SpanUtils(context).append("当前共").append(s.length() + "").setForegroundColor(Color.RED)
                            .append("个字,").append("允许输入").append("1000").setForegroundColor(Color.BLACK).append("字以内").create());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化日志类型
     */
    private void initCategories() {
        // Base order is codes "1", "3", "4".
        categoryItems.add(new Pair<String, String>("网格日志", "1"));
        categoryItems.add(new Pair<String, String>("民情日志", "3"));
        categoryItems.add(new Pair<String, String>("联村日志", "4"));

        exceptionItems.add(new Pair<String, String>("是", "1"));
        exceptionItems.add(new Pair<String, String>("否", "0"));

        UserInfo userInfo = UserInfoCache.getUserInfo();
        // Without cached user info or action codes, only the three base categories appear.
        if (null != userInfo) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (null != actionCodes && !actionCodes.isEmpty()) {
                int wgyhdId = actionCodes.indexOf("wgyhdrz");
                if (-1 != wgyhdId) {
                    // Inserting at index 1 gives the order 网格日志, 活动日志, 民情日志, 联村日志, so the codes
                    // read "1", "2", "3", "4".
                    categoryItems.add(1, new Pair<String, String>("活动日志", "2"));
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // This runs before onCreate, so findHandler in submit and showDialog can find the
        // presenter.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.WriteWorkLogActivityPresenter");
    }

    /**
     * 显示信息
     * @param exit 是否退出
     * @param message 信息
     */
    public void showMessage(boolean exit, String message) {
        ToastUtil2.show(context, message);
        if (exit){
            // The result carries refresh=true with RESULT_OK, so the calling screen gets a flag it
            // can act on.
            Intent intent = new Intent();
            intent.putExtra("refresh",true);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Submits the log with a type picked in a dialog rather than the popup. The type defaults to
     * "1". Users whose action codes contain "wgyhdrz" get a four-choice dialog; everyone else
     * submits at once with "1".
     */
    public void showDialog(final View v) {
        final UserInfo userInfo = UserInfoCache.getUserInfo();
        // A one-element array lets the anonymous listeners below change the chosen code.
        final String[] logId = {"1"};

        if (null != userInfo) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (null != actionCodes && !actionCodes.isEmpty()) {
                int wgyhdId = actionCodes.indexOf("wgyhdrz");
                if (-1 != wgyhdId) {
                    logId[0] = "2";
                }
            }
        }

        if (TextUtils.equals(logId[0], "2")) {
            final String[] pickedLogId = {"1"};

            // Index 1 (活动日志) is preselected, matching the "2" set above, so confirming without a
            // tap submits code "2".
            new AlertDialog.Builder(context).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).
                    setSingleChoiceItems(new String[]{"网格日志", "活动日志", "民情日志", "联村日志"}, 1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Maps list position to code: 0 to "1", 1 to "2", 2 to "3", 3
                                    // to "4". Other positions leave the last pick unchanged.
                                    switch (which) {
                                        case 0:
                                            pickedLogId[0] = "1";
                                            break;
                                        case 1:
                                            pickedLogId[0] = "2";
                                            break;
                                        case 2:
                                            pickedLogId[0] = "3";
                                            break;
                                        case 3:
                                            pickedLogId[0] = "4";
                                            break;
                                        default: break;
                                    }
                                    logId[0] = pickedLogId[0];
                                }
                            }
                    ).setNegativeButton("确定", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((WriteWorkLogActivityPresenter) LifecycleDispatcher.findHandler(WriteWorkLogActivity.this)).
                            submitLog(contentEdit.getText().toString(), photoPicker.getSelectedPhotos(),logId[0],v);
                }

            }).show();
        } else {
            ((WriteWorkLogActivityPresenter) LifecycleDispatcher.findHandler(this))
                    .submitLog(contentEdit.getText().toString(), photoPicker.getSelectedPhotos(),logId[0],v);
        }

    }

    /**
     * Routes taps on the category view and the exception view to their popups; any other id is
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_category:
                showCategoryPopup(categoryItems);
                break;
            case R.id.tv_exception:
                showExceptionPopup(exceptionItems);
                break;
            default:
                break;
        }
    }


    private void showCategoryPopup(final List<Pair<String, String>> categoryItems) {
        // Acts as a toggle: while a popup is showing, a tap only closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View popupView = layoutInflater.inflate(R.layout.pop_people, null);
            // Example: a 1080-pixel-wide display gives a popup 810 wide and 1080 tall.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popupView, width - width / 4, width);
            View close = popupView.findViewById(R.id.event_close);

            // Dims the activity window while the popup is up; the dismiss listener restores full
            // opacity.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);

            final TextView title = (TextView) popupView.findViewById(R.id.title);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            title.setText("选择");

            ListView listView = (ListView) popupView.findViewById(R.id.grid_listView);
            ItemAdapter itemAdapter = new ItemAdapter<Pair<String, String>>(this, categoryItems, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, Pair<String, String> item, int position) {
                    ((TextView) holder.getView(R.id.text)).setText(item.first);
                }
            };

            listView.setAdapter(itemAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // Position i indexes the same list the adapter displays.
                    Pair p = categoryItems.get(i);
                    if (TextUtils.equals((CharSequence) p.first, "全部")) {
                        categoryView.setText("请选择");
                    } else {
                        categoryView.setText((CharSequence) p.first);
                    }
                    // The pair's code becomes the type that submit checks and sends.
                    logType = (String) p.second;
                    if(TextUtils.equals((CharSequence) p.first,"民情日志")){
                        exceptionLayout.setVisibility(View.VISIBLE);
                    }else{
                        exceptionLayout.setVisibility(View.GONE);
                    }
                    // Dismiss leaves the field non-null but not showing, so the next tap builds a
                    // fresh popup.
                    popupWindow.dismiss();
                }
            });
            // A background drawable together with outside-touchable lets a touch outside the popup
            // close it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Uses the same toggle, sizing, dimming and dismissal as showCategoryPopup, but lists yes/no.
     * The explanation box and its counter show only for "是".
     */
    private void showExceptionPopup(final List<Pair<String, String>> exceptionItems) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View popupView = layoutInflater.inflate(R.layout.pop_people, null);
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popupView, width - width / 4, width);
            View close = popupView.findViewById(R.id.event_close);

            WindowUtils.setWindowAlpha(getWindow(), 0.5f);

            final TextView title = (TextView) popupView.findViewById(R.id.title);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            title.setText("选择");

            ListView listView = (ListView) popupView.findViewById(R.id.grid_listView);
            ItemAdapter itemAdapter = new ItemAdapter<Pair<String, String>>(this, exceptionItems, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, Pair<String, String> item, int position) {
                    ((TextView) holder.getView(R.id.text)).setText(item.first);
                }
            };

            listView.setAdapter(itemAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    Pair p = exceptionItems.get(i);
                    // The chosen label is what submit later compares against "是" to set the
                    // exception flag.
                    exceptionView.setText((CharSequence) p.first);
                    if(TextUtils.equals((CharSequence) p.first,"是")){
                        exceptionEdit.setVisibility(View.VISIBLE);
                        exceptionCountView.setVisibility(View.VISIBLE);
                    }else{
                        exceptionEdit.setVisibility(View.GONE);
                        exceptionCountView.setVisibility(View.GONE);
                    }
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);
                }
            });
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
