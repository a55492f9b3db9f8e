/*
 * The edit variant of the add-place screen: it reuses AddPlaceActivity, retitles it, and reads the
 * place and its safe-check objects from the Intent. Data operations are routed through a dynamic
 * proxy whose handler is a ModifyPlacePresenter wrapping the presenter that LifecycleDispatcher
 * finds for this activity. The handler fills the fields when data is ready.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.app.LifecycleDispatcher;
import com.elrerel.place.bean.response.PlaceDetail;
import com.elrerel.place.data.PlaceDataOperation;
import com.elrerel.place.presenter.activity.AddPlaceActivityPresenter;
import com.elrerel.place.presenter.activity.ModifyPlacePresenter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

@Route(path = "/place/edit")
public class ModifyPlaceActivity extends AddPlaceActivity {

    private ModifyPlacePresenter presenterHandler;
    private PlaceDataOperation dataOperation;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCenterTextView().setText("场所修改");
        // If the "place" extra is missing, placeBean is null and safeCheckObjs keeps its inherited
        // value.
        placeBean = (PlaceDetail.PlaceBean)getIntent().getSerializableExtra("place");
        if(placeBean != null){
            safeCheckObjs = (ArrayList) placeBean.getSafeCheckObj();
        }
    }

    @Override
    public PlaceDataOperation getOperation() {
        // The proxy is built once, on the first call. It implements the interfaces of
        // AddPlaceActivityPresenter, so the cast needs that class to implement PlaceDataOperation.
        // While finishing, null is returned.
        if(dataOperation == null && !isFinishing()){
            AddPlaceActivityPresenter activityPresenter = (AddPlaceActivityPresenter) LifecycleDispatcher.findHandler(this);
            presenterHandler = new ModifyPlacePresenter(activityPresenter, this);
            dataOperation = (PlaceDataOperation) Proxy.newProxyInstance(AddPlaceActivityPresenter.class.getClassLoader(),
                    AddPlaceActivityPresenter.class.getInterfaces(), presenterHandler);
        }
        return dataOperation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterHandler = null;
        dataOperation = null;
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        // presenterHandler is set only inside getOperation, so getOperation must have run before
        // this call.
        presenterHandler.fillFieldFromPlace();
    }

    @Override
    public boolean isAddMode() {
        return false;
    }
}
