/*
 * Collects advanced-search filters and returns them to the caller. Filters include grid, people
 * type, visit type, visit level, start and end time, and visiting person. List data comes in
 * through setPickerData, setDomainItems and setFocusControls. attachBaseContext registers a
 * presenter class name with LifecycleDispatcher. Choices are made in three ways: popup lists from
 * showPopup, a tab picker, and a date-time picker that stores a machine-readable copy in each time
 * view's tag. A person chooser returns under request code 2. Submit resolves the grid id and packs
 * every filter into the result intent. Cancel clears all fields.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.FocusControl;
import com.elrerel.grid.data.UserInfoCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PeopleSearchActivity extends BaseActivity implements
		OnClickListener {

	private TabPickerView pickerView;
	private TextView gridView;
	private TextView peopleTypeView;
	private TextView walkTypeView;
	private TextView peopleView;
	private TextView visitUserView;
	private TextView rankView;
	private TextView startView;
	private TextView endView;
	private Button cancelButton;
	private Button submitButton;
	private TextView personView, gridNameView;
	/**
	 * May still hold a window dismissed by an outside tap, since only the close, select and toggle
	 * paths null it; showPopup checks isShowing as well as null.
	 */
	private PopupWindow popupWindow;
	private ListView listView;
	private ArrayAdapter<String> listAdapter;
	private ViewGroup contentRoot;
	private ImageButton closeButton;
	private List<FocusControl> focusControls;
	/**
	 * Replaced in initView by the R.array.wType resource list; Arrays.asList makes it fixed-size.
	 */
	private List<String> walkTypes = new ArrayList<String>();

	/**
	 * visitType is the 1-based position of the chosen visit type as text, not the label.
	 */
	private String visitType = "";
	private String walkType = "";
	private String peopleType = "";
	private String visitBy = "";
	private String rankValue = "";
	private String gridId = "";
	private String startValue = "";
	private String endValue = "";

	private List<String> unusedList = new ArrayList<String>();
	/**
	 * Refreshed by setPickerData from the picker; submit searches it for the chosen grid.
	 */
	private List<String> pickerIds = new ArrayList<String>();
	private List<DomainName.Item> domainItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_people_search);

		initHead();
		initView();
	}

	@Override
	protected void initHead() {
		getCenterTextView().setText("高级搜索");
		getCenterTextView().setTextColor(Color.WHITE);
	}

	@Override
	protected void initView() {

		pickerView = new TabPickerView(context);

		gridView = (TextView) findViewById(R.id.grid);
		peopleTypeView = (TextView) findViewById(R.id.people_type);
		walkTypeView = (TextView) findViewById(R.id.walk_type);
		visitUserView = (TextView) findViewById(R.id.visitUser);
		rankView = (TextView) findViewById(R.id.rank);
		peopleView = (TextView) findViewById(R.id.people);

		startView = (TextView) findViewById(R.id.start);
		endView = (TextView) findViewById(R.id.end);
		cancelButton = (Button) findViewById(R.id.cancel);
		submitButton = (Button) findViewById(R.id.submit);
		contentRoot = (ViewGroup) findViewById(android.R.id.content);
		personView = (TextView) findViewById(R.id.person);
		gridNameView = (TextView) findViewById(R.id.grid_name);
		// When the cached user's post string equals that label, the grid and person rows are
		// hidden, so gridId and visitBy stay empty unless set otherwise.
		if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()) && UserInfoCache.getUserInfo().getPostStr().equals("网格员")){
			gridNameView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			personView.setVisibility(View.GONE);
			peopleView.setVisibility(View.GONE);
		}
		// visitUserView gets no click listener; submit only reads its text.
		peopleView.setOnClickListener(this);
		gridView.setOnClickListener(this);
		peopleTypeView.setOnClickListener(this);
		walkTypeView.setOnClickListener(this);
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		rankView.setOnClickListener(this);

		walkTypes = Arrays.asList(getResources().getStringArray(R.array.wType));
	}

	private void showPopup(View v, String type) {
		// Acts as a toggle: a second call while a popup is open closes it instead of opening
		// another.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			View cv = LayoutInflater.from(context).inflate(R.layout.pop_people,
					null);
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// The popup is three quarters of the screen width wide and as tall as the screen
			// width, so 1080 gives 810 by 1080.
			popupWindow = new PopupWindow(cv, width - width / 4, width);

			// Dims the window to half opacity; the dismiss listener below restores full opacity
			// however the popup closes.
			WindowUtils.setWindowAlpha(getWindow(), 0.5f);

			TextView title = (TextView) cv.findViewById(R.id.title);
			
			closeButton = (ImageButton) cv.findViewById(R.id.event_close);
			closeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
			});
			title.setText(type);
			listView = (ListView) cv.findViewById(R.id.grid_listView);
			listAdapter = new ArrayAdapter<String>(this, R.layout.text_view);
			// The type label picks the branch; a label matching none leaves the list without an
			// adapter.
			if (type.equals("走访类型")) {
				listView.setAdapter(listAdapter);
				listAdapter.clear();
				listAdapter.addAll(walkTypes);
				listAdapter.notifyDataSetChanged();
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						walkType = parent.getItemAtPosition(position)
								.toString();
						walkTypeView.setText(walkType);
						// The third item in the list gives visitType "3".
						visitType = (position + 1) + "";
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
			} else if (type.equals("走访层级")) {
				listView.setAdapter(new ItemAdapter<DomainName.Item>(context, domainItems, R.layout.text_view) {
					@Override
					public void convert(ViewHolder holder, DomainName.Item item, int position) {
						TextView textView = (TextView) holder.findView(R.id.text);
						textView.setText(item.getText());
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DomainName.Item item = (DomainName.Item) parent.getAdapter().getItem(position);
						rankView.setText(item.getText());
						// The view shows the item text while rankValue keeps the item value that
						// is submitted.
						rankValue = item.getValue();
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
			} else if (type.equals("人员类型")) {

				// Lists whatever focusControls holds when the popup opens, so setFocusControls
				// must have been called first.
				listView.setAdapter(new ItemAdapter<FocusControl>(context, focusControls, R.layout.text_view) {
					@Override
					public void convert(ViewHolder holder, FocusControl item, int position) {
						TextView textView = (TextView) holder.findView(R.id.text);
						textView.setText(item.getText());
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						FocusControl focusControl = (FocusControl) parent
								.getAdapter().getItem(position);
						peopleType = "";
						peopleTypeView.setText(focusControl.getText());
						peopleType = focusControl.getValue();
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
			}
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so outside taps can close the popup on older platform
			// versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowUtils.setWindowAlpha(getWindow(), 1f);
				}
			});

			popupWindow.showAtLocation(contentRoot, Gravity.CENTER, 0, 0);
		}
	}

	public void showTimePickerView(View view) {
		final TextView target = (TextView) view;
		TimePickerView pvTime = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date, View v) {
						// The view shows a long localised format, while the tag keeps "yyyy-MM-dd
						// HH:mm:ss", which submit reads; the two must be set together.
						String form = formatDate(date);
						target.setText(form);
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						target.setTag(format.format(date));
					}
				}).setType(TimePickerView.Type.ALL).setCancelText("取消")
				.setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
				.isCyclic(true).setSubmitColor(0xFF000000).setCancelColor(0xFF000000)
				.setTextColorCenter(0xFFff0000).setTextColorOut(0xFF888888)
				.setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();

		// The picker opens on the current time, not on any earlier choice.
		pvTime.setDate(Calendar.getInstance());
		pvTime.show();
	}

	public String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH点mm分ss秒");
		return sdf.format(date);
	}

	public void setPickerData(List<PickerTree> data) {
		pickerView.data(data);
		// The ids are taken right after the data is loaded so pickerIds matches the picker's
		// current tree.
		pickerIds = pickerView.getIds();
	}

	public void setDomainItems(List<DomainName.Item> domainItems){
		this.domainItems = domainItems;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// attachBaseContext runs before onCreate, so the registration is in place before any
		// lifecycle callback of this activity.
		LifecycleDispatcher.registerActivity(this,
				"com.elrerel.grid.presenter.activity.PeopleSearchActivityPresenter");
	}

	public void setFocusControls(List<FocusControl> focusControls) {
		this.focusControls = focusControls;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grid:
			// The picker writes the chosen grid name into gridView; the matching id is looked up
			// only on submit.
			pickerView.listener(gridView).show();
			break;
		case R.id.people_type:
			showPopup(v, "人员类型");
			break;
		case R.id.walk_type:
			showPopup(v, "走访类型");
			break;
		case R.id.end:
			showTimePickerView(endView);
			break;
		case R.id.start:
			showTimePickerView(startView);
			break;
		// Clears the shown text, tags and submitted values but stays on this screen.
		case R.id.cancel:
			walkTypeView.setText("");
			startView.setText("");
			startView.setTag(null);
			endView.setText("");
			endView.setTag(null);
			peopleView.setText("");
			peopleTypeView.setText("");
			gridView.setText("");

			visitType = "";
			visitBy = "";
			peopleType = "";
			startValue = "";
			endValue = "";
			gridId = "";
			rankValue = "";
			rankView.setText("");
			visitUserView.setText("");
			break;
		case R.id.rank:
			showPopup(v, "走访层级");
			break;
		case R.id.people:
			// The result comes back in onActivityResult under request code 2.
			Intent intent = new Intent(context,PeopleAddChooseActivity.class);
			intent.putExtra("flag", "people");
			startActivityForResult(intent, 2);
			break;
		case R.id.submit:
			// picker ids are "name,id" pairs; take the id of the chosen grid
			if (!TextUtils.isEmpty(gridView.getText().toString())) {
				// An entry matches when it starts with the chosen name followed by a comma. If
				// several entries match, the last one wins; if none match, gridId keeps its
				// previous value.
				for (String gridName : pickerIds) {
					// The trailing comma stops a prefix clash: a chosen name "A" matches "A,7" but
					// not "AB,9", and index 1 of the split then gives "7".
					if (gridName.startsWith(gridView.getText().toString() + ",")) {
						gridId = gridName.split(",")[1];
					}
				}
			}
			peopleView.getText().toString();
			// Tags are set only by the time picker and cleared by cancel; an unset time is sent as
			// "".
			startValue = startView.getTag() == null ? "" : startView.getTag().toString();
			endValue =  endView.getTag() == null ? "" : endView.getTag().toString();
			// intent2 is never started; setResult hands it to whichever activity called
			// startActivityForResult, and finish returns there.
			Intent intent2 = new Intent(this, WalkSearchActivity.class);
			intent2.putExtra("gId", gridId);
			intent2.putExtra("visitBy", visitBy);
			intent2.putExtra("vType", visitType);
			intent2.putExtra("pType", peopleType);
			intent2.putExtra("start", startValue);
			intent2.putExtra("end", endValue);
			intent2.putExtra("rank", rankValue);
			intent2.putExtra("visitUser", visitUserView.getText().toString());
			setResult(RESULT_OK, intent2);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful person choice updates the view and visitBy; a cancelled chooser leaves
		// both as they were.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				peopleView.setText(data.getStringExtra("name"));
				visitBy = data.getStringExtra("pId");
			}
		}
	}


}
