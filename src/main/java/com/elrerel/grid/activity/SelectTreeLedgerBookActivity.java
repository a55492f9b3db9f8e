/*
 * Loads ledger books of one type from the server and returns the tapped book's id and name to the
 * caller as an OK result. loadLedgerBooks turns the "category" extra into type "1" or "2".
 * fetchBooks sends the GET request while a progress dialog is shown, and showBooks fills the list
 * and sets the click handler that finishes with the result. If the request fails or returns no
 * data, the dialog closes and the list stays empty.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.LedgerBook;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;

/**
 * 选择台账本
 */
public class SelectTreeLedgerBookActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tree_ledger_book);
        initHead();
        initView();
        loadLedgerBooks();

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("\u9009\u62e9\u53f0\u8d26\u672c");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    private void loadLedgerBooks(){
        // A category that contains the substring tested here gives type "1"; any other category,
        // including an empty or missing one, gives "2".
        final String category = getIntent().getStringExtra("category");
        if (!TextUtils.isEmpty(category)) {
            if (category.contains("\u884c\u653f")) {
                fetchBooks("1");
            } else {
                fetchBooks("2");
            }
        } else {
            fetchBooks("2");
        }
    }

    private void fetchBooks(String ledgerType) {
        // The dialog opened here is closed on both the response path and the error path.
        showMyDialog();
        OkHttpUtils.get()
                .addParams("ledgerType", ledgerType)
                .url("https://grid-service.example:8443/zhzlApp/ledger/ledgerCatalog/treeCatalog")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, LedgerBook.class}) {

                    @Override
                    public void onResponse(Object o, int id) {
                        handleBooksResponse((Response<List<LedgerBook>>) o, id);
                    }

                    public void handleBooksResponse(Response<List<LedgerBook>> listResponse, int id) {
                        closeMyDialog();
                        // A null response or null data leaves the list without an adapter, and
                        // nothing is shown.
                        if (listResponse != null && listResponse.getData() != null) {
                            showBooks(listResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        closeMyDialog();
                    }
                });
    }

    private void showBooks(final List<LedgerBook> ledgerBooks){
        // The list is final so the click listener can index it; positions in the view map one to
        // one onto this list.
        listView.setAdapter(new ItemAdapter<LedgerBook>(context,ledgerBooks,R.layout.tree_content) {
            @Override
            public void convert(ViewHolder holder, LedgerBook ledgerBook, int position) {
                TextView treeSingleText = (TextView) holder.findView(R.id.tv_text);
                treeSingleText.setText(ledgerBook.getLedgerName());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LedgerBook ledgerBook = ledgerBooks.get(position);
                Intent intent = new Intent();
                // The keys ledgerId and ledgerName are the ones SelectLedgerActivity reads for
                // request code 2.
                intent.putExtra("ledgerId",ledgerBook.getLedgerId());
                intent.putExtra("ledgerName",ledgerBook.getLedgerName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
