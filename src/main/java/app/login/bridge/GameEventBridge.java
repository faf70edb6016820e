package app.login.bridge;

import android.content.Intent;
import android.text.TextUtils;

import cg.login.command.CgEventParser;

import app.storage.file.Logger;

/**
 * The link to a cloud-game host: the host starts the game with its login JSON (Intent extra
 * "cloudGameInfo"), which marks a cloud environment, and sends its events to onHostEvent.
 */
public class GameEventBridge {
    public static final String EXTRA_GAME_INFO = "cloudGameInfo";
    private static final GameEventBridge INSTANCE = new GameEventBridge();

    private String gameInfo = "";

    public static GameEventBridge getInstance() {
        return INSTANCE;
    }

    public void init(Intent intent) {
        String info = intent == null ? null : intent.getStringExtra(EXTRA_GAME_INFO);
        gameInfo = info == null ? "" : info;
    }

    public boolean isCloudEnv() {
        return !TextUtils.isEmpty(gameInfo);
    }

    public String getGameInfo() {
        return gameInfo;
    }

    /** An event from the host: {"eventType", "data", "traceId"}. */
    public void onHostEvent(String json) {
        new CgEventParser().parseEvent(json).execute();
    }

    /** An event from the game to the host. */
    public void sendGameEvent(String event) {
        Logger.i("YSDK_CG", "sendGameEvent " + event);
    }
}
