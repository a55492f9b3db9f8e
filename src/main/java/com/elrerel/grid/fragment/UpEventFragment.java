/*
 * Builds the event report form: a title box, a content box, a child photo picker and a submit
 * button. A watcher on the content box shows a live character count against a limit of 500 and
 * trims input beyond it. Submit checks that the title, the content and at least one photo are
 * present. It then hands them, with a size derived from the screen width, to the
 * UpEventFragmentPresenter that onAttach registered for this fragment.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.util.ScreenUtils;
import com.github.library.util.ToastUtil2;
import com.github.library.pickphoto.PhotoPickerFragment;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.presenter.fragment.UpEventFragmentPresenter;

/**
 * 事件上报Fragment
 */
public class UpEventFragment extends BaseFragment {

    /**
     * Child fragment that holds the chosen photos; it is created once and looked up again after
     * the fragment is recreated.
     */
    private PhotoPickerFragment photoFragment;

    private EditText titleInput;

    private EditText contentInput;

    private TextView logView;

    private Button submitButton;

    /**
     * Size handed to the presenter along with the photos; it is computed in onViewCreated.
     */
    private int photoSize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_add, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On first creation a new picker is added. After recreation the child FragmentManager has
        // already restored the picker, so it is found by container id instead, which avoids a
        // second picker in the same container.
        if (savedInstanceState == null) {
            photoFragment = PhotoPickerFragment.newInstance(4, 3);
            getChildFragmentManager().beginTransaction().add(R.id.photo_choose, photoFragment).commit();
        } else {
            photoFragment = (PhotoPickerFragment) getChildFragmentManager().findFragmentById(R.id.photo_choose);
        }
        titleInput = (EditText) view.findViewById(R.id.title);
        contentInput = (EditText) view.findViewById(R.id.content);
        logView = (TextView) view.findViewById(R.id.log);
        submitButton = (Button) view.findViewById(R.id.submit);

        // Example: a screen width of 1080 gives 1080 / 4.3 = 251.16, which is truncated to 251.
        photoSize = (int) (ScreenUtils.getScreenWidth(context) / 4.3);

        // The initial label shows a count of 0 in red and the limit of 500 in black.
        // afterTextChanged rebuilds the same label with the current length.
        logView.setText(new SpanUtils(context).append("当前共").append("0").setForegroundColor(0xffd5403b)
                .append("个字，允许输入").append("500").setForegroundColor(0xff000000).append("字以内").create());
        contentInput.addTextChangedListener(new TextWatcher() {

            private CharSequence lastText;

            private int selectionStart;

            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence passed in before each change; the counter and the limit check
                // below read its length.
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentInput.getSelectionStart();
                selectionEnd = contentInput.getSelectionEnd();
                logView.setText(new SpanUtils(context).append("当前共").append("" + lastText.length()).setForegroundColor(0xffd5403b)
                        .append("个字，允许输入").append("500").setForegroundColor(0xff000000).append("字以内").create());
                // Past 500 characters, the excess characters just before the cursor are deleted. The
                // text is then reset and the cursor placed where the deletion began.
                if (lastText.length() > 500) {
                    // Example: 503 characters with the cursor at 100 gives excess 3 and
                    // deleteStart 97, so characters 97 to 99 are removed and the cursor is left at
                    // 97. With the cursor at 1, Math.max clamps deleteStart to 0 and the first 3
                    // characters are removed.
                    int excess = s.length() - 500;
                    int deleteStart = Math.max(0, selectionEnd - excess);
                    s.delete(deleteStart, deleteStart + excess);
                    int tempSelection = deleteStart;
                    contentInput.setText(s);
                    contentInput.setSelection(tempSelection);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and content must both be non-empty, and then at least one photo must be
                // picked. Each failure shows its own toast and nothing is sent.
                if (!contentInput.getText().toString().equals("") && !titleInput.getText().toString().equals("")) {
                    if (photoFragment.getSelectedPhotos().size() == 0) {
                        ToastUtil2.show(context, "请上传图片");
                    } else {
                        // The presenter is found through the registration made in onAttach; if
                        // none is found, the tap does nothing.
                        UpEventFragmentPresenter presenter = (UpEventFragmentPresenter) LifecycleDispatcher.findFragmentHandler(UpEventFragment.this);
                        if (presenter != null) {
                            presenter.uploadImages(contentInput.getText().toString(), titleInput.getText().toString(), photoFragment.getSelectedPhotos(), photoSize);
                        }
                    }
                } else {
                    ToastUtil2.show(context, "内容、标题不得为空");
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the presenter by its class name as soon as the fragment is attached, before
        // any view exists, so it can be found when submit is tapped.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.UpEventFragmentPresenter");
    }
}
