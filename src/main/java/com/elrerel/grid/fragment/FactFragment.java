/*
 * Collects the facts of an event report inside FactActivity: type, happen time, scale,
 * description, location, attachments, a voice clip, and lists of involved organisations, people
 * and places. onViewCreated wires the views and the child picker and recorder fragments, and
 * refills the form from a cached draft when the activity's "pos" extra matches one. The public
 * load* methods prefill the form from other sources held by the activity, each setting its own
 * mode flag; four of these flags make setAddressAndCoords ignore automatic location. Row edits
 * reach list items through TextWatchers. submitEvent validates the form, then passes its values to
 * the FaceFragmentPresenter found through LifecycleDispatcher or saves a draft to EventAddCache.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.base.BaseFragment;
import com.calrorio.task.TaskRunner;
import com.calrorio.json.JsonUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.FileDeal.FilesBean;
import com.github.library.RecorderVoice.XFVoiceButton;
import com.github.library.pickphoto.BoxingNewActivity;
import com.github.library.pickphoto.PhotoMediaLoader;
import com.github.library.pickphoto.PickPhotoVideoFragment;
import com.github.library.recorder.RecorderFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.IdCardUtils;
import com.elrerel.commonlib.util.SpanUtils;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.MarqueeTextView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.FactActivity;
import com.elrerel.grid.activity.MapActivity;
import com.elrerel.grid.activity.ReportSearchActivity;
import com.elrerel.grid.activity.ReportTypeActivity;
import com.elrerel.grid.activity.SearchOrgActivity;
import com.elrerel.grid.activity.SearchPlaceActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.EventAdd;
import com.elrerel.grid.bean.request.EventReport;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.OrcCard;
import com.elrerel.grid.bean.response.SearchOrg;
import com.elrerel.grid.bean.response.SearchPlace;
import com.elrerel.grid.bean.response.TurnToEvent;
import com.elrerel.grid.bean.response.TurnToEventOther;
import com.elrerel.grid.bean.response.TurnToEventSjPlace;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.data.EventAddCache;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.FaceFragmentPresenter;
import com.elrerel.grid.view.ScrollListView;
import com.solrozo.iflytek.SpeechConfig;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事实要素
 */
public class FactFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Child fragment under the tag "pickPhotoVideoFragment" that holds the chosen images, video
     * and video cover. Its getImages, getVideos and getVideoCovers lists are read by submitEvent,
     * both for the attachment check and for the values sent or saved. Draft restore and the load*
     * downloads push files into it.
     */
    private PickPhotoVideoFragment pickPhotoFragment;
    /**
     * Child fragment under the tag "recordeFragment" that holds the voice clip. submitEvent reads
     * getVoices and getSec from it. Draft restore and the load* downloads set its record and play
     * paths.
     */
    private RecorderFragment recorderFragment;

    /**
     * Host activity, cast once in onViewCreated. Later code needs it: loadExceptionMsg reads
     * checkDetail from it and the type-result branch of onActivityResult rebinds its
     * operateButton. Both therefore need onViewCreated to have run first.
     */
    private FactActivity factActivity;
    /**
     * Shows the event type name, while its view tag holds the type id. submitEvent refuses to
     * submit while the tag is null, and drafts store both as "name,id".
     */
    private TextView eventTypeText;
    /**
     * Shows the grid the event location belongs to. setGridAddress writes it, and so does the map
     * result (request 333).
     */
    private TextView gridAddressMarquee;

    private RelativeLayout eventTypeLayout;
    private ScrollView scrollView;
    private Button addInvolveButton;
    private Button delInvolveButton;
    private Button editInvolveButton;
    private Button addInvolvePlaceButton;
    private Button delInvolvePlaceButton;
    private Button editInvolvePlaceButton;
    private Button addInvolvePersonButton;
    private Button delInvolvePersonButton;
    private Button editInvolvePersonButton;

    /**
     * The three ScrollListViews show the involved organisation, person and place rows; each is
     * bound to an ItemAdapter over the matching list field.
     */
    private ScrollListView orgListView;
    private ScrollListView personListView;
    private ScrollListView placeListView;

    /**
     * Event description. submitEvent requires at least 15 characters; voice recognition results
     * are appended to it.
     */
    private EditText contentEdit;
    private EditText involveNumberEdit;
    private TextView scopeText;
    /**
     * Happen time, written as "yyyy-MM-dd HH:mm:ss" by the time picker and parsed back with the
     * same pattern in submitEvent.
     */
    private TextView happenTimeText;


    /**
     * Created with the fragment and used only to delay the scroll to the bottom by 100 ms after a
     * row is appended, so the scroll sees the new row.
     */
    private Handler handler = new Handler();
    /**
     * Event coordinates and address as strings. They are set by the first automatic location, the
     * map picker result, a restored draft or loadCheckDetail. They are passed to the presenter on
     * submit and stored in drafts; submitEvent overwrites address with the location text first.
     */
    private String latitude = "", longitude = "", address = "";
    /**
     * Only the first setAddressAndCoords call that gets through copies the address into the
     * location field and the coordinate fields; later calls update addressText alone.
     */
    private boolean autoLocate = true;
    /**
     * Holds the draft id as a string; it is compared with "" + item.getId() of cached drafts, and
     * a non-empty value also stops automatic location from writing into the form.
     */
    private String reportPosition = ""; // 草稿箱进入页面
    private ViewGroup rootView;
    private XFVoiceButton voiceButton;
    private TextView addressLabel;
    private TextView typeLabel;
    private TextView contentLabel;
    private TextView photoLabel;
    private TextView locationLabel;
    private View contentRootView;
    /**
     * Petition destination row: hidden at start and shown only by the type-result branch of
     * onActivityResult. While visible, submitEvent requires a choice in petitionValueText.
     */
    private TextView petitionText;
    private TextView petitionValueText;
    private LinearLayout petitionLayout;
    private MarqueeTextView locationMarquee;
    private TextView addressText;
    private Button searchPlaceButton;
    private Button searchOrgButton;
    private Button orcCardButton;
    /**
     * The three involved lists start null and are created by fillInvolved, by an add method or by
     * the first search or OCR result. Each adapter is bound to the same list instance, so adds and
     * removals on the field show up after notifyDataSetChanged. The add methods refuse a fourth
     * entry.
     */
    private List<EventReport.InvolvedOrg> orgList;
    private List<EventReport.InvolvedUser> personList;
    private List<EventReport.InvolvedPlace> placeList;
    /**
     * Holds the last scale or petition dialog created, so onDestroy can dismiss it.
     */
    private AlertDialog pickerDialog;
    /**
     * When true, submitEvent does not require an attachment and the attachment label loses its
     * asterisk. It is set by a restored draft whose flag is "false" or by a type result with flag
     * "no". Nothing in this class sets it back to false.
     */
    private boolean attachmentMissing = false;
    /**
     * Snapshot of the event type id taken at the start of submitEvent; it is cast to String when
     * passed on or saved.
     */
    private Object eventTypeTag;
    /**
     * riverMode and otherTypeMode choose which type picker the type row opens. riverMode,
     * otherEventMode, checkMode and visitMode each make setAddressAndCoords return early. The
     * first two also cut short draft restoration in onViewCreated if already set.
     */
    private boolean riverMode = false;
    private boolean sjPlaceMode = false;
    private boolean otherTypeMode = false;
    private boolean otherEventMode = false;
    private boolean checkMode = false;
    private boolean visitMode = false;
    private boolean exceptionMode = false;
    /**
     * This one pattern both formats the picker result and parses the happen time in submitEvent,
     * so the two stay compatible only while they share this format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Rows rendered in state 0 get a white background, and state 1 gets the i_edit_line drawable.
     * In state 2 the row button shows the delete icon and removes its item when tapped; in states
     * 0 and 1 it shows the 1-based row number instead.
     */
    private int placeEditState = 1; //状态0编辑，状态1增加, ，状态2删除
    private int orgEditState = 1; //状态0编辑，状态1增加, ，状态2删除
    private int personEditState = 1; //状态0编辑，状态1增加, ，状态2删除

    /**
     * Inflates without attaching to the container; all view lookups and wiring happen in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fact, container, false);
    }

    /**
     * Sets up child fragments and views, then restores a draft when one is named. The later steps
     * depend on the fields assigned at the start of this method.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentRootView = view;
        // Boxing needs a media loader before its picker is used; one is installed only if none
        // exists yet, and onResume repeats the same check.
        if (BoxingMediaLoader.getInstance().getLoader() == null) {
            PhotoMediaLoader photoMediaLoader = new PhotoMediaLoader();
            BoxingMediaLoader.getInstance().init(photoMediaLoader);
        }

        // Looking the child up by tag first means a recreated fragment reuses the restored child
        // instead of adding a second one to ll_pick_photo.
        pickPhotoFragment = (PickPhotoVideoFragment) getChildFragmentManager().findFragmentByTag("pickPhotoVideoFragment");
        if (pickPhotoFragment == null) {
            pickPhotoFragment = PickPhotoVideoFragment.newInstance(4, 3);
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of the transaction possibly not being kept in that state.
            if (!pickPhotoFragment.isAdded())
                getChildFragmentManager().beginTransaction().add(R.id.ll_pick_photo, pickPhotoFragment, "pickPhotoVideoFragment").commitAllowingStateLoss();

            pickPhotoFragment.setEditable(true);

            // If the user's action code list is non-empty, the album is allowed only when it
            // contains "event_select_albums"; otherwise the picker is camera only. With no user
            // info or an empty list, setCameraOnly is not called and the fragment keeps its own
            // default. This runs only for a newly created picker, not a restored one.
            UserInfo userInfo = UserInfoCache.getUserInfo();
            if (userInfo != null) {
                List<String> authpoint = userInfo.getActionCodes();
                if (authpoint != null && !authpoint.isEmpty()) {
                    boolean contain = authpoint.indexOf("event_select_albums") != -1;
                    pickPhotoFragment.setCameraOnly(!contain);
                }
            }
        }

        // Same reuse-by-tag step as the picker, for the voice recorder placed in ll_voice.
        recorderFragment = (RecorderFragment) getChildFragmentManager().findFragmentByTag("recordeFragment");
        if (recorderFragment == null) {
            recorderFragment = RecorderFragment.newInstance();
            if (!recorderFragment.isAdded())
                getChildFragmentManager().beginTransaction().add(R.id.ll_voice, recorderFragment, "recordeFragment").commitAllowingStateLoss();
        }

        // A null "pos" extra leaves reportPosition null; TextUtils.isEmpty treats it like an empty
        // string in the checks below.
        factActivity = (FactActivity) getActivity();
        if (factActivity != null && factActivity.getIntent() != null) {
            reportPosition = factActivity.getIntent().getStringExtra("pos");
        }
        rootView = (ViewGroup) view.getRootView();
        searchPlaceButton = view.findViewById(R.id.bt_search_palce);
        searchPlaceButton.setOnClickListener(this);
        searchOrgButton = view.findViewById(R.id.bt_search_org);
        searchOrgButton.setOnClickListener(this);
        orcCardButton = view.findViewById(R.id.btn_orc_card);
        orcCardButton.setOnClickListener(this);

        // The two hint labels are local because only their text is set here; each required label
        // gets a colored asterisk before its caption.
        TextView handlerTimeHintText = view.findViewById(R.id.tv_handler_time_hint);
        TextView scopeHintText = view.findViewById(R.id.tv_scope_hint);

        addressLabel = view.findViewById(R.id.address);
        typeLabel = view.findViewById(R.id.type);
        contentLabel = view.findViewById(R.id.content);
        photoLabel = view.findViewById(R.id.photo);
        locationLabel = view.findViewById(R.id.location);

        handlerTimeHintText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  事发时间：").setForegroundColor(0xff333333).create());
        scopeHintText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  事发规模：").setForegroundColor(0xff333333).create());
        addressLabel.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  事件地址：").setForegroundColor(0xff333333).create());
        typeLabel.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  事件类型：").setForegroundColor(0xff333333).create());
        contentLabel.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  事件描述：").setForegroundColor(0xff333333).create());
        // The asterisk on the attachment label is dropped later, when attachmentMissing becomes
        // true, by resetting this text without it.
        photoLabel.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  附件").setForegroundColor(0xff333333).create());

        // The petition row starts hidden; only the type result in onActivityResult can show it.
        petitionLayout = view.findViewById(R.id.ll_petition);
        petitionLayout.setVisibility(View.GONE);
        petitionValueText = view.findViewById(R.id.tv_petition);
        petitionValueText.setOnClickListener(this);
        petitionText = view.findViewById(R.id.petition);
        petitionText.setText(new SpanUtils(context).append("*").setForegroundColor(0xffd5403b).append("  信访去向：").setForegroundColor(0xff333333).create());

        // An empty location text means no address is known yet, so a toast asks the user to wait.
        // Otherwise MapActivity opens with request code 333 and the current coordinates, and
        // onActivityResult stores what it returns.
        locationMarquee = view.findViewById(R.id.tv_location);
        locationMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationMarquee.getText().equals("")) {
                    ToastUtil2.show(context, "等待定位完成");
                } else {
                    MapActivity.startFromFragment(FactFragment.this, 333, longitude, latitude, address);
                }
            }
        });
        gridAddressMarquee = view.findViewById(R.id.tv_grid_address);
        addressText = view.findViewById(R.id.tv_address);
        // TextView marquee scrolling runs only while the view is selected, so the long address
        // scrolls instead of being cut.
        addressText.setSelected(true);
        eventTypeText = view.findViewById(R.id.event_type);
        eventTypeLayout = view.findViewById(R.id.report_event_type);
        // All three pickers reply with request code 666. River mode opens ReportTypeActivity with
        // flag "hezhang", other-type mode opens it with an empty flag, and the normal case opens
        // ReportSearchActivity.
        eventTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (riverMode) { // 河长事件
                    Intent intent = new Intent(context, ReportTypeActivity.class);
                    intent.putExtra("flag", "hezhang");
                    startActivityForResult(intent, 666);
                } else if (otherTypeMode) { // 其它事件
                    Intent intent = new Intent(context, ReportTypeActivity.class);
                    intent.putExtra("flag", "");
                    startActivityForResult(intent, 666);
                } else { // 正常事件
                    Intent intent = new Intent(context, ReportSearchActivity.class);
                    startActivityForResult(intent, 666);
                }
            }
        });

        scrollView = view.findViewById(R.id.scrollView);
        editInvolveButton = view.findViewById(R.id.edit_involve);
        editInvolveButton.setOnClickListener(this);
        addInvolveButton = view.findViewById(R.id.add_involve);
        addInvolveButton.setOnClickListener(this);
        delInvolveButton = view.findViewById(R.id.del_involve);
        delInvolveButton.setOnClickListener(this);
        orgListView = view.findViewById(R.id.listView_involvedOrg);

        editInvolvePlaceButton = view.findViewById(R.id.edit_involve_place);
        editInvolvePlaceButton.setOnClickListener(this);
        addInvolvePlaceButton = view.findViewById(R.id.add_involve_place);
        addInvolvePlaceButton.setOnClickListener(this);
        delInvolvePlaceButton = view.findViewById(R.id.del_involve_place);
        delInvolvePlaceButton.setOnClickListener(this);
        placeListView = view.findViewById(R.id.listView_involvedPlace);

        editInvolvePersonButton = view.findViewById(R.id.edit_involve_per);
        editInvolvePersonButton.setOnClickListener(this);
        addInvolvePersonButton = view.findViewById(R.id.add_involve_per);
        addInvolvePersonButton.setOnClickListener(this);
        delInvolvePersonButton = view.findViewById(R.id.del_involve_per);
        delInvolvePersonButton.setOnClickListener(this);
        personListView = view.findViewById(R.id.listView_involved_per);

        contentEdit = view.findViewById(R.id.ed_event_content);

        scopeText = view.findViewById(R.id.tv_scope);
        scopeText.setOnClickListener(this);
        happenTimeText = view.findViewById(R.id.tv_happen_time);
        happenTimeText.setOnClickListener(this);
        // Happen time defaults to now; a restored draft or a load* method may overwrite it.
        happenTimeText.setText(DateUtils.getCurrentTime());
        involveNumberEdit = view.findViewById(R.id.ed_involve_number);

        voiceButton = view.findViewById(R.id.iv_xf);
        // Recognised speech is appended rather than replacing the text, so several dictations add
        // up; a null result appends nothing.
        voiceButton.setResultListener(new SpeechConfig.ResultListener() {
            @Override
            public void onResult(String resultText) {
                contentEdit.append(StringUtils.nullToEmpty(resultText));
            }
        });

        // Draft restore runs only when a draft id came in and the cache holds at least one draft.
        if (!TextUtils.isEmpty(reportPosition) && EventAddCache.getEventAdd() != null) {
            List<EventAdd> draftList = new ArrayList<>();
            draftList = EventAddCache.getAllEventAdds();
            EventAdd add = new EventAdd();
            // Drafts are matched by comparing the string form of each id with reportPosition. If
            // none matches, add stays a blank EventAdd, so the fields below are filled from empty
            // values.
            for (EventAdd item : draftList) {
                if (("" + item.getId()).equals(reportPosition)) {
                    add = item;
                    break;
                }
            }
            if (add != null) {
                // The stored type is "name,id" as written by submitEvent and is split at the first
                // comma. For example "Water leak,1203" gives the text "Water leak" and the tag
                // "1203". The value must contain a comma.
                if (!TextUtils.isEmpty(add.getEventType())) {
                    String type = add.getEventType();
                    int index = type.indexOf(",");
                    eventTypeText.setText(type.substring(0, index));
                    eventTypeText.setTag(add.getEventType().substring(index + 1));
                }
                final EventAdd draft = add;
                // The description is set 500 ms later, after this method has finished, so it
                // replaces whatever the field holds at that moment.
                contentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentEdit.setText(StringUtils.nullToEmpty(draft.getDescription()));
                    }
                }, 500);
                happenTimeText.setText(StringUtils.nullToEmpty(add.getHappenTime()));
                locationMarquee.setText(StringUtils.nullToEmpty(add.getEventAddress()));
                // Coordinates come back as the raw strings saved in the draft; the location text
                // is restored above without asking for location again.
                longitude = add.getEventLng();
                latitude = add.getEventLat();

                // "false" is the flag submitEvent writes when attachmentMissing was true, so the
                // attachment requirement is lifted again for this draft.
                if (null != add.getFlag() && add.getFlag().equals("false")) {
                    attachmentMissing = true;
                    photoLabel.setText(new SpanUtils(context).append("  附件").setForegroundColor(0xff333333).create());
                }
                // The presenter looks up the grid for the draft's coordinates. If other-event or
                // river mode is already set, onViewCreated returns here, and voice, media, scale,
                // involve number, involved lists and river are not restored.
                if (!TextUtils.isEmpty(reportPosition)) {
                    FaceFragmentPresenter faceFragmentPresenter = (FaceFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
                    if (faceFragmentPresenter != null) {
                        if (otherEventMode) {
                            return;
                        }
                        if (riverMode) {
                            return;
                        }
                        faceFragmentPresenter.fetchBelongGrid(add.getEventLat(), add.getEventLng());
                    }
                }
                // Only the first saved voice path is restored; the recorder calls are routed
                // through TaskRunner and then back onto the UI thread.
                if (add.getVoice().size() > 0) {
                    if (recorderFragment == null) {
                        recorderFragment = RecorderFragment.newInstance();
                    }
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recorderFragment.setRecordPath(draft.getVoice().get(0));
                                    recorderFragment.setPlayPath(draft.getVoice().get(0));
                                    recorderFragment.setSec(draft.getSec());
                                }
                            });
                        }
                    });
                }
                // Images are restored only when the list has a non-empty first entry, again 500 ms
                // later, and the picker stays editable.
                if (add.getImage() != null && add.getImage().size() > 0 && !add.getImage().get(0).equals("")) {
                    if (pickPhotoFragment != null) {
                        contentRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pickPhotoFragment.addImages(draft.getImage());
                                pickPhotoFragment.setEditable(true);
                            }
                        }, 500);
                    }
                }

                // The video is restored 800 ms later, using the first cover and the first video
                // path together, so both lists must hold an entry.
                if (add.getVideo() != null && add.getVideo().size() > 0) {
                    if (pickPhotoFragment != null)
                        contentRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pickPhotoFragment.setVideo(draft.getVideo_cover().get(0), draft.getVideo().get(0), true);
                            }
                        }, 800);
                }

                // Scale and involve number come back as saved text; fillInvolved skips any list
                // the draft stored as null.
                scopeText.setText(StringUtils.nullToEmpty(add.getScale()));
                involveNumberEdit.setText(StringUtils.nullToEmpty(add.getInvolveNumber()));
                fillInvolved(add.getInvolvedOrgs(), add.getInvolvedUsers(), add.getInvolvedPlaces());
                // Only the first river's name is shown.
                if (add.getInvolvedRiver() != null) {
                    TextView riverwayText = view.findViewById(R.id.tv_riverway);
                    riverwayText.setText(add.getInvolvedRiver().get(0).getName());
                }
            }
        }
    }

    /**
     * For each non-null list, stores it as the field (same instance), shows the edit and delete
     * buttons, hides add and binds a row adapter. A null argument leaves that section, its field
     * and its buttons as they were. Rows write user edits back into their items through the
     * TextWatchers attached in convert.
     */
    private void fillInvolved(List<EventReport.InvolvedOrg> orgs, List<EventReport.InvolvedUser> personList, List<EventReport.InvolvedPlace> placeList) {
        if (orgs != null) {
            orgList = orgs;
            editInvolveButton.setVisibility(View.VISIBLE);
            delInvolveButton.setVisibility(View.VISIBLE);
            addInvolveButton.setVisibility(View.GONE);
            orgListView.setAdapter(new ItemAdapter<EventReport.InvolvedOrg>(context, orgs, R.layout.item_fact_involved_org) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedOrg org, final int position) {
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_contact = holder.findView(R.id.ed_contact);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    // ListView recycles row views, so a recycled row still carries the watcher of
                    // its previous item in its tag. Removing it before setText stops that text
                    // from being written into the previous item.
                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_contact.getTag() instanceof TextWatcher) {
                        ed_contact.removeTextChangedListener((TextWatcher) ed_contact.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }

                    // Text is set before the new watchers are added, so filling the row does not
                    // echo back into the item.
                    ed_company.setText(org.getName());
                    ed_card.setText(org.getUscc());
                    ed_contact.setText(org.getContactPerson());
                    ed_phone.setText(org.getPhone());

                    // Only backgrounds change with the state here; fields are not enabled or
                    // disabled in this adapter.
                    if (orgEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_contact.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                    }
                    if (orgEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_contact.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                    }
                    if (orgEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    // In delete state a tap removes this row's item from the list and refreshes
                    // the view. When the list becomes empty, add is shown again and edit and
                    // delete are hidden. In other states the tap does nothing.
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orgEditState == 2) {
                                if (!orgs.isEmpty()) {
                                    orgs.remove(org);
                                    if (orgListView.getAdapter() != null) {
                                        ((ItemAdapter) orgListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (orgs == null || orgs.isEmpty()) {
                                    delInvolveButton.setVisibility(View.GONE);
                                    editInvolveButton.setVisibility(View.GONE);
                                    addInvolveButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    // Watcher index 0 writes the name, 1 the credit code, 2 the contact person and
                    // 3 the phone; the tag keeps it for removal when the row is reused.
                    OrgTextWatcher orgTextWatcher1 = new OrgTextWatcher(0, org);
                    ed_company.addTextChangedListener(orgTextWatcher1);
                    ed_company.setTag(orgTextWatcher1);

                    OrgTextWatcher orgTextWatcher2 = new OrgTextWatcher(1, org);
                    ed_card.addTextChangedListener(orgTextWatcher2);
                    ed_card.setTag(orgTextWatcher2);

                    OrgTextWatcher orgTextWatcher3 = new OrgTextWatcher(2, org);
                    ed_contact.addTextChangedListener(orgTextWatcher3);
                    ed_contact.setTag(orgTextWatcher3);

                    OrgTextWatcher orgTextWatcher4 = new OrgTextWatcher(3, org);
                    ed_phone.addTextChangedListener(orgTextWatcher4);
                    ed_phone.setTag(orgTextWatcher4);
                }
            });
        }

        // Person rows follow the same pattern with three fields: index 0 name, 1 card number, 2
        // phone.
        if (personList != null) {
            this.personList = personList;
            editInvolvePersonButton.setVisibility(View.VISIBLE);
            delInvolvePersonButton.setVisibility(View.VISIBLE);
            addInvolvePersonButton.setVisibility(View.GONE);
            personListView.setAdapter(new ItemAdapter<EventReport.InvolvedUser>(context, personList, R.layout.item_fact_involved_per) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedUser person, final int position) {
                    TextView textView1 = holder.findView(R.id.textView1);
                    TextView textView2 = holder.findView(R.id.textView2);
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }
                    ed_company.setText(person.getName());
                    ed_card.setText(person.getCardNum());
                    ed_phone.setText(person.getPhone());

                    if (personEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                    }
                    if (personEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                    }
                    if (personEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (personEditState == 2) {
                                if (!personList.isEmpty()) {
                                    personList.remove(person);
                                    if (personListView.getAdapter() != null) {
                                        ((ItemAdapter) personListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (personList == null || personList.isEmpty()) {
                                    delInvolvePersonButton.setVisibility(View.GONE);
                                    editInvolvePersonButton.setVisibility(View.GONE);
                                    addInvolvePersonButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    PersonTextWatcher personTextWatcher1 = new PersonTextWatcher(0, person);
                    ed_company.addTextChangedListener(personTextWatcher1);
                    ed_company.setTag(personTextWatcher1);

                    PersonTextWatcher personTextWatcher2 = new PersonTextWatcher(1, person);
                    ed_card.addTextChangedListener(personTextWatcher2);
                    ed_card.setTag(personTextWatcher2);

                    PersonTextWatcher personTextWatcher3 = new PersonTextWatcher(2, person);
                    ed_phone.addTextChangedListener(personTextWatcher3);
                    ed_phone.setTag(personTextWatcher3);
                }
            });
        }

        // Place rows reuse the layout's ed_company, ed_card and ed_phone views for name, contact
        // person and phone, matching PlaceTextWatcher indices 0, 1 and 2.
        if (placeList != null) {
            this.placeList = placeList;
            addInvolvePlaceButton.setVisibility(View.GONE);
            delInvolvePlaceButton.setVisibility(View.VISIBLE);
            editInvolvePlaceButton.setVisibility(View.VISIBLE);
            placeListView.setAdapter(new ItemAdapter<EventReport.InvolvedPlace>(context, placeList, R.layout.item_fact_involved_place) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedPlace place, final int position) {
                    TextView textView1 = holder.findView(R.id.textView1);
                    TextView textView2 = holder.findView(R.id.textView2);
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }
                    ed_company.setText(place.getName());
                    ed_card.setText(place.getContactPerson());
                    ed_phone.setText(place.getPhone());

                    if (placeEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                    }
                    if (placeEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                    }
                    if (placeEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (placeEditState == 2) {
                                if (!placeList.isEmpty()) {
                                    placeList.remove(place);
                                    if (placeListView.getAdapter() != null) {
                                        ((ItemAdapter) placeListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (placeList == null || placeList.isEmpty()) {
                                    delInvolvePlaceButton.setVisibility(View.GONE);
                                    editInvolvePlaceButton.setVisibility(View.GONE);
                                    addInvolvePlaceButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    PlaceTextWatcher placeTextWatcher1 = new PlaceTextWatcher(0, place);
                    ed_company.addTextChangedListener(placeTextWatcher1);
                    ed_company.setTag(placeTextWatcher1);

                    PlaceTextWatcher placeTextWatcher2 = new PlaceTextWatcher(1, place);
                    ed_card.addTextChangedListener(placeTextWatcher2);
                    ed_card.setTag(placeTextWatcher2);

                    PlaceTextWatcher placeTextWatcher3 = new PlaceTextWatcher(2, place);
                    ed_phone.addTextChangedListener(placeTextWatcher3);
                    ed_phone.setTag(placeTextWatcher3);
                }
            });
        }
    }

    /**
     * Needs onViewCreated to have run, since it writes straight into the view field.
     */
    public void setGridAddress(String address) {
        gridAddressMarquee.setText(address);
    }

    /**
     * Only when the host has no checkDetail, the "exceptionMsg" extra becomes the description
     * (null gives empty) and exceptionMode is set. The result stays false when a check detail
     * exists or the host is not FactActivity. It reads factActivity, so it needs onViewCreated
     * first.
     */
    public boolean loadExceptionMsg() {
        if (getActivity() instanceof FactActivity) {
            if (factActivity.checkDetail == null) {
                String exceptionMsg = ((FactActivity) getActivity()).getIntent().getStringExtra("exceptionMsg");
                contentEdit.setText(StringUtils.nullToEmpty(exceptionMsg));
                exceptionMode = true;
            }
        }
        return exceptionMode;
    }

    /**
     * Acts only when the activity's create-event JSON has a non-empty "involvedSJPlaces" field. It
     * then parses the whole JSON as TurnToEventSjPlace, fills the form, starts attachment
     * downloads and passes the object to the presenter. Unlike river, other, check and visit
     * modes, this mode does not stop setAddressAndCoords.
     */
    public boolean loadSjPlaceEvent() {
        if (getActivity() instanceof FactActivity) {
            String toEvent = ((FactActivity) getActivity()).getCreateEvent();
            if (TextUtils.isEmpty(toEvent)) {
                return sjPlaceMode;
            }
            String involvedSjPlaces = "";
            // Invalid JSON is only printed; the field stays empty and the method returns the
            // unchanged flag below.
            try {
                involvedSjPlaces = new JSONObject(toEvent).optString("involvedSJPlaces");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(involvedSjPlaces)) {
                return sjPlaceMode;
            }
            final TurnToEventSjPlace sjPlace = JsonUtil.getInstance().fromJson(toEvent, TurnToEventSjPlace.class);
            if (sjPlace != null) {
                sjPlaceMode = true;
                contentRootView.findViewById(R.id.ll_scope).setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_number).setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_org).setVisibility(View.VISIBLE);
                orgListView.setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_per).setVisibility(View.VISIBLE);
                personListView.setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_riverway).setVisibility(View.GONE);
                // The description may hold rich text; RichText renders it into the edit field
                // instead of setText.
                RichText.from(sjPlace.getDesc()).into(contentEdit);
                addressText.setText(sjPlace.getEventAddress());
                locationMarquee.setText(sjPlace.getReportAddress());
                // The grid is looked up from the event coordinates; these are not copied into the
                // latitude and longitude fields.
                FaceFragmentPresenter faceFragmentPresenter = (FaceFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
                if (faceFragmentPresenter != null) {
                    faceFragmentPresenter.fetchBelongGrid(sjPlace.getEventLat().doubleValue(), sjPlace.getEventLng().doubleValue());
                }
                happenTimeText.setText(sjPlace.getHappenTime());
                // The SJ places fill the place list, while the org and person lists come from the
                // same object.
                fillInvolved(sjPlace.getInvolvedOrgs(), sjPlace.getInvolvedUsers(), sjPlace.getInvolvedSJPlaces());
                involveNumberEdit.setText(sjPlace.getInvolveNumber());
                // Scale arrives as a code: "1" shows the individual-event text, "2" the
                // group-event text, and any other value leaves the field as it was.
                if (TextUtils.equals("1", sjPlace.getScale())) {
                    scopeText.setText("个体性事件");
                } else if (TextUtils.equals("2", sjPlace.getScale())) {
                    scopeText.setText("群体事件");
                }
                // Off the UI thread, files are sorted by category: image entries pile up, while
                // audio, voice and video keep only the last matching path. A path not starting
                // with "http" gets ServerConfig2.BASE_URL in front. For example "/up/a.jpg"
                // becomes BASE_URL + "/up/a.jpg". No files means nothing is downloaded.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        String voiceUrl = "";
                        String videoUrl = "";
                        List<String> imageUrl = new ArrayList<>();
                        List<TurnToEventSjPlace.FilesBean> files = sjPlace.getFiles();
                        if (files == null || files.isEmpty()) {
                            return;
                        }
                        for (TurnToEventSjPlace.FilesBean filesBean : files) {
                            if (TextUtils.equals("图片", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        imageUrl.add(filesBean.getVisitPath());
                                    } else {
                                        imageUrl.add(ServerConfig2.BASE_URL + filesBean.getVisitPath());
                                    }
                                }
                            } else if (TextUtils.equals("音频", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        voiceUrl = filesBean.getVisitPath();
                                    } else {
                                        voiceUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            } else if (TextUtils.equals("语音", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        voiceUrl = filesBean.getVisitPath();
                                    } else {
                                        voiceUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            } else if (TextUtils.equals("视频", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        videoUrl = filesBean.getVisitPath();
                                    } else {
                                        videoUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            }
                        }
                        // Each download is saved under the current time in milliseconds plus an
                        // extension (images also get a random suffix), and images are added to the
                        // picker as their downloads finish.
                        if (pickPhotoFragment != null) {
                            for (String s : imageUrl) {
                                FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                                if (!s.startsWith("http") && !s.startsWith("https")) {
                                    s = ServerConfig2.BASE_URL + s;
                                }
                                if (!TextUtils.isEmpty(s)) {
                                    fileDownUtil.url(s).fileName(System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg").download(new FileDownUtil.SimpleResponse() {
                                        @Override
                                        public void onResponse(File response) {
                                            pickPhotoFragment.addImage(response.getPath());
                                        }
                                    });
                                }
                            }
                            // Editable is set right away, before any download has finished.
                            pickPhotoFragment.setEditable(true);

                            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                            if (!TextUtils.isEmpty(videoUrl)) {
                                // Only one video is downloaded, named by the current millisecond;
                                // its callback sets it with an empty cover.
                                fileDownUtil.url(videoUrl).fileName(System.currentTimeMillis() + ".mp4").download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File response) {
                                        pickPhotoFragment.setVideo("", response.getPath(), true);
                                    }
                                });
                            }
                        }

                        // The voice file becomes both record and play path, so the recorder can
                        // replay it and submitEvent can pick it up through getVoices.
                        if (recorderFragment != null) {
                            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                            if (!TextUtils.isEmpty(voiceUrl)) {
                                fileDownUtil.url(voiceUrl).fileName(System.currentTimeMillis() + ".amr").download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File response) {
                                        recorderFragment.setRecordPath(response.getPath());
                                        recorderFragment.setPlayPath(response.getPath());
                                        recorderFragment.setSec(response.getPath());
                                    }
                                });
                            }
                        }
                    }
                });
                // The parsed object is handed to the presenter after the downloads have only been
                // started, not finished.
                LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
                if (lifecycleHandler != null) {
                    ((FaceFragmentPresenter) lifecycleHandler).setTurnToEventSjPlace(sjPlace);
                }
            }
        }
        return sjPlaceMode;
    }

    /**
     * Acts only when the create-event JSON has a non-empty "involvedRiver" field. It then hides
     * scale, involve number and all three involved sections, shows the riverway row, fills
     * description, address, time and river name, and asks for the grid. No attachments are loaded
     * in this mode.
     */
    public boolean loadRiverEvent() {
        if (getActivity() instanceof FactActivity) {
            String toEvent = ((FactActivity) getActivity()).getCreateEvent();
            if (TextUtils.isEmpty(toEvent)) {
                return riverMode;
            }
            String riverStr = "";
            try {
                riverStr = new JSONObject(toEvent).optString("involvedRiver");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(riverStr)) {
                return riverMode;
            }
            // A null parse result leaves riverMode false and the form untouched.
            final TurnToEvent event = JsonUtil.getInstance().fromJson(toEvent, TurnToEvent.class);
            if (event != null) {
                riverMode = true;
                contentRootView.findViewById(R.id.ll_scope).setVisibility(View.GONE);
                contentRootView.findViewById(R.id.ll_involve_number).setVisibility(View.GONE);
                contentRootView.findViewById(R.id.ll_involve_org).setVisibility(View.GONE);
                orgListView.setVisibility(View.GONE);
                contentRootView.findViewById(R.id.ll_involve_per).setVisibility(View.GONE);
                personListView.setVisibility(View.GONE);
                contentRootView.findViewById(R.id.ll_involve_place).setVisibility(View.GONE);
                placeListView.setVisibility(View.GONE);
                contentRootView.findViewById(R.id.ll_riverway).setVisibility(View.VISIBLE);
                contentEdit.setText(event.getDesc());

                TextView riverwayText = contentRootView.findViewById(R.id.tv_riverway);
                // Only the first involved river is shown; a null or empty list leaves the riverway
                // text as it was.
                if (event.getInvolvedRiver() != null && !event.getInvolvedRiver().isEmpty()) {
                    riverwayText.setText(event.getInvolvedRiver().get(0).getName());
                }
                addressText.setText(event.getEventAddress());
                // The event address fills both the address line and the location field, but
                // latitude and longitude stay unchanged.
                locationMarquee.setText(event.getEventAddress());
                FaceFragmentPresenter faceFragmentPresenter = (FaceFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
                if (faceFragmentPresenter != null) {
                    faceFragmentPresenter.fetchBelongGrid(event.getEventLat(), event.getEventLng());
                }
                happenTimeText.setText(event.getHappenTime());
                LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
                if (lifecycleHandler != null) {
                    ((FaceFragmentPresenter) lifecycleHandler).setTurnToEvent(event);
                }
            }
        }
        return riverMode;
    }

    /**
     * Acts only when the create-event JSON has a non-empty "gid". It sets otherEventMode and also
     * otherTypeMode, so the type row then opens ReportTypeActivity with an empty flag. The grid
     * name is written straight from the object instead of being looked up.
     */
    public boolean loadOtherEvent() {
        if (getActivity() instanceof FactActivity) {
            String toEvent = ((FactActivity) getActivity()).getCreateEvent();
            if (TextUtils.isEmpty(toEvent)) {
                return otherEventMode;
            }
            String gid = "";
            try {
                gid = new JSONObject(toEvent).optString("gid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(gid)) {
                return otherEventMode;
            }
            final TurnToEventOther other = JsonUtil.getInstance().fromJson(toEvent, TurnToEventOther.class);
            if (other != null) {
                otherEventMode = true;
                otherTypeMode = true;
                contentRootView.findViewById(R.id.ll_scope).setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_number).setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_org).setVisibility(View.VISIBLE);
                orgListView.setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_per).setVisibility(View.VISIBLE);
                personListView.setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_riverway).setVisibility(View.GONE);
                // The description is set 100 ms later, so it replaces whatever the field holds at
                // that time.
                contentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentEdit.setText(other.getDesc());
                    }
                }, 100);
                addressText.setText(other.getEventAddress());
                locationMarquee.setText(other.getEventAddress());
                setGridAddress(other.getGname());
                happenTimeText.setText(other.getHappenTime());
                // Org and person lists are filled, but the null place argument leaves the place
                // section untouched.
                fillInvolved(other.getInvolvedOrgs(), other.getInvolvedUsers(), null);
                involveNumberEdit.setText(other.getInvolveNumber());
                // Scale is an int here: 1 and 2 choose the two scale texts, and any other value
                // leaves the field.
                if (other.getScale() == 1) {
                    scopeText.setText("个体性事件");
                } else if (other.getScale() == 2) {
                    scopeText.setText("群体事件");
                }
                // Same attachment sorting and download steps as loadSjPlaceEvent: images pile up,
                // audio, voice and video keep the last path, relative paths get BASE_URL.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        String voiceUrl = "";
                        String videoUrl = "";
                        List<String> imageUrl = new ArrayList<>();
                        List<TurnToEventOther.FilesBean> files = other.getFiles();
                        if (files == null || files.isEmpty()) {
                            return;
                        }
                        for (TurnToEventOther.FilesBean filesBean : files) {
                            if (TextUtils.equals("图片", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        imageUrl.add(filesBean.getVisitPath());
                                    } else {
                                        imageUrl.add(ServerConfig2.BASE_URL + filesBean.getVisitPath());
                                    }
                                }
                            } else if (TextUtils.equals("音频", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        voiceUrl = filesBean.getVisitPath();
                                    } else {
                                        voiceUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            } else if (TextUtils.equals("语音", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        voiceUrl = filesBean.getVisitPath();
                                    } else {
                                        voiceUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            } else if (TextUtils.equals("视频", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        videoUrl = filesBean.getVisitPath();
                                    } else {
                                        videoUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            }
                        }
                        if (pickPhotoFragment != null) {
                            for (String s : imageUrl) {
                                FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                                if (!s.startsWith("http") && !s.startsWith("https")) {
                                    s = ServerConfig2.BASE_URL + s;
                                }
                                if (!TextUtils.isEmpty(s)) {
                                    fileDownUtil.url(s).fileName(System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg").download(new FileDownUtil.SimpleResponse() {
                                        @Override
                                        public void onResponse(File response) {
                                            pickPhotoFragment.addImage(response.getPath());
                                        }
                                    });
                                }
                            }
                            pickPhotoFragment.setEditable(true);

                            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                            if (!TextUtils.isEmpty(videoUrl)) {
                                fileDownUtil.url(videoUrl).fileName(System.currentTimeMillis() + ".mp4").download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File response) {
                                        pickPhotoFragment.setVideo("", response.getPath(), true);
                                    }
                                });
                            }
                        }

                        if (recorderFragment != null) {
                            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                            if (!TextUtils.isEmpty(voiceUrl)) {
                                fileDownUtil.url(voiceUrl).fileName(System.currentTimeMillis() + ".amr").download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File response) {
                                        recorderFragment.setRecordPath(response.getPath());
                                        recorderFragment.setPlayPath(response.getPath());
                                        recorderFragment.setSec(response.getPath());
                                    }
                                });
                            }
                        }
                    }
                });
                LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
                if (lifecycleHandler != null) {
                    ((FaceFragmentPresenter) lifecycleHandler).setTurnToEventOther(other);
                }
            }
        }
        return otherEventMode;
    }

    /**
     * Runs when the activity holds a CheckDetail. Place type "3" or "12" shows a single place row
     * and hides the org section; "12" also marks the row with objectTypeId "12". Any other type
     * shows a single org row with the credit code. Scale, involve number and person sections are
     * shown in all cases.
     */
    public boolean loadCheckDetail() {
        if (getActivity() instanceof FactActivity) {
            final FactActivity activity = (FactActivity) getActivity();
            final CheckDetail detail = activity.checkDetail;
            if (detail != null) {
                checkMode = true;
                if (TextUtils.equals(detail.getPlaceType(), "3")) {
                    contentRootView.findViewById(R.id.ll_involve_place).setVisibility(View.VISIBLE);
                    placeListView.setVisibility(View.VISIBLE);
                    contentRootView.findViewById(R.id.ll_involve_org).setVisibility(View.GONE);
                    orgListView.setVisibility(View.GONE);
                    List<EventReport.InvolvedPlace> involvedPlaces = new ArrayList<>();
                    EventReport.InvolvedPlace place = new EventReport.InvolvedPlace();
                    place.setId(detail.getCheckPlaceId());
                    place.setContactPerson(detail.getSecurityName());
                    place.setName(detail.getCheckPlace());
                    place.setPhone(detail.getSecurityPhone());
                    involvedPlaces.add(place);
                    fillInvolved(null, null, involvedPlaces);
                } else if (TextUtils.equals(detail.getPlaceType(), "12")) {
                    contentRootView.findViewById(R.id.ll_involve_place).setVisibility(View.VISIBLE);
                    placeListView.setVisibility(View.VISIBLE);
                    contentRootView.findViewById(R.id.ll_involve_org).setVisibility(View.GONE);
                    orgListView.setVisibility(View.GONE);
                    List<EventReport.InvolvedPlace> involvedPlaces = new ArrayList<>();
                    EventReport.InvolvedPlace place = new EventReport.InvolvedPlace();
                    place.setId(detail.getCheckPlaceId());
                    place.setContactPerson(detail.getSecurityName());
                    place.setName(detail.getCheckPlace());
                    place.setPhone(detail.getSecurityPhone());
                    place.setObjectTypeId("12");
                    involvedPlaces.add(place);
                    fillInvolved(null, null, involvedPlaces);
                } else {
                    contentRootView.findViewById(R.id.ll_involve_org).setVisibility(View.VISIBLE);
                    orgListView.setVisibility(View.VISIBLE);
                    contentRootView.findViewById(R.id.ll_involve_place).setVisibility(View.GONE);
                    placeListView.setVisibility(View.GONE);
                    List<EventReport.InvolvedOrg> involvedOrgs = new ArrayList<>();
                    EventReport.InvolvedOrg org = new EventReport.InvolvedOrg();
                    org.setContactPerson(detail.getSecurityName());
                    org.setName(detail.getCheckPlace());
                    org.setPhone(detail.getSecurityPhone());
                    org.setUscc(detail.getUscc());
                    involvedOrgs.add(org);
                    fillInvolved(involvedOrgs, null, null);
                }
                // These sections are shown whatever the place type, so only the org/place choice
                // above depends on it.
                contentRootView.findViewById(R.id.ll_scope).setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_number).setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_per).setVisibility(View.VISIBLE);
                personListView.setVisibility(View.VISIBLE);
                LinearLayout riverwayLayout = contentRootView.findViewById(R.id.ll_riverway);
                // For type "12" the description is the check's exception text, set 500 ms later,
                // and the riverway row shows the check place name. Otherwise the description is
                // set at once and the riverway row is hidden.
                if (TextUtils.equals(detail.getPlaceType(), "12")) {
                    contentEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentEdit.setText(StringUtils.nullToEmpty(detail.getException()));
                        }
                    }, 500);

                    riverwayLayout.setVisibility(View.VISIBLE);
                    TextView riverwayText = contentRootView.findViewById(R.id.tv_riverway);
                    riverwayText.setText(detail.getCheckPlace());
                } else {
                    contentEdit.setText(detail.getDescription());
                    riverwayLayout.setVisibility(View.GONE);
                }

                addressText.setText(detail.getAddress());
                locationMarquee.setText(detail.getAddress());
                FaceFragmentPresenter faceFragmentPresenter = (FaceFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
                if (faceFragmentPresenter != null) {
                    // lat_long is read as "lat,lng": "30.5,114.3" gives latitude "30.5" and
                    // longitude "114.3". The fields are stored only when a presenter is found and
                    // the string has a comma.
                    String latlongStr = detail.getLat_long();
                    if (!TextUtils.isEmpty(latlongStr) && latlongStr.contains(",")) {
                        String[] array = latlongStr.split(",");
                        faceFragmentPresenter.fetchBelongGrid(array[0], array[1]);
                        address = detail.getAddress();
                        longitude = array[1];
                        latitude = array[0];
                    }
                }
                // The happen time is the check's create date rather than the current time.
                happenTimeText.setText(detail.getCreateDate());
                // Attachments are sorted as in the other load methods, but image URLs are used
                // without the second prefix check. Each image file is named only by the current
                // millisecond.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        String voiceUrl = "";
                        String videoUrl = "";
                        List<String> imageUrl = new ArrayList<>();
                        List<FilesBean> files = detail.getFiles();
                        if (files == null || files.isEmpty()) {
                            return;
                        }
                        for (FilesBean filesBean : files) {
                            if (TextUtils.equals("图片", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        imageUrl.add(filesBean.getVisitPath());
                                    } else {
                                        imageUrl.add(ServerConfig2.BASE_URL + filesBean.getVisitPath());
                                    }
                                }
                            } else if (TextUtils.equals("音频", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        voiceUrl = filesBean.getVisitPath();
                                    } else {
                                        voiceUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            } else if (TextUtils.equals("语音", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        voiceUrl = filesBean.getVisitPath();
                                    } else {
                                        voiceUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            } else if (TextUtils.equals("视频", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        videoUrl = filesBean.getVisitPath();
                                    } else {
                                        videoUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            }
                        }
                        if (pickPhotoFragment != null) {
                            for (String s : imageUrl) {
                                FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                                if (!TextUtils.isEmpty(s)) {
                                    fileDownUtil.url(s).fileName(System.currentTimeMillis() + ".jpg").download(new FileDownUtil.SimpleResponse() {
                                        @Override
                                        public void onResponse(File response) {
                                            pickPhotoFragment.addImage(response.getPath());
                                        }
                                    });
                                }
                            }
                            pickPhotoFragment.setEditable(true);

                            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                            if (!TextUtils.isEmpty(videoUrl)) {
                                fileDownUtil.url(videoUrl).fileName(System.currentTimeMillis() + ".mp4").download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File response) {
                                        // The video is placed in the picker only while the
                                        // activity is not finishing; the image and voice callbacks
                                        // have no such check.
                                        if (!activity.isFinishing()) {
                                            pickPhotoFragment.setVideo("", response.getPath(), true);
                                        }
                                    }
                                });
                            }
                        }

                        if (recorderFragment != null) {
                            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                            if (!TextUtils.isEmpty(voiceUrl)) {
                                fileDownUtil.url(voiceUrl).fileName(System.currentTimeMillis() + ".amr").download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File response) {
                                        // The voice clip's duration is reset to "0" instead of
                                        // being taken from the file.
                                        recorderFragment.setPlayPath(response.getPath());
                                        recorderFragment.setRecordPath(response.getPath());
                                        recorderFragment.setDuration("0");
                                    }
                                });
                            }
                        }
                    }
                });
                LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
                if (lifecycleHandler != null) {
                    ((FaceFragmentPresenter) lifecycleHandler).setCheckDetail(detail);
                }
            }
        }
        return checkMode;
    }

    /**
     * Runs when the activity holds a VisitDetail: a single person row is built from the visit's
     * name, card number and phone, and the description and address come from the visit. The
     * coordinates go only to the presenter's grid lookup; latitude and longitude keep their
     * earlier values. Happen time is reset to now.
     */
    public boolean loadVisitDetail() {
        if (getActivity() instanceof FactActivity) {
            final VisitDetail detail = ((FactActivity) getActivity()).visitDetail;
            if (detail != null) {
                visitMode = true;
                contentRootView.findViewById(R.id.ll_scope).setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_number).setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_org).setVisibility(View.VISIBLE);
                orgListView.setVisibility(View.VISIBLE);
                contentRootView.findViewById(R.id.ll_involve_per).setVisibility(View.VISIBLE);
                personListView.setVisibility(View.VISIBLE);
                // This local list shadows the personList field; fillInvolved then stores it into
                // the field.
                List<EventReport.InvolvedUser> personList = new ArrayList<>();

                EventReport.InvolvedUser user = new EventReport.InvolvedUser();
                user.setName(detail.getName());
                user.setCardNum(detail.getCardNum());
                user.setPhone(detail.getPhone());

                personList.add(user);
                fillInvolved(null, personList, null);

                contentRootView.findViewById(R.id.ll_riverway).setVisibility(View.GONE);
                contentEdit.setText(detail.getContent());
                addressText.setText(detail.getVAddress());
                locationMarquee.setText(detail.getVAddress());
                FaceFragmentPresenter faceFragmentPresenter = (FaceFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
                if (faceFragmentPresenter != null) {
                    String latlongStr = detail.getLat_long();
                    if (!TextUtils.isEmpty(latlongStr) && latlongStr.contains(",")) {
                        String[] array = latlongStr.split(",");
                        faceFragmentPresenter.fetchBelongGrid(array[0], array[1]);
                    }
                }
                happenTimeText.setText(DateUtils.getCurrentTime());
                // Attachment sorting and downloads match loadCheckDetail, except that image URLs
                // get the extra prefix check.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        String voiceUrl = "";
                        String videoUrl = "";
                        List<String> imageUrl = new ArrayList<>();
                        List<FilesBean> files = detail.getFiles();
                        if (files == null || files.isEmpty()) {
                            return;
                        }
                        for (FilesBean filesBean : files) {
                            if (TextUtils.equals("图片", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        imageUrl.add(filesBean.getVisitPath());
                                    } else {
                                        imageUrl.add(ServerConfig2.BASE_URL + filesBean.getVisitPath());
                                    }
                                }
                            } else if (TextUtils.equals("音频", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        voiceUrl = filesBean.getVisitPath();
                                    } else {
                                        voiceUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            } else if (TextUtils.equals("语音", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        voiceUrl = filesBean.getVisitPath();
                                    } else {
                                        voiceUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            } else if (TextUtils.equals("视频", filesBean.getCategory())) {
                                if (!TextUtils.isEmpty(filesBean.getVisitPath())) {
                                    if (filesBean.getVisitPath().startsWith("http") || filesBean.getVisitPath().startsWith("https")) {
                                        videoUrl = filesBean.getVisitPath();
                                    } else {
                                        videoUrl = ServerConfig2.BASE_URL + filesBean.getVisitPath();
                                    }
                                }
                            }
                        }
                        if (pickPhotoFragment != null) {
                            for (String s : imageUrl) {
                                FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                                if (!s.startsWith("http") && !s.startsWith("https")) {
                                    s = ServerConfig2.BASE_URL + s;
                                }
                                if (!TextUtils.isEmpty(s)) {
                                    fileDownUtil.url(s).fileName(System.currentTimeMillis() + ".jpg").download(new FileDownUtil.SimpleResponse() {
                                        @Override
                                        public void onResponse(File response) {
                                            pickPhotoFragment.addImage(response.getPath());
                                        }
                                    });
                                }
                            }
                            pickPhotoFragment.setEditable(true);

                            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                            if (!TextUtils.isEmpty(videoUrl)) {
                                fileDownUtil.url(videoUrl).fileName(System.currentTimeMillis() + ".mp4").download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File response) {
                                        pickPhotoFragment.setVideo("", response.getPath(), true);
                                    }
                                });
                            }
                        }

                        if (recorderFragment != null) {
                            FileDownUtil fileDownUtil = new FileDownUtil(BaseApp.getInstance());
                            if (!TextUtils.isEmpty(voiceUrl)) {
                                fileDownUtil.url(voiceUrl).fileName(System.currentTimeMillis() + ".amr").download(new FileDownUtil.SimpleResponse() {
                                    @Override
                                    public void onResponse(File response) {
                                        recorderFragment.setPlayPath(response.getPath());
                                        recorderFragment.setRecordPath(response.getPath());
                                        recorderFragment.setDuration("0");
                                    }
                                });
                            }
                        }
                    }
                });
                LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
                if (lifecycleHandler != null) {
                    ((FaceFragmentPresenter) lifecycleHandler).setVisitDetail(detail);
                }
            }
        }
        return visitMode;
    }

    /**
     * Dispatches results by request code: 666 event type, 333 map location, 77 place search, 88
     * org search, 4556 card photo for recognition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply to request 33 skips this whole block and does nothing. Every other
        // pair is tested below, and the handled branches end the method.
        if (resultCode != Activity.RESULT_OK || requestCode != 33) {
            if (resultCode == Activity.RESULT_OK && requestCode == 666) {
                // The type screens return the name as "reportType", the id as "id", plus "flag"
                // and "outType".
                String eventTypeName = data.getExtras().getString("reportType");
                String type = data.getExtras().getString("id");
                String flag = data.getStringExtra("flag");
                String outType = data.getStringExtra("outType");

                // An empty id keeps the previous type name and tag.
                if (!"".equals(type)) {
                    eventTypeText.setText(eventTypeName);
                    eventTypeText.setTag(type);
                }

                // Flag "no" lifts the attachment requirement and drops the asterisk; any other
                // flag keeps the current setting.
                if (flag.equals("no")) {
                    attachmentMissing = true;
                    photoLabel.setText(new SpanUtils(context).append("  附件").setForegroundColor(0xff333333).create());
                }

                // The petition row is shown when outType is "信访类" or the type id starts with "16";
                // otherwise it is hidden, and submitEvent then skips the petition check.
                if (TextUtils.equals(outType, "信访类") || (!TextUtils.isEmpty(type) && type.startsWith("16"))) {
                    //是否是信访 是信访则显示信访去向，否则隐藏
                    petitionLayout.setVisibility(View.VISIBLE);
                } else {
                    petitionLayout.setVisibility(View.GONE);
                }

                // The activity's operate button is rebound on each type result, so the latest
                // chosen type decides the menu. outType "国安人民防线" or an id starting with "20" opens
                // showMenu("报市级"); anything else opens showOperationMenu.
                if (TextUtils.equals(outType, "国安人民防线") || (!TextUtils.isEmpty(type) && type.startsWith("20"))) {
                    factActivity.operateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            factActivity.showMenu("报市级");
                        }
                    });
                } else {
                    factActivity.operateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            factActivity.showOperationMenu();
                        }
                    });
                }
                return;
            }

            // The map result updates the local address and coordinates, the location text and the
            // grid text, and pushes the same three values to the presenter.
            if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
                address = data.getStringExtra("address");
                latitude = data.getStringExtra("lat");
                longitude = data.getStringExtra("lon");
                String gridAddress = data.getStringExtra("gridAddress");

                locationMarquee.setText(address);
                gridAddressMarquee.setText(gridAddress);
                LifecycleHandler presenter = LifecycleDispatcher.findFragmentHandler(this);
                if (presenter != null) {
                    ((FaceFragmentPresenter) presenter).setEventLat(latitude);
                    ((FaceFragmentPresenter) presenter).setEventLng(longitude);
                    ((FaceFragmentPresenter) presenter).setEventAddress(address);
                }
                return;
            }

            // A picked place is added unless three are already listed or one with the same id
            // exists; each case gets its own toast. The delete button is shown even when the add
            // is refused.
            if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
                SearchPlace.RowsBean place = (SearchPlace.RowsBean) data.getSerializableExtra("place");
                if (place != null) {
                    delInvolvePlaceButton.setVisibility(View.VISIBLE);
                    boolean isRepeat = false;
                    if (placeList == null) {
                        placeList = new ArrayList<>();
                    }
                    if (placeList.size() < 3) {
                        for (EventReport.InvolvedPlace involvedPlace : placeList) {
                            if (TextUtils.equals(involvedPlace.getId(), place.getId())) {
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat) {
                            ToastUtil2.show(context, "已经添加过");
                        } else {
                            EventReport.InvolvedPlace involvedPlace = new EventReport.InvolvedPlace();
                            // Search results carry an id, so addPlace's adapter renders them
                            // read-only.
                            involvedPlace.setId(place.getId());
                            involvedPlace.setName(place.getPlaceName());
                            involvedPlace.setContactPerson(place.getPersonName());
                            involvedPlace.setPhone(place.getPhone());
                            addPlace(involvedPlace);
                        }
                    } else {
                        ToastUtil2.show(context, "最多允许添加3个涉事场所信息");
                    }
                }
                return;
            }

            // Same rules as the place result: at most three orgs and no repeated id. The section
            // buttons switch to the edit and delete view before the checks run.
            if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
                SearchOrg.RowsBean org = (SearchOrg.RowsBean) data.getSerializableExtra("org");
                if (org != null) {
                    editInvolveButton.setVisibility(View.VISIBLE);
                    delInvolveButton.setVisibility(View.VISIBLE);
                    addInvolveButton.setVisibility(View.GONE);
                    boolean isRepeat = false;
                    if (orgList == null) {
                        orgList = new ArrayList<>();
                    }
                    if (orgList.size() < 3) {
                        for (EventReport.InvolvedOrg involvedOrg : orgList) {
                            if (TextUtils.equals(involvedOrg.getId(), org.getId())) {
                                isRepeat = true;
                                break;
                            }
                        }
                        if (isRepeat) {
                            ToastUtil2.show(context, "已经添加过");
                        } else {
                            EventReport.InvolvedOrg involvedOrg = new EventReport.InvolvedOrg();
                            involvedOrg.setId(org.getId());
                            involvedOrg.setUscc(org.getUscc());
                            involvedOrg.setName(org.getOrgName());
                            // The org's legal person goes into the contact-person field.
                            involvedOrg.setContactPerson(org.getLegalName());
                            involvedOrg.setPhone(org.getPhone());
                            addOrg(involvedOrg);
                        }
                    } else {
                        ToastUtil2.show(context, "最多允许添加3个涉事企业信息");
                    }
                }
                return;
            }

            // The chosen image paths go to the presenter's card recognition while a progress
            // dialog is shown; success or failure dismisses it. A success flag of "1" with data
            // adds a person row through addUser; anything else shows the retry toast.
            if (requestCode == 4556 && resultCode == Activity.RESULT_OK && data != null) {
                final List<String> imgs = new ArrayList<>();
                final ArrayList<BaseMedia> images = Boxing.getResult(data);
                if (images != null && !images.isEmpty()) {
                    for (BaseMedia media : images) {
                        imgs.add(media.getPath());
                    }
                }
                if (!imgs.isEmpty()) {
                    LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
                    if (lifecycleHandler != null) {
                        showDialog();
                        ((FaceFragmentPresenter) lifecycleHandler).recognizeCard(imgs, new ResponseCallBack(OrcCard.class) {

                            @Override
                            public void onResponse(Object response, int id) {
                                parseResponse((Response<OrcCard>) response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                dismissDialog();
                                ToastUtil2.show(context, "识别失败，请重新识别！");
                            }

                            // A null response only dismisses the dialog, with no toast.
                            public void parseResponse(Response<OrcCard> response, int id) {
                                dismissDialog();
                                if (response != null) {
                                    if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                                        if (personList == null) {
                                            personList = new ArrayList<>();
                                        }
                                        EventReport.InvolvedUser involvedUser = new EventReport.InvolvedUser();
                                        involvedUser.setCardNum(response.getData().getCardNum());
                                        involvedUser.setName(response.getData().getName());
                                        involvedUser.setPhone(response.getData().getPhone());
                                        // addUser applies the three-person cap, so a recognised
                                        // card can still be refused with a toast after the success
                                        // toast path is taken.
                                        addUser(involvedUser);
                                        ToastUtil2.show(context, "识别成功");
                                    } else {
                                        ToastUtil2.show(context, "识别失败，请重新识别！");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Registers the presenter class by name in onAttach, before onViewCreated and the load methods
     * run findFragmentHandler(this) lookups that depend on this registration.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.FaceFragmentPresenter");
    }

    /**
     * 定位地址写入事件
     */
    public void setAddressAndCoords(final String address, final String latitude, final String longitude) {
        if (otherEventMode) return;
        if (riverMode) return;
        if (checkMode) return;
        if (visitMode) return;
        if (addressText != null && TextUtils.isEmpty(reportPosition)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addressText.setText(address);
                    if (autoLocate) {
                        locationMarquee.setText(address);
                        autoLocate = false;
                        FactFragment.this.address = address;
                        FactFragment.this.longitude = longitude;
                        FactFragment.this.latitude = latitude;
                    }
                }
            });
        }
    }

    /**
     * Handles taps on the scale and petition rows, the time row, the add, edit and delete buttons
     * of all three sections, both search buttons and the card button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scope:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Index 0 picks the individual-event text and any other index the group-event
                // text.
                builder.setTitle("事件规模").setItems(new String[]{"个体性事件", "群体事件"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            scopeText.setText("个体性事件");
                        } else {
                            scopeText.setText("群体事件");
                        }
                    }
                });
                pickerDialog = builder.create();
                pickerDialog.show();
                break;
            case R.id.tv_petition:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                // The chosen destination is also pushed to the presenter right away, then the
                // dialog closes.
                builder2.setTitle("信访去向").setItems(new String[]{"赴京", "赴省", "赴市", "赴县"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            petitionValueText.setText("赴京");
                        } else if (which == 1) {
                            petitionValueText.setText("赴省");
                        } else if (which == 2) {
                            petitionValueText.setText("赴市");
                        } else if (which == 3) {
                            petitionValueText.setText("赴县");
                        }
                        LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(FactFragment.this);
                        if (lifecycleHandler != null) {
                            ((FaceFragmentPresenter) lifecycleHandler).setPetitionType(petitionValueText.getText().toString());
                        }
                        dialog.dismiss();
                    }
                });
                pickerDialog = builder2.create();
                pickerDialog.show();
                break;
            case R.id.tv_happen_time:
                showTimePicker(happenTimeText);
                break;
            // Edit shows add and delete and hides edit, then re-renders rows in state 0. Add does
            // the reverse for edit and appends a blank row in state 1. Delete only switches rows
            // to state 2. The place and person cases below follow the same pattern.
            case R.id.edit_involve:
                editInvolveButton.setVisibility(View.GONE);
                delInvolveButton.setVisibility(View.VISIBLE);
                addInvolveButton.setVisibility(View.VISIBLE);
                setOrgModeEdit();
                break;
            case R.id.add_involve:
                editInvolveButton.setVisibility(View.VISIBLE);
                delInvolveButton.setVisibility(View.VISIBLE);
                addInvolveButton.setVisibility(View.GONE);
                addOrgRow();
                break;
            case R.id.del_involve:
                setOrgModeDelete();
                break;
            case R.id.edit_involve_place:
                editInvolvePlaceButton.setVisibility(View.GONE);
                delInvolvePlaceButton.setVisibility(View.VISIBLE);
                addInvolvePlaceButton.setVisibility(View.VISIBLE);
                setPlaceModeEdit();
                break;
            case R.id.add_involve_place:
                editInvolvePlaceButton.setVisibility(View.VISIBLE);
                delInvolvePlaceButton.setVisibility(View.VISIBLE);
                addInvolvePlaceButton.setVisibility(View.GONE);
                addPlaceRow();
                break;
            case R.id.del_involve_place:
                setPlaceModeDelete();
                break;
            case R.id.edit_involve_per:
                editInvolvePersonButton.setVisibility(View.GONE);
                delInvolvePersonButton.setVisibility(View.VISIBLE);
                addInvolvePersonButton.setVisibility(View.VISIBLE);
                setPersonModeEdit();
                break;
            case R.id.add_involve_per:
                editInvolvePersonButton.setVisibility(View.VISIBLE);
                delInvolvePersonButton.setVisibility(View.VISIBLE);
                addInvolvePersonButton.setVisibility(View.GONE);
                addPersonRow();
                break;
            case R.id.del_involve_per:
                setPersonModeDelete();
                break;
            case R.id.bt_search_palce:
                Intent intent = new Intent(context, SearchPlaceActivity.class);
                startActivityForResult(intent, 77);
                break;
            case R.id.bt_search_org:
                Intent intent1 = new Intent(context, SearchOrgActivity.class);
                startActivityForResult(intent1, 88);
                break;
            // Opens the Boxing picker with camera and a limit of one image; its result returns
            // with request code 4556 for card recognition.
            case R.id.btn_orc_card:
                BoxingConfig cardConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                cardConfig.needGif().needCamera(R.mipmap.picker_ic_camera).withMediaPlaceHolderRes(R.drawable.placeholder)
                        .withAlbumPlaceHolderRes(R.mipmap.error).withMaxCount(1);
                Boxing.of(cardConfig).withIntent(context, BoxingNewActivity.class, null).start(this, 4556);
                break;
        }

    }

    /**
     * The picker shows year to minute and starts at now. The chosen Date is formatted with the
     * shared "yyyy-MM-dd HH:mm:ss" pattern, so the seconds come from that Date as the picker
     * returns it.
     */
    public void showTimePicker(View view) {
        final TextView timeText = (TextView) view;
        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = formatDate(date);
                timeText.setText(time);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN).setCancelText("取消").setSubmitText("确定")
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true)
                .setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setTextColorCenter(0xffff0000).setTextColorOut(0xff888888).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Uses the shared dateFormat, so submitEvent can parse the text back.
     */
    public String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Dismisses only the last created scale or petition dialog, if any.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pickerDialog != null)
            pickerDialog.dismiss();
    }

    /**
     * Writes one field of a place as its row's text changes: index 0 name, 1 contact person, 2
     * phone. Empty text is stored as "" rather than null; any other index is ignored.
     */
    private class PlaceTextWatcher implements TextWatcher {

        private int index;
        private EventReport.InvolvedPlace place;

        public PlaceTextWatcher(int index, EventReport.InvolvedPlace place) {
            this.index = index;
            this.place = place;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)) {
                if (index == 0) {
                    place.setName("");
                } else if (index == 1) {
                    place.setContactPerson("");
                } else if (index == 2) {
                    place.setPhone("");
                }
            } else {
                if (index == 0) {
                    place.setName(editable.toString());
                } else if (index == 1) {
                    place.setContactPerson(editable.toString());
                } else if (index == 2) {
                    place.setPhone(editable.toString());
                }
            }
        }
    }

    /**
     * Switches place rows to state 0 and re-renders them. Nothing is refreshed while the list is
     * null or empty, but the state still changes for the next render.
     */
    private void setPlaceModeEdit() {
        placeEditState = 0;
        if (placeList != null && !placeList.isEmpty()) {
            if (placeListView.getAdapter() != null) {
                ((ItemAdapter) placeListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Switches place rows to delete state, so the next render shows delete icons.
     */
    private void setPlaceModeDelete() {
        placeEditState = 2;
        if (placeList != null && !placeList.isEmpty()) {
            if (placeListView.getAdapter() != null) {
                ((ItemAdapter) placeListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a blank place row in add state. A new list and adapter are created only when the
     * list is null; a list bound earlier keeps its existing adapter. A fourth row is refused with
     * a toast, and the scroll to the bottom waits 100 ms.
     */
    private void addPlaceRow() {
        placeEditState = 1;
        if (placeList == null) {
            placeList = new ArrayList<>();
            placeListView.setAdapter(new ItemAdapter<EventReport.InvolvedPlace>(context, placeList, R.layout.item_fact_involved_place) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedPlace place, final int position) {
                    TextView textView1 = holder.findView(R.id.textView1);
                    TextView textView2 = holder.findView(R.id.textView2);
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }
                    ed_company.setText(place.getName());
                    ed_card.setText(place.getContactPerson());
                    ed_phone.setText(place.getPhone());

                    if (placeEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                    }
                    if (placeEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                    }
                    if (placeEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (placeEditState == 2) {
                                if (!placeList.isEmpty()) {
                                    placeList.remove(place);
                                    if (placeListView.getAdapter() != null) {
                                        ((ItemAdapter) placeListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (placeList == null || placeList.isEmpty()) {
                                    delInvolvePlaceButton.setVisibility(View.GONE);
                                    editInvolvePlaceButton.setVisibility(View.GONE);
                                    addInvolvePlaceButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    PlaceTextWatcher placeTextWatcher1 = new PlaceTextWatcher(0, place);
                    ed_company.addTextChangedListener(placeTextWatcher1);
                    ed_company.setTag(placeTextWatcher1);

                    PlaceTextWatcher placeTextWatcher2 = new PlaceTextWatcher(1, place);
                    ed_card.addTextChangedListener(placeTextWatcher2);
                    ed_card.setTag(placeTextWatcher2);

                    PlaceTextWatcher placeTextWatcher3 = new PlaceTextWatcher(2, place);
                    ed_phone.addTextChangedListener(placeTextWatcher3);
                    ed_phone.setTag(placeTextWatcher3);
                }
            });
        }
        if (placeList.size() < 3) {
            EventReport.InvolvedPlace place = new EventReport.InvolvedPlace();
            placeList.add(place);
            if (placeListView.getAdapter() != null) {
                ((ItemAdapter) placeListView.getAdapter()).notifyDataSetChanged();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        } else {
            ToastUtil2.show(context, "最多允许添加3个涉事场所信息");
        }
    }

    /**
     * Adds a place picked from search, creating the list when null and an adapter only when none
     * is bound. An adapter already bound by fillInvolved or addPlaceRow stays in use, so its
     * rendering rules apply instead. More than three are refused with a toast.
     */
    private void addPlace(EventReport.InvolvedPlace place) {
        placeEditState = 1;
        if (placeList == null) {
            placeList = new ArrayList<>();
        }
        if (placeListView.getAdapter() == null) {
            placeListView.setAdapter(new ItemAdapter<EventReport.InvolvedPlace>(context, placeList, R.layout.item_fact_involved_place) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedPlace place, final int position) {
                    TextView textView1 = holder.findView(R.id.textView1);
                    TextView textView2 = holder.findView(R.id.textView2);
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    // Rows with an id came from search and are read-only; rows without one stay
                    // editable.
                    if (!TextUtils.isEmpty(place.getId())) {
                        ed_company.setEnabled(false);
                        ed_card.setEnabled(false);
                        ed_phone.setEnabled(false);
                    } else {
                        ed_company.setEnabled(true);
                        ed_card.setEnabled(true);
                        ed_phone.setEnabled(true);
                    }

                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }
                    ed_company.setText(place.getName());
                    ed_card.setText(place.getContactPerson());
                    ed_phone.setText(place.getPhone());

                    if (placeEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                    }
                    if (placeEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                    }
                    if (placeEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (placeEditState == 2) {
                                if (!placeList.isEmpty()) {
                                    placeList.remove(place);
                                    if (placeListView.getAdapter() != null) {
                                        ((ItemAdapter) placeListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (placeList == null || placeList.isEmpty()) {
                                    delInvolvePlaceButton.setVisibility(View.GONE);
                                    editInvolvePlaceButton.setVisibility(View.GONE);
                                    addInvolvePlaceButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    PlaceTextWatcher placeTextWatcher1 = new PlaceTextWatcher(0, place);
                    ed_company.addTextChangedListener(placeTextWatcher1);
                    ed_company.setTag(placeTextWatcher1);

                    PlaceTextWatcher placeTextWatcher2 = new PlaceTextWatcher(1, place);
                    ed_card.addTextChangedListener(placeTextWatcher2);
                    ed_card.setTag(placeTextWatcher2);

                    PlaceTextWatcher placeTextWatcher3 = new PlaceTextWatcher(2, place);
                    ed_phone.addTextChangedListener(placeTextWatcher3);
                    ed_phone.setTag(placeTextWatcher3);
                }
            });
        }
        if (placeList.size() < 3) {
            placeList.add(place);
            if (placeListView.getAdapter() != null) {
                ((ItemAdapter) placeListView.getAdapter()).notifyDataSetChanged();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        } else {
            ToastUtil2.show(context, "最多允许添加3个涉事场所信息");
        }
    }

    /**
     * Switches org rows to state 0 and re-renders them. In the adapters made by addOrgRow and
     * addOrg this disables the fields of rows without an id.
     */
    private void setOrgModeEdit() {
        orgEditState = 0;
        if (orgList != null && !orgList.isEmpty()) {
            if (orgListView.getAdapter() != null) {
                ((ItemAdapter) orgListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Switches org rows to delete state; the row buttons then remove their items when tapped.
     */
    private void setOrgModeDelete() {
        orgEditState = 2;
        if (orgList != null && !orgList.isEmpty()) {
            if (orgListView.getAdapter() != null) {
                ((ItemAdapter) orgListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes one field of an organisation as its row's text changes: index 0 name, 1 credit code,
     * 2 contact person, 3 phone. Empty text becomes "" and any other index is ignored.
     */
    private class OrgTextWatcher implements TextWatcher {

        private int index;
        private EventReport.InvolvedOrg org;

        public OrgTextWatcher(int index, EventReport.InvolvedOrg org) {
            this.index = index;
            this.org = org;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)) {
                if (index == 0) {
                    org.setName("");
                } else if (index == 1) {
                    org.setUscc("");
                } else if (index == 2) {
                    org.setContactPerson("");
                } else if (index == 3) {
                    org.setPhone("");
                }
            } else {
                if (index == 0) {
                    org.setName(editable.toString());
                } else if (index == 1) {
                    org.setUscc(editable.toString());
                } else if (index == 2) {
                    org.setContactPerson(editable.toString());
                } else if (index == 3) {
                    org.setPhone(editable.toString());
                }
            }
        }
    }

    /**
     * Appends a blank org row in add state, creating the list and this adapter only when the list
     * is null. Rows are capped at three, and the view scrolls to the bottom 100 ms after the add.
     */
    private void addOrgRow() {
        orgEditState = 1;
        if (orgList == null) {
            orgList = new ArrayList<>();
            orgListView.setAdapter(new ItemAdapter<EventReport.InvolvedOrg>(context, orgList, R.layout.item_fact_involved_org) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedOrg org, final int position) {
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_contact = holder.findView(R.id.ed_contact);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    // An id makes the row read-only; the state checks below then change only rows
                    // without an id.
                    if (!TextUtils.isEmpty(org.getId())) {
                        ed_company.setEnabled(false);
                        ed_card.setEnabled(false);
                        ed_contact.setEnabled(false);
                        ed_phone.setEnabled(false);
                    } else {
                        ed_company.setEnabled(true);
                        ed_card.setEnabled(true);
                        ed_contact.setEnabled(true);
                        ed_phone.setEnabled(true);
                    }

                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_contact.getTag() instanceof TextWatcher) {
                        ed_contact.removeTextChangedListener((TextWatcher) ed_contact.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }
                    ed_company.setText(org.getName());
                    ed_card.setText(org.getUscc());
                    ed_contact.setText(org.getContactPerson());
                    ed_phone.setText(org.getPhone());

                    if (orgEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_contact.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                        // In state 0, manual rows (no id) are disabled too, so no row can be typed
                        // into until add state returns.
                        if (TextUtils.isEmpty(org.getId())) {
                            ed_company.setEnabled(false);
                            ed_card.setEnabled(false);
                            ed_contact.setEnabled(false);
                            ed_phone.setEnabled(false);
                        }
                    }
                    if (orgEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_contact.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                        // In add state manual rows become editable again; rows with an id stay
                        // disabled.
                        if (TextUtils.isEmpty(org.getId())) {
                            ed_company.setEnabled(true);
                            ed_card.setEnabled(true);
                            ed_contact.setEnabled(true);
                            ed_phone.setEnabled(true);
                        }
                    }
                    if (orgEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orgEditState == 2) {
                                if (!orgList.isEmpty()) {
                                    orgList.remove(org);
                                    if (orgListView.getAdapter() != null) {
                                        ((ItemAdapter) orgListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (orgList == null || orgList.isEmpty()) {
                                    delInvolveButton.setVisibility(View.GONE);
                                    editInvolveButton.setVisibility(View.GONE);
                                    addInvolveButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    OrgTextWatcher orgTextWatcher1 = new OrgTextWatcher(0, org);
                    ed_company.addTextChangedListener(orgTextWatcher1);
                    ed_company.setTag(orgTextWatcher1);

                    OrgTextWatcher orgTextWatcher2 = new OrgTextWatcher(1, org);
                    ed_card.addTextChangedListener(orgTextWatcher2);
                    ed_card.setTag(orgTextWatcher2);

                    OrgTextWatcher orgTextWatcher3 = new OrgTextWatcher(2, org);
                    ed_contact.addTextChangedListener(orgTextWatcher3);
                    ed_contact.setTag(orgTextWatcher3);

                    OrgTextWatcher orgTextWatcher4 = new OrgTextWatcher(3, org);
                    ed_phone.addTextChangedListener(orgTextWatcher4);
                    ed_phone.setTag(orgTextWatcher4);
                }
            });
        }
        if (orgList.size() < 3) {
            EventReport.InvolvedOrg org = new EventReport.InvolvedOrg();
            orgList.add(org);
            if (orgListView.getAdapter() != null) {
                ((ItemAdapter) orgListView.getAdapter()).notifyDataSetChanged();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        } else {
            ToastUtil2.show(context, "最多允许添加3个涉事企业信息");
        }
    }

    /**
     * Adds an org picked from search, with the same adapter reuse and three-item cap as addPlace;
     * its adapter matches addOrgRow's rendering.
     */
    private void addOrg(EventReport.InvolvedOrg org) {
        orgEditState = 1;
        if (orgList == null) {
            orgList = new ArrayList<>();
        }
        if (orgListView.getAdapter() == null) {
            orgListView.setAdapter(new ItemAdapter<EventReport.InvolvedOrg>(context, orgList, R.layout.item_fact_involved_org) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedOrg org, final int position) {
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_contact = holder.findView(R.id.ed_contact);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    if (!TextUtils.isEmpty(org.getId())) {
                        ed_company.setEnabled(false);
                        ed_card.setEnabled(false);
                        ed_contact.setEnabled(false);
                        ed_phone.setEnabled(false);
                    } else {
                        ed_company.setEnabled(true);
                        ed_card.setEnabled(true);
                        ed_contact.setEnabled(true);
                        ed_phone.setEnabled(true);
                    }

                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_contact.getTag() instanceof TextWatcher) {
                        ed_contact.removeTextChangedListener((TextWatcher) ed_contact.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }
                    ed_company.setText(org.getName());
                    ed_card.setText(org.getUscc());
                    ed_contact.setText(org.getContactPerson());
                    ed_phone.setText(org.getPhone());

                    if (orgEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_contact.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                        if (TextUtils.isEmpty(org.getId())) {
                            ed_company.setEnabled(false);
                            ed_card.setEnabled(false);
                            ed_contact.setEnabled(false);
                            ed_phone.setEnabled(false);
                        }
                    }
                    if (orgEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_contact.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                        if (TextUtils.isEmpty(org.getId())) {
                            ed_company.setEnabled(true);
                            ed_card.setEnabled(true);
                            ed_contact.setEnabled(true);
                            ed_phone.setEnabled(true);
                        }
                    }
                    if (orgEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orgEditState == 2) {
                                if (!orgList.isEmpty()) {
                                    orgList.remove(org);
                                    if (orgListView.getAdapter() != null) {
                                        ((ItemAdapter) orgListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (orgList == null || orgList.isEmpty()) {
                                    delInvolveButton.setVisibility(View.GONE);
                                    editInvolveButton.setVisibility(View.GONE);
                                    addInvolveButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    OrgTextWatcher orgTextWatcher1 = new OrgTextWatcher(0, org);
                    ed_company.addTextChangedListener(orgTextWatcher1);
                    ed_company.setTag(orgTextWatcher1);

                    OrgTextWatcher orgTextWatcher2 = new OrgTextWatcher(1, org);
                    ed_card.addTextChangedListener(orgTextWatcher2);
                    ed_card.setTag(orgTextWatcher2);

                    OrgTextWatcher orgTextWatcher3 = new OrgTextWatcher(2, org);
                    ed_contact.addTextChangedListener(orgTextWatcher3);
                    ed_contact.setTag(orgTextWatcher3);

                    OrgTextWatcher orgTextWatcher4 = new OrgTextWatcher(3, org);
                    ed_phone.addTextChangedListener(orgTextWatcher4);
                    ed_phone.setTag(orgTextWatcher4);
                }
            });
        }
        if (orgList.size() < 3) {
            orgList.add(org);
            if (orgListView.getAdapter() != null) {
                ((ItemAdapter) orgListView.getAdapter()).notifyDataSetChanged();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        } else {
            ToastUtil2.show(context, "最多允许添加3个涉事企业信息");
        }
    }

    /**
     * Writes one field of a person as its row's text changes: index 0 name, 1 card number, 2
     * phone. Empty text becomes "" and any other index is ignored.
     */
    private class PersonTextWatcher implements TextWatcher {

        private int index;
        private EventReport.InvolvedUser user;

        public PersonTextWatcher(int index, EventReport.InvolvedUser person) {
            this.index = index;
            this.user = person;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)) {
                if (index == 0) {
                    user.setName("");
                } else if (index == 1) {
                    user.setCardNum("");
                } else if (index == 2) {
                    user.setPhone("");
                }
            } else {
                if (index == 0) {
                    user.setName(editable.toString());
                } else if (index == 1) {
                    user.setCardNum(editable.toString());
                } else if (index == 2) {
                    user.setPhone(editable.toString());
                }
            }
        }
    }

    /**
     * Switches person rows to state 0; in the adapters made by addPersonRow and addUser this
     * disables all fields of each row.
     */
    private void setPersonModeEdit() {
        personEditState = 0;
        if (personList != null && !personList.isEmpty()) {
            if (personListView.getAdapter() != null) {
                ((ItemAdapter) personListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a blank person row in add state, creating the list and this adapter only when the
     * list is null; at most three rows, with the scroll delayed 100 ms.
     */
    private void addPersonRow() {
        personEditState = 1;
        if (personList == null) {
            personList = new ArrayList<>();
            personListView.setAdapter(new ItemAdapter<EventReport.InvolvedUser>(context, personList, R.layout.item_fact_involved_per) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedUser person, final int position) {
                    TextView textView1 = holder.findView(R.id.textView1);
                    TextView textView2 = holder.findView(R.id.textView2);
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }
                    ed_company.setText(person.getName());
                    ed_card.setText(person.getCardNum());
                    ed_phone.setText(person.getPhone());

                    // Person rows are enabled or disabled by state alone, with no id check, since
                    // no person row here gets an id.
                    if (personEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                        ed_company.setEnabled(false);
                        ed_card.setEnabled(false);
                        ed_phone.setEnabled(false);
                    }
                    if (personEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                        ed_company.setEnabled(true);
                        ed_card.setEnabled(true);
                        ed_phone.setEnabled(true);
                    }
                    if (personEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (personEditState == 2) {
                                if (!personList.isEmpty()) {
                                    personList.remove(person);
                                    if (personListView.getAdapter() != null) {
                                        ((ItemAdapter) personListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (personList == null || personList.isEmpty()) {
                                    delInvolvePersonButton.setVisibility(View.GONE);
                                    editInvolvePersonButton.setVisibility(View.GONE);
                                    addInvolvePersonButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    PersonTextWatcher personTextWatcher1 = new PersonTextWatcher(0, person);
                    ed_company.addTextChangedListener(personTextWatcher1);
                    ed_company.setTag(personTextWatcher1);

                    PersonTextWatcher personTextWatcher2 = new PersonTextWatcher(1, person);
                    ed_card.addTextChangedListener(personTextWatcher2);
                    ed_card.setTag(personTextWatcher2);

                    PersonTextWatcher personTextWatcher3 = new PersonTextWatcher(2, person);
                    ed_phone.addTextChangedListener(personTextWatcher3);
                    ed_phone.setTag(personTextWatcher3);
                }
            });
        }
        if (personList.size() < 3) {
            EventReport.InvolvedUser person = new EventReport.InvolvedUser();
            personList.add(person);
            if (personListView.getAdapter() != null) {
                ((ItemAdapter) personListView.getAdapter()).notifyDataSetChanged();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        } else {
            ToastUtil2.show(context, "最多允许添加3个涉事人员信息");
        }
    }

    /**
     * Adds a person recognised from a card, with the same adapter reuse and three-item cap as
     * addPlace.
     */
    private void addUser(EventReport.InvolvedUser user) {
        personEditState = 1;
        if (personList == null) {
            personList = new ArrayList<>();
        }
        if (personListView.getAdapter() == null) {
            personListView.setAdapter(new ItemAdapter<EventReport.InvolvedUser>(context, personList, R.layout.item_fact_involved_per) {
                @Override
                public void convert(ViewHolder holder, EventReport.InvolvedUser person, final int position) {
                    TextView textView1 = holder.findView(R.id.textView1);
                    TextView textView2 = holder.findView(R.id.textView2);
                    Button statusButton = holder.findView(R.id.bt_statue);
                    EditText ed_company = holder.findView(R.id.ed_company);
                    EditText ed_card = holder.findView(R.id.ed_card);
                    EditText ed_phone = holder.findView(R.id.ed_phone);

                    if (ed_company.getTag() instanceof TextWatcher) {
                        ed_company.removeTextChangedListener((TextWatcher) ed_company.getTag());
                    }
                    if (ed_card.getTag() instanceof TextWatcher) {
                        ed_card.removeTextChangedListener((TextWatcher) ed_card.getTag());
                    }
                    if (ed_phone.getTag() instanceof TextWatcher) {
                        ed_phone.removeTextChangedListener((TextWatcher) ed_phone.getTag());
                    }
                    ed_company.setText(person.getName());
                    ed_card.setText(person.getCardNum());
                    ed_phone.setText(person.getPhone());

                    if (personEditState == 0) {
                        ed_company.setBackgroundColor(Color.WHITE);
                        ed_card.setBackgroundColor(Color.WHITE);
                        ed_phone.setBackgroundColor(Color.WHITE);
                        ed_company.setEnabled(false);
                        ed_card.setEnabled(false);
                        ed_phone.setEnabled(false);
                    }
                    if (personEditState == 1) {
                        ed_company.setBackgroundResource(R.drawable.i_edit_line);
                        ed_card.setBackgroundResource(R.drawable.i_edit_line);
                        ed_phone.setBackgroundResource(R.drawable.i_edit_line);
                        ed_company.setEnabled(true);
                        ed_card.setEnabled(true);
                        ed_phone.setEnabled(true);
                    }
                    if (personEditState == 2) {
                        statusButton.setBackgroundResource(R.mipmap.del_involve);
                        statusButton.setText("");
                    } else {
                        statusButton.setBackgroundResource(R.mipmap.involve_positon);
                        statusButton.setText("" + (position + 1));
                    }
                    statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (personEditState == 2) {
                                if (!personList.isEmpty()) {
                                    personList.remove(person);
                                    if (personListView.getAdapter() != null) {
                                        ((ItemAdapter) personListView.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                                if (personList == null || personList.isEmpty()) {
                                    delInvolvePersonButton.setVisibility(View.GONE);
                                    editInvolvePersonButton.setVisibility(View.GONE);
                                    addInvolvePersonButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    PersonTextWatcher personTextWatcher1 = new PersonTextWatcher(0, person);
                    ed_company.addTextChangedListener(personTextWatcher1);
                    ed_company.setTag(personTextWatcher1);

                    PersonTextWatcher personTextWatcher2 = new PersonTextWatcher(1, person);
                    ed_card.addTextChangedListener(personTextWatcher2);
                    ed_card.setTag(personTextWatcher2);

                    PersonTextWatcher personTextWatcher3 = new PersonTextWatcher(2, person);
                    ed_phone.addTextChangedListener(personTextWatcher3);
                    ed_phone.setTag(personTextWatcher3);
                }
            });
        }
        if (personList.size() < 3) {
            personList.add(user);
            if (personListView.getAdapter() != null) {
                ((ItemAdapter) personListView.getAdapter()).notifyDataSetChanged();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        } else {
            ToastUtil2.show(context, "最多允许添加3个涉事人员信息");
        }
    }

    /**
     * Switches person rows to delete state and re-renders them when any exist.
     */
    private void setPersonModeDelete() {
        personEditState = 2;
        if (personList != null && !personList.isEmpty()) {
            if (personListView.getAdapter() != null) {
                ((ItemAdapter) personListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks in order: type chosen, happen time, scale, description present and at least 15
     * characters, and a petition destination when that row is visible. Drafts skip the location,
     * time-in-future and attachment checks. Non-empty card numbers must pass IdCardUtils. Then
     * "上报" and "报乡镇/街道" both submit as "上报受理员", "保存草稿箱" saves a draft, and other deal types are
     * mapped below.
     */
    public void submitEvent(final String dealType) {
        eventTypeTag = eventTypeText.getTag();
        if (eventTypeTag == null) {
            ToastUtil2.show(context, "请选择事件类型");
            return;
        }
        if (TextUtils.isEmpty(happenTimeText.getText().toString())) {
            ToastUtil2.show(context, "请填写事件时间");
            return;
        }
        if (TextUtils.isEmpty(scopeText.getText().toString())) {
            ToastUtil2.show(context, "请填写事件规模");
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil2.show(context, "请填写事件描述");
            return;
        }
        // Length counts UTF-16 chars, so 15 Chinese characters meet the minimum.
        if (contentEdit.getText().length() < 15) {
            ToastUtil2.show(context, "事件描述不得少于15个字");
            return;
        }
        if (petitionLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(petitionValueText.getText().toString())) {
            ToastUtil2.show(context, "请选择信访走向");
            return;
        }

        if (!dealType.equals("保存草稿箱")) {
            if (TextUtils.isEmpty(locationMarquee.getText())) {
                ToastUtil2.show(context, "等待定位地址");
                return;
            }
            if (!TextUtils.isEmpty(happenTimeText.getText().toString())) {
                try {
                    // A happen time later than now blocks submission; text that fails to parse is
                    // only printed and lets submission continue.
                    Date handlerTime = dateFormat.parse(happenTimeText.getText().toString());
                    Date currentTime = new Date();
                    if (handlerTime.getTime() > currentTime.getTime()) {
                        ToastUtil2.show(context, "事件发生不能超过了当前时间");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!attachmentMissing) {
                // The attachment check fails only when images, videos and video covers are all
                // empty.
                if (pickPhotoFragment.getImages().isEmpty() && pickPhotoFragment.getVideos().isEmpty() && pickPhotoFragment.getVideoCovers().isEmpty()) {
                    ToastUtil2.show(context, "请添加附件");
                    return;
                }
            }
        }

        if (personList != null && !personList.isEmpty()) {
            for (EventReport.InvolvedUser involvedUser : personList) {
                // Empty card numbers are allowed; only filled ones are checked, and the first bad
                // one is shown in the toast.
                if (!TextUtils.isEmpty(involvedUser.getCardNum()) && !IdCardUtils.isValidIdCard(involvedUser.getCardNum())) {
                    ToastUtil2.show(context, involvedUser.getCardNum() + "身份证不符合规则");
                    return;
                }
            }
        }
        // The address sent or saved is taken from the location text, replacing any earlier value
        // of the field.
        address = locationMarquee.getText().toString();
        if (dealType.equals("上报") || dealType.equals("报乡镇/街道")) {
            LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
            if (lifecycleHandler != null) {
                ((FaceFragmentPresenter) lifecycleHandler).submitEventReport("上报受理员", addressText.getText().toString(), (String) eventTypeTag, contentEdit.getText().toString(), happenTimeText.getText().toString(), scopeText.getText().toString(),
                        involveNumberEdit.getText().toString(), pickPhotoFragment.getImages(), pickPhotoFragment.getVideos(), pickPhotoFragment.getVideoCovers(),
                        recorderFragment.getVoices(), orgList, personList, longitude, latitude, address, reportPosition, placeList);
            }
            return;
        }
        if (dealType.equals("保存草稿箱")) {
            // When editing a draft, the cached draft with the same id is removed before the new
            // one is saved. If none matches, a blank EventAdd is passed to removeEventAdd.
            if (!TextUtils.isEmpty(reportPosition)) {
                List<EventAdd> draftList = new ArrayList<>();
                draftList = EventAddCache.getAllEventAdds();
                EventAdd add = new EventAdd();
                for (EventAdd item : draftList) {
                    if (("" + item.getId()).equals(reportPosition)) {
                        add = item;
                    }
                }
                EventAddCache.removeEventAdd(add);
            }
            EventAdd add = new EventAdd();
            add.setName(UserInfoCache.getUserInfo().getUserName());
            add.setDealType(dealType);
            add.setEventAddress(address);
            add.setEventLat(latitude);
            add.setEventLng(longitude);
            // "false" here is what onViewCreated reads back to lift the attachment requirement.
            if (attachmentMissing) {
                add.setFlag("false");
            } else {
                add.setFlag("");
            }
            // Stored as "name,id" so onViewCreated can split it at the first comma; the tag is
            // cast to String.
            add.setEventType(eventTypeText.getText().toString() + "," + (String) eventTypeTag);
            add.setDescription(contentEdit.getText().toString());
            add.setVideo(pickPhotoFragment.getVideos());
            add.setVideo_cover(pickPhotoFragment.getVideoCovers());
            add.setVoice(recorderFragment.getVoices());
            add.setSec(recorderFragment.getSec());
            add.setImage(pickPhotoFragment.getImages());
            add.setInvolvedOrgs(orgList);
            add.setInvolvedUsers(personList);
            add.setInvolvedPlaces(placeList);
            add.setHappenTime(happenTimeText.getText().toString());
            add.setInvolveNumber(involveNumberEdit.getText().toString());
            add.setScale(scopeText.getText().toString());
            SimpleDateFormat saveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Save time uses the same pattern as the happen time field, from a fresh
            // SimpleDateFormat.
            add.setSaveTime(saveTime.format(new Date()));
            EventAddCache.setEventAdd(add);
            FactActivity factActivity = (FactActivity) getActivity();
            if (factActivity != null) {
                ToastUtil2.show(context, "保存草稿成功！");
                // After the success toast, the activity runs its back handling and is then
                // finished.
                factActivity.onBackPressed();
                factActivity.finish();
            }
        } else {
            // "自处理" submits as "处理", "报村/社区" as "上报网格长" and "报市级" as "上报市受理员"; any other deal type
            // sends an empty action string.
            LifecycleHandler lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
            if (lifecycleHandler != null) {
                ((FaceFragmentPresenter) lifecycleHandler).submitEventReport(dealType.equals("自处理") ? "处理" : (dealType.equals("报村/社区") ? "上报网格长" : (dealType.equals("报市级") ? "上报市受理员" : "")), addressText.getText().toString(),
                        (String) eventTypeTag, contentEdit.getText().toString(), happenTimeText.getText().toString(), scopeText.getText().toString(),
                        involveNumberEdit.getText().toString(), pickPhotoFragment.getImages(), pickPhotoFragment.getVideos(), pickPhotoFragment.getVideoCovers(),
                        recorderFragment.getVoices(), orgList, personList, longitude, latitude, address, reportPosition, placeList);
            }
        }
    }

    /**
     * Re-installs the Boxing media loader before super.onResume if none is set, so the picker has
     * one when the fragment returns to the front.
     */
    @Override
    public void onResume() {
        if (BoxingMediaLoader.getInstance().getLoader() == null) {
            PhotoMediaLoader photoMediaLoader = new PhotoMediaLoader();
            BoxingMediaLoader.getInstance().init(photoMediaLoader);
        }
        super.onResume();
    }
}
