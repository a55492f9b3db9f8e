/*
 * Shows a dialog-styled screen for editing one item's opinion text and photos, then hands the
 * edited item back to the caller. The item arrives as the Serializable extra "bean" and the photo
 * limit as "maxPic", with a default of 3. The limit also picks the storage mode. When it is 3,
 * photos are read from and written to the item's getAnfangFiles list. Any other value uses the
 * single getFiles entry. Confirming returns the updated item as the "bean" extra with RESULT_OK.
 * Cancelling just finishes.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.util.ScreenUtils;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.ItemsBeanX;

import java.util.ArrayList;
import java.util.List;

public class SecretPopDialogActivity extends AppCompatActivity {

    private TextView titleView;
    private EditText contentEdit;
    private Button cancelButton, sureButton;
    /**
     * The item being edited. It is deserialized from the intent and changed in place before being
     * sent back.
     */
    private ItemsBeanX.ItemsBean itemBean;
    /**
     * Both the picker's limit and the switch between list and single-file storage. Only the exact
     * value 3 selects list mode.
     */
    private int maxPhotoCount = 3;
    private PhotoPickerFragment photoFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_pop_dialog);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Integer division runs before the multiply, so a 1920-pixel screen gives 1920 / 3 = 640,
        // then 640 * 2 = 1280 pixels.
        layoutParams.height = ScreenUtils.getScreenHeight(this) / 3 * 2; // 高度设置为屏幕的2/3
        getWindow().setAttributes(layoutParams);

        itemBean = (ItemsBeanX.ItemsBean) getIntent()
                .getSerializableExtra("bean");
        maxPhotoCount = getIntent().getIntExtra("maxPic", 3);
        titleView = (TextView) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        cancelButton = (Button) findViewById(R.id.cancel);
        sureButton = (Button) findViewById(R.id.sure);
        FragmentManager manager = getSupportFragmentManager();
        // Reuses the fragment the FragmentManager restores after recreation, so a second picker is
        // not stacked into R.id.layout_files.
        photoFragment = (PhotoPickerFragment) manager.findFragmentById(R.id.layout_files);
        if (photoFragment == null) {
            photoFragment = PhotoPickerFragment.newInstance(4,
                    maxPhotoCount);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.layout_files, photoFragment).commit();
        }

        // Preloads the picker from whichever storage field the save branch below will overwrite,
        // so both branches must keep the same condition.
        if (maxPhotoCount == 3) {
            if (itemBean.getAnfangFiles() != null
                    && itemBean.getAnfangFiles().size() > 0) {
                List<String> paths = new ArrayList<>();
                for (FilesBean filesBean : itemBean.getAnfangFiles()) {
                    paths.add(filesBean.getVisitPath());
                }
                photoFragment.setPhotoPaths(paths);
            }
        } else {
            // Single-file mode loads at most one existing path.
            if (itemBean.getFiles() != null) { // 图片实体
                List<String> paths = new ArrayList<>();
                paths.add(itemBean.getFiles().getVisitPath());
                photoFragment.setPhotoPaths(paths);
            }
        }
        contentEdit.setText(itemBean.getOpinion());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the photo beans from the picker's current paths, tagged with the item's
                // code. Photos removed in the picker are therefore dropped from the item as well.
                if (maxPhotoCount == 3) {
                    itemBean.setAnfangFiles(FilesBean.getPhotoFilesBean(
                            photoFragment.getPhotoPaths(), itemBean.getCode()));
                } else {
                    itemBean.setFiles(FilesBean.getSinglePhotoFilesBean(
                            photoFragment.getPhotoPaths(), itemBean.getCode()));
                }
                itemBean.setOpinion(contentEdit.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("bean", itemBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
