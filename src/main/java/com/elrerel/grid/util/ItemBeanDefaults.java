/*
 * Fills in blank answer options in a two-level list of question items with a fixed pair of
 * choices, and can optionally set a default selection. Null or empty outer lists and null outer
 * entries are skipped, and the items are changed in place.
 */
package com.elrerel.grid.util;

import android.text.TextUtils;

import com.elrerel.grid.bean.response.ItemsBeanX;

import java.util.ArrayList;
import java.util.List;

public class ItemBeanDefaults {
    public static void fillDefaultItems(List<ItemsBeanX> list, boolean fillSelectValue) {
        if(list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); i++) {
                ItemsBeanX itemsBeanX = list.get(i);
                if(itemsBeanX != null) {
                    List<ItemsBeanX.ItemsBean> itemships = itemsBeanX.getItems();
                    if(itemships != null) {
                        for(int j = 0; j < itemships.size(); j++) {
                            ItemsBeanX.ItemsBean itemsBean = itemships.get(j);
                            // An item whose options are null or empty gets a new list holding two
                            // literal choices, and its pass value is set to the second choice.
                            if(itemsBean.getItems() == null || itemsBean.getItems().size() == 0) {
                                List<String> beans = new ArrayList<>();
                                beans.add("是");
                                beans.add("否");
                                itemsBean.setItems(beans);
                                itemsBean.setPass_value("否");
                            }
                            // When fillSelectValue is true, only items with an empty selection get
                            // the second choice selected and illegal set to false; existing
                            // selections are left as they are.
                            if(fillSelectValue) {
                                if(TextUtils.isEmpty(itemsBean.getSelect_value())) {
                                    itemsBean.setSelect_value("否");
                                    itemsBean.setIllegal(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
