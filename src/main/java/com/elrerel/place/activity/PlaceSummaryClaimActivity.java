/*
 * Shows one place's claim details in an editable form and sends the place out of, or into, a claim
 * level through a presenter. onCreate reads the selected claim row and the claim level from the
 * intent and calls the presenter's loadPlaceById; showPlace fills the form from a
 * PlaceDetail.PlaceBean. Type, subtype, key attribute and status are picked from popup lists, each
 * storing the shown text on its TextView and the code value in that view's tag, and submitClaim
 * reads those tags back into a PlaceSummaryClaim. The operate menu validates the form, then either
 * asks for a target level (flow out) or submits with the grid id (flow in).
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.route.protocol.AppProtocol;
import com.elrerel.commonlib.route.protocol.MapProtocol;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.IdCardUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.place.R;
import com.elrerel.place.bean.request.PlaceSummaryClaim;
import com.elrerel.place.bean.response.EditPlaceSummary;
import com.elrerel.place.bean.response.PlaceClaim;
import com.elrerel.place.bean.response.PlaceDetail;
import com.elrerel.place.presenter.activity.PlaceSummaryClaimActivityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through ARouter at this path; callers pass the claim row as the "bean" extra and the
 * level as the "claimLevel" string extra.
 */
@Route(path = "/place/summary/claim")
public class PlaceSummaryClaimActivity extends BaseActivity {
    private EditText nameEdit;
    private TextView typeText, attributeText, detailText;
    private ImageView scanIcon;
    private EditText peopleNameEdit;
    private EditText peoplePhoneEdit;
    private TextView gridText;
    /**
     * Shared by the option, type and operate popups; each show method dismisses a showing one
     * first, so at most one popup is visible at a time.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private ViewGroup contentView;
    private View attributeLayout;
    private TextView placeText;
    private EditText peopleCardEdit;
    private EditText unitNameEdit;
    /**
     * Raw text from the scanner result, parsed by extractField; stays empty until a scan returns.
     */
    private String scanResult = "";
    private TextView stateText;
    /**
     * Grid id sent with a flow-in claim; set from the loaded place, from the map result, or from a
     * treePicker id whose name matches gridText.
     */
    private String gridId = "";
    /**
     * Holds the tree given to setTreeData; submitClaim only reads its ids to resolve gridId and
     * never shows it.
     */
    private TabPickerView treePicker;
    /**
     * Built fresh on each showGridPicker call; its completion callback sets the grid on the
     * presenter's claim and resubmits the flow in.
     */
    private TabPickerView gridPicker;
    /**
     * Claim row from the intent; when null no place is loaded and the form starts empty.
     */
    private PlaceClaim.RowsBean selectedClaim;
    /**
     * Level string from the intent; "1" hides the flow-out menu entry, while "3" and "2" choose
     * which flow-out target levels are offered.
     */
    public String claimLevel;
    /**
     * Last place given to showPlace; submitClaim copies its id into the claim when it is non-null.
     */
    public PlaceDetail.PlaceBean place;
    /**
     * Subtype domain key of the chosen type, passed to queryDomains by the detail field; empty
     * until a type is picked in showTypePopup.
     */
    public String subType = "";
    private Button operateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_summary_claim);
        initHead();
        initView();
        // The extras are read after initView, so the form views exist before any load the
        // presenter may complete.
        selectedClaim = (PlaceClaim.RowsBean) getIntent().getSerializableExtra("bean");
        claimLevel = getIntent().getStringExtra("claimLevel");
        if (selectedClaim != null) {
            // Only the id of the row is passed; the form is filled later through showPlace.
            presenter().loadPlaceById(selectedClaim.getId());
        }
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("场所详情认领");
        // Kept in a field because showOperateMenu anchors its drop-down under this button.
        operateButton=getRightButton1();
        operateButton.setText("操作");
        operateButton.setTextColor(Color.WHITE);
        operateButton.setBackgroundColor(Color.TRANSPARENT);
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperateMenu();
            }
        });
    }

    @Override
    protected void initView() {
        // The activity's root content view, used as the parent for showAtLocation by the centred
        // popups.
        contentView = (ViewGroup) findViewById(android.R.id.content);
        // Created here so submitClaim can call getIds on it even when setTreeData was never
        // called.
        treePicker = new TabPickerView(context);
        stateText = (TextView) findViewById(R.id.tv_state);
        typeText = (TextView) findViewById(R.id.tv_type);
        attributeText = (TextView) findViewById(R.id.tv_attribute);
        scanIcon = (ImageView) findViewById(R.id.iv_scan);
        nameEdit = (EditText) findViewById(R.id.et_name);
        peopleNameEdit = (EditText) findViewById(R.id.et_people_name);
        peoplePhoneEdit = (EditText) findViewById(R.id.et_people_phone);
        unitNameEdit = (EditText) findViewById(R.id.et_unit_name);
        placeText = (TextView) findViewById(R.id.tv_place);
        peopleCardEdit = (EditText) findViewById(R.id.et_people_card);
        gridText = (TextView) findViewById(R.id.tv_grid);
        detailText = (TextView) findViewById(R.id.tv_detail);
        attributeLayout = findViewById(R.id.layout_attribute);
        // The key-attribute row is hidden when the user id string contains "网格员"; a null id leaves
        // it visible.
        String userId = ARouter.getInstance().navigation(UserInfoProtocol.class).getUserId();
        if (userId != null) {
            if (userId.contains("网格员")) {
                attributeLayout.setVisibility(View.GONE);
            }
        }

        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read-only here; it changes only through setState or the status list in
                // showOptionPopup.
                ToastUtil2.show(context, "当前状态不能修改");
            }
        });

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter().loadPlaceDomains();
            }
        });

        attributeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "placeKeyAttribute" is the domain key for the key-attribute list.
                presenter().queryDomains("placeKeyAttribute");
            }
        });

        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 is the one onActivityResult treats as a scan result.
                ARouter.getInstance().navigation(AppProtocol.class).openForResult(PlaceSummaryClaimActivity.this, 0);
            }
        });

        gridText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil2.show(context, "所属网格不能修改");
            }
        });

        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subtype list depends on the chosen type, so it cannot be queried before
                // showTypePopup or showPlace sets a type.
                if (TextUtils.isEmpty(subType)) {
                    ToastUtil2.show(context, "请先选择场所类型");
                    return;
                }
                presenter().queryDomains(subType);
            }
        });

        placeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty address means no location has been filled in yet, so the map is not
                // opened.
                if (TextUtils.isEmpty(placeText.getText().toString())) {
                    ToastUtil2.show(context, "等待定位完成");
                } else {
                    // Request code 333 is matched in onActivityResult to take back the address,
                    // grid name and grid id; the presenter's longitude and latitude give the start
                    // point.
                    ARouter.getInstance().navigation(MapProtocol.class).navigateTo(PlaceSummaryClaimActivity.this, 333,
                            presenter().longitude, presenter().latitude, placeText.getText().toString());
                }
            }
        });
    }

    /**
     * Fills only fields whose source value is non-empty, so an empty value leaves whatever the
     * view already shows.
     */
    public void showPlace(PlaceDetail.PlaceBean place) {
        this.place = place;
        if (place != null) {
            if (!TextUtils.isEmpty(place.getDepartmentId())) {
                // The grid is set only when a department id exists; that id becomes gridId for a
                // later flow in.
                setGrid(place.getAreaName(), place.getDepartmentId());
            }
            if (!TextUtils.isEmpty(place.getPlaceChargeperson())) {
                setPeopleName(place.getPlaceChargeperson());
            }
            if (!TextUtils.isEmpty(place.getPlaceAddr()))
                setPlaceAddress(place.getPlaceAddr());
            if (!TextUtils.isEmpty(place.getPlaceIcard())) {
                setPeopleCard(place.getPlaceIcard());
            }
            if (!TextUtils.isEmpty(place.getPlaceName())) {
                nameEdit.setText(place.getPlaceName());
            }
            if (!TextUtils.isEmpty(place.getPlaceTypeMaxName())) {
                // Display text goes on the view and the code goes in its tag; submitClaim sends
                // the tag, not the text.
                typeText.setText(place.getPlaceTypeMaxName());
                typeText.setTag(place.getPlaceTypeMax());
            }
            if (!TextUtils.isEmpty(place.getPlaceTypeName())) {
                detailText.setText(place.getPlaceTypeName());
                detailText.setTag(place.getPlaceType());
            }
            if (!TextUtils.isEmpty(place.getPlaceKeyAttributeName())) {
                attributeText.setText(place.getPlaceKeyAttributeName());
                // The key-attribute tag may hold whatever getPlaceKeyAttribute returns;
                // submitClaim accepts a List or wraps a single value.
                attributeText.setTag(place.getPlaceKeyAttribute());
            }

            if (!TextUtils.isEmpty(place.getPlacePhone())) {
                peoplePhoneEdit.setText(place.getPlacePhone());
            }

            if (!TextUtils.isEmpty(place.getPlaceCompetentUnits())) {
                unitNameEdit.setText(place.getPlaceCompetentUnits());
            }

            // The status text comes from the presenter's status list by matching value; if that
            // list is null or nothing matches, the status view keeps its previous text and tag.
            if (presenter().placeStatuses != null) {
                for (EditPlaceSummary.PlaceBean placeBean : presenter().placeStatuses) {
                    if (TextUtils.equals(place.getStatus(), placeBean.getValue())) {
                        setState(placeBean.getValue(), placeBean.getText());
                    }
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Calling presenter() here registers the presenter with LifecycleDispatcher before
        // onCreate runs.
        presenter();
    }

    /**
     * Finds the handler bound to this activity and registers one by class name on the first miss,
     * so every call returns the same presenter instance.
     */
    private PlaceSummaryClaimActivityPresenter presenter() {
        LifecycleHandler handler = LifecycleDispatcher.findHandler(this);
        if (handler == null) {
            LifecycleDispatcher.registerActivity(this, PlaceSummaryClaimActivityPresenter.class.getCanonicalName());
            handler = LifecycleDispatcher.findHandler(this);
        }
        return (PlaceSummaryClaimActivityPresenter) handler;
    }


    /**
     * optionTitle picks both the list and the target view: "当前状态" fills the status, "分类细则" the
     * subtype, "重点属性" the key attribute; any other title shows the popup with no adapter set.
     */
    public void showOptionPopup(String optionTitle, final EditPlaceSummary placeSummary) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        int w = getWindowManager().getDefaultDisplay().getWidth();

        // The popup is three quarters of the screen width wide and a full screen width tall, e.g.
        // width 1080 gives 810 by 1080.
        int h = w;

        popupWindow = new PopupWindow(contentView, w - (w / 4), h);
        // The activity window is dimmed while the popup shows; the dismiss listener below restores
        // full alpha.
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        ImageButton imageButton = (ImageButton) contentView.findViewById(R.id.event_close);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(optionTitle);
        listView = (ListView) contentView.findViewById(R.id.grid_listView);
        if (TextUtils.equals("当前状态", optionTitle)) {
            ItemAdapter<EditPlaceSummary.PlaceBean> itemAdapter = new ItemAdapter<EditPlaceSummary.PlaceBean>(context,
                    placeSummary.getPlacestatus(), R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, EditPlaceSummary.PlaceBean data, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(data.getText());
                }
            };
            listView.setAdapter(itemAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An entry with empty text is ignored but the popup still closes.
                    if (placeSummary.getPlacestatus() != null && placeSummary.getPlacestatus().get(position) != null &&
                            !TextUtils.isEmpty(placeSummary.getPlacestatus().get(position).getText())) {
                        stateText.setText(placeSummary.getPlacestatus().get(position).getText());
                        stateText.setTag(placeSummary.getPlacestatus().get(position).getValue());
                    }
                    popupWindow.dismiss();
                }
            });
        } else if (TextUtils.equals("分类细则", optionTitle)) {
            ItemAdapter<EditPlaceSummary.PlaceBean> itemAdapter = new ItemAdapter<EditPlaceSummary.PlaceBean>(context,
                    placeSummary.getSubType(), R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, EditPlaceSummary.PlaceBean data, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(data.getText());
                }
            };
            listView.setAdapter(itemAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (placeSummary.getSubType() != null && placeSummary.getSubType().get(position) != null &&
                            !TextUtils.isEmpty(placeSummary.getSubType().get(position).getText())) {
                        detailText.setText(placeSummary.getSubType().get(position).getText());
                        detailText.setTag(placeSummary.getSubType().get(position).getValue());
                    }
                    popupWindow.dismiss();
                }
            });
        } else if (TextUtils.equals("重点属性", optionTitle)) {
            ItemAdapter<EditPlaceSummary.PlaceBean> itemAdapter = new ItemAdapter<EditPlaceSummary.PlaceBean>(context,
                    placeSummary.getPlaceKeyAttribute(), R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, EditPlaceSummary.PlaceBean data, int position) {
                    TextView textView = (TextView) holder.findView(R.id.text);
                    textView.setText(data.getText());
                }
            };
            listView.setAdapter(itemAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (placeSummary.getPlaceKeyAttribute() != null && placeSummary.getPlaceKeyAttribute().get(position) != null &&
                            !TextUtils.isEmpty(placeSummary.getPlaceKeyAttribute().get(position).getText())){
                        attributeText.setText(placeSummary.getPlaceKeyAttribute().get(position).getText());
                        attributeText.setTag(placeSummary.getPlaceKeyAttribute().get(position).getValue());
                    }
                    popupWindow.dismiss();

                }
            });
        }

        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touch, so a tap outside the popup
        // dismisses it and runs the alpha reset.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(getWindow(), 1f);
            }
        });
        popupWindow.showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Same layout, size and dimming as showOptionPopup, but the list holds place types, and a pick
     * also records the type's subtype key.
     */
    public void showTypePopup(String typeTitle, final List<EditPlaceSummary.Place> types) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
        int w = getWindowManager().getDefaultDisplay().getWidth();

        int h = w;

        popupWindow = new PopupWindow(contentView, w - (w / 4), h);
        WindowUtils.setWindowAlpha(getWindow(), 0.5f);
        ImageButton imageButton = (ImageButton) contentView.findViewById(R.id.event_close);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(typeTitle);
        listView = (ListView) contentView.findViewById(R.id.grid_listView);
        ItemAdapter<EditPlaceSummary.Place> itemAdapter = new ItemAdapter<EditPlaceSummary.Place>(context,
                types, R.layout.text_view) {
            @Override
            public void convert(ViewHolder holder, EditPlaceSummary.Place data, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                textView.setText(data.getText());
            }
        };
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (types != null && !types.isEmpty()) {
                    EditPlaceSummary.Place t = types.get(position);
                    // Choosing a different type clears the subtype text and tag, since the old
                    // subtype belongs to the previous type; picking the same type keeps it.
                    if (!TextUtils.equals(typeText.getText().toString(), t.getText())) {
                        detailText.setText("");
                        detailText.setTag("");
                    }
                    typeText.setText(t.getText());
                    typeText.setTag(t.getValue());
                    // Stores the subtype domain key that the detail field later passes to
                    // queryDomains.
                    subType = t.getSubType();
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
        popupWindow.showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner result: the company-name field becomes the place name and is passed to
        // checkPlaceExist; the other fields are extracted but not used.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            scanResult = extras.getString("result");
            String code = extractField("统一社会信用代码");
            String regCode = extractField("企业注册号");
            String addr = extractField("企业名称");
            String date = extractField("登记时间");
            String managerScope = extractField("经营范围");
            String manager = extractField("登记机关");
            nameEdit.setText(addr);
            presenter().checkPlaceExist(addr);
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            String address = data.getStringExtra("address");
            String lat = data.getStringExtra("lat");
            String lon = data.getStringExtra("lon");
            String result = data.getStringExtra("gridAddress");
            String gId = data.getStringExtra("gridId");
            placeText.setText(address);
            gridText.setText(result);
            gridId = gId;
        }
    }

    /**
     * Returns the text after "field:" (or the full-width colon form) up to the first ';', '；',
     * ',', '，' or space char, or to the end. For example, with scanResult "企业名称:ABC 经营范围:XYZ",
     * extractField("企业名称") returns "ABC"; with no match or no scan it returns "".
     */
    public String extractField(String field) {
        try {
            if (!TextUtils.isEmpty(scanResult)) {
                int index = scanResult.indexOf(field + ":");
                if (index >= 0) {
                    // The value starts right after the field name and colon.
                    int start = index + (field + ":").length();
                    for (int i = start; i < scanResult.length(); i++) {
                        char c = scanResult.charAt(i);
                        if (c == ';' || Character.isSpaceChar(c) || c == '；' | c == ',' | c == '，') {
                            return scanResult.substring(index + (field + ":").length(), i);
                        }
                    }
                    // No separator after the value, so it runs to the end of the scan text.
                    return scanResult.substring(index + (field + ":").length(), scanResult.length());
                } else {
                    // Retries with the full-width colon when the half-width form is not found.
                    index = scanResult.indexOf(field + "：");
                    if (index >= 0) {
                        // Both colon forms are one char long, so the half-width length gives the
                        // same offset here.
                        int start = index + (field + ":").length();
                        for (int i = start; i < scanResult.length(); i++) {
                            char c = scanResult.charAt(i);
                            if (c == ';' || Character.isSpaceChar(c) || c == '；' | c == ',' | c == '，') {
                                return scanResult.substring(index + (field + ":").length(), i);
                            }
                        }
                        return scanResult.substring(index + (field + ":").length(), scanResult.length());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and falls through to return "".
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Stored only for gridId lookup in submitClaim; nothing here shows the tree.
     */
    public void setTreeData(List<PickerTree> trees) {
        treePicker.data(trees);
    }

    /**
     * Keeps the shown grid name and the id sent with a flow-in claim in step.
     */
    public void setGrid(String grid, String id) {
        gridText.setText(grid);
        gridId = id;
    }

    public void setPlaceAddress(String address) {
        placeText.setText(address);
    }

    public void setPeopleName(String name) {
        peopleNameEdit.setText(name);
    }

    public void setPeopleCard(String card) {
        peopleCardEdit.setText(card);
    }

    /**
     * Text is shown and the status value goes in the tag, matching the status list in
     * showOptionPopup.
     */
    public void setState(String value, String text) {
        stateText.setText(text);
        stateText.setTag(value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A showing popup is dismissed so its window is not left attached to a finished activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Returns RESULT_OK with an empty intent; it has no caller in this class, so its callers are
     * outside it.
     */
    public void finishWithResult() {
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Checks fields in order and stops at the first failure with a toast: name, type, subtype,
     * person name and address are required, while phone and ID card are optional but must pass
     * their format checks when filled.
     */
    private boolean validateInput() {
        // 校验输入
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil2.show(context, "场所名称不能为空");
            return false;
        }

        if (TextUtils.isEmpty(typeText.getText().toString())) {
            ToastUtil2.show(context, "场所类型不能为空");
            return false;

        }

        if (TextUtils.isEmpty(detailText.getText().toString())) {
            ToastUtil2.show(context, "分类细项不能为空");
            return false;
        }

        if (TextUtils.isEmpty(peopleNameEdit.getText().toString())) {
            ToastUtil2.show(context, "负责人姓名不能为空");
            return false;

        }

        if (TextUtils.isEmpty(placeText.getText().toString())) {
            ToastUtil2.show(context, "场所住址不能为空");
            return false;
        }

        //手机号校验
        if (!TextUtils.isEmpty(peoplePhoneEdit.getText().toString())) {
            if (!StringUtils.isValidPhone(peoplePhoneEdit.getText().toString())) {
                ToastUtil2.show(context, "手机号格式不对");
                return false;
            }
        }


        if (!TextUtils.isEmpty(peopleCardEdit.getText().toString())) {
            if (!IdCardUtils.isValidIdCard(peopleCardEdit.getText().toString())) {
                ToastUtil2.show(context, "身份证格式不对");
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a PlaceSummaryClaim from the form. "流出" asks for a target level before sending it as
     * flow out; any other type sets the grid id and sends it as flow in at once.
     */
    private void submitClaim(String type) {
        final PlaceSummaryClaim placeSummaryClaim = new PlaceSummaryClaim();
        placeSummaryClaim.setPlaceName(nameEdit.getText().toString());
        placeSummaryClaim.setPlaceAddr(placeText.getText().toString());
        placeSummaryClaim.setPlaceChargeperson(peopleNameEdit.getText().toString());
        List<String> ids = treePicker.getIds();
        if (!TextUtils.isEmpty(gridText.getText().toString())) {
            for (String id : ids) {
                // treePicker ids have the form "name,id"; with grid text "A" and id "A,123",
                // gridId becomes "123". The last match wins, and no match keeps the current
                // gridId.
                if (id.startsWith(gridText.getText().toString() + ",")) {
                    gridId = id.split(",")[1];
                }
            }
        }
        placeSummaryClaim.setPlaceCompetentUnits(unitNameEdit.getText().toString());
        placeSummaryClaim.setPlaceIcard(peopleCardEdit.getText().toString());
        Object attributeTag = attributeText.getTag();
        List tag;
        // A null or List tag is passed as is; a single value from the attribute popup is wrapped
        // in a one-element list.
        if (attributeTag == null || attributeTag instanceof List) {
            tag = (List) attributeTag;
        } else {
            tag = new ArrayList();
            tag.add(attributeTag);
        }
        placeSummaryClaim.setPlaceKeyAttribute(tag);
        // Tags are cast to String; an empty string is sent when no type or subtype has been
        // chosen.
        String maxTypeId = (String) typeText.getTag();
        placeSummaryClaim.setPlaceTypeMax(maxTypeId != null ? maxTypeId:"");
        String subTypeId = (String) detailText.getTag();
        placeSummaryClaim.setPlaceType(subTypeId != null ? subTypeId:"");
        placeSummaryClaim.setPlacePhone(peoplePhoneEdit.getText().toString());

        String statusId = (String) stateText.getTag();

        if (place != null) {
            placeSummaryClaim.setId(place.getId());
        }

        if (TextUtils.equals(type, "流出")) {
            String time = "流出时间：" + DateUtils.currentTime();
            // Level "3" offers two targets: the first choice sends level "2" and the second sends
            // level "1". For any level other than "3" or "2", no dialog opens and nothing is sent.
            if (TextUtils.equals(claimLevel, "3")) {
                // A one-element array lets the list callback update the choice that the confirm
                // button reads later; it starts at 0 to match the preselected item.
                final int[] choice = {0};
                new AlertDialog.Builder(this)
                        .setTitle(time)
                        .setSingleChoiceItems(new String[]{"乡镇/街道认领库", "县级认领库"}, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                choice[0] = which;
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (choice[0] == 0) {
                                    placeSummaryClaim.setClaimLevel("2");
                                    presenter().setClaim(placeSummaryClaim);
                                    presenter().submitFlowOut();
                                } else if (choice[0] == 1) {
                                    placeSummaryClaim.setClaimLevel("1");
                                    presenter().setClaim(placeSummaryClaim);
                                    presenter().submitFlowOut();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else if (TextUtils.equals(claimLevel, "2")) {
                final int[] choice = {0};
                new AlertDialog.Builder(this)
                        .setTitle(time)
                        .setSingleChoiceItems(new String[]{"县级认领库"}, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                choice[0] = which;
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                placeSummaryClaim.setClaimLevel("1");
                                presenter().setClaim(placeSummaryClaim);
                                presenter().submitFlowOut();
                                dialog.dismiss();

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } else {
            // Flow in keeps the current claim level and uses the grid id resolved above.
            placeSummaryClaim.setgId(gridId);
            // The claim is stored in the presenter before each submit call, including after the
            // dialog confirm; showGridPicker later edits the claim it gets back through getClaim.
            presenter().setClaim(placeSummaryClaim);
            presenter().submitFlowIn();
        }

    }

    private void showOperateMenu() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // A local list shadows the listView field, so the option popups' list is not replaced.
        ListView listView = new ListView(PlaceSummaryClaimActivity.this);
        listView.setBackgroundColor(getResources().getColor(R.color.layout));
        final List<String> items = new ArrayList<>();

        // Level "1" can only take places in, so only "流入" is offered; any other level, null
        // included, offers both.
        if (!TextUtils.equals(claimLevel, "1")) {
            // 流出
            items.add("流出");
            items.add("流入");
        } else {
            items.add("流入");
        }


        ItemAdapter<String> adapter = new ItemAdapter<String>(this, items, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String data, int position) {
                TextView textView = (TextView) holder.findView(android.R.id.text1);
                textView.setText(data);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.equals("流出", items.get(position))) {
                    if (validateInput()) {
                        submitClaim("流出");
                    }
                } else if (TextUtils.equals("流入", items.get(position))) {
                    if (validateInput()) {
                        submitClaim("流入");
                    }
                }
                // The menu closes whether or not validation passed; a failed check shows only its
                // toast.
                popupWindow.dismiss();
            }
        });
        // One fifth of the screen width, e.g. 216 at width 1080, with height wrapping the items;
        // the true flag makes it focusable so taps go to the list.
        popupWindow = new PopupWindow(listView, ScreenUtils.getScreenWidth(context)/5, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        ColorDrawable cd = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setClippingEnabled(true);

        // Dropped below the header button, unlike the centred option popups.
        popupWindow.showAsDropDown(operateButton);

    }

    /**
     * Shows a grid tree picker that only completes on a leaf (setSelectEnd). On completion it
     * finds the picker id starting with "name,", puts the part after the comma as gId on the
     * presenter's claim from getClaim(), and submits flow in again.
     */
    public void showGridPicker(List<PickerTree> trees) {
        gridPicker = new TabPickerView(context);
        gridPicker.data(trees);
        gridPicker.setSelectEnd(true);
        gridPicker.listener(new TabPickerView.OnCompleteListener() {
            @Override
            public void onComplete(String data) {
                List<String> ids = gridPicker.getIds();
                for (String s : ids) {
                    // Ids are "name,id"; only the first match is used, and if none matches nothing
                    // is submitted.
                    if (s.startsWith(data + ",")) {
                        String gId = s.split(",")[1];
                        presenter().getClaim().setgId(gId);
                        presenter().submitFlowIn();
                        break;
                    }
                }
            }
        });
        gridPicker.show();
    }
}
