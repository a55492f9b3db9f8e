/*
 * Screen for evaluating an event: a photo picker fragment plus a single video tile. Tapping the
 * tile starts recording while no cover path is stored. Once a recording returns successfully, its
 * type, result, message, video path and cover path are kept, and later taps open the preview
 * screen with those values. The title bar's right button shows a toast.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.grid.R;
import com.solrozo.rtmp.TCVideoPreviewActivity;
import com.solrozo.rtmp.TCVideoRecordActivity;

/**
 *
 *    事件评价
 *
 */
public class EvaluateActivity extends BaseActivity{

    private PhotoPickerFragment photoPicker;
    private ImageView addVideoButton;
    private int addVideoSize;
    private String coverPath;
    private String videoPath;
    private int videoType;
    private String descMsg;
    /**
     * This field shares its name with the onActivityResult parameter, which is why the assignment
     * there uses this.resultCode.
     */
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initHead();
        initView();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            photoPicker = PhotoPickerFragment.newInstance(4, 3);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_pick_photo, photoPicker).commit();
        }

    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件评价");
        getCenterTextView().setTextColor(Color.WHITE);
        Button rightBtn = getRightButton1();
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setText("评价");
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil2.showToast(context,"评价成功");
            }
        });

    }

    @Override
    protected void initView() {

        // The tile side is the screen width divided by 4.3 and truncated; on a 1080-pixel-wide
        // screen that is 251.
        addVideoSize = (int) (ScreenUtils.getScreenWidth(context) / 4.3);
        addVideoButton = (ImageView) findViewById(R.id.iv_add_video);
        addVideoButton.setLayoutParams(new LinearLayout.LayoutParams(addVideoSize, addVideoSize));
        addVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no recorded video yet: record one, otherwise preview it
                if (TextUtils.isEmpty(coverPath)) {
                    Intent intent = new Intent(context,
                            TCVideoRecordActivity.class);
                    // Request code 33 must match the check in onActivityResult for the recording's
                    // details to be stored.
                    startActivityForResult(intent, 33);
                } else {
                    Intent intent = new Intent(context,
                            TCVideoPreviewActivity.class);
                    intent.putExtra("type", videoType);
                    intent.putExtra("result", resultCode);
                    intent.putExtra("descmsg", descMsg);
                    intent.putExtra("path", videoPath);
                    intent.putExtra("coverpath", coverPath);
                    startActivityForResult(intent, 66);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a different request code or a missing intent keeps the earlier
        // values, so the tile's behaviour does not change.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK && data != null) {
            // When the extra is absent, the type falls back to TYPE_RECORD.
            videoType = data.getIntExtra("type", TCVideoRecordActivity.TYPE_RECORD);
            this.resultCode = data.getIntExtra("result", 0);
            descMsg = data.getStringExtra("descmsg");
            videoPath = data.getStringExtra("path");
            // A non-empty cover path switches the tile's click from recording to preview; if the
            // result has no coverpath, the next tap records again.
            coverPath = data.getStringExtra("coverpath");
        }
    }
}
