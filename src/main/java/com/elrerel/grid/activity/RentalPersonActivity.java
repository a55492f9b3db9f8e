/*
 * Collects an ID card number and name for a rental registration, checks them against the server,
 * and then replaces the check form with a registration fragment that matches the returned person
 * type. Callers launch it through startForResult or startForResultWithDetail. onCreate reads those
 * extras, sets the title and save button, binds the inputs and, for operation type 1, may query at
 * once. queryPerson adds either a FlowAddFragment or a PeopleDataAddFragment into R.id.ll_person
 * and keeps it in a field, and the save button delegates to whichever field is set. resetForm
 * undoes this by removing both fragments and showing the check form again.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.CheckPeopleDetail;
import com.elrerel.grid.fragment.FlowAddFragment;
import com.elrerel.grid.fragment.PeopleDataAddFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;

public class RentalPersonActivity extends BaseActivity {
    /**
     * Registration fragments set by queryPerson. The save button and resetForm treat null as
     * meaning no fragment of that kind is shown.
     */
    private FlowAddFragment dataFlowFragment;
    private PeopleDataAddFragment peopleFragment;

    //人员类型 1：承租  0 ：出租
    private int personType = 1;

    //操作类型，为 1 时预填或直接核查传入的证件号和姓名
    private int operationType = 0;

    /**
     * Bound in initView, so they are null until onCreate has called it.
     */
    private EditText nameInput, cardInput;
    private LinearLayout checkCodeLayout;

    /**
     * Card number and name from the launching intent. Either may be null when the activity was
     * started through startForResult, which puts neither extra.
     */
    private String cardNumber, personName;
    /**
     * The person-type choice dialog, kept so onDestroy can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Launches without card or name extras. With operation type 1, prefillFields then takes its
     * fill-the-inputs branch instead of querying.
     */
    public static void startForResult(Activity activity, int requestCode,
                                      int personType, int operationType) {
        Intent intent = new Intent(activity, RentalPersonActivity.class);
        intent.putExtra("person_type", personType);
        intent.putExtra("operation_type", operationType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Also passes the card and name. With operation type 1 and both values non-empty, the screen
     * skips the manual check form and queries straight away.
     */
    public static void startForResultWithDetail(Activity activity, int requestCode,
                                                int personType, int operationType,
                                                String card, String name) {
        Intent intent = new Intent(activity, RentalPersonActivity.class);
        intent.putExtra("person_type", personType);
        intent.putExtra("operation_type", operationType);
        intent.putExtra("name", name);
        intent.putExtra("card", card);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The order matters: extras must be read before initHead picks the title from personType, and
     * the views must be bound in initView before prefillFields touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_person);
        readIntentExtras();
        initHead();
        initView();
        prefillFields();
    }

    /**
     * Acts only for operation type 1. Example: with name and card both set, the check form is
     * hidden and the query starts. If either one is empty, whatever values exist are written into
     * the inputs so the user can finish them and press the check button.
     */
    private void prefillFields() {
        if (operationType == 1) {
            if (!TextUtils.isEmpty(personName)
                    && !TextUtils.isEmpty(cardNumber)) {
                checkCodeLayout.setVisibility(View.GONE);
                queryPerson(cardNumber, personName);
            } else {
                nameInput.setText(StringUtils.toDisplayText(personName));
                cardInput.setText(StringUtils.toDisplayText(cardNumber));
            }
        }
    }

    /**
     * The defaults match the field initialisers, person type 1 (lessee) and operation type 0, so a
     * plain launch shows the lessee title and no prefill.
     */
    private void readIntentExtras() {
        personType = getIntent().getIntExtra("person_type", 1);
        operationType = getIntent().getIntExtra("operation_type", 0);
        cardNumber = getIntent().getStringExtra("card");
        personName = getIntent().getStringExtra("name");
    }

    @Override
    protected void initHead() {
        // Only 1 (lessee registration) and 0 (lessor registration) set a title. Any other person
        // type leaves the header text unchanged.
        if (personType == 1) {
            getCenterTextView().setText("承租人信息登记");
        } else if (personType == 0) {
            getCenterTextView().setText("出租人信息登记");
        }
        getCenterTextView().setTextColor(Color.WHITE);
        Button saveButton = getRightButton1();
        saveButton.setText("保存");
        saveButton.setTextColor(Color.WHITE);
        // A colour value of 0x0000 has zero alpha, so the button background is transparent.
        saveButton.setBackgroundColor(0x0000);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The people fragment is checked first. If neither fragment has been added yet,
                // pressing save does nothing.
                if (peopleFragment != null) {
                    peopleFragment.confirmSave();
                } else if (dataFlowFragment != null) {
                    dataFlowFragment.submitDraft();
                }
            }
        });
    }

    @Override
    protected void initView() {
        checkCodeLayout = (LinearLayout) findViewById(R.id.ll_check_code);
        cardInput = (EditText) findViewById(R.id.ed_check_card);
        nameInput = (EditText) findViewById(R.id.ed_check_name);
    }

    /**
     * Handles only the btn_check_card id. Clicks from any other view fall through the switch
     * without effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_card:
                validateAndCheck();
                break;
        }
    }

    /**
     * Each input's hint doubles as its error message. The card is validated first, so with both
     * fields empty only the card hint is shown and no request is sent.
     */
    private void validateAndCheck() {
        if (TextUtils.isEmpty(cardInput.getText().toString())) {
            ToastUtil2.showToast(context, cardInput.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            ToastUtil2.showToast(context, nameInput.getHint().toString());
            return;
        }

        queryPerson(cardInput.getText().toString(),
                nameInput.getText().toString());
    }

    /**
     * 按证件号码和姓名核查人员
     *
     * @param zjhm 证件号码
     * @param name 姓名
     */
    public void queryPerson(String zjhm, String name) {
        // The progress dialog is shown before posting, and both onResponse and onError close it.
        showMyDialog();
        String url = "https://grid-app.example:8443/zhzlApp/sptPerson/checkDJNum";
        OkHttpUtils.post().url(url)
                .addParams("cardNum", zjhm)
                .addParams("name", name)
                .build()
                .execute(new ResponseCallBack<CheckPeopleDetail>(CheckPeopleDetail.class) {
                    @Override
                    public void onResponse(Response<CheckPeopleDetail> response, int id) {
                        closeMyDialog();
                        // A success flag of "1" means the data holds a check result. Any other
                        // value shows the server's error message and leaves the check form
                        // visible.
                        if (response.getSuccess().equals("1")) {
                            final CheckPeopleDetail checkDetail = response.getData();
                            // Person type "2" opens the flow registration fragment and "1" opens
                            // the people registration fragment. Anything else asks the user which
                            // kind to create, and the chosen fragment receives the same check
                            // result.
                            if (TextUtils.equals("2", checkDetail.getPersonType())) {
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                // Looking up by tag reuses an instance already held by the
                                // manager, and the isAdded guard keeps the container from
                                // receiving the same fragment twice.
                                Fragment fragment = fm.findFragmentByTag("dataFlowAddFragment");
                                if (fragment == null) {
                                    fragment = new FlowAddFragment(checkDetail);
                                }
                                if (!fragment.isAdded()) {
                                    ft.add(R.id.ll_person, fragment, "dataFlowAddFragment");
                                    // commitAllowingStateLoss lets the transaction run even if the
                                    // response arrives after the activity state was saved, at the
                                    // cost of that change not being restored.
                                    ft.commitAllowingStateLoss();
                                }
                                dataFlowFragment = (FlowAddFragment) fragment;
                                checkCodeLayout.setVisibility(View.GONE);
                            } else if (TextUtils.equals("1", checkDetail.getPersonType())) {
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                Fragment fragment = fm.findFragmentByTag("peopleDataAddFragment");
                                if (fragment == null) {
                                    fragment = new PeopleDataAddFragment(checkDetail);
                                }
                                if (!fragment.isAdded()) {
                                    ft.add(R.id.ll_person, fragment, "peopleDataAddFragment");
                                    ft.commitAllowingStateLoss();
                                }
                                peopleFragment = (PeopleDataAddFragment) fragment;
                                checkCodeLayout.setVisibility(View.GONE);
                            } else {
                                // The dialog is stored in the field so onDestroy can dismiss it if
                                // the activity goes away while it is open.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("提示");
                                builder.setMessage("该人员不存在，需新增该人员，" + "\n" + "请选择人员类型！");
                                // The positive choice (registered residents) creates the people
                                // fragment, and the negative choice (floating population) creates
                                // the flow fragment. Both use the same tags as the direct branches
                                // above.
                                builder.setPositiveButton("户籍人口", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentManager fm = getSupportFragmentManager();
                                        FragmentTransaction ft = fm.beginTransaction();
                                        Fragment fragment = fm.findFragmentByTag("peopleDataAddFragment");
                                        if (fragment == null) {
                                            fragment = new PeopleDataAddFragment(checkDetail);
                                        }
                                        if (!fragment.isAdded()) {
                                            ft.add(R.id.ll_person, fragment, "peopleDataAddFragment");
                                            ft.commit();
                                        }
                                        peopleFragment = (PeopleDataAddFragment) fragment;
                                        checkCodeLayout.setVisibility(View.GONE);
                                    }
                                });
                                builder.setNegativeButton("流动人口", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        FragmentManager fm = getSupportFragmentManager();
                                        FragmentTransaction ft = fm.beginTransaction();
                                        Fragment fragment = fm.findFragmentByTag("dataFlowAddFragment");
                                        if (fragment == null) {
                                            fragment = new FlowAddFragment(checkDetail);
                                        }
                                        if (!fragment.isAdded()) {
                                            ft.add(R.id.ll_person, fragment, "dataFlowAddFragment");
                                            ft.commit();
                                        }
                                        dataFlowFragment = (FlowAddFragment) fragment;
                                        checkCodeLayout.setVisibility(View.GONE);
                                    }
                                });
                                dialog = builder.create();
                                dialog.show();
                            }
                        } else {
                            ToastUtil2.showToast(context, response.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only logs the error and closes the progress dialog. The check form stays
                        // visible so the user can retry.
                        super.onError(call, e, id);
                        Logger.e(e.toString());
                        closeMyDialog();
                    }
                });
    }

    /**
     * Returns the screen to its check state. Once the fragments are removed and the fields nulled,
     * the save button does nothing until a new query adds a fragment.
     */
    public void resetForm() {
        checkCodeLayout.setVisibility(View.VISIBLE);

        if (peopleFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(peopleFragment);
            transaction.commit();
            peopleFragment = null;
        }

        if (dataFlowFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(dataFlowFragment);
            transaction.commit();
            dataFlowFragment = null;
        }
    }

    /**
     * Dismissing a dialog that is still showing stops it from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
