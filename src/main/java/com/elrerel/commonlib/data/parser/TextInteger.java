/*
 * An integer field that adds a digit check after the inherited ones.
 */
package com.elrerel.commonlib.data.parser;

/**
 * 整数（type "integer"），值为数字串。
 */
public class TextInteger extends DataParser {

    @Override
    protected boolean checkValue() {
        // The value is trimmed and may start with a minus sign: "-12" passes, while "+3" and "1.0"
        // fail.
        if (!value.trim().matches("-?[0-9]+")) {
            error("format", lebel + "须为整数");
            return false;
        }
        return true;
    }
}
