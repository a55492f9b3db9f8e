/*
 * Shows a place-management menu made of four icon grids: peace checks, important places,
 * statistics and housing. Each grid is filled with the entries the user's permission tags allow,
 * and a tap routes to another ARouter page or a web view. onCreate inflates the layout and looks
 * up the grids and their section layouts. loadPeaceCheck and bindPlaceInfo then build the entry
 * lists, show or hide each section by whether its list is empty, and attach an adapter that draws
 * an asset icon plus a click listener that picks a target by the entry's label. The token read by
 * loadToken is appended to the statistics web page URLs.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.image.loader.ImageLoader;
import com.elrerel.commonlib.route.protocol.BrowserProtocol;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.commonlib.view.LineScrollGridView;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.PlaceInfo;
import com.elrerel.place.presenter.activity.SocialOrganizationClassifyPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through ARouter at "/place/classify". No data is fetched in this class; the grids are
 * filled only when loadPeaceCheck and bindPlaceInfo are called.
 */
@Route(path = "/place/classify")
public class SocialOrganizationClassifyActivity extends BaseActivity {
    private LineScrollGridView importantGrid;
    private LineScrollGridView statisticsGrid;
    private LineScrollGridView peaceCheckGrid;
    private LineScrollGridView houseGrid;
    /**
     * Session token from UserInfoProtocol, set in loadToken. It stays the empty string until then
     * and is concatenated into the statistics URLs as it is, with no encoding.
     */
    private String token = "";
    /**
     * Section containers around the grids. The load methods set each one VISIBLE when its entry
     * list is non-empty and GONE when it is empty, so a user without matching tags sees no empty
     * section.
     */
    private LinearLayout peaceCheckLayout;
    private LinearLayout importantLayout;
    private LinearLayout houseLayout;
    private LinearLayout statisticsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_organization_classify);
        initHead();
        initView();
        // loadToken runs only here, so a token that changes while this screen is open is not
        // picked up by its URLs.
        loadToken();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("场所管理");
    }

    @Override
    protected void initView() {

        peaceCheckLayout = (LinearLayout) findViewById(R.id.ll_peace_check);
        importantLayout = (LinearLayout) findViewById(R.id.ll_important);
        houseLayout = (LinearLayout) findViewById(R.id.ll_house);
        statisticsLayout = (LinearLayout) findViewById(R.id.ll_statistics);

        importantGrid = (LineScrollGridView) findViewById(R.id.gv_important);
        statisticsGrid = (LineScrollGridView) findViewById(R.id.gv_statistics);
        peaceCheckGrid = (LineScrollGridView) findViewById(R.id.gv_peace_check);
        houseGrid = (LineScrollGridView) findViewById(R.id.gv_house);
    }

    /**
     * Builds the peace-check entries from three tags and the nh flag. For example, tags place_100
     * and place_300 with nh true give three entries: "平安检查总况" with admin false, "平安检查总况" with
     * admin and SAB true, then "协同场所" with admin true. With only place_200 present and nh false,
     * there is a single admin entry.
     */
    public void loadPeaceCheck(boolean nh){
        // indexOf returns -1 when a tag is absent, so each index serves only as a presence flag.
        // The tag list is fetched from UserInfoProtocol again for each of the three lookups.
        final int place100Index = ARouter.getInstance().navigation(UserInfoProtocol.class).getTags().indexOf("place_100");
        final int place200Index = ARouter.getInstance().navigation(UserInfoProtocol.class).getTags().indexOf("place_200");
        final int place300Index = ARouter.getInstance().navigation(UserInfoProtocol.class).getTags().indexOf("place_300");
        // With no tag and nh false, only the title view is hidden. peaceCheckLayout and the grid
        // are left untouched.
        if ( place100Index==-1 && place200Index == -1 && place300Index == -1 && !nh){
            findViewById(R.id.safeCheckTitle).setVisibility(View.GONE);
        }else {
            final List<PlaceInfo.PlaceBean> beans = new ArrayList<>();
            if (place100Index != -1) {
                PlaceInfo.PlaceBean bean = new PlaceInfo.PlaceBean();
                bean.setValue("平安检查总况");
                bean.setAdmin(false);
                beans.add(bean);
            }
            if (place200Index != -1) {
                PlaceInfo.PlaceBean bean = new PlaceInfo.PlaceBean();
                bean.setValue("平安检查总况");
                bean.setAdmin(true);
                beans.add(bean);
            }
            // place_300 yields the same label as the other two tags; the entries differ only in
            // their admin and SAB flags.
            if (place300Index != -1) {
                PlaceInfo.PlaceBean bean = new PlaceInfo.PlaceBean();
                bean.setValue("平安检查总况");
                bean.setAdmin(true);
                bean.setSAB(true);
                beans.add(bean);
            }
            if (nh){
                PlaceInfo.PlaceBean bean = new PlaceInfo.PlaceBean();
                bean.setValue("协同场所");
                bean.setAdmin(true);
                beans.add(bean);
            }
            if (beans != null && !beans.isEmpty()) {
                peaceCheckLayout.setVisibility(View.VISIBLE);
            }else {
                peaceCheckLayout.setVisibility(View.GONE);
            }
            // Every peace-check entry shows the same placeAll asset icon, whatever its label.
            peaceCheckGrid.setAdapter(new ItemAdapter<PlaceInfo.PlaceBean>(this,beans,R.layout.item_image_text) {
                @Override
                public void convert(ViewHolder viewHolder, final PlaceInfo.PlaceBean item, int pos) {
                    ((TextView) viewHolder.findView(R.id.tv)).setText(item.getValue());
                    ImageView iv = (ImageView) viewHolder.findView(R.id.iv);
                    String url = "file:///android_asset/pic/placeAll.png";
                    if (!url.endsWith("png")){
                        url = url+".png";
                    }
                    ImageLoader.with(SocialOrganizationClassifyActivity.this).load(url).placeholder(R.mipmap.firm_logo).into(iv);
                }
            });
            peaceCheckGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the captured beans list, which is the adapter's list,
                    // so it matches the tapped cell. The list route always gets type "all",
                    // isPeaceCheck true, and the tapped entry's own admin and SAB flags.
                    ARouter.getInstance().build("/place/list").withString("type", "all").withString("title", beans.get(position).getValue()).withBoolean("isPeaceCheck",true).
                            withBoolean("admin",beans.get(position).isAdmin()).withBoolean("SAB",beans.get(position).isSAB()).navigation();

                }
            });
        }
    }

    /**
     * Appends permission-gated entries to the place, statistics and housing lists of the given
     * PlaceInfo in place, then binds each list to its grid. Calling it again with the same object
     * appends the same entries a second time.
     */
    public void bindPlaceInfo(final PlaceInfo placeInfo){
        // del_places adds two entries. Both open the delete route, and only the first passes the
        // cigrole extra.
        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("del_places")){
            PlaceInfo.PlaceBean placeBean = new PlaceInfo.PlaceBean();
            placeBean.setValue("删除场所");
            placeBean.setImgName("placeDeleted.png");
            placeInfo.getPlace().add(placeBean);

            PlaceInfo.PlaceBean myDelPlaceBean = new PlaceInfo.PlaceBean();
            myDelPlaceBean.setValue("我的删除");
            myDelPlaceBean.setImgName("placeDeleted.png");
            placeInfo.getPlace().add(myDelPlaceBean);
        }

        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("my_addplace")){
            PlaceInfo.PlaceBean myAddPlaceBean = new PlaceInfo.PlaceBean();
            myAddPlaceBean.setValue("我的新增");
            myAddPlaceBean.setImgName("placeAdded.png");
            placeInfo.getPlace().add(myAddPlaceBean);
        }

        // The section is shown only if the server's list plus the entries appended above is
        // non-empty.
        if (placeInfo.getPlace() != null && !placeInfo.getPlace().isEmpty()){
            importantLayout.setVisibility(View.VISIBLE);
        }else {
            importantLayout.setVisibility(View.GONE);
        }

        importantGrid.setAdapter(new ItemAdapter<PlaceInfo.PlaceBean>(this,placeInfo.getPlace(),R.layout.item_image_text) {
            @Override
            public void convert(ViewHolder viewHolder, final PlaceInfo.PlaceBean item, int pos) {
                ((TextView) viewHolder.findView(R.id.tv)).setText(item.getValue());
                ImageView iv = (ImageView) viewHolder.findView(R.id.iv);
                String url = "";
                // The "类金融机构" entry gets a fixed icon. Other entries build the asset path from
                // imgName. A null imgName becomes the text "null" through string concatenation, so
                // the path ends in pic/null.png.
                if (TextUtils.equals("类金融机构",item.getValue())){
                    url = "file:///android_asset/pic/placeSameFinance.png";
                }else {
                    url = "file:///android_asset/pic/"+ item.getImgName();
                }

                if (!url.endsWith("png")){
                    url = url+".png";
                }
                ImageLoader.with(SocialOrganizationClassifyActivity.this).load(url).placeholder(R.mipmap.firm_logo).into(iv);
            }
        });
        importantGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The three entries appended above are matched by label first, because none of them
               // has a key set. Every other entry opens the list route with its key as type and
               // its label as title.
               final PlaceInfo.PlaceBean placeBean = (PlaceInfo.PlaceBean)parent.getAdapter().getItem(position);
               if (TextUtils.equals(placeBean.getValue(),"删除场所")){
                   ARouter.getInstance().build("/place/delete").withString("cigrole","sly").navigation();
                   return;
               }
                if (TextUtils.equals(placeBean.getValue(),"我的删除")){
                    ARouter.getInstance().build("/place/delete").navigation();
                    return;
                }
                if (TextUtils.equals(placeBean.getValue(),"我的新增")){
                    ARouter.getInstance().build("/place/added").navigation();
                    return;
                }
               ARouter.getInstance().build("/place/list").withString("type",placeBean.getKey()).withString("title",placeBean.getValue()).navigation();
            }
        });

        // Keys 10 and 11 are set on the statistics entries, but the click handler below picks its
        // target by label only.
        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_00")){
            PlaceInfo.StatisBean statisBean = new PlaceInfo.StatisBean();
            statisBean.setKey(10);
            statisBean.setImgName("placeAll.png");
            statisBean.setValue("场所总况");
            placeInfo.getStatis().add(statisBean);
        }

        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_house")){
            PlaceInfo.StatisBean statisBean = new PlaceInfo.StatisBean();
            statisBean.setKey(11);
            statisBean.setImgName("housingStatistics.png");
            statisBean.setValue("房屋统计");
            placeInfo.getStatis().add(statisBean);
        }

        if (placeInfo.getStatis() != null && !placeInfo.getStatis().isEmpty()){
            statisticsLayout.setVisibility(View.VISIBLE);
        }else {
            statisticsLayout.setVisibility(View.GONE);
        }

        // Unlike the important grid, these icons also show firm_logo when loading fails.
        statisticsGrid.setAdapter(new ItemAdapter<PlaceInfo.StatisBean>(this,placeInfo.getStatis(),R.layout.item_image_text) {
            @Override
            public void convert(ViewHolder viewHolder, PlaceInfo.StatisBean item, int pos) {
                ((TextView) viewHolder.findView(R.id.tv)).setText(item.getValue());
                ImageView iv = (ImageView) viewHolder.findView(R.id.iv);
                String url = "file:///android_asset/pic/"+item.getImgName();
                if (!url.endsWith("png")){
                    url = url+".png";
                }
                ImageLoader.with(SocialOrganizationClassifyActivity.this).load(url).placeholder(R.mipmap.firm_logo).error(R.mipmap.firm_logo).into(iv);
            }
        });
        statisticsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug("--------------------");
                final PlaceInfo.StatisBean statisBean = (PlaceInfo.StatisBean)parent.getAdapter().getItem(position);
                // "场所总况" opens the same list route as the peace checks, with type "all", but
                // without isPeaceCheck or the admin flags.
                if (TextUtils.equals("场所总况",statisBean.getValue())){
                    ARouter.getInstance().build("/place/list").withString("type", "all").withString("title",statisBean.getValue()).navigation();
                }else if (TextUtils.equals("房屋统计",statisBean.getValue())){
                    // The housing-statistics page gets the token in the query part of its URL
                    // fragment. It is passed to openBrowser together with a new UrlBridge and a
                    // new ScreenWidthBridge, each followed by its own string argument.
                    ARouter.getInstance().navigation(BrowserProtocol.class).openBrowser(context, "房屋统计", "https://gov-portal.example:8443/zhzlApp" + "/index/res/tj/index.html#/fwtj?token="+token, 2, new UrlBridge(), "fwtj", new ScreenWidthBridge(), "android");
                }else {
                    // Any other statistics entry, including one supplied by the server in
                    // placeInfo, opens the place-statistics page with the same token.
                    ARouter.getInstance().navigation(BrowserProtocol.class).openBrowserWithTitle(context, "场所统计", "https://gov-portal.example:8443/zhzlApp" + "/index/res/tj/index.html#/cstj?token="+token, 2, "");
                }
            }
        });

        // A null housing list is replaced with a new empty list so the appends below have a list
        // to add to.
        if (placeInfo.getHouse() == null){
            placeInfo.setHouse(new ArrayList());
        }
        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_syfw")){
            PlaceInfo.StatisBean statisBean = new PlaceInfo.StatisBean();
            // Keys 13 and 14 are set here too, but taps are again dispatched by label.
            statisBean.setKey(13);
            statisBean.setImgName("housingStatistics.png");
            statisBean.setValue("实有房屋");
            placeInfo.getHouse().add(statisBean);
        }

        if (ARouter.getInstance().navigation(UserInfoProtocol.class).checkToken("place_czf")){
            PlaceInfo.StatisBean statisBean = new PlaceInfo.StatisBean();
            statisBean.setKey(14);
            statisBean.setImgName("ic_czf.png");
            statisBean.setValue("出租房");
            placeInfo.getHouse().add(statisBean);
        }

        if (placeInfo.getHouse()!= null && !placeInfo.getHouse().isEmpty()){
            houseLayout.setVisibility(View.VISIBLE);
        }else {
            houseLayout.setVisibility(View.GONE);
        }
        houseGrid.setAdapter(new ItemAdapter<PlaceInfo.StatisBean>(this,placeInfo.getHouse(),R.layout.item_image_text) {
            @Override
            public void convert(ViewHolder viewHolder, PlaceInfo.StatisBean item, int pos) {
                ((TextView) viewHolder.findView(R.id.tv)).setText(item.getValue());
                ImageView iv = (ImageView) viewHolder.findView(R.id.iv);
                String url = "file:///android_asset/pic/"+item.getImgName();
                if (!url.endsWith("png")){
                    url = url+".png";
                }
                ImageLoader.with(SocialOrganizationClassifyActivity.this).load(url).placeholder(R.mipmap.firm_logo).error(R.mipmap.firm_logo).into(iv);
            }
        });
        houseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PlaceInfo.StatisBean statisBean = (PlaceInfo.StatisBean)parent.getAdapter().getItem(position);
                // The two labels are checked separately rather than with else-if. An entry with
                // any other label does nothing when tapped.
                if (TextUtils.equals("实有房屋",statisBean.getValue())){
                    ARouter.getInstance().build("/place/house/list").withString("title",statisBean.getValue()).navigation();
                }
                if (TextUtils.equals("出租房",statisBean.getValue())){
                    ARouter.getInstance().build("/place/rental_house/list").navigation();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Android calls attachBaseContext before onCreate, so this activity is registered with
        // LifecycleDispatcher, under the presenter's canonical class name, before any view exists.
        LifecycleDispatcher.registerActivity(this, SocialOrganizationClassifyPresenter.class.getCanonicalName());
    }

    public void loadToken(){
        // Replaces the empty initial token with the current one from UserInfoProtocol.
        token = ARouter.getInstance().navigation(UserInfoProtocol.class).getToken();
    }

    // JavaScript bridge handed to the statistics web page
    public static class UrlBridge implements Serializable {

        @JavascriptInterface
        public String getUrl() {
            Logger.debug("---------------------------getUrl");
            return "https://gov-portal.example:8443/zhzlApp/";
        }
    }

    // JavaScript bridge handed to the statistics web page
    public static class ScreenWidthBridge implements Serializable {

        /**
         * Exposed to page JavaScript in the same way; it returns an empty string.
         */
        @JavascriptInterface
        public String getScreenWidth() {
            Logger.debug("---------------------------getScreenWidth");
            return "";
        }
    }
}
