/*
 * Shows the user's message groups as a list and lets the user open each group or search all
 * messages. The lifecycle methods fill the shared `messageGroups` list: `onAttach` registers the
 * presenter, `onCreate` creates the list, and `onViewCreated` builds the adapter over that same
 * list along with the click and search handlers. Each `onResume` asks the presenter to load
 * messages. The presenter is expected to pass the result back through `updateMessages`, which
 * filters and sorts the groups and refills the list in place. Tapping a row either starts the
 * screen for that group type, passing the type as the `bType` extra, or switches a tab on the host
 * `MainActivity`.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.ILifecycleHandler;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MessageDynamicActivity;
import com.elrerel.grid.activity.MessageEventActivity;
import com.elrerel.grid.activity.MessageExpActivity;
import com.elrerel.grid.activity.MessageNoticeActivity;
import com.elrerel.grid.activity.MessageSearchActivity;
import com.elrerel.grid.activity.MessageTaskActivity;
import com.elrerel.grid.activity.MessageTourActivity;
import com.elrerel.grid.activity.MessageWorkImportantActivity;
import com.elrerel.grid.activity.MessageWorkLogActivity;
import com.elrerel.grid.activity.MessageWorkWarnActivity;
import com.elrerel.grid.bean.response.MessageGroup;
import com.elrerel.grid.presenter.fragment.MessageFragmentPresenter;
import com.elrerel.grid.util.ClearEditText;
import com.elrerel.grid.view.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 总消息
 */
public class MessageFragment extends BaseFragment {

    private ListView listView;
    /**
     * 消息列表
     */
    private List<MessageGroup> messageGroups;
    /**
     * 消息列表适配器
     */
    private ItemAdapter adapter;

    private View rootView;

    /**
     * Asks for the presenter here so that it is registered with `LifecycleDispatcher` before any
     * later lifecycle callback calls `getPresenter()`.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before `onViewCreated`, which hands this list to the adapter.
        messageGroups = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view is sized from the list's grandparent. The height is read inside `post`
        // because it is only known after the first layout pass; read earlier, it would normally be
        // zero.
        final View mRoot = (View) listView.getParent().getParent();
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                //把emptyView添加到ListView的父控件中，高度取外层控件的高度
                View emptyView = View.inflate(context, R.layout.layout_empty, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, mRoot.getHeight());
                ((ViewGroup) listView.getParent()).addView(emptyView, params);
                //ListView设置空View，当没有数据时显示该emptyView
                listView.setEmptyView(emptyView);
            }
        });

        adapter = new ItemAdapter<MessageGroup>(getActivity(), messageGroups, R.layout.item_message) {
            @Override
            public void convert(ViewHolder holder, MessageGroup item, int position) {

                View convertView = holder.getItemView();
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                ImageView icon = (ImageView) convertView.findViewById(R.id.iv_tour);
                TextView titleTv = (TextView) convertView.findViewById(R.id.tv_title);
                TextView content = (TextView) convertView.findViewById(R.id.tv_intr);
                TextView time = (TextView) convertView.findViewById(R.id.tv_time);
                BadgeView num = (BadgeView) convertView.findViewById(R.id.tv_num);
                // Caps the badge at three characters. For example, 150 unread shows "99+", 7 shows
                // "7", and 0 shows "0".
                num.setText(item.getUnReadCount() > 99 ? "99+" : (item.getUnReadCount() + ""));
                content.setText(item.getContent());
                time.setText(item.getCreateDate());
                // Each known type string sets both the title and the icon. Matching here is exact
                // and case-sensitive. Some types share an icon, such as `announcement` and
                // `workImportant`.
                if (TextUtils.equals(item.getType(), "workdynamic")) {
                    titleTv.setText("部门动态");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_department_dynamic));
                } else if (TextUtils.equals(item.getType(), "event")) {
                    titleTv.setText("事件提醒");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_event_notify));
                } else if (TextUtils.equals(item.getType(), "workexperience")) {
                    titleTv.setText("经验交流");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_exp_contacts));
                } else if (TextUtils.equals(item.getType(), "announcement")) {
                    titleTv.setText("通知公告");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_notice));
                } else if (TextUtils.equals(item.getType(), "check")) {
                    titleTv.setText("平安检查");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tour));
                } else if (TextUtils.equals(item.getType(), "worklog")) {
                    titleTv.setText("工作日志");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.work_log));
                } else if (TextUtils.equals(item.getType(), "workCountWarn")) {
                    titleTv.setText("智能提醒");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_work_warn));
                } else if (TextUtils.equals(item.getType(), "workWarn")) {
                    titleTv.setText("工作消息");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_auto_warn));
                } else if (TextUtils.equals(item.getType(), "workImportant")) {
                    titleTv.setText("重要工作");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_notice));
                } else if (TextUtils.equals(item.getType(), "task")) {
                    titleTv.setText("任务提醒");
                    icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_event_notify));
                }

            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the group up by the row `id` passed to the listener, not by `position`.
                MessageGroup group = (MessageGroup) adapter.getItem((int) id);
                if (TextUtils.equals(group.getType(), "workdynamic")) {
                    Intent intent = new Intent(getActivity(), MessageDynamicActivity.class);
                    intent.putExtra("bType", "workdynamic");
                    startActivity(intent);
                } else if (TextUtils.equals(group.getType(), "event")) {
                    Intent intent = new Intent(getActivity(), MessageEventActivity.class);
                    intent.putExtra("bType", "event");
                    startActivity(intent);
                } else if (TextUtils.equals(group.getType(), "workexperience")) {
                    Intent intent = new Intent(getActivity(), MessageExpActivity.class);
                    intent.putExtra("bType", "workexperience");
                    startActivity(intent);
                } else if (TextUtils.equals(group.getType(), "announcement")) {
                    Intent intent = new Intent(getActivity(), MessageNoticeActivity.class);
                    intent.putExtra("bType", "announcement");
                    startActivity(intent);
                } else if (TextUtils.equals(group.getType(), "check")) {
                    Intent intent = new Intent(getActivity(), MessageTourActivity.class);
                    intent.putExtra("bType", "check");
                    startActivity(intent);
                } else if (TextUtils.equals(group.getType(), "worklog")) {
                    Intent intent = new Intent(getActivity(), MessageWorkLogActivity.class);
                    intent.putExtra("bType", "worklog");
                    startActivity(intent);
                } else if (TextUtils.equals(group.getType(), "workCountWarn")) {
                    ((MainActivity)getActivity()).selectStatisticsTab(3);
                } else if (TextUtils.equals(group.getType(), "workWarn")) {
                    Intent intent = new Intent(getActivity(), MessageWorkWarnActivity.class);
                    intent.putExtra("bType", "workWarn");
                    startActivity(intent);
                } else if (TextUtils.equals(group.getType(), "workImportant")) {
                    Intent intent = new Intent(getActivity(), MessageWorkImportantActivity.class);
                    intent.putExtra("bType", "workImportant");
                    startActivity(intent);
                } else if (TextUtils.equals(group.getType(), "task")) {
                    Intent intent = new Intent(getActivity(), MessageTaskActivity.class);
                    intent.putExtra("bType", "task");
                    startActivity(intent);
                }
            }
        });
        final ClearEditText searchEdit = (ClearEditText) view.findViewById(R.id.mClearEditText);


        searchEdit.setHint("搜索");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setImeActionLabel("请输入关键词搜索", EditorInfo.IME_ACTION_SEARCH);
        // `setSingleLine(false)` followed by a raw plain-text input type lets the text wrap over
        // up to five lines. Because the raw type carries no multi-line flag, the keyboard still
        // offers the search action rather than a newline key.
        searchEdit.setSingleLine(false);
        searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setMaxLines(5);
        searchEdit.setHorizontallyScrolling(false);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because `&&` binds tighter than `||`, the hardware Enter key counts only on
                // `ACTION_DOWN`. This stops the matching key-up from running the search a second
                // time. Any other action returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                } else {
                    return false;
                }

                // Only a fully empty string triggers the toast. Whitespace-only text is not
                // trimmed and is sent as a keyword.
                if (searchEdit.getText().toString().isEmpty()) {
                    ToastUtil2.show(context, "请输入关键词搜索");
                } else {
                    Intent intent = new Intent(getActivity(), MessageSearchActivity.class);
                    intent.putExtra("keyWords", searchEdit.getText().toString());
                    startActivity(intent);
                    // Clears the box after starting the search screen, so the next visit starts
                    // empty.
                    searchEdit.setText("");
                }
                return true;
            }
        });
    }

    /**
     * Guards against a null presenter, which `getPresenter()` returns when the registered handler
     * is not a `MessageFragmentPresenter`.
     */
    private void refreshData() {
        if (getPresenter() != null) {
            getPresenter().loadMessages();
        }
    }

    public void refresh() {
        refreshData();
    }

    /**
     * Reloads on every resume, so counts change after returning from a message screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 更新消息列表
     */
    public void updateMessages(List<MessageGroup> list) {
        // Called before `onViewCreated` has built the adapter, the call does nothing and the data
        // is dropped.
        if (adapter != null) {
            List<MessageGroup> lis4Adapter = new ArrayList<>();
            // A null or empty input still reaches the clearing step below. That empties the list,
            // and the empty view appears.
            if (null != list && list.size() > 0) {
                // Sorts the caller's list in place using `MessageGroup`'s natural ordering, so the
                // caller sees the new order too.
                Collections.sort(list);
                for (int i = 0; i < list.size(); i++) {
                    MessageGroup messageGroup = list.get(i);
                    String bType = messageGroup.getType();
                    // Keeps only the ten types that the row and click handlers know about. Eight
                    // are compared ignoring case, but `workImportant` and `task` must match
                    // exactly.
                    if (!TextUtils.isEmpty(bType) && (bType.equalsIgnoreCase("workWarn") || bType.equalsIgnoreCase("announcement") ||
                            bType.equalsIgnoreCase("worklog") || bType.equalsIgnoreCase("workexperience") || bType.equalsIgnoreCase("check")
                            || bType.equalsIgnoreCase("workdynamic") || bType.equalsIgnoreCase("event") || bType.equalsIgnoreCase("workCountWarn")
                            || bType.equals("workImportant") || bType.equals("task"))) {

                        lis4Adapter.add(messageGroup);

                    }
                }
            }

            // Refills the existing list instead of assigning a new one, because the adapter still
            // points at `messageGroups`.
            messageGroups.clear();
            messageGroups.addAll(lis4Adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers the presenter by its class name on first use, then looks the handler up again.
     * Returns null if the handler found is of another type.
     */
    public MessageFragmentPresenter getPresenter() {

        // 首次获取时先注册对应的Presenter
        ILifecycleHandler<MessageFragment> lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
        if (null == lifecycleHandler) {
            LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.MessageFragmentPresenter");
            lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
        }
        return lifecycleHandler instanceof MessageFragmentPresenter ? (MessageFragmentPresenter) lifecycleHandler : null;
    }

    /**
     * Unlike `refreshData`, this has no null check on the presenter.
     */
    public void requestMessages() {
        getPresenter().requestMessages();
    }
}
