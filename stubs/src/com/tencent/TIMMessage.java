// Stand-in for Tencent IM SDK (TIM): a message of a conversation, as a list of elements.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final TIMConversation conversation;
    private final List<TIMElem> elements = new ArrayList<>();

    public TIMMessage(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public TIMConversation getConversation() { return conversation; }
    public int getElementCount() { return elements.size(); }
    public TIMElem getElement(int i) { return i >= 0 && i < elements.size() ? elements.get(i) : null; }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }
}
