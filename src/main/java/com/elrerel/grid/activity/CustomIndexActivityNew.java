/*
 * A variant of the custom-indicator screen in which each indicator belongs to a check type chosen
 * in a spinner and carries a main-or-sub flag. The types arrive as the "selectedType" intent
 * extra. The spinner shows their texts and, on selection, stores the matching value in
 * selectedValue and reloads that type's items. Adding sends text, selectedValue and mainFlag to
 * CustomIndexActivityNewPresenter, deleting goes through a confirmation dialog, and clearInput
 * resets the form and reloads. onCreate has to call initView before initSpinner, because
 * initSpinner uses the spinner that initView finds.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CustomIndex;
import com.elrerel.grid.presenter.activity.CustomIndexActivityNewPresenter;
import com.elrerel.place.bean.response.SafeCheckType;

import java.util.ArrayList;
import java.util.List;

public class CustomIndexActivityNew extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    private EditText editText;
    private Button addButton;
    private Spinner spinner;
    private List<CustomIndex> customIndexes;
    private ItemAdapter adapter;
    private AlertDialog dialog;
    /**
     * Types taken from the intent. Their order matches the spinner entries one to one.
     */
    private List<SafeCheckType> safeCheckTypes;
    /**
     * Value of the chosen type. It is null until the spinner reports a selection or clearInput
     * falls back to the first type.
     */
    private String selectedValue;

    private RadioGroup radioGroup;
    private RadioButton mainRadio;
    private RadioButton subRadio;

    /**
     * "是" (yes) while the main radio is checked and "否" (no) otherwise; it is sent with each add.
     */
    private String mainFlag="否";

    @Override
    public LifecycleHandler getPresenter() {
        return presenter();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this,CustomIndexActivityNewPresenter.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_index_new);
        initHead();
        initView();
        initSpinner();

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("自定义指标查询");
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        editText = (EditText) findViewById(R.id.et);
        addButton = (Button) findViewById(R.id.btn_add);
        spinner= (Spinner) findViewById(R.id.spinner_arrays);
        addButton.setOnClickListener(this);
        radioGroup= (RadioGroup) findViewById(R.id.radioGroup);
         mainRadio= (RadioButton) findViewById(R.id.mainRadio);
         subRadio= (RadioButton) findViewById(R.id.subRadio);
        // Sub is checked before the listener is attached, so no callback fires here; that is why
        // mainFlag is set directly on the next line.
        subRadio.setChecked(true);
        mainFlag="否";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For example, checking mainRadio gives "是", while any other checked id, including
                // subRadio, gives "否".
                mainFlag=checkedId==R.id.mainRadio?"是":"否";
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables the add button and greys it, and any text enables it in
                // blue.
                if(TextUtils.isEmpty(s)){
                    addButton.setEnabled(false);
                    addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray));
                }else{
                    addButton.setEnabled(true);
                    addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts from whatever customIndexes holds. Later lists come in through setItems.
        adapter = new ItemAdapter<CustomIndex>(this,customIndexes,R.layout.item_custom_index) {
            @Override
            public void convert(ViewHolder holder, CustomIndex item, int position) {
                TextView tv = (TextView) holder.findView(R.id.tv);
                ImageView iv = (ImageView) holder.findView(R.id.iv);
                iv.setTag(position);
                // The listener is reattached per bind and captures that row's item, so recycled
                // views delete the item they currently show.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(item.getId());
                    }
                });
                // Numbering is 1-based, so position 0 shows "1:content".
                tv.setText((position+1)+":"+item.getContent());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_add){
            // selectedValue is passed exactly as it is, including null when no type has been
            // selected yet.
            presenter().addCustomItem(editText.getText().toString(),selectedValue,mainFlag);
        }
    }

    public void clearInput() {
        editText.setText("");
         // Resets the form to sub. The check may already be on sub, in which case no listener call
         // happens, so mainFlag is also reset explicitly.
         subRadio.setChecked(true);
        mainFlag="否";
        // Falls back to the first type only when no value is set. If the type list is missing or
        // empty, the reload still runs with the empty value.
        if(TextUtils.isEmpty(selectedValue)){
            if(safeCheckTypes!=null&&safeCheckTypes.size()>0){
                selectedValue=safeCheckTypes.get(0).getValue();
            }
        }

        presenter().loadMyCustomItems(selectedValue);
    }

    public CustomIndexActivityNewPresenter presenter(){
        // Casts the handler registered for this activity; a handler of another type throws
        // ClassCastException.
        return (CustomIndexActivityNewPresenter) LifecycleDispatcher.findHandler(this);
    }

    public void setItems(List<CustomIndex> items) {
        this.customIndexes=items;
        adapter.setData(customIndexes);
    }

    public void confirmDelete(final String itemId) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("提示");
        dialog.setMessage("是否确认删除");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter().deleteCustomItem(itemId);
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void initSpinner() {
        // Unchecked cast of the serialized extra. A missing extra gives null, and the spinner then
        // has no entries.
        safeCheckTypes= (List<SafeCheckType>) getIntent().getSerializableExtra("selectedType");
         List<String> safeCheckTypeLists=new ArrayList<>();
         // Texts are added in list order, so spinner position pos points at the same entry in
         // safeCheckTypes.
         if(safeCheckTypes!=null&&safeCheckTypes.size()>0){
             for(int i=0;i<safeCheckTypes.size();i++){
                 safeCheckTypeLists.add(safeCheckTypes.get(i).getText());
             }
         }
        // Uses the platform's one-line dropdown row layout for each type text.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,safeCheckTypeLists);
        spinner.setAdapter(arrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // For example, with types A and B, picking position 1 stores B's value and reloads
                // B's items immediately.
                selectedValue=safeCheckTypes.get(pos).getValue();
                presenter().loadMyCustomItems(selectedValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> av) {
            }
        });
        spinner.setDropDownHorizontalOffset(100);  //下拉列表左右偏移
        spinner.setDropDownVerticalOffset(100);  //下拉列表上下偏移
        spinner.setSelection(0);  //设置默认选中第一项
    }
}
