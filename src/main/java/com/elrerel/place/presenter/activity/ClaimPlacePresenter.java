/*
 * Acts as the InvocationHandler behind a proxy for the claim page's data operations. Calls are
 * forwarded to a wrapped AddPlaceActivityPresenter, except submit, which only stores the
 * safe-check list and opens the operation menu. The place to claim comes from the intent's place
 * extra or is fetched by placeId, and fillFieldFromPlace puts it into the form once. setClaimInfo
 * then posts the form with the claim values through the wrapped presenter's submitTo.
 */
package com.elrerel.place.presenter.activity;

import android.text.TextUtils;

import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.place.activity.ClaimPlaceActivity;
import com.elrerel.place.bean.request.SafeCheckObj;
import com.elrerel.place.bean.response.PlaceDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 场所认领：ClaimPlaceActivity 的数据操作经动态代理转到这里。表单由 AddPlaceActivityPresenter 建；
 * 右上角按钮（submit）改为弹出流入/流出菜单，选定后按 setClaimInfo 提交到 flowInAndEdit / flowOutAndEdit。
 */
public class ClaimPlacePresenter implements InvocationHandler {
    private final AddPlaceActivityPresenter presenter;
    private final ClaimPlaceActivity activity;
    /**
     * Set only by the intercepted submit. setClaimInfo must come after it, or the submission
     * carries no safeCheckObj.
     */
    private ArrayList<SafeCheckObj> safeCheckObjs;
    private PlaceDetail.PlaceBean place;
    /**
     * Set before any request, so the place is filled at most once, even when the form is rebuilt
     * or the fetch fails.
     */
    private boolean filled;

    public ClaimPlacePresenter(AddPlaceActivityPresenter presenter, ClaimPlaceActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
        // A missing extra leaves place null, and fillFieldFromPlace then falls back to placeId.
        this.place = (PlaceDetail.PlaceBean) activity.getIntent().getSerializableExtra("place");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matched by name alone, so every method named submit is intercepted and args[0] is taken
        // as the list.
        if (method.getName().equals("submit")) {
            safeCheckObjs = (ArrayList<SafeCheckObj>) args[0];
            activity.showOperationMenu();
            return null;
        }
        // equals, hashCode and toString run on this handler rather than on the wrapped presenter.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        try {
            return method.invoke(presenter, args);
        } catch (InvocationTargetException e) {
            // Unwrapping rethrows the presenter's own exception; otherwise the checked
            // InvocationTargetException would reach the caller as an UndeclaredThrowableException.
            throw e.getCause();
        }
    }

    /** 表单第一次建好后填入待认领的场所：有传入的场所就用它，否则按 placeId 取详情。 */
    public void fillFieldFromPlace() {
        if (filled) return;
        filled = true;
        if (place != null) {
            ModifyPlacePresenter.fillFrom(presenter, place);
            return;
        }
        String placeId = activity.getIntent().getStringExtra("placeId");
        if (TextUtils.isEmpty(placeId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", placeId);
        activity.showMyDialog();
        OkHttpUtils.get()
                .params(params)
                .url(AddPlaceActivityPresenter.HOST + "/zhzlApp/place/placeCommon/placeCommonById")
                .build()
                .execute(new ResponseCallBack<PlaceDetail>(PlaceDetail.class) {
                    @Override
                    public void onResponse(Response<PlaceDetail> response, int id) {
                        // The dialog closes before the finishing check, so it is not left open on
                        // either path.
                        activity.closeMyDialog();
                        if (activity.isFinishing()) return;
                        if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null
                                && response.getData().getPlace() != null) {
                            place = response.getData().getPlace();
                            // applyPlace runs before fillFrom, and place is kept so that
                            // setClaimInfo can read its id.
                            activity.applyPlace(place);
                            ModifyPlacePresenter.fillFrom(presenter, place);
                        } else {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * 提交认领。flowType "1" 流入本网格（flowIn 为 "1"，网格取表单的 departmentId），"2" 流出到
     * claimLevel 指定的认领库（"2" 乡镇/街道，"1" 县级）。
     */
    public void setClaimInfo(String flowIn, String claimLevel, String flowType) {
        Map<String, String> extra = new HashMap<>();
        // Uses the loaded place's id, else the placeId extra, else an empty id.
        String placeId = place != null ? place.getId() : activity.getIntent().getStringExtra("placeId");
        extra.put("id", placeId == null ? "" : placeId);
        if (!TextUtils.isEmpty(flowIn)) extra.put("flowIn", flowIn);
        if (!TextUtils.isEmpty(claimLevel)) extra.put("claimLevel", claimLevel);
        extra.put("flowType", flowType);
        // Any flowType other than "1", null included, goes to flowOutAndEdit. Example: flowIn "1",
        // claimLevel "" and flowType "1" give {id, flowIn=1, flowType=1}, posted to flowInAndEdit.
        String path = TextUtils.equals(flowType, "1") ? "/zhzlApp/place/placeCommon/flowInAndEdit"
                : "/zhzlApp/place/placeCommon/flowOutAndEdit";
        // submitTo validates first; an invalid form returns without a request.
        presenter.submitTo(path, safeCheckObjs, extra);
    }

    /** 流入时先选网格。 */
    public void loadGridTree() {
        activity.showMyDialog();
        // Fetches the tree on every call and shows it in its own picker, without using the wrapped
        // presenter's cached grids.
        OkHttpUtils.postString()
                .mediaType(AddPlaceActivityPresenter.JSON)
                .url(AddPlaceActivityPresenter.HOST + "/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        activity.closeMyDialog();
                        if (!activity.isFinishing() && TextUtils.equals(response.getSuccess(), "1")
                                && response.getData() != null && !response.getData().isEmpty()) {
                            activity.showPicker(response.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });
    }
}
