/*
 * Lets the user pick a ledger catalog node from a tree loaded from the server. The picked path is
 * shown as a horizontal breadcrumb row, and the children of the current node are shown as a
 * vertical list. loadData reads the root ledgerId from the launching intent and fetchLedgerDetails
 * requests that node. On success the root becomes the only breadcrumb entry and its children fill
 * the list. Tapping a child selects it, extends or replaces the last breadcrumb entry, and lists
 * that child's own children; tapping a breadcrumb entry cuts the path back to it. The confirm
 * button returns the selected node's id and name.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.LedgerCatalog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择台账目录组织树
 */
public class SelectTreeLedgerCatalogActivity extends BaseActivity
{
    /**
     * Breadcrumb row holding the path from the fetched root to the node being browsed. Its adapter
     * is a CatalogTreeAdapter once a response with data has arrived, and stays unset before that.
     */
    private RecyclerView recyclerView;
    /**
     * List of the children of the node most recently opened, either from the breadcrumb or from
     * this list.
     */
    private ListView listView;
    /**
     * Node the confirm button returns. It is set to the fetched root on load and replaced on each
     * list tap, but not on breadcrumb taps. It stays null if the request fails or returns no data.
     */
    private LedgerCatalog selectedCatalog;

    /**
     * initView must assign recyclerView and listView before loadData starts the request, because
     * the response callback writes to both views.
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
        getCenterTextView().setText("选择台账目录");
        getCenterTextView().setTextColor(Color.WHITE);
        // The right header button acts as the confirm action for the whole screen.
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
                final Intent intent = new Intent();
                if (selectedCatalog != null) {
                  // A selected node whose level string is "1" or "2" cannot be returned: a toast
                  // is shown and the screen stays open. Deeper levels, or no selection at all,
                  // finish the screen.
                  if (TextUtils.equals(selectedCatalog.getLedgerLevel(), "1") || TextUtils.equals(selectedCatalog.getLedgerLevel(), "2")) {
                    ToastUtil2.show(context, "选择台账目录");
                    return;
                  }
                  intent.putExtra("ledgerId", selectedCatalog.getLedgerId());
                  intent.putExtra("ledgerName", selectedCatalog.getLedgerName());
                }
                // RESULT_OK is returned even with no selection; in that case the intent simply
                // lacks the ledgerId and ledgerName extras.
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
        // Horizontal orientation so the breadcrumb entries sit side by side.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        listView = (ListView) findViewById(R.id.listview);
    }

    private void loadData()
    {
        final Intent intent = getIntent();
        // The caller names the root node with the "ledgerId" extra, which is sent unchanged as the
        // request's ledgerId query parameter.
        final String ledgerId = intent.getStringExtra("ledgerId");

        fetchLedgerDetails(ledgerId);
    }

    private void fetchLedgerDetails(String ledgerId)
    {

        // The loading dialog opened here is closed in both onResponse and onError, so every
        // outcome dismisses it.
        showMyDialog();
        OkHttpUtils.get()
                .addParams("ledgerId", ledgerId)
                .url("https://api.example:8443/zhzlApp/ledger/ledgerCatalog/getDetails").build()

                .execute(new ResponseCallBack<LedgerCatalog>(LedgerCatalog.class)
                {
                    @Override
                    public void onResponse(Response<LedgerCatalog> response, int id)
                    {
                        closeMyDialog();
                        // On a null response or null data the dialog is already closed, but both
                        // views stay empty and selectedCatalog keeps its previous value.
                        if (response == null) return;
                        if (response.getData() == null) return;

                        // The root is a one-item path and also the default selection, so
                        // confirming at once returns the root, unless its level is "1" or "2".
                        List<LedgerCatalog> catalogs = new ArrayList<>();
                        catalogs.add(response.getData());
                        selectedCatalog = response.getData();
                        showColumns(catalogs);
                        showSubCatalogs(response.getData().getSubObj());

                    }

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // After a failure the breadcrumb and list stay empty; only the dialog is
                        // dismissed.
                        super.onError(call, e, id);
                        closeMyDialog();
                    }
                });

    }

    /**
     * Installs a fresh breadcrumb adapter for the given path. Tapping entry p shows that entry's
     * children and keeps entries 0..p. For example, with path [A, B, C], tapping B at position 1
     * leaves [A, B] and lists B's children.
     */
    private void showColumns(List<LedgerCatalog> catalogs)
    {
        final CatalogTreeAdapter adapter = new CatalogTreeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItems(catalogs);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final List<LedgerCatalog> catalogs = adapter.getItems();
                final LedgerCatalog catalog = catalogs.get(position);
                showSubCatalogs(catalog.getSubObj());

                // subList returns a view backed by the current list rather than a copy, so later
                // set and add calls on the adapter's items go through that view.
                final List<LedgerCatalog> newCatalogs = catalogs.subList(0, position +1);
                adapter.setItems(newCatalogs);
            }
        });
    }

    /**
     * A new list adapter is made for each call. The click listener captures this same catalogs
     * list, so a tapped position indexes the children now on screen.
     */
    private void showSubCatalogs(final List<LedgerCatalog> catalogs)
    {
        listView.setAdapter(new ItemAdapter<LedgerCatalog>(context, catalogs, R.layout.tree_content)
        {
            @Override
            public void convert(ViewHolder helper, LedgerCatalog item, int position)
            {
                final TextView textView = (TextView) helper.findView(R.id.tv_text);
                textView.setText(item.getLedgerName());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final LedgerCatalog catalog = catalogs.get(position);
                selectedCatalog = catalog;
                if (recyclerView.getAdapter() != null)
                {
                    final CatalogTreeAdapter adapter = (CatalogTreeAdapter) recyclerView.getAdapter();
                    final List<LedgerCatalog> catalogs = adapter.getItems();
                    // The level strings decide whether to append or replace. If the last entry's
                    // level sorts before the tapped node's level, the node is deeper and is
                    // appended; otherwise it replaces the last entry as a sibling. For example,
                    // last "2" and tapped "3" gives "2".compareTo("3") < 0, so it appends; last
                    // "3" and tapped "3" replaces.
                    if (catalogs != null && !catalogs.isEmpty())
                    {
                        final String last = catalogs.get(catalogs.size() - 1).getLedgerLevel();
                        if (last.compareTo(catalog.getLedgerLevel()) < 0)
                            adapter.addItem(catalog);
                        else
                        {
                            catalogs.set(catalogs.size() - 1, catalog);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Opening the tapped node's children keeps the list showing the children of the
                // last breadcrumb entry.
                showSubCatalogs(catalog.getSubObj());
            }
        });

    }

    /**
     * 目录tree
     */
    private class CatalogTreeAdapter extends RecyclerView.Adapter
    {
        /**
         * Called with a null parent and with the entry's position passed as both position and id.
         */
        private AdapterView.OnItemClickListener itemClickListener;
        /**
         * The current breadcrumb path. It is null until setItems is called, and getItemCount
         * reports zero while it is null.
         */
        private List<LedgerCatalog> items;

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
        {
            this.itemClickListener = listener;
        }

        public List<LedgerCatalog> getItems()
        {
            return items;
        }

        /**
         * Keeps the caller's list by reference and redraws every entry.
         */
        public void setItems(List<LedgerCatalog> items)
        {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Appends only once a list has been set, but always triggers a redraw.
         */
        public void addItem(LedgerCatalog catalog)
        {
            if (items != null) {
              items.add(catalog);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // There is a single view type, so every entry uses a tree_title holder.
            return createTitleHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            bindTitleHolder((CatalogTitleHolder) holder, position);
        }

        @NonNull
        public CatalogTitleHolder createTitleHolder(@NonNull ViewGroup parent, int viewType)
        {
            final View view = LayoutInflater.from(context).inflate(R.layout.tree_title, null, false);
            return new CatalogTitleHolder(view);
        }

        public void bindTitleHolder(@NonNull final CatalogTitleHolder holder, final int position)
        {
            // The listener captures the position at bind time. setItems and addItem redraw every
            // entry through notifyDataSetChanged, which rebinds the listeners with current
            // positions.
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
            final LedgerCatalog catalog = items.get(position);
            holder.titleView.setText(catalog.getLedgerName());
        }

        @Override
        public int getItemCount()
        {
            return items == null ? 0 : items.size();
        }

        private class CatalogTitleHolder extends RecyclerView.ViewHolder
        {
            TextView titleView;

            public CatalogTitleHolder(View view)
            {
                super(view);
                // Caches the label view so each bind only sets text.
                titleView = (TextView) view.findViewById(R.id.tv_text);
            }
        }
    }
}
