package app.login.wxqrcode;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.ysdk.shell.framework.d;

import app.image2.resource.ResourceUtil;

/**
 * Hosts the WeChat QR-code login (started by LoginManager when logging in with WeChat).
 */
public class QrCodeActivity extends Activity {
    private WxQrCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.k().a(this);
        setContentView(ResourceUtil.getLayoutId("com_tencent_ysdk_qrcode_view"));
        presenter = WxQrCodePresenter.create(this);
        presenter.auth();
    }

    @Override
    protected void onDestroy() {
        presenter.endAuth();
        super.onDestroy();
    }
}
