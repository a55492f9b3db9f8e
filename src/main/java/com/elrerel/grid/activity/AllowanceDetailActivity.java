/*
 * Shows one allowance application in read-only form for a reviewer, with ten collapsible photo
 * sections and a list of household members. onCreate reads the AllowanceApply passed in the
 * intent. initHead then sets the title and the back behaviour from the "mark" extra. initView
 * attaches a PhotoGridFragment to each of the containers ll_0 to ll_9, binds the views and shows
 * the review controls chosen by the "flag" extra, and loadData fills the text fields and decodes
 * each JSON photo list into its fragment. The shared onClick collapses or expands sections and
 * starts approval or rejection; rejection goes through a confirmation popup that leads to
 * SuccessApplyActivity.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FilesBean;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.AllowanceApply;
import com.elrerel.grid.view.PhotoGridFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so one switch in onClick handles every arrow and review
 * button bound in initView; member rows in the RecyclerView handle their own arrows in
 * DetailViewHolder.
 */
public class AllowanceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "flag" extra in initView. The "" default is overwritten by getStringExtra,
     * which returns null when the extra is absent, so every use checks for null first.
     */
    private String flag = "";
    /**
     * Read from the "mark" extra in initHead; only the value "close" changes what the toolbar's
     * back arrow does.
     */
    private String mark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters: the application must be read before loadData uses
        // it, and initView must assign the fragments and views that loadData writes into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allowance_detail);
        if (getIntent() != null) {
            // If the extra is missing, allowanceApply stays null and loadData skips all field and
            // photo filling, leaving the labels and empty sections only.
            allowanceApply = (AllowanceApply) getIntent().getSerializableExtra("allowanceApply");
        }
        initHead();
        initView();
        loadData();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("申请详情");
        getCenterTextView().setTextColor(Color.WHITE);
        // The extra is read here rather than in onCreate because only the navigation listener
        // below uses it, and the listener reads the field when clicked, not when registered.
        if (getIntent() != null) {
            mark = getIntent().getStringExtra("mark");
        }
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mark "close", going back returns to the existing ApplyActivity and clears
                // the screens above it; any other value, including null, just closes this screen
                // and returns to whatever launched it.
                if (mark != null && mark.equals("close")) {
                    backToApplyList();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Looking fragments up by container id first finds instances the fragment manager has
        // already restored, for example after a configuration change, so they are reused instead
        // of duplicated.
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        applyPicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_0);
        cardPicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_1);
        housePicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_2);
        registerPicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_3);
        deformityPicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_4);
        incomePicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_5);
        savingsPicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_6);
        treatPicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_7);
        promisePicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_8);
        aboutPicFragment = (PhotoGridFragment) fragmentManager.findFragmentById(R.id.ll_9);
        // A new fragment is created only for containers that have none yet; after this block all
        // ten fragment fields are non-null.
        if (applyPicFragment == null) {
            applyPicFragment = PhotoGridFragment.newInstance();
        }
        if (cardPicFragment == null) {
            cardPicFragment = PhotoGridFragment.newInstance();
        }
        if (housePicFragment == null) {
            housePicFragment = PhotoGridFragment.newInstance();
        }
        if (registerPicFragment == null) {
            registerPicFragment = PhotoGridFragment.newInstance();
        }
        if (deformityPicFragment == null) {
            deformityPicFragment = PhotoGridFragment.newInstance();
        }
        if (incomePicFragment == null) {
            incomePicFragment = PhotoGridFragment.newInstance();
        }
        if (savingsPicFragment == null) {
            savingsPicFragment = PhotoGridFragment.newInstance();
        }
        if (treatPicFragment == null) {
            treatPicFragment = PhotoGridFragment.newInstance();
        }
        if (promisePicFragment == null) {
            promisePicFragment = PhotoGridFragment.newInstance();
        }
        if (aboutPicFragment == null) {
            aboutPicFragment = PhotoGridFragment.newInstance();
        }
        // All missing fragments are added in a single transaction, so the ten containers are
        // filled together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Restored fragments are already added, and adding one again to the transaction would
        // throw, so each add is guarded by isAdded.
        if (!applyPicFragment.isAdded()) transaction.add(R.id.ll_0, applyPicFragment);
        if (!cardPicFragment.isAdded()) transaction.add(R.id.ll_1, cardPicFragment);
        if (!housePicFragment.isAdded()) transaction.add(R.id.ll_2, housePicFragment);
        if (!registerPicFragment.isAdded()) transaction.add(R.id.ll_3, registerPicFragment);
        if (!deformityPicFragment.isAdded()) transaction.add(R.id.ll_4, deformityPicFragment);
        if (!incomePicFragment.isAdded()) transaction.add(R.id.ll_5, incomePicFragment);
        if (!savingsPicFragment.isAdded()) transaction.add(R.id.ll_6, savingsPicFragment);
        if (!treatPicFragment.isAdded()) transaction.add(R.id.ll_7, treatPicFragment);
        if (!promisePicFragment.isAdded()) transaction.add(R.id.ll_8, promisePicFragment);
        if (!aboutPicFragment.isAdded()) transaction.add(R.id.ll_9, aboutPicFragment);
        // commit schedules the transaction on the main thread rather than running it immediately.
        transaction.commit();
        // The content root is kept as the parent view passed to showAtLocation when the rejection
        // popup is shown.
        rootView = (ViewGroup) findViewById(android.R.id.content);
        applyLabel = (TextView) findViewById(R.id.apply);
        nameLabel = (TextView) findViewById(R.id.Name);
        nameValue = (TextView) findViewById(R.id.NameText);
        areaLabel = (TextView) findViewById(R.id.area);
        areaValue = (TextView) findViewById(R.id.areaText);
        causeLabel = (TextView) findViewById(R.id.cause);
        causeValue = (TextView) findViewById(R.id.causeText);
        applyTypeLabel = (TextView) findViewById(R.id.applyType);
        applyTypeValue = (TextView) findViewById(R.id.applyTypeText);
        hukouLabel = (TextView) findViewById(R.id.hukou);
        hukouValue = (TextView) findViewById(R.id.hukouText);
        liveLabel = (TextView) findViewById(R.id.live);
        liveValue = (TextView) findViewById(R.id.liveText);
        huNameLabel = (TextView) findViewById(R.id.huName);
        huNameValue = (TextView) findViewById(R.id.huNameText);
        huNumLabel = (TextView) findViewById(R.id.huNum);
        huNumValue = (TextView) findViewById(R.id.huNumText);
        huxingLabel = (TextView) findViewById(R.id.huxing);
        huxingValue = (TextView) findViewById(R.id.huxingText);
        bankLabel = (TextView) findViewById(R.id.bank);
        bankValue = (TextView) findViewById(R.id.bankText);
        reasonLabel = (TextView) findViewById(R.id.reason);
        reasonValue = (TextView) findViewById(R.id.reasonText);
        infoLabel = (TextView) findViewById(R.id.info);
        picRecycler = (RecyclerView) findViewById(R.id.recycler);
        applyLabel = (TextView) findViewById(R.id.apply);
        upArrow0 = (ImageView) findViewById(R.id.up_0);
        downArrow0 = (ImageView) findViewById(R.id.down_0);
        section0Layout = (LinearLayout) findViewById(R.id.ll_0);
        cardLabel = (TextView) findViewById(R.id.card);
        upArrow1 = (ImageView) findViewById(R.id.up_1);
        downArrow1 = (ImageView) findViewById(R.id.down_1);
        section1Layout = (LinearLayout) findViewById(R.id.ll_1);
        houseLabel = (TextView) findViewById(R.id.fang);
        upArrow2 = (ImageView) findViewById(R.id.up_2);
        downArrow2 = (ImageView) findViewById(R.id.down_2);
        section2Layout = (LinearLayout) findViewById(R.id.ll_2);
        upArrow3 = (ImageView) findViewById(R.id.up_3);
        downArrow3 = (ImageView) findViewById(R.id.down_3);
        section3Layout = (LinearLayout) findViewById(R.id.ll_3);
        disLabel = (TextView) findViewById(R.id.dis);
        upArrow4 = (ImageView) findViewById(R.id.up_4);
        downArrow4 = (ImageView) findViewById(R.id.down_4);
        section4Layout = (LinearLayout) findViewById(R.id.ll_4);
        workLabel = (TextView) findViewById(R.id.work);
        upArrow5 = (ImageView) findViewById(R.id.up_5);
        downArrow5 = (ImageView) findViewById(R.id.down_5);
        section5Layout = (LinearLayout) findViewById(R.id.ll_5);
        moneyLabel = (TextView) findViewById(R.id.money);
        upArrow6 = (ImageView) findViewById(R.id.up_6);
        downArrow6 = (ImageView) findViewById(R.id.down_6);
        section6Layout = (LinearLayout) findViewById(R.id.ll_6);
        payLabel = (TextView) findViewById(R.id.pay);
        upArrow7 = (ImageView) findViewById(R.id.up_7);
        downArrow7 = (ImageView) findViewById(R.id.down_7);
        section7Layout = (LinearLayout) findViewById(R.id.ll_7);
        promiseLabel = (TextView) findViewById(R.id.promise);
        upArrow8 = (ImageView) findViewById(R.id.up_8);
        downArrow8 = (ImageView) findViewById(R.id.down_8);
        section8Layout = (LinearLayout) findViewById(R.id.ll_8);
        otherLabel = (TextView) findViewById(R.id.other);
        upArrow9 = (ImageView) findViewById(R.id.up_9);
        downArrow9 = (ImageView) findViewById(R.id.down_9);
        section9Layout = (LinearLayout) findViewById(R.id.ll_9);
        aboutLabel = (TextView) findViewById(R.id.about);
        nextButton = (Button) findViewById(R.id.next);
        section0Layout = (LinearLayout) findViewById(R.id.ll_0);
        section1Layout = (LinearLayout) findViewById(R.id.ll_1);
        section2Layout = (LinearLayout) findViewById(R.id.ll_2);
        section3Layout = (LinearLayout) findViewById(R.id.ll_3);
        section4Layout = (LinearLayout) findViewById(R.id.ll_4);
        section5Layout = (LinearLayout) findViewById(R.id.ll_5);
        section6Layout = (LinearLayout) findViewById(R.id.ll_6);
        section7Layout = (LinearLayout) findViewById(R.id.ll_7);
        section8Layout = (LinearLayout) findViewById(R.id.ll_8);
        section9Layout = (LinearLayout) findViewById(R.id.ll_9);
        titleText = (TextView) findViewById(R.id.title);
        contentText = (TextView) findViewById(R.id.content);
        buttonLayout = (LinearLayout) findViewById(R.id.button);
        passButton = (Button) findViewById(R.id.pass);
        unPassButton = (Button) findViewById(R.id.unPass);
        // The flag is read only after buttonLayout, titleText and contentText are bound, because
        // the branches below change their visibility.
        if (getIntent() != null) {
            flag = getIntent().getStringExtra("flag");
        }
        // "check" reveals the pass and reject buttons for a reviewer, and "no" reveals the title
        // and content texts. Any other value or null leaves the layout's own visibility unchanged.
        if (flag != null) {
            if (flag.equals("check")) {
                buttonLayout.setVisibility(View.VISIBLE);
            } else if (flag.equals("no")) {
                titleText.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
            }
        }
        // Each required-field label is built as a spannable: the red colour is applied right after
        // the asterisk is appended, so the star shows in red before the plain label text.
        nameLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("姓名：").create());
        areaLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("行政区划：").create());
        causeLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("致贫原因：").create());
        applyTypeLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("申请类别：").create());
        huNameLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("户主姓名：").create());
        huNumLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("户主身份证：").create());
        huxingLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("户型：").create());
        bankLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("银行账号：").create());
        infoLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("人员信息：").create());
        aboutLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("相关电子材料：").create());
        nextButton.setVisibility(View.GONE);
        // Every up arrow and down arrow routes to this activity's onClick, which maps its id to
        // the matching section layout.
        upArrow0.setOnClickListener(this);
        upArrow1.setOnClickListener(this);
        upArrow2.setOnClickListener(this);
        upArrow3.setOnClickListener(this);
        upArrow4.setOnClickListener(this);
        upArrow5.setOnClickListener(this);
        upArrow6.setOnClickListener(this);
        upArrow7.setOnClickListener(this);
        upArrow8.setOnClickListener(this);
        upArrow9.setOnClickListener(this);
        downArrow0.setOnClickListener(this);
        downArrow1.setOnClickListener(this);
        downArrow2.setOnClickListener(this);
        downArrow3.setOnClickListener(this);
        downArrow4.setOnClickListener(this);
        downArrow5.setOnClickListener(this);
        downArrow6.setOnClickListener(this);
        downArrow7.setOnClickListener(this);
        downArrow8.setOnClickListener(this);
        downArrow9.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        passButton.setOnClickListener(this);
        unPassButton.setOnClickListener(this);
    }


    private void loadData() {
        // The member list is laid out vertically; the adapter reads only the size of the list it
        // is given, so this one-entry list yields exactly one member row.
        picRecycler.setLayoutManager(new LinearLayoutManager(this));
        picAdapter = new PicListAdapter();
        picRecycler.setAdapter(picAdapter);
        List<String> pictures = new ArrayList<>();
        pictures.add("22");
        picAdapter.setData(pictures);

        FilesBean fm = new FilesBean();
        fm.setVisitPath("/cigApi/common/getImages?id=9546dbbd-7540-48aa-b06e-02704f350817");
        fm.setFileName("IMG_8220.PNG");
        List<FilesBean> mList0 = new ArrayList<>();
        mList0.add(fm);
        FilesBean fm2 = new FilesBean();
        fm2.setVisitPath("");
        fm2.setFileName("");
        List<FilesBean> mList1 = new ArrayList<>();
        mList1.add(fm2);
        // All field filling depends on the application object; without it the views keep their
        // layout defaults and the photo grids stay empty.
        if (allowanceApply != null) {
            nameValue.setText(allowanceApply.getName());
            areaValue.setText("浙江省");
            causeValue.setText(allowanceApply.getPoverty());
            applyTypeValue.setText(allowanceApply.getSort());
            hukouValue.setText(allowanceApply.getLayout());
            liveValue.setText("浙江省");
            huNameValue.setText("李四");
            huNumValue.setText(allowanceApply.getCard());
            huxingValue.setText(allowanceApply.getLayout());
            bankValue.setText(allowanceApply.getAccount());
            reasonValue.setText(allowanceApply.getReasons());
            contentText.setText("资料不完整");

            // Each photo field holds a JSON array of image paths as a string; the TypeToken gives
            // Gson the generic element type that a plain class literal can't carry. For example,
            // ["a.jpg","b.jpg"] becomes a two-element list for this grid. The raw List cast
            // matches the fragment's addPhotos parameter.
            applyPicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getApplyPic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            cardPicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getCardPic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            housePicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getHousePic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            registerPicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getRegisterePic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            deformityPicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getDeformityPic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            incomePicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getIncomePic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            savingsPicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getSavingsPic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            treatPicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getTreatPic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            promisePicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getPromisePic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
            aboutPicFragment.addPhotos((List) JsonUtil.getInstance().fromJson(allowanceApply.getAboutPic(),
                    new TypeToken<List<String>>() {
                    }.getType()));
        }
    }

    @Override
    public void onClick(View v) {
        // Section indexes match across the ids: up_N and down_N both act on sectionNLayout, which
        // is also the container ll_N of the N-th photo fragment.
        switch (v.getId()) {
            // Up arrows collapse a section by setting it to GONE, so it takes no space and the
            // sections below move up.
            case R.id.up_0:
                section0Layout.setVisibility(View.GONE);
                break;
            case R.id.up_1:
                section1Layout.setVisibility(View.GONE);
                break;
            case R.id.up_2:
                section2Layout.setVisibility(View.GONE);
                break;
            case R.id.up_3:
                section3Layout.setVisibility(View.GONE);
                break;
            case R.id.up_4:
                section4Layout.setVisibility(View.GONE);
                break;
            case R.id.up_5:
                section5Layout.setVisibility(View.GONE);
                break;
            case R.id.up_6:
                section6Layout.setVisibility(View.GONE);
                break;
            case R.id.up_7:
                section7Layout.setVisibility(View.GONE);
                break;
            case R.id.up_8:
                section8Layout.setVisibility(View.GONE);
                break;
            case R.id.up_9:
                section9Layout.setVisibility(View.GONE);
                break;
            // Down arrows expand the same section again; clicking an arrow twice in a row has no
            // further effect, since visibility is set, not toggled.
            case R.id.down_0:
                section0Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_1:
                section1Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_2:
                section2Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_3:
                section3Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_4:
                section4Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_5:
                section5Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_6:
                section6Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_7:
                section7Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_8:
                section8Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.down_9:
                section9Layout.setVisibility(View.VISIBLE);
                break;
            // Approval goes straight to the result screen with flag "check", without a
            // confirmation step; this activity stays on the back stack.
            case R.id.pass:
                Intent intent = new Intent(context, SuccessApplyActivity.class);
                intent.putExtra("flag", "check");
                startActivity(intent);
                break;
            // Rejection first needs confirmation in a popup; see showCheckPopup.
            case R.id.unPass:
                showCheckPopup();
                break;
            default:
                break;
        }
    }

    private void showCheckPopup() {
        // The method toggles: a call while the popup is showing dismisses it, and nulling the
        // field makes the next call build a fresh popup instead of reusing the old one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.z_pop_check, null);
            // The popup spans four fifths of the screen width: on a 1080-pixel-wide display, 1080
            // - 1080 / 5 = 1080 - 216 = 864 pixels. Its height is a fixed 600 pixels.
            int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(view, windowWidth - windowWidth / 5, 600);
            // The activity window is dimmed to half opacity while the popup is up; the dismiss
            // listener below restores full opacity.
            WindowUtils.setWindowAlpha(getWindow(), 0.5f);
            TextView titleText = (TextView) view.findViewById(R.id.title);
            Button sureButton = (Button) view.findViewById(R.id.sure);
            Button cancelButton = (Button) view.findViewById(R.id.cancel);
            EditText contentText = (EditText) view.findViewById(R.id.content);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming the rejection opens the result screen with flag "noCheck" and
                    // then closes the popup, which also triggers the alpha restore in the dismiss
                    // listener.
                    Intent intent = new Intent(context, SuccessApplyActivity.class);
                    intent.putExtra("flag", "noCheck");
                    startActivity(intent);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the popup; the guard makes a repeated click harmless once
                    // the field has been set to null.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            // The popup is focusable so its EditText can take keyboard input, while touches
            // outside it do not dismiss it.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Putting the alpha restore in the dismiss listener covers every way the popup closes,
            // whether by the sure button, the cancel button or the back key, so the screen is
            // never left dimmed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getWindow(), 1.0f);
                }
            });
            // Gravity.CENTER with zero offsets centres the popup over the window that holds the
            // content root.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an ApplyActivity that is already in the task to
     * the front: the activities above it are finished and that instance gets the intent through
     * onNewIntent instead of being recreated. finish() then closes this screen as well.
     */
    private void backToApplyList(){
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private TextView applyLabel;
    private TextView nameLabel;
    private TextView nameValue;
    private TextView areaLabel;
    private TextView areaValue;
    private TextView causeLabel;
    private TextView causeValue;
    private TextView applyTypeLabel;
    private TextView applyTypeValue;
    private TextView hukouLabel;
    private TextView hukouValue;
    private TextView liveLabel;
    private TextView liveValue;
    private TextView huNameLabel;
    private TextView huNameValue;
    private TextView huNumLabel;
    private TextView huNumValue;
    private TextView huxingLabel;
    private TextView huxingValue;
    private TextView bankLabel;
    private TextView bankValue;
    private TextView reasonLabel;
    private TextView reasonValue;
    private TextView infoLabel;
    private RecyclerView picRecycler;
    private PopupWindow popupWindow;
    private ViewGroup rootView;
    private TextView titleText;
    private TextView contentText;

    private LinearLayout buttonLayout;
    private Button passButton;
    private Button unPassButton;

    private ImageView upArrow0;
    private ImageView downArrow0;
    private LinearLayout section0Layout;
    private PhotoGridFragment applyPicFragment;

    private TextView cardLabel;
    private ImageView upArrow1;
    private ImageView downArrow1;
    private LinearLayout section1Layout;
    private PhotoGridFragment cardPicFragment;

    private TextView houseLabel;
    private ImageView upArrow2;
    private ImageView downArrow2;
    private LinearLayout section2Layout;
    private PhotoGridFragment housePicFragment;

    private ImageView upArrow3;
    private ImageView downArrow3;
    private LinearLayout section3Layout;
    private PhotoGridFragment registerPicFragment;

    private TextView disLabel;
    private ImageView upArrow4;
    private ImageView downArrow4;
    private LinearLayout section4Layout;
    private PhotoGridFragment deformityPicFragment;

    private TextView workLabel;
    private ImageView upArrow5;
    private ImageView downArrow5;
    private LinearLayout section5Layout;
    private PhotoGridFragment incomePicFragment;

    private TextView moneyLabel;
    private ImageView upArrow6;
    private ImageView downArrow6;
    private LinearLayout section6Layout;
    private PhotoGridFragment savingsPicFragment;

    private TextView payLabel;
    private ImageView upArrow7;
    private ImageView downArrow7;
    private LinearLayout section7Layout;
    private PhotoGridFragment treatPicFragment;

    private TextView promiseLabel;
    private ImageView upArrow8;
    private ImageView downArrow8;
    private LinearLayout section8Layout;
    private PhotoGridFragment promisePicFragment;

    private TextView otherLabel;
    private ImageView upArrow9;
    private ImageView downArrow9;
    private LinearLayout section9Layout;
    private PhotoGridFragment aboutPicFragment;

    private TextView aboutLabel;

    private Button nextButton;

    private AllowanceApply allowanceApply;

    private PicListAdapter picAdapter;

    /**
     * Inner, not static, so the view holders it creates can use the activity's context when
     * building their labels.
     */
    public class PicListAdapter extends RecyclerView.Adapter {
        private List<String> pictures = new ArrayList<>();

        /**
         * The given list replaces the current one by reference; passing null would make
         * getItemCount throw. It is called once in loadData, right after the adapter is attached.
         */
        public void setData(List<String> pictureList) {
            this.pictures = pictureList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent so its layout params resolve, but with
            // attachToRoot false, because RecyclerView attaches rows itself.
            return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allowance_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DetailViewHolder) {

            }
        }

        @Override
        public int getItemCount() {
            // The row count equals the number of entries in the list; with the one entry set in
            // loadData, one member row is shown.
            return pictures.size();
        }
    }

    /**
     * One household member's row: a header with up and down arrows over a table of labelled
     * fields. Like the adapter, it is an inner class so the constructor can use the activity's
     * context.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView disText;
        private ImageView upArrow;
        private ImageView downArrow;
        private TextView relationLabel;
        private TextView relationValue;
        private TextView nameLabel;
        private TextView nameValue;
        private TextView idNumberLabel;
        private TextView idNumberValue;
        private TextView item4Label;
        private TextView item4Value;
        private TextView item5Label;
        private TextView item5Value;
        private TextView item6Label;
        private TextView item6Value;
        private TextView personTypeLabel;
        private TextView personTypeValue;
        private TextView hukouTypeLabel;
        private TextView hukouTypeValue;
        private TextView item9Label;
        private TextView item9Value;
        private TextView enjoyLabel;
        private TextView enjoyValue;
        private TextView politicalLabel;
        private TextView politicalValue;
        private TextView educationLabel;
        private TextView educationValue;
        private TextView maritalLabel;
        private TextView maritalValue;
        private TextView jobLabel;
        private TextView jobValue;
        private TextView disabilityLabel;
        private TextView disabilityValue;
        private TextView aidLabel;
        private TextView aidValue;
        private TextView specialAidLabel;
        private TextView specialAidValue;
        private TableLayout detailTable;

        public DetailViewHolder(View itemView) {
            super(itemView);
            disText = (TextView) itemView.findViewById(R.id.dis);
            upArrow = (ImageView) itemView.findViewById(R.id.up);
            downArrow = (ImageView) itemView.findViewById(R.id.down);
            relationLabel = (TextView) itemView.findViewById(R.id.text1);
            relationValue = (TextView) itemView.findViewById(R.id.tv1);
            nameLabel = (TextView) itemView.findViewById(R.id.text2);
            nameValue = (TextView) itemView.findViewById(R.id.tv2);
            idNumberLabel = (TextView) itemView.findViewById(R.id.text3);
            idNumberValue = (TextView) itemView.findViewById(R.id.tv3);
            item4Label = (TextView) itemView.findViewById(R.id.text4);
            item4Value = (TextView) itemView.findViewById(R.id.tv4);
            item5Label = (TextView) itemView.findViewById(R.id.text5);
            item5Value = (TextView) itemView.findViewById(R.id.tv5);
            item6Label = (TextView) itemView.findViewById(R.id.text6);
            item6Value = (TextView) itemView.findViewById(R.id.tv6);
            personTypeLabel = (TextView) itemView.findViewById(R.id.text7);
            personTypeValue = (TextView) itemView.findViewById(R.id.tv7);
            hukouTypeLabel = (TextView) itemView.findViewById(R.id.text8);
            hukouTypeValue = (TextView) itemView.findViewById(R.id.tv8);
            item9Label = (TextView) itemView.findViewById(R.id.text9);
            item9Value = (TextView) itemView.findViewById(R.id.tv9);
            enjoyLabel = (TextView) itemView.findViewById(R.id.text10);
            enjoyValue = (TextView) itemView.findViewById(R.id.tv10);
            politicalLabel = (TextView) itemView.findViewById(R.id.text11);
            politicalValue = (TextView) itemView.findViewById(R.id.tv11);
            educationLabel = (TextView) itemView.findViewById(R.id.text12);
            educationValue = (TextView) itemView.findViewById(R.id.tv12);
            maritalLabel = (TextView) itemView.findViewById(R.id.text13);
            maritalValue = (TextView) itemView.findViewById(R.id.tv13);
            jobLabel = (TextView) itemView.findViewById(R.id.text14);
            jobValue = (TextView) itemView.findViewById(R.id.tv14);
            disabilityLabel = (TextView) itemView.findViewById(R.id.text15);
            disabilityValue = (TextView) itemView.findViewById(R.id.tv15);
            aidLabel = (TextView) itemView.findViewById(R.id.text16);
            aidValue = (TextView) itemView.findViewById(R.id.tv16);
            specialAidLabel = (TextView) itemView.findViewById(R.id.text17);
            specialAidValue = (TextView) itemView.findViewById(R.id.tv17);
            detailTable = (TableLayout) itemView.findViewById(R.id.table);

            // The labels are set once per created holder rather than in onBindViewHolder because
            // they are the same for every row; the red asterisk marks the field as required, as in
            // the activity's labels.
            relationLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("与户主关系：").create());
            nameLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("姓名：").create());
            idNumberLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("身份证号：").create());
            personTypeLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("人员类别：").create());
            hukouTypeLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("户口性质：").create());
            enjoyLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("是否享受：").create());
            politicalLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("政治面貌：").create());
            educationLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("文化程度：").create());
            maritalLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("婚姻状况：").create());
            jobLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("职业状况：").create());
            disabilityLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("残疾等级：").create());
            aidLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("资金补助：").create());
            specialAidLabel.setText(new SpanUtils(context).append("*").setForegroundColor(Color.RED).append("特定救助对象类别：").create());
            // Both arrows report to this holder's onClick, which acts only on its own row's table,
            // so collapsing one member does not affect other rows.
            upArrow.setOnClickListener(this);
            downArrow.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Up hides the row's detail table with GONE so the row shrinks to its header, and down
            // shows it again. Any other id is ignored because the switch has no default branch.
            switch (v.getId()) {
                case R.id.up:
                    detailTable.setVisibility(View.GONE);
                    // Debug log lines record which arrow was handled, to trace taps on member
                    // rows.
                    Logger.d("------------------>up1");
                    break;
                case R.id.down:
                    detailTable.setVisibility(View.VISIBLE);
                    Logger.d("------------------>down2");
                    break;
            }
        }
    }
}
