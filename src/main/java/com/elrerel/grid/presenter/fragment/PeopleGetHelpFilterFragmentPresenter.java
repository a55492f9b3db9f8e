/*
 * Presenter for PeopleFilterFragment that fills its filter pickers from three server requests: the
 * grid tree, the visit category domain and the help type domain. onActivityCreated only binds the
 * fragment and starts no request. The fragment has to call loadFilterOptions and loadHelpType
 * after binding, because some handlers use the view without checking it. loadFilterOptions fires
 * two independent requests whose callbacks may arrive in either order.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.grid.bean.response.GridTree;
import com.elrerel.grid.bean.response.Org;
import com.elrerel.grid.bean.response.PersonTypeList;
import com.elrerel.grid.fragment.PeopleFilterFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PeopleGetHelpFilterFragmentPresenter extends LifecycleHandler {

    private PeopleFilterFragment view;

    public PeopleGetHelpFilterFragmentPresenter() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only binds the fragment. Nothing is loaded until the fragment calls the load methods.
        this.view = (PeopleFilterFragment) LifecycleDispatcher.findFragment(this);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Starts two requests at once: the grid tree as a JSON POST with an empty body, and the visit
     * category domain as a GET.
     */
    public void loadFilterOptions() {
        // List.class is passed together with GridTree.class because generic erasure would
        // otherwise lose the element type needed to parse the list.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/user/gridTree")
                .content("").build()
                .execute(new ResponseCallBack<List<GridTree>>(List.class, GridTree.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged, so the grid picker keeps whatever it held
                        // before.
                        Logger.log(e.getMessage(), new Object[0]);
                    }

                    @Override
                    public void onResponse(Response<List<GridTree>> response, int id) {
                        handleGridTreeResponse(response, id);
                    }

                    // setGridTrees is reached only on success "1" with a non-empty list and a
                    // bound fragment. Any other case leaves the fragment unchanged.
                    public void handleGridTreeResponse(Response<List<GridTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<GridTree> gridTrees = response.getData();
                            if (gridTrees != null && !gridTrees.isEmpty()) {
                                if (PeopleGetHelpFilterFragmentPresenter.this.view != null) {
                                    PeopleGetHelpFilterFragmentPresenter.this.view.setGridTrees(gridTrees);
                                }
                            }
                        }

                    }

                });
        // This request uses a plain Callback rather than ResponseCallBack, so the body is parsed
        // here in parseNetworkResponse. domainNames goes in as a query parameter.
        OkHttpUtils.get().url("https://grid-server.example:8443/zhzlApp/system/queryDomains?").addParams("domainNames", "visitCagetory").build().execute(new Callback<DomainName>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(DomainName response, int id) {
                handleDomainResponse(response, id);
            }

            // Builds two parallel lists from the domain items: display texts and "text,value"
            // strings. For example, an item with text "X" and value "2" adds "X" and "X,2". The
            // order follows the server's list.
            public void handleDomainResponse(DomainName response, int id) {
                if (response != null && TextUtils.equals(response.getSuccess(), "1")) {
                    // The key must match the domainNames parameter sent above. Changing one means
                    // changing the other.
                    List<DomainName.Item> personTypeList = response.getData().get("visitCagetory");
                    List<String> personTypeNames = new ArrayList<>();
                    List<String> personTypes = new ArrayList<>();
                    for (DomainName.Item item : personTypeList) {
                        PersonTypeList personType = new PersonTypeList();
                        personType.setText(item.getText());
                        personType.setValue(item.getValue());
                        personTypeNames.add(item.getText());
                        personTypes.add(item.getText() + "," + item.getValue());
                    }
                    view.setPickerData(personTypeNames, personTypes);
                }
            }

            // Reads the whole body as one string and maps it to DomainName with JsonUtil. The
            // result is what onResponse receives.
            @Override
            public DomainName parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                String json = response.body().string();
                return JsonUtil.getInstance().fromJson(json, DomainName.class);
            }
        });
    }

    /**
     * Posts an empty body for the helpType domain. When success is "1" and the data is not null,
     * the fragment receives getHelpType from the parsed Org. Only onResponse is overridden here.
     */
    public void loadHelpType() {
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/system/queryDomains?domainNames=helpType")
                .content("").build()
                .execute(new ResponseCallBack<Org>(Org.class) {

                    @Override
                    public void onResponse(Response<Org> response, int id) {
                        handleHelpTypeResponse(response, id);
                    }

                    public void handleHelpTypeResponse(Response<Org> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Org org = response.getData();
                            if (org != null) {
                                PeopleGetHelpFilterFragmentPresenter.this.view.setOrgTypes(org.getHelpType());
                            }
                        }
                    }

                })
        ;
    }

}
