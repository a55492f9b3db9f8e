/*
 * Form for submitting an evaluation: a star rating, a message of up to 200 characters, photos and
 * videos from one child fragment, and a voice recording from another. Each rating change is
 * written into the host DisposeActivity's extraValue as a whole-number string. The submit button
 * requires non-empty text and then asks for confirmation. The dialog's positive button passes the
 * text and media to the DisposeFragmentPresenter found through LifecycleDispatcher.
 * finishWithResult closes the host activity with RESULT_OK.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.github.library.pickphoto.PickPhotoVideoFragment;
import com.github.library.record.RecordFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.DisposeActivity;
import com.elrerel.grid.presenter.fragment.DisposeFragmentPresenter;

public class DisposeFragment extends BaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DisposeActivity, or this cast throws a ClassCastException. The rating
        // listener and finishWithResult write to this reference.
        this.activity = (DisposeActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_dispose, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment is looked up by tag first, so a child fragment restored by the child
        // manager, for example after recreation, is reused instead of a duplicate being added.
        photoFragment = (PickPhotoVideoFragment) getChildFragmentManager().findFragmentByTag("pickPhotoVideoFragment");
        if (photoFragment == null) {
            photoFragment = PickPhotoVideoFragment.newInstance(4, 3);
            if (!photoFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_pick_photo_video, photoFragment, "pickPhotoVideoFragment").commit();
            }
        }

        // The lookup tag must match the tag used in the add call below, or a second recorder would
        // be added on every view creation.
        voiceFragment = (RecordFragment) getChildFragmentManager().findFragmentByTag("recordeFragment");
        if (voiceFragment == null) {
            voiceFragment = RecordFragment.newInstance();
            if (!voiceFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_pick_voice, voiceFragment, "recordeFragment").commit();
            }
        }
        optionLayout = (LinearLayout) view.findViewById(R.id.ll_option);
        optionText = (TextView) view.findViewById(R.id.tv_option);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
        // Seeds extraValue with the starting rating, truncated to an int (3.5 becomes "3"), so the
        // activity has a value even if the user never touches the bar.
        activity.extraValue = "" + (int) ratingBar.getRating();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                activity.extraValue = "" + (int) rating;
            }
        });

        remindView = (TextView) view.findViewById(R.id.remind);
        // Shows the starting counter of 0 characters against the 200 limit before any typing.
        remindView.setText(new SpanUtils(context).append("当前共").append("0").setForegroundColor(0xffd5403b).append("个字，允许输入").append("200").setForegroundColor(0xff000000).append("字以内").create());

        messageEdit = (EditText) view.findViewById(R.id.message);
        messageEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                text = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = messageEdit.getSelectionStart();
                selectionEnd = messageEdit.getSelectionEnd();
                // The counter is rebuilt after every edit. Only the count segment changes; the
                // rest of the text and its colours match the initial counter.
                remindView.setText(new SpanUtils(context).append("当前共").append(text.length() + "").setForegroundColor(0xffd5403b).append("个字，允许输入").append("200").setForegroundColor(0xff000000).append("字以内").create());
                // Over the 200 character limit: drop the last typed character and restore the cursor
                if (text.length() > 200) {
                    // Removes the range from one before the cursor up to the selection end. Typing
                    // a 201st character at the end removes index 200. setText then runs this
                    // watcher again, which redraws the counter at 200 and makes no further
                    // deletion.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    messageEdit.setText(s);
                    messageEdit.setSelection(tempSelection);
                }
            }
        });

        submitButton = (Button) view.findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored in a field because confirmListener reads it later, so the
                // text submitted is the text present when submit was tapped.
                content = messageEdit.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces passes.
                if (content.equals("")) {
                    ToastUtil2.show(context, "内容不得为空");
                } else {
                    confirmDialog = new AlertDialog.Builder(context).create();
                    confirmDialog.setTitle("提示");
                    confirmDialog.setMessage("是否确定提交？");
                    confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", confirmListener);
                    confirmDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", confirmListener);
                    confirmDialog.show();
                }
            }
        });
    }

    /**
     * The positive button submits. The neutral button does nothing beyond the dialog's default
     * dismissal.
     */
    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // If no presenter is registered for this fragment, the handler is null and
                    // confirming does nothing.
                    DisposeFragmentPresenter handler = (DisposeFragmentPresenter) LifecycleDispatcher.findFragmentHandler(DisposeFragment.this);
                    if (handler != null) {
                        // Media lists are read from the child fragments at confirm time, so
                        // anything picked or recorded while the dialog was open is included.
                        handler.submitEvaluate(content, photoFragment.getPhotos(), photoFragment.getVideos(), photoFragment.getVideoThumbnails(), voiceFragment.getRecordedVoice());
                    }
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    break;
            }
        }
    };

    /**
     * The activity is re-read from getActivity here rather than relying on the stored reference.
     * The result Intent carries no extras, only RESULT_OK.
     */
    public void finishWithResult() {
        activity = (DisposeActivity) getActivity();
        Intent data = new Intent();
        getActivity().setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private Button submitButton;
    private PickPhotoVideoFragment photoFragment;
    private RecordFragment voiceFragment;
    private EditText messageEdit;
    private TextView remindView;
    private String content;
    private AlertDialog confirmDialog;
    private LinearLayout optionLayout;
    private TextView optionText;
    private RatingBar ratingBar;
    private DisposeActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers this fragment under the presenter's class name so that findFragmentHandler can
        // later return a DisposeFragmentPresenter.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.DisposeFragmentPresenter");
    }

    /**
     * Relies on optionLayout, which is set in onViewCreated; calling this before that throws a
     * NullPointerException.
     */
    public void setOptionVisibility(int visibility) {
        optionLayout.setVisibility(visibility);
    }
}
