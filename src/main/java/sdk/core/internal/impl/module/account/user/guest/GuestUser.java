package sdk.core.internal.impl.module.account.user.guest;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * A guest user as stored in the GuestUser database.
 */
public class GuestUser extends UserLoginRet {
    public long create_timestamp;
}
