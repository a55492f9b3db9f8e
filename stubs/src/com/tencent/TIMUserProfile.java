// Stand-in for Tencent IM SDK (TIM): the profile of a message's sender.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() { return identifier; }
    public String getNickName() { return identifier; }
}
