/*
 * Collects three list filters (town, visit status and safe-check types) and returns them with
 * RESULT_OK as the extras "grid", "visitSit" and "safeCheckType". initView inflates three
 * identical choose rows and starts two loads: the grid tree fills the town picker and the id list
 * used to resolve a town name, and the domain query fills domainMap, to which setDomainData adds
 * fixed visit-status options. Pickers write plain labels into the text views, and only on Done are
 * the labels mapped back to ids or domain values, so the shown text is the single record of what
 * was chosen. The two pickers that read domainMap do nothing until the domain response arrives.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class SecretScreenObjectListFliterActivity extends BaseActivity implements View.OnClickListener {
    private View townView;
    private TextView townText;
    private View visitView;
    private TextView visitText;
    private View safeCheckView;
    private TextView safeTypeText;
    private TabPickerView tabPicker;
    /**
     * Domain options keyed by the tag of the text view that uses them: "safeCheckType" comes from
     * the server and "visitSit" is added locally. Stays null until loadDomains succeeds.
     */
    private Map<String, List<DomainName.Item>> domainMap;
    /**
     * Town entries in "name,id" form, read from the tree picker after its data is set; empty until
     * then, so Done cannot resolve a town before the tree loads.
     */
    private List<String> selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_screen_object_list_fliter);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
    }

    @Override
    protected void initView() {
        tabPicker = new TabPickerView(context);
        ViewStub fltrViewStub0 = (ViewStub) findViewById(R.id.viewStub0);
        ViewStub fltrViewStub1 = (ViewStub) findViewById(R.id.viewStub1);
        ViewStub fltrViewStub2 = (ViewStub) findViewById(R.id.viewStub2);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        // All three stubs inflate the same row layout, so each content view starts out with the id
        // itemContent_choose.
        townView = fltrViewStub0.inflate();
        safeCheckView = fltrViewStub1.inflate();
        visitView = fltrViewStub2.inflate();
        ((TextView) townView.findViewById(R.id.itemTitle_choose)).setText("所属乡镇");
        townText = (TextView) townView.findViewById(R.id.itemContent_choose);
        townText.setHint("请选择");
        townText.setOnClickListener(this);
        townText.setTag(townText);
        ((TextView)safeCheckView.findViewById(R.id.itemTitle_choose)).setText("平安检查类型");
        safeTypeText = (TextView)safeCheckView.findViewById(R.id.itemContent_choose);
        // The safe-type and visit views get new ids so onClick can tell them apart; the town view
        // keeps itemContent_choose, which is the switch case used for it.
        safeTypeText.setId(R.id.tv_safeType);
        safeTypeText.setHint("请选择");
        safeTypeText.setOnClickListener(this);
        // Tags are the domainMap keys that getDomainValue, getSelectedValues and
        // showItemPickerView look up.
        safeTypeText.setTag("safeCheckType");
        ((TextView) visitView.findViewById(R.id.itemTitle_choose)).setText("网格员检查状态");
        visitText = (TextView) visitView.findViewById(R.id.itemContent_choose);
        visitText.setId(R.id.visit);
        visitText.setTag("visitSit");
        visitText.setHint("请选择");
        visitText.setOnClickListener(this);
        loadGridTree();
        loadDomains();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                // Reset only clears the labels; because results are built from the labels on Done,
                // that is enough to drop every filter.
                townText.setText("");
                visitText.setText("");
                safeTypeText.setText("");
                break;
            case R.id.done:
                Intent intent = new Intent();
                if (townText != null && !townText.getText().toString().equals("")) {

                    // entries are "name,id"; pick the id of the chosen town
                    for (String areId : selectedIds) {
                        // Matching the name plus a comma keeps a chosen town "Ab" from matching an
                        // entry "Abc,7"; for the entry "Ab,12" the extra is "12". If no entry
                        // matches, no grid extra is put.
                        if (areId.startsWith(townText.getText().toString() + ",")) {
                            intent.putExtra("grid", areId.split(",")[1]);
                            break;
                        }
                    }
                }
                // An empty label yields "" for visitSit and an empty list for safeCheckType, which
                // the list screen treats as no filter.
                intent.putExtra("visitSit", getDomainValue(visitText));
                intent.putExtra("safeCheckType", (Serializable) getSelectedValues(safeTypeText));
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.itemContent_choose:
                // Passing townText makes the picker write the chosen name there; Done later maps
                // that name to an id through selectedIds.
                tabPicker.listener(townText).show();
                break;
            case R.id.visit:
                showItemPickerView(v);
                break;
            case R.id.tv_safeType:
                showSafeTypePicker();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showItemPickerView(final View view) {
        if (domainMap == null) {
            return;
        }
        // The view's tag selects the domain list; from onClick only visitText, tagged "visitSit",
        // reaches here.
        final String key = (String) view.getTag();
        final List<String> labels = new ArrayList<>();
        final List<DomainName.Item> options = domainMap.get(key);
        for (int i = 0; i < options.size(); i++) {
            labels.add(options.get(i).getText());
        }
        //条件选择器
        com.bigkoo.pickerview.OptionsPickerView.Builder builder = new com.bigkoo.pickerview.OptionsPickerView.Builder(this,
                new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ((TextView) view).setText(options.get(options1).getText());
            }
        });
        builder.setTitleText("请选择");
        com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView<>(builder);
        pvOptions.setPicker(labels);
        pvOptions.show();
    }

    public void fillTreePicker(List<PickerTree> items) {
        // getIds is read after data so it reflects the newly set tree.
        tabPicker.data(items);
        selectedIds = tabPicker.getIds();
    }

    public void loadGridTree() {
        showMyDialog();
        // Posts an empty JSON body; ResponseCallBack is given List and PickerTree so the data
        // arrives as List<PickerTree>.
        OkHttpUtils
                .postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-service.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                    @Override
                    public void onResponse(Object o, int i) {
                        Response<List<PickerTree>> response = (Response) o;
                        handleTreeResponse(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.log(e.getMessage());
                        closeMyDialog();
                    }

                    public void handleTreeResponse(Response<List<PickerTree>> response, int i) {
                        // Only success "1" with a non-empty list fills the picker; otherwise the
                        // town picker stays empty, and the dialog closes in every case.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> items = response.getData();
                            if (items != null && !items.isEmpty()) {
                                fillTreePicker(items);
                            }
                        }
                        closeMyDialog();
                    }
                });
    }

    private void loadDomains() {
        OkHttpUtils.get()
                .url("https://grid-service.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "safeCheckType")
                .build()
                .execute(new Callback() {
                    @Override
                    public void onResponse(Object o, int i) {
                        handleDomainResponse((DomainName) o, i);
                    }

                    @Override
                    public DomainName parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        // parseNetworkResponse turns the raw body into a DomainName, which
                        // onResponse then receives as Object.
                        return parseDomains(response, i);
                    }

                    public DomainName parseDomains(okhttp3.Response response, int i) throws Exception {
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed load leaves domainMap null, so both domain pickers stay inert.
                        e.printStackTrace();
                    }

                    public void handleDomainResponse(DomainName response, int i) {
                        if (response == null) {
                            return;
                        }
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Map<String, List<DomainName.Item>> domainMap = response.getData();
                            setDomainData(domainMap);
                        }
                    }
                });
    }

    /**
     * Adds three fixed visit-status options with the values "0", "1" and "2" to the server's map
     * under "visitSit", then keeps that same map. The argument must be non-null because put is
     * called on it.
     */
    public void setDomainData(Map<String, List<DomainName.Item>> domainMap) {
        List<DomainName.Item> visitSits = new ArrayList<>();
        DomainName.Item allItem = new DomainName.Item();
        allItem.setText("全部");
        allItem.setValue("0");
        DomainName.Item checkedItem = new DomainName.Item();
        checkedItem.setText("已排查");
        checkedItem.setValue("1");
        DomainName.Item uncheckedItem = new DomainName.Item();
        uncheckedItem.setText("未排查");
        uncheckedItem.setValue("2");
        visitSits.add(allItem);
        visitSits.add(checkedItem);
        visitSits.add(uncheckedItem);
        domainMap.put("visitSit", visitSits);
        this.domainMap = domainMap;

    }

    /**
     * Maps the shown label back to its value by exact text match in the list under the view's tag.
     * It returns "" for an empty label, for a label with no match, or before domains load;
     * choosing the first visit option sends "0".
     */
    public String getDomainValue(TextView view) {
        String selected = view.getText().toString();
        if (domainMap != null) {
            String key = (String) view.getTag();
            List<DomainName.Item> items = domainMap.get(key);
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(selected, items.get(i).getText())) {
                    return items.get(i).getValue();
                }
            }
        }
        return "";
    }

    /**
     * Splits the comma-joined label written by showSafeTypePicker and collects the value of every
     * domain item whose text equals one part. Values come out in domain-list order, not pick
     * order: label "B,A" over items A=1 and B=2 gives ["1","2"].
     */
    public List<String> getSelectedValues(TextView view) {
        String selected = view.getText().toString();
        List<String> selectedValues = new ArrayList<>();
        if (domainMap != null) {
            if(!TextUtils.isEmpty(selected)) {
                String key = (String) view.getTag();
                List<DomainName.Item> items = domainMap.get(key);
                String[] datas = selected.split(",");
                for (int i = 0; i < items.size(); i++) {
                    for(int j = 0; j < datas.length; j++){
                        if (TextUtils.equals(items.get(i).getText(), datas[j])) {
                            selectedValues.add(items.get(i).getValue());
                        }
                    }
                }
            }
        }
        return selectedValues;
    }

    public void showSafeTypePicker(){
        if (domainMap == null) {
            return;
        }
        MultiSelectPopup selectPopup = new MultiSelectPopup<>();
        selectPopup.setup(this, "平安检查类型", domainMap.get("safeCheckType"), null);
        selectPopup.show(findViewById(R.id.root), new MultiSelectPopup.SelectCallback<DomainName.Item>() {
            @Override
            public String getLabel(DomainName.Item item) {
                return item.getText();
            }

            @Override
            public void onConfirm(List<Integer> positions) {
                // The picked positions index the same safeCheckType list passed to setup; their
                // labels are joined with commas, and picking nothing clears the label.
                if (null != positions && positions.size() > 0) {
                    List<DomainName.Item> domainItems = domainMap.get("safeCheckType");
                    StringBuilder labelBuilder = new StringBuilder();
                    for(int i = 0; i < positions.size();i++){
                        labelBuilder.append(domainItems.get(positions.get(i)).getText());
                        if(i != (positions.size() - 1)){
                            labelBuilder.append(",");
                        }
                    }
                    safeTypeText.setText(labelBuilder.toString());
                } else {
                    safeTypeText.setText("");
                }
            }
        });
    }
}
