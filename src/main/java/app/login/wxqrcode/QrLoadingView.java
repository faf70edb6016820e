package app.login.wxqrcode;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.framework.common.resource.util.ResourceUtil;

public class QrLoadingView {

    private ProgressBar loadingBar;

    private boolean visible;

    public QrLoadingView(WxQrCodePresenter presenter) {
        Activity context = presenter.getActivity();
        final Resources res = context.getResources();
        final String packageName = context.getPackageName();
        ImageView qrImage = context.findViewById(ResourceUtil.getId(res,"com_tencent_ysdk_qrCodeIm",packageName));
        TextView tipsTv = context.findViewById(ResourceUtil.getId(res,"com_tencent_ysdk_tipsTv",packageName));
        loadingBar = context.findViewById(ResourceUtil.getId(res,"com_tencent_ysdk_loadingIm",packageName));
    }

    public void hide() {
        if (visible) {
            visible = false;
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (!visible) {
            visible = true;
            loadingBar.setVisibility(View.VISIBLE);
        }
    }
}
