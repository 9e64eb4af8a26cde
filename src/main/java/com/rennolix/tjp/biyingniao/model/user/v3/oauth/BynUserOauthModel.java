/*
 * Reports an authorization flag and, inside oauth_url_info, a mobile short URL; oauth_url_info
 * stays null when the payload omits it, so check it before reading the URL.
 */
package com.rennolix.tjp.biyingniao.model.user.v3.oauth;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynUserOauthModel {
    private boolean is_oauth;
    private OauthUrlInfo oauth_url_info;

    public boolean isIs_oauth() {
        return is_oauth;
    }

    public OauthUrlInfo getOauth_url_info() {
        return oauth_url_info;
    }

    public static class OauthUrlInfo {
        private String mobile_short_url;

        public String getMobile_short_url() {
            return mobile_short_url;
        }
    }
}
