package com.elrerel.commonlib.data.parser;

/**
 * 多行文本（type "memo"）。
 */
public class MemoString extends DataParser {
}
