/*
 * Base for one form field. create picks a subclass from the item's "type", and parse fills the
 * shared fields from the same item. validate runs the common required and regex checks and then
 * the subclass hook checkValue. Any failure goes through error to the listener, which may be
 * absent. putTo writes the value under the field's name for submission.
 */
package com.elrerel.commonlib.data.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单的一个字段，由表单定义中的一项解析而来：
 * {"name":"cardNum","lebel":"公民身份号码","type":"string","required":1,"view":0,"value":"",
 *  "regex":"...","message":"..."}。
 * 字段保存当前值，validate 校验它，出错时通过 OnValidateError 报告。
 */
public abstract class DataParser {

    /** 校验出错的回调：type 是出错类别（required/format），message 是给用户看的提示。 */
    public interface OnValidateError {
        void validateError(String type, String lebel, String name, String message);
    }

    protected String name;
    protected String lebel;
    protected String type;
    /**
     * Only the value 1 makes the field required; 0 or any other number does not.
     */
    protected int required;
    protected int view;
    protected String value = "";
    protected String regex;
    protected String message;
    protected OnValidateError onValidateError;

    /** 按定义项的 type 建字段；不认识的 type 当作文本。 */
    public static DataParser create(JSONObject item) {
        // Subclasses are created empty and filled by parse, so a subclass's parse override runs
        // here and reads its own extra keys. Both "file" and "extraFile" map to ExtraFile.
        String type = item.optString("type", "string");
        DataParser parser;
        if ("memo".equals(type)) parser = new MemoString();
        else if ("date".equals(type)) parser = new DateSelect();
        else if ("select".equals(type)) parser = new Select();
        else if ("select_multi".equals(type)) parser = new MultiSelect();
        else if ("cordition".equals(type)) parser = new Cordition();
        else if ("bool".equals(type)) parser = new BooleanSelect();
        else if ("integer".equals(type)) parser = new TextInteger();
        else if ("file".equals(type) || "extraFile".equals(type)) parser = new ExtraFile();
        else parser = new TextString();
        parser.parse(item);
        return parser;
    }

    public void parse(JSONObject item) {
        name = item.optString("name");
        // Reads "lebel" and falls back to "label" only when that key is missing; if both are
        // missing the result is the empty string.
        lebel = item.optString("lebel", item.optString("label"));
        type = item.optString("type", "string");
        required = item.optInt("required", 0);
        view = item.optInt("view", 0);
        // isNull is checked first because optString turns a JSON null into the text "null"; here a
        // null becomes the empty string.
        value = item.isNull("value") ? "" : item.optString("value");
        // For the same reason a JSON null regex becomes null rather than "null". A missing key
        // also gives null, through the default.
        regex = item.isNull("regex") ? null : item.optString("regex", null);
        message = item.isNull("message") ? null : item.optString("message", null);
    }

    /** 必填项不能为空；有 regex 时非空值须整体匹配。第一处错误通过回调报告。 */
    public boolean validate() {
        // Empty means null or zero length. A value made only of spaces is not empty and goes on to
        // the regex check.
        if (TextUtils.isEmpty(value)) {
            if (required == 1) {
                error("required", requiredMessage());
                return false;
            }
            return true;
        }
        // String.matches needs the whole value to match. With regex "[0-9]{6}", "123456" passes
        // and "1234567" fails. The failure reports message, or lebel plus "格式不正确" when message is
        // empty.
        if (!TextUtils.isEmpty(regex) && !value.matches(regex)) {
            error("format", TextUtils.isEmpty(message) ? lebel + "格式不正确" : message);
            return false;
        }
        // checkValue runs only for non-empty values that passed the regex, so subclasses can rely
        // on a non-empty value.
        return checkValue();
    }

    /** 子类对非空值的额外校验。 */
    protected boolean checkValue() {
        return true;
    }

    protected String requiredMessage() {
        return "请填写" + lebel;
    }

    protected void error(String errorType, String msg) {
        if (onValidateError != null) {
            onValidateError.validateError(errorType, lebel, name, msg);
        }
    }

    /** 当前值对应的显示文字。 */
    public String getShowTextFromValue() {
        return value == null ? "" : value;
    }

    /** 把要提交的值写入 json。 */
    public void putTo(JSONObject json) throws JSONException {
        json.put(name, value == null ? "" : value);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLebel() { return lebel; }
    public void setLebel(String lebel) { this.lebel = lebel; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getRequired() { return required; }
    public void setRequired(int required) { this.required = required; }
    public int getView() { return view; }
    public void setView(int view) { this.view = view; }
    public String getValue() { return value; }
    /**
     * Null becomes the empty string. Subclasses override this to recompute their selection, so use
     * this method rather than assigning value directly.
     */
    public void setValue(String value) { this.value = value == null ? "" : value; }
    public void setOnValidateError(OnValidateError onValidateError) { this.onValidateError = onValidateError; }
}
