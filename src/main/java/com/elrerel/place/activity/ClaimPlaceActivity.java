/*
 * Reuses the add-place form to claim an existing place, with its own title, a non-add mode and an
 * operations menu. Data operations go through a proxy whose calls are handled by a
 * ClaimPlacePresenter wrapped around the registered add-place presenter. The menu offers outflow
 * and inflow: outflow asks which claim library to use and passes codes to setClaimInfo, while
 * inflow calls loadGridTree. showPicker lets the user choose a department and then records an
 * inflow claim, and claimLevel from the intent decides which choices appear.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.util.ScreenUtils;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.PlaceDetail;
import com.elrerel.place.data.PlaceDataOperation;
import com.elrerel.place.presenter.activity.AddPlaceActivityPresenter;
import com.elrerel.place.presenter.activity.ClaimPlacePresenter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ClaimPlaceActivity extends AddPlaceActivity {
	private PlaceDataOperation dataOperation;
	private ClaimPlacePresenter presenterHandler;
	private PopupWindow menuPopup;
	private TabPickerView pickerView;
	private String claimLevel;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCenterTextView().setText("场所认领");
		// The "place" extra is kept in placeBean, and applyPlace copies only its safe-check
		// objects into the form; a missing extra leaves both unset.
		placeBean = (PlaceDetail.PlaceBean) getIntent().getSerializableExtra("place");
		if (placeBean != null){
			applyPlace(placeBean);
		}
		claimLevel = getIntent().getStringExtra("claimLevel");
	}

	public void applyPlace(PlaceDetail.PlaceBean bean){
		safeCheckObjs = (ArrayList) bean.getSafeCheckObj();
	}

	@Override
	public boolean isAddMode() {
		return false;
	}

	@Override
	public PlaceDataOperation getOperation() {
		// The proxy is built lazily on first use; while the activity is finishing, a call made
		// before any proxy exists returns null.
		if (dataOperation == null && !isFinishing()){
			AddPlaceActivityPresenter presenter = (AddPlaceActivityPresenter) LifecycleDispatcher.findHandler(this);
			// The handler wraps the presenter found for this activity. Casting the proxy to
			// PlaceDataOperation requires that interface to be among those
			// AddPlaceActivityPresenter implements.
			presenterHandler = new ClaimPlacePresenter(presenter, this);
			// 通过动态代理把数据操作转交给认领处理器
			dataOperation = (PlaceDataOperation) Proxy.newProxyInstance(AddPlaceActivityPresenter.class.getClassLoader(),
					AddPlaceActivityPresenter.class.getInterfaces(), presenterHandler);
		}
		return dataOperation;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenterHandler = null;
		dataOperation = null;
	}

	@Override
	public void onDataReady() {
		// presenterHandler is set only inside getOperation, so this needs getOperation to have run
		// first. Fields are filled from the place after the base class finishes.
		super.onDataReady();
		presenterHandler.fillFieldFromPlace();
	}

	public void showOperationMenu(){
		// A popup still on screen is dismissed first, so repeated taps don't stack menus.
		if (menuPopup != null && menuPopup.isShowing()){
			menuPopup.dismiss();
			menuPopup = null;
		}
		ListView menuListView = new ListView(this);
		menuListView.setBackgroundColor(getResources().getColor(R.color.layout));
		final List<String> items = new ArrayList<>();
		// claimLevel "1" offers only inflow; any other value, null included, offers both outflow
		// and inflow.
		if (TextUtils.equals(claimLevel, "1")){
			items.add("流入");
		}else{
			items.add("流出");
			items.add("流入");
		}
		menuListView.setAdapter(new ItemAdapter<String>(this, items, android.R.layout.simple_list_item_1) {
			@Override
			public void convert(ViewHolder holder, String item, int position) {
				TextView text1 = (TextView) holder.findView(android.R.id.text1);
				text1.setText(item);
			}
		});
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TextUtils.equals("流出", items.get(position))){
					handleOperation("流出");
				}else if (TextUtils.equals("流入", items.get(position))) {
					handleOperation("流入");
				}
				menuPopup.dismiss();
			}
		});
		// The popup is a fifth of the screen wide, wraps its items in height and is focusable. It
		// drops down from the right header button labelled in initHead.
		menuPopup = new PopupWindow(menuListView, ScreenUtils.getScreenWidth(context) / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		menuPopup.setBackgroundDrawable(dw);
		menuPopup.setClippingEnabled(true);
		menuPopup.showAsDropDown(getRightButton1());
	}

	private void handleOperation(String des){
		// Outflow opens a dialog only for claimLevel "3" or "2"; other levels do nothing.
		if (TextUtils.equals(des, "流出")){
			String msg = "流出时间：" + DateUtils.getCurrentDate();
			if (TextUtils.equals(claimLevel, "3")){
				// A one-element array lets the anonymous listeners change the choice. It starts at
				// 0, matching the preselected first item, so confirming without a tap uses choice
				// 0.
				final int[] selected = {0};
				new AlertDialog.Builder(ClaimPlaceActivity.this)
						.setTitle(msg)
						.setSingleChoiceItems(new String[]{"乡镇/街道认领库", "县级认领库"}, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								selected[0] = i;
							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// Choice 0 (township/street library) passes "2" as the second
								// argument and choice 1 (county library) passes "1"; both pass "2"
								// as the third.
								if (selected[0] == 0){
									presenterHandler.setClaimInfo("", "2", "2");
								}else if (selected[0] == 1){
									presenterHandler.setClaimInfo("", "1", "2");
								}
								dialogInterface.dismiss();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}else if (TextUtils.equals(claimLevel, "2")){
				final int[] selected = {0};
				new AlertDialog.Builder(ClaimPlaceActivity.this)
						.setTitle(msg)
						.setSingleChoiceItems(new String[]{"县级认领库"}, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								selected[0] = i;
							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// With a single option the choice is ignored, and the county code
								// "1" is always sent.
								presenterHandler.setClaimInfo("", "1", "2");
								dialogInterface.dismiss();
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
		}else{
			presenterHandler.loadGridTree();
		}
	}

	public void showPicker(List<PickerTree> data) {
		pickerView = new TabPickerView(context);
		pickerView.data(data);
		pickerView.setSelectEnd(true);//只要选择的最后一个
		pickerView.listener(new TabPickerView.OnCompleteListener() {
			@Override
			public void onComplete(String value) {
				// Each id is expected to look like "<value>,<departmentId>". For example, "abc,42"
				// with value "abc" selects "42". The loop stops at the first id that starts
				// with value + ",".
				for (String id : pickerView.getIds()) {
					if (id.startsWith(value + ",")) {
						String selectId = id.split(",")[1];
						Log.d("claimdev", "select departmentId is " + selectId);
						// The department is written into the form's departmentId field before the
						// claim is recorded; if no id matches, nothing changes.
						getOperation().updateItem("departmentId", "", selectId);
						presenterHandler.setClaimInfo("1", "", "1");
						break;
					}
				}
			}
		});
		pickerView.show();
	}

	@Override
	protected void initHead() {
		super.initHead();
		// Labels the button that showOperationMenu anchors its popup to, after the base header
		// setup has run.
		getRightButton1().setText("操作");
	}
}
