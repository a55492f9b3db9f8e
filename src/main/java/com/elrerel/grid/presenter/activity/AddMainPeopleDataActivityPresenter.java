/*
 * Drives a form for adding a person record. When the host activity is created it builds a
 * CommonDataManager and asks for location, camera and storage permissions, and once they are
 * granted it passes location fixes back to the activity. A people-type label is mapped by keyword
 * to four codes, and getPeopleAddField uses them to load a JSON field definition from the assets
 * on a worker thread, then builds form widgets on the UI thread. submit and detailByCardNum reuse
 * the codes kept in the fields, so getPeopleAddField must run first. Both post JSON to the server
 * and report back through toasts and the activity's dialog.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.google.gson.Gson;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.ServerAddField;
import com.elrerel.commonlib.data.CommonDataManager;
import com.elrerel.commonlib.data.parser.BooleanSelect;
import com.elrerel.commonlib.data.parser.Cordition;
import com.elrerel.commonlib.data.parser.DataParser;
import com.elrerel.commonlib.data.parser.DateSelect;
import com.elrerel.commonlib.data.parser.MemoString;
import com.elrerel.commonlib.data.parser.MultiSelect;
import com.elrerel.commonlib.data.parser.Select;
import com.elrerel.commonlib.data.parser.TextInteger;
import com.elrerel.commonlib.data.parser.TextString;
import com.elrerel.commonlib.util.IdCardUtils;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.AddMainPeopleDataActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.data.PeopleDataOperation;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves one AddMainPeopleDataActivity in four roles: lifecycle callbacks, location listener,
 * permission callback and its PeopleDataOperation. All these paths share the fields below and the
 * same activity instance.
 */
public class AddMainPeopleDataActivityPresenter extends LifecycleHandler implements BDLocationListener,PeopleDataOperation, PermissionListener {
    /**
     * Set in onActivityCreated. Every other method dereferences it, so none of them may run before
     * that callback.
     */
    private AddMainPeopleDataActivity activity;
    /**
     * Holds the parsers for the loaded field definition. It is read by addFields, filterOldType,
     * submit and updateItem.
     */
    private CommonDataManager dataManager;
    /**
     * Latest fix as decimal strings. Only onReceiveLocation writes them, so they are null until
     * the first accepted fix.
     */
    private String lat, lon;
    private LocationHelper locationHelper;
    /**
     * First path segment of the create URL in submit, set by getPeopleAddField.
     */
    private String focusCategory;
    /**
     * Second path segment of that URL. An empty value makes getPeopleAddField stop before loading
     * anything.
     */
    private String personCategory;
    /**
     * Asset file stem; the definition is read from peopleField/<fieldFile>.json.
     */
    private String fieldFile;
    /**
     * Numeric type code kept as a string and written as a side effect of getFocusCategory. It
     * selects the oldType filter and the extra focus fields in submit, and it is sent with
     * detailByCardNum.
     */
    private String personType;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = ((AddMainPeopleDataActivity) activity);

        // A new manager is made on every creation and is given the activity before any definition
        // is loaded into it.
        dataManager = new CommonDataManager();
        dataManager.init(this.activity);

        // Request code 100 comes back in onSucceed or onFailed. Locating only starts from
        // onSucceed, so if the permissions are refused no location is ever saved.
        AndPermission.with(activity)
                .requestCode(100)
                .permission(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE)
                .callback(this)
                .start();
    }

    public CommonDataManager getDataManager() {
        return dataManager;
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
        // The helper is set only in onSucceed, so it is null when permissions were refused.
        // Otherwise this presenter is removed as a listener before the helper is stopped.
        if (locationHelper != null) {
            locationHelper.removeListener(this);
            locationHelper.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Null fixes and fixes whose location type is 167 are ignored, and the previously saved
        // lat, lon and address stay in place.
        if (location == null || location.getLocType() == 167) {
            return;
        }
        // The global time is stamped only for accepted fixes, before the coordinates are stored.
        RecentHistory.setGlobalTime(System.currentTimeMillis());
        String address = location.getAddress().address;
        // String concatenation turns the doubles into decimal text; for example, 30.5 becomes
        // "30.5".
        lat = location.getLatitude() + "";
        lon = location.getLongitude() + "";
        activity.saveLocation(lat, lon, address);
    }

    // permissions granted: start locating
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> permissions) {
        // The helper is obtained with the application object rather than the activity. This
        // presenter registers before start is called.
        locationHelper = LocationHelper.getInstance(BaseApp.getInstance());
        locationHelper.addListener(this);
        locationHelper.start();
    }

    // permissions denied
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    /**
     * 根据人员类型 判断类型
     */
    public String getFocusCategory(String peopleType) {
        // personType is assigned here, before the empty check. So a call with an empty label also
        // resets personType to an empty string, and any caller relying on personType must call
        // this method first.
        personType = getPersonType(peopleType);
        if (TextUtils.isEmpty(peopleType)) {
            return "";
        }
        // Branches are tested in order and the first keyword found in the label wins. The first
        // eleven branches give focusControl and the last seven give focusService. Example: a label
        // containing 老人 and no earlier keyword yields focusService.
        if (peopleType.contains("刑满")) {
            //刑满释放特殊人员
            return "focusControl";
        } else if (peopleType.contains("矫正")) {
            //社区矫正特殊人员
            return "focusControl";
        } else if (peopleType.contains("易肇")) {
            //易肇事特殊人员
            return "focusControl";
        } else if (peopleType.contains("吸毒")) {
            //吸毒特殊人员
            return "focusControl";
        } else if (peopleType.contains("信访")) {
            //上访特殊人员
            return "focusControl";
        } else if (peopleType.contains("青少年")) {
            //重点青少年特殊人员
            return "focusControl";
        } else if (peopleType.contains("艾滋病人员")) {
            return "focusControl";
        } else if (peopleType.contains("传销人员")) {
            //重点人员-传销人员
            return "focusControl";
        } else if (peopleType.contains("其他人员")) {
            return "focusControl";
        } else if (peopleType.contains("危险品从业人员")) {
            return "focusControl";
        } else if (peopleType.contains("邪教人员")) {
            return "focusControl";
        } else if (peopleType.contains("残疾人员")) {
            //残疾人
            return "focusService";
        } else if (peopleType.contains("困境儿童")) {
            //困境儿童
            return "focusService";
        } else if (peopleType.contains("老人")) {
            //老人
            return "focusService";
        } else if (peopleType.contains("留守人员")) {
            //留守人员
            return "focusService";
        } else if (peopleType.contains("低保人员")) {
            //低保人员
            return "focusService";
        } else if (peopleType.contains("临时救助")) {
            //临时救助
            return "focusService";
        } else if (peopleType.contains("优抚")) {
            return "focusService";
        }
        // An empty result here does not by itself stop getPeopleAddField, which checks only
        // personCategory and fieldFile.
        return "";
    }

    /**
     * Maps the label to the second URL segment used by submit. It tests the same keywords in the
     * same order as getFocusCategory, so a label hits the matching branch in both. An empty or
     * unmatched label gives an empty string, which makes getPeopleAddField return early.
     */
    public String getPersonCategory(String peopleType) {
        if (TextUtils.isEmpty(peopleType)) {
            return "";
        }
        if (peopleType.contains("刑满")) {
            //刑满释放特殊人员
            return "basePplRelease";
        } else if (peopleType.contains("矫正")) {
            //社区矫正特殊人员
            return "basePplRectification";
        } else if (peopleType.contains("易肇")) {
            //易肇事特殊人员
            return "psychiatricPerson";
        } else if (peopleType.contains("吸毒")) {
            //吸毒特殊人员
            return "drug";
        } else if (peopleType.contains("信访")) {
            //上访特殊人员
            return "basePplVisit";
        } else if (peopleType.contains("青少年")) {
            //重点青少年特殊人员
            return "basePplTeenagers";
        } else if (peopleType.contains("艾滋病人员")) {
            return "aids";
        } else if (peopleType.contains("传销人员")) {
            return "mlm";
        } else if (peopleType.contains("其他人员")) {
            return "others";
        } else if (peopleType.contains("危险品从业人员")) {
            return "dangerous";
        } else if (peopleType.contains("邪教人员")) {
            //邪教人员
            return "heresyPerson";
        } else if (peopleType.contains("残疾人员")) {
            //残疾人
            return "disabledPerson";
        } else if (peopleType.contains("困境儿童")) {
            //困境儿童
            return "difficultyClildren";
        } else if (peopleType.contains("老人")) {
            //老人
            return "lonelyOldPerson";
        } else if (peopleType.contains("留守人员")) {
            //留守人员
            return "leftBehindPerson";
        }
        else if (peopleType.contains("低保人员")) {
            return "lowPerson";
        }
        else if (peopleType.contains("临时救助")) {
            //临时救助人员
            return "tempHelp";
        }
        else if (peopleType.contains("优抚")) {
            return "specialServiceObjects";
        }
        return "";
    }

    /**
     * Maps the label to the asset file stem, using the same keyword order. Example: a label
     * containing 老人 and no earlier keyword gives lnry, so peopleField/lnry.json is read.
     */
    public String getFieldFile(String peopleType) {
        if (TextUtils.isEmpty(peopleType)) {
            return "";
        }
        if (peopleType.contains("刑满")) {
            //刑满释放特殊人员
            return "xmsf";
        } else if (peopleType.contains("矫正")) {
            //社区矫正特殊人员
            return "sqjz";
        } else if (peopleType.contains("易肇")) {
            //易肇事特殊人员
            return "jsbr";
        } else if (peopleType.contains("吸毒")) {
            //吸毒特殊人员
            return "xdry";
        } else if (peopleType.contains("信访")) {
            //上访特殊人员
            return "xfry";
        } else if (peopleType.contains("青少年")) {
            //重点青少年特殊人员
            return "zdqsn";
        } else if (peopleType.contains("艾滋病人员")) {
            return "azbry";
        } else if (peopleType.contains("传销人员")) {
            return "cxry";
        }
        else if (peopleType.contains("其他人员")) {
            return "qtry";
        }
        else if (peopleType.contains("危险品从业人员")) {
            return "wxpcyry";
        }
        else if (peopleType.contains("邪教人员")) {
            //邪教人员
            return "xjry";
        } else if (peopleType.contains("残疾人员")) {
            //残疾人
            return "cjry";
        } else if (peopleType.contains("困境儿童")) {
            //困境儿童
            return "kjet";
        } else if (peopleType.contains("老人")) {
            //老人
            return "lnry";
        } else if (peopleType.contains("留守人员")) {
            //留守人员
            return "lsry";
        }
        else if (peopleType.contains("低保人员")) {
            return "dbry";
        } else if (peopleType.contains("临时救助")) {
            return "lsjz";
        }
        else if (peopleType.contains("优抚")) {
            return "yfdx";
        }

        return "";
    }

    /**
     * Maps the label to the numeric type code. The elderly cases are split three ways by 孤寡, 三无
     * and 卧床, and those three codes drive filterOldType and the extra fields in submit.
     */
    public String getPersonType(String peopleType) {
        if (TextUtils.isEmpty(peopleType)) {
            return "";
        }
        // Example: the label 孤寡老人 contains none of the keywords tested before 孤寡, so it gives 304.
        // The other three mappings give focusService, lonelyOldPerson and lnry for it.
        if (peopleType.contains("刑满")) {
            //刑满释放特殊人员
            return "201";
        } else if (peopleType.contains("矫正")) {
            //社区矫正特殊人员
            return "202";
        } else if (peopleType.contains("易肇")) {
            //易肇事特殊人员
            return "203";
        } else if (peopleType.contains("吸毒")) {
            //吸毒特殊人员
            return "204";
        } else if (peopleType.contains("信访")) {
            //上访特殊人员
            return "206";
        } else if (peopleType.contains("青少年")) {
            //重点青少年特殊人员
            return "207";
        }
        else if (peopleType.contains("艾滋病人员")) {
            return "205";
        } else if (peopleType.contains("传销人员")) {
            return "209";
        }
        else if (peopleType.contains("其他人员")) {
            return "210";
        }
        else if (peopleType.contains("危险品从业人员")) {
            return "211";
        }
        else if (peopleType.contains("邪教人员")) {
            //邪教人员
            return "208";
        } else if (peopleType.contains("残疾人员")) {
            //残疾人
            return "301";
        } else if (peopleType.contains("困境儿童")) {
            //困境儿童
            return "302";
        } else if(peopleType.contains("孤寡")){
            //孤寡老人
            return "304";
        } else if(peopleType.contains("三无")){
            return "310";
        } else if(peopleType.contains("卧床")){
            return "311";
        } else if (peopleType.contains("留守人员")) {
            //留守人员
            return "303";
        }
        else if (peopleType.contains("低保人员")) {
            return "306";
        }
        else if (peopleType.contains("临时救助")) {
            return "305";
        }
        else if (peopleType.contains("优抚")) {
            return "312";
        }
        return "";
    }

    @Override
    public void getPeopleAddField(final String peopleType) {
        // All three values come from the same label before the check. getFocusCategory also sets
        // personType, which filterOldType later reads on the worker thread.
        focusCategory = getFocusCategory(peopleType);
        personCategory = getPersonCategory(peopleType);
        fieldFile = getFieldFile(peopleType);
        // With no category or no file name there is no definition to load, so this call adds no
        // fields.
        if (TextUtils.isEmpty(personCategory) || TextUtils.isEmpty(fieldFile)) {
            return;
        }
        Log.d("peopledata", "this is presenter getPeopleAddField");
        // Asset reading and JSON parsing run off the UI thread; only widget creation is posted
        // back.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ServerAddField serverAddField = null;
                BufferedReader reader = null;
                StringBuilder builder = new StringBuilder();
                try {
                    // readLine drops line terminators. Valid JSON cannot hold a raw newline inside
                    // a string, so the joined text parses the same.
                    reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("peopleField/" + fieldFile + ".json"), "UTF-8"));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    Gson gson = new Gson();
                    serverAddField = gson.fromJson(builder.toString(), ServerAddField.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (serverAddField == null) {
                    return;
                }
                // The manager receives both the parsed object and the raw text. filterOldType must
                // run after load because it reads the oldType parser of the loaded definition.
                dataManager.load(serverAddField, builder.toString());
                filterOldType();
                // addFields touches views, so it is posted to the UI thread. By the time it runs
                // the activity may be finishing, which addFields checks.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addFields();
                    }
                });
            }
        });
    }

    /**
     * Narrows the oldType select to the options that fit the three elderly codes; any other
     * personType leaves it untouched. It casts the oldType parser to Select and reads its domains,
     * so the definition loaded for these codes must contain such a select. Example: with 304, a
     * list of 孤寡老人, 独居老人 and 三无老人 is cut to the first two, in their original order.
     */
    public void filterOldType(){
        if(TextUtils.equals(personType,"304")){
            Select select = (Select) dataManager.getParser("oldType");
            List<Select.Element> domains = select.getDomains();
            List<Select.Element> list=new ArrayList<>();
            for(int i=0; i<domains.size(); i++){
                Select.Element element = domains.get(i);
                    // Matching is by exact option text, so an option whose text differs at all is
                    // dropped.
                    if(TextUtils.equals("孤寡老人",element.getText())||TextUtils.equals("独居老人",element.getText())){
                        list.add(element);
                    }
            }
            // The filtered list replaces the domains before addFields runs, so the select is
            // passed on with only these options.
            select.setDomains(list);
        } else if(TextUtils.equals(personType,"310")){
            Select select = (Select) dataManager.getParser("oldType");
            List<Select.Element> domains = select.getDomains();
            List<Select.Element> list=new ArrayList<>();
            for(int i=0; i<domains.size(); i++){
                Select.Element element = domains.get(i);
                if(TextUtils.equals("三无老人",element.getText())){
                    list.add(element);
                }
            }
            select.setDomains(list);
        } else if(TextUtils.equals(personType,"311")){
            Select select = (Select) dataManager.getParser("oldType");
            List<Select.Element> domains = select.getDomains();
            List<Select.Element> list=new ArrayList<>();
            for(int i=0; i<domains.size(); i++){
                Select.Element element = domains.get(i);
                if(TextUtils.equals("重病卧床老人",element.getText())){
                    list.add(element);
                }
            }
            select.setDomains(list);
        }
    }



    /**
     * Walks the parsers in manager order, so widgets are added in that order. Each type string
     * picks one add method, and the parser is cast to the matching class. Parsers of any other
     * type get no widget.
     */
    public void addFields() {
        // This runs as a post from the worker thread, and the activity may have been closed in the
        // meantime.
        if (activity.isFinishing()) {
            return;
        }
        List<DataParser> parsers = dataManager.getParsers();
        for (int i = 0; i < parsers.size(); i++) {
            DataParser parser = parsers.get(i);
            if (TextUtils.equals(parser.getType(), "string")) {
                //text
                activity.addTextField((TextString) parser);
            } else if (TextUtils.equals(parser.getType(), "memo")) {
                //memo
                activity.addMemoField((MemoString) parser);
            } else if (TextUtils.equals(parser.getType(), "date")) {
                //date
                activity.addDateField((DateSelect) parser);
            } else if (TextUtils.equals(parser.getType(), "select_multi")) {
                //select_multi
                activity.addMultiSelectField((MultiSelect) parser);
            } else if (TextUtils.equals(parser.getType(), "cordition")) {
                //cordition
                activity.addConditionField((Cordition) parser);
            } else if (TextUtils.equals(parser.getType(), "bool")) {
                //bool
                activity.addBooleanField((BooleanSelect) parser);
            } else if (TextUtils.equals(parser.getType(), "integer")) {
                //integer
                activity.addIntegerField((TextInteger) parser);
            } else if (TextUtils.equals(parser.getType(), "select")) {
                //select
                Select select = (Select) parser;
                // A select whose domain type is pagetree gets its options from the server.
                // gridTree is started once for each such select, and each call shows the dialog.
                activity.addSelectField(select);
                if(TextUtils.equals(select.getDomainType(),"pagetree")){
                    gridTree();
                }
            }
        }
        //初始化一些数据
        activity.initData();
    }

    /**
     * Fetches the grid tree by posting an empty body. The dialog shown here is closed on both the
     * error and the response paths.
     */
    @Override
    public void gridTree() {
        activity.showMyDialog();
        String content = "";
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-service.example:8443/zhzlApp/user/gridTree")
                .content(content)
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        // The activity receives the tree only when success is "1" and the list is
                        // non-empty. A failed or empty reply leaves the picker unchanged but still
                        // closes the dialog.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                activity.setPickerData(data);
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Sends the form only when the manager reports it valid; otherwise it returns without showing
     * the dialog or making a request.
     */
    @Override
    public void submit() {
        if (!dataManager.isValid()) {
            return;
        }
        activity.showMyDialog();
        // The body is the manager's JSON plus, for the three elderly codes, a fixed focusType and
        // focusTypeName. Example: personType 310 adds focusType 310 with its name, while 201 adds
        // nothing.
        JSONObject jsonObject = dataManager.toJson();
        try {
            if(TextUtils.equals("304",personType)){
                jsonObject.put("focusType","304");
                jsonObject.put("focusTypeName","孤寡空巢老人");
            }
            else if(TextUtils.equals("310",personType)){
                jsonObject.put("focusType","310");
                jsonObject.put("focusTypeName","三无老人");
            }
            else if(TextUtils.equals("311",personType)){
                jsonObject.put("focusType","311");
                jsonObject.put("focusTypeName","重病卧床老人");
            }
        } catch (JSONException e) {
            // A JSONException here is only printed, and the request is still sent.
            e.printStackTrace();
        }
        // The URL path holds focusCategory and personCategory as set by getPeopleAddField.
        // Example: focusService and lonelyOldPerson give a path ending in
        // realPerson/focusService/lonelyOldPerson/create.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url(String.format("https://grid-service.example:8443/zhzlApp/realPerson/%s/%s/create", focusCategory, personCategory))
                .build()
                .execute(new ResponseCallBack<Object>(Object.class) {
                    @Override
                    public void onResponse(Response<Object> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures close the dialog without any toast.
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<Object> response, int id) {
                        // On "1" the result is set to RESULT_OK and the activity finishes. On "0"
                        // the server message is toasted and the form stays open. Any other success
                        // value only closes the dialog.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.showToast(activity, "保存成功");
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else if (TextUtils.equals(response.getSuccess(), "0")) {
                            ToastUtil2.showToast(activity, response.getErrMsg());
                        }
                        // Runs on every reply path, including after finish, so the dialog opened
                        // at the top is closed.
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Looks up an existing person by ID number together with the current personType. Any returned
     * data is merged into the form, and gender is set from the number itself.
     */
    @Override
    public void detailByCardNum(final String cardNum) {
        JSONObject needJson = new JSONObject();
        try {
            // If getFocusCategory has never run, personType is null, and org.json's put drops the
            // key instead of storing it.
            needJson.put("cardNum", cardNum);
            needJson.put("personType", personType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(needJson.toString())
                .url("https://grid-service.example:8443/zhzlApp/person/detailByCardNum")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    public void handleResponse(String response, int id) {
                        // An empty body is ignored, so neither the fields nor the gender change.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws when success is missing. That lands in the
                                // catch below and skips the gender update too.
                                if (TextUtils.equals(jsonObject.getString("success"), "1")) {
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    if (dataObject != null) {
                                        // Every returned key goes through fillFromJson to
                                        // updateItem. The toast is shown even when no data object
                                        // is present.
                                        fillFromJson(dataObject);
                                    }
                                    ToastUtil2.showToast(activity, "已为您获取人员部分信息");
                                } else {
                                    ToastUtil2.showToast(activity, jsonObject.optString("errMsg"));
                                    // On a failed lookup cardNum is given an empty value. With
                                    // empty text, updateItem takes the display text from the
                                    // parser.
                                    updateItem("cardNum", "", "");
                                }
                                // Gender is derived from the ID number on both branches. A second
                                // value of 男 maps to "1", and any other text, including null, maps
                                // to "0".
                                Pair<String, String> pair = IdCardUtils.parseIdCard(cardNum);
                                String genderValue = "0";
                                if (TextUtils.equals(pair.second, "男")) {
                                    genderValue = "1";
                                }
                                updateItem("gender", pair.second, genderValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Looks up the parser for fieldName with the new value. With no showText, the parser supplies
     * its own text for the value. The field is shown editable only when the parser's view flag is
     * 1.
     */
    @Override
    public void updateItem(String fieldName, String showText, String value) {
        Log.d("peopledata", "this is updateItemname is "+fieldName +" showText "+showText+" value "+value);
        DataParser parser = dataManager.getParser(fieldName, value);
        if (parser != null) {
            if (TextUtils.isEmpty(showText)) {
                showText = parser.getShowTextFromValue();
            }
            // For gId, non-empty display text is also stored as the select's extra, the same slot
            // the gridName branch writes.
            if (parser.getName().equals("gId") && !TextUtils.isEmpty(showText)) {
                ((Select) parser).setExtra(showText);
            }
            activity.setFieldValue(fieldName, showText, value, parser.getView() == 1 ? true : false);
        } else if (fieldName.equals("gridName")) {
            Select select = (Select) dataManager.getParser("gId");
            select.setExtra(value);
            activity.setFieldValue("gId", select.getExtra(), select.getValue(), select.getView() == 1 ? true : false);
        }
    }

    /**
     * 一键填充的数据
     */
    public void fillFromJson(JSONObject jsonObject) {
        // Iterates every key of the returned object. Each non-empty value becomes an updateItem
        // call with empty text, so the parser supplies the display text. Keys without a parser are
        // dropped by updateItem unless the key is gridName.
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                Object valueObject = jsonObject.get(key);
                // Arrays are joined with commas; for example, ["a","b"] gives "a,b". An empty
                // array gives an empty string and is skipped.
                if (valueObject instanceof JSONArray) {
                    JSONArray valueArray = (JSONArray) valueObject;
                    StringBuilder valueBuilder = new StringBuilder();
                    for (int i = 0; i < valueArray.length(); i++) {
                        valueBuilder.append(valueArray.getString(i));
                        if (i != valueArray.length() - 1) {
                            valueBuilder.append(",");
                        }
                    }
                    if (StringUtils.isEmpty(valueBuilder.toString())) {
                        continue;
                    }
                    updateItem(key, "", valueBuilder.toString());
                } else {
                    // Other values use toString, so numbers and booleans arrive as text.
                    if (StringUtils.isEmpty(valueObject.toString())) {
                        continue;
                    }
                    updateItem(key, "", valueObject.toString());
                }
            } catch (JSONException e) {
                // A bad entry is printed and skipped, and the loop continues with the next key.
                e.printStackTrace();
            }
        }
    }
}
