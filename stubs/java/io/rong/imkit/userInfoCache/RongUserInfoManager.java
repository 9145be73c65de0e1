/* Stand-in for RongCloud IMKit's RongUserInfoManager: reads the kit's user info cache (see RongContext). */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        return RongContext.getInstance().getUserInfoFromCache(userId);
    }
}
