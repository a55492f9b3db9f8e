/*
 * Shows one rental house record together with its lessor and tenant lists, as a read-only detail
 * view or as a blank add form. The intent's "type" extra chooses the mode. onCreate reads the
 * extras, sets the header and binds the views, and onResume then calls loadDetail. loadDetail
 * either presets defaults through the presenter or fills the form via showDetail from a network
 * response. Coded fields keep the display name as their text and the code as their view tag.
 * Popups, a date picker and result screens (request code 0 lessor, 1 tenant, 3 address) write back
 * into those views and into leasePersonList and tenantList. Text watchers on the row adapters copy
 * row edits into the bound item objects.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.HouseRentalDetail;
import com.elrerel.grid.presenter.activity.RentalHousingDetailActivityPresenter;
import com.elrerel.grid.view.MyScrollView;
import com.elrerel.grid.view.ScrollListView;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Registers the screen with ARouter under this path, so it can be opened by route as well as by an
 * explicit Intent.
 */
@Route(path = "/app/rental_house/deatail")

public class RentalHousingDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lessor rows; bound in bindSubViews and given an adapter lazily by initLeasePersonAdapter.
     */
    private ScrollListView leasePersonListView;
    /**
     * Tenant rows; showDetail shows or hides this list together with involvedLayout.
     */
    private ScrollListView tenantListView;

    /**
     * Receives the item picked in showCallbackPicker. The tenant rows pass it to the presenter's
     * loadDomainIntoList so a pick can set both a code and a display name on the row object, not
     * only a view.
     */
    public interface ItemSelectListener {
        void onItemSelected(DomainName.Item item);
    }

    /**
     * Content root; the picker popups are centred over it via showAtLocation.
     */
    private View rootView;
    /**
     * Format for both picked dates: four-digit year, two-digit month and two-digit day joined by
     * hyphens.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Display-only field: initView makes this and the other EditTexts non-focusable and
     * non-clickable, so only showDetail or a result fills them.
     */
    private EditText houseIdEdit;
    /**
     * Text is the address; the tag is the actual-address id, set by showDetail or by the address
     * result in onActivityResult.
     */
    private TextView addressText;
    private TextView gridText;
    private EditText communityEdit;
    private EditText streetEdit;
    private TextView leaseStateText;
    private TextView houseTypeText;
    private TextView houseStructureText;
    private LinearLayout groupLayout;

    /**
     * Section around the tenant list; showDetail shows it only when the lease is started or
     * tenants are present.
     */
    private LinearLayout involvedLayout;

    /**
     * The tag holds "1" or "0", matching the yes/no items built in onClick; add mode presets "0".
     */
    private TextView groupRentText;
    private EditText houseNumEdit;
    private EditText areaEdit;
    private TextView leaseNatureText;
    /**
     * Filled from the date picker, from the server's lease date in detail mode, or with
     * DateUtils.getCurrentDate() in add mode.
     */
    private TextView rentStartDateText;
    private TextView rentEndDateText;
    private EditText propertyRightEdit;
    private TextView rentalPurposeText;
    private EditText trusteeshipNameEdit;
    private EditText trusteeshipPhone;
    private EditText trusteeshipAddress;

    /**
     * Record id from the intent extra "id"; used to request the detail and passed to the edit
     * screen.
     */
    private String houseId = "";
    /**
     * Any value other than TYPE_ADD (0) counts as detail mode; readIntentExtras sets it from the
     * intent.
     */
    private int type = TYPE_ADD;
    private static int TYPE_ADD = 0;
    private static int mode=1;
    /**
     * Lessor row mode: 0 plain white and disabled, 1 underlined and disabled, 2 shows the delete
     * badge. addLeasePerson resets it to 1.
     */
    private int leasePersonMode = 1;
    /**
     * Tenant row mode with the same three values as leasePersonMode; addTenantInfo and
     * addTenantList reset it to 1.
     */
    private int tenantMode = 1;
    private MyScrollView scrollView;
    /**
     * Shared by showTextPicker and showCallbackPicker, so one picker is open at a time. It is
     * nulled only when closed through the toggle or the close button, not after a pick.
     */
    private PopupWindow popupWindow;
    /**
     * Makes add mode apply its presets only on the first resume, so later resumes do not overwrite
     * the user's input.
     */
    private boolean addDefaultsLoaded = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.RentalHousingDetailActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_house_detail);
        readIntentExtras();
        initHead();
        initView();
    }

    /**
     * In detail mode reloads every time the activity comes back to the front, including after the
     * edit screen opened from the header; add mode presets its defaults only on the first resume.
     * onActivityResult runs before onResume, so in detail mode a value
     * just picked on a result screen is replaced by the freshly loaded one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (type != TYPE_ADD || !addDefaultsLoaded) {
            addDefaultsLoaded = true;
            loadDetail();
        }
    }

    /**
     * A missing "type" extra falls back to add mode.
     */
    private void readIntentExtras() {
        type = getIntent().getIntExtra("type", TYPE_ADD);
        houseId = StringUtils.safeString(getIntent().getStringExtra("id"));
    }

    @Override
    protected void initHead() {
        String title = "出租房详情";
        if (type == TYPE_ADD) {
            title = "出租房新增";
        }
        getCenterTextView().setText(title);
        getCenterTextView().setTextColor(Color.WHITE);
        Button newButton = getRightButton1();
        newButton.setText("编辑");
        newButton.setTextColor(Color.WHITE);
        newButton.setBackgroundColor(Color.TRANSPARENT);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRentalHousingActivity.launch(context, houseId);
            }
        });
    }

    @Override
    protected void initView() {
        rootView = findViewById(android.R.id.content);

        groupLayout = findViewById(R.id.ll_group);
        houseIdEdit = findViewById(R.id.ed_id);
        houseIdEdit.setFocusable(false);
        houseIdEdit.setClickable(false);

        addressText = findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);
        gridText = findViewById(R.id.tv_grid);
        gridText.setOnClickListener(this);
        communityEdit = findViewById(R.id.ed_community);
        communityEdit.setFocusable(false);
        communityEdit.setClickable(false);
        streetEdit = findViewById(R.id.ed_street);
        streetEdit.setFocusable(false);
        streetEdit.setClickable(false);


        leaseStateText = findViewById(R.id.tv_rent);
        leaseStateText.setOnClickListener(this);


        houseTypeText = findViewById(R.id.tv_housing_type);
        houseTypeText.setOnClickListener(this);


        houseStructureText = findViewById(R.id.tv_housing_structure);
        houseStructureText.setOnClickListener(this);
        groupRentText = findViewById(R.id.tv_group_rent);
        groupRentText.setOnClickListener(this);

        houseNumEdit = findViewById(R.id.ed_house_num);
        houseNumEdit.setFocusable(false);
        houseNumEdit.setClickable(false);
        areaEdit = findViewById(R.id.ed_area);
        areaEdit.setFocusable(false);
        areaEdit.setClickable(false);

        leaseNatureText = findViewById(R.id.tv_nature);
        leaseNatureText.setOnClickListener(this);


        rentStartDateText = findViewById(R.id.tv_rent_start_date);
        rentStartDateText.setOnClickListener(this);
        rentEndDateText = findViewById(R.id.tv_rent_end_date);
        rentEndDateText.setOnClickListener(this);

        propertyRightEdit = findViewById(R.id.ed_property_right);
        propertyRightEdit.setFocusable(false);
        propertyRightEdit.setClickable(false);
        rentalPurposeText = findViewById(R.id.tv_rental_purposes);
        rentalPurposeText.setOnClickListener(this);

        trusteeshipNameEdit = findViewById(R.id.ed_trusteeship_name);
        trusteeshipNameEdit.setFocusable(false);
        trusteeshipNameEdit.setClickable(false);
        trusteeshipPhone = findViewById(R.id.ed_trusteeship_phone);
        trusteeshipPhone.setFocusable(false);
        trusteeshipPhone.setClickable(false);
        trusteeshipAddress = findViewById(R.id.ed_trusteeship_address);
        trusteeshipAddress.setFocusable(false);
        trusteeshipAddress.setClickable(false);

        bindSubViews();
    }

    /**
     * Add mode fills defaults locally: lease state from the presenter's domain loader, group rent
     * as no, and the current date as start. Detail mode shows a progress dialog and requests the
     * record. Both callbacks close the dialog, and a null response leaves the form as it was.
     */
    private void loadDetail() {
        if (type == TYPE_ADD) {
            ((RentalHousingDetailActivityPresenter) getPresenter()).loadDomainIntoViewWithFirst("leaseState", leaseStateText, true);
            // Tag "0" matches the no item in onClick's group rent list.
            groupRentText.setText("否");
            groupRentText.setTag("0");
            rentStartDateText.setText(DateUtils.getCurrentDate());
        } else {
            showMyDialog();
            ((RentalHousingDetailActivityPresenter) getPresenter()).requestRentalDetail(houseId, new ResponseCallBack(HouseRentalDetail.class) {
                @Override
                public void onResponse(Object o, int id) {
                    // The callback was built with HouseRentalDetail.class, so the untyped object
                    // is cast to that typed Response.
                    Response<HouseRentalDetail> response = (Response<HouseRentalDetail>) o;
                    onDetailLoaded(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    closeMyDialog();
                }

                public void onDetailLoaded(Response<HouseRentalDetail> response, int id) {
                    closeMyDialog();
                    if (response != null) {
                        HouseRentalDetail data = response.getData();
                        showDetail(data);
                    }
                }
            });
        }
    }

    /**
     * Copies each field onto its view, with codes in the tags; a null payload changes nothing. The
     * lessor's flat fields are packed into one LeasePerson. Both lists are cleared before
     * refilling, so repeated reloads from onResume do not pile up rows. After any reload the
     * lessor list holds exactly one entry and the tenant list exactly the server's tenants.
     */
    private void showDetail(HouseRentalDetail data) {
        if (data == null) {
            return;
        }
        houseIdEdit.setText(data.getAddressId());
        addressText.setText(data.getAddress());
        addressText.setTag(data.getActualAddrId());
        gridText.setText(data.getGridName());
        gridText.setTag(data.getGridId());
        communityEdit.setText(data.getHouseCommunity());
        streetEdit.setText(data.getHouseStreet());

        leaseStateText.setText(data.getLeaseStateDomainName());
        leaseStateText.setTag(data.getLeaseState());

        // The tenant section shows when the lease state's display name is the started state, or
        // otherwise when the record has at least one tenant. For example, a lease that is not
        // started with a null or empty tenant list hides it.
        if (TextUtils.equals("启租", data.getLeaseStateDomainName())) {
            involvedLayout.setVisibility(View.VISIBLE);
            tenantListView.setVisibility(View.VISIBLE);
        } else {
            if (data.getTenantInfo()==null||data.getTenantInfo().isEmpty()) {
                involvedLayout.setVisibility(View.GONE);
                tenantListView.setVisibility(View.GONE);
            }else{
                involvedLayout.setVisibility(View.VISIBLE);
                tenantListView.setVisibility(View.VISIBLE);
            }
        }

        houseTypeText.setText(data.getRentalHouseTypeDomainName());
        houseTypeText.setTag(data.getRentalHouseType());

        houseStructureText.setText(data.getRentalHouseStructureDomainName());
        houseStructureText.setTag(data.getRentalHouseStructure());

        groupRentText.setText(data.getIsGroupName());
        groupRentText.setTag(data.getIsGroup());

        houseNumEdit.setText(data.getRoomTotalNum());
        areaEdit.setText(data.getArea());
        leaseNatureText.setText(data.getLeaseNatureDomainName());
        leaseNatureText.setTag(data.getLeaseNature());
        rentStartDateText.setText(data.getLeaseDate());
        rentEndDateText.setText(data.getExpireDate());
        propertyRightEdit.setText(data.getHouseRightCode());
        rentalPurposeText.setText(data.getHouseUseDomainName());
        rentalPurposeText.setTag(data.getHouseUse());

        trusteeshipNameEdit.setText(data.getHouseManagerName());
        trusteeshipPhone.setText(data.getHouseManagerPhone());
        trusteeshipAddress.setText(data.getHouseManagerAddress());

        HouseRentalDetail.LeasePerson person = new HouseRentalDetail.LeasePerson();
        person.setLeasePID(data.getLeasePID());
        person.setLeaseCardNum(data.getLeaseCardNum());
        person.setLeaseName(data.getLeaseName());
        person.setLeaseTel(data.getLeaseTel());
        if (leasePersonList != null && !leasePersonList.isEmpty()) {
            leasePersonList.clear();
        }
        // false skips the scroll to the bottom that a row added from a result gets.
        addLeasePerson(person,false);
        if (tenantList != null && !tenantList.isEmpty()) {
            tenantList.clear();
        }
        leasePersonList.size();
        addTenantList(data.getTenantInfo(),false);

    }

    /**
     * Works as a toggle: if a picker is already showing, this call only closes it and opens
     * nothing. The popup is three quarters of the screen width wide and as tall as the width, so a
     * 1080 px width gives 810 by 1080. Picking a row puts the item's text on tv and its value in
     * tv's tag.
     */
    public void showTextPicker(List<DomainName.Item> itemList, final TextView tv) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

            int w = getWindowManager().getDefaultDisplay().getWidth();
            int h = w;

            popupWindow = new PopupWindow(view, w - (w / 4), h);
            View event_close = view.findViewById(R.id.event_close);
            // The window is dimmed to half alpha while the popup is up; the dismiss listener below
            // restores full alpha however the popup closes.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            TextView title = (TextView) view.findViewById(R.id.title);
            event_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                }
            });
            title.setText("选择");
            ListView attentionList = view.findViewById(R.id.grid_listView);
            ItemAdapter attentionItemAdapter = new ItemAdapter<DomainName.Item>(this, itemList, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, final DomainName.Item object, int position) {
                    TextView title = (TextView) holder.findView(R.id.text);
                    title.setText(object.getText());
                }
            };
            attentionList.setAdapter(attentionItemAdapter);
            attentionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DomainName.Item item = itemList.get(position);

                    tv.setText(item.getText());
                    tv.setTag(item.getValue());
                    // popupWindow is not nulled here; the next call sees it is not showing and
                    // builds a fresh popup.
                    popupWindow.dismiss();
                }
            });
            // A background drawable is set together with outside-touchable so that a tap outside
            // closes the popup, which also fires the alpha restore.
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
    }

    /**
     * Same popup, shared popupWindow and toggle behaviour as showTextPicker. It hands the picked
     * item to listener instead of writing it into a view, so the caller decides which fields get
     * the code and the name.
     */
    public void showCallbackPicker(List<DomainName.Item> itemList, final ItemSelectListener listener) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

            int w = getWindowManager().getDefaultDisplay().getWidth();
            int h = w;

            popupWindow = new PopupWindow(view, w - (w / 4), h);
            View event_close = view.findViewById(R.id.event_close);
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            TextView title = (TextView) view.findViewById(R.id.title);
            event_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                }
            });
            title.setText("选择");
            ListView attentionList = view.findViewById(R.id.grid_listView);
            ItemAdapter attentionItemAdapter = new ItemAdapter<DomainName.Item>(this, itemList, R.layout.text_view) {
                @Override
                public void convert(ViewHolder holder, final DomainName.Item object, int position) {
                    TextView title = (TextView) holder.findView(R.id.text);
                    title.setText(object.getText());
                }
            };
            attentionList.setAdapter(attentionItemAdapter);
            attentionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DomainName.Item item = itemList.get(position);
                    listener.onItemSelected(item);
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
    }

    @Override
    public void onClick(View v) {
        RentalHousingDetailActivityPresenter presenter = (RentalHousingDetailActivityPresenter) getPresenter();
        switch (v.getId()) {
            case R.id.tv_address:
                startActivityForResult(new Intent(this, ActualAddressListActivity.class), 3);
                break;
            case R.id.tv_grid:
                break;
            case R.id.tv_rent: {
                presenter.loadDomainIntoView("leaseState", leaseStateText);
                break;
            }
            case R.id.tv_housing_type: {
                presenter.loadDomainIntoView("rentalHouseType", houseTypeText);
                break;
            }
            case R.id.tv_housing_structure: {
                presenter.loadDomainIntoView("rentalHouseStructure", houseStructureText);
                break;
            }
            case R.id.tv_group_rent: {
                List<DomainName.Item> itemList = new ArrayList<>();
                DomainName.Item yesItem = new DomainName.Item();
                yesItem.setText("是");
                yesItem.setValue("1");
                DomainName.Item noItem = new DomainName.Item();
                noItem.setText("否");
                noItem.setValue("0");
                itemList.add(yesItem);
                itemList.add(noItem);
                showTextPicker(itemList, groupRentText);
                break;
            }

            case R.id.tv_nature: {
                presenter.loadDomainIntoView("leaseNature", leaseNatureText);
                break;
            }
            case R.id.tv_rent_start_date: {
                showTimePickerView(rentStartDateText);
                break;
            }
            case R.id.tv_rent_end_date: {
                showTimePickerView(rentEndDateText);
                break;
            }
            case R.id.tv_rental_purposes: {
                presenter.loadDomainIntoView("rentalHouseUse", rentalPurposeText);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String cardNum = data.getStringExtra("cardNum");
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            // Re-picking the current first lessor clears the list, so the new data replaces that
            // lessor instead of adding a copy. A different id keeps the list: with one lessor held
            // and another chosen, both rows remain, since addLeasePerson accepts up to two.
            if (leasePersonList != null && !leasePersonList.isEmpty()) {
                if (TextUtils.equals(leasePersonList.get(0).getLeasePID(), id)) {
                    leasePersonList.clear();
                }
            }
            HouseRentalDetail.LeasePerson person = new HouseRentalDetail.LeasePerson();
            person.setLeasePID(id);
            person.setLeaseCardNum(cardNum);
            person.setLeaseName(name);
            person.setLeaseTel(phone);
            // A lessor is added only when id, card number and name are all present, and only if no
            // tenant has the same person id; otherwise a toast says the person is already a
            // tenant. The phone may be empty.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(cardNum) && !TextUtils.isEmpty(name)) {
                boolean flag = true;
                if (tenantList != null && !tenantList.isEmpty()) {
                    for (HouseRentalDetail.TenantInfo tenantInfo : tenantList) {
                        if (TextUtils.equals(tenantInfo.getPersonId(), id)) {
                            flag = false;
                            break;
                        }
                    }
                }

                if (flag) {
                    addLeasePerson(person,true);
                } else {
                    ToastUtil2.showToast(context, "该人员已被添加为承租人，不能重复添加");
                }
            } else {
                // For an incomplete result no row is added; this call only makes sure the list and
                // adapter exist.
                initLeasePersonAdapter();
            }
            if(leasePersonList!=null){
                leasePersonList.size();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String cardNum = data.getStringExtra("cardNum");
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            HouseRentalDetail.TenantInfo tenantInfo = new HouseRentalDetail.TenantInfo();
            tenantInfo.setPersonId(id);
            tenantInfo.setCardNum(cardNum);
            tenantInfo.setName(name);
            tenantInfo.setPhone(phone);

            // A tenant with the same id is updated in place and the rows refreshed. A new id is
            // added unless it matches the first lessor, which raises a toast instead.
            boolean flag = true;
            if (tenantList != null && !tenantList.isEmpty()) {
                for (HouseRentalDetail.TenantInfo tenant : tenantList) {
                    if (TextUtils.equals(tenant.getPersonId(), id)) {
                        tenant.setPersonId(id);
                        tenant.setCardNum(cardNum);
                        tenant.setName(name);
                        tenant.setPhone(phone);
                        flag = false;
                        break;
                    }
                }
            }
            if (flag) {
                if (leasePersonList != null && !leasePersonList.isEmpty()) {
                    if (TextUtils.equals(leasePersonList.get(0).getLeasePID(), id)) {
                        flag = false;
                    }
                }
                if (flag) {
                    addTenantInfo(tenantInfo);
                } else {
                    ToastUtil2.showToast(context, "该人员已被添加为出租人，不能重复添加");
                }
            } else {
                // null adds nothing but still refreshes the rows and scrolls down, so the in-place
                // edit shows.
                addTenantInfo(null);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {//选择地址
            String gridId = data.getStringExtra("gridId");
            String gridName = data.getStringExtra("gridName");
            String address = data.getStringExtra("address");
            // This local houseId shadows the field: it only becomes addressText's tag, and the
            // record id used for requests stays the same.
            String houseId = data.getStringExtra("id");
            String cun = data.getStringExtra("cun");
            // An empty grid id is refused with a toast unless the address equals the literal
            // grid-not-found text. In that case the text and the empty grid are written like any
            // other result.
            if (TextUtils.isEmpty(gridId) && !TextUtils.equals("找不到所属网格", address)) {
                ToastUtil2.showToast(context, "找不到所属网格，请重新选择");
            } else {
                addressText.setText(address);
                addressText.setTag(houseId);
                gridText.setText(gridName);
                gridText.setTag(gridId);
                communityEdit.setText(cun);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * v must be a TextView, since it is cast directly. The picker opens at today, not at the
     * field's current date, and on confirm writes the picked day through dateFormat. Six labels
     * are passed, but YEAR_MONTH_DAY shows only the year, month and day wheels.
     */
    public void showTimePickerView(View v) {
        final TextView textView = (TextView) v;
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = dateFormat.format(date);
                textView.setText(time);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(true).setSubmitColor(0xFF000000).setCancelColor(0xFF000000).setTextColorCenter(0xFFFF0000).setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Created lazily by initLeasePersonAdapter, so it is null until that method first runs. The
     * adapter is built over this very instance, so change the list in place and never reassign it.
     */
    private List<HouseRentalDetail.LeasePerson> leasePersonList;
    /**
     * Builds the list and its adapter only once. Every call replaces the item click listener,
     * which opens the person screen with request code 0 for the tapped lessor's card number and
     * name.
     */
    private void initLeasePersonAdapter() {
        if (leasePersonList == null) {
            leasePersonList = new ArrayList<>();
            ItemAdapter adapter = new ItemAdapter<HouseRentalDetail.LeasePerson>(context, leasePersonList, R.layout.item_select_edit_3) {
                @Override
                public void convert(ViewHolder holder, final HouseRentalDetail.LeasePerson object, final int position) {

                    Button button = (Button) holder.findView(R.id.bt_statue);
                    final EditText name = (EditText) holder.findView(R.id.ed_name);
                    final EditText card = (EditText) holder.findView(R.id.ed_card);
                    final TextView phone = (TextView) holder.findView(R.id.ed_phone);
                    // Rows are recycled, so the watcher left from the previous row, kept in the
                    // view's tag, is removed before setText. Otherwise filling this row would
                    // write into the earlier row's object.
                    if(name.getTag() instanceof TextWatcher){
                        name.removeTextChangedListener((TextWatcher) name.getTag());
                    }
                    if(card.getTag() instanceof TextWatcher){
                        card.removeTextChangedListener((TextWatcher) card.getTag());
                    }
                    if(phone.getTag() instanceof TextWatcher){
                        phone.removeTextChangedListener((TextWatcher) phone.getTag());
                    }

                    name.setText(object.getLeaseName());
                    card.setText(object.getLeaseCardNum());
                    phone.setText(object.getLeaseTel());
                    // Modes 0 and 1 differ only in background; in both, the three fields are
                    // disabled and only show data.
                    if (leasePersonMode == 0) {
                        name.setBackgroundColor(Color.WHITE);
                        card.setBackgroundColor(Color.WHITE);
                        phone.setBackgroundColor(Color.WHITE);
                        name.setEnabled(false);
                        card.setEnabled(false);
                        phone.setEnabled(false);
                    }
                    if (leasePersonMode == 1) {
                        name.setBackgroundResource(R.drawable.i_edit_line);
                        card.setBackgroundResource(R.drawable.i_edit_line);
                        phone.setBackgroundResource(R.drawable.i_edit_line);
                        name.setEnabled(false);
                        card.setEnabled(false);
                        phone.setEnabled(false);
                    }
                    // Mode 2 turns the badge into a delete button; otherwise it shows the 1-based
                    // position, so the first row shows 1.
                    if (leasePersonMode == 2) {
                        button.setBackgroundResource(R.mipmap.del_involve);
                        button.setText("");
                    } else {
                        button.setBackgroundResource(R.mipmap.involve_positon);
                        button.setText("" + (position + 1));
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap deletes the row's object only in mode 2; in the other modes
                            // the button does nothing.
                            if (leasePersonMode == 2) {
                                if (!leasePersonList.isEmpty()) {
                                    leasePersonList.remove(object);
                                    if (leasePersonListView.getAdapter() != null) {
                                        ((ItemAdapter) leasePersonListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (leasePersonList == null || leasePersonList.isEmpty()) {

                                }
                            }

                        }
                    });
                    // New watchers are attached after setText so the initial fill does not fire
                    // them, and stored in the tags for the next recycle. Index 0, 1 and 2 select
                    // name, card number and phone.
                    LeasePersonTextWatcher leasePersonTextWatcher = new LeasePersonTextWatcher(0, object);
                    name.addTextChangedListener(leasePersonTextWatcher);
                    name.setTag(leasePersonTextWatcher);

                    LeasePersonTextWatcher leasePersonTextWatcher2 = new LeasePersonTextWatcher(1, object);
                    card.addTextChangedListener(leasePersonTextWatcher2);
                    card.setTag(leasePersonTextWatcher2);

                    LeasePersonTextWatcher leasePersonTextWatcher3 = new LeasePersonTextWatcher(2, object);
                    phone.addTextChangedListener(leasePersonTextWatcher3);
                    phone.setTag(leasePersonTextWatcher3);

                }
            };
            leasePersonListView.setAdapter(adapter);
        }
        leasePersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HouseRentalDetail.LeasePerson leasePerson = leasePersonList.get(position);
                RentalPersonActivity.startForResultWithDetail(RentalHousingDetailActivity.this, 0, 0, 1, leasePerson.getLeaseCardNum(), leasePerson.getLeaseName());
            }
        });
    }

    /**
     * Null does nothing. Otherwise this resets the mode to 1, makes sure the list and adapter
     * exist, and appends only while fewer than two lessors are held; a third is refused with a
     * toast. With delay true, a scroll to the bottom is posted 100 ms later so the list can lay
     * out the new row first.
     */
    private void addLeasePerson(HouseRentalDetail.LeasePerson leasePerson, boolean delay) {
        if (leasePerson == null) {
            return;
        }
        leasePersonMode=1;
        initLeasePersonAdapter();
        if (leasePersonList.size() < 2) {
            leasePersonList.add(leasePerson);
            if (leasePersonListView.getAdapter() != null) {
                ((ItemAdapter) leasePersonListView.getAdapter()).notifyDataSetChanged();
            }
            if(delay) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);
            }
        } else {
            ToastUtil2.showToast(context, "最多允许添加1个出租人信息");
        }
    }

    /**
     * Writes a lessor row's edited text back into its LeasePerson, choosing the field by index: 0
     * name, 1 card number, 2 phone.
     */
    private class LeasePersonTextWatcher implements android.text.TextWatcher {

        private int index;
        private HouseRentalDetail.LeasePerson leasePerson;

        public LeasePersonTextWatcher(int index, HouseRentalDetail.LeasePerson leasePerson) {
            this.index = index;
            this.leasePerson = leasePerson;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty and non-empty text are written the same way, so clearing a field stores an
            // empty string.
            if (TextUtils.isEmpty(editable)) {
                if(index==0) {
                    leasePerson.setLeaseName(editable.toString());
                }else if(index==1) {
                    leasePerson.setLeaseCardNum(editable.toString());
                }else if(index==2) {
                    leasePerson.setLeaseTel(editable.toString());
                }
            } else {
                if (index == 0) {
                    leasePerson.setLeaseName(editable.toString());
                } else if (index == 1) {
                    leasePerson.setLeaseCardNum(editable.toString());
                } else if (index == 2) {
                    leasePerson.setLeaseTel(editable.toString());
                }
            }
        }
    }

    /**
     * Fetches the views that showDetail, the adapters and the scroll helpers use; initView calls
     * it last, before any of those can run.
     */
    private void bindSubViews() {
        scrollView = findViewById(R.id.scrollView);
        involvedLayout = (LinearLayout) findViewById(R.id.ll_involve);
        tenantListView =  (ScrollListView) findViewById(R.id.listView_involved);
        leasePersonListView = (ScrollListView) findViewById(R.id.listView_involved_per);
    }

    /**
     * addTenantInfo and addTenantList create this before calling initTenantAdapter, because the
     * adapter is built over this instance; change it in place.
     */
    private List<HouseRentalDetail.TenantInfo> tenantList;

    /**
     * Builds the adapter only while the list view has none, so later calls keep the first list
     * instance.
     */
    public void initTenantAdapter() {
        if (tenantListView.getAdapter() == null) {
            ItemAdapter adapter = new ItemAdapter<HouseRentalDetail.TenantInfo>(context, tenantList, R.layout.item_select_edit_7) {
                @Override
                public void convert(ViewHolder holder, final HouseRentalDetail.TenantInfo object, final int position) {

                    ConstraintLayout clView=(ConstraintLayout) holder.findView(R.id.cl_view);
                    Button button = (Button) holder.findView(R.id.bt_statue);
                    final EditText name = (EditText) holder.findView(R.id.ed_name);
                    final EditText card = (EditText) holder.findView(R.id.ed_card);
                    final EditText phone = (EditText) holder.findView(R.id.ed_phone);
                    final TextView relate = (TextView) holder.findView(R.id.ed_relate);
                    final TextView rent = (TextView) holder.findView(R.id.ed_rent);
                    final TextView personUse = (TextView) holder.findView(R.id.ed_person_use);
                    final EditText room = (EditText) holder.findView(R.id.ed_room);

                    // Same recycle guard as the lessor rows, applied to all seven watched fields.
                    if(name.getTag() instanceof TextWatcher){
                        name.removeTextChangedListener((TextWatcher) name.getTag());
                    }
                    if(card.getTag() instanceof TextWatcher){
                        card.removeTextChangedListener((TextWatcher) card.getTag());
                    }
                    if(phone.getTag() instanceof TextWatcher){
                        phone.removeTextChangedListener((TextWatcher) phone.getTag());
                    }
                    if(relate.getTag() instanceof TextWatcher){
                        relate.removeTextChangedListener((TextWatcher) relate.getTag());
                    }
                    if(rent.getTag() instanceof TextWatcher){
                        rent.removeTextChangedListener((TextWatcher) rent.getTag());
                    }
                    if(room.getTag() instanceof TextWatcher){
                        room.removeTextChangedListener((TextWatcher) room.getTag());
                    }
                    if(personUse.getTag() instanceof TextWatcher){
                        personUse.removeTextChangedListener((TextWatcher) personUse.getTag());
                    }

                    name.setText(object.getName());
                    card.setText(object.getCardNum());
                    phone.setText(object.getPhone());
                    relate.setText(object.getRelationOwnerDomainName());
                    rent.setText(object.getRentalUseDomainName());
                    room.setText(object.getHouseNum());
                    personUse.setText(object.getTenantPersonTypeDomainName());
                    // Mode 0 paints white and disables name, card and phone. Mode 1 underlines
                    // everything and disables those three, while relation, rental use, room and
                    // person type stay enabled for editing.
                    if (tenantMode == 0) {
                        name.setBackgroundColor(Color.WHITE);
                        card.setBackgroundColor(Color.WHITE);
                        phone.setBackgroundColor(Color.WHITE);
                        relate.setBackgroundColor(Color.WHITE);
                        rent.setBackgroundColor(Color.WHITE);
                        room.setBackgroundColor(Color.WHITE);
                        personUse.setBackgroundColor(Color.WHITE);
                        name.setEnabled(false);
                        card.setEnabled(false);
                        phone.setEnabled(false);
                    }
                    if (tenantMode == 1) {
                        name.setBackgroundResource(R.drawable.i_edit_line);
                        card.setBackgroundResource(R.drawable.i_edit_line);
                        phone.setBackgroundResource(R.drawable.i_edit_line);
                        relate.setBackgroundResource(R.drawable.i_edit_line);
                        rent.setBackgroundResource(R.drawable.i_edit_line);
                        room.setBackgroundResource(R.drawable.i_edit_line);
                        personUse.setBackgroundResource(R.drawable.i_edit_line);
                        name.setEnabled(false);
                        card.setEnabled(false);
                        phone.setEnabled(false);
                        relate.setEnabled(true);
                        rent.setEnabled(true);
                        room.setEnabled(true);
                        personUse.setEnabled(true);
                    }
                    if (tenantMode == 2) {
                        button.setBackgroundResource(R.mipmap.del_involve);
                        button.setText("");
                    } else {
                        button.setBackgroundResource(R.mipmap.involve_positon);
                        button.setText("" + (position + 1));
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As with lessors, deleting works only in mode 2.
                            if (tenantMode == 2) {
                                if (!tenantList.isEmpty()) {
                                    tenantList.remove(object);
                                    if (tenantListView.getAdapter() != null) {
                                        ((ItemAdapter) tenantListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (tenantList == null || tenantList.isEmpty()) {

                                }
                            }

                        }
                    });

                    // Relation, rental use and person type are chosen from domain lists, and a
                    // pick stores the code and the display name on the row object. setText also
                    // fires this row's watcher, which writes the same display name again.
                    relate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RentalHousingDetailActivityPresenter presenter = (RentalHousingDetailActivityPresenter) getPresenter();
                            presenter.loadDomainIntoList("ownerRelation", new ItemSelectListener() {
                                @Override
                                public void onItemSelected(DomainName.Item item) {
                                    relate.setText(item.getText());
                                    object.setRelationOwner(item.getValue());
                                    object.setRelationOwnerDomainName(item.getText());
                                }
                            });
                        }
                    });
                    rent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RentalHousingDetailActivityPresenter presenter = (RentalHousingDetailActivityPresenter) getPresenter();
                            presenter.loadDomainIntoList("tenantHouseUse", new ItemSelectListener() {
                                @Override
                                public void onItemSelected(DomainName.Item item) {
                                    rent.setText(item.getText());
                                    object.setRentalUse(item.getValue());
                                    object.setRentalUseDomainName(item.getText());
                                }
                            });
                        }
                    });
                    personUse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RentalHousingDetailActivityPresenter presenter = (RentalHousingDetailActivityPresenter) getPresenter();
                            presenter.loadDomainIntoList("tenantPersonType", new ItemSelectListener() {
                                @Override
                                public void onItemSelected(DomainName.Item item) {
                                    personUse.setText(item.getText());
                                    object.setTenantPersonType(item.getValue());
                                    object.setTenantPersonTypeDomainName(item.getText());
                                }
                            });
                        }
                    });
                    // Tapping the row opens the person screen with request code 1.
                    // onActivityResult finds this tenant by person id and updates it in place.
                    clView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RentalPersonActivity.startForResultWithDetail(RentalHousingDetailActivity.this, 1, 1, 1, object.getCardNum(), object.getName());
                        }
                    });
                    // Indexes 0 to 6 match the field order in TenantTextWatcher. The watchers on
                    // relate, rent and personUse store display names only, never codes.
                    TenantTextWatcher tenantTextWatcher = new TenantTextWatcher(0, object);
                    name.addTextChangedListener(tenantTextWatcher);
                    name.setTag(tenantTextWatcher);


                    TenantTextWatcher tenantTextWatcher2 = new TenantTextWatcher(1, object);
                    card.addTextChangedListener(tenantTextWatcher2);
                    card.setTag(tenantTextWatcher2);

                    TenantTextWatcher tenantTextWatcher3 = new TenantTextWatcher(2, object);
                    phone.addTextChangedListener(tenantTextWatcher3);
                    phone.setTag(tenantTextWatcher3);

                    TenantTextWatcher tenantTextWatcher4 = new TenantTextWatcher(3, object);
                    relate.addTextChangedListener(tenantTextWatcher4);
                    relate.setTag(tenantTextWatcher4);

                    TenantTextWatcher tenantTextWatcher5 = new TenantTextWatcher(4, object);
                    rent.addTextChangedListener(tenantTextWatcher5);
                    rent.setTag(tenantTextWatcher5);

                    TenantTextWatcher tenantTextWatcher6 = new TenantTextWatcher(5, object);
                    room.addTextChangedListener(tenantTextWatcher6);
                    room.setTag(tenantTextWatcher6);

                    TenantTextWatcher tenantTextWatcher7 = new TenantTextWatcher(6, object);
                    personUse.addTextChangedListener(tenantTextWatcher7);
                    personUse.setTag(tenantTextWatcher7);

                }
            };
            tenantListView.setAdapter(adapter);
        }
    }

    /**
     * Copies a tenant row's edited text into its TenantInfo, choosing the field by index: 0 name,
     * 1 card number, 2 phone, 3 relation name, 4 rental use name, 5 room number, 6 person type
     * name. Any other index is ignored.
     */
    private class TenantTextWatcher implements android.text.TextWatcher {

        private int index;
        private HouseRentalDetail.TenantInfo tenant;

        public TenantTextWatcher(int index, HouseRentalDetail.TenantInfo object) {
            this.index = index;
            this.tenant = object;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (index == 0) {
                tenant.setName(editable.toString());
            } else if (index == 1) {
                tenant.setCardNum(editable.toString());
            } else if (index == 2) {
                tenant.setPhone(editable.toString());
            } else if (index == 3) {
                tenant.setRelationOwnerDomainName(editable.toString());
            } else if (index == 4) {
                tenant.setRentalUseDomainName(editable.toString());
            } else if (index == 5) {
                tenant.setHouseNum(editable.toString());
            }else if (index == 6) {
                tenant.setTenantPersonTypeDomainName(editable.toString());
            }

        }
    }

    /**
     * Resets the mode to 1 and creates the list before the adapter, so the adapter binds to a real
     * list. It appends a non-null tenant and refreshes. The scroll to the bottom is posted even
     * for null, which the tenant result branch uses just to refresh after an in-place update.
     */
    private void addTenantInfo(HouseRentalDetail.TenantInfo tenantInfo) {
        tenantMode = 1;
        if (tenantList == null) {
            tenantList = new ArrayList<>();
        }
        initTenantAdapter();
        if(tenantInfo!=null) {
            tenantList.add(tenantInfo);
        }
        if (tenantListView.getAdapter() != null) {
            ((ItemAdapter) tenantListView.getAdapter()).notifyDataSetChanged();
        }
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Bulk form used by showDetail. A null or empty list adds nothing but still refreshes the
     * rows, and the scroll to the bottom runs only when delay is true.
     */
    private void addTenantList(List<HouseRentalDetail.TenantInfo> tenantInfo, boolean delay) {
        tenantMode = 1;
        if (tenantList == null) {
            tenantList = new ArrayList<>();
        }
        initTenantAdapter();
        if(tenantInfo!=null&&!tenantInfo.isEmpty()) {
            tenantList.addAll(tenantInfo);
        }
        if (tenantListView.getAdapter() != null) {
            ((ItemAdapter) tenantListView.getAdapter()).notifyDataSetChanged();
        }
        if(delay) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        }
    }
}
