/*
 * Shows a paged list of check tasks for one state and reloads it whenever the search text, the
 * filter screen or a finished pending task changes what should be shown. newInstance stores the
 * state in the arguments, and onAttach reads it back. Every later branch keys on that state: the
 * endpoint, the row content, the header and the tap target. fillParams sends paging plus four
 * filter strings, which the search box and the filter result update before they call refresh.
 * parseResponse also reports the server's total to the host when the host is a TaskStateActivity.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ScreenDetailActivity;
import com.elrerel.grid.activity.ScreenNoFinishActivity;
import com.elrerel.grid.activity.TaskFilterActivity;
import com.elrerel.grid.activity.TaskStateActivity;
import com.elrerel.grid.bean.response.CheckList;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class TaskStateListFragment extends BaseListFragment<CheckList, CheckList.RowsBean> {

    /**
     * Filters start empty, so the first request sends empty strings rather than null before any
     * search or filter is applied.
     */
    private String keyword = "";
    private String checkPlace = "";
    private String startTime = "";
    private String endTime = "";
    // 100: finished checks, 1001: pending checks
    public int state;

    /**
     * Keeping the state in the arguments lets it survive re-creation of the fragment.
     */
    public static TaskStateListFragment newInstance(int state) {
        TaskStateListFragment f = new TaskStateListFragment();
        Bundle args = new Bundle();
        args.putInt("state", state);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent; that state selects the to-do endpoint in
            // createConfig and gets no header or click listener in onViewCreated.
            state = getArguments().getInt("state");
        }
    }

    @Override
    protected void fillParams(Map<String, String> params) {
        // The offset is the page value from the base class as it stands, not page multiplied by
        // page size.
        params.put("offset", getPage() + "");
        params.put("limit", getPageSize() + "");
        params.put("keyword", StringUtils.nullToEmpty(keyword));
        params.put("checkPlace", StringUtils.nullToEmpty(checkPlace));
        params.put("startTime", StringUtils.nullToEmpty(startTime));
        params.put("endTime", StringUtils.nullToEmpty(endTime));
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // Only 100 selects the finished endpoint; any other value, 1001 or 0 included, selects the
        // to-do endpoint, and both use the same row layout and response class.
        if (state == 100) {
            return new ListConfig("https://grid-service.example:8443/zhzlApp/check/myFinished",
                    R.layout.item_task_state).setResponseClass(CheckList.class);
        } else {
            return new ListConfig("https://grid-service.example:8443/zhzlApp/check/myTodo",
                    R.layout.item_task_state).setResponseClass(CheckList.class);
        }
    }

    @Override
    protected void convertItem(ViewHolder holder, CheckList.RowsBean item, int position) {
        ((TextView) holder.findView(R.id.tv_number)).setText(item.getNum());
        LinearLayout checkPersonLayout = (LinearLayout) holder.findView(R.id.ll_check);
        TextView checkPerson = (TextView) holder.findView(R.id.tv_check_person);
        TextView time = (TextView) holder.findView(R.id.tv_time);
        TextView text3 = (TextView) holder.findView(R.id.time_name);
        // Rows are recycled, so both branches set the check row's visibility, the label text and
        // the date. Finished rows show the finish date and the check place; other rows hide that
        // row and show the creation date.
        if (state == 100) {

            time.setText(item.getFinishDate());
            text3.setText("排查时间：");
            checkPersonLayout.setVisibility(View.VISIBLE);
            checkPerson.setText(item.getCheckPlace());
        } else {
            checkPersonLayout.setVisibility(View.GONE);
            time.setText(item.getCreateDate());
            text3.setText("指派时间：");
        }
    }

    @Override
    protected List<CheckList.RowsBean> parseResponse(Response<CheckList> response) {
        // Null data gives a null list, and the host count is only updated when data exists.
        CheckList checkList = response.getData();
        if (checkList != null) {
            // A host of any other type receives no count; the rows are still returned.
            if (getActivity() != null && getActivity() instanceof TaskStateActivity) {
                ((TaskStateActivity) getActivity()).setCount(checkList.getTotal());
            }
            return checkList.getRows();
        } else {
            return null;
        }
    }

    /**
     * Used after a pending task returns RESULT_OK; it simply delegates to refresh.
     */
    private void reload() {
        refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the finished list gets the search header, the filter button and the detail tap
        // target.
        if (state == 100) {
            final View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null,
                    false);
            final EditText searchView = (EditText) headerView.findViewById(R.id.searchView);
            TextView numHint = (TextView) headerView.findViewById(R.id.numHint);
            numHint.setVisibility(View.GONE);
            searchView.setHint("请输入检查对象");
            searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts the unspecified, search or send IME actions or a hardware Enter. It
                    // hides the keyboard, stores the typed text as the keyword and refreshes so
                    // that fillParams sends it. Returning true consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                            actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        keyword = searchView.getText().toString();
                        refresh();
                        return true;
                    }
                    return false;
                }
            });
            Button filterBtn = (Button) headerView.findViewById(R.id.filterBtn);
            filterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TaskFilterActivity.class);
                    // Request code 111 is matched in onActivityResult to read the filter extras.
                    startActivityForResult(intent, 111);
                }
            });
            getListView().addHeaderView(headerView);
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView wraps its adapter once a header is added, so items are read through
                    // the parent's adapter to allow for the header offset. A tap on the header
                    // yields a null item, which the next check skips.
                    CheckList.RowsBean rowsBean = (CheckList.RowsBean) parent.getAdapter().getItem(position);
                    if (rowsBean == null) {
                        return;
                    }
                    Intent intent = new Intent(context, ScreenDetailActivity.class);
                    intent.putExtra("id", rowsBean.getId());
                    // Marks the detail screen as opened from the finished list.
                    intent.putExtra("doneJob", true);
                    startActivity(intent);
                }
            });
        } else if (state == 1001) {
            // This list has no header, so the position maps straight to a row.
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CheckList.RowsBean rowsBean = (CheckList.RowsBean) adapterView.getAdapter().getItem(i);
                    Intent intent = new Intent(context, ScreenNoFinishActivity.class);
                    intent.putExtra("id", rowsBean.getId());
                    // Request code 333 lets a RESULT_OK return reload the list.
                    startActivityForResult(intent, 333);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the list and the filters unchanged.
        if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            reload();
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // The three filters are replaced together and the keyword is kept. A missing extra
            // becomes null, which fillParams turns into an empty string.
            startTime = data.getStringExtra("start_time");
            endTime = data.getStringExtra("end_time");
            checkPlace = data.getStringExtra("check_person");
            refresh();
        }
    }
}
