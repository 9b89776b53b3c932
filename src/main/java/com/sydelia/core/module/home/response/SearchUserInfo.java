/*
 * Reuses HomeAndNearInfo unchanged as the decoded type of searchUser replies.
 */
package com.sydelia.core.module.home.response;

public class SearchUserInfo extends HomeAndNearInfo {
}
