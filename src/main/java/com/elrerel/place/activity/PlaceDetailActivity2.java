/*
 * Shows one place's detail screen: a toolbar that fades in as the page scrolls, an action menu, a
 * read-only info card, and a row of shortcut grids that open related screens. onCreate calls
 * initHead and then initView, and showDetail later fills the card and rebuilds the grids from a
 * PlaceDetail. Choosing the add-inspection menu entry asks the server whether the place has
 * coordinates. With coordinates it opens the new screening page. Without them it offers a map
 * picker, which needs a device location fix from the BDLocationListener callbacks. The picker's
 * result comes back through onActivityResult under request code 333, is posted by updateLatLong,
 * and then leads to the same screening page.
 */
package com.elrerel.place.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.github.library.observable.ObservableScrollView;
import com.github.library.observable.ObservableScrollViewCallbacks;
import com.github.library.observable.ScrollState;
import com.github.library.pickphoto.PreViewActivity;
import com.github.library.util.ToastUtil2;
import com.image.loader.ImageLoader;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.route.protocol.MapProtocol;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.commonlib.util.CoordinateUtils;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.Locale;
import com.elrerel.place.bean.response.PlaceDetail;
import com.elrerel.place.presenter.activity.PlaceDetailPresenter;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Handles its own clicks on the address, tag-type and ID-card fields, receives location fixes, and
 * is the permission callback for the location request made in initHead.
 */
public class PlaceDetailActivity2 extends BaseActivity implements View.OnClickListener, BDLocationListener, PermissionListener {
    /**
     * Organisation and person identifiers arrive only through the two setters below, and the
     * tag-type and ID-card click handlers do nothing while either value of a pair is empty.
     */
    private String orgId;
    private String orgFlag;
    private String personId;
    private String personFlag;
    /**
     * Created only after location permission is granted in onSucceed, so it stays null when
     * permission is denied; onDestroy checks for that.
     */
    private LocationHelper locationManager;

    private TextView tagTypeLabel;
    private TextView tagType;
    private FrameLayout gradientLayout;
    private ImageView companyIcon;
    private Toolbar toolbar;
    private TextView placeName;
    private TextView chargePerson;
    private TextView keyAttribute;
    private TextView registerDate;
    private TextView addrLabel;
    private TextView placeAddr;
    private TextView departmentLabel;
    private TextView department;
    private TextView areaLabel;
    private TextView area;
    private TextView employeeNumLabel;
    private TextView employeeNum;
    private TextView useTypeLabel;
    private TextView useType;
    private TextView placeTypeLabel;
    private TextView placeType;
    private TextView competentUnitsLabel;
    private TextView competentUnits;
    private TextView icardLabel;
    private TextView icard;


    private LinearLayout customLayout;
    private ImageView picImage;

    private Button actionButton;
    private PopupWindow popupMenu;
    private ObservableScrollView scrollView;
    private LinearLayout cardLayout;
    /**
     * Set by showDetail and read by the click handlers and the edit menu entry; every click
     * listener that uses it is attached inside showDetail, after the field has been set.
     */
    private PlaceDetail.PlaceBean place;
    /**
     * Comes from the launching intent's "id" extra in initView and is the id sent with every route
     * and server call on this screen.
     */
    private String placeId="";
    private String icardText;

    private TextView phoneLabel;
    private TextView phone;
    private TextView uscc;
    private LinearLayout layoutContainer;
    private TextView titleText;
    /**
     * When non-empty, a tap on the tag type shows this text instead of opening the organisation
     * page.
     */
    private String tipMessage;
    /**
     * Holds the adapter of the patrol grid so that setBadgeText can ask it to rebind; it stays
     * null until showDetail has built a patrol grid.
     */
    private ItemAdapter<ImageTextItem> badgeAdapter;
    private String badgeText;
    private PlaceDetail placeDetail;
    /**
     * Read from the intent's "isSecretScreen" extra; it forces both menu entries to appear and
     * makes the add-inspection entry return RESULT_OK to the caller instead of starting a check.
     */
    private boolean isSecretScreen;


    /**
     * True only when the place's fireInfoFlag equals "1"; the fire shortcut reads it to choose
     * between opening the fire page and showing a toast.
     */
    private boolean hasFireInfo = false;


    /**
     * Both values must be non-empty before a tap on the tag type navigates; orgFlag "firm" picks
     * the "NoPublic" flag, and any other value picks "social".
     */
    public void setOrgIdAndFlag(String orgId, String orgFlag) {
        this.orgId = orgId;
        this.orgFlag = orgFlag;
    }

    /**
     * Both values must be non-empty before a tap on the ID card navigates; personFlag "person"
     * picks one title for the people page, and any other value picks the other.
     */
    public void setPersonIdAndFlag(String personId, String personFlag) {
        this.personId = personId;
        this.personFlag = personFlag;
    }


    /**
     * Stores the text only; it is read later, when the tag type is tapped.
     */
    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    @Override
    public void setTitle(String title) {
        // Writes into the toolbar title view that initHead creates, so this works only after
        // initHead has run.
        titleText.setText(title);
    }


    /**
     * Stores the text and, once the patrol grid exists, asks its adapter to rebind the rows.
     */
    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        if (badgeAdapter != null) {
            badgeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Answers false; this activity builds and styles its own toolbar in initHead.
     */
    @Override
    public boolean isLoadToolBar() {
        return false;
    }

    /**
     * Looks up a dimension defined by the Android framework rather than the app. It returns its
     * pixel size, or 0 when the name is not found (getIdentifier returns 0 then).
     */
    private int getDimensionByName(Resources res, String dimenName) {
        int id = res.getIdentifier(dimenName, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Runs before initView and before any detail data arrives. It sets up the toolbar title, the
     * action button and its menu entries, and the scroll-driven toolbar fade.
     */
    @Override
    protected void initHead() {
        // Requests fine and coarse location under request code 100. A grant reaches onSucceed,
        // which starts location updates, and those updates supply the coordinates the map picker
        // needs later.
        AndPermission.with(this).requestCode(100)
                .permission("android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION")
                .callback(this)
                .start();

        scrollView = (ObservableScrollView) findViewById(R.id.sv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // onCreate makes the status bar translucent on the same SDK levels, so the toolbar is
        // padded down by the status bar height to keep its contents from sitting under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, getDimensionByName(getResources(), "status_bar_height") , 0, 0);
        }
        // The title is a TextView added to the toolbar by hand. It is centred, eight ems wide and
        // cut with an ellipsis at the end, so long names stay on one line.
        titleText = new TextView(PlaceDetailActivity2.this);
        titleText.setTag("toolBarTv1");
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setEms(8);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        toolbar.addView(titleText, layoutParams);

        // The action button comes from an inflated layout placed at the toolbar's right edge; it
        // opens the popup menu built by showOperationMenu.
        View view = LayoutInflater.from(PlaceDetailActivity2.this).inflate(R.layout.z_butt, null);
        ViewGroup.LayoutParams layoutParams1 = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((Toolbar.LayoutParams) layoutParams1).gravity = Gravity.RIGHT;
        toolbar.addView(view, layoutParams1);
        actionButton = (Button) view.findViewById(R.id.button);
        actionButton.setText("操作");
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(Color.TRANSPARENT);
        actionButton.setVisibility(View.VISIBLE);

        // Read here because the menu entries below depend on it; initView reads the same extra
        // again.
        isSecretScreen = this.getIntent().getBooleanExtra("isSecretScreen", false);
        // The list is final because the click listener below captures it; showOperationMenu builds
        // the popup from it on the first tap only.
        final List<String> menuItems = new ArrayList<>();

        // The add-inspection entry appears when the user-info service's checkToken accepts
        // "patrol_investigation", or when the screen was opened as a secret screen.
        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("patrol_investigation")
                || isSecretScreen) {
            menuItems.add("新增检查");
        }

        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("add_place")||isSecretScreen) {
            menuItems.add("编辑");
        }

        // With neither entry allowed, the button is hidden, so an empty menu can never be opened.
        if (menuItems.isEmpty()) {
            actionButton.setVisibility(View.GONE);
        }
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar background starts fully transparent and is mutated so that the alpha changes
        // apply to this toolbar's own drawable state.
        toolbar.setBackground(getResources().getDrawable(R.color.btn_blue_hover));
        toolbar.getBackground().mutate().setAlpha(0);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperationMenu(menuItems);
            }
        });

        // The toolbar's background alpha tracks the scroll offset, clamped to 0..255. For example,
        // scrollY 100 gives alpha 100, and scrollY 400 gives 255 (fully opaque).
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                if (scrollY <= 0) {
                    toolbar.getBackground().mutate().setAlpha(0);
                } else if (scrollY > 0 && scrollY <= 255) {
                    toolbar.getBackground().mutate().setAlpha(scrollY);
                } else {
                    toolbar.getBackground().mutate().setAlpha(255);
                }
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }

            @Override
            public void onDownMotionEvent() {

            }
        });
        // Checked last so the "hideMenu" extra overrides the permission-based visibility set
        // above.
        if (this.getIntent().getBooleanExtra("hideMenu", false)) {
            actionButton.setVisibility(View.GONE);
        }
    }


    /**
     * Binds every card view and reads the place id. It must run after initHead and before
     * showDetail, which writes into these views.
     */
    @Override
    protected void initView() {
        isSecretScreen = this.getIntent().getBooleanExtra("isSecretScreen", false);
        placeId = this.getIntent().getStringExtra("id");
        gradientLayout = (FrameLayout) findViewById(R.id.gradient);
        companyIcon = (ImageView) findViewById(R.id.iv_company_icon);
        cardLayout = (LinearLayout) findViewById(R.id.card);
        placeName = (TextView) findViewById(R.id.tv_placeName);
        chargePerson = (TextView) findViewById(R.id.tv_placeChargeperson);
        keyAttribute = (TextView) findViewById(R.id.tv_placeKeyAttribute);
        registerDate = (TextView) findViewById(R.id.tv_registerdate);
        addrLabel = (TextView) findViewById(R.id.text1);
        placeAddr = (TextView) findViewById(R.id.tv_placeAddr);
        departmentLabel = (TextView) findViewById(R.id.text2);
        department = (TextView) findViewById(R.id.tv_department);
        tagTypeLabel = (TextView) findViewById(R.id.text3);
        tagType = (TextView) findViewById(R.id.tv_tagtype);
        areaLabel = (TextView) findViewById(R.id.text4);
        area = (TextView) findViewById(R.id.tv_placeArea);
        employeeNumLabel = (TextView) findViewById(R.id.text5);
        employeeNum = (TextView) findViewById(R.id.tv_placeEmployeeNum);
        useTypeLabel = (TextView) findViewById(R.id.text6);
        useType = (TextView) findViewById(R.id.tv_placeUseType);
        placeTypeLabel = (TextView) findViewById(R.id.text7);
        placeType = (TextView) findViewById(R.id.tv_placeType);
        competentUnitsLabel = (TextView) findViewById(R.id.text8);
        competentUnits = (TextView) findViewById(R.id.tv_placeCompetentUnits);
        icardLabel = (TextView) findViewById(R.id.text9);
        icard = (TextView) findViewById(R.id.tv_placeIcard);
        phoneLabel = (TextView) findViewById(R.id.text10);
        phone = (TextView) findViewById(R.id.tv_placePhone);
        uscc = (TextView) findViewById(R.id.tv_uscc);

        customLayout = (LinearLayout) findViewById(R.id.custom_layout);
        layoutContainer = (LinearLayout) findViewById(R.id.layout_container);

        picImage = (ImageView) findViewById(R.id.iv_pic);


        // A "type" extra of "14" hides both the basic info section and the card.
        if ("14".equals(getIntent().getStringExtra("type"))) {
            hideBasicLayout();
        }
    }

    /**
     * Fills the info card from the response and rebuilds the shortcut grids. Each of the three
     * optional sections (safe check, patrol, other) adds one grid only when its object is
     * non-null. Address, tag type, ID card and picture become clickable only under the conditions
     * checked below.
     */
    public void showDetail(PlaceDetail detail) {
        placeDetail = detail;
        final PlaceDetail.PlaceBean placeBean = detail.getPlace();
        this.place = placeBean;
        // The toolbar title is the place type name followed by a fixed suffix, replacing any title
        // set before.
        titleText.setText(placeBean.getPlaceTypeName() + "详情");
        placeName.setText(StringUtils.format(placeBean.getPlaceName()));
        chargePerson.setText(StringUtils.format(placeBean.getPlaceChargeperson()));
        keyAttribute.setText(StringUtils.format(placeBean.getPlaceKeyAttributeName()));
        registerDate.setText(StringUtils.format(placeBean.getRegisterdate()));
        placeAddr.setText(StringUtils.format(placeBean.getPlaceAddr()));
        // The address is turned into a link only when it is not blank; onClick then opens it on a
        // map.
        if (!StringUtils.isBlank(placeBean.getPlaceAddr())) {
            placeAddr.setOnClickListener(this);
            placeAddr.setTextColor(getResources().getColor(R.color.blue_click));
        }
        department.setText(StringUtils.format(placeBean.getAreaName()));
        tagType.setText(StringUtils.format(placeBean.getTagtypeName() + ""));
        area.setText(StringUtils.formatWithUnit(placeBean.getPlaceArea(), "m³"));
        employeeNum.setText(StringUtils.formatWithUnit(placeBean.getPlaceEmployeeNum(), "人"));
        useType.setText(StringUtils.format(placeBean.getPlaceUseTypeName() + ""));
        placeType.setText(StringUtils.format(placeBean.getPlaceTypeName()));
        competentUnits.setText(StringUtils.format(placeBean.getPlaceCompetentUnits() + ""));
        icard.setText(StringUtils.format(placeBean.getPlaceIcard() + ""));
        phone.setText(StringUtils.format(placeBean.getPlacePhone() + ""));
        uscc.setText(StringUtils.format(placeBean.getUscc() + ""));
        // The picture is always requested, with the logo as placeholder; it can be tapped for a
        // full preview only when the image name is non-empty.
        ImageLoader.with(PlaceDetailActivity2.this).load(ServerConfig2.IMAGE_URL + placeBean.getImage()).placeholder(R.mipmap.firm_logo).into(picImage);
        if (!TextUtils.isEmpty(placeBean.getImage())) {
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreViewActivity.start(PlaceDetailActivity2.this.context, ServerConfig2.IMAGE_URL + placeBean.getImage());
                }
            });
        }
        // The ID-card value is stored as text through string concatenation, so a null value
        // becomes the text "null".
        icardText = placeBean.getPlaceIcard() + "";
        // Only a tag type other than "1" links to the organisation page.
        if (!TextUtils.equals(placeBean.getTagtype(), "1")) {
            tagType.setOnClickListener(this);
            tagType.setTextColor(getResources().getColor(R.color.blue_click));
        }

        icard.setOnClickListener(this);
        icard.setTextColor(getResources().getColor(R.color.blue_click));

        if (placeBean.getFireInfoFlag() != null && placeBean.getFireInfoFlag().equals("1")) {
            hasFireInfo = true;
        } else {
            hasFireInfo = false;
        }
        // Clearing first keeps repeated calls from stacking duplicate grids.
        layoutContainer.removeAllViews();
        if (detail.getSafeCheckObj() != null) {
            final PlaceDetail.SafeCheckObjBean safeCheckObj = detail.getSafeCheckObj();
            ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.item_layout_grid, null);
            GridView gv = (GridView) layout.findViewById(R.id.gv);
            TextView descView = (TextView) layout.findViewById(R.id.tv_desc);
            List<ImageTextItem> items = new ArrayList<>();
            descView.setText(safeCheckObj.getValue());
            // Each sub-item is added only when present, so the grid can hold zero, one or two
            // cells in a fixed order.
            if (safeCheckObj.getSafeCheckType() != null) {
                PlaceDetail.SafeCheckObjBean.SafeCheckTypeBean safeCheckType = safeCheckObj.getSafeCheckType();
                items.add(new ImageTextItem(safeCheckType.getImgName(), safeCheckType.getValue(), safeCheckType.getKey()));
            }
            if (safeCheckObj.getFrequency() != null) {
                PlaceDetail.SafeCheckObjBean.FrequencyBean frequency = safeCheckObj.getFrequency();
                items.add(new ImageTextItem(frequency.getImgName(), frequency.getValue(), frequency.getKey()));
            }
            gv.setAdapter(new ItemAdapter<ImageTextItem>(this, items, R.layout.item_image_text) {
                @Override
                public void convert(ViewHolder holder, ImageTextItem item, int position) {
                    TextView tv = (TextView) holder.findView(R.id.tv);
                    tv.setText(item.value);
                    ImageView iv = (ImageView) holder.findView(R.id.iv);
                    // Builds an asset path from the item's image name and adds ".png" unless the
                    // path already ends in "png". For example, "check" becomes
                    // ".../pic/check.png", while "check.png" is left unchanged.
                    String url = "file:///android_asset/pic/" + item.imgName;
                    if (!url.endsWith("png")) {
                        url = url + ".png";
                    }
                    ImageLoader.with(PlaceDetailActivity2.this).load(url).placeholder(R.mipmap.firm_logo).into(iv);
                }
            });
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Click positions follow the order items were added. If the first item is
                    // absent, the position is shifted so each case still matches its item.
                    int index = safeCheckObj.getSafeCheckType() == null ? position + 1 : position;
                    switch (index) {
                        case 0:
                            // Opens the safe-check list, passing the place's safe-check objects as
                            // an ArrayList with type 1.
                            Intent intent = new Intent(context, SafeCheckListActivity.class);
                            intent.putExtra("safeCheckObj", (ArrayList) placeBean.getSafeCheckObj());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            break;
                        case 1:
                            // Opens the tour-frequency page for this place, marked as a place of
                            // type "3".
                            ARouter.getInstance().build("/app/tour_frequency")
                                    .withString("id", placeId)
                                    .withBoolean("isPlace", true)
                                    .withString("placeType", "3")
                                    .navigation();
                            break;
                        default:
                            break;
                    }
                }
            });
            layoutContainer.addView(layout);
        }



        // The patrol grid holds at most one cell, and its label is fixed text rather than the
        // item's value.
        if (detail.getPlaceRouting() != null) {
            PlaceDetail.PlaceRoutingBean placeRouting = detail.getPlaceRouting();
            ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.item_layout_grid, null);
            GridView gv = (GridView) layout.findViewById(R.id.gv);
            TextView descView = (TextView) layout.findViewById(R.id.tv_desc);
            List<ImageTextItem> items = new ArrayList<>();
            descView.setText("平安检查");
            if (placeRouting.getPlaceRout() != null) {
                PlaceDetail.PlaceRoutingBean.PlaceRoutBean placeRout = placeRouting.getPlaceRout();
                items.add(new ImageTextItem(placeRout.getImgName(), placeRout.getValue(), placeRout.getKey()));
            }
            // Kept in a field so that setBadgeText can rebind it; each bind hides the badge view.
            badgeAdapter = new ItemAdapter<ImageTextItem>(this, items, R.layout.item_badge_text) {
                @Override
                public void convert(ViewHolder holder, ImageTextItem item, int position) {
                    TextView tv = (TextView) holder.findView(R.id.tv);
                    tv.setText("平安检查");
                    ImageView iv = (ImageView) holder.findView(R.id.iv);
                    String url = "file:///android_asset/pic/" + item.imgName;
                    if (!url.endsWith("png")) {
                        url = url + ".png";
                    }
                    ImageLoader.with(PlaceDetailActivity2.this).load(url).placeholder(R.mipmap.firm_logo).into(iv);

                    TextView badgeView = (TextView) holder.findView(R.id.tv_badge);
                    badgeView.setVisibility(View.GONE);
                }
            };

            gv.setAdapter(badgeAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the only cell. It opens the patrol place list and forwards the
                    // launching intent's "bean", "isPeaceCheck" and "admin" extras.
                    switch (position) {
                        case 0:
                            ARouter.getInstance().build("/app/tour_patorlplacelist")
                                    .withSerializable("bean", (Locale.RowsBean) getIntent().getSerializableExtra("bean"))
                                    .withBoolean("isPeaceCheck", getIntent().getBooleanExtra("isPeaceCheck", false))
                                    .withBoolean("admin", getIntent().getBooleanExtra("admin", false))
                                    .navigation();
                            break;
                        default:
                            break;
                    }
                }
            });
            layoutContainer.addView(layout);
        }

        // The "other" grid lists the event and fire items in that order, each only when present.
        if (detail.getOther() != null) {
            final PlaceDetail.OtherBean other = detail.getOther();
            ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.item_layout_grid, null);
            GridView gv = (GridView) layout.findViewById(R.id.gv);
            TextView descView = (TextView) layout.findViewById(R.id.tv_desc);
            List<ImageTextItem> items = new ArrayList<>();
            descView.setText(other.getValue());
            if (other.getEvent() != null) {
                PlaceDetail.OtherBean.EventBean event = other.getEvent();
                items.add(new ImageTextItem(event.getImgName(), event.getValue(), event.getKey()));
            }
            if (other.getFire() != null) {
                PlaceDetail.OtherBean.FireBean fire = other.getFire();
                items.add(new ImageTextItem(fire.getImgName(), fire.getValue(), fire.getKey()));
            }


            gv.setAdapter(new ItemAdapter<ImageTextItem>(this, items, R.layout.item_image_text) {
                @Override
                public void convert(ViewHolder holder, ImageTextItem item, int position) {
                    TextView tv = (TextView) holder.findView(R.id.tv);
                    tv.setText(item.value);
                    ImageView iv = (ImageView) holder.findView(R.id.iv);
                    String url = "file:///android_asset/pic/" + item.imgName;
                    if (!url.endsWith("png")) {
                        url = url + ".png";
                    }
                    ImageLoader.with(PlaceDetailActivity2.this).load(url).placeholder(R.mipmap.firm_logo).into(iv);
                }
            });
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the same shift as the safe-check grid. When there is no event item, the
                    // lone fire cell at position 0 maps to index 1 and so reaches the fire case.
                    int index = other.getEvent() == null ? position + 1 : position;
                    switch (index) {
                        case 0:
                            ARouter.getInstance().build("/app/eventinfo")
                                    .withString("id", placeId)
                                    .navigation();
                            break;
                        case 1:
                            // Relies on hasFireInfo as set by the latest showDetail; without fire
                            // info, a toast is shown instead of navigating.
                            if (hasFireInfo) {
                                ARouter.getInstance().build("/place/fire/info")
                                        .withString("id", placeId)
                                        .navigation();
                            } else {
                                ToastUtil2.show(context, "无消防信息");
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            layoutContainer.addView(layout);
        }
    }

    /**
     * Returns the custom content container bound in initView; it is null before initView runs.
     */
    protected View getCustomView() {
        return customLayout;
    }

    /**
     * Looks up the basic info section by id on every call rather than caching it.
     */
    protected View getBasicView() {
        return findViewById(R.id.layout_basic);
    }

    /**
     * Serves the three views that showDetail registers with this listener, and nothing else.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_placeAddr) {
            // When both coordinates are present, the map shows that point. Otherwise the map is
            // asked to locate the address text.
            if (!TextUtils.isEmpty(place.getX()) && !TextUtils.isEmpty(place.getY())) {
                String x = place.getX();
                String y = place.getY();
                String address = place.getPlaceAddr();
                // A coordinate system of "1" is converted from GPS to Baidu coordinates with y
                // passed first, and the result is sent as longitude then latitude. Other systems
                // pass x and y through unchanged, in the same longitude-then-latitude order.
                if (TextUtils.equals(place.getCoorSys(), "1")) {
                    LatLng latLng;
                    try {
                        latLng = CoordinateUtils.convertGpsToBaidu(y, x);
                        if (latLng != null) {
                            ARouter.getInstance().navigation(MapProtocol.class).showLocation(context, latLng.longitude + "", latLng.latitude + "", address);
                        }
                    } catch (Exception e) {
                        // A failed conversion is only logged, so the tap then has no visible
                        // effect.
                        e.printStackTrace();
                    }
                } else {
                    ARouter.getInstance().navigation(MapProtocol.class).showLocation(context, x, y, address);
                }
            } else {
                ARouter.getInstance().navigation(MapProtocol.class).showMap(this, place.getPlaceAddr());
            }
        } else if (viewId == R.id.tv_tagtype) {
            // A tip message takes precedence. Next, a place with no residence code shows a
            // not-found toast. Only then are the organisation id and flag required.
            if (!TextUtils.isEmpty(tipMessage)) {
                ToastUtil2.show(this, tipMessage);
                return;
            } else {
                if (place != null && TextUtils.isEmpty(place.getPlaceResidenceCode())) {
                    ToastUtil2.show(this, "当前系统未查询到相关信息");
                    return;
                }
            }
            if (TextUtils.isEmpty(orgFlag) || TextUtils.isEmpty(orgId)) {
                return;
            }
            Postcard postcard = ARouter.getInstance().build("/app/organizationnopublicdetail");
            if (TextUtils.equals("firm", orgFlag)) {
                postcard.withString("flag", "NoPublic");
            } else {
                postcard.withString("flag", "social");
            }

            postcard.withString("id", orgId).navigation();
        } else if (viewId == R.id.tv_placeIcard) {
            // Same pattern as the tag type: an empty ID card gives a not-found toast, and the
            // person id and flag must both be set before navigating.
            if (place != null && TextUtils.isEmpty(place.getPlaceIcard())) {
                ToastUtil2.show(this, "当前系统未查询到相关信息");
                return;
            }
            if (TextUtils.isEmpty(personFlag) || TextUtils.isEmpty(personId)) {
                return;
            }

            Postcard postcard = ARouter.getInstance().build("/app/people_infodetail");
            if (TextUtils.equals("person", personFlag)) {
                postcard.withString("title", "户籍人口");
            } else {
                postcard.withString("title", "流动人口");
            }
            postcard.withString("id", personId).navigation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is set on the window attributes before super.onCreate and
        // setContentView; initHead pads the toolbar to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);

        // Order matters: initHead creates the toolbar views and reads the intent flags, and
        // initView then binds the card views that showDetail fills.
        initHead();
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with LifecycleDispatcher under the PlaceDetailPresenter class
        // name as soon as a base context is attached, ahead of onCreate.
        LifecycleDispatcher.registerActivity(this, PlaceDetailPresenter.class.getCanonicalName());
    }

    /**
     * Builds the popup once, on the first call, and caches it, so items passed on later calls are
     * ignored. Each call shows the cached popup under the action button.
     */
    private void showOperationMenu(final List<String> items) {
        if (popupMenu == null) {
            List<String> menuItems = items;
            // A null list is replaced by an empty one so the adapter and click lookups do not
            // fail.
            if (menuItems == null) {
                menuItems = new ArrayList<>();
            }
            ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(R.color.layout));
            listView.setAdapter(new ItemAdapter<String>(this, menuItems, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(ViewHolder holder, String item, int position) {
                    TextView textView = (TextView) holder.findView(android.R.id.text1);
                    textView.setText(item);
                }
            });
            final List<String> finalMenuItems = menuItems;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Entries are matched by their label text rather than by position, so the
                    // list's order does not matter.
                    if (TextUtils.equals(finalMenuItems.get(position), "新增检查")) {
                        // On a secret screen the add-inspection entry just reports RESULT_OK and
                        // closes, without any server check.
                        if (isSecretScreen) {
                            setResult(Activity.RESULT_OK);
                            finish();
                            return;
                        }
                        showMyDialog();
                        // Shows the progress dialog, then asks the server whether this place has
                        // coordinates; both callbacks close the dialog.
                        checkLatLong(placeId, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                e.printStackTrace();
                                closeMyDialog();
                            }


                            @Override
                            public void onResponse(String response, int i) {
                                closeMyDialog();
                                // Success means the response parses as JSON with "success" equal
                                // to "1". An empty body, a parse error or any other value counts
                                // as failure.
                                boolean isSuccess = false;
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        String success = json.optString("success");
                                        if (TextUtils.equals("1", success)) {
                                            isSuccess = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (isSuccess) {
                                    Postcard postcard = ARouter.getInstance().build("/app/tour_screenadd_new");
                                    postcard.withFlags(32768);
                                    postcard.withString("from", "place");
                                    postcard.withString("isZhuanXiang", "1");
                                    // The name sent prefers the old place name, then the place
                                    // name, and falls back to an empty string. The same choice is
                                    // made after a coordinate update.
                                    if (placeDetail.getPlace() != null) {
                                        if (TextUtils.isEmpty(placeDetail.getPlace().getOldPlaceName())) {
                                            if (TextUtils.isEmpty(placeDetail.getPlace().getPlaceName())) {
                                                postcard.withString("name", "");
                                            } else {
                                                postcard.withString("name", placeDetail.getPlace().getPlaceName());
                                            }
                                        } else {
                                            postcard.withString("name", placeDetail.getPlace().getOldPlaceName());
                                        }
                                    } else {
                                        postcard.withString("name", "");
                                    }

                                    postcard.withString("id", placeId);
                                    postcard.withString("type", "3");
                                    if (placeDetail.getPlace() != null && placeDetail.getPlace().getPlaceTypeMax() != null) {
                                        postcard.withString("Stype", placeDetail.getPlace().getPlaceTypeMax());
                                    } else {
                                        postcard.withString("Stype", "");
                                    }
                                    postcard.navigation(context);
                                } else {
                                    // Without coordinates, the user is offered the map picker so
                                    // the place's location can be filled in.
                                    new AlertDialog.Builder(context).setTitle("提示")
                                            .setMessage("该场所地址坐标为空，不能进行排查，请先补充场所地址坐标信息再进行排查！")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // latitude and longitude start empty and are filled
                                                    // only by onReceiveLocation, so the picker stays
                                                    // blocked with a toast until the first location fix
                                                    // arrives.
                                                    if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                                                        ToastUtil2.show(context, "请等待定位");
                                                        return;
                                                    }
                                                    dialog.dismiss();
                                                    Postcard postcard = ARouter.getInstance().build("/app/map");
                                                    postcard.withString("lon", longitude);
                                                    postcard.withString("lat", latitude);
                                                    postcard.withString("address", address);
                                                    postcard.withInt("type", 1);
                                                    // The picker is opened for result with request code
                                                    // 333; onActivityResult matches that code.
                                                    postcard.navigation(PlaceDetailActivity2.this, 333);
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        });

                    } else if (TextUtils.equals(finalMenuItems.get(position), "编辑")) {
                        Postcard postcard = ARouter.getInstance().build("/place/edit");
                        postcard.withString("type", "edit");
                        postcard.withBoolean("SAB", getIntent().getBooleanExtra("SAB", false));
                        if (place != null) {
                            postcard.withSerializable("place", place);
                        }
                        postcard.navigation();
                    }
                    // Dismisses the popup after any entry is handled, including after a server
                    // check has started.
                    if (popupMenu != null && popupMenu.isShowing()) {
                        popupMenu.dismiss();
                    }
                }
            });
            // The popup is one third of the screen wide (a 1080-pixel screen gives 360) and
            // focusable, with a white background.
            popupMenu = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Drawable drawable = new ColorDrawable(Color.WHITE);
            popupMenu.setBackgroundDrawable(drawable);
            popupMenu.setClippingEnabled(true);
        }
        popupMenu.showAsDropDown(actionButton);

    }


    /**
     * Closes a showing popup and unregisters this listener from the location helper, if one was
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        if (locationManager != null) {
            locationManager.removeListener(this);
        }
    }

    /**
     * One grid cell: the asset image name, the text shown and a key copied from the response.
     */
    public class ImageTextItem {
        public String imgName;
        public String value;
        public int key;

        public ImageTextItem(String imgName, String value, int key) {
            this.imgName = imgName;
            this.value = value;
            this.key = key;
        }
    }

    /**
     * Hides both the basic section and the card; initView calls this for type "14".
     */
    protected void hideBasicLayout() {
        findViewById(R.id.layout_basic).setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);
    }


    /**
     * Posts the picked coordinates, address and grid name and id as JSON with a progress dialog.
     * On success it opens the new screening page exactly as the coordinate check does; on failure
     * it shows a toast.
     */
    private void updateLatLong(String id, String x, String y, String address, String departmentName, String departmentId) {
        showMyDialog();
        // A failed put is only logged, and the request is still sent with whatever fields were
        // already added.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("x", x);
            json.put("y", y);
            json.put("placeAddr", address);
            json.put("departmentName", departmentName);
            json.put("departmentId", departmentId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the second url() call replaces the first, so the request goes to updatePlaceLatLong
        OkHttpUtils.postString().url("https://place-service.example:8443/zhzlApp/place/placeCommon/checkPlaceLatLong")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://place-service.example:8443/zhzlApp/place/placeCommon/updatePlaceLatLong")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                closeMyDialog();
            }


            // Uses the same success test as the check: a JSON "success" value of "1".
            @Override
            public void onResponse(String response, int i) {
                closeMyDialog();
                boolean isSuccess = false;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String success = json.optString("success");
                        if (TextUtils.equals("1", success)) {
                            isSuccess = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (isSuccess) {
                    Postcard postcard = ARouter.getInstance().build("/app/tour_screenadd_new");
                    postcard.withFlags(32768);
                    postcard.withString("from", "place");
                    postcard.withString("isZhuanXiang", "1");

                    if (placeDetail.getPlace() != null) {
                        if (TextUtils.isEmpty(placeDetail.getPlace().getOldPlaceName())) {
                            if (TextUtils.isEmpty(placeDetail.getPlace().getPlaceName())) {
                                postcard.withString("name", "");
                            } else {
                                postcard.withString("name", placeDetail.getPlace().getPlaceName());
                            }
                        } else {
                            postcard.withString("name", placeDetail.getPlace().getOldPlaceName());
                        }
                    } else {
                        postcard.withString("name", "");
                    }

                    postcard.withString("id", placeId);
                    postcard.withString("type", "3");
                    if (placeDetail.getPlace() != null && placeDetail.getPlace().getPlaceTypeMax() != null) {
                        postcard.withString("Stype", placeDetail.getPlace().getPlaceTypeMax());
                    } else {
                        postcard.withString("Stype", "");
                    }
                    postcard.navigation(context);
                } else {
                    // Any failure, including an unreadable response, ends with this toast, and no
                    // navigation happens.
                    ToastUtil2.show(context, "更新场所经纬度失败");
                }
            }
        });
    }


    /**
     * A GET carrying only the place id; the caller's callback decides what the response means.
     */
    private void checkLatLong(String id, Callback callBack) {
        OkHttpUtils.get().url("https://place-service.example:8443/zhzlApp/place/placeCommon/checkPlaceLatLong")
                .addParams("id", id)
                .build().execute(callBack);
    }

    /**
     * The last location fix, filled by onReceiveLocation. All three start empty and are read when
     * the map picker is opened.
     */
    String address = "";
    String latitude = "";
    String longitude = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the map picker (code 333) with RESULT_OK are handled; a picker closed
        // without a result changes nothing.
        if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                String mAddress = data.getStringExtra("address");
                String lat = data.getStringExtra("lat");
                String lon = data.getStringExtra("lon");
                String gridAddress = data.getStringExtra("gridAddress");


                String gridId = data.getStringExtra("gridId");

                // Both coordinates are required before updating; either one missing asks the user
                // to pick again.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                    ToastUtil2.show(context, "请重新选择位置");
                    return;
                }

                // The picked longitude goes in as x and the latitude as y, matching the x and y
                // fields that the update request sends.
                updateLatLong(placeId, lon, lat, mAddress, gridAddress, gridId);
            }
        }
    }


    /**
     * Stores address, latitude and longitude as strings from each usable fix and records the
     * current time through RecentHistory.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // Skips null fixes and fixes typed as server errors, so the fields keep their previous
        // values.
        if (location != null && location.getLocType() != BDLocation.TypeServerError) {
            address = location.getAddress().address;
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
            RecentHistory.setGlobalTime(System.currentTimeMillis());
        }
    }

    /**
     * Called once the location permissions requested in initHead are granted; starts updates from
     * the shared LocationHelper with this activity as listener.
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        locationManager = LocationHelper.getInstance(getApplicationContext());
        locationManager.addListener(this);
        locationManager.start();
    }

    /**
     * Nothing is done on denial, so longitude and latitude stay empty and the map picker can never
     * open.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }
}
