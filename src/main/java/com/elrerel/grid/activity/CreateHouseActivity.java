/*
 * A house data collection form runs in one of three modes taken from the type of the Tdata passed
 * in as JSON: 0 creates a new record, 1 edits an existing one loaded by id, and 2 lets a record in
 * a claim pool flow out or be assigned to a grid. onCreate must run loadIntentData before initHead
 * and loadData, because both branch on mode, and initView before loadData, which writes into the
 * views. Picker fields keep the display label as view text and the server code as the view tag.
 * validateInput gates every submit, and the save, update and claim builders read those tags back
 * into a House bean for the presenter. A single popupWindow field is shared by all list popups,
 * and lat/lon, pIds and associations carry state between callbacks, activity results and submits.
 */
package com.elrerel.grid.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.bean.Tdata;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.PhoneUtil;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.DataDep;
import com.elrerel.grid.bean.response.House;
import com.elrerel.grid.bean.response.HouseAssociation;
import com.elrerel.grid.bean.response.HouseDetail;
import com.elrerel.grid.presenter.activity.CreateHouseActivityPresenter;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * <p/>
 * 创建房屋信息
 */

@Route(path = "/app/house/add")
public class CreateHouseActivity extends BaseActivity {
    /*** 房屋类型*/
    private TextView houseTypeView;
    /*** 房屋地址*/
    private TextView addressView;
    /*** 所属网格*/
    private TextView gridView;
    /*** 房屋层数－上*/
    private EditText upLayerEdit;
    /*** 房屋层数－下*/
    private EditText downLayerEdit;
    /*** 是否是危房*/
    private TextView dangerHouseView;
    /*** 房屋面积*/
    private EditText areaEdit;
    /*** 是否是租赁房*/
    private TextView leaseView;
    /*** 产权人*/
    private EditText propertyPersonEdit;
    /*** 产权人证件类别*/
    private TextView propertyTypeView;
    /*** 证件号码*/
    private EditText propertyCardEdit;
    /*** 业主联系方式*/
    private EditText propertyPhoneEdit;
    /*** 占有状态*/
    private TextView stateView;
    /*** 建房年份*/
    private TextView yearView;

    private PopupWindow popupWindow;

    private View rootView;

    /**
     * Form mode copied from tData's type: 0 create, 1 edit, 2 claim. It stays 0 when no tData
     * extra was given.
     */
    public int mode = 0;

    /**
     * Record passed by the caller. Its id identifies the house in modes 1 and 2, and its value
     * holds the claim level in mode 2.
     */
    private Tdata tData;

    /**
     * Coordinates travel as strings. They come from setLocation, from the loaded detail in
     * fillForm, or from an address/grid picker result, and are sent unchanged in every House bean.
     */
    private String lon;
    private String lat;
    /**
     * Only used as a guard in setLocation: once it is non-empty, later location fixes are ignored.
     */
    private String locationAddress;

    /**
     * People associated with the house. It stays null until loadHousePersons answers or the
     * association screen returns a list, and it is passed back to that screen as JSON so earlier
     * choices can be shown.
     */
    private List<HouseAssociation.RowsBean> associations;

    /**
     * Associated person ids sent with every submit; starts empty so a save without any association
     * still sends a non-null value.
     */
    private String pIds = "";

    private List<String> ids = new ArrayList<>();

    /**
     * Claim level from tData's value in mode 2; passed into submitClaim and, when it equals "1",
     * hides the outflow button.
     */
    private String claimLevel;

    /**
     * Grid tree picker. It is replaced by a new instance each time showTreePicker runs.
     */
    private TabPickerView tabPicker;

    @Override
    public String bindPresenterClass() {
        return "com.elrerel.grid.presenter.activity.CreateHouseActivityPresenter";
    }

    @Override
    public CreateHouseActivityPresenter getPresenter() {
        return (CreateHouseActivityPresenter) super.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_house);
        loadIntentData();
        initHead();
        initView();
        loadData();

    }

    /**
     * Reads the optional "tData" JSON extra. start() writes an empty string when there is no
     * record, so this branch is skipped and mode keeps its default 0.
     */
    private void loadIntentData() {
        String tDataStr = getIntent().getStringExtra("tData");
        if (!TextUtils.isEmpty(tDataStr)) {
            tData = JsonUtil.getInstance().fromJson(tDataStr, Tdata.class);
            if (tDataStr != null)
                mode = tData.getType();
        }
    }

    @Override
    protected void initHead() {
        // The title is set in every mode; only the right-hand controls differ below.
        getCenterTextView().setText("房屋数据采集");
        getCenterTextView().setTextColor(Color.WHITE);
        // Create and edit both show a "save" text button; they differ only in whether saveHouse or
        // updateHouse runs after validation.
        if (mode == 0) {
            Button button = getRightButton1();
            button.setText("保存");
            button.setTextSize(14);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateInput())
                        saveHouse();
                }
            });
        } else if (mode == 1) {
            Button button = getRightButton1();
            button.setText("保存");
            button.setTextSize(14);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateInput())
                        updateHouse();
                }
            });
        } else if (mode == 2) {
            // The claim level must arrive as a String in tData's value, or this cast throws.
            claimLevel = (String) tData.getValue();
            // Mode 2 swaps the save button for a layout with an outflow button and an inflow
            // button.
            View view = getRightView(R.layout.data_get_button);
            Button btOut = (Button) findViewById(R.id.bt_out);
            btOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outflow asks for confirmation first, then validates and submits the claim
                    // with deal flag "2" and an empty target grid id.
                    new AlertDialog.Builder(CreateHouseActivity.this)
                            .setTitle("提示")
                            .setMessage("是否确认流出到乡镇或县级认领库？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (validateInput()) {
                                        CreateHouseActivityPresenter handler = (CreateHouseActivityPresenter) LifecycleDispatcher.findHandler(CreateHouseActivity.this);
                                        // The claim is submitted only while the lifecycle
                                        // dispatcher still finds a presenter for this activity.
                                        if (handler != null)
                                            submitClaim(claimLevel, "2", "");
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            });

            Button btIn = (Button) view.findViewById(R.id.bt_in);
            btIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inflow does not submit directly: it asks the presenter for the grid tree,
                    // and the grid chosen there in showTreePicker or showDataDepPopup triggers
                    // submitClaim with deal flag "1".
                    CreateHouseActivityPresenter handler = (CreateHouseActivityPresenter) LifecycleDispatcher.findHandler(CreateHouseActivity.this);
                    if (handler != null)
                        handler.loadGridTree();
                }
            });

            // At claim level "1" only the inflow action is offered.
            if (TextUtils.equals(claimLevel, "1"))
                btOut.setVisibility(View.GONE);

            Log.d("devtag", "claimLevel " + claimLevel);

        }
    }

    @Override
    protected void initView() {
        // This picker instance is only a placeholder until showTreePicker builds a new one with
        // data.
        tabPicker = new TabPickerView(context);
        // The content root is the anchor for every centered popup shown by the popup methods.
        rootView = findViewById(android.R.id.content);//获取根布局，用于显示弹窗
        houseTypeView = (TextView) findViewById(R.id.tv_house);
        addressView = (TextView) findViewById(R.id.tv_address);
        gridView = (TextView) findViewById(R.id.tv_grid);
        upLayerEdit = (EditText) findViewById(R.id.et_up_layer);
        downLayerEdit = (EditText) findViewById(R.id.et_down_layer);
        dangerHouseView = (TextView) findViewById(R.id.tv_danger_house);
        areaEdit = (EditText) findViewById(R.id.et_area);
        leaseView = (TextView) findViewById(R.id.tv_lease);
        propertyPersonEdit = (EditText) findViewById(R.id.et_property_person);
        propertyTypeView = (TextView) findViewById(R.id.tv_property_type);
        propertyCardEdit = (EditText) findViewById(R.id.et_property_card);
        propertyPhoneEdit = (EditText) findViewById(R.id.et_property_phone);
        stateView = (TextView) findViewById(R.id.tv_state);
        yearView = (TextView) findViewById(R.id.tv_year);
    }

    private void loadData() {
        // Create mode asks for location, camera and storage permissions with the presenter as the
        // result callback. It also loads two code lists by key, house type "qlxz" and ID type
        // "cqrzjType", and presets both yes/no fields to "0" so they already pass validation.
        if (mode == 0) {
            com.yanzhenjie.permission.AndPermission.with(this).
                    requestCode(100).
                    permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    callback(getPresenter()).
                    start();
            CreateHouseActivityPresenter presenter = getPresenter();
            presenter.loadDomains("qlxz");
            presenter.loadDomains("cqrzjType");
            dangerHouseView.setText("否");
            dangerHouseView.setTag("0");
            leaseView.setText("否");
            leaseView.setTag("0");
        } else if (mode == 1) {
            // Edit mode starts two requests at once. Only the detail callback closes the loading
            // dialog, so a failed persons request leaves associations null without blocking the
            // form.
            showMyDialog();
            CreateHouseActivityPresenter presenter = getPresenter();
            presenter.loadHousePersons(tData.getId(), new ResponseCallBack<HouseAssociation>(HouseAssociation.class) {
                @Override
                public void onResponse(Response<HouseAssociation> response, int id) {
                    if (response != null && response.getData() != null)
                        associations = response.getData().getRows();
                }
            });
            presenter.loadHouseDetail(tData.getId(), new ResponseCallBack<HouseDetail>(HouseDetail.class) {
                @Override
                public void onResponse(Response<HouseDetail> response, int id) {
                    closeMyDialog();
                    if (response != null && response.getData() != null) {
                        HouseDetail house = response.getData();
                        fillForm(house);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    closeMyDialog();
                }
            });
        } else if (mode == 2) {
            // Claim mode loads the same data as edit mode, but the detail comes from the claim
            // endpoint called with "1".
            showMyDialog();
            claimLevel = (String) tData.getValue();
            CreateHouseActivityPresenter presenter = getPresenter();
            presenter.loadHousePersons(tData.getId(), new ResponseCallBack<HouseAssociation>(HouseAssociation.class) {
                @Override
                public void onResponse(Response<HouseAssociation> response, int id) {
                    if (response != null && response.getData() != null)
                        associations = response.getData().getRows();
                }
            });
            presenter.loadHouseDetailClaim(tData.getId(), "1", new ResponseCallBack<HouseDetail>(HouseDetail.class) {
                @Override
                public void onResponse(Response<HouseDetail> response, int id) {
                    closeMyDialog();
                    if (response != null && response.getData() != null) {
                        HouseDetail house = response.getData();
                        fillForm(house);
                    }
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    closeMyDialog();
                }
            });
        }
    }

    /**
     * Keeps only the first fix: once locationAddress is non-empty, from an earlier call or from
     * fillForm, later calls change nothing. The address itself is not shown in addressView here.
     */
    public void setLocation(String lat, String lon, String address) {
        if (TextUtils.isEmpty(locationAddress)) {
            this.lat = lat;
            this.lon = lon;
            this.locationAddress = address;
        }
    }

    /**
     * Copies a loaded record into the form, with labels as view text and server codes as view
     * tags, so validateInput and the submit builders see it as if the user had picked it. Setting
     * locationAddress here also blocks later setLocation calls from overwriting the stored
     * coordinates.
     */
    private void fillForm(HouseDetail house) {
        if (house == null)
            return;
        houseTypeView.setText(house.getQlxzName());
        houseTypeView.setTag(house.getQlxz());
        addressView.setText(house.getAddressDetail());
        lat = house.getY();
        lon = house.getX();
        locationAddress = house.getAddressDetail();
        gridView.setText(house.getgName());
        gridView.setTag(house.getgId());
        upLayerEdit.setText(StringUtils.nullToEmpty(house.getNumUp()));
        downLayerEdit.setText(StringUtils.nullToEmpty(house.getNumDown()));
        dangerHouseView.setText(house.getIsDangerousName());
        dangerHouseView.setTag(house.getIsDangerous());
        areaEdit.setText(StringUtils.nullToEmpty(house.getHouseArea()));
        leaseView.setText(house.getIsRentalName());
        leaseView.setTag(house.getIsRental());
        propertyPersonEdit.setText(StringUtils.nullToEmpty(house.getCqrName()));
        propertyTypeView.setText(StringUtils.nullToEmpty(house.getCqrzjTypeName()));
        propertyTypeView.setTag(StringUtils.nullToEmpty(house.getCqrzjType()));
        propertyCardEdit.setText(StringUtils.nullToEmpty(house.getCardNum()));
        propertyPhoneEdit.setText(StringUtils.nullToEmpty(house.getYzPhone()));
        stateView.setText(StringUtils.nullToEmpty(house.getUseStatusName()));
        stateView.setTag(StringUtils.nullToEmpty(house.getUseStatus()));
        yearView.setText(StringUtils.nullToEmpty(house.getBuildYear()));
        // Keeps the record's associated person ids so an edit or claim submit resends them unless
        // the association screen replaces them.
        pIds = house.getpIds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 3 both return an address and grid, but they read the grid name from
        // different extras ("gridAddress" vs "gridName").
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String gName = data.getStringExtra("gridAddress");
            String address = data.getStringExtra("address");
            String gid = data.getStringExtra("gridId");
            // Coordinates are taken from the result even when the check below leaves the address
            // and grid views unchanged.
            lon = data.getStringExtra("lon");
            lat = data.getStringExtra("lat");
            // The views are updated when a grid id came back, or when the address equals the "no
            // owning grid found" text. For example, gid "" with address "找不到所属网格" still fills the
            // views with an empty grid tag, while gid "" with any other address leaves them as
            // they were.
            if (!TextUtils.isEmpty(gid) || TextUtils.equals("找不到所属网格", address)) {
                addressView.setText(address);
                gridView.setText(gName);
                gridView.setTag(gid);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The association screen returns the chosen person ids and, optionally, the full list
            // as JSON. An empty list string keeps the previous associations.
            pIds = data.getStringExtra("pId");
            String listStr = data.getStringExtra("data");
            if (!TextUtils.isEmpty(listStr)) {
                associations = (List<HouseAssociation.RowsBean>) JsonUtil.getInstance().fromJson(listStr, new TypeToken<List<HouseAssociation.RowsBean>>() {
                }.getType());
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            String gid = data.getStringExtra("gridId");
            String gName = data.getStringExtra("gridName");
            String address = data.getStringExtra("address");
            lon = data.getStringExtra("lon");
            lat = data.getStringExtra("lat");
            if (!TextUtils.isEmpty(gid) || TextUtils.equals("找不到所属网格", address)) {
                addressView.setText(address);
                gridView.setText(gName);
                gridView.setTag(gid);
            }
        }
    }

    /**
     * Dispatches taps on the form's picker fields by view id. Code-list fields go through the
     * presenter, which is expected to answer with a popup, while yes/no and occupancy fields use
     * fixed label/code pairs.
     */
    public void onClick(View v) {
        CreateHouseActivityPresenter presenter = getPresenter();
        switch (v.getId()) {
            case R.id.tv_address:
                Intent intent = new Intent(this, ActualAddressListActivity.class);
                // The address picker uses request code 3, handled in onActivityResult.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_house:
                // House type and ID type lists are fetched through the presenter by the same keys
                // used in loadData.
                presenter.loadDomainsForView("qlxz");
                break;
            case R.id.tv_danger_house: {
                List<Pair<String, String>> list = new ArrayList<>();
                list.add(new Pair<>("是", "1"));
                list.add(new Pair<>("否", "0"));
                showPairPopup(list, dangerHouseView);
                break;
            }
            case R.id.tv_property_type:
                presenter.loadDomainsForView("cqrzjType");
                break;
            case R.id.tv_lease: {
                List<Pair<String, String>> list = new ArrayList<>();
                list.add(new Pair<>("是", "1"));
                list.add(new Pair<>("否", "0"));
                showPairPopup(list, leaseView);
                break;
            }
            case R.id.tv_year:
                showTimePickerView(yearView);
                break;
            case R.id.tv_state: {
                List<Pair<String, String>> list = new ArrayList<>();
                // Occupancy codes are two-digit strings: vacant "01", rented "02", owner-occupied
                // "03".
                list.add(new Pair<>("空置", "01"));
                list.add(new Pair<>("出租", "02"));
                list.add(new Pair<>("自住", "03"));
                showPairPopup(list, stateView);
                break;
            }
            case R.id.tv_association:
                // All three modes open the association screen with request code 2. Only edit and
                // claim pass the current list, and only when it has loaded.
                if (mode == 0) {
                    intent = new Intent(context, HouseAssociationActivity.class);
                    startActivityForResult(intent, 2);
                } else if (mode == 1) {
                    intent = new Intent(context, HouseAssociationActivity.class);
                    if (associations != null) {
                        String listStr = JsonUtil.getInstance().toJson(associations);
                        intent.putExtra("data", listStr);
                    }
                    startActivityForResult(intent, 2);
                } else if (mode == 2) {
                    intent = new Intent(context, HouseAssociationActivity.class);
                    if (associations != null) {
                        String listStr = JsonUtil.getInstance().toJson(associations);
                        intent.putExtra("data", listStr);
                    }
                    startActivityForResult(intent, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in form order and stops at the first failure, toasting that field's hint
     * as the message. Picker fields fail on a null tag and text fields on empty text, except
     * address and grid, which are checked by their visible text. Occupancy and build year are
     * optional, and the phone must also pass PhoneUtil's format check.
     */
    private boolean validateInput() {
        if (houseTypeView.getTag() == null) {
            ToastUtil2.show(context, houseTypeView.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(addressView.getText().toString())) {
            ToastUtil2.show(context, addressView.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(gridView.getText().toString())) {
            ToastUtil2.show(context, gridView.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(upLayerEdit.getText().toString())) {
            ToastUtil2.show(context, upLayerEdit.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(downLayerEdit.getText().toString())) {
            ToastUtil2.show(context, downLayerEdit.getHint().toString());
            return false;
        }
        if (dangerHouseView.getTag() == null) {
            ToastUtil2.show(context, dangerHouseView.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(areaEdit.getText().toString())) {
            ToastUtil2.show(context, areaEdit.getHint().toString());
            return false;
        }
        if (leaseView.getTag() == null) {
            ToastUtil2.show(context, leaseView.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(propertyPersonEdit.getText().toString())) {
            ToastUtil2.show(context, propertyPersonEdit.getHint().toString());
            return false;
        }
        if (propertyTypeView.getTag() == null) {
            ToastUtil2.show(context, propertyTypeView.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(propertyCardEdit.getText().toString())) {
            ToastUtil2.show(context, propertyCardEdit.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(propertyPhoneEdit.getText().toString())) {
            ToastUtil2.show(context, propertyPhoneEdit.getHint().toString());
            return false;
        }
        if (!PhoneUtil.isValidPhone(propertyPhoneEdit.getText().toString())) {
            ToastUtil2.showToast(context, "请输入正确的手机号码或者座机号");
            return false;
        }
        return true;
    }

    /**
     * Builds a new record from the form for the presenter's save call. Every tag cast assumes a
     * String tag, and an unset occupancy is sent as an empty string.
     */
    private void saveHouse() {
        House house = new House();
        house.setQlxz((String) houseTypeView.getTag());
        house.setAddressDetail(addressView.getText().toString());
        house.setX(lon);
        house.setY(lat);
        house.setgId((String) gridView.getTag());
        house.setNumUp(upLayerEdit.getText().toString());
        house.setNumDown(downLayerEdit.getText().toString());
        house.setIsDangerous((String) dangerHouseView.getTag());
        house.setHouseArea(areaEdit.getText().toString());
        house.setIsRental((String) leaseView.getTag());
        house.setCqrName(propertyPersonEdit.getText().toString());
        house.setCqrzjType((String) propertyTypeView.getTag());
        house.setCardNum(propertyCardEdit.getText().toString());
        house.setYzPhone(propertyPhoneEdit.getText().toString());
        house.setUseStatus(stateView.getTag() != null ? (String) stateView.getTag() : "");
        house.setBuildYear(yearView.getText().toString());
        house.setpIds(pIds);
        getPresenter().saveHouse(house);
    }

    /**
     * Same fields as saveHouse plus the record id from tData, sent through the presenter's edit
     * call.
     */
    private void updateHouse() {
        House house = new House();
        house.setId(tData.getId());
        house.setQlxz((String) houseTypeView.getTag());
        house.setAddressDetail(addressView.getText().toString());
        house.setX(lon);
        house.setY(lat);
        house.setgId((String) gridView.getTag());
        house.setNumUp(upLayerEdit.getText().toString());
        house.setNumDown(downLayerEdit.getText().toString());
        house.setIsDangerous((String) dangerHouseView.getTag());
        house.setHouseArea(areaEdit.getText().toString());
        house.setIsRental((String) leaseView.getTag());
        house.setCqrName(propertyPersonEdit.getText().toString());
        house.setCqrzjType((String) propertyTypeView.getTag());
        house.setCardNum(propertyCardEdit.getText().toString());
        house.setYzPhone(propertyPhoneEdit.getText().toString());
        house.setUseStatus(stateView.getTag() != null ? (String) stateView.getTag() : "");
        house.setBuildYear(yearView.getText().toString());
        house.setpIds(pIds);
        getPresenter().editHouse(house);
    }

    /**
     * Builds the full record plus the claim fields. dealFlag is "2" with an empty grid id for
     * outflow, or "1" with the chosen grid id for inflow. The result goes to the presenter's
     * updateHouse.
     */
    private void submitClaim(String claimLevel, String dealFlag, String flowInGid) {
        House house = new House();
        house.setId(tData.getId());
        house.setQlxz((String) houseTypeView.getTag());
        house.setAddressDetail(addressView.getText().toString());
        house.setX(lon);
        house.setY(lat);
        house.setgId((String) gridView.getTag());
        house.setNumUp(upLayerEdit.getText().toString());
        house.setNumDown(downLayerEdit.getText().toString());
        house.setIsDangerous((String) dangerHouseView.getTag());
        house.setHouseArea(areaEdit.getText().toString());
        house.setIsRental((String) leaseView.getTag());
        house.setCqrName(propertyPersonEdit.getText().toString());
        house.setCqrzjType((String) propertyTypeView.getTag());
        house.setCardNum(propertyCardEdit.getText().toString());
        house.setYzPhone(propertyPhoneEdit.getText().toString());
        house.setUseStatus(stateView.getTag() != null ? (String) stateView.getTag() : "");
        house.setBuildYear(yearView.getText().toString());
        house.setClaimLevel(claimLevel);
        house.setDealFlag(dealFlag);
        house.setFlowInGid(flowInGid);
        house.setpIds(pIds);
        getPresenter().updateHouse(house);
    }

    /**
     * Preselects the default entry of a loaded code list: the self-built house label for "qlxz"
     * and the resident ID card label for "cqrzjType". The first item whose text matches wins. A
     * null or empty list, a list with no match, or any other key leaves the field unchanged.
     */
    public void applyDomainDefault(List<DomainName.Item> items, String key) {
        if (TextUtils.equals("qlxz", key)) {
            DomainName.Item itemSelected = null;
            boolean isSelected = false;

            if (items == null || items.isEmpty())
                return;
            for (DomainName.Item item : items) {
                if (TextUtils.equals("自建房", item.getText())) {
                    isSelected = true;
                    itemSelected = item;
                    break;
                }
            }
            if (isSelected && itemSelected != null) {
                houseTypeView.setText(itemSelected.getText());
                houseTypeView.setTag(itemSelected.getValue());
            }
        } else if (TextUtils.equals("cqrzjType", key)) {
            DomainName.Item itemSelected = null;
            boolean isSelected = false;

            if (items == null || items.isEmpty())
                return;
            for (DomainName.Item item : items) {
                if (TextUtils.equals("居民身份证", item.getText())) {
                    isSelected = true;
                    itemSelected = item;
                    break;
                }
            }
            if (isSelected && itemSelected != null) {
                propertyTypeView.setText(itemSelected.getText());
                propertyTypeView.setTag(itemSelected.getValue());
            }
        }
    }

    /**
     * Shows a code list chosen by key. The shared popupWindow works as a toggle: if any popup is
     * already showing, this call only closes it and opens nothing.
     */
    public void showDomainPopup(final List<DomainName.Item> items, final String key) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View subView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        // Popup size comes from the display width: 3/4 of it wide and the full width tall, so a
        // 1080 px wide screen gives 810 by 1080.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(subView,
                width - width / 4, width);
        View closeButton = subView.findViewById(R.id.event_close);
        // The window is dimmed to half opacity while the popup is open; the dismiss listener below
        // restores it to 1.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        final TextView title = (TextView) subView.findViewById(R.id.title);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        title.setText("选择");
        ListView listView = (ListView) subView.findViewById(R.id.grid_listView);
        ItemAdapter<DomainName.Item> itemItemAdapter = new ItemAdapter<DomainName.Item>(this, items, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, DomainName.Item item, int position) {
                TextView view = (TextView) holder.findView(R.id.text);
                view.setText(item.getText());
            }
        };
        listView.setAdapter(itemItemAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DomainName.Item item = items.get(position);
                // The key decides which field gets the picked label and code; any other key only
                // closes the popup.
                if (TextUtils.equals(key, "qlxz")) {
                    houseTypeView.setText(item.getText());
                    houseTypeView.setTag(item.getValue());
                } else if (TextUtils.equals(key, "cqrzjType")) {
                    propertyTypeView.setText(item.getText());
                    propertyTypeView.setTag(item.getValue());
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touchability so that touching outside
        // the popup dismisses it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Same toggle, sizing and dimming as showDomainPopup, but for fixed label/code pairs. The
     * picked pair's first element becomes the target view's text and its second the tag validated
     * and sent later.
     */
    private void showPairPopup(final List<Pair<String, String>> items, final TextView textView) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View subView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(subView,
                width - width / 4, width);
        View closeButton = subView.findViewById(R.id.event_close);
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        final TextView title = (TextView) subView.findViewById(R.id.title);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        title.setText("选择");
        ListView listView = (ListView) subView.findViewById(R.id.grid_listView);
        ItemAdapter<Pair<String, String>> pairItemAdapter = new ItemAdapter<Pair<String, String>>(this, items, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, Pair<String, String> pair, int position) {
                TextView view = (TextView) holder.findView(R.id.text);
                view.setText(pair.first);
            }
        };
        listView.setAdapter(pairItemAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pair<String, String> pair = items.get(position);
                textView.setText(pair.first);
                textView.setTag(pair.second);
                // Item clicks dismiss without clearing the field; the next call sees isShowing
                // false and builds a fresh popup.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Offers the build years 2000 through 2099, 100 entries, and writes the chosen one as plain
     * text. For example, index 18 gives "2018".
     */
    public void showTimePickerView(View view) {
        final TextView textView = (TextView) view;
        final List<String> years = new ArrayList<>();
        for (int i = 2000; i < 2100; i++) {
            years.add("" + i);
        }
        com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                textView.setText(years.get(options1));
            }
        }).build();
        pvOptions.setPicker(years);
        pvOptions.show();
    }

    /**
     * A null record is sent as an empty string, which opens the screen in create mode.
     */
    public static void start(Context context, Tdata tData) {
        Intent starter = new Intent(context, CreateHouseActivity.class);
        starter.putExtra("tData", tData == null ? "" : JsonUtil.getInstance().toJson(tData));
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open popup so it is not left attached to a destroyed activity's window.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Lists candidate departments or grids under the given title. Picking one validates the form
     * and submits an inflow claim, deal flag "1", with that entry's id as the target grid.
     */
    public void showDataDepPopup(String title, final List<DataDep> data) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        View subView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(subView,
                width - width / 4, width);
        // Uses the same toggle, 3/4-width sizing and dimming as the other popups.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        ImageButton closeButton = (ImageButton) subView.findViewById(R.id.event_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        final TextView titleView = (TextView) subView.findViewById(R.id.title);
        titleView.setText(title);
        ListView listView = (ListView) subView.findViewById(R.id.grid_listView);
        listView.setAdapter(new ItemAdapter<DataDep>(context, data, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, DataDep dataDep, int position) {
                TextView view = (TextView) holder.findView(R.id.text);
                view.setText(dataDep.getName());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null/empty guard only protects the lookup; the popup is dismissed whether or
                // not a claim was submitted.
                if (data != null && !data.isEmpty()) {
                    DataDep dep = data.get(position);
                    if (validateInput()) {
                        CreateHouseActivityPresenter handler = (CreateHouseActivityPresenter) LifecycleDispatcher.findHandler(CreateHouseActivity.this);
                        submitClaim(claimLevel, "1", dep.getId());
                    }
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Entries from tabPicker.getIds() hold the node id before the first comma and the value sent
     * as flowInGid after it. For example, "12,34" with id "12" submits "34". Matching is by
     * prefix, and the first entry starting with the id followed by a comma is used.
     */
    public void showTreePicker(List<PickerTree> treeList) {
        // A new picker is built per call so the completion listener below matches only this tree's
        // ids.
        tabPicker = new TabPickerView(context);
        tabPicker.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String id) {
                String text = null;
                for (String str : tabPicker.getIds()) {
                    if (str.startsWith(id + ",")) {
                        // Only the second comma-separated part is used, so "7,9,11" for id "7"
                        // submits "9".
                        text = str.split(",")[1];
                        Logger.log("----" + text);
                        // A failed validation stops the loop after this entry without submitting
                        // anything.
                        if (validateInput()) {
                            CreateHouseActivityPresenter handler = (CreateHouseActivityPresenter) LifecycleDispatcher.findHandler(CreateHouseActivity.this);
                            submitClaim(claimLevel, "1", text);
                        }
                        break;
                    }
                }
            }
        });
        tabPicker.data(treeList);
        // The id list is read after data() is set, so it reflects this tree.
        ids = tabPicker.getIds();
        tabPicker.show();
    }

}
