/*
 * A text field whose extra check depends on the field's name, not its type.
 */
package com.elrerel.commonlib.data.parser;

import com.elrerel.commonlib.util.IdCardUtils;
import com.elrerel.commonlib.util.PhoneUtil;

/**
 * 单行文本（type "string"）。名为 cardNum 的字段须是有效身份证号，phone 须是电话号码。
 */
public class TextString extends DataParser {

    @Override
    protected boolean checkValue() {
        // Only fields named exactly "cardNum" or "phone" get these checks, and only for non-empty
        // values that passed the regex.
        if ("cardNum".equals(name) && !IdCardUtils.isValidIdCard(value)) {
            error("format", "请输入正确的" + lebel);
            return false;
        }
        if ("phone".equals(name) && !PhoneUtil.isPhoneOrTel(value)) {
            error("format", "请输入正确的" + lebel);
            return false;
        }
        return true;
    }
}
