/*
 * A lazily created singleton that hands out one class-wide channel name. getInstance uses
 * double-checked locking so that callers racing on first use share a single instance.
 */
package cn.jiguang.junion.ui;

public class ChannelNameManager {
    private static String channelName="";
   static public ChannelNameManager getInstance() {
        if (instance == null) {
            synchronized (ChannelNameManager.class) {
                if (instance == null) {
                    instance = new ChannelNameManager();
                }
            }
        }
        return instance;
    }
    public String getChannelName(){
       return channelName;
    }
    private static ChannelNameManager instance = null;


    private ChannelNameManager(){

    }
}
