/*
 * Dialog-sized screen that collects a text reason and up to maxPic photos for the item whose "id"
 * came in the intent. Confirm returns photos, reason and id with RESULT_OK. Cancel just finishes,
 * so the caller gets the default cancelled result.
 */
package com.elrerel.place.activity;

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
import com.elrerel.place.R;

public class DeletePopActivity extends AppCompatActivity {

	private TextView titleView;
	private EditText contentView;
	private Button cancelButton;
	private Button sureButton;
	private PhotoPickerFragment pickFragment;

	private String id;

	//最大图片数
	private int maxPic = 3;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_pop_dialog);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The division happens first: a 1920-pixel screen gives 1920 / 3 = 640, and 640 times 2 =
		// 1280.
		params.height = ScreenUtils.getScreenHeight(this) / 3 * 2;
		getWindow().setAttributes(params);

		// maxPic falls back to 3 when the extra is absent.
		maxPic = getIntent().getIntExtra("maxPic", 3);
		id = getIntent().getStringExtra("id");
		titleView = (TextView) findViewById(R.id.title);
		contentView = (EditText) findViewById(R.id.content);
		cancelButton = (Button) findViewById(R.id.cancel);
		sureButton = (Button) findViewById(R.id.sure);

		// After recreation the fragment manager already holds the picker, so a new one is added
		// only when none is found; otherwise two pickers would share the container.
		pickFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.layout_files);
		if (pickFragment == null) {
			pickFragment = PhotoPickerFragment.newInstance(4, maxPic);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.layout_files, pickFragment)
					.commit();
		}


		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("photos", pickFragment.getPhotos());
				intent.putExtra("reason", contentView.getText().toString());
				intent.putExtra("id", id);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
