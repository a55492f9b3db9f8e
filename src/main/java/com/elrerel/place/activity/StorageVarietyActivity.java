/*
 * Shows a two-level picker of storage varieties: the first list holds the categories and the
 * second holds the sub-items of the current category, each row with a checkbox. initView reads the
 * previously chosen comma-separated values. loadVarieties then fetches the categories, and
 * loadDomains fetches their sub-items keyed by each category's extra1. After that, setupLists
 * pre-checks the earlier choices and builds both adapters. Selection state lives on the bean
 * objects in varieties and is shared by both adapters, so checking a category checks its children
 * and checking a child checks its category. The confirm button returns the chosen names and values
 * as comma-joined strings.
 */
package com.elrerel.place.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.StorageVarietyBean;
import com.elrerel.place.bean.response.StorageVarirtyDomainBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description: 贮藏品种 <br>
 */
public class StorageVarietyActivity extends BaseActivity {

    /**
     * categoryListView shows every top-level variety. childListView shows only the sub-items of
     * the category at selectedCategoryIndex, or is hidden when that category has none.
     */
    private ListView categoryListView, childListView;
    private ItemAdapter categoryAdapter, childAdapter;
    /**
     * Comma-separated values the caller passed as the "value" extra. setupLists uses them to
     * pre-check rows, so reopening the picker with the last result of submitSelection restores
     * that selection.
     */
    private String selectedValue;
    /**
     * Replaced wholesale by the list from loadVarieties. Until then it is empty, so a confirm
     * before loading finishes returns empty strings.
     */
    private List<StorageVarietyBean> varieties = new ArrayList<>();
    /**
     * Category row drawn in the highlight color, whose children fill childListView. It starts at
     * 0, so the first category's sub-items appear when the lists are built.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Child row drawn in the highlight color, where -1 highlights none. It is reset to -1 whenever
     * the current category changes, because a position would refer to the previous child list.
     */
    private int selectedChildIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_variety);
        // initView starts the network load, so both lists stay empty until the two requests have
        // finished.
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("贮藏品种");
        Button sureBtn = getRightButton1();
        sureBtn.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        sureBtn.setText("确定");
        sureBtn.setTextColor(Color.WHITE);
        sureBtn.setTextSize(14);
        // When varieties is set, the selection is sent back through submitSelection. Otherwise the
        // screen closes without setting a result.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (varieties != null) {
                    submitSelection();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * For a checked category with children a1 (value 11, checked) and a2 (unchecked), plus a
     * checked childless category with value 2, the loops build "11,2,", which ends up as value
     * "11,2". The names follow in the same order.
     */
    public void submitSelection() {
        StringBuilder nameStr = new StringBuilder();
        StringBuilder valueStr = new StringBuilder();
        // Only checked categories contribute. A category with children contributes its checked
        // children instead of itself, so a checked category whose children are all unchecked adds
        // nothing. A category without children adds its own value and text.
        for (int i = 0; i < varieties.size(); i++) {
            if (varieties.get(i).isSelect()) {
                if (varieties.get(i).getChildren() != null && varieties.get(i).getChildren().size() > 0) {
                    for (int j = 0; j < varieties.get(i).getChildren().size(); j++) {
                        DomainName.Item child = varieties.get(i).getChildren().get(j);
                        if (child.isSelect()) {
                            valueStr.append(child.getValue() + ",");
                            nameStr.append(child.getText() + ",");
                        }
                    }
                } else {
                    valueStr.append(varieties.get(i).getValue() + ",");
                    nameStr.append(varieties.get(i).getText() + ",");
                }
            }
        }
        // Every entry ends with a comma, so the last one is dropped below. When nothing was
        // picked, both builders are empty and the extras are empty strings.
        String nameStrTmp = nameStr.toString();
        String valueStrTmp = valueStr.toString();
        if (!TextUtils.isEmpty(nameStr) && nameStrTmp.endsWith(",")) {
            nameStrTmp = nameStrTmp.substring(0, nameStrTmp.length() - 1);
        }

        if (!TextUtils.isEmpty(valueStr) && valueStrTmp.endsWith(",")) {
            valueStrTmp = valueStrTmp.substring(0, valueStrTmp.length() - 1);
        }
        Intent i = new Intent();
        i.putExtra("name", nameStrTmp);
        i.putExtra("value", valueStrTmp);
        // The value extra has the same comma-separated form that initView reads back through the
        // "value" extra.
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void initView() {
        categoryListView = (ListView) findViewById(R.id.listview1);
        childListView = (ListView) findViewById(R.id.listview2);
        // May be null or empty when nothing was chosen before, in which case setupLists pre-checks
        // nothing.
        selectedValue = getIntent().getStringExtra("value");
        loadVarieties();
    }

    /**
     * Runs only after loadDomains attaches children. With no varieties, the child adapter below
     * starts without data.
     */
    public void setupLists() {
        // Each token is matched against every category and every child. A matching child also
        // checks its parent, so token "11" for child a1 checks both a1 and its category. Appending
        // "" turns the value into a string for comparison with the tokens.
        if (!TextUtils.isEmpty(selectedValue)) {
            String[] categories = selectedValue.split(",");
            for (int i = 0; i < categories.length; i++) {
                for (int j = 0; j < varieties.size(); j++) {
                    if (TextUtils.equals(varieties.get(j).getValue() + "", categories[i])) {
                        varieties.get(j).setSelect(true);
                    }
                    if (varieties.get(j).getChildren() != null && varieties.get(j).getChildren().size() > 0) {
                        for (int k = 0; k < varieties.get(j).getChildren().size(); k++) {
                            if (TextUtils.equals(varieties.get(j).getChildren().get(k).getValue() + "", categories[i])) {
                                varieties.get(j).getChildren().get(k).setSelect(true);
                                varieties.get(j).setSelect(true);
                            }
                        }
                    }
                }
            }
        }
        // Category rows highlight the current category's text, and each checkbox mirrors its
        // bean's select flag, so every notifyDataSetChanged redraws from the beans.
        categoryAdapter = new ItemAdapter<StorageVarietyBean>(this, varieties, R.layout.item_text_check) {
            @Override
            public void convert(ViewHolder helper, final StorageVarietyBean item, final int position) {
                TextView tv = (TextView) helper.findView(R.id.tv_value);
                tv.setText(item.getText());
                final CheckBox checkBox = (CheckBox) helper.findView(R.id.check_box);
                if (selectedCategoryIndex == position) {
                    tv.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_666));
                }
                checkBox.setChecked(item.isSelect());
                // State is written back only from a user click. The setChecked call made while
                // binding does not trigger onClick, so redrawing never alters the bean.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setSelect(checkBox.isChecked());
                        // Checking or unchecking a category applies the same state to every child.
                        // The child list is refreshed only if it currently shows this category's
                        // children.
                        if (item.getChildren() != null && item.getChildren().size() > 0) {
                            for (DomainName.Item child : item.getChildren()) {
                                child.setSelect(checkBox.isChecked());
                                if (selectedCategoryIndex == position) {
                                    childAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Clicking another category's checkbox also makes that category current,
                        // the same switch a row click performs. The highlight moves, the child
                        // highlight resets, and the child list shows the new children or is hidden
                        // if there are none.
                        if (selectedCategoryIndex != position) {
                            selectedCategoryIndex = position;
                            categoryAdapter.notifyDataSetChanged();
                            selectedChildIndex = -1;
                            if (varieties.get(selectedCategoryIndex).getChildren() != null && varieties.get(selectedCategoryIndex).getChildren().size() > 0) {
                                childListView.setVisibility(View.VISIBLE);
                                childAdapter.setData(varieties.get(selectedCategoryIndex).getChildren());
                            } else {
                                childListView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                // The listener does nothing; all checkbox changes go through the click listener
                // above.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    }
                });
            }
        };
        // A row click only switches the current category and leaves every checkbox unchanged.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedCategoryIndex != position) {
                    selectedCategoryIndex = position;
                    categoryAdapter.notifyDataSetChanged();
                    selectedChildIndex = -1;
                    if (varieties.get(selectedCategoryIndex).getChildren() != null && varieties.get(selectedCategoryIndex).getChildren().size() > 0) {
                        childListView.setVisibility(View.VISIBLE);
                        childAdapter.setData(varieties.get(selectedCategoryIndex).getChildren());
                    } else {
                        childListView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        categoryListView.setAdapter(categoryAdapter);

        // Starts with the children of category 0, or with no data when loading produced no
        // varieties. The category click handlers later swap the data through setData.
        childAdapter = new ItemAdapter<DomainName.Item>(this, varieties.isEmpty() ? null : varieties.get(selectedCategoryIndex).getChildren(), R.layout.item_text_check) {
            @Override
            public void convert(ViewHolder helper, final DomainName.Item item, final int position) {
                TextView tv = (TextView) helper.findView(R.id.tv_value);
                tv.setText(item.getText());
                final CheckBox checkBox = (CheckBox) helper.findView(R.id.check_box);
                if (selectedChildIndex == position) {
                    tv.setTextColor(getResources().getColor(R.color.blue_click));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_666));
                }
                checkBox.setChecked(item.isSelect());
                // Child clicks keep the parent flag consistent with the children: checking any
                // child checks the current category.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setSelect(checkBox.isChecked());
                        if (checkBox.isChecked()) {
                            varieties.get(selectedCategoryIndex).setSelect(true);
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            // Unselect the category only when none of its children remains selected
                            for (int i = 0; i < varieties.get(selectedCategoryIndex).getChildren().size(); i++) {
                                DomainName.Item child = varieties.get(selectedCategoryIndex).getChildren().get(i);
                                if (child.isSelect()) {
                                    break;
                                }
                                // Reaching the last index means no checked child was found. With
                                // children [a1 unchecked, a2 checked], unchecking a1 breaks at i =
                                // 1 and the category stays checked. With a2 also unchecked, the
                                // loop reaches i = 1 and clears the category.
                                if (i == varieties.get(selectedCategoryIndex).getChildren().size() - 1) {
                                    varieties.get(selectedCategoryIndex).setSelect(false);
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    }
                });
            }
        };
        // Clicking a child row outside its checkbox does nothing.
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        childListView.setAdapter(childAdapter);
    }

    /**
     * First request: it asks for the storageVariety domain, whose entries become the categories.
     * Each category's extra1 names the domain that holds its sub-items.
     */
    public void loadVarieties() {
        showMyDialog();
        OkHttpUtils.get().url("https://service.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "storageVariety")
                .build()
                .execute(new ResponseCallBack<StorageVarirtyDomainBean>(StorageVarirtyDomainBean.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<StorageVarirtyDomainBean> response, int id) {
                        // Only a success flag of "1" with a non-null list goes on to the second
                        // request. Otherwise the lists are never built and the screen stays empty.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<StorageVarietyBean> loaded = response.getData().getStorageVariety();
                            if (loaded != null) {
                                varieties = loaded;
                                StringBuilder domainNames = new StringBuilder();
                                List<String> extraNames = new ArrayList<>();
                                // Joins the extra1 names with commas for one follow-up request;
                                // for example, categories with extra1 "a" and "b" give "a,b".
                                for (int i = 0; i < loaded.size(); i++) {
                                    domainNames.append(loaded.get(i).getExtra1());
                                    extraNames.add(loaded.get(i).getExtra1());
                                    if (i != loaded.size() - 1) {
                                        domainNames.append(",");
                                    }
                                }
                                loadDomains(domainNames.toString(), extraNames);
                            }
                        }
                        closeMyDialog();
                    }
                });
    }

    /**
     * Second request: it fetches every category's sub-item domain at once, keyed by domain name.
     * Only then are the lists built, so setupLists always sees the children that came back.
     */
    public void loadDomains(final String domainNames, List<String> extra) {
        showMyDialog();
        OkHttpUtils.get().url("https://service.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", domainNames)
                .build()
                .execute(new Callback<DomainName>() {
                    @Override
                    public DomainName parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        // The body is read as a string and turned into DomainName by JsonUtil. A
                        // null result falls to the check in onResponse, so the lists are not
                        // built.
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onResponse(DomainName domainName, int i) {
                        if (domainName != null && TextUtils.equals(domainName.getSuccess(), "1")) {
                            Map<String, List<DomainName.Item>> domains = domainName.getData();
                            // Each key is a domain name, and its items become the children of
                            // every category whose extra1 equals it. Categories sharing an extra1
                            // get the same list object, so a child checked under one shows as
                            // checked under the other. Keys with null or empty lists are skipped,
                            // which leaves those categories' children unchanged.
                            for (String key : domains.keySet()) {
                                List<DomainName.Item> items = domains.get(key);
                                if (items != null && items.size() > 0 && varieties != null) {
                                    for (int j = 0; j < varieties.size(); j++) {
                                        if (varieties.get(j).getExtra1().equals(key)) {
                                            varieties.get(j).setChildren(domains.get(key));
                                        }
                                    }
                                }
                            }
                            Log.d("StorageVariety", "domain result is " + varieties.toString());
                            // Runs only on a success flag of "1"; a failed or unparsed response
                            // closes the dialog with no lists built.
                            setupLists();
                        }
                        closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs the message and closes the progress dialog,
                        // so the lists are never built.
                        Logger.e(e.getMessage());
                        closeMyDialog();
                    }
                });
    }
}
