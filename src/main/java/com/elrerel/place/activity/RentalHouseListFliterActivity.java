/*
 * Collects rental-house filter choices and returns them to the caller as Intent extras. On
 * creation it builds six form rows from view stubs, then fetches the grid tree for the grid picker
 * and, in a separate request, the option lists for lease state, house type and structure. Choice
 * rows keep their option-list key in the view tag. showItemPickerView uses that key to offer
 * display texts, and getDomainValue maps the chosen text back to its code on confirm. Reset clears
 * the fields; done turns the grid name into its id, packs all values and finishes with RESULT_OK.
 */
package com.elrerel.place.activity;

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
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.place.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class RentalHouseListFliterActivity extends BaseActivity implements View.OnClickListener {
    private View gridItemView;
    private View addressItemView;
    private View leaseStateItemView;
    private View areaItemView;
    private View structureItemView;
    private View houseTypeItemView;

    private TextView gridText;
    private TextView addressText;
    private TextView leaseStateText;
    private TextView areaStartText;
    private TextView areaEndText;
    private TextView structureText;
    private TextView houseTypeText;

    private TabPickerView gridPicker;

    /**
     * Holds the option lists keyed by domain name. It stays null until loadDomains succeeds, and
     * until then the choice pickers do nothing and getDomainValue returns "".
     */
    private Map<String, List<DomainName.Item>> domainMap;
    /**
     * Holds the entries taken from the grid picker; the done branch matches "name," prefixes
     * against them to find the grid id.
     */
    private List<String> gridIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_house_fliter);
        // initView runs before loadDomains and itself starts loadGridTree, so gridPicker exists
        // before any tree arrives.
        initHead();
        initView();
        loadDomains();
    }

    @Override
    public void initView() {
        gridPicker = new TabPickerView(context);
        ViewStub gridStub = findViewById(R.id.viewStub0);
        ViewStub addressStub = findViewById(R.id.viewStub1);
        ViewStub leaseStateStub = findViewById(R.id.viewStub2);
        ViewStub areaStub = findViewById(R.id.viewStub3);
        ViewStub structureStub = findViewById(R.id.viewStub4);
        ViewStub houseTypeStub = findViewById(R.id.viewStub5);
        View reset = findViewById(R.id.reset);
        reset.setOnClickListener(this);
        View done = findViewById(R.id.done);
        done.setOnClickListener(this);

        // inflate() replaces each stub in the layout, so initView can only run once.
        gridItemView = gridStub.inflate();
        addressItemView = addressStub.inflate();
        leaseStateItemView = leaseStateStub.inflate();
        areaItemView = areaStub.inflate();
        structureItemView = structureStub.inflate();
        houseTypeItemView = houseTypeStub.inflate();

        TextView gridTitle = gridItemView.findViewById(R.id.itemTitle_choose);
        gridTitle.setText("所属网格");
        gridText = gridItemView.findViewById(R.id.itemContent_choose);
        // The new id sends grid clicks to the tree picker instead of the shared itemContent_choose
        // branch used by the other choice rows.
        gridText.setId(R.id.grid);
        gridText.setOnClickListener(this);
        gridText.setTag(gridText);

        TextView addressTitle = addressItemView.findViewById(R.id.itemTitle_input);
        addressTitle.setText("房屋详址");
        addressText = addressItemView.findViewById(R.id.itemContent_input);
        addressText.setHint("请输入房屋详址");

        TextView leaseStateTitle = leaseStateItemView.findViewById(R.id.itemTitle_choose);
        leaseStateTitle.setText("租用状态");
        leaseStateText = leaseStateItemView.findViewById(R.id.itemContent_choose);
        // The tags are the domain names requested in loadDomains, and they select the option list
        // both for picking and for converting text to a code.
        leaseStateText.setTag("leaseState");
        leaseStateText.setHint("请选择租用状态");
        leaseStateText.setOnClickListener(this);

        areaStartText = areaItemView.findViewById(R.id.itemContent_start);
        areaEndText = areaItemView.findViewById(R.id.itemContent_end);
        TextView areaTitle = areaItemView.findViewById(R.id.itemTitle_time);
        areaTitle.setText("面积(平方米)");

        TextView structureTitle = structureItemView.findViewById(R.id.itemTitle_choose);
        structureTitle.setText("房屋结构");
        structureText = structureItemView.findViewById(R.id.itemContent_choose);
        structureText.setTag("rentalHouseStructure");
        structureText.setHint("请选择");
        structureText.setOnClickListener(this);

        TextView houseTypeTitle = houseTypeItemView.findViewById(R.id.itemTitle_choose);
        houseTypeTitle.setText("房屋类别");
        houseTypeText = houseTypeItemView.findViewById(R.id.itemContent_choose);
        houseTypeText.setTag("rentalHouseType");
        houseTypeText.setHint("请选择");
        houseTypeText.setOnClickListener(this);

        loadGridTree();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.grid) { //所属网格

            // The tree picker is given gridText as its listener target each time it opens.
            gridPicker.listener(gridText).show();
        } else if (id == R.id.itemContent_choose) {
            // Lease state, structure and house type rows all share this id and are told apart only
            // by their tags.
            showItemPickerView(view);
        } else if (id == R.id.reset) { //重置
            // Only the displayed text is cleared. Nothing is returned until done, and the loaded
            // option lists and grid ids stay in place.
            gridText.setText("");
            addressText.setText("");
            leaseStateText.setText("");
            areaStartText.setText("");
            areaEndText.setText("");
            structureText.setText("");
            houseTypeText.setText("");
        } else if (id == R.id.done) { //确认
            Intent intent = new Intent();
            if (gridText != null && !gridText.getText().toString().equals("")) {
                // The first entry starting with the shown name followed by a comma supplies the id.
                // If none matches, no grid extra is put.
                for (String data : gridIds) {
                    if (data.startsWith(gridText.getText().toString() + ",")) {
                        // For example, a shown text of "A" matches the entry "A,42" and puts a
                        // grid extra of "42"; only the second comma-separated part is used.
                        intent.putExtra("grid", data.split(",")[1]);
                        break;
                    }
                }
            }
            // Free-text fields pass through exactly as typed and may be empty, in which case the
            // list screen leaves them out of its request.
            intent.putExtra("address", addressText.getText().toString());
            // Choice fields are sent as codes rather than display text, and a blank or unmatched
            // text yields "".
            intent.putExtra("rentalStatus", getDomainValue(leaseStateText));
            intent.putExtra("areaStart", areaStartText.getText().toString());
            intent.putExtra("areaEnd", areaEndText.getText().toString());
            intent.putExtra("structs", getDomainValue(structureText));
            intent.putExtra("type", getDomainValue(houseTypeText));
            // These extra names must match the ones read in the list screen's onActivityResult.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("高级搜索");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setGridTree(List<PickerTree> result) {
        //更新grid tree
        gridPicker.data(result);
        // gridIds is replaced from the picker after the new data is set, so done only sees ids
        // from the latest tree.
        gridIds = gridPicker.getIds();
    }

    public void loadGridTree() {
        showMyDialog();
        // Posts an empty JSON body. The dialog shown just above is closed on both the error path
        // and the response path.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).url("https://service-host.example:8443/zhzlApp/user/gridTree").content("").build().execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
            @Override
            public void onError(Call call, Exception e, int i) {
                closeMyDialog();
                Logger.log(e.getMessage());
            }

            @Override
            public void onResponse(Response<List<PickerTree>> response, int i) {
                closeMyDialog();
                // Only a success flag of "1" with a non-empty list updates the picker; any other
                // reply keeps the previous tree and ids.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<PickerTree> pickerTrees = response.getData();
                    if (pickerTrees != null && !pickerTrees.isEmpty()) {
                        setGridTree(pickerTrees);
                    }
                }
            }
        });
    }

    private void loadDomains() {
        String url = "https://service-host.example:8443/zhzlApp/system/queryDomains?";
        // A single request fetches all three option lists, and their names match the tags set in
        // initView.
        OkHttpUtils.get().url(url).addParams("domainNames", "leaseState,rentalHouseType,rentalHouseStructure").build().execute(new Callback<DomainName>() {
            @Override
            public DomainName parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                // This callback does its own parsing: the body is read once as a string and parsed
                // into DomainName.
                String data = response.body().string();
                return JsonUtil.getInstance().fromJson(data, DomainName.class);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A failure is only printed, so domainMap stays null and the choice rows stay
                // inert.
                e.printStackTrace();
            }

            @Override
            public void onResponse(DomainName response, int i) {
                if (response != null && TextUtils.equals(response.getSuccess(), "1")) {
                    Map<String, List<DomainName.Item>> domainMap = response.getData();
                    setDomainMap(domainMap);
                }
            }
        });
    }

    public void setDomainMap(Map<String, List<DomainName.Item>> map) {
        domainMap = map;
    }

    public String getDomainValue(TextView view) {
        String str = view.getText().toString();
        // Scans the list under the view's tag and returns the value of the first item whose text
        // equals the shown text.
        if (domainMap != null) {
            String key = (String) view.getTag();
            List<DomainName.Item> domains = domainMap.get(key);
            for (int i = 0; i < domains.size(); i++) {
                if (TextUtils.equals(str, domains.get(i).getText())) {
                    return domains.get(i).getValue();
                }
            }
        }
        return "";
    }

    public void showItemPickerView(final View view) {
        if (domainMap == null) {
            return;
        }
        String key = (String) view.getTag();
        final List<String> val = new ArrayList<>();
        final List<DomainName.Item> domains = domainMap.get(key);
        // Display texts are added in the same order as domains, so the picker's selected index
        // options1 points into both lists.
        for (int i = 0; i < domains.size(); i++) {
            val.add(domains.get(i).getText());
        }

        OptionsPickerView.Builder pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ((TextView) view).setText(domains.get(options1).getText());
            }
        });
        pvOptions.setTitleText("请选择");
        // Builds a single-column picker with no linked levels, filled with the display texts.
        OptionsPickerView<String> pvNoLinkOptions = new OptionsPickerView<>(pvOptions);
        pvNoLinkOptions.setPicker(val);
        pvNoLinkOptions.show();
    }

}
