// Stand-in for the Umeng SDK's com.umeng.analytics.social.UMSocialService: the app only holds
// references of this type (never assigned), so it has no members.
package com.umeng.analytics.social;

public interface UMSocialService {
}
