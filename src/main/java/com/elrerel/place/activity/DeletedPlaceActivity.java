/*
 * Shows deleted places in a paged, searchable list and lets the user restore them. The base list
 * activity builds each page request through initRequestParams from the keyword, filter selections
 * and role. It then unpacks the response in transfromList, which also updates the total-count
 * header, and fills each row through bindItemData. A filter screen opened with request code 100
 * returns department, place-type and key-attribute filters, and the search box supplies the
 * keyword; both reload the list through fresh. A restore goes through a confirmation dialog and,
 * when the place has no safety check type, a multi-select of types loaded at startup, before it is
 * posted to the restore endpoint.
 */
package com.elrerel.place.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.DeletedPlace;
import com.elrerel.place.bean.response.SafeCheckType;
import com.elrerel.place.bean.response.SafeCheckTypeDomain;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with the router at this path; an optional cigrole extra from the caller is forwarded
 * with every list request.
 */
@Route(path = "/place/delete")
public class DeletedPlaceActivity extends CustomListSearchActivity {
    /**
     * Created in getCustomView1 and stays null until then; transfromList writes the "total places"
     * text into it.
     */
    private TextView totalCountView;
    /**
     * Filter results from the filter screen; all three are null until a filter is applied, and
     * they are replaced together on each OK result.
     */
    private String departmentId;
    private List<String> placeTypes;
    private List<String> placeKeyAttributes;
    private EditText searchEditText;
    private String keyword;
    /**
     * Read before super.onCreate so it is already set if base-class setup issues the first list
     * request.
     */
    private String cigRole;
    private AlertDialog confirmDialog;
    /**
     * Stays null until the domain request in loadSafeCheckTypes succeeds; pickSafeCheckTypes shows
     * this list and maps selected indexes back into it.
     */
    private List<SafeCheckType> safeCheckTypes;
    private Button filterButton;
    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        // Rows are the DeletedPlace.RowsBean list returned by transfromList, so the cast matches
        // what the adapter holds.
        fillPlaceItem(holder, (DeletedPlace.RowsBean) item,position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        cigRole=getIntent().getStringExtra("cigrole");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        findViewById(R.id.numHint).setVisibility(View.GONE);
        filterButton = (Button) findViewById(R.id.filterBtn);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 is the one onActivityResult checks before it reads the filter
                // extras.
                ARouter.getInstance().build("/place/delete/fliter")
                        .navigation(DeletedPlaceActivity.this, 100);
            }
        });
        searchEditText = (EditText) findViewById(R.id.searchView);
        searchEditText.setHint(R.string.search_site);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setSingleLine(true);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter on a hardware keyboard, or the IME null, search or send action, runs the
                // search; any other action returns false so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            searchEditText.getWindowToken(), 0);
                    keyword = searchEditText.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });
        // Started here so the type list is usually loaded before a restore needs the picker.
        loadSafeCheckTypes();

    }

    @Override
    protected void initRequestParams(Map params) {
        // keyword and departmentId are always put, even when null, while the list filters are
        // added only when they hold at least one entry; limit is the page size and offset is the
        // base class's current page value.
        params.put("keyword",keyword);
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
        if (placeKeyAttributes != null &&
                placeKeyAttributes.size()>0) {
            params.put("placeKeyAttribute",placeKeyAttributes);
        }
        params.put("departmentId",departmentId);
        if(placeTypes!=null&&placeTypes.size()>0){
            params.put("placeTypeMax",placeTypes);
        }
        // The role goes out only when the caller supplied a non-empty value.
        if(!TextUtils.isEmpty(cigRole)){
            params.put("cigrole",cigRole);
        }
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {

        // Each page is fetched from this endpoint, parsed as DeletedPlace and bound with the
        // deleted-place row layout.
        RefreshListFragment.RequestConfig config = getConfig("https://service.example:8443/zhzlApp/place/placeCommon/placeDeleteList", R.layout.item_deleted_place_list, DeletedPlace.class);

        return config;
    }
    /**
     * Fills one row and sets the restore button's visibility from the place_reduction token and
     * the audit status. For example, with the token and status "1" the approved label shows and
     * restore is visible. Status "0" (pending) or "2" (rejected) hides restore. Without the token,
     * restore is hidden whatever the status.
     */
    protected void fillPlaceItem(ViewHolder holder, final DeletedPlace.RowsBean habitants,int position) {
        TextView tvFnm = (TextView) holder.findView(R.id.tv_name);
        TextView text1 = (TextView) holder.findView(R.id.text1);
        TextView tvPlaceType = (TextView) holder.findView(R.id.tv_place_type);
        TextView text2 = (TextView) holder.findView(R.id.text2);
        TextView tvGrid = (TextView) holder.findView(R.id.tv_grid);
        TextView text3 = (TextView) holder.findView(R.id.text3);
        TextView tvAddress = (TextView) holder.findView(R.id.tv_address);
        TextView tvCheckStatus=(TextView) holder.findView(R.id.tv_check_status);
        TextView revert=(TextView) holder.findView(R.id.revert);
        tvFnm.setText(habitants.getPlaceName());
        tvPlaceType.setText(habitants.getPlaceTypeName());
        tvGrid.setText(habitants.getAreaName());
        tvAddress.setText(habitants.getPlaceAddr());
        // Restore starts out visible for token holders, so a status other than "0", "1" or "2"
        // leaves it shown.
        if(ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_reduction")){
            revert.setVisibility(View.VISIBLE);
            if (TextUtils.equals(habitants.getAuditStatus(),"0")){
                tvCheckStatus.setText("待审核");
                revert.setVisibility(View.GONE);
            }else if (TextUtils.equals(habitants.getAuditStatus(),"1")){
                tvCheckStatus.setText("审核通过");
                //有提权才有权限
                revert.setVisibility(View.VISIBLE);
                if(ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_reduction")) {
                    revert.setVisibility(View.VISIBLE);
                } else {
                    revert.setVisibility(View.GONE);
                }

            }  else if (TextUtils.equals(habitants.getAuditStatus(),"2")){
                revert.setVisibility(View.GONE);
                tvCheckStatus.setText("审核不通过");
            }
        }else {
            revert.setVisibility(View.GONE);
        }
        // Tapping the status opens the reason screen for this place id, whatever the audit status.
        tvCheckStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/palce/delete/reason").withString("id",habitants.getId()).navigation();
            }
        });

        revert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring always goes through the confirmation dialog first, never straight to
                // the request.
                showRevertConfirm(habitants);
            }
        });

    }
    @Override
    protected List transfromList(Response response) {
        // With no data, nothing is returned and the header keeps its previous total.
        DeletedPlace retData = (DeletedPlace) response.getData();
        if (retData!=null){
            totalCountView.setText("本网格共有场所" + retData.getTotal() + "个");
            return retData.getRows();
        }
        return null;
    }
    @Override
    protected void initHead() {
        getCenterTextView().setText("删除场所");
    }

    @Override
    public View getCustomView1() {
        // The base activity places this view above the list; it must exist before the first
        // response reaches transfromList.
        totalCountView = new TextView(this);
        totalCountView.setPadding(10,20,0,20);
        return totalCountView;
    }

    /**
     * Posts a JSON body with the place id, a safetyCheckType flag and, if given, the chosen type
     * values. The flag is "0" when the place's own safety check type is empty and "1" otherwise.
     * For example, an empty type with types ["a","b"] gives {"id":…, "safetyCheckType":"0",
     * "type":["a","b"]}. A null types list leaves the key out.
     */
    public void revertPlace(DeletedPlace.RowsBean entity, List<String> types){
        // The progress dialog opened here is closed in both onResponse and onError.
        showMyDialog();
        JSONObject map = new JSONObject();
        try {
            map.put("id",entity.getId());
            map.put("safetyCheckType",TextUtils.isEmpty(entity.getSafetyCheckType())?"0":"1");
            if (types!=null){
                map.put("type",new JSONArray(types));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(map.toString())
                .url("https://service.example:8443/zhzlApp/place/placeCommon/getBack")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        closeMyDialog();
                        // An empty body only closes the dialog; otherwise only a "success" value
                        // of "1" counts as restored and reloads the list.
                        if(!TextUtils.isEmpty(response)){
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                jsonObject.optJSONObject("data");
                                String success=jsonObject.optString("success");
                                if (TextUtils.equals(success,"1")){
                                    ToastUtil2.show(context,"还原成功");
                                    fresh();

                                }else {
                                    // Any other success value, including a missing one, shows the
                                    // failure toast.
                                    ToastUtil2.show(context,"还原失败");

                                }
                            }catch ( Exception e){
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure closes the dialog without showing the user a message.
                        e.printStackTrace();
                        closeMyDialog();
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen is handled, and the extras are read from data
        // without a null check.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    departmentId = data.getStringExtra("gId");
                    placeTypes = (List<String>) data.getSerializableExtra("placeTypeMax");
                    placeKeyAttributes = (List<String>) data.getSerializableExtra("placeKeyAttribute");
            keyword="";
            // fresh sets keyword again from the search box text before reloading, so text still in
            // the box is sent with the new filters.
            fresh();
        }
    }
    /**
     * Builds a new dialog on each call; only the positive button acts, and the neutral cancel
     * button just dismisses.
     */
    private void showRevertConfirm(final DeletedPlace.RowsBean place){
        DialogInterface.OnClickListener listener =new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    // a place without a safety check type needs one picked before reverting
                    if(!TextUtils.equals(place.getSafetyCheckType(),"0")&&!TextUtils.isEmpty(place.getSafetyCheckType())){
                        // A place whose safety check type is non-empty and not "0" (e.g. "2") is
                        // restored with no type list; "0", an empty string or null opens the
                        // picker instead.
                        revertPlace(place,null);
                    }else {
                        pickSafeCheckTypes(place);
                    }

                }
            }
        } ;
        confirmDialog =new AlertDialog.Builder(this).create();
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("是否确认还原");
        confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE,"确定",listener);
        confirmDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"取消",listener);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onFragmentViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(v, savedInstanceState);
        // The list view may not exist yet, so the click handler is attached only when one does.
        if(getListView()!=null){
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DeletedPlace.RowsBean habitants= (DeletedPlace.RowsBean) parent.getAdapter().getItem(position);
                    // Opens the detail page with its menu hidden, passing the place's id,
                    // top-level type and place type.
                    ARouter.getInstance().build("/place/detail")
                            .withString("id",habitants.getId())
                            .withString("type",habitants.getPlaceTypeMax())
                            .withString("placeType", habitants.getPlaceType())
                            .withBoolean("hideMenu",true)
                    .navigation();
                }
            });
        }
    }

    /**
     * Shows the loaded safety check types and restores the place with the values of the chosen
     * entries; confirming with nothing selected sends no request.
     */
    private void pickSafeCheckTypes(final DeletedPlace.RowsBean place){
        final MultiSelectPopup<SafeCheckType> multiSelectPopup = new MultiSelectPopup<>();
        multiSelectPopup.setup(this, "平安检查类型", safeCheckTypes,null);
        multiSelectPopup.show(findViewById(R.id.root),new MultiSelectPopup.SelectCallback<SafeCheckType>(){
            @Override
            public String getLabel(SafeCheckType item) {
                return item.getText();
            }

            @Override
            public void onConfirm(List<Integer> selectedItemIdxs) {
                if(selectedItemIdxs!=null&&selectedItemIdxs.size()>0){
                    StringBuilder sb = new StringBuilder();
                    List<String> stringList=new ArrayList<>();
                    for (int i = 0; i < selectedItemIdxs.size(); i++) {
                        // Indexes refer to safeCheckTypes, the same list given to setup; e.g.
                        // picking indexes [0,2] sends the values of entries 0 and 2.
                        sb.append(safeCheckTypes.get(selectedItemIdxs.get(i)).getText());
                        stringList.add(safeCheckTypes.get(selectedItemIdxs.get(i)).getValue());
                        if (i != selectedItemIdxs.size() - 1) {
                            sb.append(",");
                        }
                    }
                    if(stringList!=null&&stringList.size()>0){
                        revertPlace(place,stringList);
                    }

                }
            }
        });
    }

    /**
     * Fetches the safeCheckType domain and copies each entry's value and text into new
     * SafeCheckType objects. The field is replaced only when the response carries data, so a
     * failed or empty reply leaves the previous list, possibly null.
     */
    public void loadSafeCheckTypes() {
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://service.example:8443/zhzlApp/system/queryDomains?domainNames=safeCheckType")
                .content("")
                .build()
                .execute(new ResponseCallBack<SafeCheckTypeDomain>(SafeCheckTypeDomain.class) {

                    @Override
                    public void onResponse(Response<SafeCheckTypeDomain> response, int id) {
                        if (response != null) {
                            SafeCheckTypeDomain data = response.getData();
                            if (data != null) {
                                List<SafeCheckType> safeCheckTypeList = new ArrayList<>();
                                for (SafeCheckType safeCheckType : data.getSafeCheckType()) {
                                    SafeCheckType safeCheckType1 = new SafeCheckType();
                                    safeCheckType1.setValue(safeCheckType.getValue());
                                    safeCheckType1.setText(safeCheckType.getText());
                                    safeCheckTypeList.add(safeCheckType1);
                                }

                                safeCheckTypes = safeCheckTypeList;

                            }
                        }


                    }

                });
    }

    @Override
    public void fresh() {
        keyword=searchEditText.getText().toString();
        super.fresh();
    }
}
