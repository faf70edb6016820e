package app.net.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback of the telemetry HTTP calls: hands the body of a 2xx answer to onSuccess, anything else to onError.
 */
public abstract class BaseHttpCallback implements Callback {

    public abstract void onSuccess(String body);

    public abstract void onError(int code, String message);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(-1, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try (ResponseBody body = response.body()) {
            if (response.isSuccessful() && body != null) {
                onSuccess(body.string());
            } else {
                onError(response.code(), response.message());
            }
        }
    }
}
