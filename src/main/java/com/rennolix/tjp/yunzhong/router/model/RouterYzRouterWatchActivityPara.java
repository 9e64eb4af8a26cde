/*
 * Adds a nested RouterRoomIdModel param to the inherited route. Its toString prints only param,
 * not the route.
 */
package com.rennolix.tjp.yunzhong.router.model;

public class RouterYzRouterWatchActivityPara extends RouterBaseModel {

    private RouterRoomIdModel param;

    public RouterRoomIdModel getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "RouterYzRouterWatchActivityPara{" +
                "param=" + param +
                '}';
    }
}
