/*
 * A filter screen that gathers search criteria for places and returns them as extras on a result
 * Intent. The public setters supply the option data (grid tree, place types, organization tag
 * types, key attributes, safe-check types), and LifecycleDispatcher links this activity to
 * LocaleSearchActivityPresenter from attachBaseContext. Current choices live partly in view text
 * and tags and partly in two index sets that the inner adapters change and the submit branch of
 * onClick reads. Cancel clears fields but leaves the screen open. Submit builds the Intent, calls
 * setResult with RESULT_OK and finishes.
 */
package com.elrerel.place.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.Builder;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePickerView.Type;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.route.protocol.UserInfoProtocol;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.commonlib.view.MultiSelectPopup;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.place.R;
import com.elrerel.place.bean.response.SafeCheckType;
import com.elrerel.place.bean.response.Search;
import com.elrerel.place.presenter.activity.LocaleSearchActivityPresenter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@Route(path = "/place/local/search")
public class LocaleSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Choices for the check-status popup; at submit, indices 0, 1 and 2 map to visitSit "0", "1"
     * and "2", and index 0 is also the text restored by cancel.
     */
    private static final String[] CHECK_STATUS_OPTIONS = {"全部","已排查","未排查"};
    private ScrollGridView importantGridView;
    private ScrollGridView attributeGridView;
    private PlaceTypeAdapter placeTypeAdapter;
    private PlaceKeyAttributeAdapter keyAttributeAdapter;
	private EditText minEdit;
	private EditText maxEdit;
	private Button cancelButton;
	private Button submitButton;
	private TextView gridView;
    private TextView gridNameView;
    private TabPickerView pickerView;
	private TextView organizationView;
	private PopupWindow popupWindow;
	private ImageView closeButton;
	private ListView popupListView;
	private ArrayAdapter<String> popupAdapter;
	private ViewGroup rootView;
	private List<String> organizationNames = new ArrayList<>();
	private List<String> attributeNames = new ArrayList<>();
	private List<String> statusNames = new ArrayList<>();
    private List<Search.PlaceTagtypeBean> tagTypes = new ArrayList<>();
    private List<Search.PlaceKeyAttributeBean> keyAttributes = new ArrayList<>();
    private List<String> placeTypeKeys;
    private List<Search.PlaceTypeBean> placeTypes;
    /**
     * Positions into placeTypes that are currently highlighted; PlaceTypeAdapter changes them and
     * submit turns them into keys, so they are only valid for the list given to setPlaceTypes.
     */
    private HashSet<Integer> selectedTypeIndices = new HashSet<>();
    /**
     * Resolved from the grid text at submit time; an empty string sends no group restriction.
     */
    private String placeGroupId = "";
    private String keyAttributeId = "";
    private String tagTypeId = "";
    /**
     * Entries from the picker, parsed at submit as comma-separated text whose second field is the
     * group id.
     */
    private List<String> groupIds = new ArrayList<>();
    private TextView attributeView;
    private String searchType;
    /**
     * Positions into keyAttributes, where position 0 is the "全部" entry that setKeyAttributes
     * inserts.
     */
    private HashSet<Integer> selectedAttributeIndices = new HashSet<>();
    private TextView visitStartView;
    private TextView visitEndView;
    private TextView visitSitView;
    private String title;
    private TextView safeTypeShowView;
    private TextView safeTypeView;
    private List<SafeCheckType> safeCheckTypes = new ArrayList<>();
    /**
     * Values chosen in the safe-check popup; submit sends them as "safeType" only when the list is
     * non-empty.
     */
    private List<String> safeTypes = new ArrayList<>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locale_search);

        this.initHead();
        this.initView();
	}

    @Override
    protected void initHead() {
        getCenterTextView().setText("筛选");
        getCenterTextView().setTextColor(Color.WHITE);
    }

	@Override
	protected void initView() {
		// The title extra is used only for the grid-row visibility check below.
		title = getIntent().getStringExtra("title");
        safeTypeShowView = (TextView)findViewById(R.id.tv_safeType_show);
        safeTypeView = (TextView)findViewById(R.id.tv_safeType);
        rootView = (ViewGroup)findViewById(android.R.id.content);
        // The picker is created here, so setPickerData must not run before initView, or pickerView
        // is still null.
        pickerView = new TabPickerView(context);
		gridNameView = (TextView) findViewById(R.id.grid_name);
		gridView = (TextView) findViewById(R.id.grid);
		organizationView = (TextView) findViewById(R.id.organization);
        attributeGridView = (ScrollGridView) findViewById(R.id.gv_main);
		minEdit = (EditText) findViewById(R.id.start);
		maxEdit = (EditText) findViewById(R.id.end);
		cancelButton = (Button) findViewById(R.id.cancel);
		submitButton = (Button) findViewById(R.id.submit);
        importantGridView = (ScrollGridView) findViewById(R.id.gv_important);
        // The user id is compared with "网格员"; on a match outside "协同场所" the grid row is hidden,
        // its text stays empty, and submit keeps placeGroupId as "".
        String ower = ARouter.getInstance().navigation(UserInfoProtocol.class).getUserId();
        if(!TextUtils.isEmpty(ower) && ower.equals("网格员") && !TextUtils.equals("协同场所", title)){
            gridNameView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }else{
            gridNameView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
		safeTypeShowView.setOnClickListener(this);
		gridView.setOnClickListener(this);
		organizationView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

        attributeView = (TextView)findViewById(R.id.tv_attribute);
        searchType = getIntent().getStringExtra("type");

        // In "all" mode place types become free multi-select and submit sends placeTypeMax extras
        // instead of placeType keys.
        if(TextUtils.equals(searchType,"all")){
            setAttributeText("重点属性");
        }

        // 平安验证
        if(getIntent().getBooleanExtra("isPeaceCheck",false)){
            // With the peace-check flag the safe-type row is shown and the place-type grid and its
            // title are hidden, so selectedTypeIndices stays empty.
            safeTypeView.setVisibility(View.VISIBLE);
            safeTypeShowView.setVisibility(View.VISIBLE);
            importantGridView.setVisibility(View.GONE);
            findViewById(R.id.gv_important_title).setVisibility(View.GONE);
        }

        visitStartView = (TextView)findViewById(R.id.tv_visitStartDate);
        visitEndView = (TextView)findViewById(R.id.tv_visitEndDate);
        visitSitView = (TextView)findViewById(R.id.tv_visitSit);

        // Both date fields and the status field are handled by this activity's onClick.
        visitStartView.setOnClickListener(this);
        visitEndView.setOnClickListener(this);
        visitSitView.setOnClickListener(this);
	}

    @Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.grid) {
			// Submit resolves whatever text gridView then holds against groupIds.
			pickerView.listener(gridView).show();
		} else if (id == R.id.tv_safeType_show) {
			showSafeCheckDialog();
		} else if (id == R.id.organization) {
			showPopup("请选择关联组织机构");
		} else if (id == R.id.cancel) {
            // Cancel resets every criterion without finishing. placeTypeKeys becomes null, but
            // submit rebuilds it.
            placeGroupId = "";
			minEdit.setText("");
			maxEdit.setText("");
			gridView.setText("");
			organizationView.setText("");
			placeTypeKeys = null;
			keyAttributeId = "";
			tagTypeId = "";
            if (placeTypeAdapter != null) {
                placeTypeAdapter.clearTypes();
            }
			if (keyAttributeAdapter != null) {
				keyAttributeAdapter.clearAttributes();
			}

            // Restoring the placeholder texts makes submit skip the date extras even though the
            // views' tags still hold old dates.
            visitStartView.setText("开始时间");
            visitEndView.setText("结束时间");
            visitSitView.setText(CHECK_STATUS_OPTIONS[0]);
            safeTypeShowView.setText("");
            // A fresh empty list makes submit omit the "safeType" extra.
            safeTypes = new ArrayList<>();
		} else if (id == R.id.submit) {
		    // 处理网格
            if(!TextUtils.isEmpty(gridView.getText().toString())){
                // "全部" means no group filter.
                if(TextUtils.equals(gridView.getText().toString(),"全部")){
                    placeGroupId = "";
                }else{
                    // An entry matches when it starts with the shown text followed by a comma, and
                    // the second comma field becomes the id. For example, "A,17" with text "A"
                    // gives "17". The last match wins; with no match, the previous placeGroupId is
                    // kept.
                    for (String value : groupIds) {
                        if (value.startsWith(gridView.getText().toString() + ",")) {
                            placeGroupId = value.split(",")[1];
                        }
                    }
                }
            }

            Intent intent = new Intent();

		    // 处理类型
			if (selectedTypeIndices != null) {
				placeTypeKeys = new ArrayList<>();
				List<String> maxList = new ArrayList<>();
                List<String> maxName = new ArrayList<>();
				// In "all" mode each selected index is sent, including 0, with keys and names in
				// parallel lists. Their order follows HashSet iteration, not tap order, and
				// placeTypeKeys stays an empty list.
				if(TextUtils.equals(searchType,"all")){
					if (!selectedTypeIndices.isEmpty()) {
						for (int value : selectedTypeIndices) {
							maxList.add("" + placeTypes.get(value).getKey());
                            maxName.add("" + placeTypes.get(value).getValue());
						}
					}
                    intent.putExtra("placeTypeMax", (Serializable) maxList);
                    intent.putExtra("placeTypeMaxName", (Serializable) maxName);
				}else{
					// Otherwise index 0 acts as "all" and yields an empty key list. For example,
					// {0} gives [], and {2, 3} gives the keys of placeTypes 2 and 3.
					if (selectedTypeIndices.size()>0 && !selectedTypeIndices.contains(0)) {
						for (int value : selectedTypeIndices) {
							placeTypeKeys.add("" + placeTypes.get((int)value).getKey());
						}
					}
				}
			}

			String min = minEdit.getText().toString();
			String max = maxEdit.getText().toString();
			intent.putExtra("gId", placeGroupId);
			// This is an empty list in "all" mode and when index 0 or nothing is selected.
			intent.putExtra("placeType",(Serializable)placeTypeKeys);
			// Set by the organization popup; it stays "" when no tag type value matched.
			intent.putExtra("tagtype", tagTypeId);
			// Min and max are the raw edit text, possibly empty, with no number check.
			intent.putExtra("min", min);
			intent.putExtra("max", max);

            // 处理重点属性
            List<String> attributes = new ArrayList<>();
            // Because toggleAttribute drops 0 when any other position is picked, containing 0
            // means only "全部" is chosen, and then, as with an empty set, no attribute extra is
            // sent.
            if (selectedAttributeIndices.size()>0 && !selectedAttributeIndices.contains(0)) {
                for (int value : selectedAttributeIndices) {
                    attributes.add("" + keyAttributes.get(value).getKey());
                }
                intent.putExtra("placeKeyAttribute", (Serializable)attributes);
            }

            // 平安排查类型
            if (safeTypes != null && safeTypes.size() > 0) {
                intent.putExtra("safeType", (Serializable)safeTypes);
            }

            // The displayed text is the yyyy年MM月dd日 form; the extra is the yyyy-MM-dd tag set by
            // showTimePickerView. The placeholder text means no date was chosen.
            if(!TextUtils.equals(visitStartView.getText().toString(),"开始时间")){
                intent.putExtra("visitStartDate", (String)visitStartView.getTag());
            }
            if(!TextUtils.equals(visitEndView.getText().toString(),"结束时间")){
                intent.putExtra("visitEndDate", (String)visitEndView.getTag());
            }
            // The status text is mapped back to its index in CHECK_STATUS_OPTIONS; text matching
            // none of the three sends no visitSit.
            if(TextUtils.equals(visitSitView.getText().toString(),CHECK_STATUS_OPTIONS[0])){
                intent.putExtra("visitSit", "0");
            }else if(TextUtils.equals(visitSitView.getText().toString(),CHECK_STATUS_OPTIONS[1])){
                intent.putExtra("visitSit", "1");
            }else if(TextUtils.equals(visitSitView.getText().toString(),CHECK_STATUS_OPTIONS[2])){
                intent.putExtra("visitSit", "2");
            }

            setResult(RESULT_OK, intent);
            finish();
		} else if(id == R.id.tv_visitStartDate){
            showTimePickerView(v);
        }else if(id == R.id.tv_visitEndDate){
            showTimePickerView(v);
        }else if(id == R.id.tv_visitSit){
            showPopup("请选择检查情况");
        }
	}

	/**
	 * Works as a toggle: if a popup is showing, the call only dismisses it. Otherwise a new popup
	 * is built each time, and its list content and click handling are chosen by exact match on the
	 * title string. A title matching none of the three literals shows an empty list.
	 */
	private void showPopup(String title) {
		if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
		}
		
		View view = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Width is three quarters of the screen width and height equals it. For example, a
        // 1080-pixel-wide screen gives an 810 by 1080 popup.
        popupWindow = new PopupWindow(view, screenWidth - screenWidth / 4, screenWidth);
		// The window is dimmed here and restored to full alpha in the dismiss listener below.
		WindowUtils.setWindowAlpha(getWindow(), 0.5f);
		final TextView titleView = (TextView) view.findViewById(R.id.title);
		closeButton = (ImageButton) view.findViewById(R.id.event_close);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
		});
		titleView.setText(title);
		popupListView = (ListView) view.findViewById(R.id.grid_listView);
		popupAdapter = new ArrayAdapter<>(this, R.layout.text_view);
        if(title.equals("请选择关联组织机构")){
            popupListView.setAdapter(popupAdapter);
            popupAdapter.clear();
            popupAdapter.addAll(organizationNames);
            popupAdapter.notifyDataSetChanged();

            // 弹窗列表item选择
            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String key = adapterView.getItemAtPosition(i).toString();
                    organizationView.setText(key);
                    // The id is cleared first, then any tag type whose value equals the chosen
                    // text sets it, so the last match wins and no match leaves "".
                    tagTypeId = "";

                    for (int index = 0; index < tagTypes.size(); index++) {
                        if(tagTypes.get(index).getValue().equals(key)){
                            tagTypeId = tagTypes.get(index).getKey();
                        }
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }else if(title.equals("请选择关注程度")) {
            popupListView.setAdapter(popupAdapter);
            popupAdapter.clear();
            popupAdapter.addAll(attributeNames);
            popupAdapter.notifyDataSetChanged();

            // 弹窗列表item选择
            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String key = adapterView.getItemAtPosition(i).toString();
                    // Same lookup as for organizations: keyAttributeId ends as the key of the last
                    // value match, or "" if none matches.
                    keyAttributeId = "";

                    for (int index = 0; index < keyAttributes.size(); index++) {
                        if (keyAttributes.get(index).getValue().equals(key)) {
                            keyAttributeId = keyAttributes.get(index).getKey();
                        }
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }else if(title.equals("请选择检查情况")){
            popupListView.setAdapter(popupAdapter);
            popupAdapter.clear();
            popupAdapter.addAll(Arrays.asList(CHECK_STATUS_OPTIONS));
            popupAdapter.notifyDataSetChanged();

            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String key = adapterView.getItemAtPosition(i).toString();
                    // Submit maps this text back to a visitSit code.
                    visitSitView.setText(key);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }
		
		popupWindow.setOutsideTouchable(true);
        // Setting a background drawable lets the outside-touch setting take effect on older
        // Android versions, so a tap outside dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowUtils.setWindowAlpha(getWindow(), 1.0f);
			}
		});
        // The popup is centred over the content root found in initView.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}
	
    /**
     * Feeds the tree to the picker and refreshes groupIds from it, which submit needs to turn the
     * grid text into an id.
     */
    public void setPickerData(List<PickerTree> pickerData) {
        pickerView.data(pickerData);
        groupIds = pickerView.getIds();
    }

	/**
	 * The activity and the adapter share this list, so the indices in selectedTypeIndices refer to
	 * it. Each tap re-reads the type extra to choose free toggling ("all") or the exclusive rule
	 * in which position 0 means everything.
	 */
	public void setPlaceTypes(List<Search.PlaceTypeBean> placeTypes) {
        this.placeTypes = placeTypes;
        placeTypeAdapter = new PlaceTypeAdapter(this, placeTypes);
        importantGridView.setAdapter(placeTypeAdapter);
		importantGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchType = getIntent().getStringExtra("type");
                if(TextUtils.equals(searchType,"all")){
                    placeTypeAdapter.toggleType(position);
                }else{
                    placeTypeAdapter.toggleTypeExclusive(position);
                }
            }
        });
	}

    /**
     * Each value is appended to organizationNames, so calling this twice lists names twice in the
     * organization popup, while tagTypes is replaced.
     */
    public void setTagTypes(List<Search.PlaceTagtypeBean> tagTypes) {
		this.tagTypes = tagTypes;
		for (int i = 0; i < tagTypes.size(); i++) {
			organizationNames.add(tagTypes.get(i).getValue());
		}
	}

	/**
	 * The "全部" entry with key "0" is inserted into the passed list itself, so position 0 of the
	 * grid and of selectedAttributeIndices is always that entry. Names are appended to
	 * attributeNames.
	 */
	public void setKeyAttributes(List<Search.PlaceKeyAttributeBean> keyAttributes) {
		Search.PlaceKeyAttributeBean attributeBean = new Search.PlaceKeyAttributeBean();
		attributeBean.setKey("0");
        attributeBean.setValue("全部");
        keyAttributes.add(0, attributeBean);

		this.keyAttributes = keyAttributes;
		for (int i = 0; i < keyAttributes.size(); i++) {
			attributeNames.add(keyAttributes.get(i).getValue());
		}

        keyAttributeAdapter = new PlaceKeyAttributeAdapter(this, keyAttributes);
        attributeGridView.setAdapter(keyAttributeAdapter);
        attributeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyAttributeAdapter.toggleAttribute(position);
            }
        });
	}

	/**
	 * Renders place types as grid cells and highlights positions held in the outer
	 * selectedTypeIndices. The toggle methods change that shared set and then redraw the grid.
	 */
	public class PlaceTypeAdapter extends BaseAdapter {

		private Context context;
		private List<Search.PlaceTypeBean> mData;

        public PlaceTypeAdapter(Context context, List<Search.PlaceTypeBean> placeTypes) {
			this.context = context;
			this.mData = placeTypes;
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData != null ? mData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; 0 is returned when there is no data.
			return mData != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused.
            View view = View.inflate(context, R.layout.item_grid, null);
            MarqueeTextView textView = (MarqueeTextView) view.findViewById(R.id.text);
            textView.setText(mData.get(position).getValue());
            if (selectedTypeIndices != null && selectedTypeIndices.contains(position)) {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_patrol_corners_blue));
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.button_background));
                textView.setTextColor(getResources().getColor(R.color.text_666));
            }

			return view;
		}

        public void clearTypes() {
            selectedTypeIndices.clear();
            notifyDataSetChanged();
        }

		/**
		 * Position 0 acts as "all" and excludes the others. Tapping 0 clears the set and selects
		 * 0, or deselects it if already chosen. Tapping another position drops 0 and toggles that
		 * position. For example, {2} then tap 0 gives {0}; tap 3 gives {3}; tap 3 again gives {}.
		 */
		public void toggleTypeExclusive(int position) {
			if(position == 0){
				if (selectedTypeIndices.contains(position)) {
					//如果已经存在，先移除
					selectedTypeIndices.remove(position);
				} else {
					//如果不存在，先清空，再添加
					selectedTypeIndices.clear();
					selectedTypeIndices.add(position);
				}
			}else{
				selectedTypeIndices.remove(0);
				if (selectedTypeIndices.contains(position)) {
					selectedTypeIndices.remove(position);
				} else {
					selectedTypeIndices.add(position);
				}
			}

			notifyDataSetChanged();
		}

		/**
		 * A plain toggle used in "all" mode, where position 0 has no special meaning.
		 */
		public void toggleType(int position) {
			if (selectedTypeIndices.contains(position)) {
				selectedTypeIndices.remove(position);
			} else {
				selectedTypeIndices.add(position);
			}

            notifyDataSetChanged();
		}
	}

	/**
	 * Renders key attributes, with "全部" at position 0, and highlights positions in the outer
	 * selectedAttributeIndices.
	 */
	public class PlaceKeyAttributeAdapter extends BaseAdapter {

		private Context context;
		private List<Search.PlaceKeyAttributeBean> mData;

		public PlaceKeyAttributeAdapter(Context context, List<Search.PlaceKeyAttributeBean> attribute) {
			this.context = context;
			this.mData = attribute;
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.item_grid, null);
            MarqueeTextView textView = (MarqueeTextView) view.findViewById(R.id.text);
            textView.setText(mData.get(position).getValue());
            if (selectedAttributeIndices != null && selectedAttributeIndices.contains(position)) {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_patrol_corners_blue));
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.button_background));
                textView.setTextColor(getResources().getColor(R.color.text_666));
            }

			return view;
		}

        /**
         * Applies the same exclusive rule to "全部" at position 0 as toggleTypeExclusive. For
         * example, {0} then tap 2 gives {2}, and {1, 2} then tap 0 gives {0}.
         */
        public void toggleAttribute(int position) {
            if(position == 0){
                if (selectedAttributeIndices.contains(position)) {
                    //如果已经存在，先移除
                    selectedAttributeIndices.remove(position);
                } else {
                    //如果不存在，先清空，再添加
                    selectedAttributeIndices.clear();
                    selectedAttributeIndices.add(position);
                }
            }else{
                selectedAttributeIndices.remove(0);
                if (selectedAttributeIndices.contains(position)) {
                    selectedAttributeIndices.remove(position);
                } else {
                    selectedAttributeIndices.add(position);
                }
            }
            notifyDataSetChanged();
        }

		public void clearAttributes() {
			selectedAttributeIndices.clear();
            notifyDataSetChanged();
		}
	}

    /**
     * Registers this activity with LifecycleDispatcher under the presenter's canonical class name.
     * This happens before onCreate, as attachBaseContext runs first.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, LocaleSearchActivityPresenter.class.getCanonicalName());
    }

    /**
     * The null check covers calls made before initView has looked up attributeView.
     */
    public void setAttributeText(String text) {
        if(attributeView != null){
            attributeView.setText(text);
        }
    }

    /**
     * The picker opens at today's date, not at any date chosen earlier. On confirm the view shows
     * yyyy年MM月dd日, and its tag holds yyyy-MM-dd, which submit sends.
     */
    public void showTimePickerView(View view){
        final TextView textView = (TextView)view;
        TimePickerView pvTime = new Builder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) { //点击确定完成回调

                String formatDate = formatDate(date);
                textView.setText(formatDate);

                // The tag keeps a machine-readable form separate from the displayed Chinese-format
                // text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String format = simpleDateFormat.format(date);
                textView.setTag(format);
            }
        }).setType(Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTextColorOut(Color.GRAY)
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false).build();

        Calendar instance = Calendar.getInstance();
        pvTime.setDate(instance);
        pvTime.show();
    }

    public String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);
    }

    /**
     * The list is stored as given; until it is non-empty, showSafeCheckDialog only shows a toast.
     */
    public void setSafeCheckTypes(List<SafeCheckType> data) {
        this.safeCheckTypes = data;
    }

    /**
     * On confirm, safeTypes is rebuilt from the chosen positions, and the labels are joined with
     * commas for display. For example, positions [0, 2] over texts "A", "B", "C" show "A,C" and
     * store the values of items 0 and 2. An empty or null selection clears both.
     */
    public void showSafeCheckDialog() {
        if(safeCheckTypes == null || safeCheckTypes.size() == 0){
            ToastUtil2.show(this,"正在获取平安检查类型");
            return;
        }
        final MultiSelectPopup<SafeCheckType> popup = new MultiSelectPopup<>();
        popup.setup(this, "平安检查类型", safeCheckTypes, null);
        popup.show(rootView, new MultiSelectPopup.SelectCallback<SafeCheckType>() {

            @Override
            public String getLabel(SafeCheckType item) {
                return item.getText();
            }

            @Override
            public void onConfirm(List<Integer> selectedPositions) {
                safeTypes = new ArrayList<>();
                if (selectedPositions != null && selectedPositions.size() > 0) {
                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < selectedPositions.size(); i++) {
                        builder.append(safeCheckTypes.get(selectedPositions.get(i)).getText());
                        safeTypes.add(safeCheckTypes.get(selectedPositions.get(i)).getValue());

                        if(i != selectedPositions.size() -1){
                            builder.append(",");
                        }
                    }

                    safeTypeShowView.setText(builder.toString());
                } else {
                    safeTypeShowView.setText("");
                }
            }
        });
    }
}
