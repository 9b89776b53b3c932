// Stand-in for the old EaseUI kit's com.hyphenate.easeui.domain.EaseEmojicon.
package com.hyphenate.easeui.domain;

/**
 * A (big) expression: its name, shown as "[name]" in the message text, and the identity code
 * sent along with it.
 */
public class EaseEmojicon {
    private final String name;
    private final String identityCode;

    public EaseEmojicon(String name, String identityCode) {
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
