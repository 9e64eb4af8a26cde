// Stand-in for MNMLKitScanner's MNScanConfig and its Builder (not served): the scan page options.
package com.maning.mlkitscanner.scan.model;

import com.maning.mlkitscanner.scan.callback.MNCustomViewBindCallback;

/**
 * Only stores the chosen options, with no behaviour of its own; in this stub
 * MNScanManager.startScan never reads the config and just posts an error result, unlike the
 * library, whose scanner opens a camera page laid out from these options.
 */
public class MNScanConfig {
    public enum LaserStyle {
        Line
    }

    boolean showPhotoAlbum, showBeep, showVibrate, showLightController, fullScreenScan, supportZoom;
    String scanHintText, scanHintTextColor, scanColor, bgColor;
    int scanHintTextSize, gridScanLineColumn, gridScanLineHeight, customShadeViewLayoutID;
    float scanFrameSizeScale;
    LaserStyle laserStyle = LaserStyle.Line;
    MNCustomViewBindCallback customViewBindCallback;

    public static class Builder {
        private final MNScanConfig config = new MNScanConfig();

        public Builder isShowPhotoAlbum(boolean b) { config.showPhotoAlbum = b; return this; }
        public Builder isShowBeep(boolean b) { config.showBeep = b; return this; }
        public Builder isShowVibrate(boolean b) { config.showVibrate = b; return this; }
        public Builder isShowLightController(boolean b) { config.showLightController = b; return this; }
        public Builder setFullScreenScan(boolean b) { config.fullScreenScan = b; return this; }
        public Builder isSupportZoom(boolean b) { config.supportZoom = b; return this; }
        public Builder setScanHintText(String s) { config.scanHintText = s; return this; }
        public Builder setScanHintTextColor(String s) { config.scanHintTextColor = s; return this; }
        public Builder setScanHintTextSize(int size) { config.scanHintTextSize = size; return this; }
        public Builder setScanColor(String s) { config.scanColor = s; return this; }
        public Builder setLaserStyle(LaserStyle style) { config.laserStyle = style; return this; }
        public Builder setBgColor(String s) { config.bgColor = s; return this; }
        public Builder setGridScanLineColumn(int n) { config.gridScanLineColumn = n; return this; }
        public Builder setGridScanLineHeight(int h) { config.gridScanLineHeight = h; return this; }
        public Builder setScanFrameSizeScale(float scale) { config.scanFrameSizeScale = scale; return this; }

        public Builder setCustomShadeViewLayoutID(int layoutId, MNCustomViewBindCallback callback) {
            config.customShadeViewLayoutID = layoutId;
            config.customViewBindCallback = callback;
            return this;
        }

        public MNScanConfig builder() {
            return config;
        }
    }
}
