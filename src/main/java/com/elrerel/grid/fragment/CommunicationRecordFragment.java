/*
 * Shows a paged list of call records, with a header holding a keyword search box and a
 * multi-select filter on call type and answer state. Both inputs are kept in fields that
 * fillRequestParams reads on every request, and each change calls refresh(). Loading is driven
 * from onResume, and isFirstLoadEnabled returns false. transformResponse hands the rows back to
 * the base list, or null when there is no data or an error. The "requestLimits" error also raises
 * a blocking warning dialog.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CommunicationRecord;
import com.zhy.http.okhttp.callback.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunicationRecordFragment extends RefreshListFragment<CommunicationRecord, CommunicationRecord.RowsBean> {
    /**
     * Stays null until a search is first submitted, and is put into the request even then.
     */
    private String keyword;
    /**
     * Comma-separated one-based option numbers such as "1,3". When it is null or empty, the
     * callType parameter is left out entirely.
     */
    private String callType;
    private TextView callTypeView;
    /**
     * Order matters: an option's index plus one is the code sent to the server, so reordering
     * these entries changes what each filter choice requests.
     */
    List<String> callTypeOptions = new ArrayList<>();
    private MultiSelectPopup<String> callTypeDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Clearing first keeps exactly four entries if onCreate runs again on the same instance.
        callTypeOptions.clear();
        callTypeOptions.add("呼入未接");
        callTypeOptions.add("呼入已接");
        callTypeOptions.add("呼出未接");
        callTypeOptions.add("呼出已接");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void fillRequestParams(Map<String, String> requestParams) {
        requestParams.put("keyword", keyword);
        requestParams.put("limit", getPageSize() + "");
        requestParams.put("offset", super.getPage() + "");
        // Only a real selection adds the filter, so the default "all" state sends no callType key
        // at all.
        if (!TextUtils.isEmpty(callType)) {
            requestParams.put("callType", callType + "");
        }
    }

    @Override
    protected RequestConfig createConfig() {
        return new RequestConfig("https://api.example:8443/zhzlApp/zzzh/jssptx/communicationList", R.layout.item_communication_record)
                .withResponseClass(CommunicationRecord.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first, reloads the list, which stands in for the first load
        // that isFirstLoadEnabled turns off.
        refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 顶部view
        View header = getLayoutInflater().inflate(R.layout.header_communication_record, null, false);

        // As a list header, the search and filter bar scrolls together with the rows.
        getListView().addHeaderView(header);

        // 搜索
        final EditText searchEdit = (EditText) header.findViewById(R.id.searchView);
        // Puts back the last submitted keyword when the view is rebuilt while this fragment
        // instance keeps its field.
        searchEdit.setText(keyword);
        searchEdit.setHint("姓名/联系电话");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME null, search and send actions, or a raw Enter key. event can be
                // null for IME actions, so its check comes last; && binds tighter than ||.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    // The keyword is read only on submit, so typing alone never changes the query.
                    keyword = searchEdit.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });
        // 通话类型筛选
        callTypeView = (TextView) header.findViewById(R.id.tv_type);
        // This default label matches the empty callType that a new fragment starts with.
        callTypeView.setText("全部");
        callTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallTypeDialog();
            }
        });
    }

    @Override
    protected void bindItemData(ViewHolder holder, CommunicationRecord.RowsBean data, int position) {
        ImageView iv = (ImageView) holder.findView(R.id.iv);
        TextView tvPhoneNum = (TextView) holder.findView(R.id.tv_phone_num);
        TextView tvInfo = (TextView) holder.findView(R.id.tv_info);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        // Type "1" picks the outgoing icons, and any other value, null included, picks the
        // incoming ones. Within each, callState "1" picks the "on" variant.
        if (TextUtils.equals(data.getType(), "1")) {
            if (TextUtils.equals(data.getCallState(), "1")) {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_call_out_on));
            } else {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_call_out_off));
            }
        } else {
            if (TextUtils.equals(data.getCallState(), "1")) {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_call_in_on));
            } else {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_call_in_off));
            }
        }
        tvPhoneNum.setText(data.getPhone());
        tvTime.setText(data.getConnectDate());
        tvInfo.setText(data.getDisPlayName() + "  " + data.getUserName());
        // Only callState "0" turns the number red. Every other value, null included, uses
        // text_666.
        if (TextUtils.equals(data.getCallState(), "0")) {
            tvPhoneNum.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvPhoneNum.setTextColor(getResources().getColor(R.color.text_666));
        }
    }

    @Override
    protected List transformResponse(Response<CommunicationRecord> response) {
        // Any non-null error message yields no rows. Only "requestLimits" also shows a dialog that
        // cannot be cancelled and closes only through its button.
        if (response.getErrMsg() != null) {
            if (response.getErrMsg().equals("requestLimits")) {
                new AlertDialog.Builder(context)
                        .setTitle("警告")
                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            return null;
        }

        if (response.getData() != null) {
            return response.getData().getRows();
        }
        return null;
    }

    @Override
    protected boolean isFirstLoadEnabled() {
        // Disabled so the base class does not load on its own; onResume calls refresh() instead.
        return false;
    }

    public void showCallTypeDialog() {
        // A fresh popup is built on every tap of the filter label.
        callTypeDialog = new MultiSelectPopup<String>();
        callTypeDialog.setup(getActivity(), "通话类型与接通状态", callTypeOptions, null);
        callTypeDialog.show(getListView(), new MultiSelectPopup.SelectCallback<String>() {
            @Override
            public String getLabel(String o) {
                return o;
            }

            @Override
            public void onConfirm(List<Integer> selected) {
                // An empty or null selection goes back to the default label and an empty callType,
                // which fillRequestParams then leaves out.
                if (null == selected || selected.size() <= 0) {
                    callTypeView.setText("全部");
                    callType = "";
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringBuilder builder2 = new StringBuilder();
                    // Example: selected [0, 2] gives the label "option0,option2" and callType
                    // "1,3". In selected.get(i) + 1 + "" the integer addition runs first, left to
                    // right, before the string concatenation.
                    for (int i = 0; i < selected.size(); i++) {
                        builder.append(callTypeOptions.get(selected.get(i)));
                        builder2.append(selected.get(i) + 1 + "");
                        if (i != selected.size() - 1) {
                            builder.append(",");
                            builder2.append(",");
                        }
                    }
                    callTypeView.setText(builder.toString());
                    callType = builder2.toString();
                }
                // Runs after both branches, so clearing the filter reloads the list too.
                refresh();
            }
        });
    }
}
