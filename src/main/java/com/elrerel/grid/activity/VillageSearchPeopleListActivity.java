/*
 * Lets the user search and pick either a family or a person within a family, and returns the
 * picked row to the caller. The launching intent supplies type, familyId and a table of
 * code-to-text pairs; type "2" selects the persons endpoint, the screen title and a five-row item
 * layout, and any other value gives the family list. Each request sends keyword, familyId and
 * paging values through initRequestParams. Submitting the search box stores keyword and refreshes
 * the list. Tapping a row ends the activity with that row as its result.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.VillageFamily;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class VillageSearchPeopleListActivity extends CustomListSearchActivity {

    /**
     * Starts empty, so the first load sends an empty keyword; it is replaced only when the user
     * submits the search box in initView.
     */
    private String keyword = "";

    /**
     * Compared with "2" in refreshViewConfig, bindPersonRow and initHead; null or any other value
     * falls into the family-list branch everywhere.
     */
    private String type;
    private String familyId;

    /**
     * Maps a code group to its items; when null, getDomainText gives an empty string for every
     * code.
     */
    private DomainName domainName;

    @Override
    protected void bindItemData(ViewHolder helper, Object obj, int i) {
        // The cast holds because refreshViewConfig parses responses as VillageFamily and
        // transfromList hands over its rows.
        VillageFamily.RowsBean person = (VillageFamily.RowsBean) obj;
        bindPersonRow(helper, person, i);
    }

    @Override
    protected void initRequestParams(Map params) {
        // limit is the base class's row count and offset its page counter, both sent as strings;
        // familyId is added only when non-empty, so a family list launched without it is not
        // filtered by family.
        params.put("keyword", keyword);
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
        if (!TextUtils.isEmpty(familyId))
            params.put("familyId", familyId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are stored before super.onCreate, so type, familyId and domainName are
        // already set if the base setup reaches refreshViewConfig or initRequestParams; initHead
        // and initView run after it because they use the views it sets up.
        type = getIntent().getStringExtra("type");
        familyId = getIntent().getStringExtra("familyId");
        domainName = (DomainName) getIntent().getSerializableExtra("domain");
        super.onCreate(savedInstanceState);
        initHead();
        initView();
    }

    @Override
    protected void onFragmentViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);
        // A tap ends the search: the tapped row goes back under "villageFamily" with RESULT_OK,
        // for the caller's onActivityResult.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                VillageFamily.RowsBean people = (VillageFamily.RowsBean) getAdapter().getItem(i);
                intent.putExtra("villageFamily", people);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        // Both endpoints are parsed as VillageFamily and share one item layout; only type "2"
        // picks the persons-of-a-family URL.
        return getConfig(TextUtils.equals(type, "2") ? "https://service.example:8443/zhzlApp/person/getFamilyPersons" :
                "https://service.example:8443/zhzlApp/person/familys", R.layout.item_village_search_people, VillageFamily.class);
    }

    protected void bindPersonRow(ViewHolder helper, VillageFamily.RowsBean person, int i) {
        TextView title1, title2, title3, title4, title5;
        TextView value1, value2, value3, value4, value5;
        title1 = (TextView) helper.findView(R.id.text1);
        title2 = (TextView) helper.findView(R.id.text2);
        title3 = (TextView) helper.findView(R.id.text3);
        title4 = (TextView) helper.findView(R.id.text4);
        title5 = (TextView) helper.findView(R.id.text5);
        value1 = (TextView) helper.findView(R.id.tv_1);
        value2 = (TextView) helper.findView(R.id.tv_2);
        value3 = (TextView) helper.findView(R.id.tv_3);
        value4 = (TextView) helper.findView(R.id.tv_4);
        value5 = (TextView) helper.findView(R.id.tv_5);

        // Person mode makes the fifth row visible and fills five label/value pairs, adding the
        // relation to the head of household.
        if ("2".equals(type)) {
            ((ViewGroup) helper.findView(R.id.linear5)).setVisibility(View.VISIBLE);
            title1.setText("姓名：");
            title2.setText("性别：");
            title3.setText("联系方式：");
            title4.setText("与户主关系：");
            title5.setText("公民身份号码：");
            value1.setText(StringUtils.checkNull(person.getName()));
            // An empty code is shown as is, with no lookup; otherwise, for example, gender "1"
            // shows the text of the "gender" item whose value is "1", or an empty string when none
            // matches.
            if (TextUtils.isEmpty(person.getGender())) {
                value2.setText(StringUtils.checkNull(person.getGender()));
            } else {
                value2.setText(StringUtils.checkNull(getDomainText("gender", person.getGender())));
            }
            value3.setText(StringUtils.checkNull(person.getPhone()));
            if (TextUtils.isEmpty(person.getRelation())) {
                value4.setText(StringUtils.checkNull(person.getRelation()));
            } else {
                value4.setText(StringUtils.checkNull(getDomainText("familyRelation", person.getRelation())));
            }
            value5.setText(StringUtils.checkNull(person.getCardNum()));
        } else {
            title1.setText("姓名：");
            title2.setText("性别：");
            title3.setText("联系方式：");
            title4.setText("公民身份号码：");
            value1.setText(StringUtils.checkNull(person.getName()));
            if (TextUtils.isEmpty(person.getGender())) {
                value2.setText(StringUtils.checkNull(person.getGender()));
            } else {
                value2.setText(StringUtils.checkNull(getDomainText("gender", person.getGender())));
            }
            value3.setText(StringUtils.checkNull(person.getPhone()));
            value4.setText(StringUtils.checkNull(person.getCardNum()));
        }
    }

    @Override
    protected List transfromList(Response response) {
        // A missing data object gives a null list rather than an empty one.
        VillageFamily entity = (VillageFamily) response.getData();
        List<VillageFamily.RowsBean> dataList = null;
        if (entity != null) {
            dataList = entity.getRows();
        }
        return dataList;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("2".equals(type) ? "走访对象" : "户主列表");
    }

    @Override
    protected void initView() {
        final EditText searchView = (EditText) findViewById(R.id.searchView);
        searchView.setHint("姓名/联系方式/工作身份证号");
        searchView.setTextSize(16);
        final TextView numHint = (TextView) findViewById(R.id.numHint);
        numHint.setVisibility(View.GONE);
        final Button filterBtn = (Button) findViewById(R.id.filterBtn);
        filterBtn.setVisibility(View.GONE);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 0, 3 and 4 are EditorInfo's unspecified, search and send actions; the Enter-key
                // test also covers hardware keyboards, where event is non-null.
                if (actionId == 0 || actionId == 3 || actionId == 4 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    // The keyboard is hidden first, and keyword is set before fresh() so that
                    // initRequestParams sends the new term.
                    keyword = searchView.getText().toString();
                    VillageSearchPeopleListActivity.this.fresh();
                    return true;
                }
                return false;
            }

        });
    }

    /**
     * Scans the items under key in order and returns the text of the first whose value equals
     * value, or "" when domainName is null or nothing matches.
     */
    public String getDomainText(String key, String value) {
        String text = "";
        if (domainName != null) {
            List<DomainName.Item> itemList = domainName.getData().get(key);
            for (int i = 0; i < itemList.size(); i++) {
                DomainName.Item item = itemList.get(i);
                if (TextUtils.equals(value, item.getValue())) {
                    text = item.getText();
                    break;
                }
            }
        }
        return text;
    }

}
