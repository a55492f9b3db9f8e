/*
 * Builds the form for recording a visit to a person: who was visited, walk type, abnormal flag,
 * location, text, photos and voice recordings, all of which go to a presenter on submit.
 * onViewCreated wires the views and child fragments and reads a preselected person from the
 * launching intent. onActivityResult takes a person from the chooser screen or the results of an
 * index check. loadIndexItems asks the server whether the person has check items and shows or
 * hides the check button, and submit requires the check when that button is visible. The map child
 * reports addresses back through showLocation.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.RecorderVoice.XFVoiceButton;
import com.github.library.pickphoto.PickPhotoFragment;
import com.github.library.voice.VoiceRecordFragment;
import com.github.library.util.ToastUtil2;
import com.google.gson.Gson;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleAddChooseActivity;
import com.elrerel.grid.activity.PeopleAddIndexActivity;
import com.elrerel.grid.activity.SecretIndexDetailActivity;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.presenter.fragment.PeopleAddFragmentPresenter;
import com.solrozo.iflytek.SpeechConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class PeopleAddFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These request codes let onActivityResult tell the person chooser's reply apart from the
     * index check screen's reply.
     */
    private static final int PERSON_CHOOSE_REQUEST = 0x02;
    private static final int PERSON_INDEX_REQUEST = 0x03;

    private PopupWindow popupWindow;
    private ListView popupListView;
    private ArrayAdapter<String> popupAdapter;
    private ViewGroup rootView;
    private ImageButton closeButton;


    private TextView walkTargetText;
    private TextView peopleTypeText;
    private TextView walkTypeText;
    private EditText walkLocationEdit;
    private EditText gradeEdit;
    private EditText walkContentEdit;
    private EditText remarkEdit;
    private TextView walkErrorText;

    /**
     * Created only on a first launch; after a restore with saved state this field stays null, and
     * showLocation then skips linking the map.
     */
    DragMapFragment locationFragment;

    private PickPhotoFragment photoPicker;
    private XFVoiceButton voiceButton;

    //录音fragment
    private VoiceRecordFragment voiceRecorderFragment;

    private LatLng location;
    private String title;

    private List<String> tagList = new ArrayList<>();

    /**
     * Person fields start as empty strings rather than null. Id, type and type id come from the
     * launching intent or from the chooser reply, while phone, card number and name come only from
     * the chooser reply.
     */
    private String personId = "";
    private String personType = "";
    private String personTypeId= "";
    private String phone = "";
    private String cardNum = "";
    private String personName = "";

    private TextView locationText;
    private List<String> codeList = new ArrayList<>();
    private TextView screenIndexButton;
    private TextView indexResultText;
    /**
     * Index check results returned by the check screen; null or empty means no check has been done
     * yet for the current person.
     */
    private List<ItemsBeanX> indexBeans;
    private FileCategoryBean indexFile;
    private List<ItemsBeanX> selectedIndexItems = new ArrayList<>();

    /**
     * Walk type options come from a string array resource, and error options list the abnormal
     * label first, so showPickerPopup can turn list positions straight into ids.
     */
    private List<String> walkTypeOptions;
    private List<String> errorOptions;
    /**
     * Holds the 1-based position of the picked walk type. It stays empty until a pick is made, and
     * submit blocks that case through the empty walk type text.
     */
    private String walkTypeId = "";
    /**
     *1:正常;0:异常
     */
    private String errorFlag = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_add, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Speech recognition results are appended to the visit content after passing through
        // StringUtils.format; they never replace the text already typed.
        voiceButton  = (XFVoiceButton)view.findViewById(R.id.iv_xf);
        voiceButton.setResultListener(new SpeechConfig.ResultListener() {
            @Override
            public void onResult(String result) {
                walkContentEdit.append(StringUtils.format(result));

            }

        });

        // The photo picker and the recorder are created once per fragment instance, so a recreated
        // view reuses them; the picker is added below only if it is not already added.
        if (photoPicker == null) {
            photoPicker = PickPhotoFragment.newInstance(4,3);
            photoPicker.setVideoEnabled(false);
        }

        //录音弹窗
        if (voiceRecorderFragment == null) {
            voiceRecorderFragment = VoiceRecordFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.ll_voice,voiceRecorderFragment).commit();
        }

        // Only a fresh start adds a new map fragment. On restore the child fragment manager brings
        // back its own copy, which this field does not point to.
        if (savedInstanceState == null) {
            locationFragment = new DragMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragment,locationFragment).commit();
        }
        if (!photoPicker.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.attr,photoPicker).commit();
        }

        locationText = (TextView) view.findViewById(R.id.location);
        walkTargetText = (TextView) view.findViewById(R.id.people_walk);
        peopleTypeText = (TextView) view.findViewById(R.id.people_type);
        walkTypeText = (TextView) view.findViewById(R.id.walk_type);
        walkLocationEdit = (EditText)view.findViewById(R.id.walk_location);

        gradeEdit = (EditText)view.findViewById(R.id.grade);
        // Grade is limited to 5 characters and visit content to 500.
        gradeEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(5)});
        walkContentEdit = (EditText)view.findViewById(R.id.walk_content);
        walkContentEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(500)});
        remarkEdit = (EditText)view.findViewById(R.id.remark);

        walkErrorText = (TextView) view.findViewById(R.id.walk_error);
        // The window's root view anchors the centered picker popup.
        rootView = (ViewGroup) view.getRootView();

        screenIndexButton = (TextView) view.findViewById(R.id.btn_screen_index);
        screenIndexButton.setOnClickListener(this);

        // The check button starts hidden and is shown only when loadIndexItems finds check items
        // for the person.
        screenIndexButton.setVisibility(View.GONE);
        indexResultText  = (TextView)view.findViewById(R.id.tv_index_result);

        // A title extra means the person was picked before this screen opened. The name, type and
        // id are taken from the intent, check items are requested for that id, and the person
        // picker is disabled.
        if (getActivity().getIntent() != null) {
            title = getActivity().getIntent().getStringExtra("title");
            if (title != null) {
                String people_walk =  getActivity().getIntent().getStringExtra("name");

                walkTargetText.setText(people_walk);
                peopleTypeText.setText(title);
                personId = getActivity().getIntent().getStringExtra("id");
                loadIndexItems(personId);
                personType = title;

                // The type id comes from the first keyword found in the title, so the order of
                // these tests decides titles that contain more than one keyword. Two pairs of
                // keywords share an id, and a title that contains none of them leaves personTypeId
                // empty.
                if(title!=null&&title.contains("吸毒")){
                    personTypeId = "204";
                } else if (title!=null&&title.contains("孤寡")){
                    personTypeId = "304";
                } else if (title!=null&&title.contains("三无")){
                    personTypeId = "310";
                } else if (title!=null&&title.contains("重病")){
                    personTypeId = "311";
                } else if (title!=null&&title.contains("户籍")){
                    personTypeId = "301";
                } else if (title!=null&&title.contains("困境")){
                    personTypeId = "302";
                } else if (title!=null&&title.contains("艾滋病")){
                    personTypeId = "205";
                } else if (title!=null&&title.contains("刑满释放")){
                    personTypeId = "201";
                } else if (title!=null&&title.contains("社区矫正")){
                    personTypeId = "202";
                } else if (title!=null&&title.contains("易肇")){
                    personTypeId = "203";
                } else if (title!=null&&title.contains("信访")){
                    personTypeId = "206";
                } else if (title!=null&&title.contains("青少年")){
                    personTypeId = "207";
                } else if (title!=null&&title.contains("邪教")){
                    personTypeId = "208";
                } else if (title!=null&&title.contains("传销")){
                    personTypeId = "209";
                } else if (title!=null&&title.contains("其他")){
                    personTypeId = "210";
                } else if (title!=null&&title.contains("危险品")){
                    personTypeId = "211";
                } else if (title!=null&&title.contains("残疾")){
                    personTypeId = "301";
                } else if (title!=null&&title.contains("留守")){
                    personTypeId = "303";
                } else if (title!=null&&title.contains("低保")){
                    personTypeId = "306";
                } else if (title!=null&&title.contains("临时")){
                    personTypeId = "305";
                } else if (title!=null&&title.contains("贫困")){
                    personTypeId = "310";
                } else if (title!=null&&title.contains("优抚")){
                    personTypeId = "312";
                } else if (title!=null&&title.contains("寄递从业")){
                    personTypeId = "307";
                } else if (title!=null&&title.contains("失业")){
                    personTypeId = "308";
                } else if (title!=null&&title.contains("育龄")){
                    personTypeId = "309";
                }

                walkTargetText.setEnabled(false);
                walkTargetText.setClickable(false);

            }
        }
        // setOnClickListener makes the view clickable again, but the disabled state set above
        // still keeps a preselected person from being changed.
        walkTargetText.setOnClickListener(this);
        walkTypeText.setOnClickListener(this);
        walkErrorText.setOnClickListener(this);

        //初始化走访类型选项
        walkTypeOptions = Arrays.asList(getActivity().getResources().getStringArray(R.array.wType));

        // The order matters: position 0 is abnormal and position 1 is normal, and showPickerPopup
        // turns these straight into errorFlag "0" and "1".
        errorOptions = new ArrayList<>();
        errorOptions.add("异常");
        errorOptions.add("正常");

        //默认走访正常
        walkErrorText.setText("正常");
        // The form opens with the normal flag, so the abnormal field is already filled when submit
        // checks it.
        errorFlag = "1";
    }

    /**
     * Called with the address the map resolves. The label always shows the latest address, but the
     * location field and the coordinates are set only while that field is still empty, so a
     * location the user typed is kept.
     */
    public void showLocation(String address, final LatLng center) {

        if(locationText!=null){
            locationText.setText(address);
        }

        if (TextUtils.isEmpty(walkLocationEdit.getText())) {
            walkLocationEdit.setText(address);
            location = center;

            final EditText view = walkLocationEdit;

            // Without the map fragment the drag link is skipped, so location keeps only this first
            // center.
            if (locationFragment == null) {
                return;
            }

            // The map gets the edit field and from then on reports each dragged center through the
            // listener, which keeps location up to date.
            locationFragment.setLocation(center, address, view, new DragMapFragment.OnDragListener() {

                @Override
                public void onCenterChanged(LatLng latLng) {
                    location = latLng;
                }
            });

        }
    }

    /**
     * Works as a toggle: a call while a popup is showing only closes it. Otherwise it builds a
     * centered popup titled with pickerType, lists the options, and writes the pick into the walk
     * type or the abnormal fields, chosen by that title.
     */
    private void showPickerPopup(View anchor, final String pickerType,final List<String> options) {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        } else {
            View popView = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // The popup is three quarters of the screen width wide and as tall as the screen is
            // wide; a 1080 pixel wide screen gives 810 by 1080.
            popupWindow = new PopupWindow(popView, width - width / 4, width);

            closeButton = (ImageButton) popView.findViewById(R.id.event_close);
            // The window is dimmed while the popup is open, and the dismiss listener below
            // restores full opacity however the popup closes.
            WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
            final TextView bkTitle = (TextView) popView.findViewById(R.id.title);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        return;
                    }
                }
            });
            bkTitle.setText(pickerType);

            popupListView = (ListView) popView.findViewById(R.id.grid_listView);
            popupAdapter = new ArrayAdapter<>(getContext(), R.layout.text_view);
            popupListView.setAdapter(popupAdapter);
            popupAdapter.clear();
            popupAdapter.addAll(options);
            popupAdapter.notifyDataSetChanged();

            popupListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String picked = parent.getItemAtPosition(position).toString();

                    // The title string picks the target field, so these literals must match the
                    // ones passed from onClick. The walk type id is position plus one, so the
                    // first option gives "1". The abnormal flag is the raw position: 0 for
                    // abnormal, 1 for normal.
                    if(pickerType.equals("走访类型")){

                        walkTypeText.setText(picked);
                        walkTypeId = (position+1)+"";
                    }else if(pickerType.equals("是否异常")){
                        walkErrorText.setText(picked);
                        errorFlag = position+"";
                    }

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        return;
                    }
                }
            });

            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside touch so that a tap outside the
            // popup can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
                }
            });
            popupWindow.showAtLocation(rootView, Gravity.CENTER,0,0);
        }
    }
    public String getErrorFlag() {
        return errorFlag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registers the presenter by class name with LifecycleDispatcher. submit later fetches it
        // with findFragmentHandler and does nothing if none is found.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleAddFragmentPresenter");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The chosen person comes back through onActivityResult with PERSON_CHOOSE_REQUEST.
            case R.id.people_walk:
                Intent intent = new Intent(context, PeopleAddChooseActivity.class);
                startActivityForResult(intent, PERSON_CHOOSE_REQUEST);
                break;
            case R.id.walk_type:
                showPickerPopup(v,"走访类型",walkTypeOptions);
                break;
            case R.id.walk_error:
                showPickerPopup(v,"是否异常",errorOptions);
                break;
            // The check screen gets the person id plus any earlier results and file so it can show
            // them again; its reply comes back with PERSON_INDEX_REQUEST.
            case R.id.btn_screen_index:
                Intent screenIntent = new Intent(context, PeopleAddIndexActivity.class);
                screenIntent.putExtra("id",personId);
                screenIntent.putExtra("indexBean",(Serializable)indexBeans);
                screenIntent.putExtra("indexFile",indexFile);
                startActivityForResult(screenIntent,PERSON_INDEX_REQUEST);
                break;
            // This listener is attached only after results with at least one entry arrive, so the
            // first entry exists whenever the text is shown and tapped.
            case R.id.tv_index_result:
                //指标项结果详情
                Intent detailIntent = new Intent(getActivity(), SecretIndexDetailActivity.class);
                detailIntent.putExtra("itemBean", (Serializable) indexBeans.get(0).getItems());
                detailIntent.putExtra("indexFile",indexFile);
                //隐藏员工编号输入框
                detailIntent.putExtra("isShowNumEt",false);
                startActivity(detailIntent);
                break;
        }
    }
    /**
     * Reads the form, checks the required fields in a fixed order and warns only about the first
     * empty one; grade, location and remark are optional. If check items exist but no results are
     * stored, it asks for the check first. Otherwise it passes every value, the picker and
     * recorder files, the coordinates and the first result entry's items to the presenter, with
     * isDraft unchanged.
     */
    public void submit(boolean isDraft) {

        String tWalkTypeId = walkTypeId;
        String tGrade = gradeEdit.getText().toString();
        String tWalkLocation = walkLocationEdit.getText().toString();
        String tWalkContent = walkContentEdit.getText().toString();
        String tRemark = remarkEdit.getText().toString();

        Object findFragmentHandler = LifecycleDispatcher.findFragmentHandler(this);
        if (findFragmentHandler != null) {
            // 判断是否为空
            if(TextUtils.isEmpty(walkTargetText.getText())){
                showRequiredWarning("走访对象");
            }else if(TextUtils.isEmpty(peopleTypeText.getText())){
                showRequiredWarning("人员类型");
            }else if(TextUtils.isEmpty(walkTypeText.getText())){
                showRequiredWarning("走访类型");
            }
            else if(TextUtils.isEmpty(walkContentEdit.getText())){
                showRequiredWarning("走访内容");
            }else if(TextUtils.isEmpty(walkErrorText.getText())){
                showRequiredWarning("是否异常");
            } else if (indexBeans==null||indexBeans.size()==0){
                // A visible button means the person has check items, so submitting without results
                // is refused. A hidden button means no check applies, and the visit is sent
                // without items.
                if (screenIndexButton.getVisibility()==View.VISIBLE) {
                    ToastUtil2.show(context,"请先完成指标项检查");
                }else{
                    final PeopleAddFragmentPresenter presenter = (PeopleAddFragmentPresenter) findFragmentHandler;

                    List<ItemsBeanX.ItemsBean>  visitItems = null;
                    if (indexBeans!=null&&indexBeans.size()>0) {
                        visitItems = indexBeans.get(0).getItems();
                    }

                    // location stays null until showLocation has run while the location field was
                    // empty.
                    presenter.submitVisit(isDraft,errorFlag,
                            personId,personType,
                            tWalkTypeId,tGrade,
                            tWalkLocation,tWalkContent,tRemark,
                            photoPicker.getPhotoPaths(),photoPicker.getVideoPaths(),
                            photoPicker.getFilePaths(),
                            personTypeId,locationText.getText().toString(),
                            voiceRecorderFragment.getRecordFiles()
                            ,location,
                            phone,cardNum,
                            personName,
                            visitItems,
                            indexFile);
                }
            }else {
                // Results exist in this branch, and only the first entry's items are sent.
                List<ItemsBeanX.ItemsBean>  visitItems = null;
                if (indexBeans!=null&&indexBeans.size()>0) {
                    visitItems = indexBeans.get(0).getItems();
                }
                final PeopleAddFragmentPresenter presenter = (PeopleAddFragmentPresenter) findFragmentHandler;
                presenter.submitVisit(isDraft,errorFlag,
                        personId,personType,
                        tWalkTypeId,tGrade,
                        tWalkLocation,tWalkContent,tRemark,
                        photoPicker.getPhotoPaths(),photoPicker.getVideoPaths(),
                        photoPicker.getFilePaths(),
                        personTypeId,locationText.getText().toString(),
                        voiceRecorderFragment.getRecordFiles()
                        ,location,
                        phone,cardNum,
                        personName,
                        visitItems,
                        indexFile);

            }
        }
    }

    /**
     * Shows the field name followed by a "must not be empty" text.
     */
    public void showRequiredWarning(String title) {
        ToastUtil2.show(context,title+"不得为空");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly chosen person resets the check state. The earlier results and file are dropped,
        // the summary is hidden, and check items are requested again for the new id.
        if (requestCode == PERSON_CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            personId = data.getStringExtra("pId");
            personType = data.getStringExtra("pType");
            personTypeId = data.getStringExtra("pTypeId");
            phone = data.getStringExtra("phone");
            cardNum = data.getStringExtra("cardNum");

            personName = name;
            peopleTypeText.setText(personType);
            walkTargetText.setText(name);

            // A flag set from the previous person's check results goes back to normal; a flag the
            // user picked stays.
            if (indexBeans != null && indexBeans.size() > 0) {
                walkErrorText.setText("正常");
                errorFlag = "1";
            }
            indexBeans = null;
            indexFile = null;
            indexResultText.setVisibility(View.GONE);

            loadIndexItems(personId);
        }else if (requestCode == PERSON_INDEX_REQUEST&& resultCode == Activity.RESULT_OK){
            indexBeans = (List<ItemsBeanX>) data.getSerializableExtra("indexBean");
            indexFile = (FileCategoryBean) data.getSerializableExtra("indexFileBean");
            if (indexBeans!=null&&indexBeans.size()>0) {
                List<ItemsBeanX.ItemsBean>  visitItems = indexBeans.get(0).getItems();
                int  visitItemSize = visitItems.size();
                // Counts the items flagged illegal. For 5 items with 2 flagged, the summary
                // reports 3 without issues and 2 with issues, and tapping it opens the details.
                int errorNum = 0;
                for (int i = 0; i < visitItems.size(); i++) {
                    if (visitItems.get(i).isIllegal()) {
                        errorNum++;
                    }
                }
                if (errorNum>0) {
                    //是否异常显示为异常状态
                    walkErrorText.setText("异常");
                    errorFlag = "0";
                }else{
                    //是否异常显示为正常状态
                    walkErrorText.setText("正常");
                    errorFlag = "1";
                }
                indexResultText.setVisibility(View.VISIBLE);
                if (errorNum>0){
                    SpanUtils spanUtils = new SpanUtils(context)
                            .append("经对").append(" "+walkTargetText.getText().toString()+" ").setForegroundColor(0xFFD5403B)
                            .append("的检查").append("，存在").append(" "+(visitItemSize-errorNum)+" ").setForegroundColor(0xFFD5403B)
                            .append("项无异常情况,").append(" "+errorNum+" ").setForegroundColor(0xFFD5403B)
                            .append("项异常情况！").append("详情").setForegroundColor(0xFF2A9CF5);
                    CharSequence spannableString = spanUtils.create();
                    indexResultText.setText(spannableString);
                }else {
                    SpanUtils spanUtils = new SpanUtils(context)
                            .append("经对").setForegroundColor(0xFF333333).append(" "+walkTargetText.getText().toString()+" ").setForegroundColor(0xFFD5403B)
                            .append("的检查，无异常情况").setForegroundColor(0xFF333333);
                    CharSequence spannableString = spanUtils.create();
                    indexResultText.setText(spannableString);
                }

                indexResultText.setOnClickListener(this);
            }

        }
    }
    /**
     * When visible, the abnormal flag comes from the check results, so manual picking is disabled.
     * Hiding also hides any earlier result summary and turns manual picking back on.
     */
    public void setIndexVisible(boolean visible){
        if (visible) {
            screenIndexButton.setVisibility(View.VISIBLE);
            walkErrorText.setEnabled(false);
        }else{
            screenIndexButton.setVisibility(View.GONE);
            indexResultText.setVisibility(View.GONE);
            walkErrorText.setEnabled(true);
        }
    }
    //根据人员编码 获取指标项类型
    public void loadIndexItems(String pId) {

        //上传网络
        Map<String, String> params = new HashMap();
        // The id goes out as the only field of a JSON body.
        params.put("pId",pId);

        OkHttpUtils.postString().url("https://grid.example:8443/zhzlApp/visit/getShengItemsByPId")
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new com.zhy.http.okhttp.callback.ResponseCallBack<List<ItemsBeanX>>(
                        new Class[]{List.class, ItemsBeanX.class}) {

                    @Override
                    public void onResponse(Response<List<ItemsBeanX>> response, int id) {

                        // Only success "1" changes the UI: a non-empty list shows the check
                        // button, and an empty or missing list hides it. Other replies and network
                        // errors leave the button as it was.
                        if (TextUtils.equals(response.getSuccess(),"1")) {
                            List<ItemsBeanX> data = response.getData();
                            if (data!=null&&data.size()>0) {
                                setIndexVisible(true);
                            }else{
                                setIndexVisible(false);
                            }
                        }
                    }



                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }


}
