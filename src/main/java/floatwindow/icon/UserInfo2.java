package floatwindow.icon;

public class UserInfo2 {
    public static final String TAG = "YSDK_ICON";
}
