/*
 * Collects three dependent choices, each made in a separate picker activity started for a result:
 * an organization, then a ledger book for that organization's category, then a catalog within that
 * book. When all three are set, it opens LedgerListActivity with them. The string fields hold the
 * current ids and names, and the three text views show the names. The book picker needs an
 * organization, the catalog picker needs a book, and the done button needs all three. Picking a
 * different organization clears the book and catalog, picking a different book clears the catalog,
 * and reset clears everything.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;

/**
 * 选择台账
 */
public class SelectLedgerActivity extends BaseActivity {

    private TextView orgText;
    private TextView ledgerBookText;
    private TextView catalogText;

    /**
     * An empty string means not chosen; every check uses TextUtils.isEmpty, so a null id returned
     * by a picker also counts as not chosen.
     */
    String orgId = "";
    String categoryType = "";
    String orgName = "";

    String ledgerId = "";
    String ledgerName = "";

    String catalogId = "";
    String catalogName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ledger);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("\u5de5\u4f5c\u53f0\u8d26");
        getCenterTextView().setTextColor(Color.WHITE);

    }

    @Override
    protected void initView() {
        orgText = (TextView) findViewById(R.id.tv_org);
        ledgerBookText = (TextView) findViewById(R.id.tv_legder_book);
        catalogText = (TextView) findViewById(R.id.tv_legder_catalog);
    }

    /**
     * Dispatches clicks by view id. Request codes 1, 2 and 3 started here match the branches in
     * onActivityResult.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset:
                orgId = "";
                categoryType = "";
                orgName = "";

                ledgerId = "";
                ledgerName = "";

                catalogId = "";
                catalogName = "";

                // Reset clears the shown text as well as the ids, so the screen never shows a name
                // that is no longer selected.
                orgText.setText("");
                ledgerBookText.setText("");
                catalogText.setText("");

                break;
            case R.id.bt_done:
                // Checks run in order: organization, then book, then catalog. The first missing
                // one shows a toast and stops the method.
                if (TextUtils.isEmpty(orgId)) {
                    ToastUtil2.show(context,"\u8bf7\u9009\u62e9\u7ec4\u7ec7");
                    return;
                }

                if (TextUtils.isEmpty(ledgerId)) {
                    ToastUtil2.show(context,"\u8bf7\u5148\u9009\u62e9\u53f0\u8d26\u672c");
                    return;
                }
                if (TextUtils.isEmpty(catalogId)) {
                    ToastUtil2.show(context,"\u8bf7\u5148\u9009\u62e9\u53f0\u8d26\u76ee\u5f55");
                    return;
                }

                Intent intent = new Intent(context, LedgerListActivity.class);
                // The organization id is passed under the key depId; categoryType is passed along
                // with the ledger and catalog values.
                intent.putExtra("depId",orgId);
                intent.putExtra("ledgerId",ledgerId);
                intent.putExtra("ledgerName",ledgerName);
                intent.putExtra("catalogId",catalogId);
                intent.putExtra("catalogName",catalogName);
                intent.putExtra("categoryType",categoryType);
                startActivity(intent);
                break;
            case R.id.tv_org:
                startActivityForResult(new Intent(context, SelectTreeLedgerOrgActivity.class), 1);
                break;
            case R.id.tv_legder_catalog:
                if (TextUtils.isEmpty(ledgerId)) {
                    ToastUtil2.show(context,"\u8bf7\u5148\u9009\u62e9\u53f0\u8d26\u672c");
                    return;
                }
                Intent ledgerCatalogIntent = new Intent(context, SelectTreeLedgerCatalogActivity.class);
                ledgerCatalogIntent.putExtra("ledgerId",ledgerId);
                startActivityForResult(ledgerCatalogIntent, 3);
                break;
            case R.id.tv_legder_book:
                if (TextUtils.isEmpty(orgId)) {
                    ToastUtil2.show(context,"\u8bf7\u5148\u9009\u62e9\u7ec4\u7ec7");
                    return;
                }

                Intent legderBookIntent = new Intent(context, SelectTreeLedgerBookActivity.class);
                // The organization's category goes to the book picker, which uses it to choose
                // which type of books to load.
                legderBookIntent.putExtra("category",categoryType);
                startActivityForResult(legderBookIntent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择组织
        if (requestCode == 1 && RESULT_OK == resultCode) {
            // The category and name are updated even when the same organization is picked again;
            // only the id comparison below decides whether the later choices are cleared.
            String id = data.getStringExtra("id");
            categoryType = data.getStringExtra("category");
            orgName = data.getStringExtra("text");
            orgText.setText(StringUtils.toDisplayText(orgName));

            // The new id is compared with the old orgId before orgId is overwritten. For example,
            // going from "A" to "B" clears the book and catalog, while picking "A" again keeps
            // them.
            if (!TextUtils.equals(orgId, id)) {
                ledgerId = "";
                ledgerName = "";

                catalogId = "";
                catalogName = "";
                ledgerBookText.setText("");
                catalogText.setText("");
            }
            orgId = id;

        } else if (requestCode == 2 && RESULT_OK == resultCode) {
            //ledgerBook
            String id = data.getStringExtra("ledgerId");
            ledgerName = data.getStringExtra("ledgerName");
            ledgerBookText.setText(ledgerName);
            // As with the organization, the catalog is cleared only when the book id actually
            // changes.
            if (!TextUtils.equals(ledgerId, id)) {
                catalogId = "";
                catalogName = "";
                catalogText.setText("");
            }
            ledgerId = id;

        } else if (requestCode == 3 && RESULT_OK == resultCode) {
            // The catalog picker returns its id and name under the keys ledgerId and ledgerName.
            catalogId = data.getStringExtra("ledgerId");
            catalogName = data.getStringExtra("ledgerName");

            //LedgerCatalog
            catalogText.setText(catalogName);
        }
    }

}
