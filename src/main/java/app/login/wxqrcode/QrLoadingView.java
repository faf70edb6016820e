package app.login.wxqrcode;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.image2.resource.ResourceUtil;

/**
 * Shows or hides the loading spinner of the QR screen, found in the presenter's activity by
 * resource name through ResourceUtil. It switches between VISIBLE and INVISIBLE, so the bar keeps
 * its place in the layout.
 */
public class QrLoadingView {

    private ProgressBar loadingBar;

    /**
     * Starts false, so the first show always applies, and a hide before any show does nothing
     * whatever the layout's initial visibility is.
     */
    private boolean visible;

    /**
     * The activity's layout must already be set, or the lookups return null.
     */
    public QrLoadingView(WxQrCodePresenter presenter) {
        Activity context = presenter.getActivity();
        final Resources res = context.getResources();
        final String packageName = context.getPackageName();
        ImageView qrImage = context.findViewById(ResourceUtil.getId("com_tencent_ysdk_qrCodeIm"));
        TextView tipsTv = context.findViewById(ResourceUtil.getId("com_tencent_ysdk_tipsTv"));
        loadingBar = context.findViewById(ResourceUtil.getId("com_tencent_ysdk_loadingIm"));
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
