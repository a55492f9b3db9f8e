/*
 * Fills the search screen of LocaleSearchActivity with its option lists. onActivityCreated reads
 * the "type", "isPeaceCheck" and "title" extras and picks which requests to make. When type is
 * "all", it loads the organization tree, place types, key attributes and safe-check types from
 * separate endpoints. Otherwise it loads the tree plus one combined query that returns place
 * types, tag types and key attributes together. On the "all" path, replies are converted into
 * Search.PlaceTypeBean and Search.PlaceKeyAttributeBean lists, so setPlaceTypes and
 * setKeyAttributes receive one shape on either path.
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.place.activity.LocaleSearchActivity;
import com.elrerel.place.bean.response.PlaceInfo;
import com.elrerel.place.bean.response.PlaceSummary;
import com.elrerel.place.bean.response.SafeCheckType;
import com.elrerel.place.bean.response.SafeCheckTypeDomain;
import com.elrerel.place.bean.response.Search;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleSearchActivityPresenter extends LifecycleHandler {
    /**
     * Bound in onActivityCreated and used by every load method, so none of them may run before it
     * is set.
     */
    private LocaleSearchActivity activity;
    /**
     * Decides the request set; on the non-"all" path it is also sent as the placeTypeMax query
     * value.
     */
    private String type="";
    /**
     * Chooses between the placeCommon and user gridTree endpoints in loadPickerTree; false when
     * the extra is absent.
     */
    private boolean peaceCheck=false;
    /**
     * Compared with "协同场所" in loadPickerTree to choose the getCoopDepts request over a gridTree
     * one.
     */
    private String title="";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity= (LocaleSearchActivity) activity;
        type=this.activity.getIntent().getStringExtra("type");
        peaceCheck=this.activity.getIntent().getBooleanExtra("isPeaceCheck",false);
        title=this.activity.getIntent().getStringExtra("title");
        // TextUtils.equals is null-safe, so a missing type extra falls to the else branch, as does
        // any value other than "all", e.g. "2".
        if (TextUtils.equals(type,"all")) {
            loadPickerTree();
            loadPlaceTypes();
            loadKeyAttributes();
            // Four independent requests; of these only the tree load shows the progress dialog.
            loadSafeCheckTypes();
        }else {
            // The combined query supplies place types, tag types and key attributes, so the three
            // separate loads are not called on this path and safe-check types are not loaded at
            // all; tag types come only from here.
            loadPhoneQuery();
            loadPickerTree();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 加载场所查询的相关选项
     */
    private void loadPhoneQuery(){
        activity.showMyDialog();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        // The type is appended to the query string, e.g. type "2" sends placeTypeMax=2; the body
        // is an empty JSON string.
        OkHttpUtils.postString().url("https://server.example:8443/zhzlApp/place/placeCommon/phoneQuery?placeTypeMax=" +type)
                .content("")
                .mediaType(json)
                .build()
                .execute(new ResponseCallBack(Search.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Search>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error goes only to the base callback; nothing is set on the
                        // activity.
                        super.onError(call, e, id);
                    }

                    public void handleResponse(Response<Search> response, int id) {
                        // Nothing is set unless success is "1" and data is non-null; otherwise the
                        // activity keeps its previous lists.
                        if (TextUtils.equals(response.getSuccess(),"1")) {
                            Search search = response.getData();
                            if (search!=null){

                                List<Search.PlaceTypeBean> placeType = search.getPlaceType();
                                // Renames the first place type whose value contains "采掘业" to
                                // "工矿企业" and stops at that match, so later entries with the same
                                // text keep the server's label.
                                if(null != placeType && placeType.size() > 0){
                                    for (int i = 0; i < placeType.size(); i++) {
                                        Search.PlaceTypeBean placeTypeBean = placeType.get(i);
                                        if (placeTypeBean.getValue().contains("采掘业")) {
                                            placeTypeBean.setValue("工矿企业");
                                            break;
                                        }
                                    }
                                }

                                // The three lists are handed over as the Search object holds them,
                                // after the rename above.
                                activity.setPlaceTypes( search.getPlaceType());
                                activity.setTagTypes( search.getPlaceTagtype());
                                activity.setKeyAttributes( search.getPlaceKeyAttribute());
                            }
                        }
                    }

                });
    }


    /**
     * 加载组织
     */
    public void loadPickerTree() {
        // Both branches below expect a list of PickerTree nodes, and both callbacks of whichever
        // request runs close the dialog opened here.
        activity.showMyDialog();
        // Any title other than "协同场所", including a missing one, takes the gridTree path.
        if (!TextUtils.equals(title,"协同场所")){
            MediaType json = MediaType.parse("application/json; charset=utf-8");
            // isPeaceCheck true selects the placeCommon gridTree endpoint and false the user
            // gridTree endpoint; both take an empty body.
            OkHttpUtils
                    .postString()
                    .mediaType(json)
                    .url(peaceCheck ? "https://server.example:8443/zhzlApp/place/placeCommon/gridTree" : "https://server.example:8443/zhzlApp/user/gridTree")
                    .content("")
                    .build()
                    .execute(new ResponseCallBack(List.class, PickerTree.class) {

                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((Response<List<PickerTree>>) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors are logged and the dialog closed; the picker keeps its
                            // previous data.
                            Logger.log(e.getMessage());
                            activity.closeMyDialog();
                        }

                        public void handleResponse(Response<List<PickerTree>> responseData, int id) {
                            // The picker data is replaced only for success "1" with at least one
                            // node; a failed or empty reply leaves it as it was.
                            if (TextUtils.equals(responseData.getSuccess(), "1")) {
                                List<PickerTree> data = responseData.getData();
                                if (data != null && !data.isEmpty()) {
                                    activity.setPickerData(data);
                                }
                            }
                            activity.closeMyDialog();
                        }

                    });
        }else {
            JSONObject jsonObject=new JSONObject();
            try {
                // The department request is filtered by category, sent as {"category":"1"}.
                jsonObject.put("category","1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType json = MediaType.parse("application/json; charset=utf-8");
            OkHttpUtils
                    .postString()
                    .mediaType(json)
                    .url("https://server.example:8443/zhzlApp/place/safePlace/getCoopDepts")
                    .content(jsonObject.toString())
                    .build()
                    .execute(new ResponseCallBack(List.class, PickerTree.class) {

                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((Response<List<PickerTree>>) response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.log(e.getMessage());
                            activity.closeMyDialog();
                        }

                        public void handleResponse(Response<List<PickerTree>> responseData, int id) {
                            if (TextUtils.equals(responseData.getSuccess(), "1")) {
                                List<PickerTree> data = responseData.getData();
                                if (data != null && !data.isEmpty()) {
                                    // Nodes from this source are changed in place: when a node has
                                    // non-empty text, its text is copied to name and its value to
                                    // id, e.g. text "A" and value "7" give name "A" and id "7";
                                    // nodes with empty text keep their own name and id.
                                    for (int i = 0; i <data.size() ; i++) {
                                        if (!TextUtils.isEmpty(data.get(i).getText())){
                                            data.get(i).setName(data.get(i).getText());
                                            data.get(i).setId(data.get(i).getValue());
                                        }
                                    }
                                    // The whole list is passed on, including any nodes the loop
                                    // left unchanged.
                                    activity.setPickerData(data);
                                }
                            }
                            activity.closeMyDialog();
                        }

                    });
        }
    }

    /**
     * 加载场所类别
     */
    public void loadPlaceTypes() {
        // Plain GET with no parameters and no dialog; it runs only on the "all" path.
        OkHttpUtils.get().url("https://server.example:8443/zhzlApp/place/placeCommon/placePhone")
                .build()
                .execute(new ResponseCallBack(PlaceInfo.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<PlaceInfo>) response, id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    public void handleResponse(Response<PlaceInfo> response, int id) {
                        if (TextUtils.equals(response.getSuccess(),"1")){
                            PlaceInfo placeInfo = response.getData();
                            if (placeInfo!=null){
                                List<Search.PlaceTypeBean> list=new ArrayList<>();
                                for (PlaceInfo.PlaceBean placeBean:placeInfo.getPlace()){
                                    Search.PlaceTypeBean placeTypeBean=new Search.PlaceTypeBean();
                                    // String keys become Integers, e.g. "12" becomes 12; a key
                                    // that is not a decimal integer throws NumberFormatException
                                    // inside the callback.
                                    placeTypeBean.setKey(Integer.valueOf(placeBean.getKey()));
                                    placeTypeBean.setValue(placeBean.getValue());
                                    list.add(placeTypeBean);
                                }
                                // The list is rebuilt from scratch and given to the activity even
                                // when empty.
                                activity.setPlaceTypes(list);
                            }
                        }

                    }

                });
    }



    /**
     * 加载重点单位类别
     */
    public void loadKeyAttributes() {
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        // The domain name is fixed in the query string; the body is empty.
        OkHttpUtils
                .postString()
                .mediaType(json)
                .url("https://server.example:8443/zhzlApp/system/queryDomains?domainNames=placeKeyAttribute")
                .content("")
                .build()
                .execute(new ResponseCallBack(PlaceSummary.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<PlaceSummary>) response, id);
                    }

                    public void handleResponse(Response<PlaceSummary> response, int id) {
                        // The success flag is not checked here; any reply with non-null data is
                        // used.
                        if (response!=null){
                            PlaceSummary placeSummary = response.getData();
                            if (placeSummary!=null){
                                List<Search.PlaceKeyAttributeBean> list=new ArrayList<>();
                                for (PlaceSummary.PlaceKeyAttributeBean placeBean:placeSummary.getPlaceKeyAttribute()){
                                    Search.PlaceKeyAttributeBean placeTypeBean=new Search.PlaceKeyAttributeBean();
                                    // The source's value becomes the key and its text becomes the
                                    // value of the Search.PlaceKeyAttributeBean.
                                    placeTypeBean.setKey(placeBean.getValue());
                                    placeTypeBean.setValue(placeBean.getText());
                                    list.add(placeTypeBean);
                                }
                                activity.setKeyAttributes(list);
                            }
                        }
                    }

                });
    }

    /**
     * 检查类型
     */
    public void loadSafeCheckTypes() {

        // The "SAB" extra picks the domain: true queries safeCheckTypeSAB, and false or absent
        // queries safeCheckType.
        String domainName=  activity.getIntent().getBooleanExtra("SAB",false) ?"safeCheckTypeSAB": "safeCheckType";

        MediaType json = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils
                .postString()
                .mediaType(json)
                .url("https://server.example:8443/zhzlApp/system/queryDomains?domainNames="+domainName)
                .content("")
                .build()
                .execute(new ResponseCallBack(SafeCheckTypeDomain.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<SafeCheckTypeDomain>) response, id);
                    }

                    public void handleResponse(Response<SafeCheckTypeDomain> response, int id) {
                        // Only a null reply or null data is skipped; the success flag is not
                        // consulted.
                        if (response!=null){
                            SafeCheckTypeDomain data = response.getData();
                            if (data!=null){
                                List<SafeCheckType> list=new ArrayList<>();
                                // The safeCheckType list is used when it has entries. Otherwise
                                // the safeCheckTypeSAB list is used, and an absent one gives an empty list.
                                if (data.getSafeCheckType()==null || data.getSafeCheckType().size()==0){
                                    for (SafeCheckType safeCheckType:data.getSafeCheckTypeSAB()==null ? new ArrayList<SafeCheckType>() : data.getSafeCheckTypeSAB()){
                                        SafeCheckType safeCheckType1 =new SafeCheckType();
                                        // Each entry is copied into a new SafeCheckType with only
                                        // value and text set by this code.
                                        safeCheckType1.setValue(safeCheckType.getValue());
                                        safeCheckType1.setText(safeCheckType.getText());
                                        list.add(safeCheckType1);
                                    }
                                }else {
                                    for (SafeCheckType safeCheckType:data.getSafeCheckType()){
                                        SafeCheckType safeCheckType1 =new SafeCheckType();
                                        safeCheckType1.setValue(safeCheckType.getValue());
                                        safeCheckType1.setText(safeCheckType.getText());
                                        list.add(safeCheckType1);
                                    }
                                }

                                // The activity receives the list even when both source lists were
                                // empty or absent, in which case the list is empty.
                                activity.setSafeCheckTypes(list);
                            }
                        }
                    }

                });
    }
}
