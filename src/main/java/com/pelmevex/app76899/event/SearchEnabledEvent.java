package com.pelmevex.app76899.event;

/** Posted by ForumPublishActivity when the app settings carry a search url. */
public class SearchEnabledEvent {
}
