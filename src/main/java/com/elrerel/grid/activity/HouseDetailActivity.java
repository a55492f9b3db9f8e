/*
 * Shows one house record in a data-collection form. Its behaviour depends on the integer type read
 * from the tData intent extra: 0 is a new-record form with a save button, 1 is a read-only view
 * with an edit button, and 2 is a read-only view with outflow and inflow buttons. onCreate must
 * read the extra before initHead and initView, since both branch on type, and loadHouseData runs
 * last so its callbacks find the views already bound. Picker-style fields keep the display name as
 * text and the code as the view tag. checkInput and the submit methods read those tags back into a
 * House that the CreateHouseActivityPresenter sends.
 */
package com.elrerel.grid.activity;

import android.Manifest.permission;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.bean.Tdata;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.House;
import com.elrerel.grid.bean.response.HouseAssociation;
import com.elrerel.grid.bean.response.HouseDetail;
import com.elrerel.grid.presenter.activity.CreateHouseActivityPresenter;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Route(path = "/app/house/detail")
public class HouseDetailActivity extends BaseActivity {

    private TextView houseView;
    private TextView addressView;
    private TextView gridView;
    private EditText upLayerEdit;
    private EditText downLayerEdit;
    private TextView dangerHouseView;
    private EditText areaEdit;
    private TextView leaseView;
    private EditText propertyPersonEdit;
    private TextView propertyTypeView;
    private EditText propertyCardEdit;
    private EditText propertyPhoneEdit;
    private TextView stateView;
    private TextView yearView;

    private PopupWindow popupWindow;
    private View rootView;

    /**
     * Decoded from the tData extra. It stays null when the extra is empty, and type then keeps its
     * default of 0.
     */
    private Tdata tData;
    /**
     * Mode selector copied from tData: 0 save, 1 view with edit, 2 view with outflow and inflow.
     */
    public int type = 0;
    public ViewGroup contentView;

    /**
     * Latitude comes from the loaded detail's y and longitude from its x, or both come from a
     * location result; the submit methods write them back the same way round.
     */
    private String latitude;
    private String longitude;
    private String address;

    /**
     * Person ids linked to the house. This starts empty, is replaced by the loaded detail or by
     * the association screen's pId result, and is sent unchanged on submit.
     */
    private String pIds = "";

    /**
     * Association rows from loadHousePersons or from the association screen. This stays null until
     * one of them delivers, and the association screen then opens without rows.
     */
    private List<HouseAssociation.RowsBean> associations;
    /**
     * Set from tData's value only in mode 2, and passed as the claim level when the house flows
     * out.
     */
    private String flowStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);

        // Must run before initHead and initView, which both read type.
        readIntentData();

        initHead();
        initView();

        // Runs after initView because the response callbacks write straight into the bound views.
        loadHouseData();
    }

    /**
     * Parses the tData JSON extra with JsonUtil into tData and copies its type. An empty or absent
     * extra leaves both fields untouched.
     */
    private void readIntentData() {

        String tDataJson = getIntent().getStringExtra("tData");
        if (!TextUtils.isEmpty(tDataJson)) {
            tData = JsonUtil.getInstance().fromJson(tDataJson, Tdata.class);
            if (tDataJson != null) {
                type = tData.getType();
            }
        }
    }

    @Override
    public String bindPresenterClass() {
        // The presenter class is named by string. getPresenter and LifecycleDispatcher.findHandler
        // results are cast to CreateHouseActivityPresenter elsewhere, so the two must match.
        return "com.elrerel.grid.presenter.activity.CreateHouseActivityPresenter";
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("房屋数据采集");
        getCenterTextView().setTextColor(Color.WHITE);

        // Mode 0: the right button saves, but only after checkInput passes.
        if (type == 0) {
            Button button = getRightButton1();
            button.setText("保存");
            button.setTextSize(14);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.TRANSPARENT);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkInput()) {
                        submitHouse();
                    }
                }
            });
        } else if (type == 1) {
            // Mode 1: the right button opens CreateHouseActivity with a fresh Tdata carrying this
            // record's type and id, so that screen edits the same record.
            Button button = getRightButton1();
            button.setText("编辑");
            button.setTextSize(14);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.TRANSPARENT);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tdata data = new Tdata();
                    data.setType(tData.getType());
                    data.setId(tData.getId());
                    CreateHouseActivity.start(context, data);
                }
            });
        } else if (type == 2) {

            // Mode 2: inflates a two-button layout into the header. One button flows the house out
            // after a confirmation dialog; the other starts the inflow path in the presenter.
            View rightView = getRightView(R.layout.data_get_button);

            Button button1 = (Button) findViewById(R.id.bt_out);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(HouseDetailActivity.this).setTitle("提示").setMessage("是否确认流出？").setPositiveButton(
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Confirming still validates the form first. The outflow is
                                    // sent with flowStatus as claim level, deal flag "2" and an
                                    // empty inflow grid id, and is skipped when no presenter is
                                    // registered for this activity.
                                    if (checkInput()) {

                                        CreateHouseActivityPresenter p = (CreateHouseActivityPresenter) LifecycleDispatcher.findHandler(HouseDetailActivity.this);
                                        if (p == null) {
                                            return;
                                        }

                                        submitOutflow(flowStatus, "2", "");
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
                }
            });

            Button button2 = (Button) rightView.findViewById(R.id.bt_in);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CreateHouseActivityPresenter p = (CreateHouseActivityPresenter) LifecycleDispatcher.findHandler(HouseDetailActivity.this);
                    if (p == null) {
                        return;
                    }
                    // Inflow is handed wholly to the presenter; no form data is read here.
                    p.loadUserDataDeps();
                }
            });

            // flowStatus is only assigned later in loadHouseData, so read the value from tData here
            if (TextUtils.equals((String) tData.getValue(), "1")) {
                // Example: a tData value of "1" hides the outflow button, leaving only inflow.
                button1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        // contentView and rootView both point at the system content frame.
        contentView = (ViewGroup) findViewById(android.R.id.content);
        rootView = findViewById(android.R.id.content);

        houseView = (TextView) findViewById(R.id.tv_house);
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

        // Outside the save mode these edits only display loaded values. Making them non-focusable
        // stops typing while still showing the text.
        if (type != 0) {
            downLayerEdit.setFocusable(false);
            upLayerEdit.setFocusable(false);
            areaEdit.setFocusable(false);
            propertyCardEdit.setFocusable(false);
            propertyPersonEdit.setFocusable(false);
            propertyPhoneEdit.setFocusable(false);
        }
    }

    /**
     * Mode 0 loads no record and only asks for location, camera and storage permissions, with the
     * presenter as callback under request code 100. Modes 1 and 2 fetch the linked persons and the
     * house detail as two separate requests. Only the detail callbacks close the progress dialog,
     * so the persons request may finish before or after it.
     */
    private void loadHouseData() {

        if (type == 0) {
            com.yanzhenjie.permission.AndPermission.with(this).requestCode(100)
                    .permission(permission.ACCESS_FINE_LOCATION,
                            permission.ACCESS_COARSE_LOCATION,
                            permission.CAMERA,
                            permission.WRITE_EXTERNAL_STORAGE)
                    .callback(getPresenter())
                    .start();
        } else if (type == 1) {
            showMyDialog();
            CreateHouseActivityPresenter p = (CreateHouseActivityPresenter) getPresenter();
            p.loadHousePersons(tData.getId(), new ResponseCallBack<HouseAssociation>(HouseAssociation.class) {
                @Override
                public void onResponse(Response<HouseAssociation> response, int id) {
                    if (response != null && response.getData() != null) {
                        // Kept only for passing to the association screen; nothing is drawn from
                        // it here.
                        associations = response.getData().getRows();
                    }
                }
            });
            p.loadHouseDetail(tData.getId(), new ResponseCallBack<HouseDetail>(HouseDetail.class) {
                @Override
                public void onResponse(Response<HouseDetail> response, int id) {
                    // The dialog is closed first so it goes away even when the response carries no
                    // data.
                    closeMyDialog();

                    if (response != null && response.getData() != null) {
                        HouseDetail data = response.getData();
                        showHouseDetail(data);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    closeMyDialog();
                }
            });

        }else if (type == 2) {

            showMyDialog();

            // Read before the requests so the outflow button has a claim level even if loading
            // fails.
            flowStatus = (String) tData.getValue();

            CreateHouseActivityPresenter p = (CreateHouseActivityPresenter) getPresenter();
            p.loadHousePersons(tData.getId(), new ResponseCallBack<HouseAssociation>(HouseAssociation.class) {
                @Override
                public void onResponse(Response<HouseAssociation> response, int id) {
                    if (response != null && response.getData() != null) {
                        associations = response.getData().getRows();
                    }
                }
            });
            // Mode 2 uses the claim variant of the detail request with the fixed argument "1"; its
            // response is shown the same way as in mode 1.
            p.loadHouseDetailClaim(tData.getId(), "1", new ResponseCallBack<HouseDetail>(HouseDetail.class) {
                @Override
                public void onResponse(Response<HouseDetail> response, int id) {
                    closeMyDialog();

                    if (response != null && response.getData() != null) {
                        HouseDetail data = response.getData();
                        showHouseDetail(data);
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
     * Copies a loaded detail into the form; a null detail leaves the form as it is. Each picker
     * field gets its name as text and its code as tag, which is what checkInput and the submit
     * methods later test and read.
     */
    private void showHouseDetail(HouseDetail data) {
        if (data == null) {
            return;
        }

        houseView.setText(data.getQlxzName());
        houseView.setTag(data.getQlxz());
        addressView.setText(data.getAddressDetail());
        latitude=data.getY();
        longitude=data.getX();
        address=data.getAddressDetail();
        gridView.setText(data.getgName());
        gridView.setTag(data.getgId());
        // Numbers and possibly null values go through StringUtils.valueOf before being set as
        // text.
        upLayerEdit.setText(StringUtils.valueOf(data.getNumUp()));
        downLayerEdit.setText(StringUtils.valueOf(data.getNumDown()));
        dangerHouseView.setText(data.getIsDangerousName());
        dangerHouseView.setTag(data.getIsDangerous());
        areaEdit.setText(StringUtils.valueOf(data.getHouseArea()));
        leaseView.setText(data.getIsRentalName());
        leaseView.setTag(data.getIsRental());
        propertyPersonEdit.setText(StringUtils.valueOf(data.getCqrName()));
        propertyTypeView.setText(StringUtils.valueOf(data.getCqrzjTypeName()));
        propertyTypeView.setTag(StringUtils.valueOf(data.getCqrzjType()));
        propertyCardEdit.setText(StringUtils.valueOf(data.getCardNum()));
        propertyPhoneEdit.setText(StringUtils.valueOf(data.getYzPhone()));
        stateView.setText(StringUtils.valueOf(data.getUseStatusName()));
        stateView.setTag(StringUtils.valueOf(data.getUseStatus()));
        yearView.setText(StringUtils.valueOf(data.getBuildYear()));
        // Replaces any earlier pIds, including one returned by the association screen before this
        // response arrived.
        pIds = data.getpIds();
    }

    /**
     * Request codes 1 and 3 both return a location with its grid, and differ only in the extra
     * that holds the grid name. Code 2 returns from the association screen. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            String gridAddress = data.getStringExtra("gridAddress");
            String address = data.getStringExtra("address");
            String gridId = data.getStringExtra("gridId");
            // Coordinates are taken even when the grid check below fails, so they may no longer
            // match the address on screen.
            longitude = data.getStringExtra("lon");
            latitude = data.getStringExtra("lat");

            // The address and grid are shown only when a grid id came back or the address is
            // exactly the fixed "grid not found" text. In that second case an empty grid id
            // becomes the tag.
            if (!TextUtils.isEmpty(gridId) || TextUtils.equals("找不到所属网格", address)) {
                addressView.setText(address);
                gridView.setText(gridAddress);
                gridView.setTag(gridId);
            }
        }else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Linked person ids are replaced with the returned pId even when no data JSON comes
            // back.
            pIds = data.getStringExtra("pId");

            String dataJson = data.getStringExtra("data");

            if (!TextUtils.isEmpty(dataJson)) {

                // The TypeToken lets Gson build a List of RowsBean rather than a list of generic
                // maps.
                associations = JsonUtil.getInstance().fromJson(dataJson, new TypeToken<List<HouseAssociation.RowsBean>>() {
                }.getType());

            }
        }else if (requestCode == 3 && resultCode == RESULT_OK) {
            String gridId = data.getStringExtra("gridId");
            String gridName = data.getStringExtra("gridName");
            String address = data.getStringExtra("address");
            longitude = data.getStringExtra("lon");
            latitude = data.getStringExtra("lat");

            if (!TextUtils.isEmpty(gridId) || TextUtils.equals("找不到所属网格", address)) {
                addressView.setText(address);
                gridView.setText(gridName);
                gridView.setTag(gridId);
            }
        }
    }

    /**
     * Opens the association screen with request code 2. When rows are already loaded, they are
     * passed as JSON together with the type extra "noAdd"; otherwise the screen opens with no
     * extras.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_association) {
            Intent intent = new Intent(context, HouseAssociationActivity.class);

            if (associations != null) {
                intent.putExtra("data", JsonUtil.getInstance().toJson(associations));
                intent.putExtra("type", "noAdd");
            }

            startActivityForResult(intent, 2);
        }
    }

    /**
     * Checks the required fields in form order and stops at the first gap, showing that field's
     * hint as the toast. Picker fields count as filled only when a tag is set, and edits only when
     * their text is non-empty. State and year are not checked, so they may be blank on submit.
     */
    private boolean checkInput() {

        if (houseView.getTag() == null) {
            ToastUtil2.show(context, houseView.getHint().toString());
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

        return true;
    }

    /**
     * Builds a new House without an id from the form and hands it to the presenter's saveHouse.
     * Picker codes come from tags and typed values as raw text; an untagged state becomes an empty
     * string.
     */
    private void submitHouse() {
        House house = new House();
        house.setQlxz((String) houseView.getTag());
        house.setAddressDetail(addressView.getText().toString());
        house.setX(longitude);
        house.setY(latitude);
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

        CreateHouseActivityPresenter p = (CreateHouseActivityPresenter) getPresenter();
        p.saveHouse(house);
    }

    /**
     * Uses the same field mapping as submitHouse, plus this record's id and the three flow fields.
     * The result is sent through updateHouse, so the existing record is changed rather than a new
     * one created.
     */
    private void submitOutflow(String claimLevel, String dealFlag, String flowInGid) {
        House house = new House();
        house.setId(tData.getId());
        house.setQlxz((String) houseView.getTag());
        house.setAddressDetail(addressView.getText().toString());
        house.setX(longitude);
        house.setY(latitude);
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

        CreateHouseActivityPresenter p = (CreateHouseActivityPresenter) getPresenter();
        p.updateHouse(house);
    }

    /**
     * Fills the tapped view with a year chosen from a single-column picker; the view must be a
     * TextView for the cast.
     */
    public void showTimePickerView(View view) {

        final TextView textView = (TextView) view;

        // Years 2000 to 2099 give 100 entries, so picker position 5 maps to "2005".
        List<String> year = new ArrayList<>();
        for (int i = 2000; i < 2100; i++) {
            year.add(i + "");
        }

        final List<String> finalYear = year;
        com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int positon, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String content = finalYear.get(positon);
                textView.setText(content);
            }
        }).build();
        pvOptions.setPicker(year);
        pvOptions.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
