/*
 * Advanced-search form for people flow whose values live in fields of the host PeopleFlowActivity.
 * On view creation it inflates five ViewStub rows and prefills each row from an activity field.
 * The address is read from startTime, the name from createStartDate, the ID card from
 * createEndDate, the birth range from createUser and deptCode, and the person type from endTime.
 * "done" writes the inputs back into those same fields and pops the back stack, while "reset"
 * clears the fields and the inputs. Person types come from an HTTP POST. Their names feed a
 * drop-down popup, and a name-to-value map converts between the shown name and the stored value.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.bigkoo.pickerview.TimePickerView;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.bean.response.ChooseData;
import com.elrerel.grid.view.DropDownPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PeopleFlowFilterFragment extends BaseFragment implements View.OnClickListener {

    private View nameItem, idCardItem, addressItem, birthItem, personTypeItem;

    private TextView nameInput, idCardInput, addressInput, birthStartInput, birthEndInput, personTypeInput;

    /**
     * Display order for the popup; it stays empty until loadPersonTypes succeeds.
     */
    private List<String> personTypeNames = new ArrayList<>();
    /**
     * Maps a type's display name to its value. A repeated name keeps the last value seen.
     */
    private ArrayMap<String, String> personTypeValues = new ArrayMap<>();

    private DropDownPopup filterDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flow_filter, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // The casts here and below require the host to be PeopleFlowActivity.
        filterDialog = new DropDownPopup(context, getActivity().getWindow(), ((PeopleFlowActivity) context).contentFrame);

        // The response handler writes into personTypeInput, which is assigned further down in this
        // method.
        loadPersonTypes();

        ViewStub viewStub0 = v.findViewById(R.id.viewStub0);
        ViewStub viewStub1 = v.findViewById(R.id.viewStub1);
        ViewStub viewStub2 = v.findViewById(R.id.viewStub2);
        ViewStub viewStub3 = v.findViewById(R.id.viewStub3);
        ViewStub viewStub4 = v.findViewById(R.id.viewStub4);

        v.findViewById(R.id.reset).setOnClickListener(this);
        v.findViewById(R.id.done).setOnClickListener(this);

        // A ViewStub can be inflated only once, after which it leaves the view tree. Each row's
        // inflated view is therefore kept in a field.
        addressItem = viewStub0.inflate();
        personTypeItem = viewStub1.inflate();
        idCardItem = viewStub2.inflate();
        nameItem = viewStub3.inflate();
        birthItem = viewStub4.inflate();

        ((TextView) addressItem.findViewById(R.id.itemTitle_input)).setText("现住门（楼）详址");
        addressInput = addressItem.findViewById(R.id.itemContent_input);
        addressInput.setHint("请输入现住门（门）详址");
        // The address row round-trips through the activity's startTime field.
        addressInput.setText(((PeopleFlowActivity)getActivity()).startTime);

        ((TextView) personTypeItem.findViewById(R.id.itemTitle_choose)).setText("人员类型");
        personTypeInput = personTypeItem.findViewById(R.id.itemContent_choose);
        personTypeInput.setOnClickListener(this);

        ((TextView) idCardItem.findViewById(R.id.itemTitle_input)).setText("公民身份号码");
        idCardInput = idCardItem.findViewById(R.id.itemContent_input);
        idCardInput.setHint("请输入身份证号码");
        idCardInput.setInputType(InputType.TYPE_CLASS_TEXT);
        idCardInput.setText(((PeopleFlowActivity)getActivity()).createEndDate);

        ((TextView) nameItem.findViewById(R.id.itemTitle_input)).setText("姓名");
        nameInput = nameItem.findViewById(R.id.itemContent_input);
        nameInput.setHint("请输入姓名");
        nameInput.setText(((PeopleFlowActivity)getActivity()).createStartDate);

        ((TextView) birthItem.findViewById(R.id.itemTitle_time)).setText("出生日期");
        birthStartInput = birthItem.findViewById(R.id.itemContent_time_start);
        birthStartInput.setOnClickListener(this);
        birthEndInput = birthItem.findViewById(R.id.itemContent_time_end);
        birthEndInput.setOnClickListener(this);
        birthStartInput.setText(((PeopleFlowActivity)getActivity()).createUser);
        birthEndInput.setText(((PeopleFlowActivity)getActivity()).deptCode);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Clears all ten activity fields, including cardNum, status, keyword and remark, which
            // this form does not edit. It does not pop the back stack, so the form stays open.
            case R.id.reset: {
                ((PeopleFlowActivity) getActivity()).cardNum = "";
                ((PeopleFlowActivity) getActivity()).startTime = "";
                ((PeopleFlowActivity) getActivity()).endTime = "";
                ((PeopleFlowActivity) getActivity()).createStartDate = "";
                ((PeopleFlowActivity) getActivity()).createEndDate = "";
                ((PeopleFlowActivity) getActivity()).createUser = "";
                ((PeopleFlowActivity) getActivity()).deptCode = "";
                ((PeopleFlowActivity) getActivity()).status = "";
                ((PeopleFlowActivity) getActivity()).keyword = "";
                ((PeopleFlowActivity) getActivity()).remark = "";
                addressInput.setText("");//地址
                personTypeInput.setText("");
                idCardInput.setText("");
                nameInput.setText("");
                birthStartInput.setText("");
                birthEndInput.setText("");
                break;
            }
            case R.id.done: {

                // The stored value is found by the displayed name. With no type chosen, endTime
                // keeps its previous value.
                if(!TextUtils.isEmpty(personTypeInput.getText().toString())){
                    ((PeopleFlowActivity) getActivity()).endTime = personTypeValues.get(personTypeInput.getText().toString());//人员类型
                }
                ((PeopleFlowActivity) getActivity()).startTime = addressInput.getText().toString();//现住门（楼）详址
                ((PeopleFlowActivity) getActivity()).createStartDate = nameInput.getText().toString();//姓名
                ((PeopleFlowActivity) getActivity()).createEndDate = idCardInput.getText().toString();//身份证号
                ((PeopleFlowActivity) getActivity()).createUser = birthStartInput.getText().toString();//出生日期
                ((PeopleFlowActivity) getActivity()).deptCode = birthEndInput.getText().toString();//到
                ((PeopleFlowActivity) context).getSupportFragmentManager().popBackStack();
                // The back stack is popped only after every field has been written.
                break;
            }
            case R.id.itemContent_time_start: {
                showDatePicker(v);
                break;
            }
            case R.id.itemContent_time_end: {
                showDatePicker(v);
                break;
            }
            case R.id.itemContent_choose: {

                // Before the types arrive, or if loading failed, tapping the chooser does nothing.
                if (personTypeNames.size() == 0) {
                    break;
                }
                // The popup is given the names and bound to personTypeInput.
                filterDialog.setItems(personTypeNames).bindTextView(personTypeInput).toggle();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is only set when the host is PeopleFlowActivity.
        if (getActivity() instanceof PeopleFlowActivity) {
            ((PeopleFlowActivity) getActivity()).setTitle2(String.format("%s", "高级搜索"));
        }
    }

    public void showDatePicker(View v) {
        // The caller passes either the start or the end birth-date view, and the chosen date is
        // written into that view.
        final TextView dateView = (TextView) v;

        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // For example, 5 March 1990 becomes "1990-03-05". "done" reads this text, not the
                // tag.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                dateView.setText(sdf.format(date));
                dateView.setTag(sdf.format(date));

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setSubmitColor(0xFF000000)
                .setCancelColor(0xFF000000)
                .setTextColorCenter(0xFFFF0000)
                .setTextColorOut(0xFF888888)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // The picker always opens at today's date, whatever the field already shows.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    public void loadPersonTypes(){
        // The progress dialog is dismissed on both the response and the error path.
        showDialog();

        String url = "https://app-server.example:8443/zhzlApp/system/queryDomains?domainNames=searchPersonType";

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content("")
                .build()
                .execute(new ResponseCallBack(ChooseData.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        // The cast relies on ChooseData.class having been passed to the callback's
                        // constructor.
                        handleResponse((Response<ChooseData>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dismissDialog();
                        Logger.error(e.getMessage(), new Object[0]);
                    }

                    public void handleResponse(Response<ChooseData> response, int id){
                        dismissDialog();
                        // Success is the string "1"; any other value shows a toast and adds no
                        // types.
                        if(response.getSuccess().equals("1")){
                            for(ChooseData.ItemBean item : response.getData().getSearchPersonType()){
                                personTypeNames.add(item.getText());
                                personTypeValues.put(item.getText(), item.getValue());
                            }
                            // Restores the shown name for a previously saved value by reverse
                            // lookup. For example, if endTime is "2" and the map is
                            // {"A":"1","B":"2"}, "B" is shown. The null check covers a response
                            // that arrives after the fragment has detached.
                            if(getActivity() != null && !TextUtils.isEmpty(((PeopleFlowActivity)getActivity()).endTime)){
                                for(String key :  personTypeValues.keySet()) {
                                    if(personTypeValues.get(key).equals(((PeopleFlowActivity)getActivity()).endTime)){
                                        personTypeInput.setText(key);
                                        break;
                                    }
                                }
                            }

                        }else {
                            ToastUtil2.showToast(context, "获取选项数据失败");
                        }
                    }
                });
    }
}
