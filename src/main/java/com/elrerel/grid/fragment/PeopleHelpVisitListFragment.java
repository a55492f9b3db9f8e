/*
 * Shows one person's help records or visit records in a paged list, depending on the public
 * helpMode flag. That flag picks the endpoint, the request parameters, the row labels, where a row
 * click leads and the count text. Filter values come from the hosting PeopleManageDetailActivity's
 * fields, plus a keyword typed into a search box in the list header. Typed text is debounced,
 * stored in keyword, and triggers a refresh. Each response is kept in helpData so the header's
 * count hint can be redrawn from its total.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.activity.WalkDetailActivity;
import com.elrerel.grid.bean.response.PeopleGetHelp;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 救助记录与走访记录列表
 */
public class PeopleHelpVisitListFragment extends BaseListFragment<PeopleGetHelp, PeopleGetHelp.RowsBean> {

    /**
     * True lists help records and false lists visit records. It is read on every request, row
     * bind, click and count update rather than cached.
     */
    public boolean helpMode = false;
    /**
     * Holds the last debounced search text. It starts empty, so fillParams always sends a keyword
     * parameter, with an empty value when nothing has been typed.
     */
    private String keyword = "";
    private TextView hintView;
    /**
     * Holds the latest response body for the count hint. It is null before the first response and
     * after any response without data.
     */
    private PeopleGetHelp helpData;

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("limit", "" + getPageSize());
        params.put("keyword", keyword);

        // Every branch casts the host to PeopleManageDetailActivity, so this fragment fails with a
        // ClassCastException under any other activity. The filter fields are read fresh on each
        // request, so changing them and calling refreshList re-queries with the new values.
        if (helpMode) {
            // The help request keys the person as "id", while the visit request below uses "pId".
            params.put("id", ((PeopleManageDetailActivity) getActivity()).getPersonId());
            params.put("helpType", ((PeopleManageDetailActivity) getActivity()).helpType);
            params.put("helpDepartment", ((PeopleManageDetailActivity) getActivity()).helpDepartment);
            params.put("helpSdate", ((PeopleManageDetailActivity) getActivity()).helpStartDate);
            params.put("helpEDate", ((PeopleManageDetailActivity) getActivity()).helpEndDate);
        } else {
            params.put("pId", ((PeopleManageDetailActivity) getActivity()).getPersonId());
            params.put("pType", ((PeopleManageDetailActivity) getActivity()).personType);
            params.put("vType", ((PeopleManageDetailActivity) getActivity()).visitType);
            params.put("visitBy", ((PeopleManageDetailActivity) getActivity()).visitUser);
            params.put("startTime", ((PeopleManageDetailActivity) getActivity()).visitStartTime);
            params.put("endTime", ((PeopleManageDetailActivity) getActivity()).visitEndTime);
        }
    }

    @NonNull
    @Override
    protected ListConfig createConfig() {
        // Both endpoints parse into PeopleGetHelp and share one row layout, so only the URL
        // depends on the mode.
        String url = helpMode ? "https://api.example:8443/zhzlApp/person/getHelpList" : "https://api.example:8443/zhzlApp/visit/list";
        return new ListConfig(url, R.layout.item_peoplelist_item).setResponseClass(PeopleGetHelp.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, PeopleGetHelp.RowsBean rowsBean, int position) {
        // Both branches fill title, name and peopleType as "label：value" lines, e.g. "救助部门："
        // followed by the department.
        if (helpMode) {
            ((TextView) holder.findView(R.id.title)).setText(String.format("%s：%s", "救助部门", rowsBean.getHelpDepartment()));
            ((TextView) holder.findView(R.id.name)).setText(String.format("%s：%s", "救助类型", rowsBean.getHelpType()));
            View v = holder.findView(R.id.peopleType);
            // peopleType may be hidden in the row layout, so it is shown here to make the third
            // line appear.
            if (v.getVisibility() == View.GONE) {
                v.setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s：%s", "救助时间", rowsBean.getHelpDate()));
        } else {
            ((TextView) holder.findView(R.id.title)).setText(String.format("%s：%s", "走访人", rowsBean.getName()));
            ((TextView) holder.findView(R.id.name)).setText(String.format("%s：%s", "走访类型", rowsBean.getVType()));
            View v = holder.findView(R.id.peopleType);
            if (v.getVisibility() == View.GONE) {
                v.setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s：%s", "走访时间", rowsBean.getVisitDate()));
        }
    }

    @Override
    protected List<PeopleGetHelp.RowsBean> parseResponse(Response<PeopleGetHelp> response) {
        // The body is stored before the null check. A response with no data leaves helpData null,
        // updateCountHint then returns early, and the hint keeps its previous text.
        helpData = response.getData();
        updateCountHint();
        if (response.getData() != null) {
            return response.getData().getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search header counts as position 0, and the adapter returns null for a
                // header, so clicks on it are ignored here.
                PeopleGetHelp.RowsBean bean = (PeopleGetHelp.RowsBean) parent.getAdapter().getItem(position);
                if (bean == null) {
                    return;
                }
                if (helpMode) {
                    // The detail fragment is added to the activity's container while the parent
                    // fragment is hidden. The back-stack entry lets Back remove it and show the
                    // parent again.
                    HelpDetailFragment helpDetailFragment = new HelpDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    helpDetailFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .hide(getParentFragment())
                            .add(R.id.fragmentContent, helpDetailFragment, helpDetailFragment.getClass().getName())
                            .addToBackStack(null)
                            .commit();
                } else {
                    Intent intent = new Intent(context, WalkDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            }
        });

        // The header holds the search box, the filter button and the count hint, and it scrolls
        // with the list.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(headerView);
        final EditText edit = (EditText) headerView.findViewById(R.id.searchView);
        headerView.findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleFilterFragment walkFilterFragment = new PeopleFilterFragment();
                // The flag is inverted so the filter screen matches the kind of list shown.
                walkFilterFragment.visitMode = !helpMode;
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                        .hide(getParentFragment())
                        .add(R.id.fragmentContent, walkFilterFragment, walkFilterFragment.getClass().getName())
                        .addToBackStack(null)
                        .commit();
            }
        });


        // Assigned here and dereferenced by updateCountHint on each response.
        hintView = (TextView) headerView.findViewById(R.id.numHint);

        // 监听文字框
        Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            // Each text change emits the full text. debounce(300 ms) passes a value only after 300
            // ms without another change, so quickly typing "ab" yields only "ab". debounce emits
            // on a background scheduler, so observeOn returns to the main thread before the list
            // is refreshed.
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        e.onNext(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }).debounce(300, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The keyword is set before refresh so the next request built by fillParams
                // carries it.
                PeopleHelpVisitListFragment.this.keyword = s;
                refresh();
            }
        });
    }

    /**
     * Public entry point to reload the list with the current keyword and host filter values.
     */
    public void refreshList() {
        refresh();
    }

    // 更新显示个数
    private void updateCountHint() {
        // Without a response body there is no total to show.
        if (helpData == null) {
            return;
        }

        // The total is drawn in red between black text, e.g. "共12条走访记录" in visit mode.
        if (helpMode) {// 救助记录
            hintView.setText(new SpanUtils(context)
                    .append("共").setForegroundColor(Color.BLACK)
                    .append(helpData.getTotal()+"").setForegroundColor(Color.RED)
                    .append("条救助记录，").setForegroundColor(Color.BLACK)
                    .append(helpData.getTotal()+"").setForegroundColor(Color.RED)
                    .append("条走访记录").setForegroundColor(Color.BLACK)
                    .create());
        } else {// 走访记录
            hintView.setText(new SpanUtils(context)
                    .append("共").setForegroundColor(Color.BLACK)
                    .append(helpData.getTotal()+"").setForegroundColor(Color.RED)
                    .append("条走访记录").setForegroundColor(Color.BLACK)
                    .create());
        }

    }

}
