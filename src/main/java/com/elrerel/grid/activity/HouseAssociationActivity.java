/*
 * Edits the list of people linked to a house, starting from a JSON array passed in the "data"
 * extra. The user can delete entries by swiping and confirming, or add people picked in
 * HouseFamilyActivity; a pick is rejected when its card number is already in the list. Leaving
 * through the back key or the navigation button returns RESULT_OK with the comma-joined person ids
 * and the whole list serialised again as JSON. When the "type" extra equals "noAdd", neither the
 * add button nor the swipe menu is set up. onCreate fixes the call order initHead, initView,
 * loadAssociations, which the shared fields depend on.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.HouseAssociation;
import com.elrerel.grid.bean.response.HouseFamily;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HouseAssociationActivity extends BaseActivity {

    private SwipeMenuListView listView;
    /**
     * Set from the "type" extra in initHead; initView reads it, so initHead has to run first.
     */
    private String actionType = "";
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing; each menu click replaces it
     * with a new dialog.
     */
    private AlertDialog deleteDialog;
    private String dataJson = "";
    /**
     * Backing list shared by the adapter, the delete dialog, the add result and onBackPressed;
     * every change to it is followed by notifyDataSetChanged.
     */
    private List<HouseAssociation.RowsBean> associatedMembers = new ArrayList<>();
    private ItemAdapter<HouseAssociation.RowsBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_association);
        // initHead comes before initView so actionType is known when the swipe menu is set up, and
        // loadAssociations comes last because it needs the adapter built in initView.
        initHead();
        initView();
        loadAssociations();
    }

    private void loadAssociations() {
        dataJson = getIntent().getStringExtra("data");
        // An empty or missing extra leaves the list empty, and a null parse result is ignored.
        if (!TextUtils.isEmpty(dataJson)) {
            // The anonymous TypeToken subclass carries the generic element type to the parser, so
            // it builds RowsBean elements.
            Type type = new TypeToken<List<HouseAssociation.RowsBean>>(){}.getType();
            List<HouseAssociation.RowsBean> list = (List<HouseAssociation.RowsBean>) JsonUtil.getInstance().fromJson(dataJson, type);
            if (list != null) {
                associatedMembers.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        // Without a menu creator, rows get no swipe-delete item, although the click listener below
        // is still attached.
        if (!TextUtils.equals(actionType, "noAdd")) {
            SwipeMenuCreator menuCreator = new SwipeMenuCreator(){
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    deleteItem.setWidth(ScreenUtils.dp2px(context, 75.0F));
                    deleteItem.setIcon(R.drawable.ic_delete);

                    menu.addMenuItem(deleteItem);
                }
            };
            listView.setMenuCreator(menuCreator);
        }

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                deleteDialog = new AlertDialog.Builder(context).create();
                deleteDialog.setTitle("提示");
                deleteDialog.setMessage("是否确认删除");
                deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The position is captured when the menu item is tapped; the entry at that
                        // index is looked up at confirm time and then removed.
                        HouseAssociation.RowsBean item = associatedMembers.get(position);
                        associatedMembers.remove(item);
                        adapter.notifyDataSetChanged();
                    }
                });
                deleteDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                deleteDialog.show();
                return false;
            }
        });

        // The adapter is built once and reads associatedMembers directly, so later list changes
        // only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ItemAdapter<HouseAssociation.RowsBean>(context, associatedMembers,R.layout.item_house_association) {
                @Override
                public void convert(ViewHolder holder, HouseAssociation.RowsBean item, int position) {
                    TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                    TextView tv_sex = (TextView) holder.getView(R.id.tv_sex);
                    TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);
                    TextView tv_card = (TextView) holder.getView(R.id.tv_card);
                    // Each line is a fixed label followed by a value; sex, phone and card number
                    // pass through toSafeText.
                    tv_name.setText("姓名：" + item.getName());
                    tv_sex.setText("性别：" + StringUtils.toSafeText(item.getGenderName()));
                    tv_phone.setText("联系方式：" + StringUtils.toSafeText(item.getPhone()));
                    tv_card.setText("公民身份证号码：" + StringUtils.toSafeText(item.getCardNum()));
                }
            };
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("居住人信息");
        getCenterTextView().setTextColor(Color.WHITE);
        // The navigation click goes through onBackPressed, so it returns the same result as the
        // back key.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionType = getIntent().getStringExtra("type");
        if (!TextUtils.equals(actionType, "noAdd")) {
            Button rightBtn = getRightButton1();
            rightBtn.setText("添加");
            rightBtn.setTextSize(14.0f);
            rightBtn.setTextColor(Color.WHITE);
            rightBtn.setBackgroundColor(Color.TRANSPARENT);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HouseFamilyActivity.class);
                    // Request code 100 is the one onActivityResult matches.
                    startActivityForResult(intent, 100);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a pick that was not confirmed, changes nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (null != data.getSerializableExtra("data")) {
                boolean isExist = false;
                HouseFamily.RowsBean info = (HouseFamily.RowsBean) data.getSerializableExtra("data");
                // Duplicates are detected by card number only; TextUtils.equals treats two null
                // numbers as equal, so a second person without a number is also rejected.
                for (HouseAssociation.RowsBean item : associatedMembers) {
                    if (TextUtils.equals(info.getCardNum(), item.getCardNum())) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    ToastUtil2.show(context, "已经添加了");
                    return;
                }

                // The picked person's id becomes pId, the value that onBackPressed joins into the
                // returned id list.
                HouseAssociation.RowsBean rowsBean = new HouseAssociation.RowsBean();
                rowsBean.setPId(info.getId());
                rowsBean.setPhone(info.getPhone());
                rowsBean.setName(info.getName());
                rowsBean.setCardNum(info.getCardNum());
                rowsBean.setGenderName(info.getGenderName());
                associatedMembers.add(rowsBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        StringBuilder sb = new StringBuilder();
        // Ids are joined with a trailing comma that the next step strips: members with ids 3 and 7
        // give "3,7," and then "3,7", while an empty list gives "".
        for (HouseAssociation.RowsBean item : associatedMembers) {
            sb.append(item.getPId()).append(",");
        }
        String ids = sb.toString();
        intent.putExtra("pId", !TextUtils.isEmpty(ids) && ids.contains(",") ? ids.substring(0, ids.length() - 1) : ids);
        // The full list is also returned as JSON, the same form loadAssociations reads from the
        // "data" extra, so passing it back in restores the list.
        intent.putExtra("data", JsonUtil.getInstance().toJson(associatedMembers));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a confirmation dialog from outliving its window if the activity
        // ends while the dialog is open.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }
}
