/*
 * Edits one item's opinion text and attached pictures in a window two-thirds of the screen high.
 * The item arrives as the serializable "bean" extra and the picture limit as "maxPic". The confirm
 * button writes the picker's selected paths and the edited text back into the bean, then returns
 * it with the caller's "pos" extra as RESULT_OK; cancel just finishes.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.util.ScreenUtils;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.ItemsBeanX;

import java.util.ArrayList;
import java.util.List;

public class ScreenPopDialogActivity extends AppCompatActivity {

    private TextView titleText;
    private EditText contentEdit;
    private Button cancelButton;
    private Button sureButton;
    private PhotoPickerFragment filesFragment;

    private ItemsBeanX.ItemsBean bean;
    private int maxPic = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_pop_dialog);

        WindowManager.LayoutParams Params = getWindow().getAttributes();
        // Integer division runs before the multiply: a 1920-pixel screen gives 640 * 2 = 1280, and
        // a 1000-pixel one gives 333 * 2 = 666.
        Params.height = ScreenUtils.getScreenHeight(this) / 3 * 2;
        getWindow().setAttributes(Params);

        bean = (ItemsBeanX.ItemsBean) getIntent().getSerializableExtra("bean");
        maxPic = getIntent().getIntExtra("maxPic", 3);

        titleText = (TextView) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        cancelButton = (Button) findViewById(R.id.cancel);
        sureButton = (Button) findViewById(R.id.sure);

        // After recreation the fragment manager restores the picker in its container, so a new one
        // is created only when none is found.
        filesFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.layout_files);
        if (filesFragment == null) {
            filesFragment = PhotoPickerFragment.newInstance(4, maxPic);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_files, filesFragment).commit();
        }
        filesFragment.setEditable(true);

        if (bean.getPicLocalPath() != null && bean.getPicLocalPath().size() > 0) {

            // The saved paths are copied into a fresh list, so the bean's own list is not handed
            // to the picker.
            List<String> fileList = new ArrayList<>();

            for (String s : bean.getPicLocalPath()) {
                fileList.add(s);
            }

            filesFragment.setSelectedPaths(fileList);
        }
        contentEdit.setText(bean.getOpinion());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bean.setPicLocalPath(filesFragment.getSelectedPaths());
                bean.setOpinion(contentEdit.getText().toString());

                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                // The caller's position is echoed back unchanged, or 0 if it was never given.
                intent.putExtra("pos", getIntent().getIntExtra("pos", 0));
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }
}
