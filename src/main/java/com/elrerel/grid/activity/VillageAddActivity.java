/*
 * Activity that collects one village household visit record and hands it to a presenter for
 * submission. A presenter class is registered in attachBaseContext, and submit, the scan result
 * and deep links later fetch it with LifecycleDispatcher.findHandler and cast it to that type. The
 * household, visit people and work type come back from other activities through
 * startActivityForResult, with request codes 114, 77, 112 and 1003 matched in onActivityResult.
 * The chosen work type sets which optional sections are visible, and that visibility decides both
 * what validateInput requires and what submit sends. Shared state (familyId, personList, mode and
 * the type fields) is written by those results and read by the list adapter, validation and
 * submit.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.github.library.pickphoto.PickPhotoFragment;
import com.github.library.util.ToastUtil2;
import com.github.library.voice.VoiceRecordFragment;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.VillageAddBean;
import com.elrerel.grid.bean.response.VillageFamily.RowsBean;
import com.elrerel.grid.fragment.DragMapFragment;
import com.elrerel.grid.presenter.activity.VillageAddActivityPresenter;
import com.elrerel.grid.view.ScrollListView;
import com.zbar.lib.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click listener for the form's buttons and option fields; the header submit
 * button has its own listener.
 */
public class VillageAddActivity extends BaseActivity implements View.OnClickListener{

	private ScrollView rootView;
	
	private ImageButton closeBtn;
	
	private PopupWindow popupWindow;
	
	private TextView errorLabel,errorText,walkLabel,levelText,objectLabel, familyNameText, workTypeText;
	
	/**
	 * The visibility of walkForLayout, errorLayout and levelLayout carries meaning: it is reset by
	 * the work-type result and then read by both validateInput and submit.
	 */
	private LinearLayout typeLayout,walkForLayout,errorLayout,levelLayout, voiceLayout;
	
	//输入框
	private EditText contentEdit;
	
	//弹窗选项列表
    private LinkedHashMap<String,String> illegalOptions = new LinkedHashMap<String,String>();
    /**
     * Keys are the labels shown in the popup and copied into the TextView, and values are what
     * submit sends. LinkedHashMap keeps the popup rows in insertion order.
     */
    private LinkedHashMap<String,String> levelOptions = new LinkedHashMap<String,String>();
    
    /**
     * Visibility of these three buttons is toggled by onClick, the person result, setFamily and
     * row deletion to mirror the current list mode.
     */
    private Button addInvolveButton, editInvolveButton,deleteInvolveButton;
    //参与人列表
    private ScrollListView walkForList;
    //参与人列表数据
    private List<RowsBean> personList;
    /** 0为编辑状态 1为添加状态 2 为删除状态*/
    private int mode = 1;
    
    //附件
    private PickPhotoFragment photoPicker ;
    
    //语音
    private VoiceRecordFragment voiceFragment ;
    
    //位置信息
    private LatLng location;
    /**
     * location stays null until the map fragment's drag callback set up in updateLocation fires,
     * and submit passes it to the presenter as it is.
     */
    private DragMapFragment locationFragment;
    
    //户id
    private String familyId;
    
    private ImageView scanIcon,addIcon;
    
    /**
     * Set from outside through setDomainName; read by translateCode and forwarded to the people
     * search screens when present.
     */
    private DomainName domainName;
    
    //类型
    private String typeGroup ;
    
    /**
     * typeGroup, typeChild, grade and addOrMinus are all overwritten together by the 1003 result
     * and copied unchanged into the request bean.
     */
    private String typeChild ;
    
    private String grade;
    
    private String addOrMinus;
    
	/**
	 * Registration happens here, before onCreate runs, so the presenter lookups made later in this
	 * class are all preceded by it.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		LifecycleDispatcher.registerActivity(this, VillageAddActivityPresenter.class.getCanonicalName());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound by initView before handleViewIntent, so a family loaded from a link has
		// views to fill.
		setContentView(R.layout.activity_village_add);
		initHead();
		initView();
		handleViewIntent();
	}
	
	@Override
	public void initHead() {
		getCenterTextView().setText("新增村户走访");
		Button rightBtn = getRightButton1();
		rightBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		rightBtn.setText("提交");
		rightBtn.setTextColor(Color.WHITE);
		rightBtn.setTextSize(14f);
		// Submission only proceeds when every check in validateInput passes; a failed check has
		// already shown its toast.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交
				if(validateInput()){
					submit();
				}
					
			}
		});
	}  

	@Override
	public void initView() {
		// photoPicker and voiceFragment are created only when null, while locationFragment is
		// always created anew. Each fragment is added in its own transaction.
		if(photoPicker == null){
			photoPicker = PickPhotoFragment.newInstance(4,3);
		 	photoPicker.setReadOnly(false);
		}
		
		if(voiceFragment == null){
			voiceFragment = VoiceRecordFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.ll_voice,voiceFragment).commit();
		}
		
		locationFragment = new DragMapFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fragment, locationFragment).commit();
		
		getSupportFragmentManager().beginTransaction().add(R.id.attr,photoPicker).commit();
		
		rootView = (ScrollView) findViewById(R.id.root);
		
		walkLabel = (TextView) findViewById(R.id.textView7);
		familyNameText = (TextView) findViewById(R.id.tv_family_name);
		scanIcon = (ImageView) findViewById(R.id.iv_scan);
		addIcon = (ImageView) findViewById(R.id.iv_add);
		typeLayout = (LinearLayout) findViewById(R.id.id_layout_type);
		workTypeText = (TextView) findViewById(R.id.tv_work_type);
		walkForLayout = (LinearLayout) findViewById(R.id.layout_walk_for_object);
		objectLabel = (TextView) findViewById(R.id.textView1);
		errorLayout = (LinearLayout) findViewById(R.id.layout_is_error);
		errorLabel = (TextView) findViewById(R.id.textView10);
		errorText = (TextView) findViewById(R.id.tv_error);
		levelLayout = (LinearLayout) findViewById(R.id.layout_type_level);
		levelText = (TextView) findViewById(R.id.tv_type_level);
		voiceLayout = (LinearLayout) findViewById(R.id.ll_voice);
		contentEdit = (EditText) findViewById(R.id.walk_content);
		
		editInvolveButton = (Button) findViewById(R.id.edit_involve);
		editInvolveButton.setOnClickListener(this);
		addInvolveButton = (Button) findViewById(R.id.add_involve);
		addInvolveButton.setOnClickListener(this);
		deleteInvolveButton = (Button) findViewById(R.id.del_involve);
		deleteInvolveButton.setOnClickListener(this);
		
		walkForList = (ScrollListView) findViewById(R.id.listView_walk_for);
		
		findViewById(R.id.bt_search).setOnClickListener(this);
		scanIcon.setOnClickListener(this);
		addIcon.setOnClickListener(this);
		errorText.setOnClickListener(this);
		levelText.setOnClickListener(this);
		workTypeText.setOnClickListener(this);
		
		// Picking a label stores the label text, and submit looks it up here; for example choosing
		// "否" makes submit send "0", while every level label maps to itself.
		illegalOptions.put("是", "1");
		illegalOptions.put("否", "0");
		levelOptions.put("好", "好");
		levelOptions.put("一般", "一般");
		levelOptions.put("差", "差");
	}

	/**
	 * Ignores an empty address or a missing map fragment. The throwaway TextView fills a required
	 * argument; location is assigned only from the listener's onCenterChanged callback.
	 */
	public void updateLocation(String address,LatLng latLng){
		if(TextUtils.isEmpty(address)){
			return;
		}
		if(locationFragment == null){
			return;
		}
		locationFragment.setLocation(latLng, address,new TextView(this), new DragMapFragment.OnDragListener() {
			@Override
			public void onCenterChanged(LatLng latLng) {
				location = latLng;
			}
		});
	}
	
	/**
	 * Builds the request from current field and view state, then passes the bean together with
	 * photos, files, attachment data, the voice path and location to the presenter.
	 */
	public void submit(){
		VillageAddActivityPresenter presenter = (VillageAddActivityPresenter)LifecycleDispatcher.findHandler(this);
		VillageAddBean bean = new VillageAddBean();
		bean.setType(typeChild);
		bean.setTypeMax(typeGroup);
		bean.setGrade(grade);
		bean.setAddOrMinus(addOrMinus);
		bean.setDescription(contentEdit.getText().toString());
		// Optional values are sent only when their section is visible and filled, so a value
		// picked before the work type changed and hid the section is dropped.
		if(errorLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(errorText.getText().toString())){
			bean.setIllegal(illegalOptions.get(errorText.getText().toString()));
		}
		if(levelLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(levelText.getText().toString())){
			bean.setCategoryLevel(levelOptions.get(levelText.getText().toString()));
		}
		bean.setFamilyId(familyId);
		bean.setFamilyName(familyNameText.getText().toString());
		bean.setCoorSys("2");
		
		// People are attached only while the walk-for section is visible and the list has at least
		// one entry, which is the same condition validateInput enforces.
		if(walkForLayout.getVisibility() == View.VISIBLE && personList !=null && personList.size()>0){
			bean.setPersonIds(personList);
		}
		presenter.submitVillageAdd(bean,photoPicker.getPhotoList(),photoPicker.getFileList(), photoPicker.getAttachmentData(),voiceFragment.getVoicePath(), location);
	}
	
	/**
	 * Checks run in a fixed order, and the first failure shows one toast naming that field and
	 * returns false. The section checks apply only to visible sections.
	 */
	public boolean validateInput(){
		if(TextUtils.isEmpty(familyId)){
			showRequiredToast("户主");
			return false;
		}
		
		if(TextUtils.isEmpty(workTypeText.getText().toString())){
			showRequiredToast("工作类型");
			return false;
		}
		
		if(walkForLayout.getVisibility()==View.VISIBLE && (personList == null || personList.size() == 0)){
			showRequiredToast("走访对象");
			return false;
		}
		if(errorLayout.getVisibility()==View.VISIBLE && TextUtils.isEmpty(errorText.getText())){
			showRequiredToast("是否异常");
			return false;
		}
		if(levelLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(levelText.getText())){
			showRequiredToast("分类等级");
			return false;
		}
		if(TextUtils.isEmpty(contentEdit.getText().toString())){
			showRequiredToast("走访内容");
			return false;
		}
		
		if(TextUtils.isEmpty(contentEdit.getText().toString())){
			showRequiredToast("走访内容");
			return false;
		}
		
		// At least one photo or one file must be attached; the voice recording alone does not
		// satisfy this check.
		if(photoPicker.getPhotoList().isEmpty() && photoPicker.getFileList().isEmpty()){
			showRequiredToast("附件");
			return false;
		}
		return true;
	}
	
	 private void showOptionPopup(final View nameTv,String titleStr,final LinkedHashMap<String,String> dataMap) {
         // Acts as a toggle: a tap while a popup is showing only dismisses it, and the next tap
         // opens a fresh one.
         if(popupWindow!=null&& popupWindow.isShowing()){
                 popupWindow.dismiss();
                 popupWindow=null;
         }else{
                 View contentView=LayoutInflater.from(context).inflate(R.layout.pop_people, null);
                 int windowWidth=getWindowManager().getDefaultDisplay().getWidth();
                 // Width is three quarters of the screen width and height equals the full width;
                 // on a 1080-pixel-wide screen this gives 810 by 1080.
                 popupWindow=new PopupWindow(contentView,windowWidth-windowWidth/4, windowWidth);
                 closeBtn = (ImageButton) contentView.findViewById(R.id.event_close); 
                 // The window is dimmed to half opacity, and the dismiss listener below restores
                 // it to full opacity.
                 WindowUtils.setWindowAlpha(getWindow(), 0.5f);
                 TextView title = (TextView) contentView.findViewById(R.id.title);
                 
                 closeBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
				          if(popupWindow!=null&& popupWindow.isShowing()){
				                 popupWindow.dismiss();
				                 popupWindow=null;
				          }
					}
                 });
                 
                 title.setText(titleStr);
                 
                 if(dataMap != null && dataMap.size()>0){

                	 ListView listView = (ListView) contentView.findViewById(R.id.grid_listView);
                     List<String> list = new ArrayList<String>();
                     // Only the keys become rows, in map order; the values stay in the map for
                     // submit to look up later.
                     for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    	 list.add(entry.getKey());
					}
             		listView.setAdapter(new ItemAdapter<String>(context,list,R.layout.text_view) {
    					@Override
    					public void convert(ViewHolder viewHolder, String item, int position) {
    						TextView textView = (TextView) viewHolder.findView(R.id.text);
    						textView.setText(item);
    					}
    				});
             		
             		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The tapped label is written into the field view that opened the
							// popup, and dismissing then fires the alpha restore.
							String text = (String) parent.getAdapter().getItem(position);
							((TextView)nameTv).setText(text);
							  if(popupWindow!=null&& popupWindow.isShowing()){
					                 popupWindow.dismiss();
					                 popupWindow=null;
					         }
						}
					});
                    
                    
    				// A background drawable is set alongside outside-touchable so that taps
    				// outside the popup dismiss it.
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
         
	}

	@Override
	public void onClick(View v) {
		// The request codes used below pair with the branches in onActivityResult: 1003 for work
		// type, 114 for household, 112 for scanning and 77 for a visit person.
		switch (v.getId()) {
		case R.id.edit_involve:
			//编辑
			editInvolveButton.setVisibility(View.GONE);
			deleteInvolveButton.setVisibility(View.VISIBLE);
			addInvolveButton.setVisibility(View.VISIBLE);
			setEditMode();
			break;
		case R.id.add_involve:
			//添加
			editInvolveButton.setVisibility(View.VISIBLE);
			deleteInvolveButton.setVisibility(View.VISIBLE);
			addInvolveButton.setVisibility(View.GONE);
			addPerson();
			break;
		case R.id.del_involve:
			setDeleteMode();
			break;
		case R.id.tv_error:
			showOptionPopup(v,"是否异常",illegalOptions);
			break;
		case R.id.tv_type_level:
			showOptionPopup(v,"分类等级",levelOptions);
			break;
		case R.id.tv_work_type:
			Intent intent = new Intent(this, VillageWorkTypeActivity.class);
			startActivityForResult(intent, 1003);
			break;
		case R.id.iv_add:
			// Type "1" asks the search screen for a household, and its result arrives as request
			// 114.
			intent = new Intent(context, VillageSearchPeopleListActivity.class);
			intent.putExtra("type", "1");
			if(domainName != null){
				intent.putExtra("domain", domainName);
			}
			startActivityForResult(intent, 114);
			break;
		case R.id.iv_scan:
			intent = new Intent();
			intent.setClass(context, CaptureActivity.class);
			startActivityForResult(intent, 112);
			break;
		case R.id.bt_search:
			// Type "2" asks for a person, narrowed by the current familyId when one is set, and
			// the result arrives as request 77.
			intent = new Intent(context, VillageSearchPeopleListActivity.class);
			intent.putExtra("type", "2");
			if(!TextUtils.isEmpty(familyId)){
				intent.putExtra("familyId", familyId);
			}
			if(domainName != null){
				intent.putExtra("domain", domainName);
			}
			startActivityForResult(intent, 77);
			break;
		}
	}
	
	public void showRequiredToast(String field){
		ToastUtil2.show(context,field+"不得为空");
	}
	
	/**
	 * Each branch also needs RESULT_OK, so cancelled screens change nothing.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 114 && resultCode == RESULT_OK) {
			RowsBean family = (RowsBean) data.getSerializableExtra("villageFamily");
			if(family != null){
				familyId = family.getId();
				familyNameText.setText(family.getName());
				
				//删除走访对象
				if(personList != null){
					personList.clear();
					if(walkForList.getAdapter()!=null){
						((ItemAdapter)walkForList.getAdapter()).notifyDataSetChanged();
					}
					deleteInvolveButton.setVisibility(View.GONE);
				}
    		}
			
		}
		else if(requestCode == 77 && resultCode == RESULT_OK){
			RowsBean person = (RowsBean) data.getSerializableExtra("villageFamily");
			// The delete button is shown before the duplicate check, so it appears even when the
			// person is rejected.
			deleteInvolveButton.setVisibility(View.VISIBLE);
			//判断一下是否重复添加
			if(personList == null)
				personList = new ArrayList<RowsBean>();
			boolean isAlreadyContains = false;
			// Duplicates are detected by id. For example, picking a person whose id is already in
			// the list shows the toast and leaves the list unchanged.
			for(RowsBean p : personList){
				if(TextUtils.equals(p.getId(),person.getId())){
					isAlreadyContains = true;
					break;
				}
			}
			if(isAlreadyContains){
				ToastUtil2.show(context, "已经添加过");
			}else{
				//添加
				addPersonToList(person);
				
				// A newly added person carries the household along: a non-empty familyId replaces
				// the current household without clearing the list.
				if(!TextUtils.isEmpty(person.getFamilyId())){
					familyId = person.getFamilyId();
					familyNameText.setText(person.getFamilyName());
				}
			}
		}
		else if(requestCode == 112 && resultCode == RESULT_OK){
    		Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            if(TextUtils.isEmpty(result)){
            	ToastUtil2.show(context, "扫码失败，请确保二维码在扫码框内");
            	return;
            }
        	try {
            	// Any exception from parsing or lookup falls into the catch block and shows the
            	// same toast as a missing id.
            	HashMap<String, String> queryMap = parseQueryParams(result);
            	String familyId = queryMap.get("id");	//户id
            	if(!TextUtils.isEmpty(familyId)){
            		VillageAddActivityPresenter presenter = (VillageAddActivityPresenter) LifecycleDispatcher.findHandler(this);
            		presenter.loadFamily(familyId);
            	}
            	else{
            		ToastUtil2.show(context, "扫描失败，请确保二维码正确");
            	}
            } catch (Exception e) {
            	ToastUtil2.show(context, "扫描失败，请确保二维码正确");
				e.printStackTrace();
			}
        }
		else if(requestCode == 1003 && resultCode == RESULT_OK){
			
			typeGroup = data.getStringExtra("groupId");
			typeChild = data.getStringExtra("childId");
			grade = data.getStringExtra("grade");
			addOrMinus = data.getStringExtra("addOrMinus");
			// The label shows the child type when one was chosen and otherwise the group.
			if(TextUtils.isEmpty(typeChild)){
				workTypeText.setText(typeGroup);
			}else{
				workTypeText.setText(typeChild);
			}
			// All three optional sections are hidden first, so each update method only has to
			// switch on what the new type needs.
			levelLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			walkForLayout.setVisibility(View.GONE);
	 		
	 		updateWalkForVisibility();
	 		updateErrorVisibility();
	 		updateLevelVisibility();
	    }
    }  
	
	/**
	 * Treats '?' and ';' alike and parses only the segment after the first separator. For example,
	 * "a/b?id=12&k=3" becomes "a/b;id=12&k=3", parts[1] is "id=12&k=3", and the result is {id=12,
	 * k=3}.
	 */
	private HashMap<String,String> parseQueryParams(String queryString){
    	HashMap<String,String> result = new HashMap<String, String>();
		//把?统一替换成;，再取;后面的参数部分
		queryString = queryString.replace("?", ";");
		if(!queryString.contains(";")){
			return result;
		}
		String [] parts = queryString.split(";");
		if(parts.length>0){
		    String [] paramList = parts[1].split("&");
		    for(String param :paramList){
		    	// A parameter with no '=' throws an index exception here, which the scan branch
		    	// catches.
		    	result.put(param.split("=")[0], param.split("=")[1]);
		    }
		}
		return result;
    }
	
	/**
	 * 根据类型判断走访对象是否还需要显示
	 */
	public void updateWalkForVisibility(){
 		// An empty child type returns at once, so a group-only selection never shows the walk-for
 		// section; otherwise only the listed group and child pairs show it.
 		if(TextUtils.isEmpty(typeChild)){
 			return;
 		}
 		else if(TextUtils.equals("遵纪守法", typeGroup)){
 			if(TextUtils.equals("爱国爱党", typeChild) ||
 					TextUtils.equals("刑事处罚", typeChild)||
 					TextUtils.equals("行政处罚", typeChild)||
 					TextUtils.equals("散播谣言", typeChild)||
 					TextUtils.equals("煽动闹事", typeChild)||
 					TextUtils.equals("损害公物", typeChild)||
 					TextUtils.equals("其他不良行为", typeChild)){
 				walkForLayout.setVisibility(View.VISIBLE);
 				return;
 			}
 		}
 		else if(TextUtils.equals("志愿公益", typeGroup)){
 			if(TextUtils.equals("主动参加义务献血、募捐等公益性活动", typeChild) ||
 					TextUtils.equals("主动参加志愿服务活动", typeChild)||
 					TextUtils.equals("主动帮弱助残、关爱未成年人成长", typeChild)||
 					TextUtils.equals("主动资助辖区内公共设施建设", typeChild)||
 					TextUtils.equals("配合街道、村居中心工作", typeChild)){
 				walkForLayout.setVisibility(View.VISIBLE);
 				return;
 			}
 		}else if(TextUtils.equals("信访投诉", typeGroup)){
 			if(TextUtils.equals("正常信访", typeChild) ||
 				TextUtils.equals("无理信访投诉", typeChild)){
 				walkForLayout.setVisibility(View.VISIBLE);
 				return;
 			}
 		}
 		
 	}
 	
	/**
	 * 根据类型显示是否异常
	 */
    public void updateErrorVisibility(){
    	// With no child type, only the two named groups show the section; with a child type, only
    	// the exact group and child pairs below do.
    	if(TextUtils.isEmpty(typeChild)){
    		if (TextUtils.equals("卫生创建", typeGroup) || TextUtils.equals("移风易俗", typeGroup)) {
    			errorLayout.setVisibility(View.VISIBLE);
    			return;
			}
    		return;
    	}
    	
    	if(TextUtils.equals(typeGroup, "遵纪守法") && TextUtils.equals(typeChild, "爱国爱党")){
    		errorLayout.setVisibility(View.VISIBLE);
    		return;
    	}
    	else if(TextUtils.equals(typeGroup, "家庭和睦") && 
    			(TextUtils.equals(typeChild,"赡养老人") || TextUtils.equals(typeChild,"家庭关系和睦"))){
    		errorLayout.setVisibility(View.VISIBLE);
    		return;
    	}
    	else if(TextUtils.equals(typeGroup, "志愿公益") && 
    			TextUtils.equals(typeChild, "配合街道、村居中心工作")){
    		errorLayout.setVisibility(View.VISIBLE);
    		return;
    	}
    	else if(TextUtils.equals(typeGroup, "物业缴纳") && 
    			TextUtils.equals(typeChild, "按时缴纳")){
    		errorLayout.setVisibility(View.VISIBLE);
    		return;
    	}
    }
	
    /**
     * 根据类型显示分类等级
     */
    public void updateLevelVisibility(){
    	// Matches whether the type appears as the group or as the child.
    	if(TextUtils.equals(typeGroup, "垃圾分类") || TextUtils.equals(typeChild, "垃圾分类")){
    		levelLayout.setVisibility(View.VISIBLE);
    	}
    }
    
	private void setEditMode(){
		// Mode 0 matters only to the row renderer: any mode other than 2 draws the numbered badge.
		// The redraw is skipped when there is nothing to draw.
		mode = 0;
		if(personList == null || personList.isEmpty() || walkForList.getAdapter()== null){
			return;
		}
		((ItemAdapter)walkForList.getAdapter()).notifyDataSetChanged();
	}
	private void setDeleteMode(){
		// Mode 2 makes every row draw a delete icon whose tap removes that person.
		mode = 2;
		if(personList == null || personList.isEmpty() || walkForList.getAdapter() == null){
			return;
		}
		((ItemAdapter)walkForList.getAdapter()).notifyDataSetChanged();
	}
	
	private void addPerson(){
		// Appends an empty RowsBean, so the list gains a blank row with no id.
		addPersonToList(null);
	}
	
	public void refreshPersonList(){
		// The adapter is created once over personList itself, so later add, remove and clear calls
		// on that list only need notifyDataSetChanged.
		if(walkForList.getAdapter()== null){
			walkForList.setAdapter(new ItemAdapter<RowsBean>(context, personList, R.layout.item_village_walk_for) {
				@Override
				public void convert(ViewHolder viewHolder, final RowsBean person, final int position) {

					Button statueBtn = (Button) viewHolder.findView(R.id.bt_statue);
					TextView cardNumTv = (TextView) viewHolder.findView(R.id.tv_cardNum);
					TextView nameTv = (TextView) viewHolder.findView(R.id.tv_name);
					TextView sexTv = (TextView) viewHolder.findView(R.id.tv_sex);
					TextView relationTv = (TextView) viewHolder.findView(R.id.tv_relation);
					TextView phoneTv = (TextView) viewHolder.findView(R.id.tv_phone);

					// Row fields are display-only; gender and relation codes are shown as text
					// through translateCode.
					cardNumTv.setEnabled(false);
					nameTv.setEnabled(false);
					sexTv.setEnabled(false);
					relationTv.setEnabled(false);
					phoneTv.setEnabled(false);
					
					cardNumTv.setText(person.getCardNum());
					nameTv.setText(person.getName());
					sexTv.setText(translateCode("gender", person.getGender()));
					relationTv.setText(translateCode("familyRelation", person.getRelation()));
					phoneTv.setText(person.getPhone());

					if(mode == 2){
						statueBtn.setBackgroundResource(R.mipmap.del_involve);
						statueBtn.setText("");
					}
					else{
						statueBtn.setBackgroundResource(R.mipmap.involve_positon);
						// The badge is the row position plus one, so the third row shows "3".
						statueBtn.setText(position +1 +"");
					}

					statueBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//删除按钮
							if(mode == 2 ){
								
								// Removal is by object identity through RowsBean.equals. When the
								// list becomes empty, the delete and edit buttons are hidden.
								if(!personList.isEmpty()){
									personList.remove(person);
									if(walkForList.getAdapter()!=null){
										((ItemAdapter)walkForList.getAdapter()).notifyDataSetChanged();
									}
								}
								if(personList == null || personList.isEmpty()){
									deleteInvolveButton.setVisibility(View.GONE);
									editInvolveButton.setVisibility(View.GONE);
								}
								
							}
						}
					});
				}
			});
		}else{
			((ItemAdapter<RowsBean>)walkForList.getAdapter()).setData(personList);
		}
	}
	
	private void addPersonToList(RowsBean person){
		// Any add switches back to mode 1. The adapter is bound before the add so that it wraps
		// the same list that receives the new entry.
		mode = 1;
		if(personList == null)
			personList = new ArrayList<RowsBean>();
			
        refreshPersonList();
        
        if(person != null)
        	personList.add(person);
        else{
        	person = new RowsBean();
        	personList.add(person);
        }
		if(walkForList.getAdapter()!=null){
			((ItemAdapter<?>)walkForList.getAdapter()).notifyDataSetChanged();
		}
	}
	
	/**
	 * A null bean or blank id is ignored; otherwise it behaves like the 114 result and clears the
	 * visit list.
	 */
	public void setFamily(RowsBean bean){
		if( bean!= null && !TextUtils.isEmpty(bean.getId()) )
		{
			familyId = bean.getId();
			familyNameText.setText(bean.getName());
			//删除走访对象
			if(personList != null){
				personList.clear();
				if(walkForList.getAdapter()!=null){
					((ItemAdapter)walkForList.getAdapter()).notifyDataSetChanged();
				}
				deleteInvolveButton.setVisibility(View.GONE);
			}
		}
	}
	
	public void setDomainName(DomainName domainName){
		this.domainName = domainName;
	}
	
	/**
	 * Searches the domain entries under the given code for an item whose value matches and returns
	 * its text; without domain data or a match it returns an empty string.
	 */
	public String translateCode(String code, String value){
		if(domainName != null){
			List<DomainName.Item> list = domainName.getData().get(code);
			for(int i=0;i<list.size();i++){
				DomainName.Item item = list.get(i);
				if(TextUtils.equals(value, item.getValue())){
					return item.getText();
				}
			}
		}
		return "";
	}
	
	/*************************通过链接打开时，按链接中的户id加载*****************************/
    private void handleViewIntent(){
    	Intent intent = getIntent();
		// Only ACTION_VIEW launches are handled; the household id is read from the link's "id"
		// query parameter and loaded through the presenter.
		if(Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri uri = intent.getData();
            if(uri!=null){
            	String id =  uri.getQueryParameter("id");	//户id
            	if(!TextUtils.isEmpty(id)){
            		VillageAddActivityPresenter presenter = (VillageAddActivityPresenter)LifecycleDispatcher.findHandler(this);
            		presenter.loadFamily(id);
            	}
            }
		}
    }
}
