/*
 * Shows a population data collection screen with four icon grids built from the logged-in user's
 * cached action codes, and routes taps to follow-up screens. The first two grids each offer 核对, 认领
 * and 新增 whenever the user has any action codes, and differ only in the flag extra ("1" or "2")
 * they pass on. The other two grids offer only 新增 and get content only when the user holds the
 * personnel_edit code. Tapping 新增 there opens a popup of person types that getFocusPersonTypes or
 * getFocusServicePersonTypes derives from the same codes. Choosing a type starts
 * AddMainPeopleDataActivity with that type as its title.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

public class DataPeopleActivity extends BaseActivity{
	/**
	 * Headings for the gridData1 and gridData2 sections; initView shows each one only when its
	 * grid gets an adapter, that is, when the user holds personnel_edit.
	 */
	private TextView focusText;
	private TextView careText;
	private ScrollGridView gridData;
	private ScrollGridView gridData1;
	private ScrollGridView gridData2;
	private ScrollGridView gridDataP;
	/**
	 * The type-selection popup last built by showPopup; code checks isShowing as well as null
	 * because an outside-touch dismiss leaves this reference set.
	 */
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_people);
		// Both calls look up views from the layout, so they must follow setContentView.
		initHead();
		initView();
	}

	@Override
	protected void initHead() {
		getCenterTextView().setText("人口数据采集");
		getCenterTextView().setTextColor((getResources().getColor(R.color.white)));
	}

	@Override
	protected void initView() {
		focusText = (TextView) findViewById(R.id.tv_focus);
		careText = (TextView) findViewById(R.id.tv_care);
		gridData = (ScrollGridView) findViewById(R.id.data);
		gridData1 = (ScrollGridView) findViewById(R.id.data1);
		gridData2 = (ScrollGridView) findViewById(R.id.data2);

		// Read once and shared by all four grid sections; when it is null no grid gets an adapter
		// or click listener, and both headings keep their layout visibility.
		UserInfo personInfo = UserInfoCache.getUserInfo();

		if(personInfo != null){
			List<String> actionCodes = personInfo.getActionCodes();
			// Any non-empty code list unlocks all three actions here; the values of the codes are
			// not checked.
			if (actionCodes != null && !actionCodes.isEmpty()) {
				final List<String> items = new ArrayList<String>();
				items.add("核对");
				items.add("认领");
				items.add("新增");
				
				// Serves the fixed three labels; getView picks each cell's icon by matching its
				// label text, so reordering items reorders the grid with no other change.
				BaseAdapter adapter = new BaseAdapter() {
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						convertView = View.inflate(context, R.layout.activity_data_item, null);
						ImageView mImageView = (ImageView) convertView .findViewById(R.id.image);
						TextView mTexTextView = (TextView) convertView.findViewById(R.id.text);

						if (TextUtils.equals(items.get(position), "核对")) {
							mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.hedui));
							mTexTextView.setText("核对");
						}
						// 认领
						else if (TextUtils.equals(items.get(position), "认领")) {
							mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.renling));
							mTexTextView.setText("认领");
						} else if (TextUtils.equals(items.get(position), "新增")) {
							mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.xinzeng));
							mTexTextView.setText("新增");
						}

						return convertView;
					}
					
					@Override
					public long getItemId(int position) {
						return position;
					}
					
					@Override
					public Object getItem(int position) {
						return items.get(position);
					}
					
					@Override
					public int getCount() {
						return items.size();
					}
				};
				gridData.setAdapter(adapter);

			}

			// Registered even when no adapter was set, in which case the grid has no cells to tap.
			// The label returned by getItem picks the screen: 核对 opens DataPeopleOutActivity,
			// while 认领 and 新增 both open DataGetActivity with from set to get or add; all three
			// pass flag 1.
			gridData.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					String item = adapter.getItemAtPosition(position).toString();
					if (item.equals("核对")) {
						Intent intent = new Intent(context, DataPeopleOutActivity.class);
						intent.putExtra("flag", "1");
						startActivity(intent);
					} else if (item.equals("认领")) {
						Intent intent = new Intent(context, DataGetActivity.class);
						intent.putExtra("from", "get");
						intent.putExtra("flag", "1");
						startActivity(intent);
					} else if (item.equals("新增")) {
						Intent intent = new Intent(context, DataGetActivity.class);
						intent.putExtra("from", "add");
						intent.putExtra("flag", "1");
						startActivity(intent);
					}

				}
			});
		}

		// Same three actions and targets as gridData; the only difference is the flag extra, 2
		// instead of 1, so the two sections reach the same screens with distinct flag values.
		gridDataP = (ScrollGridView) findViewById(R.id.dataP);
		if(personInfo != null){
			List<String> actionCodes = personInfo.getActionCodes();
			if (actionCodes != null && !actionCodes.isEmpty()) {
				final List<String> items = new ArrayList<String>();
				items.add("核对");
				items.add("认领");
				items.add("新增");
				
				BaseAdapter adapter = new BaseAdapter() {
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						convertView = View.inflate(context, R.layout.activity_data_item, null);
						ImageView mImageView = (ImageView) convertView .findViewById(R.id.image);
						TextView mTexTextView = (TextView) convertView.findViewById(R.id.text);

						if (TextUtils.equals(items.get(position), "核对")) {
							mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.hedui));
							mTexTextView.setText("核对");
						}
						// 认领
						else if (TextUtils.equals(items.get(position), "认领")) {
							mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.renling));
							mTexTextView.setText("认领");
						} else if (TextUtils.equals(items.get(position), "新增")) {
							mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.xinzeng));
							mTexTextView.setText("新增");
						}

						return convertView;
					}
					
					@Override
					public long getItemId(int position) {
						return position;
					}
					
					@Override
					public Object getItem(int position) {
						return items.get(position);
					}
					
					@Override
					public int getCount() {
						return items.size();
					}
				};
				gridDataP.setAdapter(adapter);

			}

			gridDataP.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					String item = adapter.getItemAtPosition(position).toString();
					if (item.equals("核对")) {
						Intent intent = new Intent(context, DataPeopleOutActivity.class);
						intent.putExtra("flag", "2");
						startActivity(intent);
					} else if (item.equals("认领")) {
						Intent intent = new Intent(context, DataGetActivity.class);
						intent.putExtra("from", "get");
						intent.putExtra("flag", "2");
						startActivity(intent);
					} else if (item.equals("新增")) {
						Intent intent = new Intent(context, DataGetActivity.class);
						intent.putExtra("from", "add");
						intent.putExtra("flag", "2");
						startActivity(intent);
					}

				}
			});
		}

		// Section enabled only by the personnel_edit code; its single 新增 cell opens the
		// person-type popup filtered by focuscontrol_person_ codes.
		if(personInfo != null){//actionCodes personnel_edit
			List<String> actionCodes = personInfo.getActionCodes();
			if (actionCodes != null && !actionCodes.isEmpty() && actionCodes.contains("personnel_edit")) {
				final List<String> items = new ArrayList<String>();
				items.add("新增");
				BaseAdapter adapter = new BaseAdapter() {
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						convertView = View.inflate(context, R.layout.activity_data_item, null);
						ImageView mImageView = (ImageView) convertView .findViewById(R.id.image);
						TextView mTexTextView = (TextView) convertView.findViewById(R.id.text);
						if (TextUtils.equals(items.get(position), "新增")) {
							mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.xinzeng));
							mTexTextView.setText("新增");
						}
						return convertView;
					}
					
					@Override
					public long getItemId(int position) {
						return position;
					}
					
					@Override
					public Object getItem(int position) {
						return items.get(position);
					}
					
					@Override
					public int getCount() {
						return items.size();
					}
				};
				gridData1.setAdapter(adapter);
				// The heading follows the same condition as the adapter, so it is hidden whenever
				// this grid is left without cells.
				focusText.setVisibility(View.VISIBLE);
			} else {
				focusText.setVisibility(View.GONE);
			}

			gridData1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					String item = adapter.getItemAtPosition(position).toString();
					if (item.equals("新增")) {
						// The type list is rebuilt from the cache on each tap, so it can be empty
						// when the user has personnel_edit but none of the type codes; the popup
						// then shows only its title and close button.
						showPopup("请选择人员类型", getFocusPersonTypes());
					}
				}
			});
		}

		// Mirrors the gridData1 section, but drives careText and uses the focusservice_person_
		// type list.
		if(personInfo != null) {//actionCodes personnel_edit
			List<String> actionCodes = personInfo.getActionCodes();
			if (actionCodes != null && !actionCodes.isEmpty() && actionCodes.contains("personnel_edit")) {
				final List<String> items = new ArrayList<String>();
				items.add("新增");
				BaseAdapter adapter = new BaseAdapter() {
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						convertView = View.inflate(context, R.layout.activity_data_item, null);
						ImageView mImageView = (ImageView) convertView .findViewById(R.id.image);
						TextView mTexTextView = (TextView) convertView.findViewById(R.id.text);
						if (TextUtils.equals(items.get(position), "新增")) {
							mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.xinzeng));
							mTexTextView.setText("新增");
						}
						return convertView;
					}
					
					@Override
					public long getItemId(int position) {
						return position;
					}
					
					@Override
					public Object getItem(int position) {
						return items.get(position);
					}
					
					@Override
					public int getCount() {
						return items.size();
					}
				};
				gridData2.setAdapter(adapter);
				careText.setVisibility(View.VISIBLE);
			} else {
				careText.setVisibility(View.GONE);
			}

			gridData2.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					String item = adapter.getItemAtPosition(position).toString();
					if (item.equals("新增")) {
						showPopup("请选择人员类型", getFocusServicePersonTypes());
					}
				}
			});
		}

	}

	/**
	 * Maps each focuscontrol_person_NN code found anywhere in the action codes to one label, in
	 * the fixed order 01 to 11 rather than the list's own order. For example, codes
	 * [focuscontrol_person_03, focuscontrol_person_01] give [刑满释放, 易肇精患]. Returns an empty list,
	 * never null, when there is no cached user or no codes.
	 */
	public List<String> getFocusPersonTypes() {
		UserInfo personInfo = UserInfoCache.getUserInfo();
		List<String> typesList = new ArrayList<String>();
		if(personInfo != null){//actionCodes focuscontrol_person_
			List<String> actionCodes = personInfo.getActionCodes();
			if (actionCodes != null && !actionCodes.isEmpty()) {
				int length0 = actionCodes.indexOf("focuscontrol_person_01");
				int length1 = actionCodes.indexOf("focuscontrol_person_02");
				int length2 = actionCodes.indexOf("focuscontrol_person_03");
				int length3 = actionCodes.indexOf("focuscontrol_person_04");
				int length4 = actionCodes.indexOf("focuscontrol_person_05");
				int length5 = actionCodes.indexOf("focuscontrol_person_06");
				int length6 = actionCodes.indexOf("focuscontrol_person_07");
				int length7 = actionCodes.indexOf("focuscontrol_person_08");
				int length8 = actionCodes.indexOf("focuscontrol_person_09");
				int length9 = actionCodes.indexOf("focuscontrol_person_10");
				int length10 = actionCodes.indexOf("focuscontrol_person_11");
				
				if (length0 != -1) {
					typesList.add("刑满释放");
				}
				if (length1 != -1) {
					typesList.add("社区矫正");
				}
				if (length2 != -1) {
					typesList.add("易肇精患");
				}
				if (length3 != -1) {
					typesList.add("吸毒人员");
				}
				if (length4 != -1) {
					typesList.add("艾滋病人员");
				}
				if (length5 != -1) {
					typesList.add("信访人员");
				}
				if (length6 != -1) {
					typesList.add("重点青少年");
				}
				if (length7 != -1) {
					typesList.add("邪教人员");
				}
				if (length8 != -1) {
					typesList.add("传销人员");
				}
				if (length9 != -1) {
					typesList.add("危险品从业人员");
				}
				if (length10 != -1) {
					typesList.add("其他人员");
				}
			}
		}
		return typesList;
	}

	/**
	 * Same approach as getFocusPersonTypes over focusservice_person_ codes: a label is added, in
	 * code order, for each of codes 01 to 06 and 10 to 12 that is present, and the result is empty
	 * rather than null when nothing matches.
	 */
	public List<String> getFocusServicePersonTypes() {
		UserInfo personInfo = UserInfoCache.getUserInfo();
		List<String> typesList = new ArrayList<String>();
		if(personInfo != null){//actionCodes focusservice_person_
			List<String> actionCodes = personInfo.getActionCodes();
			if (actionCodes != null && !actionCodes.isEmpty()) {
				int length0 = actionCodes.indexOf("focusservice_person_01");
				int length1 = actionCodes.indexOf("focusservice_person_02");
				int length2 = actionCodes.indexOf("focusservice_person_03");
				int length3 = actionCodes.indexOf("focusservice_person_04");
				int length4 = actionCodes.indexOf("focusservice_person_05");
				int length5 = actionCodes.indexOf("focusservice_person_06");
				int length6 = actionCodes.indexOf("focusservice_person_07");
				int length7 = actionCodes.indexOf("focusservice_person_08");
				int length8 = actionCodes.indexOf("focusservice_person_09");
				int length9 = actionCodes.indexOf("focusservice_person_10");
				int length10 = actionCodes.indexOf("focusservice_person_11");
				int length11 = actionCodes.indexOf("focusservice_person_12");
				
				if (length0 != -1) {
					typesList.add("残疾人员");
				}
				if (length1 != -1) {
					typesList.add("困境儿童");
				}
				if (length2 != -1) {
					typesList.add("孤寡空巢老人");
				}
				if (length3 != -1) {
					typesList.add("临时救助");
				}
				if (length4 != -1) {
					typesList.add("低保人员");
				}
				if (length5 != -1) {
					typesList.add("留守人员");
				}
				if (length9 != -1) {
					typesList.add("三无老人");
				}
				if (length10 != -1) {
					typesList.add("重病卧床老人");
				}
				if (length11 != -1) {
					typesList.add("优抚对象");
				}
			}
		}
		return typesList;
	}

	/**
	 * Toggles the popup: a call while one is showing only closes it, otherwise it builds a new one
	 * listing items under title. While it is open the activity window is dimmed to half alpha, and
	 * the dismiss listener restores full alpha however the popup closes.
	 */
	private void showPopup(String title, List<String> items) {
		// 已显示时关闭弹窗，否则创建并显示
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Clearing the field makes the next call build a fresh popup instead of reusing this
			// one.
			popupWindow = null;
		} else {
			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(R.layout.pop_people, null);

			Display display = getWindowManager().getDefaultDisplay();
			int popWidth = display.getWidth();
			int popHeight = popWidth;

			// Height reuses the full display width and width is three quarters of it: on a 1080 px
			// wide display the popup is 810 by 1080.
			popupWindow = new PopupWindow(view, popWidth - popWidth / 4, popHeight);

			WindowUtils.setWindowAlpha(getWindow(), 0.5f);// 使屏幕透明度为50%

			TextView titleText = (TextView) view.findViewById(R.id.title);
			ImageButton closeBtn = (ImageButton) view.findViewById(R.id.event_close);

			// Closing through dismiss also fires the dismiss listener, so the window alpha is
			// restored here too.
			closeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
			});

			titleText.setText(title);

			final ListView commGrid = (ListView) view.findViewById(R.id.grid_listView);
			// Built with only a layout id, so ArrayAdapter needs text_view to be a lone TextView
			// to bind each label.
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.text_view);
			commGrid.setAdapter(adapter);
			adapter.clear();
			adapter.addAll(items);
			adapter.notifyDataSetChanged();
			commGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The tapped label becomes the title extra for AddMainPeopleDataActivity; the
					// popup is closed after the start, and its dismiss listener then brings the
					// window back to full alpha.
					String item = adapterView.getItemAtPosition(position).toString();
					Intent intent = new Intent(DataPeopleActivity.this, AddMainPeopleDataActivity.class);
					intent.putExtra("title", item);
					startActivity(intent);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}

				}
			});
					
			// 点击外部可关闭，并设置popupWindow背景图片
			popupWindow.setOutsideTouchable(true);
			// An explicit background is what lets the outside-touch setting dismiss the popup on
			// older platform versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				// 在dismiss中恢复透明度
				public void onDismiss() {
					WindowUtils.setWindowAlpha(getWindow(), 1f);
				}
			});

			// Anchored through the view with id root, which the activity_data_people layout must
			// contain, and centered with no offset.
			popupWindow.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);

		}
	}

}
