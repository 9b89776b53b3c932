// Stand-in for the old EaseUI kit's com.hyphenate.easeui.domain.EaseEmojiconGroupEntity. The app
// only passes null where a list of groups is expected (EaseChatInputMenu.init), so the type has
// no members.
package com.hyphenate.easeui.domain;

public class EaseEmojiconGroupEntity {
}
