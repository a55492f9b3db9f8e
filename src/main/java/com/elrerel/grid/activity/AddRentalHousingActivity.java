/*
 * Screen that creates a rental-house record or edits an existing one, chosen by the integer "type"
 * extra (addType 0, editType 1) plus the "id" extra that launch() sets for edits. onCreate must
 * run readArguments before initHead and loadData, since both branch on mode, and initView must
 * bind every view before loadData or fillDetail writes to them. Picker-backed TextViews show the
 * label as text and keep the code value in their tag, and submitAdd/submitEdit read those tags
 * into a HouseRental request for the presenter. Lease persons and tenants live in two in-place
 * lists shown by ItemAdapters, fed by the loaded record or by onActivityResult.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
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
import com.elrerel.commonlib.util.PhoneUtil;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.HouseRental;
import com.elrerel.grid.bean.response.HouseRentalDetail;
import com.elrerel.grid.presenter.activity.AddRentalHousingActivityPresenter;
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
 * 文件描述：出租屋新增或修改页面
 *
 * */
@Route(path = "/app/rental_house/add")
public class AddRentalHousingActivity extends BaseActivity implements View.OnClickListener{



    /**
     * Receives the domain item chosen in showCallbackPopup, which calls it once per item click
     * just before dismissing. The tenant rows pass implementations that write the choice into both
     * the row's TextView and the bound TenantInfo, which a single target view could not do.
     */
    public interface ItemCallback {
        void onItemSelected(DomainName.Item item);
    }

    /**
     * 添加类型
     */
    private static int addType = 0;

    /**
     * 编辑类型
     */
    private static int editType = 1;

    /**
     * 承租人列表
     */
    private ScrollListView tenantListView;
    /**
     * 承租人数据
     */
    private List<HouseRentalDetail.TenantInfo> tenants;

    /**
     * 出租人列表
     */
    private ScrollListView leasePersonListView;
    /**
     * 出租人数据
     */
    private List<HouseRentalDetail.LeasePerson> leasePersons;

    /**
     * 承租人编辑按钮
     */
    private Button editTenantButton;
    /**
     * 承租人添加按钮
     */
    private Button addTenantButton;
    /**
     * 承租人删除按钮
     */
    private Button delTenantButton;
    /**
     * 出租人编辑按钮
     */
    private Button editLeasePersonButton;
    /**
     * 出租人添加按钮
     */
    private Button addLeasePersonButton;
    /**
     * 出租人删除按钮
     */
    private Button delLeasePersonButton;

    /**
     * 关联人员容器
     */
    private LinearLayout involveLayout;

    /**
     * Sets tenant state 0, which convert draws with white backgrounds and disabled name, card and
     * phone fields, then redraws the rows. With no tenants or no adapter yet only the state
     * changes, and the next bind picks it up.
     */
    private void enterTenantEditMode() {
        tenantState = 0;
        if (tenants != null && !tenants.isEmpty()) {
            if (tenantListView.getAdapter() != null) {
                ItemAdapter adapter = (ItemAdapter) tenantListView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * State 2 makes each tenant row's position button show the delete icon and remove its tenant
     * when tapped. The redraw is needed because rows already on screen were bound under the old
     * state.
     */
    private void enterTenantDeleteMode() {
        tenantState = 2;
        if (tenants != null && !tenants.isEmpty()) {
            if (tenantListView.getAdapter() != null) {
                ItemAdapter adapter = (ItemAdapter) tenantListView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as enterTenantEditMode for the lease-person rows: state 0 gives white backgrounds and
     * disabled fields, applied by redrawing existing rows.
     */
    private void enterLeasePersonEditMode() {
        leasePersonState = 0;
        if (leasePersons != null && !leasePersons.isEmpty()) {
            if (leasePersonListView.getAdapter() != null) {
                ItemAdapter adapter = (ItemAdapter) leasePersonListView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the lease-person rows into delete mode; their position buttons become delete icons that
     * remove the bound person on tap.
     */
    private void enterLeasePersonDeleteMode() {
        leasePersonState = 2;
        if (leasePersons != null && !leasePersons.isEmpty()) {
            if (leasePersonListView.getAdapter() != null) {
                ItemAdapter adapter = (ItemAdapter) leasePersonListView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Render state for lease-person rows: 0 white and read-only, 1 underlined and read-only, 2
     * delete mode. It starts at 1 and addLeasePerson resets it to 1, so newly added rows leave
     * delete mode.
     */
    private int leasePersonState  = 1;
    /**
     * Same scheme for tenant rows, except that state 1 also enables the relation, rental-use, room
     * and person-type fields while name, card and phone stay disabled.
     */
    private int tenantState = 1;

    /**
     * Binds the scroll view and both involved-person sections. The "_involve" ids belong to the
     * tenant section and the "_involve_per" ids to the lease-person section, as the onClick switch
     * shows; every button reports to this activity's onClick.
     */
    private void bindViews() {
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        involveLayout = (LinearLayout) findViewById(R.id.ll_involve);

        editTenantButton = (Button) findViewById(R.id.edit_involve);
        editTenantButton.setOnClickListener(this);
        addTenantButton = (Button) findViewById(R.id.add_involve);
        addTenantButton.setOnClickListener(this);
        delTenantButton = (Button) findViewById(R.id.del_involve);
        delTenantButton.setOnClickListener(this);
        tenantListView = (ScrollListView) findViewById(R.id.listView_involved);

        editLeasePersonButton = (Button) findViewById(R.id.edit_involve_per);
        editLeasePersonButton.setOnClickListener(this);
        addLeasePersonButton = (Button) findViewById(R.id.add_involve_per);
        addLeasePersonButton.setOnClickListener(this);
        delLeasePersonButton = (Button) findViewById(R.id.del_involve_per);
        delLeasePersonButton.setOnClickListener(this);
        leasePersonListView = (ScrollListView) findViewById(R.id.listView_involved_per);
    }

    /**
     * Outer scroller: fillDetail scrolls it to the top after loading, and the add methods scroll
     * it to the bottom after appending a person.
     */
    private MyScrollView scrollView;
    /**
     * Bound in initView, filled by fillDetail from getHouseManagerAddress, and sent as the manager
     * address by both submit methods.
     */
    private EditText trusteeshipAddressEdit;

    /**
     * Opens this screen in edit mode for the given record id. An intent without "type" opens add
     * mode instead, because readArguments defaults to addType.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, AddRentalHousingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", editType);
        context.startActivity(intent);
    }


    /**
     * 编辑时房屋ID
     */
    private String houseId = "";
    /**
     * 当前界面类型
     */
    private int mode = AddRentalHousingActivity.addType;

    /**
     * Registers this activity with LifecycleDispatcher under the presenter's class name once a
     * base context exists, which is before onCreate. Every getPresenter() call in this screen
     * casts the result to AddRentalHousingActivityPresenter.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.AddRentalHousingActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: readArguments sets mode, which initHead uses for the title and loadData
        // uses to choose defaults or a server load; initView must bind all fields before loadData
        // writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rental_house);
        readArguments();
        initHead();
        initView();
        loadData();
    }
    /**
     * 读取参数
     */
    private void readArguments() {
        // A missing "type" falls back to addType, so a bare intent opens an empty add form.
        mode = getIntent().getIntExtra("type", AddRentalHousingActivity.addType);
        // houseId is used only in edit mode, by loadRentalDetail and by submitEdit's setId.
        houseId = StringUtils.emptyIfNull(getIntent().getStringExtra("id"));
    }
    @Override
    protected void initHead() {
        // Only addType gets the new-entry title; editType and any other value get the details
        // title.
        if (mode == AddRentalHousingActivity.addType) {
            getCenterTextView().setText("出租房新增");
        } else {
            getCenterTextView().setText("出租房详情");
        }
        getCenterTextView().setTextColor(Color.WHITE);
        // The right header button is the only save trigger; save checks mode and validates the
        // form before any request is built.
        Button submitButton = getRightButton1();
        submitButton.setText("保存");
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundColor(Color.TRANSPARENT);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    protected void initView() {
        // The root content view is the anchor on which both popups are shown centred.
        contentView = findViewById(android.R.id.content);

        //房屋编号
        addressIdEdit = (EditText) findViewById(R.id.ed_id);
        //出租房地址
        addressText = (TextView) findViewById(R.id.tv_address);
        // Tapping the address opens ActualAddressListActivity with request code 3; that result
        // fills address, grid and community together.
        addressText.setOnClickListener(this);
        //所属网格
        gridText = (TextView) findViewById(R.id.tv_grid);
        // The grid's text and tag come from the address result (request code 3) or from
        // fillDetail.
        gridText.setOnClickListener(this);
        //所属小区、村组
        communityEdit = (EditText) findViewById(R.id.ed_community);
        //所属街道、门牌号
        streetEdit = (EditText) findViewById(R.id.ed_street);
        //出租房状态
        rentStateText = (TextView) findViewById(R.id.tv_rent);
        // Picker fields: a tap reaches onClick, which asks the presenter for the domain list by
        // key; submit later reads the chosen code back from the view's tag, not from its text.
        rentStateText.setOnClickListener(this);
        //出租屋类型
        housingTypeText = (TextView) findViewById(R.id.tv_housing_type);
        housingTypeText.setOnClickListener(this);
        //出租屋结构
        housingStructureText = (TextView) findViewById(R.id.tv_housing_structure);
        housingStructureText.setOnClickListener(this);
        //是否合租
        groupRentText = (TextView) findViewById(R.id.tv_group_rent);
        // Group rent is chosen from a fixed yes/no list built in onClick rather than a
        // presenter-loaded domain.
        groupRentText.setOnClickListener(this);
        //房间总数量
        houseNumEdit = (EditText) findViewById(R.id.ed_house_num);
        //出租面积
        areaEdit = (EditText) findViewById(R.id.ed_area);
        //租赁性质
        natureText = (TextView) findViewById(R.id.tv_nature);
        natureText.setOnClickListener(this);
        //租赁开始时间
        rentStartDateText = (TextView) findViewById(R.id.tv_rent_start_date);
        // Both date fields open the year-month-day picker, which writes yyyy-MM-dd text; that text
        // is what submit sends.
        rentStartDateText.setOnClickListener(this);
        //租赁结束时间
        rentEndDateText = (TextView) findViewById(R.id.tv_rent_end_date);
        rentEndDateText.setOnClickListener(this);
        //房屋权属证号
        propertyRightEdit = (EditText) findViewById(R.id.ed_property_right);
        //出租用途
        rentalPurposeText = (TextView) findViewById(R.id.tv_rental_purposes);
        rentalPurposeText.setOnClickListener(this);
        //受托人姓名
        trusteeshipNameEdit = (EditText) findViewById(R.id.ed_trusteeship_name);
        //受托人电话
        trusteeshipPhoneEdit = (EditText) findViewById(R.id.ed_trusteeship_phone);
        //委托人地址
        trusteeshipAddressEdit = (EditText) findViewById(R.id.ed_trusteeship_address);


        // Must run last in initView and before loadData, since fillDetail and the add methods use
        // the scroll view, buttons and list views bound there.
        bindViews();
    }

    private void loadData() {
        // Add mode only presets values: lease state through the presenter, group rent as "否" with
        // code "0", and the start date as today.
        if (mode == AddRentalHousingActivity.addType) {
            //默认值
            AddRentalHousingActivityPresenter presenter = (AddRentalHousingActivityPresenter) getPresenter();
            presenter.loadDomainIntoViewWithDefault("leaseState", rentStateText, true);
            groupRentText.setText("否");
            // The tag carries the code "0" that submit sends; it matches the value of the "否" item
            // built for tv_group_rent in onClick.
            groupRentText.setTag("0");
            rentStartDateText.setText(DateUtils.today());
        } else {
            // Edit mode shows a progress dialog while the detail loads; both the response and the
            // error path close it.
            showMyDialog();
            AddRentalHousingActivityPresenter presenter = (AddRentalHousingActivityPresenter) getPresenter();
            presenter.loadRentalDetail(houseId, new ResponseCallBack(HouseRentalDetail.class) {
                @Override
                public void onResponse(Object response, int id) {
                    // The untyped response is cast to Response<HouseRentalDetail>, matching the
                    // class given to the ResponseCallBack constructor.
                    handleResponse((Response<HouseRentalDetail>) response, id);
                }

                public void handleResponse(Response<HouseRentalDetail> response, int id) {
                    closeMyDialog();
                    // A null response leaves the form empty; fillDetail separately ignores a null
                    // data payload.
                    if (response != null) {
                        fillDetail(response.getData());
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
     * Copies a loaded record into the form: labels go into view text and codes into tags, so a
     * field the user never touches is sent back unchanged on save.
     */
    private void fillDetail(HouseRentalDetail detail) {
        if (detail == null) {
            return;
        }

        //房屋编号
        addressIdEdit.setText(detail.getAddressId());
        //出租房地址
        addressText.setText(detail.getAddress());
        // This tag holds the actual-address id that both submit methods send as actualAddrId, with
        // "" when it is null.
        addressText.setTag(detail.getActualAddrId());
        //所属网格
        gridText.setText(detail.getGridName());
        gridText.setTag(detail.getGridId());
        //所属小区、村组
        communityEdit.setText(detail.getHouseCommunity());
        //所属街道、门牌号
        streetEdit.setText(detail.getHouseStreet());
        //出租房状态
        rentStateText.setText(detail.getLeaseStateDomainName());
        rentStateText.setTag(detail.getLeaseState());

        //仅启租状态显示承租人
        if (TextUtils.equals("启租", detail.getLeaseStateDomainName())) {
            involveLayout.setVisibility(View.VISIBLE);
            tenantListView.setVisibility(View.VISIBLE);
        } else {
            involveLayout.setVisibility(View.GONE);
            tenantListView.setVisibility(View.GONE);
        }

        //出租屋类型
        housingTypeText.setText(detail.getRentalHouseTypeDomainName());
        housingTypeText.setTag(detail.getRentalHouseType());
        //出租屋结构
        housingStructureText.setText(detail.getRentalHouseStructureDomainName());
        housingStructureText.setTag(detail.getRentalHouseStructure());
        //是否合租
        groupRentText.setText(detail.getIsGroupName());
        groupRentText.setTag(detail.getIsGroup());
        //房间总数量
        houseNumEdit.setText(detail.getRoomTotalNum());
        //出租面积
        areaEdit.setText(detail.getArea());
        //租赁性质
        natureText.setText(detail.getLeaseNatureDomainName());
        natureText.setTag(detail.getLeaseNature());
        //租赁开始时间
        rentStartDateText.setText(detail.getLeaseDate());
        //租赁结束时间
        rentEndDateText.setText(detail.getExpireDate());
        //房屋权属证号
        propertyRightEdit.setText(detail.getHouseRightCode());
        //出租用途
        rentalPurposeText.setText(detail.getHouseUseDomainName());
        rentalPurposeText.setTag(detail.getHouseUse());
        //受托人姓名
        trusteeshipNameEdit.setText(detail.getHouseManagerName());
        //受托人电话
        trusteeshipPhoneEdit.setText(detail.getHouseManagerPhone());
        //委托人地址
        trusteeshipAddressEdit.setText(detail.getHouseManagerAddress());
        //出租人信息
        HouseRentalDetail.LeasePerson leasePerson = new HouseRentalDetail.LeasePerson();
        leasePerson.setLeasePID(detail.getLeasePID());
        leasePerson.setLeaseCardNum(detail.getLeaseCardNum());
        leasePerson.setLeaseName(detail.getLeaseName());
        leasePerson.setLeaseTel(detail.getLeaseTel());
        addLeasePerson(leasePerson, false);
        // leasePersons is non-null here because addLeasePerson created it through
        // initLeasePersonList; with one person, add stays visible and delete is hidden.
        if (leasePersons.size() < 2) {
            addLeasePersonButton.setVisibility(View.VISIBLE);
            delLeasePersonButton.setVisibility(View.GONE);
        }

        //承租人信息
        addTenants(detail.getTenantInfo(), false);
        // The delete button is shown only when the record came back with at least one tenant.
        if (tenants!=null&&!tenants.isEmpty()) {
            delTenantButton.setVisibility(View.VISIBLE);

        }
        //页面滚动到顶部
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {

                scrollView.scrollTo(0, 0);

            }
        }, 50);
    }

    //-------------------------------输入控件-----------------------------------------
    /**
     * 房屋编号
     */
    private EditText addressIdEdit;
    /**
     * 出租房地址
     */
    private TextView addressText;
    /**
     * 所属网格
     */
    private TextView gridText;
    /**
     * 所属小区、村组
     */
    private EditText communityEdit;
    /**
     * 所属街道、门牌号
     */
    private EditText streetEdit;
    /**
     * 出租房状态
     */
    private TextView rentStateText;
    /**
     * 出租屋类型
     */
    private TextView housingTypeText;
    /**
     * 出租屋结构
     */
    private TextView housingStructureText;
    /**
     * 是否合租
     */
    private TextView groupRentText;
    /**
     * 房间总数量
     */
    private EditText houseNumEdit;
    /**
     * 出租面积
     */
    private EditText areaEdit;
    /**
     * 租赁性质
     */
    private TextView natureText;
    /**
     * 租赁开始时间
     */
    private TextView rentStartDateText;
    /**
     * 租赁结束时间
     */
    private TextView rentEndDateText;
    /**
     * 房屋权属证号
     */
    private EditText propertyRightEdit;
    /**
     * 出租用途
     */
    private TextView rentalPurposeText;
    /**
     * 受托人姓名
     */
    private EditText trusteeshipNameEdit;
    /**
     * 受托人电话
     */
    private EditText trusteeshipPhoneEdit;


    //------------------------公共-------------------------
    private PopupWindow popupWindow;
    /**
     * 参照视图，用于定位popupWindow的显示位置
     */
    private View contentView;

    /**
     * Shows a centred list of domain items and writes the chosen one into target, label as text
     * and value as tag. A call while the popup is showing toggles it off through the else branch
     * instead of opening a second one.
     */
    public void showOptionPopup(final List<DomainName.Item> items, final TextView target) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

            // Width is three quarters of the display width and height equals the full width; on a
            // 1080-pixel-wide display that gives 1080 - 270 = 810 by 1080.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popupView, width - width / 4, width);

            View tv_close = popupView.findViewById(R.id.event_close);
            // Dims the activity window while the popup is up; the dismiss listener restores full
            // alpha on every dismissal, whether by close button, item click, outside touch or
            // onDestroy.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            TextView textView = (TextView) popupView.findViewById(R.id.title);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button also nulls popupWindow, so the next call builds a fresh
                    // popup.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            textView.setText("选择");
            ListView listView = (ListView) popupView.findViewById(R.id.grid_listView);
            listView.setAdapter(new ItemAdapter<DomainName.Item>(this, items, R.layout.text_view) {
                @Override
                public void convert(ViewHolder helper, DomainName.Item item, int position) {
                    ((TextView) helper.findView(R.id.text)).setText(item.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // items is the same list the adapter was built from, so position maps directly
                    // to the tapped item.
                    DomainName.Item item = items.get(position);
                    target.setText(item.getText());
                    target.setTag(item.getValue());
                    // Only the lease-state field has side effects: "启租" reveals the tenant
                    // section, and "待租" asks for confirmation before clearing tenants.
                    if (target == rentStateText) {
                        //启租状态需要填承租人信息
                        if (TextUtils.equals("启租", item.getText())) {
                            involveLayout.setVisibility(View.VISIBLE);
                            tenantListView.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("待租", item.getText())) {
                            // The new label and tag are already written before this dialog shows;
                            // cancel only dismisses it, so the tenants list and section visibility
                            // stay as they were.
                            final AlertDialog confirm = new AlertDialog.Builder(context).create();
                            confirm.setTitle("提示");
                            confirm.setMessage("改为待租将清空已有承租人信息，是否确认更改");
                            confirm.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The list is cleared in place so the adapter stays bound to
                                    // the same object and later additions still appear.
                                    if (tenants != null) {
                                        tenants.clear();
                                    }
                                    involveLayout.setVisibility(View.GONE);
                                    tenantListView.setVisibility(View.GONE);
                                }
                            });
                            confirm.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            confirm.show();
                        }
                    }
                    // An item click dismisses without nulling popupWindow; the next call sees
                    // isShowing() false and builds a new popup anyway.
                    popupWindow.dismiss();
                }
            });

            // Outside touches dismiss the popup; the background drawable is set alongside because
            // PopupWindow needs one on older platform versions for outside touches to dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1f);

                }
            });
            // Shown centred over the root content view with no offset.
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else {
            // Toggle path: a call while the popup is showing closes it and clears the field.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Same popup as showOptionPopup, but the choice goes to callback instead of a view, so a
     * caller can update several targets or a model object. Both methods share popupWindow, so only
     * one popup is open at a time and a call while one is showing closes it.
     */
    public void showCallbackPopup(final List<DomainName.Item> items, final ItemCallback callback) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);

            int width = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(popupView, width - width / 4, width);

            View tv_close = popupView.findViewById(R.id.event_close);
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            TextView textView = (TextView) popupView.findViewById(R.id.title);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            textView.setText("选择");
            ListView listView = (ListView) popupView.findViewById(R.id.grid_listView);
            listView.setAdapter(new ItemAdapter<DomainName.Item>(this, items, R.layout.text_view) {
                @Override
                public void convert(ViewHolder helper, DomainName.Item item, int position) {
                    ((TextView) helper.findView(R.id.text)).setText(item.getText());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DomainName.Item item = items.get(position);
                    // The callback runs before the dismissal, with the chosen DomainName.Item as
                    // its only input.
                    callback.onItemSelected(item);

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
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Dispatches on mode; both branches run validateForm first, which toasts the first failing
     * field and stops. A mode other than addType or editType saves nothing.
     */
    private void save() {
        if (mode == AddRentalHousingActivity.addType) {
            if (validateForm()) {
                submitAdd();
            }
        } else if (mode == AddRentalHousingActivity.editType) {
            if (validateForm())
                submitEdit();
        }
    }

    @Override
    public void onClick(View view) {
        // Fetched up front for every click, though only the domain-picker cases use it.
        AddRentalHousingActivityPresenter presenter = (AddRentalHousingActivityPresenter) getPresenter();

        switch (view.getId()) {
            case R.id.tv_address:
                // Request code 3 is the branch in onActivityResult that reads address, grid id and
                // name, and community.
                Intent intent = new Intent(this, ActualAddressListActivity.class);
                startActivityForResult(intent, 3);
                break;

            case R.id.add_involve_per:
                // Lease-person picks come back to onActivityResult under request code 0.
                RentalPersonActivity.startForResult(this, 0, 0, 0);
                break;
            case R.id.add_involve:
                // With exactly three tenants the picker is refused with a toast; otherwise it
                // opens and results come back under request code 1.
                if (tenants != null && tenants.size() == 3) {
                    ToastUtil2.showToast(context, "承租人最多添加3个");
                } else {
                    RentalPersonActivity.startForResult(this, 1, 1, 0);
                }
                break;
            case R.id.del_involve_per:
                // Delete only switches the rows' state; removal happens when a row's position
                // button is tapped.
                enterLeasePersonDeleteMode();
                break;
            case R.id.del_involve:
                enterTenantDeleteMode();
                break;
            case R.id.edit_involve_per:
                // The edit button hides itself, shows add and delete, and redraws the rows in
                // state 0.
                editLeasePersonButton.setVisibility(View.GONE);
                delLeasePersonButton.setVisibility(View.VISIBLE);
                addLeasePersonButton.setVisibility(View.VISIBLE);
                enterLeasePersonEditMode();

                break;
            case R.id.edit_involve:
                editTenantButton.setVisibility(View.GONE);
                delTenantButton.setVisibility(View.VISIBLE);
                addTenantButton.setVisibility(View.VISIBLE);
                enterTenantEditMode();

                break;

            //------------------------------select------------------------------
            case R.id.tv_housing_type:
                // Each presenter call passes a domain key and the view that receives the choice.
                presenter.loadDomainIntoView("rentalHouseType", housingTypeText);
                break;
            case R.id.tv_housing_structure:
                presenter.loadDomainIntoView("rentalHouseStructure", housingStructureText);
                break;
            case R.id.tv_group_rent:
                // Built locally as "是" with value "1" and "否" with value "0", in that order.
                List<DomainName.Item> groupTypes = new ArrayList<>();
                DomainName.Item item1 = new DomainName.Item();
                item1.setText("是");
                item1.setValue("1");
                DomainName.Item item2 = new DomainName.Item();
                item2.setText("否");
                item2.setValue("0");
                groupTypes.add(item1);
                groupTypes.add(item2);
                showOptionPopup(groupTypes, groupRentText);
                break;
            case R.id.tv_nature:
                presenter.loadDomainIntoView("leaseNature", natureText);
                break;
            case R.id.tv_rental_purposes:
                presenter.loadDomainIntoView("rentalHouseUse", rentalPurposeText);
                break;
            case R.id.tv_rent:
                presenter.loadDomainIntoView("leaseState", rentStateText);
                break;
            case R.id.tv_rent_start_date:
                // Both date fields share showTimePickerView, which writes into the view it is
                // given.
                showTimePickerView(rentStartDateText);
                break;
            case R.id.tv_rent_end_date:
                showTimePickerView(rentEndDateText);
                break;
        }
    }

    /**
     * 验证表单
     */
    private boolean validateForm() {
        //房屋地址
        if (TextUtils.isEmpty(addressText.getText().toString())) {
            // Checks run top to bottom and stop at the first empty field, showing that field's
            // hint as the toast so the message matches the layout's prompt.
            ToastUtil2.showToast(context, addressText.getHint().toString());
            return false;
        }
        //所属网格
        if (TextUtils.isEmpty(gridText.getText().toString())) {
            ToastUtil2.showToast(context,gridText.getHint().toString());
            return false;
        }
        //所属小区、村组
        if (TextUtils.isEmpty(communityEdit.getText().toString())) {
            ToastUtil2.showToast(context, communityEdit.getHint().toString());
            return false;
        }
        //所属街道、门牌号
        if (TextUtils.isEmpty(streetEdit.getText().toString())) {
            ToastUtil2.showToast(context, streetEdit.getHint().toString());
            return false;
        }
        //出租房状态
        if (TextUtils.isEmpty(rentStateText.getText().toString())) {
            ToastUtil2.showToast(context, rentStateText.getHint().toString());
            return false;
        }
        //出租屋类型
        if (TextUtils.isEmpty(housingTypeText.getText().toString())) {
            ToastUtil2.showToast(context, housingTypeText.getHint().toString());
            return false;
        }
        //出租屋结构
        if (TextUtils.isEmpty(housingStructureText.getText().toString())) {
            ToastUtil2.showToast(context, housingStructureText.getHint().toString());
            return false;
        }
        //是否合租
        if (TextUtils.isEmpty(groupRentText.getText().toString())) {
            ToastUtil2.showToast(context, groupRentText.getHint().toString());
            return false;
        }
        //房间总数量
        if (TextUtils.isEmpty(houseNumEdit.getText().toString())) {
            ToastUtil2.showToast(context, houseNumEdit.getHint().toString());
            return false;
        }
        //出租面积
        if (TextUtils.isEmpty(areaEdit.getText().toString())) {
            ToastUtil2.showToast(context, areaEdit.getHint().toString());
            return false;
        }
        //租赁性质
        if (TextUtils.isEmpty(natureText.getText().toString())) {
            // Start and end dates, property right number, rental purpose and the manager's name
            // and address are not checked, so they may be sent empty.
            ToastUtil2.showToast(context, natureText.getHint().toString());
            return false;
        }
        //受托人电话
        if (!TextUtils.isEmpty(trusteeshipPhoneEdit.getText().toString())) {
           // The manager phone is optional, but when present it must pass PhoneUtil.isValidPhone;
           // the toast says mobile or landline numbers are accepted.
           if (!PhoneUtil.isValidPhone(trusteeshipPhoneEdit.getText().toString()))
            {  ToastUtil2.showToast(context, "请输入正确的手机号码或者座机号");
            return false;}
        }
        //出租人信息
        if (leasePersons == null || leasePersons.isEmpty()) {
            // At least one lease person is required whatever the lease state.
            ToastUtil2.showToast(context, "请添加出租人信息");
            return false;
        }

        //承租人信息
        if (TextUtils.equals("启租", rentStateText.getText().toString())) {
            if (tenants == null||tenants.isEmpty()) {
                ToastUtil2.showToast(context, "请添加承租人信息");
                return false;
            }

            for (HouseRentalDetail.TenantInfo tenant : tenants) {
                if (TextUtils.isEmpty(tenant.getRelationOwner())) {
                    ToastUtil2.showToast(context, "请选择与房主关系");
                    return false;
                }
                if (TextUtils.isEmpty(tenant.getRentalUse())) {
                    ToastUtil2.showToast(context, "请选择租赁用途");
                    return false;
                }

                if (TextUtils.isEmpty(tenant.getTenantPersonType())) {
                    ToastUtil2.showToast(context, "请选择人员类型");
                    return false;
                }
            }
        }


        return true;
    }

    /**
     * 添加房屋请求
     */
    private void submitAdd() {
        // Plain inputs are sent as text and picker fields as their tag codes; address and grid
        // tags fall back to "" when null, while the other tag reads pass null through.
        HouseRental houseRental = new HouseRental();
        //房屋编号
        houseRental.setAddressId(addressIdEdit.getText().toString());
        //出租房地址
        houseRental.setAddress(addressText.getText().toString());
        houseRental.setActualAddrId(addressText.getTag() == null ? "" : (String) addressText.getTag());
        //所属网格
        houseRental.setGridId(gridText.getTag() == null ? "" : (String) gridText.getTag());
        //所属小区、村组
        houseRental.setHouseCommunity(communityEdit.getText().toString());
        //所属街道、门牌号
        houseRental.setHouseStreet(streetEdit.getText().toString());
        //出租房状态
        houseRental.setLeaseState(((String) rentStateText.getTag()));
        //出租屋类型
        houseRental.setRentalHouseType(((String) housingTypeText.getTag()));
        //出租屋结构
        houseRental.setRentalHouseStructure(((String) housingStructureText.getTag()));
        //是否合租
        houseRental.setIsGroup(((String) groupRentText.getTag()));
        //房间总数量
        houseRental.setRoomTotalNum(houseNumEdit.getText().toString());
        //出租面积
        houseRental.setArea(areaEdit.getText().toString());
        //租赁性质
        houseRental.setLeaseNature(((String) natureText.getTag()));
        //租赁开始时间
        houseRental.setLeaseDate(rentStartDateText.getText().toString());
        //租赁结束时间
        houseRental.setExpireDate(rentEndDateText.getText().toString());
        //房屋权属证号
        houseRental.setHouseRightCode(propertyRightEdit.getText().toString());
        //出租用途
        houseRental.setHouseUse(((String) rentalPurposeText.getTag()));
        //受托人姓名
        houseRental.setHouseManagerName(trusteeshipNameEdit.getText().toString());
        //受托人电话
        houseRental.setHouseManagerPhone(trusteeshipPhoneEdit.getText().toString());
        //委托人地址
        houseRental.setHouseManagerAddress(trusteeshipAddressEdit.getText().toString());
        //出租人
        if (leasePersons != null && !leasePersons.isEmpty()) {
            // Only the first lease person's id is sent, although the list can hold two.
            houseRental.setLeasePID(leasePersons.get(0).getLeasePID());
        }
        //承租人
        if (TextUtils.equals("启租", rentStateText.getText().toString())) {
            List<HouseRental.TenantInfo> newTenants = new ArrayList<>();
            if (tenants != null && !tenants.isEmpty()) {
                for (HouseRentalDetail.TenantInfo tenant : tenants) {
                    // Each display-side TenantInfo is converted to the request type, keeping
                    // person id, the three codes and room number; name, card, phone and labels are
                    // not sent.
                    HouseRental.TenantInfo newTenant = new HouseRental.TenantInfo();
                    newTenant.setPersonId(tenant.getPersonId());
                    newTenant.setRelationOwner(tenant.getRelationOwner());
                    newTenant.setRentalUse(tenant.getRentalUse());
                    newTenant.setTenantPersonType(tenant.getTenantPersonType());
                    newTenant.setHouseNum(tenant.getHouseNum());
                    newTenants.add(newTenant);
                }
            }

            houseRental.setTenantInfo(newTenants);
        }


        // Sending the request and handling its result are left to the presenter.
        AddRentalHousingActivityPresenter presenter = (AddRentalHousingActivityPresenter) getPresenter();
        presenter.addRentalHouse(houseRental);

    }


    /**
     * 编辑房屋请求
     */
    private void submitEdit() {
        // Same mapping as submitAdd, plus setId(houseId), which names the loaded record being
        // updated.
        HouseRental houseRental = new HouseRental();
        houseRental.setId(houseId);
        //房屋编号
        houseRental.setAddressId(addressIdEdit.getText().toString());
        //出租房地址
        houseRental.setAddress(addressText.getText().toString());
        houseRental.setActualAddrId(addressText.getTag() == null ? "" : (String) addressText.getTag());
        //所属网格
        houseRental.setGridId(gridText.getTag() == null ? "" : (String) gridText.getTag());
        //所属小区、村组
        houseRental.setHouseCommunity(communityEdit.getText().toString());
        //所属街道、门牌号
        houseRental.setHouseStreet(streetEdit.getText().toString());
        //出租房状态
        houseRental.setLeaseState(((String) rentStateText.getTag()));
        //出租屋类型
        houseRental.setRentalHouseType(((String) housingTypeText.getTag()));
        //出租屋结构
        houseRental.setRentalHouseStructure(((String) housingStructureText.getTag()));
        //是否合租
        houseRental.setIsGroup(((String) groupRentText.getTag()));
        //房间总数量
        houseRental.setRoomTotalNum(houseNumEdit.getText().toString());
        //出租面积
        houseRental.setArea(areaEdit.getText().toString());
        //租赁性质
        houseRental.setLeaseNature((String) (natureText.getTag()));
        //租赁开始时间
        houseRental.setLeaseDate(rentStartDateText.getText().toString());
        //租赁结束时间
        houseRental.setExpireDate(rentEndDateText.getText().toString());
        //房屋权属证号
        houseRental.setHouseRightCode(propertyRightEdit.getText().toString());
        //出租用途
        houseRental.setHouseUse(((String) rentalPurposeText.getTag()));
        //受托人姓名
        houseRental.setHouseManagerName(trusteeshipNameEdit.getText().toString());
        //受托人电话
        houseRental.setHouseManagerPhone(trusteeshipPhoneEdit.getText().toString());
        //委托人地址
        houseRental.setHouseManagerAddress(trusteeshipAddressEdit.getText().toString());
        //出租人
        if (leasePersons != null && !leasePersons.isEmpty()) {
            // As in submitAdd, only the first lease person's id goes out.
            houseRental.setLeasePID(leasePersons.get(0).getLeasePID());
        }
        //承租人
        if (TextUtils.equals("启租", rentStateText.getText().toString())) {
            List<HouseRental.TenantInfo> newTenants = new ArrayList<>();
            if (tenants != null && !tenants.isEmpty()) {
                for (HouseRentalDetail.TenantInfo tenant : tenants) {
                    HouseRental.TenantInfo newTenant = new HouseRental.TenantInfo();
                    newTenant.setPersonId(tenant.getPersonId());
                    newTenant.setRelationOwner(tenant.getRelationOwner());
                    newTenant.setRentalUse(tenant.getRentalUse());
                    newTenant.setTenantPersonType(tenant.getTenantPersonType());
                    newTenant.setHouseNum(tenant.getHouseNum());
                    newTenants.add(newTenant);
                }
            }

            houseRental.setTenantInfo(newTenants);
        }
        // The edit goes through editRentalHouse rather than addRentalHouse.
        AddRentalHousingActivityPresenter presenter = (AddRentalHousingActivityPresenter) getPresenter();
        presenter.editRentalHouse(houseRental);
    }

    /**
     * 处理选择出租人、承租人和地址的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0: a lease person picked in RentalPersonActivity, returned as id, card
        // number, name and phone extras.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String cardNum = data.getStringExtra("cardNum");
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");

            if (leasePersons != null && !leasePersons.isEmpty()) {
                //重新选择同一出租人时先清空
                if (TextUtils.equals(leasePersons.get(0).getLeasePID(), id)) {
                    leasePersons.clear();
                }
            }

            HouseRentalDetail.LeasePerson leasePerson = new HouseRentalDetail.LeasePerson();
            leasePerson.setLeasePID(id);
            leasePerson.setLeaseCardNum(cardNum);
            leasePerson.setLeaseName(name);
            leasePerson.setLeaseTel(phone);

            // A person is added only when id, card number and name are all present; otherwise
            // initLeasePersonList just makes sure the list and adapter exist.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(cardNum) && !TextUtils.isEmpty(name)) {
                //检测添加的人是否已被添加为承租人
                boolean notFound = true;
                // Someone already listed as a tenant is rejected, so one person cannot be on both
                // sides; returning a tenant's id here shows the toast and adds nothing.
                if (tenants != null && !tenants.isEmpty()) {
                    for (HouseRentalDetail.TenantInfo tenant : tenants) {
                        if (TextUtils.equals(tenant.getPersonId(), id)) {
                            notFound = false;
                            break;
                        }
                    }
                }
                if (notFound) {
                    addLeasePerson(leasePerson, true);
                } else {
                    ToastUtil2.showToast(context, "该人员已被添加为承租人，不能重复添加");
                }
            } else {
                initLeasePersonList();
            }

            // With fewer than two lease persons add stays available and delete is hidden.
            if (leasePersons!=null&&leasePersons.size()<2) {
                addLeasePersonButton.setVisibility(View.VISIBLE);
                delLeasePersonButton.setVisibility(View.GONE);
            }

        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request code 1: a tenant picked in RentalPersonActivity, with the same four extras
            // as a lease person.
            String id = data.getStringExtra("id");
            String cardNum = data.getStringExtra("cardNum");
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");

            HouseRentalDetail.TenantInfo tenantInfo = new HouseRentalDetail.TenantInfo();
            tenantInfo.setPersonId(id);
            tenantInfo.setCardNum(cardNum);
            tenantInfo.setName(name);
            tenantInfo.setPhone(phone);

            // A tenant with the same person id is updated in place with the new card, name and
            // phone, keeping its relation, use and type choices; only a new id is appended.
            boolean notFound = true;
            if (tenants != null && !tenants.isEmpty()) {
                for (HouseRentalDetail.TenantInfo tenant : tenants) {
                    if (TextUtils.equals(tenant.getPersonId(), id)) {
                        tenant.setPersonId(id);
                        tenant.setCardNum(cardNum);
                        tenant.setName(name);
                        tenant.setPhone(phone);
                        notFound = false;
                        break;
                    }
                }
            }

            if (notFound) {
                //检测添加的人是否已被添加为出租人
                boolean found = false;

                // Only the first lease person is compared, matching the single id both submit
                // methods send.
                if (leasePersons != null && !leasePersons.isEmpty()) {
                    if (TextUtils.equals(leasePersons.get(0).getLeasePID(), id)) {
                        found = true;

                    }
                }
                if (!found) {
                    addTenant(tenantInfo);
                } else {
                    ToastUtil2.showToast(context, "该人员已被添加为出租人，不能重复添加");
                }

            } else {
                // For an updated tenant, addTenant(null) adds nothing but still resets tenantState
                // to 1, redraws the rows with the new values and scrolls down.
                addTenant((HouseRentalDetail.TenantInfo) null);
            }
            // Delete and add are shown after any tenant result, including a rejected one.
            delTenantButton.setVisibility(View.VISIBLE);
            addTenantButton.setVisibility(View.VISIBLE);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Request code 3: the chosen actual address, with its grid id and name and the "cun"
            // value.
            String gridId = data.getStringExtra("gridId");
            String gridName = data.getStringExtra("gridName");

            String address = data.getStringExtra("address");
            String addressId = data.getStringExtra("id");
            String cun = data.getStringExtra("cun");
            // Accepted when a grid id came back or the address is the "找不到所属网格" text; otherwise
            // the toast asks for another choice and the form is unchanged.
            if (!TextUtils.isEmpty(gridId) || TextUtils.equals("找不到所属网格", address)) {
                addressText.setText(address);
                addressText.setTag(addressId);
                gridText.setText(gridName);
                gridText.setTag(gridId);
                // The returned "cun" value overwrites whatever was typed in the community field.
                communityEdit.setText(cun);

            } else {
                ToastUtil2.showToast(context, "找不到所属网格，请重新选择");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed so its window is not left on a destroyed activity;
        // that also runs the alpha-restoring listener.
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Zero-padded year-month-day; a date on the fifth day of the third month ends in "-03-05".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds a new picker per call and writes the selection into the view as yyyy-MM-dd text; the
     * view is cast, so callers must pass a TextView.
     */
    public void showTimePickerView(View view) {
        final TextView target = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                target.setText(dateFormat.format(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//是否循环滚动
                .isCyclic(true)//是否覆盖在窗口上
                .setSubmitColor(0xFF000000)//确定按钮文字颜色
                .setCancelColor(0xFF000000)//取消按钮文字颜色
                .setTextColorCenter(0xFFFF0000)//标题背景颜色
                .setTextColorOut(0xFF888888)//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // Calendar.getInstance() is the current moment, so the wheels open on today rather than on
        // the date already in the field.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }


    //--------------------------出租人列表----------------------------------
    private void initLeasePersonList() {
        // Creates the list and its adapter once, on first use; later calls only re-register the
        // item click listener. The adapter keeps this list reference, so it must be changed in
        // place and never replaced.
        if (leasePersons == null) {
            leasePersons = new ArrayList<>();
            leasePersonListView.setAdapter(new ItemAdapter<HouseRentalDetail.LeasePerson>(context, leasePersons, R.layout.item_select_edit_3) {
                @Override
                public void convert(ViewHolder helper, final HouseRentalDetail.LeasePerson person, int position) {
                    Button contentButton = (Button) helper.findView(R.id.bt_statue);
                    EditText nameEdit = (EditText) helper.findView(R.id.ed_name);
                    EditText cardEdit = (EditText) helper.findView(R.id.ed_card);
                    TextView phoneEdit = (TextView) helper.findView(R.id.ed_phone);
                    // Rows are recycled, so the watchers an earlier bind stored in each field's
                    // tag are removed first; otherwise setText below would fire them and write
                    // this person's values into the previous row's person.
                    if (nameEdit.getTag() instanceof TextWatcher) {
                        nameEdit.removeTextChangedListener((TextWatcher) nameEdit.getTag());
                    }
                    if (cardEdit.getTag() instanceof TextWatcher) {
                        cardEdit.removeTextChangedListener((TextWatcher) cardEdit.getTag());
                    }
                    if (phoneEdit.getTag() instanceof TextWatcher) {
                        phoneEdit.removeTextChangedListener((TextWatcher) phoneEdit.getTag());
                    }

                    nameEdit.setText(person.getLeaseName());
                    cardEdit.setText(person.getLeaseCardNum());
                    phoneEdit.setText(person.getLeaseTel());

                    // States 0 and 1 differ only in background, white versus underline; both keep
                    // all three fields disabled.
                    if (leasePersonState == 0) {
                        nameEdit.setBackgroundColor(Color.WHITE);
                        cardEdit.setBackgroundColor(Color.WHITE);
                        phoneEdit.setBackgroundColor(Color.WHITE);
                        nameEdit.setEnabled(false);
                        cardEdit.setEnabled(false);
                        phoneEdit.setEnabled(false);
                    }
                    if (leasePersonState == 1) {
                        nameEdit.setBackgroundResource(R.drawable.i_edit_line);
                        cardEdit.setBackgroundResource(R.drawable.i_edit_line);
                        phoneEdit.setBackgroundResource(R.drawable.i_edit_line);
                        nameEdit.setEnabled(false);
                        cardEdit.setEnabled(false);
                        phoneEdit.setEnabled(false);
                    }
                    // State 2 turns the position button into a delete icon; other states show the
                    // one-based position, e.g. "2" for the second row.
                    if (leasePersonState == 2) {
                        contentButton.setBackgroundResource(R.mipmap.del_involve);
                        contentButton.setText("");
                    } else {
                        contentButton.setBackgroundResource(R.mipmap.involve_positon);
                        contentButton.setText("" + (position + 1));
                    }

                    contentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The button acts only in delete mode; List.remove(Object) drops the
                            // person bound to this row.
                            if (leasePersonState == 2) {
                                if (!leasePersons.isEmpty()) {
                                    leasePersons.remove(person);
                                    if (leasePersonListView.getAdapter() != null) {
                                        ItemAdapter adapter = (ItemAdapter) leasePersonListView.getAdapter();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // After the last removal add is the only visible button, so a new
                                // lease person can be picked.
                                if (leasePersons==null||leasePersons.isEmpty()){
                                    delLeasePersonButton.setVisibility(View.GONE);
                                    editLeasePersonButton.setVisibility(View.GONE);
                                    addLeasePersonButton.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    });

                    // Watchers are attached after setText so loading row values does not echo into
                    // the model, and each is kept in the field's tag for removal on the next bind;
                    // indexes are 0 name, 1 card, 2 phone.
                    LeasePersonWatcher nameWatcher = new LeasePersonWatcher(0, person);
                    nameEdit.addTextChangedListener(nameWatcher);
                    nameEdit.setTag(nameWatcher);


                    LeasePersonWatcher cardWatcher = new LeasePersonWatcher(1, person);
                    cardEdit.addTextChangedListener(cardWatcher);
                    cardEdit.setTag(cardWatcher);

                    LeasePersonWatcher phoneWatcher = new LeasePersonWatcher(2, person);
                    phoneEdit.addTextChangedListener(phoneWatcher);
                    phoneEdit.setTag(phoneWatcher);
                }

            });
        }


        // Tapping a row reopens the picker with that person's card number and name; the result
        // returns under request code 0, where a matching id replaces the first entry.
        leasePersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HouseRentalDetail.LeasePerson leasePerson = leasePersons.get(position);
                RentalPersonActivity.startForResultWithDetail(AddRentalHousingActivity.this, 0, 0, 1, leasePerson.getLeaseCardNum(), leasePerson.getLeaseName());
            }
        });
    }

    /**
     * 添加出租人
     */
    private void addLeasePerson(HouseRentalDetail.LeasePerson leasePerson, boolean needScroll) {
        // A null person is ignored, leaving state, list and buttons unchanged.
        if (leasePerson == null) {
            return;
        }

        // Resets the rows to state 1 and makes sure the list and adapter exist before appending.
        leasePersonState = 1;
        initLeasePersonList();
        // At most two lease persons are kept; with one stored, 1 < 2 and the new one is appended,
        // while a third attempt only shows the toast.
        if (leasePersons.size() < 2) {
            leasePersons.add(leasePerson);
            if (leasePersonListView.getAdapter() != null) {
                ItemAdapter adapter = (ItemAdapter) leasePersonListView.getAdapter();
                adapter.notifyDataSetChanged();
            }

            if (needScroll) {
                //滑动到底部
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);

                    }
                }, 100);
            }
        } else {
            ToastUtil2.showToast(context, "最多允许添加1个出租人信息");
        }
    }


    /**
     * 出租人信息输入监听
     */
    private class LeasePersonWatcher implements TextWatcher {
        /**
         * Chosen by the row binder: 0 for name, 1 for card number, 2 for phone.
         */
        private int fieldIndex;//输入控件标识  0: name; 1:cardNum; 2:phone
        private HouseRentalDetail.LeasePerson person;

        public LeasePersonWatcher(int fieldIndex, HouseRentalDetail.LeasePerson person) {
            this.fieldIndex = fieldIndex;
            this.person = person;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both branches store the text the same way, so a cleared field stores an empty string
            // rather than null.
            if (TextUtils.isEmpty(s)) {
                if (fieldIndex == 0) {
                    person.setLeaseName(s.toString());
                } else if (fieldIndex == 1) {
                    person.setLeaseCardNum(s.toString());
                } else if (fieldIndex == 2) {
                    person.setLeaseTel(s.toString());
                }
            } else {


                if (fieldIndex == 0) {
                    person.setLeaseName(s.toString());
                } else if (fieldIndex == 1) {
                    person.setLeaseCardNum(s.toString());
                } else if (fieldIndex == 2) {
                    person.setLeaseTel(s.toString());
                }
            }


        }
    }
    //--------------------------承租人列表----------------------------------

    /**
     * 初始化承租人列表
     */
    public void initTenantList() {
        // Binds the adapter to tenants only once; tenants must already exist because the adapter
        // keeps that reference, and later additions show through notifyDataSetChanged.
        if (tenantListView.getAdapter() == null) {
            tenantListView.setAdapter(new ItemAdapter<HouseRentalDetail.TenantInfo>(context, tenants, R.layout.item_select_edit_7) {
                @Override
                public void convert(ViewHolder helper, final HouseRentalDetail.TenantInfo tenant, int position) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) helper.findView(R.id.cl_view);
                    Button contentButton = (Button) helper.findView(R.id.bt_statue);
                    EditText nameEdit = (EditText) helper.findView(R.id.ed_name);
                    EditText cardEdit = (EditText) helper.findView(R.id.ed_card);
                    EditText phoneEdit = (EditText) helper.findView(R.id.ed_phone);

                    final TextView relationEdit = (TextView) helper.findView(R.id.ed_relate);
                    final TextView rentEdit = (TextView) helper.findView(R.id.ed_rent);
                    final TextView personUseEdit = (TextView) helper.findView(R.id.ed_person_use);
                    EditText roomEdit = (EditText) helper.findView(R.id.ed_room);

                    // Recycled rows still carry watchers from an earlier bind in their tags;
                    // removing them first keeps the setText calls below from writing into another
                    // tenant.
                    if (nameEdit.getTag() instanceof TextWatcher) {
                        nameEdit.removeTextChangedListener((TextWatcher) nameEdit.getTag());
                    }
                    if (cardEdit.getTag() instanceof TextWatcher) {
                        cardEdit.removeTextChangedListener((TextWatcher) cardEdit.getTag());
                    }
                    if (phoneEdit.getTag() instanceof TextWatcher) {
                        phoneEdit.removeTextChangedListener((TextWatcher) phoneEdit.getTag());
                    }
                    if (relationEdit.getTag() instanceof TextWatcher) {
                        relationEdit.removeTextChangedListener((TextWatcher) relationEdit.getTag());
                    }
                    if (rentEdit.getTag() instanceof TextWatcher) {
                        rentEdit.removeTextChangedListener((TextWatcher) rentEdit.getTag());
                    }
                    if (roomEdit.getTag() instanceof TextWatcher) {
                        roomEdit.removeTextChangedListener((TextWatcher) roomEdit.getTag());
                    }
                    if (personUseEdit.getTag() instanceof TextWatcher) {
                        personUseEdit.removeTextChangedListener((TextWatcher) personUseEdit.getTag());
                    }
                    nameEdit.setText(tenant.getName());
                    cardEdit.setText(tenant.getCardNum());
                    phoneEdit.setText(tenant.getPhone());
                    relationEdit.setText(tenant.getRelationOwnerDomainName());
                    rentEdit.setText(tenant.getRentalUseDomainName());
                    roomEdit.setText(tenant.getHouseNum());
                    personUseEdit.setText(tenant.getTenantPersonTypeDomainName());

                    // State 0 whitens all seven fields but disables only name, card and phone.
                    if (tenantState == 0) {
                        nameEdit.setBackgroundColor(Color.WHITE);
                        cardEdit.setBackgroundColor(Color.WHITE);
                        phoneEdit.setBackgroundColor(Color.WHITE);
                        relationEdit.setBackgroundColor(Color.WHITE);
                        rentEdit.setBackgroundColor(Color.WHITE);
                        roomEdit.setBackgroundColor(Color.WHITE);
                        personUseEdit.setBackgroundColor(Color.WHITE);
                        nameEdit.setEnabled(false);
                        cardEdit.setEnabled(false);
                        phoneEdit.setEnabled(false);
                    }
                    if (tenantState == 1) {
                        nameEdit.setBackgroundResource(R.drawable.i_edit_line);
                        cardEdit.setBackgroundResource(R.drawable.i_edit_line);
                        phoneEdit.setBackgroundResource(R.drawable.i_edit_line);
                        relationEdit.setBackgroundResource(R.drawable.i_edit_line);
                        rentEdit.setBackgroundResource(R.drawable.i_edit_line);
                        roomEdit.setBackgroundResource(R.drawable.i_edit_line);
                        personUseEdit.setBackgroundResource(R.drawable.i_edit_line);
                        nameEdit.setEnabled(false);
                        cardEdit.setEnabled(false);
                        phoneEdit.setEnabled(false);
                        relationEdit.setEnabled(true);
                        rentEdit.setEnabled(true);
                        roomEdit.setEnabled(true);
                        personUseEdit.setEnabled(true);
                    } if (tenantState==2) {
                        contentButton.setBackgroundResource(R.mipmap.del_involve);
                        contentButton.setText("");
                    } else {
                        contentButton.setBackgroundResource(R.mipmap.involve_positon);
                        contentButton.setText("" + (position + 1));
                    }

                    contentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Acts only in delete mode; after the last removal add is the only
                            // visible button.
                            if (tenantState == 2) {
                                if (!tenants.isEmpty()) {
                                    tenants.remove(tenant);
                                    if (tenantListView.getAdapter() != null) {
                                        ItemAdapter adapter = (ItemAdapter) tenantListView.getAdapter();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                if (tenants==null||tenants.isEmpty()){
                                    delTenantButton.setVisibility(View.GONE);
                                    editTenantButton.setVisibility(View.GONE);
                                    addTenantButton.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                    });
                    // The choice stores the code for submit and the label for display; writing the
                    // label to the view also fires this field's TenantInfoWatcher, which sets the
                    // same label again.
                    relationEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddRentalHousingActivityPresenter presenter = (AddRentalHousingActivityPresenter) getPresenter();
                            // Domain key for the owner relation; the rental-use and person-type
                            // pickers below use their own keys the same way.
                            presenter.loadDomainIntoPicker("ownerRelation", new ItemCallback() {
                                @Override
                                public void onItemSelected(DomainName.Item item) {
                                    relationEdit.setText(item.getText());
                                    tenant.setRelationOwner(item.getValue());
                                    tenant.setRelationOwnerDomainName(item.getText());
                                }
                            });
                        }
                    });
                    rentEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddRentalHousingActivityPresenter presenter = (AddRentalHousingActivityPresenter) getPresenter();
                            presenter.loadDomainIntoPicker("tenantHouseUse", new ItemCallback() {
                                @Override
                                public void onItemSelected(DomainName.Item item) {
                                    rentEdit.setText(item.getText());
                                    tenant.setRentalUse(item.getValue());
                                    tenant.setRentalUseDomainName(item.getText());
                                }
                            });
                        }
                    });
                    personUseEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddRentalHousingActivityPresenter presenter = (AddRentalHousingActivityPresenter) getPresenter();
                            presenter.loadDomainIntoPicker("tenantPersonType", new ItemCallback() {
                                @Override
                                public void onItemSelected(DomainName.Item item) {
                                    personUseEdit.setText(item.getText());
                                    tenant.setTenantPersonType(item.getValue());
                                    tenant.setTenantPersonTypeDomainName(item.getText());
                                }
                            });
                        }
                    });
                    // Tapping the row body reopens the picker with this tenant's card number and
                    // name; a result with the same person id updates this tenant in place.
                    constraintLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HouseRentalDetail.TenantInfo tenantInfo = tenant;
                            RentalPersonActivity.startForResultWithDetail(AddRentalHousingActivity.this, 1, 1, 1, tenantInfo.getCardNum(), tenantInfo.getName());
                        }
                    });
                    // Indexes 0 to 6 map to name, card, phone, relation label, rental-use label,
                    // room number and person-type label; the label watchers touch only display
                    // names, never the codes validateForm checks.
                    TenantInfoWatcher nameWatcher = new TenantInfoWatcher(0, tenant);
                    nameEdit.addTextChangedListener(nameWatcher);
                    nameEdit.setTag(nameWatcher);


                    TenantInfoWatcher cardWatcher = new TenantInfoWatcher(1, tenant);
                    cardEdit.addTextChangedListener(cardWatcher);
                    cardEdit.setTag(cardWatcher);

                    TenantInfoWatcher phoneWatcher = new TenantInfoWatcher(2, tenant);
                    phoneEdit.addTextChangedListener(phoneWatcher);
                    phoneEdit.setTag(phoneWatcher);

                    TenantInfoWatcher relationWatcher = new TenantInfoWatcher(3, tenant);
                    relationEdit.addTextChangedListener(relationWatcher);
                    relationEdit.setTag(relationWatcher);

                    TenantInfoWatcher rentWatcher = new TenantInfoWatcher(4, tenant);
                    rentEdit.addTextChangedListener(rentWatcher);
                    rentEdit.setTag(rentWatcher);

                    TenantInfoWatcher roomWatcher = new TenantInfoWatcher(5, tenant);
                    roomEdit.addTextChangedListener(roomWatcher);
                    roomEdit.setTag(roomWatcher);

                    TenantInfoWatcher personTypeWatcher = new TenantInfoWatcher(6, tenant);
                    personUseEdit.addTextChangedListener(personTypeWatcher);
                    personUseEdit.setTag(personTypeWatcher);
                }


            });
        }
    }


    /**
     * 添加承租人
     */
    private void addTenant(HouseRentalDetail.TenantInfo tenant) {

        // Resets rows to state 1, creates the list before initTenantList binds it, and appends a
        // non-null tenant; a null argument just refreshes and scrolls. The three-tenant limit is
        // checked in onClick before the picker opens, not here.
        tenantState = 1;
        if (tenants == null) {
            tenants = new ArrayList<>();
        }
        initTenantList();
        if (tenant != null) {
            tenants.add(tenant);
        }

        if (tenantListView.getAdapter() != null) {
            ItemAdapter adapter = (ItemAdapter) tenantListView.getAdapter();
            adapter.notifyDataSetChanged();
        }

        //滑动到底部
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {

                scrollView.fullScroll(View.FOCUS_DOWN);

            }
        }, 100);
    }

    /**
     * Bulk form of addTenant used by fillDetail; unlike addTenant, scrolling happens only when
     * needScroll is true.
     */
    private void addTenants(List<HouseRentalDetail.TenantInfo> tenantList, boolean needScroll) {

        tenantState = 1;
        if (tenants == null) {
            tenants = new ArrayList<>();
        }
        initTenantList();
        if (tenantList != null && !tenantList.isEmpty()) {
            // The incoming TenantInfo objects are added as they are, so the row pickers and
            // watchers later edit those same objects.
            tenants.addAll(tenantList);
        }

        if (tenantListView.getAdapter() != null) {
            ItemAdapter adapter = (ItemAdapter) tenantListView.getAdapter();
            adapter.notifyDataSetChanged();
        }

        if (needScroll) {
            //滑动到底部
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    scrollView.fullScroll(View.FOCUS_DOWN);

                }
            }, 100);
        }
    }


    /**
     * 承租人信息输入监听
     */
    private class TenantInfoWatcher implements TextWatcher {
        /**
         * Set by the row binder; 3, 4 and 6 are label fields, while their codes are set only by
         * the pickers.
         */
        private int fieldIndex;//输入控件标识  0: name; 1:cardNum; 2:phone; 3:relation; 4:rent; 5:room; 6:personType
        private HouseRentalDetail.TenantInfo tenant;

        public TenantInfoWatcher(int fieldIndex, HouseRentalDetail.TenantInfo tenant) {
            this.fieldIndex = fieldIndex;
            this.tenant = tenant;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike LeasePersonWatcher there is no empty check; any text, including an empty one,
            // is stored.
            if (fieldIndex == 0) {
                tenant.setName(s.toString());
            } else if (fieldIndex == 1) {
                tenant.setCardNum(s.toString());
            } else if (fieldIndex == 2) {
                tenant.setPhone(s.toString());
            } else if (fieldIndex == 3) {
                tenant.setRelationOwnerDomainName(s.toString());
            } else if (fieldIndex == 4) {
                tenant.setRentalUseDomainName(s.toString());
            } else if (fieldIndex == 5) {
                tenant.setHouseNum(s.toString());
            } else if (fieldIndex == 6) {
                tenant.setTenantPersonTypeDomainName(s.toString());
            }
        }
    }
}
