/*
 * Collects one reply to a to-do item and hands it to a presenter. The reply combines a text of up
 * to 200 characters with a live character counter, photos, videos and files from a child
 * PickPhotoVideoFragment, voice files from a child RecordFragment, and two optional choice rows:
 * agree or reject, and in progress or finished. The choice rows stay hidden until the host calls
 * selectAgree, selectDealing or selectDealed, and their click handlers change nothing while a row
 * is hidden. Submitting asks for confirmation in a dialog, then SubmitReply finds the
 * ReplyFragmentPresenter registered in onAttach through LifecycleDispatcher and passes it the
 * collected values.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.github.library.pickphoto.PickPhotoVideoFragment;
import com.github.library.record.RecordFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ReplyActivity;
import com.elrerel.grid.bean.response.TodoDetail;
import com.elrerel.grid.presenter.fragment.ReplyFragmentPresenter;

public class ReplyFragment extends BaseFragment {

    /**
     * Public, so code outside the fragment can read the chosen processing state. It is not among
     * the values SubmitReply passes to the presenter.
     */
    public String dealValue="";//0代表办理中 1代表办理完毕
    private ReplyActivity activity;
    private TextView remindText;
    private EditText messageInput;
    private Button submitButton;
    /**
     * Filled when the submit button is clicked and read later by SubmitReply, so the text sent is
     * the one present at click time, not at confirmation time.
     */
    private String content;
    private PickPhotoVideoFragment photoFragment;
    private RecordFragment voiceFragment;
    private LinearLayout dealLayout;
    private AppCompatCheckedTextView dealingCheck;
    private AppCompatCheckedTextView dealedCheck;
    private LinearLayout agreeLayout;
    private AppCompatCheckedTextView agreeCheck;
    private AppCompatCheckedTextView rejectCheck;
    private String agreeValue = "";//0代表不同意 1代表同意
    private AlertDialog confirmDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.item_reply,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looking the child up by tag first reuses the instance the child fragment manager already
        // holds after recreation, so a second picker is not added to the container.
        photoFragment = (PickPhotoVideoFragment) getChildFragmentManager().findFragmentByTag("pickPhotoVideoFragment");
        if (photoFragment == null) {
            photoFragment = PickPhotoVideoFragment.newInstance(4, 3);
            if (!photoFragment.isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.ll_pick_photo_video, photoFragment, "pickPhotoVideoFragment").commit();
            }
        }

        // Same reuse-by-tag pattern for the voice recorder, under its own tag "recordeFragment".
        voiceFragment = (RecordFragment) getChildFragmentManager().findFragmentByTag("recordeFragment");
        if(voiceFragment==null)
        {
            voiceFragment= RecordFragment.newInstance();
            if(!voiceFragment.isAdded())
            {
                getChildFragmentManager().beginTransaction().add(R.id.ll_pick_voice,voiceFragment,"recordeFragment").commit();
            }
        }
        agreeLayout= (LinearLayout) view.findViewById(R.id.ll_agree);
        this.agreeCheck= (AppCompatCheckedTextView) view.findViewById(R.id.cv_agree);
        this.rejectCheck= (AppCompatCheckedTextView) view.findViewById(R.id.cv_reject);
        this.agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks only take effect while the agree row is visible. Selecting one option
                // unchecks the other, so the pair acts like a radio group, with "1" for agree and
                // "0" for reject.
                if(agreeLayout.getVisibility()==View.VISIBLE)
                {
                    rejectCheck.setChecked(false);
                    agreeCheck.setChecked(true);
                    agreeValue="1";
                }
            }
        });
        this.rejectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreeLayout.getVisibility()==View.VISIBLE)
                {
                    rejectCheck.setChecked(true);
                    agreeCheck.setChecked(false);
                    agreeValue="0";
                }
            }
        });
        dealLayout= (LinearLayout) view.findViewById(R.id.ll_deal_statue);
        dealingCheck= (AppCompatCheckedTextView) view.findViewById(R.id.cv_dealing);
        dealedCheck= (AppCompatCheckedTextView) view.findViewById(R.id.cv_dealed);
        this.dealingCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same visibility guard and mutual exclusion for the processing-state pair,
                // storing "0" or "1" in dealValue.
                if(dealLayout.getVisibility()==View.VISIBLE)
                {
                    dealedCheck.setChecked(false);
                    dealingCheck.setChecked(true);
                    dealValue="0";
                }
            }
        });
        this.dealedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dealLayout.getVisibility()==View.VISIBLE)
                {
                    dealedCheck.setChecked(true);
                    dealingCheck.setChecked(false);
                    dealValue="1";
                }
            }
        });
        remindText=(TextView)view.findViewById(R.id.remind);
        // The counter starts at 0 of 200. The count is drawn in one colour and the limit in
        // another through SpanUtils.
        remindText.setText(new SpanUtils(context).append("当前共").append("0").setForegroundColor(0xffd5403b).append("个字，允许输入").append("200").setForegroundColor(0xff000000).append("字以内").create());
        messageInput=(EditText)view.findViewById(R.id.message);
        messageInput.addTextChangedListener(new TextWatcher() {
            // beforeTextChanged saves the pre-edit text in temp. The counter and the limit check
            // both use temp's length, not the edited text's. When temp is longer than 200, the
            // range from one character before the selection start to the selection end is deleted.
            // For example, with the cursor at 150 and no selection, the range 149 to 150 is
            // removed.
            public void afterTextChanged(Editable s) {
                selectionStart = messageInput.getSelectionStart();
                selectionEnd = messageInput.getSelectionEnd();
                remindText.setText(new SpanUtils(context).append("当前共").append(temp.length()+"").setForegroundColor(0xffd5403b).append("个字，允许输入").append("200").setForegroundColor(0xff000000).append("字以内").create());
                if (temp.length() > 200) {
                        s.delete(selectionStart - 1,
                                selectionEnd);
                    int tempSelection = selectionStart;
                    // setText moves the cursor, so the saved selection start is restored right
                    // after it.
                    messageInput.setText(s);
                    messageInput.setSelection(tempSelection);
                }
            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }
            private CharSequence temp;// 监听前的文本
            private int selectionStart;// 光标开始位置
            private int selectionEnd;// 光标结束位置
        });

        submitButton=(Button)view.findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    content=messageInput.getText().toString();
                    // An empty text only shows a toast and opens no dialog. Whitespace-only text
                    // is not empty here and passes.
                    if(content.equals(""))
                        ToastUtil2.show(context,"内容不得为空");
                    else
                    {
                        confirmDialog = new AlertDialog.Builder(context).create();
                        confirmDialog.setTitle("提示");
                        confirmDialog.setMessage("是否确定提交？");
                        // Both buttons share confirmListener, which submits only for
                        // BUTTON_POSITIVE, so the neutral button just closes the dialog.
                        confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", confirmListener);
                        confirmDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", confirmListener);
                        confirmDialog.show();
                    }
             }
        });
    }
    public void finishWithResult() {
        // Assumes the host is a ReplyActivity. Any other host fails the cast here before the
        // result is set.
        activity=(ReplyActivity)getActivity();
        Intent intent=new Intent(context,TodoDetail.class);
        getActivity().setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the presenter by its class name on every attach. SubmitReply later retrieves
        // it for this fragment through findFragmentHandler.
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.ReplyFragmentPresenter");
    }
    /**
     * Shows the agree row and preselects agree. Like the other select and set methods, it uses
     * views bound in onViewCreated, so it can only be called after the view exists.
     */
    public void selectAgree()
    {
        agreeLayout.setVisibility(View.VISIBLE);
        agreeValue="1";
        rejectCheck.setChecked(false);
        agreeCheck.setChecked(true);
    }
    public void selectDealing()
    {
        dealLayout.setVisibility(View.VISIBLE);
        dealValue="0";
        dealingCheck.setChecked(true);
        dealedCheck.setChecked(false);
    }
    public void selectDealed()
    {
        dealLayout.setVisibility(View.VISIBLE);
        dealValue="1";
        dealingCheck.setChecked(false);
        dealedCheck.setChecked(true);
    }
    /**
     * Only changes the label of the finished option. The stored value stays "1".
     */
    public void setDealedText(String text)
    {
        dealedCheck.setText(text);
    }
    public void  setDealingText(String text)
    {
        dealingCheck.setText(text);
    }
    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    SubmitReply();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    break;
            }
        }
    };
    private void SubmitReply()
    {
        // When no presenter is registered for this fragment, the confirmed submit does nothing and
        // shows no message.
        ReplyFragmentPresenter presenter = (ReplyFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        if(presenter!=null)
        presenter.submitReply(agreeValue,content,photoFragment.getSelectedPhotos(),photoFragment.getSelectedVideos(),photoFragment.getSelectedFiles(),voiceFragment.getVoiceFiles());
    }
}
