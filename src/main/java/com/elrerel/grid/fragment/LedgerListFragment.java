/*
 * Shows a paged list of ledger entries filtered by keyword, scope, ids, department, dates and
 * person-or-file. The owner changes filters through the public setters. Each setter stores its
 * values and calls refresh, and every load then reads the stored fields in fillParams. Tapping a
 * row opens LedgerDetailActivity with that row's id.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.LedgerDetailActivity;
import com.elrerel.grid.bean.response.Ledger;
import com.zhy.http.okhttp.callback.Response;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LedgerListFragment extends BaseListFragment<Ledger, Ledger.RowsBean> {

    private String keyword = "";
    private String scope = "";
    private String depId;
    private String ledgerId;
    private String catalogId;
    private String ledgerDept = "";
    private String ledgerKeyword = "";
    private String ledgerDates = "";
    private String ledgerDatee = "";
    private String createDates = "";
    private String createDatee = "";
    private String personOrFile = "";

    /**
     * Answers false to the base class's isAutoLoad hook; each setter below calls refresh itself.
     */
    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void fillParams(Map map) {
        map.put("offset", super.getPage() + "");
        map.put("limit", super.getPageSize() + "");
        map.put("keyword", StringUtils.nullToEmpty(keyword));
        map.put("depId", StringUtils.nullToEmpty(depId));
        map.put("ledgerId", StringUtils.nullToEmpty(ledgerId));
        map.put("catalogId", StringUtils.nullToEmpty(catalogId));

        map.put("scope", StringUtils.nullToEmpty(scope));

        map.put("ledgerDept", StringUtils.nullToEmpty(ledgerDept));

        // ledgerKeyword is sent as a List, not an array: "a,b" becomes [a, b], a single value
        // becomes a one-item list, and null or empty is left out.
        if(!TextUtils.isEmpty(ledgerKeyword)) {
            if(ledgerKeyword.contains(",")) {
                map.put("ledgerKeyword", Arrays.asList(ledgerKeyword.split(",")));
            } else {
                map.put("ledgerKeyword", Arrays.asList(new String[] {ledgerKeyword}));
            }
        }
        map.put("ledgerDates", StringUtils.nullToEmpty(ledgerDates));
        map.put("ledgerDatee", StringUtils.nullToEmpty(ledgerDatee));
        map.put("createDates", StringUtils.nullToEmpty(createDates));
        map.put("createDatee", StringUtils.nullToEmpty(createDatee));
        map.put("personOrFile", StringUtils.nullToEmpty(personOrFile));
    }

    @Override
    @NonNull
    protected ListConfig createConfig() {
        // Queries the ledger list endpoint with a JSON body; rows are drawn with item_ledger.
        return new ListConfig("https://grid-server.example:8443/zhzlApp/ledger/ledgerInfo/queryList", R.layout.item_ledger)
                .setResponseClass(Ledger.class)
                .setBodyType("json");
    }

    @Override
    protected void convertItem(ViewHolder holder, Ledger.RowsBean item, int position) {

        ((TextView) holder.findView(R.id.tv_content)).setText(StringUtils.nullToEmpty(item.getLedgerName()));
        ((TextView) holder.findView(R.id.tv_user_name)).setText(StringUtils.nullToEmpty(item.getDepName()));
        ((TextView) holder.findView(R.id.tv_time)).setText(StringUtils.nullToEmpty(item.getCreateDate()));
        ((TextView) holder.findView(R.id.tv_file_count)).setVisibility(View.GONE);
        ((TextView) holder.findView(R.id.tv_category)).setText(item.getCatalogName());
    }

    @Override
    protected List<Ledger.RowsBean> parseResponse(Response<Ledger> response) {
        // A response without data yields null instead of an empty list.
        Ledger data = response.getData();
        return data != null ? data.getRows() : null;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Each setter triggers its own reload, so calling several in a row issues several requests;
     * setDateAndPersonFilters batches seven values into a single reload.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    public void setScope(String scope) {
        this.scope = scope;
        refresh();
    }

    /**
     * The three ids are replaced together and reloaded once.
     */
    public void setLedgerIds(final String depId, final String ledgerId, final String catalogId) {
        this. depId = depId;
        this.ledgerId = ledgerId;
        this.catalogId = catalogId;
        refresh();
    }

    public void setDateAndPersonFilters(final String ledgerDept,
                                        final String ledgerKeyword,
                                        final String ledgerDates,
                                        final String ledgerDatee,
                                        final String createDates,
                                        final String createDatee,
                                        final String personOrFile) {
        this.ledgerDept = ledgerDept;
        this.ledgerKeyword = ledgerKeyword;
        this.ledgerDates = ledgerDates;
        this.ledgerDatee = ledgerDatee;
        this.createDates = createDates;
        this.createDatee = createDatee;
        this.personOrFile = personOrFile;
        refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping a row opens LedgerDetailActivity with the row id.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ledger.RowsBean item = (Ledger.RowsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, LedgerDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
    }
}
