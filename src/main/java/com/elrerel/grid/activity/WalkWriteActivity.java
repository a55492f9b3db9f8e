/*
 * Edits an existing visit record: visit type, grade, location, content and remark. fillDetail
 * loads a VisitDetail into the fields and the map fragment, and typeCode keeps the numeric type
 * code that is submitted. The location text and LatLng are updated as the DragMapFragment centre
 * moves. On submit, required fields are checked and the values go to the
 * WalkWriteActivityPresenter that attachBaseContext registered. The presenter can then call
 * returnToDetail to finish with RESULT_OK.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.fragment.DragMapFragment;
import com.elrerel.grid.presenter.activity.WalkWriteActivityPresenter;

import java.util.Arrays;
import java.util.List;

public class WalkWriteActivity extends BaseActivity {
    private List<String> walkTypes;
    private TextView walkTypeView;
    private EditText gradeEditText;
    private TextView locationTextView;
    private EditText contentEditText;
    private EditText remarkEditText;
    private Button submitButton;
    private PopupWindow popupWindow;
    private ViewGroup rootView;
    private ArrayAdapter<String> typeAdapter;
    /**
     * Numeric visit-type code sent on submit. It is set from the popup as position + 1, or from
     * the loaded record's vType.
     */
    private String typeCode = "";
    DragMapFragment locationFragment;
    /**
     * Coordinate sent on submit. It is set by fillDetail and replaced whenever the map centre is
     * dragged, and stays null if neither happens.
     */
    LatLng location;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_write);
        initHead();
        initView();
        // A fresh start adds a new map fragment. After recreation, the fragment manager has
        // already restored the old one, so it is fetched by container id instead of being added
        // twice.
        if (savedInstanceState == null) {
            locationFragment = new DragMapFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, locationFragment)
                    .commit();
        } else {
            locationFragment = (DragMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
    }
    /**
     * Needs locationFragment, which onCreate always assigns. The drag listener only records the
     * new centre in the location field. The text view is handed to the fragment, which is given
     * the means to keep the address label up to date itself.
     */
    public void setLocation(String location, LatLng mLocation) {
        this.locationTextView.setText(location);
        locationFragment.setLocation(mLocation, location, locationTextView, new DragMapFragment.OnDragListener() {
            @Override
            public void onCenterChanged(LatLng latLng) {
                WalkWriteActivity.this.location = latLng;
            }

        });
    }
    @Override
    protected void initHead() {
        getCenterTextView().setText("");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        walkTypeView = (TextView) this.findViewById(R.id.walk_type);
        gradeEditText = (EditText) this.findViewById(R.id.grade);
        // Limits the grade to at most five characters.
        gradeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        locationTextView = (TextView) this.findViewById(R.id.walk_location);
        contentEditText = (EditText) this.findViewById(R.id.walk_content);
        remarkEditText = (EditText) this.findViewById(R.id.remark);
        submitButton = (Button) this.findViewById(R.id.submit_btn);
        rootView = (ViewGroup) this.findViewById(android.R.id.content);
        walkTypes = Arrays.asList(getResources().getStringArray(R.array.wType));
        walkTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePopup(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the type and the content must be non-empty before submit runs. Grade,
                // remark and location may be blank.
                if (TextUtils.isEmpty(walkTypeView.getText())) {
                    com.github.library.util.ToastUtil2.show(context,"走访类型不得为空");
                } else if (TextUtils.isEmpty(contentEditText.getText())) {
                    com.github.library.util.ToastUtil2.show(context,"走访内容不得为空");
                } else {
                    submit();
                }
            }
        });
    }
    private void showTypePopup(View relativeView) {
        // Acts as a toggle. A popup that is showing is dismissed, otherwise a new one is built.
        // The field is set to null on dismiss, so each opening inflates a fresh popup and adapter.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View parent = LayoutInflater.from(context).inflate(R.layout.pop_people, null);
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            int width = d.getWidth();
            // The width is three quarters of the screen width and the height equals the full
            // width. On a 1080-pixel-wide display the popup is 810 by 1080.
            popupWindow = new PopupWindow(parent, width-width/4,width);
            // Dims the activity window to half opacity. The dismiss listener restores it to 1 on
            // every path that closes the popup.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            TextView titleTextView = (TextView) parent.findViewById(R.id.title);
            ImageButton eventCloseImageButton = (ImageButton) parent.findViewById(R.id.event_close);
            eventCloseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            titleTextView.setText("走访类型");
            ListView mListView = (ListView) parent.findViewById(R.id.grid_listView);
            typeAdapter = new ArrayAdapter<>(this, R.layout.text_view);
            mListView.setAdapter(typeAdapter);
            typeAdapter.clear();
            typeAdapter.addAll(walkTypes);
            typeAdapter.notifyDataSetChanged();
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectItem = parent.getItemAtPosition(position).toString();
                    walkTypeView.setText(selectItem);
                    // The code is the 1-based list position. Clicking the first entry of
                    // R.array.wType gives "1". fillDetail's mapping from "1" to "7" assumes the
                    // array is in that same order.
                    typeCode = (position + 1) + "";
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable, so a tap outside the
            // popup closes it. That also fires the dismiss listener that undoes the dimming.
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

    public void fillDetail(VisitDetail data) {
        String vType = data.getVType();
        // A null or unrecognised code leaves the type label as it was, but typeCode below still
        // takes the raw value.
        if (vType != null) {
            if (vType.equals("1")) {
                walkTypeView.setText("家访");
            } else if (vType.equals("2")) {
                walkTypeView.setText("汇报");
            } else if (vType.equals("3")) {
                walkTypeView.setText("谈话");
            } else if (vType.equals("4")) {
                walkTypeView.setText("技能培训");
            } else if (vType.equals("5")) {
                walkTypeView.setText("就业指导");
            } else if (vType.equals("6")) {
                walkTypeView.setText("法律援助");
            } else if (vType.equals("7")) {
                walkTypeView.setText("电话");
            }
        }
        typeCode = data.getVType();
        gradeEditText.setText(data.getEstimate());
        locationTextView.setText(data.getVAddress());
        contentEditText.setText(data.getContent());
        remarkEditText.setText(data.getMemo());
        String latlong = "";
        // Prefers the visit coordinate and falls back to the record's general one. Both are
        // expected as "a,b" text.
        if (!TextUtils.isEmpty(data.getV_lat_long())) {
            latlong = data.getV_lat_long();
        } else {
            latlong = data.getLat_long();
        }
        try {
            String[] split = latlong.split(",");
            double x = Double.parseDouble(split[0]);
            double y = Double.parseDouble(split[1]);
            // Puts the smaller number first as the LatLng's first argument, whichever order was
            // stored. "116.4,39.9" becomes (39.9, 116.4).
            if (x > y) {
                double p = x;
                x = y;
                y = p;
            }
            location = new LatLng(x, y);
            setLocation(data.getVAddress(), location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        // The presenter is resolved from the registration made in attachBaseContext. If none is
        // found, the tap does nothing.
        WalkWriteActivityPresenter presenter = (WalkWriteActivityPresenter) LifecycleDispatcher.findHandler(this);
        if (presenter != null) {
            presenter.updateVisit(typeCode, gradeEditText.getText().toString(), contentEditText.getText().toString(), remarkEditText.getText().toString(), locationTextView.getText().toString(),location);
        }
    }

    /**
     * The intent carries no extras. The caller only sees RESULT_OK, and the activity then closes.
     */
    public void returnToDetail() {
        Intent intent = new Intent(context, WalkDetailActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers this activity with the presenter class given by name. It happens at attach
        // time so that the handler is in place before submit looks it up.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.WalkWriteActivityPresenter");
    }
}
