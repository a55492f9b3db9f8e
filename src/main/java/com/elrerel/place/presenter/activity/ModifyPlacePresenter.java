/*
 * Acts as the invocation handler behind a dynamic proxy, so every call made through that proxy
 * arrives here. When the activity was given a place, submit goes to the update endpoint with the
 * place id attached, and checkPlaceName does nothing when the name equals that place's current
 * name. Object methods run on this handler, and every other call is forwarded to the wrapped
 * AddPlaceActivityPresenter. The place is read from the activity's "place" intent extra on each
 * call, and fillFieldFromPlace copies it into the form once, guarded by the filled flag.
 */
package com.elrerel.place.presenter.activity;

import android.text.TextUtils;

import com.calrorio.json.JsonUtil;
import com.elrerel.place.activity.ModifyPlaceActivity;
import com.elrerel.place.bean.request.SafeCheckObj;
import com.elrerel.place.bean.response.PlaceDetail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场所修改：ModifyPlaceActivity 的数据操作经动态代理转到这里。表单和查重仍由 AddPlaceActivityPresenter 做，
 * 只有提交改为 placeCommon/update（带上场所 id），名称未改时不查重。
 */
public class ModifyPlacePresenter implements InvocationHandler {
    protected final AddPlaceActivityPresenter presenter;
    protected final ModifyPlaceActivity activity;
    /**
     * Never reset, so the form is filled from the place at most once per handler instance.
     */
    private boolean filled;

    public ModifyPlacePresenter(AddPlaceActivityPresenter presenter, ModifyPlaceActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * Read on every call rather than cached; a null result makes invoke skip both special cases
     * and just forward.
     */
    protected PlaceDetail.PlaceBean place() {
        return (PlaceDetail.PlaceBean) activity.getIntent().getSerializableExtra("place");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        PlaceDetail.PlaceBean place = place();
        if (name.equals("submit") && place != null) {
            // args[0] is cast to the item list being submitted; the singleton map adds the place
            // id to the parameters handed to submitTo.
            presenter.submitTo("/zhzlApp/place/placeCommon/update", (ArrayList<SafeCheckObj>) args[0],
                    java.util.Collections.singletonMap("id", place.getId()));
            return null;
        }
        // Unchanged names skip the duplicate check: a place named "A" with args[0] "A" returns
        // here at once, while "B" reaches the presenter.
        if (name.equals("checkPlaceName") && place != null && TextUtils.equals((String) args[0], place.getPlaceName())) {
            return null;
        }
        // equals, hashCode and toString called on the proxy run against this handler, not the
        // presenter.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        try {
            return method.invoke(presenter, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * 表单第一次建好后，用传入的场所填满它，再按场所的类别重取表单（已填的值带过去）；之后类别改变时不再覆盖。
     */
    public void fillFieldFromPlace() {
        PlaceDetail.PlaceBean place = place();
        if (place == null || filled) return;
        filled = true;
        fillFrom(presenter, place);
    }

    static void fillFrom(AddPlaceActivityPresenter presenter, PlaceDetail.PlaceBean place) {
        try {
            // The place is serialized to JSON and parsed back, so fillField receives a JSONObject
            // keyed by the bean's field names.
            presenter.fillField(new JSONObject(JsonUtil.getInstance().toJson(place)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The form is fetched again only when the top-level type is set, using the type pair from
        // the place.
        if (!TextUtils.isEmpty(place.getPlaceTypeMax())) {
            presenter.getAddField(place.getPlaceTypeMax(), place.getPlaceType());
        }
    }
}
