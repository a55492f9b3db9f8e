// Stand-in for Tencent IM SDK (TIM): one element of a message.
package com.tencent;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() { return type; }
}
