/*
 * Shows a contact list grouped and sorted by the first pinyin letter of each name, with a letter
 * side bar that jumps to a group and a tap on a row that opens the phone dialer. A presenter,
 * found through LifecycleDispatcher after onAttach registers the fragment, loads or searches the
 * address book when search or filter is called, and the results reach setMailList. setMailList
 * needs onViewCreated to have run first, because it uses the list view and the root view found
 * there.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.MailListDetail;
import com.elrerel.grid.presenter.fragment.MailListFragmentPresenter;
import com.elrerel.grid.util.PinyinHelper;
import com.elrerel.grid.util.SortItemComparator;
import com.elrerel.grid.util.UploadParams;
import com.elrerel.grid.util.adapter.ContactAdapter;
import com.elrerel.grid.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录detail页面
 */
public class MailListDetailFragment extends BaseFragment {
  private TextView letterDialog;

  private ListView contactList;

  private ContactAdapter contactAdapter;

  private List<UploadParams> contacts;

  private MailListFragmentPresenter presenter;

  private View emptyView;

  private PinyinHelper pinyinHelper;

  private boolean emptyViewShown;

  private SideBar sideBar;

  private SortItemComparator contactComparator;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_maillist_detail, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    pinyinHelper = PinyinHelper.getInstance();
    // The root view is kept so setMailList can look up the empty placeholder inside it later.
    emptyView = view;
    contactComparator = new SortItemComparator();
    sideBar = (SideBar) view.findViewById(R.id.sidrbar);
    letterDialog = (TextView) view.findViewById(R.id.dialog);
    sideBar.setTextView(letterDialog);

    //设置查询首字母的查找
    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

      @Override
      public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        if(contactAdapter!=null){
          // The adapter maps a letter to the first row of that group, or -1 when no contact falls
          // under it; on -1 the list stays where it is.
          int groupPosition = contactAdapter.getPositionForSection(s.charAt(0));
          if (groupPosition != -1) {
            contactList.setSelection(groupPosition);

          }
        }

      }
    });

    contactList = (ListView) view.findViewById(R.id.country_lvcountry);
    contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The extra field holds the phone number copied in setMailList, so a row without a
          // number does nothing when tapped.
          if (((UploadParams) contactAdapter.getItem(position)).getExtra() != null) {
            String tel = ((UploadParams) contactAdapter.getItem(position)).getExtra();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        }
      }
    });
  }

  public void setMailList(List<MailListDetail> mailList, boolean isAllName) {
    // The empty placeholder is attached on the first call only; later calls reuse the same
    // setting.
    if (!emptyViewShown) {
      contactList.setEmptyView(emptyView.findViewById(R.id.empty));
      emptyViewShown = true;
    }
    // Each MailListDetail is copied into an UploadParams: name as key, department name as message,
    // phone as extra, department as result, duty as path and tel as payload.
    List<UploadParams> sortMailList = new ArrayList<>();
    for (int i = 0; i < mailList.size(); i++) {
      UploadParams params = new UploadParams();
      params.setKey(mailList.get(i).getName());
      params.setMessage(mailList.get(i).getDepartmentName());
      params.setExtra(mailList.get(i).getPhone());
      params.setResult(mailList.get(i).getDepartmentDept());
      params.setPath(mailList.get(i).getDuty());
      params.setPayload(mailList.get(i).getTel());
      params.setUrl("/cigApi/common/getImages?id=b4e71fc0-a0f0-4b9e-bb2e-f549f96098fe");
      // 按拼音首字母分组，非字母归入 #
      String pinyin = pinyinHelper.toPinyin(mailList.get(i).getName());
      // Example: a pinyin that starts with "z" gives type "Z"; an empty pinyin or a first
      // character outside A-Z, such as a digit, gives "#".
      String index = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
      if (index.matches("[A-Z]")) {
        params.setType(index.toUpperCase());
      } else {
        params.setType("#");
      }
      sortMailList.add(params);
    }
    contacts = sortMailList;
    // The list is sorted before a new adapter is built, so the adapter's letter positions match
    // the sorted rows; each call replaces the previous adapter and list.
    Collections.sort(contacts, contactComparator);
    contactAdapter = new ContactAdapter(getContext(), contacts, isAllName);
    contactList.setAdapter(contactAdapter);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    LifecycleDispatcher.registerFragment(this, MailListFragmentPresenter.class.getName());
  }

  public void search(String accountName){
    // The presenter is looked up on every call, and when none is registered the request is dropped
    // silently.
    presenter = (MailListFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
    if (presenter != null) {
      presenter.loadAddressBook(accountName);
    }
  }

  public void filter(String filterStr){
    presenter = (MailListFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
    if (presenter != null) {
      presenter.searchAddressBook(filterStr);
    }
  }

}
