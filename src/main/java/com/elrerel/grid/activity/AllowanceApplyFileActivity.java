/*
 * Collects photo attachments for an allowance application in ten collapsible sections, then passes
 * the application record on to SuccessApplyActivity. onCreate sets the layout and header and binds
 * the views, then reads the AllowanceApply record passed under "allowanceApply". Each container
 * ll_0 to ll_9 holds one PhotoPickerFragment. The matching up_N and down_N icons hide or show that
 * container. When the next button is pressed, each picker's selected photos are turned into a JSON
 * string and stored on the record, and the record is forwarded in a new intent.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.calrorio.json.JsonUtil;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.AllowanceApply;

/**
 * One OnClickListener, this activity itself, serves all twenty section icons and the next button,
 * and it branches on the clicked view's id.
 */
public class AllowanceApplyFileActivity extends BaseActivity implements View.OnClickListener {
    private TextView applyText;
    /**
     * Icons with the same index work as a pair. up_N collapses section N and down_N expands it, so
     * the index must match the ll_N container used in onClick.
     */
    private ImageView upIcon0;
    private ImageView downIcon0;
    private TextView cardText;
    private ImageView upIcon1;
    private ImageView downIcon1;
    private TextView houseText;
    private ImageView upIcon2;
    private ImageView downIcon2;
    private TextView householdText;
    private ImageView upIcon3;
    private ImageView downIcon3;
    private TextView districtText;
    private ImageView upIcon4;
    private ImageView downIcon4;
    private TextView workText;
    private ImageView upIcon5;
    private ImageView downIcon5;
    private TextView moneyText;
    private ImageView upIcon6;
    private ImageView downIcon6;
    private TextView payText;
    private ImageView upIcon7;
    private ImageView downIcon7;
    private TextView promiseText;
    private ImageView upIcon8;

    private ImageView downIcon8;
    private TextView otherText;
    private ImageView upIcon9;
    private ImageView downIcon9;
    private Button nextButton;

    /**
     * These are the same ll_0 to ll_9 containers that host the pickers, so hiding a section also
     * hides its picker without removing the fragment.
     */
    private LinearLayout sectionLayout0;
    private LinearLayout sectionLayout1;
    private LinearLayout sectionLayout2;
    private LinearLayout sectionLayout3;
    private LinearLayout sectionLayout4;
    private LinearLayout sectionLayout5;
    private LinearLayout sectionLayout6;
    private LinearLayout sectionLayout7;
    private LinearLayout sectionLayout8;
    private LinearLayout sectionLayout9;

    /**
     * One picker per document category, indexed 0 to 9 in the same order as the sections. Each is
     * either reused from the fragment manager or created with newInstance(4, 3).
     */
    private PhotoPickerFragment applyPicPicker;
    private PhotoPickerFragment cardPicPicker;
    private PhotoPickerFragment housePicPicker;
    private PhotoPickerFragment registerPicPicker;
    private PhotoPickerFragment deformityPicPicker;
    private PhotoPickerFragment incomePicPicker;
    private PhotoPickerFragment savingsPicPicker;
    private PhotoPickerFragment treatPicPicker;
    private PhotoPickerFragment promisePicPicker;
    private PhotoPickerFragment aboutPicPicker;

    /**
     * The record arrives from the previous screen, gets the ten photo JSON fields in onClick, and
     * is passed on under the same extra key.
     */
    private AllowanceApply allowanceApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because both findViewById and findFragmentById
        // look up containers in this layout.
        setContentView(R.layout.activity_up_file);
        initHead();
        initView();

        // The record is read after initView. It is needed only when next is clicked, and that
        // cannot happen before onCreate returns.
        if (getIntent() != null) {
            allowanceApply = (AllowanceApply) getIntent().getSerializableExtra("allowanceApply");
        }
    }

    @Override
    protected void initHead() {
        // The header title is set in white, the same way ApplyActivity styles its title.
        getCenterTextView().setText("低保户申请");
        getCenterTextView().setTextColor(Color.WHITE);

    }

    @Override
    protected void initView() {
        // Pickers restored by the fragment manager after recreation are reused from their containers.
        applyPicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_0);
        cardPicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_1);
        housePicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_2);
        registerPicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_3);
        deformityPicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_4);
        incomePicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_5);
        savingsPicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_6);
        treatPicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_7);
        promisePicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_8);
        aboutPicPicker = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_9);
        // Only the first container is checked. All ten pickers are added in one committed
        // transaction, so after recreation they are present together, and adding them again would
        // stack a second fragment into each container.
        boolean restored = applyPicPicker != null;
        if (applyPicPicker == null) {
            // A missing picker gets a fresh instance with the same arguments as all the others, so
            // the ten sections behave alike.
            applyPicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (cardPicPicker == null) {
            cardPicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (housePicPicker == null) {
            housePicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (registerPicPicker == null) {
            registerPicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (deformityPicPicker == null) {
            deformityPicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (incomePicPicker == null) {
            incomePicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (savingsPicPicker == null) {
            savingsPicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (treatPicPicker == null) {
            treatPicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (promisePicPicker == null) {
            promisePicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (aboutPicPicker == null) {
            aboutPicPicker = PhotoPickerFragment.newInstance(4, 3);
        }
        if (!restored) {
            // One transaction adds all ten pickers to their containers and is committed once. This
            // is why checking a single container is enough to detect restoration.
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.ll_0, applyPicPicker);
            transaction.add(R.id.ll_1, cardPicPicker);
            transaction.add(R.id.ll_2, housePicPicker);
            transaction.add(R.id.ll_3, registerPicPicker);
            transaction.add(R.id.ll_4, deformityPicPicker);
            transaction.add(R.id.ll_5, incomePicPicker);
            transaction.add(R.id.ll_6, savingsPicPicker);
            transaction.add(R.id.ll_7, treatPicPicker);
            transaction.add(R.id.ll_8, promisePicPicker);
            transaction.add(R.id.ll_9, aboutPicPicker);
            transaction.commit();
        }

        applyText = (TextView) findViewById(R.id.apply);
        upIcon0 = (ImageView) findViewById(R.id.up_0);
        downIcon0 = (ImageView) findViewById(R.id.down_0);
        cardText = (TextView) findViewById(R.id.card);
        upIcon1 = (ImageView) findViewById(R.id.up_1);
        downIcon1 = (ImageView) findViewById(R.id.down_1);
        houseText = (TextView) findViewById(R.id.fang);
        upIcon2 = (ImageView) findViewById(R.id.up_2);
        downIcon2 = (ImageView) findViewById(R.id.down_2);
        householdText = (TextView) findViewById(R.id.hukou);
        upIcon3 = (ImageView) findViewById(R.id.up_3);
        downIcon3 = (ImageView) findViewById(R.id.down_3);
        districtText = (TextView) findViewById(R.id.dis);
        upIcon4 = (ImageView) findViewById(R.id.up_4);
        downIcon4 = (ImageView) findViewById(R.id.down_4);
        workText = (TextView) findViewById(R.id.work);
        upIcon5 = (ImageView) findViewById(R.id.up_5);
        downIcon5 = (ImageView) findViewById(R.id.down_5);
        moneyText = (TextView) findViewById(R.id.money);
        upIcon6 = (ImageView) findViewById(R.id.up_6);
        downIcon6 = (ImageView) findViewById(R.id.down_6);
        payText = (TextView) findViewById(R.id.pay);
        upIcon7 = (ImageView) findViewById(R.id.up_7);
        downIcon7 = (ImageView) findViewById(R.id.down_7);
        promiseText = (TextView) findViewById(R.id.promise);
        upIcon8 = (ImageView) findViewById(R.id.up_8);
        downIcon8 = (ImageView) findViewById(R.id.down_8);
        otherText = (TextView) findViewById(R.id.other);
        upIcon9 = (ImageView) findViewById(R.id.up_9);
        downIcon9 = (ImageView) findViewById(R.id.down_9);

        nextButton = (Button) findViewById(R.id.next);

        // These lookups return the same ll_N views that the transaction above filled with pickers.
        sectionLayout0 = (LinearLayout) findViewById(R.id.ll_0);
        sectionLayout1 = (LinearLayout) findViewById(R.id.ll_1);
        sectionLayout2 = (LinearLayout) findViewById(R.id.ll_2);
        sectionLayout3 = (LinearLayout) findViewById(R.id.ll_3);
        sectionLayout4 = (LinearLayout) findViewById(R.id.ll_4);
        sectionLayout5 = (LinearLayout) findViewById(R.id.ll_5);
        sectionLayout6 = (LinearLayout) findViewById(R.id.ll_6);
        sectionLayout7 = (LinearLayout) findViewById(R.id.ll_7);
        sectionLayout8 = (LinearLayout) findViewById(R.id.ll_8);
        sectionLayout9 = (LinearLayout) findViewById(R.id.ll_9);

        // The up icons collapse their section and the down icons expand it. Both kinds are handled
        // in onClick.
        upIcon0.setOnClickListener(this);
        upIcon1.setOnClickListener(this);
        upIcon2.setOnClickListener(this);
        upIcon3.setOnClickListener(this);
        upIcon4.setOnClickListener(this);
        upIcon5.setOnClickListener(this);
        upIcon6.setOnClickListener(this);
        upIcon7.setOnClickListener(this);
        upIcon8.setOnClickListener(this);
        upIcon9.setOnClickListener(this);

        downIcon0.setOnClickListener(this);
        downIcon1.setOnClickListener(this);
        downIcon2.setOnClickListener(this);
        downIcon3.setOnClickListener(this);
        downIcon4.setOnClickListener(this);
        downIcon5.setOnClickListener(this);
        downIcon6.setOnClickListener(this);
        downIcon7.setOnClickListener(this);
        downIcon8.setOnClickListener(this);
        downIcon9.setOnClickListener(this);

        nextButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.up_0:
                sectionLayout0.setVisibility(View.GONE);
                break;
            case R.id.down_0:
                sectionLayout0.setVisibility(View.VISIBLE);
                break;
            case R.id.up_1:
                sectionLayout1.setVisibility(View.GONE);
                break;
            case R.id.down_1:
                sectionLayout1.setVisibility(View.VISIBLE);
                break;
            case R.id.up_2:
                sectionLayout2.setVisibility(View.GONE);
                break;
            case R.id.down_2:
                sectionLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.up_3:
                sectionLayout3.setVisibility(View.GONE);
                break;
            case R.id.down_3:
                sectionLayout3.setVisibility(View.VISIBLE);
                break;
            case R.id.up_4:
                sectionLayout4.setVisibility(View.GONE);
                break;
            case R.id.down_4:
                sectionLayout4.setVisibility(View.VISIBLE);
                break;
            case R.id.up_5:
                sectionLayout5.setVisibility(View.GONE);
                break;
            case R.id.down_5:
                sectionLayout5.setVisibility(View.VISIBLE);
                break;
            case R.id.up_6:
                sectionLayout6.setVisibility(View.GONE);
                break;
            case R.id.down_6:
                sectionLayout6.setVisibility(View.VISIBLE);
                break;
            case R.id.up_7:
                sectionLayout7.setVisibility(View.GONE);
                break;
            case R.id.down_7:
                sectionLayout7.setVisibility(View.VISIBLE);
                break;
            case R.id.up_8:
                sectionLayout8.setVisibility(View.GONE);
                break;
            case R.id.down_8:
                sectionLayout8.setVisibility(View.VISIBLE);
                break;
            case R.id.up_9:
                sectionLayout9.setVisibility(View.GONE);
                break;
            case R.id.down_9:
                sectionLayout9.setVisibility(View.VISIBLE);
                break;
            case R.id.next:
                // The next button builds the forward intent. The photo fields are filled in first,
                // so the record that is sent carries every section's selection.
                Intent intent = new Intent(context, SuccessApplyActivity.class);

                // Each picker's getSelectedPhotos result is serialized through the JsonUtil
                // singleton into a string field on the record. Collapsed sections still count,
                // because hiding a container does not detach its fragment.
                allowanceApply.setApplyPic(JsonUtil.getInstance().toJson(applyPicPicker.getSelectedPhotos()));
                allowanceApply.setCardPic(JsonUtil.getInstance().toJson(cardPicPicker.getSelectedPhotos()));
                allowanceApply.setHousePic(JsonUtil.getInstance().toJson(housePicPicker.getSelectedPhotos()));
                allowanceApply.setRegisterePic(JsonUtil.getInstance().toJson(registerPicPicker.getSelectedPhotos()));
                allowanceApply.setDeformityPic(JsonUtil.getInstance().toJson(deformityPicPicker.getSelectedPhotos()));
                allowanceApply.setIncomePic(JsonUtil.getInstance().toJson(incomePicPicker.getSelectedPhotos()));
                allowanceApply.setSavingsPic(JsonUtil.getInstance().toJson(savingsPicPicker.getSelectedPhotos()));
                allowanceApply.setTreatPic(JsonUtil.getInstance().toJson(treatPicPicker.getSelectedPhotos()));
                allowanceApply.setPromisePic(JsonUtil.getInstance().toJson(promisePicPicker.getSelectedPhotos()));
                allowanceApply.setAboutPic(JsonUtil.getInstance().toJson(aboutPicPicker.getSelectedPhotos()));

                // The extra key matches the one read in onCreate, so this record travels under a
                // single name through the whole application flow.
                intent.putExtra("allowanceApply", allowanceApply);
                // The activity is not finished here, so it stays on the back stack behind
                // SuccessApplyActivity.
                startActivity(intent);
                break;
        }
    }
}
