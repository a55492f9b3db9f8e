/*
 * Shows a read-only summary of one house and the people tied to it. onCreate takes the house id
 * from the "id" extra, binds the views, then posts that id as JSON. When the response's success
 * flag is "1", showDetail fills the fixed fields and addPeopleView appends one card per person
 * under the root layout: residents first, then lessors, then tenants.
 */
package com.elrerel.grid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.HouseDetailInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailInfoActivity extends BaseActivity {

    private TextView addressView;
    private TextView yzNameView;
    private TextView qlxzNameView;
    private TextView buildYearView;
    private TextView houseAreaView;
    private TextView isRentalView;
    private String houseId;
    private ViewGroup rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_info);

        // Read once here and used only as the request key in loadDetail.
        houseId = getIntent().getStringExtra("id");

        initHead();
        initView();

        loadDetail();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("房屋及住户详情");
    }

    @Override
    protected void initView() {
        addressView = (TextView) findViewById(R.id.tv_address);
        yzNameView = (TextView) findViewById(R.id.tv_yzName);
        qlxzNameView = (TextView) findViewById(R.id.tv_qlxzName);
        buildYearView = (TextView) findViewById(R.id.tv_buildYear);
        houseAreaView = (TextView) findViewById(R.id.tv_houseArea);
        isRentalView = (TextView) findViewById(R.id.tv_isRental);
        rootLayout = (ViewGroup) findViewById(R.id.root);
    }

    public void showDetail(HouseDetailInfo data) {
        if (data != null) {
            addressView.setText(data.getAddressDetail());
            yzNameView.setText(data.getYzName());
            qlxzNameView.setText(data.getQlxzName());
            buildYearView.setText(data.getBuildYear());
            houseAreaView.setText(data.getHouseArea());
            // Only the exact string "1" reads as yes; any other value, including null, shows no.
            isRentalView.setText(TextUtils.equals("1", data.getIsRental()) ? "是" : "否");

            // Each group is optional; a null list adds no cards for that group.
            if (data.getJuzhu() != null) {
                for (HouseDetailInfo.PeopleBean bean : data.getJuzhu()) {
                    addPeopleView("居住人信息", bean);
                }
            }

            if (data.getChuzu() != null) {
                for (HouseDetailInfo.PeopleBean bean : data.getChuzu()) {
                    addPeopleView("出租人信息", bean);
                }
            }

            if (data.getChengzu() != null) {
                for (HouseDetailInfo.PeopleBean bean : data.getChengzu()) {
                    addPeopleView("承租人信息", bean);
                }
            }
        }
    }

    /**
     * Inflates one person card without a parent, fills it with labelled name, gender, contact and
     * ID-card values, and appends it as the last child of rootLayout, so cards show in call order.
     */
    public void addPeopleView(String title, HouseDetailInfo.PeopleBean bean) {
        View itemView = getLayoutInflater().inflate(R.layout.item_house_detail_people, null, false);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);
        TextView tv_contact = (TextView) itemView.findViewById(R.id.tv_contact);
        TextView tv_cardNum = (TextView) itemView.findViewById(R.id.tv_cardNum);

        tv_title.setText(title);
        tv_name.setText("姓名：" + bean.getPName());
        tv_sex.setText("性别：" + bean.getGenderName());
        tv_contact.setText("联系方式：" + bean.getPhone());
        tv_cardNum.setText("公民身份证号码：" + bean.getCardNum());

        rootLayout.addView(itemView);
    }

    public void loadDetail() {

        // The request body is a JSON object holding only the house id.
        JSONObject params = new JSONObject();

        try {
            params.put("id", houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-service.example:8443/zhzlApp/realPerson/house/houseDetailInfo")
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<HouseDetailInfo>(HouseDetailInfo.class) {

                    @Override
                    public void onResponse(Response<HouseDetailInfo> response, int id) {
                        closeMyDialog();
                        // Data is shown only when success is "1"; any other value just closes the
                        // dialog.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            HouseDetailInfo data = response.getData();
                            if (data != null) {
                                showDetail(data);
                            }
                        }
                        closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        closeMyDialog();
                    }
                });

    }
}
