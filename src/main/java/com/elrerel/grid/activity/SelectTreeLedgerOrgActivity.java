/*
 * Lets the user pick an organization node from a department tree fetched from the server with no
 * parameters. The path is shown in a horizontal breadcrumb row and the current node's child nodes
 * in a vertical list. On success the root becomes the only breadcrumb entry and the default
 * selection. Tapping a child selects it, extends or replaces the last breadcrumb entry by
 * comparing level strings, and lists its nodes; tapping a breadcrumb entry truncates the path. The
 * confirm button returns the selection's id, category and text, with no level restriction.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.LedgerOrg;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择台账的组织树
 */
public class SelectTreeLedgerOrgActivity extends BaseActivity
{
    /**
     * Breadcrumb row of the path from the root; it gets an OrgTreeAdapter only after a response
     * with data.
     */
    private RecyclerView recyclerView;
    /**
     * List of the child nodes of the node last opened.
     */
    private ListView listView;
    /**
     * Organization returned on confirm. It starts as the fetched root and is replaced only by list
     * taps; it stays null if loading fails.
     */
    private LedgerOrg selectedOrg;

    /**
     * The views must exist before loadData, since the request callback fills both of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tree_ledger_org);
        initHead();
        initView();
        loadData();

    }

    @Override
    protected void initHead()
    {
        getCenterTextView().setText("选择组织");
        getCenterTextView().setTextColor(Color.WHITE);
        final Button button = getRightButton1();
        button.setText("确定");
        button.setTextSize(14);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any node can be confirmed, unlike the catalog picker, which rejects levels "1"
                // and "2".
                final Intent intent = new Intent();
                if (selectedOrg != null) {
                  intent.putExtra("id", selectedOrg.getId());
                  intent.putExtra("category", selectedOrg.getCategory());
                  intent.putExtra("text", selectedOrg.getText());
                }
                // RESULT_OK is sent even with no selection, then without the id, category or text
                // extras.
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    protected void initView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal so breadcrumb entries line up in a row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        listView = (ListView) findViewById(R.id.listview);
    }

    private void loadData()
    {
        // The tree is requested without any id from the intent; the server decides the root.
        fetchDepartments();
    }

    private void fetchDepartments()
    {

        // The dialog is closed on both success and error.
        showMyDialog();
        OkHttpUtils.get().url("https://api.example:8443/zhzlApp/ledger/ledgerInfo/getDep").build()
                .execute(new ResponseCallBack<LedgerOrg>(LedgerOrg.class)
                {
                    @Override
                    public void onResponse(Response<LedgerOrg> response, int id)
                    {
                        closeMyDialog();
                        // A null response or null data leaves both views empty and the selection
                        // unchanged.
                        if (response == null) return;
                        if (response.getData() == null) return;

                        // The root becomes the one-entry path and the default selection, so an
                        // immediate confirm returns the root.
                        List<LedgerOrg> LedgerOrgs = new ArrayList<>();
                        LedgerOrgs.add(response.getData());
                        selectedOrg = response.getData();
                        showColumns(LedgerOrgs);
                        showSubNodes(response.getData().getNodes());

                    }

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // On error only the dialog is closed; nothing is shown in either view.
                        super.onError(call, e, id);
                        closeMyDialog();
                    }
                });

    }

    /**
     * A fresh breadcrumb adapter is made per load. Tapping entry p lists its nodes and keeps
     * entries 0..p; for example, [Root, Dept, Team] tapped at 1 becomes [Root, Dept].
     */
    private void showColumns(List<LedgerOrg> LedgerOrgs)
    {
        final OrgTreeAdapter adapter = new OrgTreeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItems(LedgerOrgs);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final List<LedgerOrg> ledgerOrgs = adapter.getItems();
                final LedgerOrg org = ledgerOrgs.get(position);
                showSubNodes(org.getNodes());

                // The truncated list is a subList view over the previous one, not a copy, so later
                // set and add calls write through it.
                final List<LedgerOrg> newOrgs = ledgerOrgs.subList(0, position +1);
                adapter.setItems(newOrgs);
            }
        });
    }

    /**
     * The listener uses the same nodes list the adapter shows, so positions match the rows on
     * screen.
     */
    private void showSubNodes(final List<LedgerOrg> nodes)
    {
        listView.setAdapter(new ItemAdapter<LedgerOrg>(context, nodes, R.layout.tree_content)
        {
            @Override
            public void convert(ViewHolder helper, LedgerOrg item, int position)
            {
                final TextView textView = (TextView) helper.findView(R.id.tv_text);
                textView.setText(item.getText());
                // Each row is tagged with the node's id after passing it through
                // StringUtils.format; nothing in this class reads the tag.
                textView.setTag(StringUtils.format(item.getId()));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final LedgerOrg ledgerOrg = nodes.get(position);
                selectedOrg = ledgerOrg;
                if (recyclerView.getAdapter() != null)
                {
                    final OrgTreeAdapter adapter = (OrgTreeAdapter) recyclerView.getAdapter();
                    final List<LedgerOrg> orgs = adapter.getItems();
                    if (orgs != null && !orgs.isEmpty())
                    {
                        // The level strings are compared as text. Last "1" and tapped "2" sorts
                        // lower, so the node is appended as a deeper step; an equal or higher last
                        // level replaces the last entry as a sibling.
                        final String last = orgs.get(orgs.size() - 1).getLevel();
                        if (last.compareTo(ledgerOrg.getLevel()) < 0)
                            adapter.addItem(ledgerOrg);
                        else
                        {
                            orgs.set(orgs.size() - 1, ledgerOrg);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Drilling into the tapped node keeps the list showing the children of the last
                // breadcrumb entry.
                showSubNodes(ledgerOrg.getNodes());
            }
        });

    }

    /**
     * 组织tree
     */
    private class OrgTreeAdapter extends RecyclerView.Adapter
    {
        /**
         * Receives a null parent and the entry position as both position and id.
         */
        private AdapterView.OnItemClickListener itemClickListener;
        /**
         * The current path; it is null until setItems, and it counts as zero entries while null.
         */
        private List<LedgerOrg> items;

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
        {
            this.itemClickListener = listener;
        }

        public List<LedgerOrg> getItems()
        {
            return items;
        }

        /**
         * Stores the list by reference and redraws all entries.
         */
        public void setItems(List<LedgerOrg> items)
        {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Adds only after a list has been set; it always redraws.
         */
        public void addItem(LedgerOrg org)
        {
            if (items != null) {
              items.add(org);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return createTitleHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            bindTitleHolder((OrgTitleHolder) holder, position);
        }

        @NonNull
        public OrgTitleHolder createTitleHolder(@NonNull ViewGroup parent, int viewType)
        {
            final View view = LayoutInflater.from(context).inflate(R.layout.tree_title, null, false);
            return new OrgTitleHolder(view);
        }

        public void bindTitleHolder(@NonNull final OrgTitleHolder holder, final int position)
        {
            // The position is captured per bind and refreshed whenever notifyDataSetChanged
            // rebinds the entries.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (itemClickListener != null)
                    {
                        itemClickListener.onItemClick(null, holder.itemView, position, position);
                    }
                }
            });
            final LedgerOrg org = items.get(position);
            holder.titleView.setText(org.getText());
        }

        @Override
        public int getItemCount()
        {
            // Guards against the null list before the first setItems.
            return items == null ? 0 : items.size();
        }

        private class OrgTitleHolder extends RecyclerView.ViewHolder
        {
            TextView titleView;

            public OrgTitleHolder(View view)
            {
                super(view);
                titleView = (TextView) view.findViewById(R.id.tv_text);
            }
        }
    }
}
