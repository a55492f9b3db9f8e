/*
 * Builds a filter screen for people awaiting visits and returns the chosen filters to its caller
 * as Intent extras. initView inflates five stubbed rows and routes each field's clicks to this
 * listener by view id. It then starts two requests: loadAreaTree fills the grid picker and its id
 * list, and loadDomains fills domainMap with server dictionaries plus a local task-level list.
 * Pickers write display labels into the fields; on confirm, getDomainValue and getDomainValues map
 * those labels back to dictionary values through each field's String tag, which is also its
 * domainMap key. Until the dictionary request succeeds, domainMap is null, so pickers do nothing
 * and lookups return empty values.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.calrorio.json.JsonUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.data.UserInfoCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：待走访
 */
public class PeopleBeVisitedFliterActivity extends BaseActivity implements View.OnClickListener {

    private View levelView, genderView, areaView, taskNameView, personTypeView;

    /**
     * Content fields of the rows; initView gives them ids that choose the onClick branch, and
     * String tags that name their domainMap list.
     */
    private TextView levelText, genderText, areaText, personTypeText, taskNameText;

    /**
     * Dictionary lists keyed by domain name ("gender", "importantPersonType") plus the local
     * "taskLevel" entry; null until the loadDomains request succeeds.
     */
    private Map<String, List<DomainName.Item>> domainMap;

    /**
     * 是否拥有区域字段筛选的权限
     */
    public boolean hasAreaFilter = false;

    /**
     * Grid entries taken from the tree picker, which the confirm branch reads in "text,id" form;
     * empty until setAreaTree runs.
     */
    private List<String> areaIds = new ArrayList<>();//id集合

    /**
     * Tree picker for the grid row, fed asynchronously by the loadAreaTree callbacks through
     * setAreaTree.
     */
    private TabPickerView pickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_visited_fliter);
        // The header title is set before initView, which starts both network requests.
        initHead();
        initView();
    }

    @Override
    public void initView() {
        // Created first because setAreaTree, reached from the loadAreaTree callbacks, writes into
        // it.
        pickerView = new TabPickerView(this.context);
        // With a non-empty post string, the area filter is on unless that string contains the
        // grid-worker post; an empty post string leaves the field false.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()))
            hasAreaFilter = !UserInfoCache.getUserInfo().getPostStr().contains("网格员"); //  网格员没有区域选择

        ViewStub levelStub = (ViewStub) findViewById(R.id.viewStub0);
        ViewStub areaStub = (ViewStub) findViewById(R.id.viewStub1);
        ViewStub genderStub = (ViewStub) findViewById(R.id.viewStub2);
        ViewStub typeStub = (ViewStub) findViewById(R.id.viewStub3);
        ViewStub taskStub = (ViewStub) findViewById(R.id.viewStub4);

        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);

        // Set to true whatever the post check gave, so the confirm and reset branches in onClick
        // take their area path.
        hasAreaFilter = true;
        // Each inflate replaces its stub in the layout once; every returned row holds a title view
        // and a content view.
        levelView = levelStub.inflate();
        areaView = areaStub.inflate();
        genderView = genderStub.inflate();
        personTypeView = typeStub.inflate();
        taskNameView = taskStub.inflate();

        // The task-name row is hidden from the user, but onClick still reads and clears its text.
        taskNameView.setVisibility(View.GONE);

        ((TextView) levelView.findViewById(R.id.itemTitle_choose)).setText("任务级别");
        levelText = (TextView) levelView.findViewById(R.id.itemContent_choose);
        levelText.setHint("请选择任务级别");
        levelText.setOnClickListener(this);
        // The tag "taskLevel" is the domainMap key used by getDomainValues, and the new id routes
        // clicks to showTaskLevelPicker.
        levelText.setTag("taskLevel");
        levelText.setId(R.id.level);

        ((TextView) areaView.findViewById(R.id.itemTitle_choose)).setText("所属网格");
        areaText = (TextView) areaView.findViewById(R.id.itemContent_choose);
        areaText.setHint("请选择所属网格");
        areaText.setOnClickListener(this);
        // The area field keeps its layout id itemContent_choose, which onClick maps to the grid
        // tree picker; its tag is the view itself, not a domainMap key.
        areaText.setTag(areaText);

        ((TextView) genderView.findViewById(R.id.itemTitle_choose)).setText("性别");
        genderText = (TextView) genderView.findViewById(R.id.itemContent_choose);
        // The id sends clicks to showItemPickerView, and the tag "gender" selects the dictionary
        // list it shows.
        genderText.setId(R.id.gender);
        genderText.setTag("gender");
        genderText.setHint("请选择性别");
        genderText.setOnClickListener(this);

        ((TextView) personTypeView.findViewById(R.id.itemTitle_choose)).setText("人员类型");
        personTypeText = (TextView) personTypeView.findViewById(R.id.itemContent_choose);
        personTypeText.setId(R.id.tv_person_type);
        // Shares the item-picker branch with gender; the tag "importantPersonType" selects its
        // list.
        personTypeText.setTag("importantPersonType");
        personTypeText.setOnClickListener(this);
        personTypeText.setHint("请选择人员类型");

        ((TextView) taskNameView.findViewById(R.id.itemTitle_input)).setText("省任务名称");
        taskNameText = (TextView) taskNameView.findViewById(R.id.itemContent_input);
        // This row's content id is itemContent_input, which no onClick case matches, so taps on it
        // do nothing.
        taskNameText.setOnClickListener(this);
        taskNameText.setHint("请填写省任务名称");

        // Both requests run asynchronously; a picker opened before its data arrives finds nothing
        // to show.
        loadAreaTree(); // 网格树
        loadDomains();  //  数据字典查询

        // Hides the task-level row after wiring it, so its text stays empty and the "area" extra
        // is an empty list unless the row is shown again.
        levelView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_person_type:
            case R.id.gender://性别
                showItemPickerView(v);
                break;

            // Sends domain values, not the labels shown. The grid id is added only when some
            // areaIds entry starts with the shown text followed by a comma, and the first match wins.
            // For example, text "A" and entry "A,123" give dwdm "123".
            case R.id.done://确定
                Intent data = new Intent();
                // Both branches send the same person type, gender and level extras; only the first
                // can add the grid id.
                if (hasAreaFilter) {
                    if (areaText != null && !areaText.getText().toString().equals("")) {
                        for (String id : areaIds) {
                            if (id.startsWith(areaText.getText().toString() + ",")) {
                                data.putExtra("dwdm", id.split(",")[1]);
                                break;
                            }
                        }
                    }
                    // An empty or unmatched label gives ""; the level field gives an ArrayList,
                    // which is Serializable, hence the cast for putExtra.
                    data.putExtra("personType", getDomainValue(personTypeText));
                    data.putExtra("gender", getDomainValue(genderText));
                    data.putExtra("area", (Serializable) getDomainValues(levelText));
                } else {
                    data.putExtra("personType", getDomainValue(personTypeText));
                    data.putExtra("gender", getDomainValue(genderText));
                    data.putExtra("area", (Serializable) getDomainValues(levelText));
                }
                data.putExtra("taskName", taskNameText.getText().toString());
                // The extras go back to whichever screen started this one for a result.
                setResult(Activity.RESULT_OK, data);
                finish();
                break;

            case R.id.level://任务级别
                showTaskLevelPicker();
                break;

            case R.id.itemContent_choose://所属网格
                // Passes areaText to the tree picker before showing it; the done branch later
                // matches that field's text against areaIds.
                pickerView.listener(areaText).show();
                break;

            case R.id.reset://重置
                // Clears the shown labels, which are all that onClick reads, so the next confirm
                // sends empty values for them.
                if (hasAreaFilter) {
                    areaText.setText("");//网格
                    genderText.setText("");//性别
                    personTypeText.setText("");
                } else {
                    genderText.setText("");
                    personTypeText.setText("");
                }
                taskNameText.setText("");
                break;
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //时间选择器
    public void showTimePickerView(View view) {
        // The clicked view must be a TextView; the chosen date is written as yyyy-MM-dd to both
        // its text and its tag.
        final TextView textView = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(timeFormat.format(date));
                textView.setTag(timeFormat.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(0xff000000)
                .setCancelColor(0xff000000)
                .setTextColorCenter(0xffff0000)
                .setTextColorOut(0xff888888)
                .setLabel("年", "月", "日", "时", "分", "秒")//单位用法
                .isCenterLabel(false)
                .build();
        // The wheel opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        pvTime.setDate(selectedDate);
        pvTime.show();
    }

    //条目选择器
    public void showItemPickerView(final View clickedView) {

        // Returns silently while dictionaries are not loaded.
        if (domainMap == null) {
            return;
        }
        // The view's String tag selects the list, e.g. "gender" for the gender field; labels are
        // offered in dictionary order.
        final String tag = (String) clickedView.getTag();
        final List<String> list = new ArrayList<>();
        final List<DomainName.Item> items = domainMap.get(tag);
        for (int i = 0; i < items.size(); i++) {
            list.add(items.get(i).getText());
        }

        //条件选择器
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // options1 indexes items and list alike, since list was built from items in order, so
            // the label written matches the picked row.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                ((TextView) clickedView).setText(items.get(options1).getText());//更新文本值

            }
        });
        builder.setTitleText("请选择");
        OptionsPickerView pvOptions = new OptionsPickerView(builder);
        pvOptions.setPicker(list);
        pvOptions.show();
    }


    /**
     * Hands the tree to the picker first, then takes its id list, so areaIds always matches the
     * tree last given; the confirm branch relies on these entries.
     */
    public void setAreaTree(List<PickerTree> list_data) {
        pickerView.data(list_data);
        areaIds = pickerView.getIds();
    }



    //加载树形结构的地址信息
    public void loadAreaTree() {
        // Every success and error callback below closes this dialog.
        showMyDialog();


        // Caller-supplied category "3" switches to the getCoopDepts list, requested with category
        // "2"; any other value, or none, loads the grid tree.
        if (TextUtils.equals(getIntent().getStringExtra("category"), "3")) {
            JSONObject json = new JSONObject();
            try {
                json.put("category", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
            OkHttpUtils
                    .postString()
                    .mediaType(JSON)
                    .url("https://grid-app.example:8443/zhzlApp/place/safePlace/getCoopDepts")
                    .content(json.toString())
                    .build()
                    .execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                        @Override
                        public void onResponse(Object response, int id) {
                            parseResponse((Response<List<PickerTree>>) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e(e.getMessage());
                            closeMyDialog();
                        }

                        private void parseResponse(Response<List<PickerTree>> response, int id) {
                            // Only success "1" with a non-empty list reaches the picker; otherwise
                            // the previous tree and areaIds stay as they were.
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                List<PickerTree> data = response.getData();
                                if (data != null && !data.isEmpty()) {
                                    for (int i = 0; i < data.size(); i++) {
                                        // Nodes from this endpoint carry text and value; copying
                                        // them into name and id lets the picker and areaIds handle
                                        // them like grid-tree nodes. Nodes with empty text pass
                                        // through unchanged.
                                        if (!TextUtils.isEmpty(data.get(i).getText())) {
                                            data.get(i).setName(data.get(i).getText());
                                            data.get(i).setId(data.get(i).getValue());
                                        }
                                    }
                                    setAreaTree(data);
                                }
                            }
                            closeMyDialog();
                        }
                    });
        } else {

            // The grid-tree request posts an empty JSON body.
            OkHttpUtils.postString()
                    .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                    .url("https://grid-app.example:8443/zhzlApp/user/gridTree")
                    .content("")
                    .build()
                    .execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                        @Override
                        public void onResponse(Object response, int id) {
                            parseResponse((Response<List<PickerTree>>) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e(e.getMessage());
                            closeMyDialog();

                        }

                        public void parseResponse(Response<List<PickerTree>> response, int id) {
                            // Same rule as the other branch: success "1" and a non-empty list,
                            // else the old tree stays.
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                List<PickerTree> data = response.getData();
                                if (data != null && !data.isEmpty()) {
                                    setAreaTree(data);
                                }
                            }
                            closeMyDialog();
                        }
                    });
        }


    }


    /**
     * Requests the gender and person-type dictionaries in one GET; the parsed map gets the local
     * task-level list before it becomes domainMap.
     */
    private void loadDomains() {
        OkHttpUtils
                .get()
                .url("https://grid-app.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "gender,importantPersonType")
                .build()
                .execute(new Callback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        applyDomains((DomainName) response, id);
                    }

                    // Reads the body once into a DomainName, which the library then passes to
                    // onResponse.
                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        return parseResponse(response, id);
                    }

                    protected DomainName parseResponse(okhttp3.Response response, int id) throws Exception {
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    private void applyDomains(DomainName response, int id) {
                        // A null or unsuccessful response leaves domainMap unchanged.
                        if (response != null && TextUtils.equals(response.getSuccess(), "1")) {
                            Map<String, List<DomainName.Item>> domains = response.getData();
                            setDomains(domains);
                        }
                    }
                });
    }

    /**
     * Adds the fixed task levels with values "0", "1" and "2" to the map passed in, then stores
     * that same map as domainMap.
     */
    public void setDomains(Map<String, List<DomainName.Item>> domains) {
        List<DomainName.Item> list = new ArrayList<>();
        DomainName.Item i1 = new DomainName.Item();
        i1.setText("省");
        i1.setValue("0");

        DomainName.Item i2 = new DomainName.Item();
        i2.setText("市");
        i2.setValue("1");

        DomainName.Item i3 = new DomainName.Item();
        i3.setText("县");
        i3.setValue("2");

        list.add(i1);
        list.add(i2);
        list.add(i3);

        // put replaces any "taskLevel" list the server may have sent.
        domains.put("taskLevel", list);

        this.domainMap = domains;
    }


    /**
     * Returns the value of the first item whose label equals the field text, or "" when nothing
     * matches or dictionaries are missing. For example, a field tagged "taskLevel" showing "市"
     * gives "1".
     */
    public String getDomainValue(TextView textView) {

        String value = "";
        String title = textView.getText().toString();
        if (domainMap != null) {
            String tag = (String) textView.getTag();
            List<DomainName.Item> items = domainMap.get(tag);
            // The tag must name a key present in domainMap; the first equal label wins.
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(title, items.get(i).getText())) {
                    value = items.get(i).getValue();
                    return value;
                }
            }

        }

        return value;
    }


    /**
     * Splits the field text on commas and collects values of matching items in dictionary order,
     * not text order. For example "县,省" gives ["0","2"]; an empty field or missing dictionaries
     * give an empty list.
     */
    public List<String> getDomainValues(TextView textView) {
        String title = textView.getText().toString();

        List<String> items_value = new ArrayList<>();
        if (domainMap != null && !TextUtils.isEmpty(title)) {
            String tag = (String) textView.getTag();
            List<DomainName.Item> items = domainMap.get(tag);
            String[] strings = title.split(",");
            // An item matching several pieces of the text is added once per match.
            for (int i = 0; i < items.size(); i++) {
                for (int j = 0; j < strings.length; j++) {
                    if (TextUtils.equals(items.get(i).getText(), strings[j])) {
                        items_value.add(items.get(i).getValue());
                    }
                }
            }
        }

        return items_value;

    }


    //任务级别多选框
    public void showTaskLevelPicker() {
        // Offers the task-level items by label; the field text is built from the indices chosen.
        MultiSelectPopup<DomainName.Item> popup = new MultiSelectPopup<>();
        popup.setup(this, "任务级别", domainMap.get("taskLevel"), null);
        popup.show(findViewById(R.id.root), new MultiSelectPopup.SelectCallback<DomainName.Item>() {
            @Override
            public String getLabel(DomainName.Item item)  {
                return item.getText();
            }

            @Override
            public void onConfirm(List<Integer> selected) {
                if (selected != null && selected.size() > 0) {
                    List<DomainName.Item> taskLevel = domainMap.get("taskLevel");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < selected.size(); i++) {
                        // Indices from the popup index the taskLevel list; each entry is appended
                        // in its string form, comma-separated, the same separator getDomainValues
                        // splits on.
                        stringBuilder.append(taskLevel.get(selected.get(i)));
                        if (i != selected.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }

                    levelText.setText(stringBuilder.toString());
                } else {
                    // An empty selection clears the field, so the level extra becomes an empty
                    // list.
                    levelText.setText("");
                }
            }
        });

    }
}
