/*
 * Collects a subsistence-allowance application on a form and hands it to
 * AllowanceApplyFileActivity. Typed fields are EditTexts, while cause, application type, health
 * and household type are TextViews filled from fixed option arrays through a picker. Pressing next
 * copies every field's text into the allowanceApply object and starts the next screen with request
 * code 111. When that screen returns RESULT_OK, this one finishes as well.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.bigkoo.pickerview.OptionsPickerView;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.AllowanceApply;

import java.util.Arrays;

/**
 * 低保户申请
 */

public class AllowanceApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each input is paired with a label TextView; the labels later given a red asterisk mark the
     * required fields.
     */
    private TextView nameText;
    private EditText nameEdit;
    private TextView idText;
    private EditText idEdit;
    private TextView causeText;
    private TextView causeEdit;
    private TextView typeText;
    private TextView issuedEdit;
    private TextView phoneText;
    private EditText phoneEdit;
    private TextView incomeText;
    private EditText incomeEdit;
    private TextView healthyText;
    private TextView healthyEdit;
    private TextView bankText;
    private EditText bankEdit;
    private TextView householdText;
    private TextView householdEdit;
    private TextView explainText;
    private EditText exlainEdit;
    private Button nextBtn;

    /**
     * One instance per screen; each press of next overwrites all its fields with the current form
     * text before it is sent.
     */
    private AllowanceApply allowanceApply = new AllowanceApply();
    /**
     * Picker options: issued feeds the cause field, sort the application type, healthy the health
     * field and layout the household type.
     */
    private String[] issued = {"因残致贫","因下岗失业致贫","低收入致贫"};
    private String[] healthy = {"健康","一般","残疾","大病","重病","慢性病",};
    private String[] sort = {"农村低保","城市低保"};
    private String[] layout = {"一人户","多人户"};




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHead and initView look up its views.
        setContentView(R.layout.activity_allowance_apply);

        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("低保户申请");
        getCenterTextView().setTextColor(0xFFFFFFFF);
    }

    @Override
    protected void initView() {
        nameText = (TextView) this.findViewById(R.id.Name);
        nameEdit = (EditText) this.findViewById(R.id.NameText);
        idText = (TextView) this.findViewById(R.id.ID);
        idEdit = (EditText) this.findViewById(R.id.IDText);
        causeText = (TextView) this.findViewById(R.id.cause);
        causeEdit = (TextView) this.findViewById(R.id.causeText);
        typeText = (TextView) this.findViewById(R.id.applyType);
        issuedEdit = (TextView) this.findViewById(R.id.applyTypeText);
        phoneText = (TextView) this.findViewById(R.id.num);
        phoneEdit = (EditText) this.findViewById(R.id.numText);
        incomeText = (TextView) this.findViewById(R.id.money);
        incomeEdit = (EditText) this.findViewById(R.id.moneyText);
        healthyText = (TextView) this.findViewById(R.id.healthy);
        healthyEdit = (TextView) this.findViewById(R.id.healthyText);
        bankText = (TextView) this.findViewById(R.id.bank);
        bankEdit = (EditText) this.findViewById(R.id.bankText);
        householdText = (TextView) this.findViewById(R.id.huxing);
        householdEdit = (TextView) this.findViewById(R.id.huxingText);
        explainText = (TextView) this.findViewById(R.id.reason);
        exlainEdit = (EditText) this.findViewById(R.id.reasonText);
        nextBtn = (Button) this.findViewById(R.id.next);

        // A red * prefix marks name, id number, cause, application type, bank account and
        // household type.
        nameText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffff0000).append("姓名：").create());
        idText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffff0000).append("居民身份证编号：").create());
        causeText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffff0000).append("致贫原因：").create());
        typeText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffff0000).append("申请类别：").create());
        bankText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffff0000).append("银行账号：").create());
        householdText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffff0000).append("户型：").create());

        // One listener handles the next button and the four picker fields; the typed fields need
        // no click handling.
        nextBtn.setOnClickListener(this);
        causeEdit.setOnClickListener(this);
        issuedEdit.setOnClickListener(this);
        healthyEdit.setOnClickListener(this);
        householdEdit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Each picker field id is matched to its option array, and the chosen text is written
            // back into the tapped view.
            case R.id.causeText:
                showOptionPicker((TextView) v,issued);
                break;
            case R.id.applyTypeText:
                showOptionPicker((TextView) v,sort);
                break;
            case R.id.healthyText:
                showOptionPicker((TextView) v,healthy);
                break;
            case R.id.huxingText:
                showOptionPicker((TextView) v,layout);
                break;
            case R.id.next:
                Intent intent = new Intent(context, AllowanceApplyFileActivity.class);
                // Picker-backed values are read from their TextViews, so an untouched picker
                // contributes whatever text it currently shows.
                allowanceApply.setName(nameEdit.getText().toString());
                allowanceApply.setCard(idEdit.getText().toString());
                allowanceApply.setPoverty(causeEdit.getText().toString());
                allowanceApply.setSort(issuedEdit.getText().toString());
                allowanceApply.setTel(phoneEdit.getText().toString());
                allowanceApply.setIncome(incomeEdit.getText().toString());
                allowanceApply.setBody(healthyEdit.getText().toString());
                allowanceApply.setAccount(bankEdit.getText().toString());
                allowanceApply.setLayout(householdEdit.getText().toString());
                allowanceApply.setReasons(exlainEdit.getText().toString());
                intent.putExtra("allowanceApply", allowanceApply);
                // Request code 111 must match the check in onActivityResult.
                startActivityForResult(intent,111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the next step closes this form; any other result leaves it
        // open.
        if(requestCode==111&&resultCode== RESULT_OK){

            finish();
        }
    }

    public void showOptionPicker(final TextView tv, final String[] options){
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 is the index chosen in the single column; picking the second entry of
                // layout writes 多人户.
                tv.setText(options[options1]);
            }
        });
        OptionsPickerView<String> pickerView = new OptionsPickerView<>(builder);
        // The array is shown as one column, so the listener never uses options2 or options3.
        pickerView.setPicker(Arrays.asList(options));
        pickerView.show();
    }
}
