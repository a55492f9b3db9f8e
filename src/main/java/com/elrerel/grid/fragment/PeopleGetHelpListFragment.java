/*
 * Pages through either help records or visit records for the person shown by the host activity;
 * helpMode picks the endpoint, query fields, row text and tap target. fillParams copies the filter
 * fields that PeopleFilterFragment writes on the host into each request, so the next refresh after
 * the filter's done uses them. A list header holds a search box, a filter button and a count line.
 * The search box is debounced into searchValue and a refresh, the filter button opens
 * PeopleFilterFragment over the parent, and the count line is updated from each response. Tapping
 * a row opens a help detail fragment or a visit detail activity.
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
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleInfoDetailActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.activity.WalkDetailActivity;
import com.elrerel.grid.bean.response.PeopleGetHelp;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PeopleGetHelpListFragment extends BaseListFragment<PeopleGetHelp, PeopleGetHelp.RowsBean> {
    /**
     * Must be set before the config is created and the view is built. The filter screen opened
     * from here gets the opposite value as its visitMode.
     */
    public boolean helpMode = false;
    /**
     * Last page response, kept only so the header can show its total.
     */
    private PeopleGetHelp pageData;
    private TextView numHint;
    /**
     * Empty until the user types, so the first load sends an empty keyword.
     */
    private String searchValue = "";

    /**
     * nullToEmpty turns unset host fields into empty strings. A host of neither type gets only
     * limit and keyword.
     */
    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("limit", getPageSize() + "");
        params.put("keyword", searchValue);

        if (getActivity() instanceof PeopleManageDetailActivity) {
            // Help queries send the person as id with the help fields; visit queries send it as
            // pId with the visit fields.
            if (helpMode) {
                params.put("id", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).getPersonId()));
                params.put("helpType", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).helpType));
                params.put("helpDepartment", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).helpDepartment));
                params.put("helpSdate", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).helpStartDate));
                params.put("helpEDate", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).helpEndDate));
            } else {
                params.put("pId", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).getPersonId()));
                params.put("pType", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).personType));
                params.put("vType", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).visitType));
                params.put("visitUser", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).visitUser));
                params.put("startTime", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).visitStartTime));
                params.put("endTime", StringUtils.nullToEmpty(((PeopleManageDetailActivity) getActivity()).visitEndTime));
            }
        } else if (getActivity() instanceof PeopleInfoDetailActivity) {
            // This host has no person type, so its visit query leaves pType out.
            if (helpMode) {
                params.put("id", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).pId));
                params.put("helpType", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).helpType));
                params.put("helpDepartment", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).helpDepartment));
                params.put("helpSdate", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).helpStartDate));
                params.put("helpEDate", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).helpEndDate));
            } else {
                params.put("pId", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).pId));
                params.put("vType", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).visitType));
                params.put("visitUser", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).visitUser));
                params.put("startTime", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).visitStartTime));
                params.put("endTime", StringUtils.nullToEmpty(((PeopleInfoDetailActivity) getActivity()).visitEndTime));
            }
        }

    }

    /**
     * Both endpoints share one item layout and one response class.
     */
    @NonNull
    @Override
    protected ListConfig createConfig() {
        return new ListConfig(helpMode
                ? "https://service.example:8443/zhzlApp/person/getHelpList"
                : "https://service.example:8443/zhzlApp/visit/list", R.layout.item_peoplelist_item)
                .setResponseClass(PeopleGetHelp.class);
    }

    /**
     * Each row reuses the same three text views as label-and-value pairs in the mode's order.
     */
    @Override
    protected void convertItem(ViewHolder holder, PeopleGetHelp.RowsBean item, int position) {
        if (helpMode) {
            ((TextView) holder.findView(R.id.title)).setText(String.format("%s：%s", "救助部门", item.getHelpDepartment()));
            ((TextView) holder.findView(R.id.name)).setText(String.format("%s：%s", "救助类型", item.getHelpType()));
            View tt = holder.findView(R.id.peopleType);
            // The third view may be hidden in the layout, so it is made visible before being
            // filled.
            if (tt.getVisibility() == View.GONE) {
                tt.setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s：%s", "救助时间", item.getHelpDate()));
        } else {
            ((TextView) holder.findView(R.id.title)).setText(String.format("%s：%s", "走访人", item.getVisitUser()));
            ((TextView) holder.findView(R.id.name)).setText(String.format("%s：%s", "走访类型", item.getVType()));
            View tt = holder.findView(R.id.peopleType);
            if (tt.getVisibility() == View.GONE) {
                tt.setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.peopleType)).setText(String.format("%s：%s", "走访时间", item.getVisitDate()));
        }


    }

    /**
     * Stores the whole page before returning its rows, so the count line reflects the latest
     * response; a response without data yields null rows.
     */
    @Override
    protected List<PeopleGetHelp.RowsBean> parseResponse(Response<PeopleGetHelp> response) {
        pageData = response.getData();
        updateCountHint();
        return response.getData() != null ? response.getData().getRows() : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after super so the list view already exists.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeopleGetHelp.RowsBean item = (PeopleGetHelp.RowsBean) parent.getAdapter().getItem(position);
                // Positions include the header row, whose item is null, so taps on the header do
                // nothing.
                if (item == null) {
                    return;
                }
                // Help mode adds the detail fragment over the hidden parent with a back stack
                // entry; visit mode starts WalkDetailActivity with the row's id.
                if (PeopleGetHelpListFragment.this.helpMode) {
                    HelpDetailFragment fragmentby = new HelpDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getId());
                    fragmentby.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .hide(getParentFragment())
                            .add(R.id.fragmentContent, fragmentby, fragmentby.getClass().getName())
                            .addToBackStack(null)
                            .commit();
                } else {
                    Intent t = new Intent(context, WalkDetailActivity.class);
                    t.putExtra("id", item.getId());
                    startActivity(t);
                }
            }
        });
        // Inflated with a null parent and added as a list header, above the data rows.
        View header = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        getListView().addHeaderView(header);
        final EditText searchView = (EditText) header.findViewById(R.id.searchView);
        header.findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleFilterFragment pff = new PeopleFilterFragment();
                pff.visitMode = !helpMode;
                // Hiding the parent and adding to the back stack lets the filter's popBackStack
                // bring the parent back.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                        .hide(getParentFragment())
                        .add(R.id.fragmentContent, pff, pff.getClass().getName())
                        .addToBackStack(null)
                        .commit();
            }
        });
        numHint = (TextView) header.findViewById(R.id.numHint);
        // reload the list 300 ms after the search text stops changing
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                // Each subscription adds its own watcher, and each text change emits the full
                // current text.
                searchView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every keystroke emits, but the debounce passes only the last value after
                        // 300 ms of quiet; typing two letters quickly causes one refresh with
                        // both.
                        e.onNext(s.toString());

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }).debounce(300L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            // Runs on the main thread, because the debounce delivers its values off the main
            // thread.
            @Override
            public void accept(String s) throws Exception {
                // searchValue is set before refresh so fillParams sends the new keyword.
                searchValue = s;
                refresh();
            }
        });
    }

    public void reload() {
        refresh();
    }

    /**
     * Does nothing until a response with data has arrived, so a failed page leaves the previous
     * text.
     */
    private void updateCountHint() {
        if (helpMode) {
            if (pageData != null) {
                // Both red numbers in the help line come from the same getTotal() value.
                SpanUtils spanUtils = new SpanUtils(context)
                        .append("共").setForegroundColor(Color.BLACK)
                        .append(pageData.getTotal() + "").setForegroundColor(Color.RED)
                        .append("条救助记录，").setForegroundColor(Color.BLACK)
                        .append(pageData.getTotal() + "").setForegroundColor(Color.RED)
                        .append("条走访记录").setForegroundColor(Color.BLACK);
                numHint.setText(spanUtils.create());
            }
        } else {
            if (pageData != null) {
                SpanUtils spanUtils = new SpanUtils(context)
                        .append("共").setForegroundColor(Color.BLACK)
                        .append(pageData.getTotal() + "").setForegroundColor(Color.RED)
                        .append("条走访记录").setForegroundColor(Color.BLACK);
                numHint.setText(spanUtils.create());
            }
        }
    }
}
