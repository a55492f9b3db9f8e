/*
 * Builds the send-order form inside ReplyActivity and packs its fields into a SendOrder for
 * SendOrderFragmentPresenter to submit with picked photos, videos and recordings. onAttach creates
 * or finds the presenter, onViewCreated binds views and seeds them from the activity's fields, and
 * onActivityCreated wires the activity's submit button to a confirm dialog. Click handlers ask the
 * presenter for grids, people, departments or labels; the public show methods render such lists as
 * pickers or popups and write the choice back into the views. Chosen ids live in view tags, which
 * the confirm listener reads when building the order. Which fields show, are checked and are sent
 * depends on the activity's action and checkPower values.
 */
package com.elrerel.grid.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.bean.response.MoreTreeItem;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MoreTabPicker;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ReplyActivity;
import com.elrerel.grid.activity.ReportSearchActivity;
import com.elrerel.grid.bean.request.SendOrder;
import com.elrerel.grid.bean.response.DataDep;
import com.elrerel.grid.bean.response.DefaultEventUser;
import com.elrerel.grid.bean.response.GridPeople;
import com.elrerel.grid.bean.response.TodoDetail;
import com.elrerel.grid.presenter.fragment.SendOrderFragmentPresenter;
import com.elrerel.grid.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose views are filled from ReplyActivity fields and whose data loads go through the
 * presenter registered for it in LifecycleDispatcher.
 */
public class SendOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index 0 picks the loadDeptLlrTree request for both unit lists and any other choice picks
     * loadDeptTree; selectType's text is compared with entry 0 to decide.
     */
    private static final String[] selectOptions = {"联络人", "处置人"};

    private EditText messageInput;
    private EditText timeInput;

    private LinearLayout checkEventLayout;

    private EditText checkEventInput;

    private TextView messageHint;
    private TextView zjLabelView;
    private TextView typeView;
    private TextView gridView;
    private TextView gridPeopleView;
    private TextView remindView;
    private TextView timeUnitView;
    private TextView firstUnitView;
    private TextView secondUnitView;
    private TextView checkTypeView;
    private TextView zjLabelHint;

    private TextView typeHint;
    private TextView gridHint;
    private TextView timeHint;
    private TextView gridPeopleHint;
    private TextView firstUnitHint;
    private TextView selectTypeHint;

    private TextView selectType;

    private TextView eventHint;
    private TextView eventView;

    /**
     * Set in both onViewCreated and onActivityCreated, since the fragment lifecycle calls
     * onViewCreated first.
     */
    private ReplyActivity replyActivity;

    private RelativeLayout gridPeopleLayout;
    private LinearLayout unitLayout;

    /**
     * Looked up by tag before being created, so a restored child fragment is reused rather than
     * added twice.
     */
    private com.github.library.pickphoto.PickPhotoVideoFragment pickPhotoFragment;
    private com.github.library.record.RecordFragment recorderFragment;

    /**
     * Rebuilt on every submit tap; its positive and neutral buttons share confirmListener.
     */
    private AlertDialog confirmDialog;

    private TabPickerView gridPicker;
    /**
     * Shared by the first and second unit pickers; the second picker sets it to null once it is
     * closed.
     */
    private MoreTabPicker treePicker;

    private RadioGroup qualifiedGroup;

    /**
     * At most one popup is kept: each show method dismisses a visible one before building its own.
     */
    private PopupWindow popupWindow;

    /**
     * Holds the first responsible unit; showFirstTreePicker clears it before adding, so it has at
     * most one entry, and the confirm listener sends entry 0 as the next user.
     */
    private ItemAdapter<DataDep> firstUnitAdapter;
    private ItemAdapter<DataDep> secondUnitAdapter;

    private ScrollListView firstUnitList;
    private ScrollListView secondUnitList;
    private ScrollView scrollView;

    /**
     * Kept so the popups can be anchored to the centre of the fragment's view.
     */
    private View rootView;

    /**
     * Handles the submit confirm dialog; only the positive button builds and submits an order, the
     * other buttons just let the dialog close.
     */
    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // If no presenter is registered for this fragment, nothing is submitted and no
                    // message is shown.
                    SendOrderFragmentPresenter presenter = (SendOrderFragmentPresenter) LifecycleDispatcher.findFragmentHandler(SendOrderFragment.this);
                    if (presenter != null) {
                        // validateInput returns true when a required field is missing; it has
                        // already shown a toast, so the dialog simply closes.
                        if (validateInput()) {
                            return;
                        }

                        SendOrder sendOrder = new SendOrder();

                        // Ids come from view tags set by pickers, popups or onViewCreated, while
                        // names come from the visible text.
                        sendOrder.setEId(replyActivity.todoId);
                        sendOrder.setGId((String) gridView.getTag());
                        sendOrder.setEventType((String) typeView.getTag());
                        sendOrder.setCategoryName(typeView.getText().toString());
                        sendOrder.setComments(messageInput.getText().toString());
                        sendOrder.setCategory(replyActivity.action);
                        // Reset to an empty string for every action; the branches below add the
                        // fields each action needs.
                        sendOrder.setCyUser("");
                        // Each branch matches one exact action string from ReplyActivity; an
                        // action matching none sends only the common fields and the time limit.
                        if (TextUtils.equals(replyActivity.action, "网格员立案核实")) {

                            //下一环节处理人ID
                            sendOrder.setNextUser((String) gridPeopleView.getTag());  // gridPeopleHint  网格员
                            //相关责任单位
                            sendOrder.setOtherUser("");

                        } else if (TextUtils.equals(replyActivity.action, "网格员处理")) {
                            sendOrder.setZjLabel((String) zjLabelView.getTag());
                            // With checkPower "1" the check fields are also sent, and the event
                            // type set above is replaced by the one chosen in checkTypeView.
                            if (TextUtils.equals("1", replyActivity.checkPower)) {
                                // The radio group's tag mirrors the checked button, so "yes"
                                // becomes check state "1" and anything else "0".
                                sendOrder.setCheckState(TextUtils.equals("yes", (String) qualifiedGroup.getTag()) ? "1" : "0");
                                sendOrder.setEventType((String) checkTypeView.getTag());
                                sendOrder.setDescribe(checkEventInput.getText().toString());
                            }
                            //下一环节处理人ID
                            sendOrder.setNextUser((String) gridPeopleView.getTag());  // gridPeopleHint  网格员
                            //相关责任单位
                            sendOrder.setOtherUser("");

                        } else if (TextUtils.equals(replyActivity.action, "网格长处理")) {
                            sendOrder.setZjLabel((String) zjLabelView.getTag());
                            if (TextUtils.equals("1", replyActivity.checkPower)) {
                                sendOrder.setCheckState(TextUtils.equals("yes", (String) qualifiedGroup.getTag()) ? "1" : "0");
                                sendOrder.setEventType((String) checkTypeView.getTag());
                                sendOrder.setDescribe(checkEventInput.getText().toString());
                            }
                            //下一环节处理人ID
                            sendOrder.setNextUser((String) gridPeopleView.getTag());  // gridPeopleHint  网格员
                            //相关责任单位
                            sendOrder.setOtherUser("");
                            // Only the 网格长处理 action sets this field.
                            sendOrder.setWgzclly("ZJSLYSL");

                        } else if (TextUtils.equals(replyActivity.action, "职能部门处理")) {
                            sendOrder.setZjLabel((String) zjLabelView.getTag());
                            if (TextUtils.equals("1", replyActivity.checkPower)) {
                                sendOrder.setCheckState(TextUtils.equals("yes", (String) qualifiedGroup.getTag()) ? "1" : "0");
                                sendOrder.setEventType((String) checkTypeView.getTag());
                                sendOrder.setDescribe(checkEventInput.getText().toString());
                            }
                            //下一环节处理人ID
                            sendOrder.setNextUser(firstUnitAdapter.getData().get(0).getId());
                            //相关责任单位
                            List<DataDep> data = secondUnitAdapter.getData();
                            // For 职能部门处理, validateInput has made sure the first unit list is not
                            // empty, so the get(0) above has an entry. The related units are then
                            // joined by semicolons: ids "a" and "b" give "a;b;", and the trailing
                            // semicolon is cut to leave "a;b".
                            String orders = "";
                            StringBuilder sb = new StringBuilder();
                            // An empty related-unit list leaves orders as an empty string.
                            if (data != null && !data.isEmpty()) {
                                for (DataDep depT : data) {
                                    sb.append(depT.getId()).append(";");
                                }
                                orders = sb.toString();
                                if (orders.endsWith(";")) {
                                    orders = orders.substring(0, orders.length() - 1);
                                }
                            }
                            // In the other branches this stays the empty string set for them or
                            // earlier.
                            sendOrder.setOtherUser(orders);
                        } else if (TextUtils.equals(replyActivity.action, "上报县中心")) {
                            sendOrder.setZjLabel((String) zjLabelView.getTag());
                            if (TextUtils.equals("1", replyActivity.checkPower)) {
                                sendOrder.setCheckState(TextUtils.equals("yes", (String) qualifiedGroup.getTag()) ? "1" : "0");
                                sendOrder.setEventType((String) checkTypeView.getTag());
                                sendOrder.setDescribe(checkEventInput.getText().toString());
                            }
                        }

                        // The time limit is sent as typed; the unit falls back to 天 when the
                        // activity has none, the same fallback onViewCreated uses for
                        // timeUnitView.
                        sendOrder.setTimeLimit(timeInput.getText().toString());
                        if (TextUtils.isEmpty(replyActivity.timeLimitUnit)) {
                            sendOrder.setTimeLimitUnit("天");
                        } else {
                            sendOrder.setTimeLimitUnit(replyActivity.timeLimitUnit);
                        }

                        // The order must be set on the presenter before submitOrder, which is
                        // given only the media lists.
                        presenter.setSendOrder(sendOrder);
                        // The media come from the two child fragments added in onViewCreated.
                        presenter.submitOrder(pickPhotoFragment.getPhotos(), pickPhotoFragment.getVideos(), pickPhotoFragment.getVideoThumbs(), recorderFragment.getRecordings());
                    }
                    break;
                // The neutral button is labelled 取消 and only closes the dialog; no negative button
                // is set on it.
                case DialogInterface.BUTTON_NEUTRAL:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The submit button belongs to the activity, so it can only be wired once the activity is
        // attached to this fragment.
        replyActivity = (ReplyActivity) getActivity();
        // The submit button is shown here; this fragment does not hide it again.
        replyActivity.submitButton.setVisibility(View.VISIBLE);
        replyActivity.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; an earlier instance is replaced in the field,
                // not reused.
                confirmDialog = new AlertDialog.Builder(context).create();
                confirmDialog.setTitle("提示");
                confirmDialog.setMessage("是否确定提交？");
                confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", confirmListener);
                confirmDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", confirmListener);
                confirmDialog.show();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_order, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // onViewCreated runs before onActivityCreated, so the activity reference may still be
        // unset here.
        if (replyActivity == null) {
            replyActivity = (ReplyActivity) getActivity();
        }
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        qualifiedGroup = (RadioGroup) view.findViewById(R.id.rg_qualified);
        // The tag starts as "yes" to match the default check state; the listener below keeps it in
        // step with the checked button.
        qualifiedGroup.setTag("yes");
        // checkTypeView and checkEventLayout are assigned a few lines below; the listener only
        // reads them when the user changes the choice, after this method has finished.
        qualifiedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing yes hides the check type row and the check description; choosing no
                // shows them.
                if (checkedId == R.id.rb_yes) {
                    qualifiedGroup.setTag("yes");
                    ((View) checkTypeView.getParent()).setVisibility(View.GONE);
                    checkEventLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_no) {
                    qualifiedGroup.setTag("no");
                    ((View) checkTypeView.getParent()).setVisibility(View.VISIBLE);
                    checkEventLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // checkTypeView opens ReportSearchActivity with request code 0X309, and its result is
        // handled in onActivityResult.
        checkTypeView = (TextView) view.findViewById(R.id.tv_check_type);
        checkTypeView.setOnClickListener(this);
        eventHint = (TextView) view.findViewById(R.id.tv_event_hint);
        eventView = (TextView) view.findViewById(R.id.tv_event);
        checkEventLayout = (LinearLayout) view.findViewById(R.id.ll_check_event);
        checkEventInput = (EditText) view.findViewById(R.id.ed_check_event);

        zjLabelHint = (TextView) view.findViewById(R.id.tv_zjLabel_hint);
        zjLabelView = (TextView) view.findViewById(R.id.tv_zjLabel);

        // Three layouts: with the title 网格员立案核实 all check rows and the label row are hidden; with
        // checkPower "0" the check rows are hidden but the label stays; otherwise the check rows
        // are prepared with the activity's event type and description.
        if (TextUtils.equals("网格员立案核实", replyActivity.getCenterTextView().getText())) {
            ((View) qualifiedGroup.getParent()).setVisibility(View.GONE);
            ((View) checkTypeView.getParent()).setVisibility(View.GONE);
            ((View) eventView.getParent()).setVisibility(View.GONE);
            checkEventLayout.setVisibility(View.GONE);
            ((View) zjLabelView.getParent()).setVisibility(View.GONE);
        } else if (TextUtils.equals("0", replyActivity.checkPower)) {
            ((View) qualifiedGroup.getParent()).setVisibility(View.GONE);
            ((View) checkTypeView.getParent()).setVisibility(View.GONE);
            ((View) eventView.getParent()).setVisibility(View.GONE);
            // In this branch the label row stays visible.
            checkEventLayout.setVisibility(View.GONE);
        } else {
            ((View) checkTypeView.getParent()).setVisibility(View.GONE);
            // The check type starts as the activity's event type, so a submission without a new
            // choice sends the same type back.
            checkTypeView.setText(replyActivity.eventTypeText);
            checkTypeView.setTag(replyActivity.eventType);
            // Prefixes the label with an asterisk in its own color, the marker used for required
            // fields throughout this form.
            eventHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  事件描述").setForegroundColor(0XFF333333).create());
            eventView.setText(replyActivity.description);
            checkEventLayout.setVisibility(View.GONE);
            checkEventInput.setText(replyActivity.description);
            // Same touch handling as the message input below: a scrollable field keeps the scroll
            // view from taking its touches.
            checkEventInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((v.getId() == R.id.ed_check_event)) {
                        // canScroll decides whether the field has more text than fits in its box.
                        if (canScroll(checkEventInput)) {
                            // Stops the parent from intercepting the touch so the field can scroll
                            // its own text.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // On finger-up the outer scroll view may intercept touches again.
                                scrollView.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    // Returning false lets the EditText handle the touch as usual, including focus
                    // and cursor moves.
                    return false;
                }
            });
        }

        gridPeopleLayout = (RelativeLayout) view.findViewById(R.id.rl_grid_peolpe);
        unitLayout = (LinearLayout) view.findViewById(R.id.ll_unit);

        messageHint = (TextView) view.findViewById(R.id.tv_message_hint);
        // Each hint keeps its layout text and gains the required-field asterisk in front of it.
        messageHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  " + messageHint.getText().toString()).setForegroundColor(0XFF333333).create());

        typeHint = (TextView) view.findViewById(R.id.tv_type_hint);
        gridHint = (TextView) view.findViewById(R.id.tv_grid_hint);
        timeHint = (TextView) view.findViewById(R.id.tv_time_hint);
        gridPeopleHint = (TextView) view.findViewById(R.id.tv_grid_people_hint);
        firstUnitHint = (TextView) view.findViewById(R.id.tv_first_unit_hint);
        selectTypeHint = (TextView) view.findViewById(R.id.tv_select_type_hint);

        typeHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  " + typeHint.getText().toString()).setForegroundColor(0XFF333333).create());
        gridHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  " + gridHint.getText().toString()).setForegroundColor(0XFF333333).create());
        timeHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  " + timeHint.getText().toString()).setForegroundColor(0XFF333333).create());
        zjLabelHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  " + zjLabelHint.getText().toString()).setForegroundColor(0XFF333333).create());
        selectTypeHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  " + selectTypeHint.getText().toString()).setForegroundColor(0XFF333333).create());
        // For 网格长处理 the people row is relabelled 网  格  长, matching the grid-master lists used
        // there in onClick and showDefaultUser.
        if (TextUtils.equals(replyActivity.action, "网格长处理")) {
            gridPeopleHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  网  格  长").setForegroundColor(0XFF333333).create());
        } else {
            gridPeopleHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  " + gridPeopleHint.getText().toString()).setForegroundColor(0XFF333333).create());
        }
        firstUnitHint.setText(new SpanUtils(context).append("*").setForegroundColor(0XFFD5403B).append("  " + firstUnitHint.getText().toString()).setForegroundColor(0XFF333333).create());

        typeView = (TextView) view.findViewById(R.id.tv_type);
        gridView = (TextView) view.findViewById(R.id.tv_grid);
        gridPeopleView = (TextView) view.findViewById(R.id.tv_grid_people);
        timeInput = (EditText) view.findViewById(R.id.ed_time);
        timeUnitView = (TextView) view.findViewById(R.id.tv_time_unit);

        firstUnitView = (TextView) view.findViewById(R.id.tv_first_unit);
        secondUnitView = (TextView) view.findViewById(R.id.tv_second_unit);

        selectType = (TextView) view.findViewById(R.id.tv_select_type);
        // Starts at the first option, which the unit clicks use to pick loadDeptLlrTree.
        selectType.setText(selectOptions[0]);

        firstUnitList = (ScrollListView) view.findViewById(R.id.lv_first_unit);
        secondUnitList = (ScrollListView) view.findViewById(R.id.lv_second_unit);

        // Both unit lists start empty and are filled only by the tree pickers; their rows show
        // just the unit name.
        firstUnitAdapter = new ItemAdapter<DataDep>(context, new ArrayList<DataDep>(), android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, DataDep item, int position) {
                TextView view1 = (TextView) holder.findView(android.R.id.text1);
                view1.setBackgroundColor(Color.WHITE);
                view1.setTextSize(15);
                view1.setText(item.getName());
            }
        };
        secondUnitAdapter = new ItemAdapter<DataDep>(context, new ArrayList<DataDep>(), android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, DataDep item, int position) {
                TextView view1 = (TextView) holder.findView(android.R.id.text1);
                view1.setBackgroundColor(Color.WHITE);
                view1.setTextSize(15);
                view1.setText(item.getName());
            }
        };
        // The adapters' lists are the same lists the confirm listener, validateInput and the
        // pickers read and change.
        firstUnitList.setAdapter(firstUnitAdapter);
        secondUnitList.setAdapter(secondUnitAdapter);

        // A tap on a unit asks for confirmation and then removes it by position from the adapter's
        // list.
        firstUnitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final List<DataDep> data = firstUnitAdapter.getData();
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("是否删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is the one tapped when the dialog was opened.
                                data.remove(position);
                                firstUnitAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        secondUnitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final List<DataDep> data = secondUnitAdapter.getData();
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("是否删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                data.remove(position);
                                secondUnitAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Seeds the form from the activity; the tags hold ids that are sent unless the user picks
        // again.
        typeView.setText(replyActivity.eventTypeText);
        typeView.setTag(replyActivity.eventType);
        gridView.setText(replyActivity.groupName);
        gridView.setTag(replyActivity.groupId);
        timeInput.setText(replyActivity.timeLimit);
        // The label id and its text are set together so submission and validation see the same
        // choice.
        zjLabelView.setTag(replyActivity.zjLabel);
        zjLabelView.setText(replyActivity.zjLabelName);
        // Same fallback to 天 as used when the order is built.
        if (TextUtils.isEmpty(replyActivity.timeLimitUnit)) {
            timeUnitView.setText("天");
        } else {
            timeUnitView.setText(replyActivity.timeLimitUnit);
        }

        getPresenter().loadDefaultUser(replyActivity.todoId, replyActivity.groupId);

        typeView.setOnClickListener(this);
        gridView.setOnClickListener(this);
        gridPeopleView.setOnClickListener(this);
        firstUnitView.setOnClickListener(this);
        secondUnitView.setOnClickListener(this);
        zjLabelView.setOnClickListener(this);
        selectType.setOnClickListener(this);

        // Tag lookups let a recreated fragment find child fragments restored by the fragment
        // manager; the tags used here must match the ones given to add().
        pickPhotoFragment = (com.github.library.pickphoto.PickPhotoVideoFragment) getChildFragmentManager().findFragmentByTag("pickPhotoVideoFragment");
        // The isAdded check runs on a fresh instance, so the transaction is always committed when
        // no tagged child was found.
        if (pickPhotoFragment == null) {
            pickPhotoFragment = com.github.library.pickphoto.PickPhotoVideoFragment.newInstance(4, 3);
            if (!pickPhotoFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_pick_photo_video, pickPhotoFragment, "pickPhotoVideoFragment").commit();
            }
        }

        // The recorder is found and added the same way, in the voice container.
        recorderFragment = (com.github.library.record.RecordFragment) getChildFragmentManager().findFragmentByTag("recordeFragment");
        if (recorderFragment == null) {
            recorderFragment = com.github.library.record.RecordFragment.newInstance();
            if (!recorderFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_pick_voice, recorderFragment, "recordeFragment").commit();
            }
        }

        remindView = (TextView) view.findViewById(R.id.remind);
        // Initial counter text; afterTextChanged rewrites it with the current length.
        remindView.setText(new SpanUtils(context).append("当前共").append("0").setForegroundColor(0xFFD5403B).append("个字，允许输入").append("200").setForegroundColor(Color.BLACK).append("字以内").create());

        messageInput = (EditText) view.findViewById(R.id.message);
        // Lets the multi-line message scroll inside the outer ScrollView, as for the check
        // description field.
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((v.getId() == R.id.message)) {
                    if (canScroll(messageInput)) {     //canScroll()方法下面会写到
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // Keeps the counter current and trims text once it passes 200 characters.
        messageInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the text at the moment before the edit; its length is what the counter
                // shows.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read before any trimming so the cursor can be put back
                // afterwards.
                selectionStart = messageInput.getSelectionStart();
                selectionEnd = messageInput.getSelectionEnd();
                remindView.setText(new SpanUtils(context).append("当前共").append("" + temp.length()).setForegroundColor(0xFFD5403B).append("个字，允许输入").append("200").setForegroundColor(Color.BLACK).append("字以内").create());
                // Above 200 the character just before the cursor is removed, the text is set again
                // and the cursor is moved to the stored start position.
                if (temp.length() > 200) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    messageInput.setText(s);
                    messageInput.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Returns true on the first missing field after showing a toast for it, and false when all
     * required fields are filled. The three common fields are checked first, then the action's own
     * fields, then the message.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(typeView.getText().toString())) {
            ToastUtil2.show(context, "请选择事件类型");
            return true;
        }
        if (TextUtils.isEmpty(gridView.getText().toString())) {
            ToastUtil2.show(context, "请选择所属网格");
            return true;
        }
        if (TextUtils.isEmpty(timeInput.getText().toString())) {
            ToastUtil2.show(context, "请填写处理期限");
            return true;
        }

        // Each action has its own required set: the people row for the two grid actions and for
        // 网格员立案核实, the label for all but 网格员立案核实, and the first unit for 职能部门处理.
        if (TextUtils.equals(replyActivity.action, "网格员立案核实")) {
            if (TextUtils.isEmpty(gridPeopleView.getText().toString())) {
                ToastUtil2.show(context, "请选择网格员");
                return true;
            }
        } else if (TextUtils.equals(replyActivity.action, "网格员处理")) {
            if (TextUtils.isEmpty(zjLabelView.getText().toString())) {
                ToastUtil2.show(context, "请选择事件定性分类");
                return true;
            }
            if (TextUtils.isEmpty(gridPeopleView.getText().toString())) {
                ToastUtil2.show(context, "请选择网格员");
                return true;
            }
        } else if (TextUtils.equals(replyActivity.action, "网格长处理")) {
            if (TextUtils.isEmpty(zjLabelView.getText().toString())) {
                ToastUtil2.show(context, "请选择事件定性分类");
                return true;
            }
            if (TextUtils.isEmpty(gridPeopleView.getText().toString())) {
                ToastUtil2.show(context, "请选择网格员");
                return true;
            }
        } else if (TextUtils.equals(replyActivity.action, "职能部门处理")) {
            if (TextUtils.isEmpty(zjLabelView.getText().toString())) {
                ToastUtil2.show(context, "请选择事件定性分类");
                return true;
            }
            // This check keeps the get(0) in the confirm listener from reading an empty list.
            if (firstUnitAdapter.getData().isEmpty()) {
                ToastUtil2.show(context, "请选择首接责任单位");
                return true;
            }
        } else if (TextUtils.equals(replyActivity.action, "上报县中心")) {
            if (TextUtils.isEmpty(zjLabelView.getText().toString())) {
                ToastUtil2.show(context, "请选择事件定性分类");
                return true;
            }
        }
        // The message is checked last, so the toasts above take priority over it.
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            ToastUtil2.show(context, "请填写处理意见");
            return true;
        }
        return false;
    }

    /**
     * Marks the reply activity RESULT_OK and finishes it; the fields are re-read from getActivity
     * because this may be called apart from the usual lifecycle order.
     */
    public void finishWithResult() {
        replyActivity = (ReplyActivity) getActivity();
        // The intent only carries the result back with RESULT_OK; no extras are put in it.
        Intent intent = new Intent(context, TodoDetail.class);
        getActivity().setResult(Activity.RESULT_OK, intent);
        replyActivity.finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the presenter as soon as the fragment is attached, so later lifecycle calls
        // find it.
        getPresenter();
    }

    /**
     * Finds the presenter for this fragment, registering it by class name on first use, then casts
     * the handler to SendOrderFragmentPresenter.
     */
    public SendOrderFragmentPresenter getPresenter() {
        LifecycleHandler handler = LifecycleDispatcher.findFragmentHandler(this);
        if (handler == null) {
            // The class name string must name SendOrderFragmentPresenter, since the result is cast
            // to that type.
            LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.SendOrderFragmentPresenter");
            handler = LifecycleDispatcher.findFragmentHandler(this);
        }
        return (SendOrderFragmentPresenter) handler;
    }

    /**
     * Shows or hides the people row; takes a View visibility constant.
     */
    public void setGridPeopleVisibility(int visibility) {
        gridPeopleLayout.setVisibility(visibility);
    }

    /**
     * Shows or hides the unit block; takes a View visibility constant.
     */
    public void setUnitVisibility(int visibility) {
        unitLayout.setVisibility(visibility);
    }

    /**
     * Fills the people row from a default-user result, writing the name as dept/name and the user
     * id into the tag.
     */
    public void showDefaultUser(DefaultEventUser user) {
        // The grid user is used unless the action is 网格长处理; in that case, or when no grid user is
        // present, the grid master is used, and with neither present the row is left unchanged.
        if (user.getGrid() != null && !TextUtils.equals(replyActivity.action, "网格长处理")) {
            gridPeopleView.setText(user.getGrid().getDeptName() + "/" + user.getGrid().getUserName());
            gridPeopleView.setTag(user.getGrid().getUserId());
        } else {
            if (user.getGridMaster() != null) {
                gridPeopleView.setText(user.getGridMaster().getDeptName() + "/" + user.getGridMaster().getUserName());
                gridPeopleView.setTag(user.getGridMaster().getUserId());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the form's clicks: the two type rows open ReportSearchActivity, and the others
        // ask the presenter for data or open the option dialog.
        switch (view.getId()) {
            case R.id.tv_check_type:
                Intent chekIntent = new Intent(context, ReportSearchActivity.class);
                // Request code 0X309 marks the check type search, so onActivityResult writes its
                // answer to checkTypeView.
                startActivityForResult(chekIntent, 0X309);
                break;
            case R.id.tv_type:
                // With checkPower "1" the event type is fixed, except when the title is 网格员立案核实.
                if (!TextUtils.equals("网格员立案核实", replyActivity.getCenterTextView().getText()) && TextUtils.equals("1", replyActivity.checkPower)) {
                    return;
                }
                Intent intent = new Intent(context, ReportSearchActivity.class);
                startActivityForResult(intent, 666);
                break;
            case R.id.tv_grid_people:
                // The 网格长处理 action lists grid masters; the other actions list grid people. Both
                // use the grid id held in gridView's tag.
                if (TextUtils.equals(replyActivity.action, "网格长处理")) {
                    getPresenter().loadGridMasterPeople((String) gridView.getTag());
                } else {
                    getPresenter().loadGridPeople((String) gridView.getTag());
                }
                break;
            case R.id.tv_grid:
                getPresenter().loadGridTree();
                break;
            case R.id.tv_first_unit:
                // Option 0 loads the tree through loadDeptLlrTree and the other option through
                // loadDeptTree; "first" or "second" names the target list.
                if (TextUtils.equals(selectType.getText().toString(), selectOptions[0])) {
                    getPresenter().loadDeptLlrTree("first", (String) gridView.getTag());
                } else {
                    getPresenter().loadDeptTree("first", (String) gridView.getTag());
                }
                break;
            case R.id.tv_second_unit:
                if (TextUtils.equals(selectType.getText().toString(), selectOptions[0])) {
                    getPresenter().loadDeptLlrTree("second", (String) gridView.getTag());
                } else {
                    getPresenter().loadDeptTree("second", (String) gridView.getTag());
                }
                break;
            case R.id.tv_select_type:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("请选择处置对象：");
                // Index 0 is always pre-checked, whatever selectType currently shows.
                builder.setSingleChoiceItems(selectOptions, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectType.setText(selectOptions[which]);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.tv_zjLabel:
                getPresenter().loadEventTypes();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 666 fills the event type and 0X309 the check type; both read the reportType
        // and id extras from the search result.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            String text = data.getExtras().getString("reportType");
            String id = data.getExtras().getString("id");
            // An empty id leaves the view unchanged, so a result without an id does not clear an
            // earlier choice.
            if (!TextUtils.isEmpty(id)) {
                typeView.setText(text);
                typeView.setTag(id);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 0X309) {
            String text = data.getExtras().getString("reportType");
            String id = data.getExtras().getString("id");
            if (!TextUtils.isEmpty(id)) {
                checkTypeView.setText(text);
                checkTypeView.setTag(id);
            }
        }
    }

    /**
     * Each entry from getIds is expected as "name,id". The first entry starting with the picked name
     * followed by a comma supplies the id; for example "Grid A,42" gives "42".
     */
    public void showGridPicker(List<PickerTree> items) {
        // A new picker is built each time, so it holds only the items passed in.
        gridPicker = new TabPickerView(context);
        gridPicker.data(items);
        // Passed to the picker as setSelectEnd(true) before it is shown.
        gridPicker.setSelectEnd(true);
        gridPicker.listener(new TabPickerView.OnCompleteListener() {
            String gridId = "";

            @Override
            public void onComplete(String gridName) {
                try {
                    List<String> list = gridPicker.getIds();
                    for (String gridT : list) {
                        // An empty name matches no entry, so the grid stays as it was.
                        if (!TextUtils.isEmpty(gridName)) {
                            if (gridT.startsWith(gridName + ",")) {
                                // Takes the text after the first comma as the id and stops at the
                                // first match.
                                gridId = gridT.split(",")[1];
                                gridView.setText(gridName);
                                gridView.setTag(gridId);
                                // A new grid clears the people row, since the chosen person may
                                // not belong to it.
                                gridPeopleView.setText("");
                                gridPeopleView.setTag("");
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while matching is printed and the current grid is kept.
                    e.printStackTrace();
                }
            }
        });
        gridPicker.show();
    }

    /**
     * Lets the user pick the single first responsible unit; a unit already in the related list is
     * refused with a toast.
     */
    public void showFirstTreePicker(List<MoreTreeItem> items) {
        treePicker = new MoreTabPicker(getActivity());
        // Passed to the picker as setRequireSelection(true) before its items are set.
        treePicker.setRequireSelection(true);
        treePicker.setItems(items);
        treePicker.setListener(new MoreTabPicker.OnTabPickListener() {
            @Override
            public void onCancel(MoreTreeItem item) {
                treePicker.dismiss();
            }

            @Override
            public void onConfirm(MoreTreeItem item) {
                String itemId = item.getId();
                boolean isExit = false;
                // Only the related list is checked; choosing the unit already in the first list
                // just replaces it with itself.
                if (secondUnitAdapter.getData() != null && !secondUnitAdapter.getData().isEmpty()) {
                    for (DataDep dataDep : secondUnitAdapter.getData()) {
                        if (TextUtils.equals(itemId, dataDep.getId())) {
                            isExit = true;
                            break;
                        }
                    }
                }
                //如果选择的未首要责任单位已存在列表中。给出提示
                if (isExit) {
                    // The picker is still dismissed below, so the user must reopen it to choose
                    // again.
                    ToastUtil2.show(context, "相关责任单位已经选择!");
                } else {
                    DataDep dataDep = new DataDep();
                    dataDep.setId(itemId);
                    dataDep.setName(item.getName());
                    //首要责任单位只允许添加一个，所以先清空，然后在add
                    firstUnitAdapter.getData().clear();
                    // Clearing before adding keeps the first list at one entry.
                    firstUnitAdapter.getData().add(dataDep);

                    //重新加载适配器
                    firstUnitAdapter.notifyDataSetChanged();
                }
                // The picker closes after either outcome; unlike the second picker, the field is
                // not set to null here.
                treePicker.dismiss();
            }

            @Override
            public void onItemPicked(MoreTreeItem item) {

            }
        });
        treePicker.show();
    }

    /**
     * Adds a related responsible unit to the second list, refusing one already chosen as first
     * unit or already in the related list.
     */
    public void showSecondTreePicker(List<MoreTreeItem> items) {
        treePicker = new MoreTabPicker(getActivity());
        treePicker.setItems(items);
        treePicker.setRequireSelection(true);
        treePicker.setListener(new MoreTabPicker.OnTabPickListener() {
            @Override
            public void onItemPicked(MoreTreeItem item) {

            }

            @Override
            public void onCancel(MoreTreeItem item) {
                treePicker.dismiss();
                // Nulling the field drops the closed picker; the next call builds a new one.
                treePicker = null;
            }

            @Override
            public void onConfirm(MoreTreeItem item) {
                String itemId = item.getId();
                //相关责任单位不能包含已经选择的首要责任单位
                boolean isExit = false;
                // The first list is checked before the related list, so a unit in both shows the
                // first-unit toast.
                for (DataDep firstDataDep : firstUnitAdapter.getData()) {
                    if (TextUtils.equals(firstDataDep.getId(), itemId)) {
                        isExit = true;
                        break;
                    }
                }
                // Only a unit in neither list is appended; the related list can grow to any
                // length.
                if (!isExit) {
                    for (DataDep dataDep : secondUnitAdapter.getData()) {
                        if (TextUtils.equals(dataDep.getId(), itemId)) {
                            isExit = true;
                            break;
                        }
                    }
                    if (!isExit) {
                        DataDep dataDep = new DataDep();
                        dataDep.setId(itemId);
                        dataDep.setName(item.getName());
                        secondUnitAdapter.getData().add(dataDep);

                        //重新加载适配器
                        secondUnitAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil2.show(context, "相关责任单位已经选择!");
                    }
                } else {
                    ToastUtil2.show(context, "首要责任单位已经选择!");
                }
                // The picker closes whether the unit was added or refused.
                treePicker.dismiss();
                treePicker = null;
            }
        });
        treePicker.show();
    }

    /**
     * Shows the people list in a centred popup; a tapped row sets the people row's text and id
     * tag. itemName becomes the popup title.
     */
    public void showGridPeoplePopup(String itemName, final List<GridPeople> items) {
        // Only one popup at a time: a visible one is closed and dropped before the new one is
        // built.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        View popView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Width is three quarters of the screen and height equals the screen width: a
        // 1080-pixel-wide screen gives an 810 by 1080 popup. Integer division rounds the quarter
        // down.
        int inWidth = screenWidth - screenWidth / 4;
        int inHeight = screenWidth;
        popupWindow = new PopupWindow(popView, inWidth, inHeight);
        // The window is dimmed while the popup is open; the dismiss listener below sets the alpha
        // back to 1.0.
        WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);

        ImageButton close = (ImageButton) popView.findViewById(R.id.event_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        TextView title = (TextView) popView.findViewById(R.id.title);
        title.setText(itemName);

        ListView gridListView = (ListView) popView.findViewById(R.id.grid_listView);
        gridListView.setAdapter(new ItemAdapter<GridPeople>(context, items, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, GridPeople item, int position) {
                TextView text = (TextView) holder.findView(R.id.text);
                text.setText(item.getDeptName() + "/" + item.getUserName());
            }
        });

        // A row tap dismisses the popup even when the list is empty, so the dismiss listener
        // always restores the window alpha.
        gridListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items is final so the row listener can read it; a null or empty list skips the
                // update.
                if (items != null && !items.isEmpty()) {
                    GridPeople gridPeople = items.get(position);
                    gridPeopleView.setText(gridPeople.getDeptName() + "/" + gridPeople.getUserName());
                    gridPeopleView.setTag(gridPeople.getUserId());
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores the activity window's brightness however the popup closes: close button, row
        // tap or outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getActivity().getWindow(), 1.0f);
            }
        });
        // Centred on the fragment's root view with no offset.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Same popup as showGridPeoplePopup, but its rows show label texts and a tap sets
     * zjLabelView's text and tag to the item's text and value.
     */
    public void showDomainPopup(String itemName, final List<DomainName.Item> items) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        View popView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int inWidth = screenWidth - screenWidth / 4;
        int inHeight = screenWidth;
        popupWindow = new PopupWindow(popView, inWidth, inHeight);
        WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);

        ImageButton close = (ImageButton) popView.findViewById(R.id.event_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        TextView title = (TextView) popView.findViewById(R.id.title);
        title.setText(itemName);

        ListView gridListView = (ListView) popView.findViewById(R.id.grid_listView);
        gridListView.setAdapter(new ItemAdapter<DomainName.Item>(context, items, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, DomainName.Item item, int position) {
                TextView text = (TextView) holder.findView(R.id.text);
                text.setText(item.getText());
            }
        });

        gridListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label's value becomes zjLabelView's tag, and that tag is what the
                // confirm listener sends as the label.
                if (items != null && !items.isEmpty()) {
                    DomainName.Item gridPeople = items.get(position);
                    zjLabelView.setText(gridPeople.getText());
                    zjLabelView.setTag(gridPeople.getValue());
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getActivity().getWindow(), 1.0f);
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Closes a popup still showing when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is not nulled here, since the fragment is going away.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns true when the EditText's text is taller than its inner box, so the field can scroll
     * its own content; it only reads sizes and does not scroll.
     */
    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Full height of the laid-out text, including lines out of view.
        int scrollRange = editText.getLayout().getHeight();
        // Visible height inside the compound padding; the difference from the text height is how
        // far the text can scroll.
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        // When the text exactly fills the box there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // With text 500 high in a 200-high box the difference is 300, and any scrollY from 0
        // upward returns true. With text 150 high the difference is -50; at scrollY 0 neither 0 >
        // 0 nor 0 < -51 holds, so the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
