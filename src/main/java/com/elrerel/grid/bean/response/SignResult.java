/*
 * Wraps the post-sign status in a nested HasSign holder; getHasSign() returns null until
 * setHasSign is called, so callers must null-check it before reading status.
 */
package com.elrerel.grid.bean.response;

/** 签到结果: hasSign 为签到后的状态。 */
public class SignResult {
    private HasSign hasSign;

    public HasSign getHasSign() {
        return hasSign;
    }

    public void setHasSign(HasSign hasSign) {
        this.hasSign = hasSign;
    }

    public static class HasSign {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
