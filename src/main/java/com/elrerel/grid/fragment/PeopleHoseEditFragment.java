/*
 * Edits a resident's household-registration details inside either a PeopleManageDetailActivity or
 * a PeopleFlowActivity host. The public value fields are read only in onViewCreated, so they must
 * be set before the view exists. loadOptions supplies picker lists and "name,id" entries, and one
 * shared DropDownPopup is rebound to whichever TextView was tapped. The host's right button runs a
 * submit listener that turns the shown names back into ids and passes a parameter map to the
 * presenter registered in onAttach. A street address comes back from ActualAddressListActivity
 * through request code 1020, and onSaveSuccess closes the screen.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.PhoneUtil;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.view.TabPickerView.TabPickerView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ActualAddressListActivity;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.presenter.fragment.PeopleHoseEditFragmentPresenter;
import com.elrerel.grid.view.DropDownPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleHoseEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Copied into isLivingOnView in onViewCreated, after the watcher is attached, so it also
     * decides whether the address row is shown.
     */
    public String livingOn;
    public String subscribe;
    public String contact;
    public String actualAddress;
    /**
     * Kept as the tag of actualAddressView and sent as "actualAddrId" when the resident lives
     * here.
     */
    public String actualAddressId;
    /**
     * Sent as "gId" only when not empty, and replaced by the "gridId" extra when an address is
     * picked.
     */
    public String gridId;

    public String originBelieveValue = "";

    public String nowLocationValue = "";

    public String nowAllLocationValue = "";

    public String locationTypeValue = "";

    public String gridValue = "";

    /**
     * If not empty it needs at least two characters, because onViewCreated drops the last two
     * before editing.
     */
    public String heightValue = "";

    private TextView actualAddressLabel;
    private TextView contactLabel;
    private TextView addressTypeLabel;
    private TextView livingOnLabel;

    private EditText nowLocationInput;
    private EditText nowAllLocationInput;
    private EditText heightInput;

    private TextView originBelieveView;
    private TextView locationTypeView;
    private TextView gridView;
    private TextView actualAddressView;
    private TextView isLivingOnView;
    private TextView isSubscribeView;

    private EditText contactInput;

    /**
     * Holds the "name,id" entries from loadOptions plus the grid picker's ids; submit searches it
     * to turn each shown name into an id.
     */
    private List<String> selectedIds = new ArrayList<>();

    private List<String> locationTypeOptions = new ArrayList<>();
    private List<String> originBelieveOptions = new ArrayList<>();
    private List<String> livingOnOptions = new ArrayList<>();
    private List<String> subscribeOptions = new ArrayList<>();

    /**
     * Created only for the two known hosts and otherwise left null; each click rebinds it to a new
     * item list and target view.
     */
    private DropDownPopup pickerDialog;
    private TabPickerView gridPicker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hose_edit, container, false);
    }

    /**
     * Installs the submit listener again when this fragment is shown, so the host's single right
     * button submits this form again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupSubmitAction();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title and button can be set before the views are found, because the listener reads views
        // only when it is tapped.
        setActivityTitle();
        setupSubmitAction();
        originBelieveView = (TextView)view.findViewById(R.id.originBelieve);
        originBelieveView.setOnClickListener(this);
        nowLocationInput = (EditText)view.findViewById(R.id.nowLocation);
        nowAllLocationInput = (EditText)view.findViewById(R.id.nowAllLocation);
        locationTypeView = (TextView)view.findViewById(R.id.locationType);
        locationTypeView.setOnClickListener(this);
        gridView = (TextView)view.findViewById(R.id.belongGrid);
        gridView.setOnClickListener(this);
        heightInput = (EditText)view.findViewById(R.id.mHeight);
        addressTypeLabel = (TextView) view.findViewById(R.id.textView26);
        originBelieveView.setText(originBelieveValue);
        nowLocationInput.setText(nowLocationValue);
        nowAllLocationInput.setText(nowAllLocationValue);
        locationTypeView.setText(locationTypeValue);
        gridView.setText(gridValue);
        // the stored height carries a two-character suffix that is cut off for editing
        heightInput.setText(!TextUtils.isEmpty(heightValue) ? heightValue.substring(0, heightValue.length() - 2) : "");

        isSubscribeView = (TextView) view.findViewById(R.id.isSubscribeText);
        isSubscribeView.setOnClickListener(this);
        livingOnLabel = (TextView)view.findViewById(R.id.isLivingOn);
        isLivingOnView = (TextView)view.findViewById(R.id.isLivingOnText);
        isLivingOnView.setOnClickListener(this);
        contactLabel = (TextView)view.findViewById(R.id.Contact);
        contactInput = (EditText) view.findViewById(R.id.ContactText);
        actualAddressLabel = (TextView) view.findViewById(R.id.actualAddress);
        actualAddressView = (TextView) view.findViewById(R.id.actualAddressText);

        actualAddressView.setOnClickListener(this);
        // The yes/no lists must exist before a tap can open their pickers.
        initChoiceOptions();
        setLabelTexts();
        // Attached before setText(livingOn) below, so the first value also shows or hides the
        // address label and field.
        isLivingOnView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.equals("是", s)) {
                    actualAddressLabel.setVisibility(View.VISIBLE);
                    actualAddressView.setVisibility(View.VISIBLE);
                } else {
                    actualAddressLabel.setVisibility(View.GONE);
                    actualAddressView.setVisibility(View.GONE);
                }
            }
        });
        isLivingOnView.setText(livingOn);
        isSubscribeView.setText(subscribe);
        contactInput.setText(contact);
        actualAddressView.setText(actualAddress);
        actualAddressView.setTag(actualAddressId);
        // Grid selection goes through this picker bound to gridView, not through pickerDialog.
        gridPicker = new TabPickerView(context).listener(gridView).title("所属网格");
        // The popup anchors on a view that differs per host, so each host type is checked
        // separately.
        if (context instanceof PeopleManageDetailActivity) {
            pickerDialog = new DropDownPopup(context, getActivity().getWindow(), ((PeopleManageDetailActivity) getActivity()).popupAnchor);
        }
        if (context instanceof PeopleFlowActivity) {
            pickerDialog = new DropDownPopup(context, getActivity().getWindow(), ((PeopleFlowActivity) getActivity()).contentFrame);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter later found by findFragmentHandler in the submit listeners comes from this
        // registration.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleHoseEditFragmentPresenter");
    }

    /**
     * Only the detail host checks the required fields; the flow host sends the picked ids, its own
     * name field as "id", and height.
     */
    private void setupSubmitAction() {
        if (context instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).setRightButton("提交", new View.OnClickListener() {
                @Override
                public void onClick(final View button) {
                    // Checks run in order and the first failure shows a toast and returns before
                    // the button is disabled, so the user can try again.
                    if (TextUtils.isEmpty(isLivingOnView.getText())) {
                        ToastUtil2.showToast(getActivity(), "请选择是否长住");
                        return;
                    }
                    if (TextUtils.isEmpty(contactInput.getText())) {
                        ToastUtil2.showToast(getActivity(), "请填写联系方式");
                        return;
                    }
                    if (!PhoneUtil.isPhoneNumber(contactInput.getText().toString())) {
                        ToastUtil2.showToast(getActivity(), "请输入正确的手机号码或者座机号");
                        return;
                    }
                    if (TextUtils.equals(isLivingOnView.getText(), "是") && TextUtils.isEmpty(actualAddressView.getText())) {
                        ToastUtil2.showToast(getActivity(), "请选择实际门楼详址");
                        return;
                    }
                    // If any picker id is missing, all of them are appended, so ids already
                    // present may be listed twice; a repeat only writes the same key again.
                    if (!selectedIds.containsAll(gridPicker.getIds())) {
                        selectedIds.addAll(gridPicker.getIds());
                    }
                    // Disabled before the request so repeat taps cannot send it twice; the button
                    // goes to the presenter with the params.
                    button.setEnabled(false);
                    PeopleHoseEditFragmentPresenter presenter = (PeopleHoseEditFragmentPresenter) LifecycleDispatcher.findFragmentHandler(PeopleHoseEditFragment.this);
                    Map<String, String> params = new HashMap<>();
                    // entries are "name,id"; pick the id of each selected value
                    for (String id : selectedIds) {
                        // Matching uses contains, so the last entry whose text includes the shown
                        // name sets the key; with entries "abc,1" then "ab,2" and "ab" shown, both
                        // match and "2" is kept. split(",")[1] needs a comma in each matching
                        // entry.
                        if (!TextUtils.isEmpty(originBelieveView.getText()) && id.contains(originBelieveView.getText().toString())) {
                            params.put("relBelief", id.split(",")[1]);
                        }
                        if (!TextUtils.isEmpty(locationTypeView.getText()) && id.contains(locationTypeView.getText().toString())) {
                            params.put("placeType", id.split(",")[1]);
                        }
                        if (!TextUtils.isEmpty(gridView.getText()) && id.contains(gridView.getText().toString())) {
                            params.put("grid", id.split(",")[1]);
                        }
                    }
                    if (!TextUtils.isEmpty(gridId)) {
                        params.put("gId", gridId);
                    }
                    params.put("id", ((PeopleManageDetailActivity) getActivity()).peopleId);
                    // "1" when the yes option is chosen and "0" for anything else, including no
                    // choice.
                    params.put("resident", TextUtils.equals(isLivingOnView.getText(), "是") ? "1" : "0");
                    // Address fields are sent only for residents, matching the rule that hides the
                    // address row otherwise.
                    if (TextUtils.equals(isLivingOnView.getText(), "是")) {
                        params.put("actualAddrId", actualAddressView.getTag()+"");
                        params.put("actualAddr", actualAddressView.getText().toString());
                    }
                    // Sent as "0" when the subscribe field is empty, since only the yes text gives
                    // "1".
                    params.put("isSubscribe", TextUtils.equals("是", isSubscribeView.getText()) ? "1" : "0");
                    params.put("phone", contactInput.getText().toString());
                    params.put("height", heightInput.getText().toString());
                    presenter.submitBaseInfo(params, button);
                }
            });
        }

        // No validation here: a form with nothing picked is still sent, with just id, height and
        // any matched ids.
        if (context instanceof PeopleFlowActivity) {
            ((PeopleFlowActivity) getActivity()).setRightButton("提交", new View.OnClickListener() {
                @Override
                public void onClick(final View button) {

                    if (!selectedIds.containsAll(gridPicker.getIds())) {
                        selectedIds.addAll(gridPicker.getIds());
                    }
                    button.setEnabled(false);
                    PeopleHoseEditFragmentPresenter presenter = (PeopleHoseEditFragmentPresenter) LifecycleDispatcher.findFragmentHandler(PeopleHoseEditFragment.this);
                    Map<String, String> params = new HashMap<>();
                    // entries are "name,id"; pick the id of each selected value
                    for (String id : selectedIds) {
                        if (!TextUtils.isEmpty(originBelieveView.getText()) && id.contains(originBelieveView.getText().toString())) {
                            params.put("relBelief", id.split(",")[1]);
                        }
                        if (!TextUtils.isEmpty(locationTypeView.getText()) && id.contains(locationTypeView.getText().toString())) {
                            params.put("placeType", id.split(",")[1]);
                        }
                        if (!TextUtils.isEmpty(gridView.getText()) && id.contains(gridView.getText().toString())) {
                            params.put("grid", id.split(",")[1]);
                        }
                    }
                    // The flow host's name field is what goes in as "id".
                    params.put("id", ((PeopleFlowActivity) getActivity()).name);
                    params.put("height", heightInput.getText().toString());
                    presenter.submitBaseInfo(params, button);
                }
            });
        }
    }

    /**
     * The first check uses getActivity and the second uses context; after attach both refer to the
     * host.
     */
    private void setActivityTitle() {
        if (getActivity() instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).setCenterTitle(String.format("%s", "户籍详情修改"));
        }
        if (context instanceof PeopleFlowActivity) {
            ((PeopleFlowActivity) getActivity()).setTitle2(String.format("%s","户籍详情修改"));
        }
    }

    /**
     * Shows a success toast and pops the back stack, leaving this form.
     */
    public void onSaveSuccess() {
        ToastUtil2.showToast(context, "修改成功");
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Replaces the lists instead of appending, so calling it again cannot double the yes/no
     * options.
     */
    public void initChoiceOptions() {
        livingOnOptions = new ArrayList<>();
        livingOnOptions.add("是");
        livingOnOptions.add("否");

        subscribeOptions = new ArrayList<>();
        subscribeOptions.add("是");
        subscribeOptions.add("否");
    }

    /**
     * Appends without clearing, so a second call duplicates items; "options" entries go straight
     * into selectedIds as "name,id" strings.
     */
    public void loadOptions(List<String> locationType, List<String> originBelieve, List<String> options) {
        selectedIds.addAll(options);
        locationTypeOptions.addAll(locationType);

        originBelieveOptions.addAll(originBelieve);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.belongGrid:
                gridPicker.show();
                break;
            case R.id.locationType:
                // The two data-driven pickers open only once loadOptions has supplied items; a tap
                // before that does nothing.
                if (locationTypeOptions.size() != 0)
                    pickerDialog.setItems(locationTypeOptions).bindTextView(locationTypeView).toggle();
                break;
            case R.id.originBelieve:
                if (originBelieveOptions.size() != 0)
                    pickerDialog.setItems(originBelieveOptions).bindTextView(originBelieveView).toggle();
                break;
            case R.id.isLivingOnText:
                pickerDialog.setItems(livingOnOptions).bindTextView(isLivingOnView).toggle();
                break;
            case R.id.isSubscribeText:
                pickerDialog.setItems(subscribeOptions).bindTextView(isSubscribeView).toggle();
                break;
            case R.id.actualAddressText:
                Intent intent = new Intent(getActivity(), ActualAddressListActivity.class);
                // 1020 is the code onActivityResult checks before reading the picked address.
                startActivityForResult(intent, 1020);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the host's right button so it cannot run this submit listener after the views are
        // gone.
        super.onDestroyView();
        if (context instanceof PeopleManageDetailActivity) {
            ((PeopleManageDetailActivity) getActivity()).hideRightButton();
        }
        if (context instanceof PeopleFlowActivity) {
            ((PeopleFlowActivity) getActivity()).hideRightButton();
        }
    }

    /**
     * Required fields get a red asterisk before their label; the address-type label gets a plain
     * space instead.
     */
    public void setLabelTexts() {
        actualAddressLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("实际(门)楼详址：").create());
        contactLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("联系方式：").create());
        livingOnLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("是否常住：").create());
        addressTypeLabel.setText(new SpanUtils(context).append(" ").append("住所类型：").create());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier address, tag and gridId unchanged.
        if (requestCode == 1020) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("address");
                String id = data.getStringExtra("id");
                actualAddressView.setText(name);
                actualAddressView.setTag(id);
                gridId = data.getStringExtra("gridId");
            }
        }
    }
}
