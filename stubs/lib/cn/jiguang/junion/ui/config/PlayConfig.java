// Stand-in for the content SDK (cn.jiguang.junion): the player settings (play mode).
package cn.jiguang.junion.ui.config;

public final class PlayConfig {
    private static final PlayConfig INSTANCE = new PlayConfig();
    private int playMode;

    public static PlayConfig getInstance() {
        return INSTANCE;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }
}
