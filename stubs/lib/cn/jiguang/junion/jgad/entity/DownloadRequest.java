// Stand-in for the content SDK (cn.jiguang.junion): a request to the SDK downloader (app info plus the files).
package cn.jiguang.junion.jgad.entity;

import java.util.List;

public class DownloadRequest {
    private final Info info = new Info();
    private List<DownloadItem> items;

    public Info getInfo() {
        return info;
    }

    public List<DownloadItem> getItems() {
        return items;
    }

    public void setItems(List<DownloadItem> items) {
        this.items = items;
    }

    public static class Info {
        private final App app = new App();
        private int type;

        public App getApp() {
            return app;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class App {
        private String id;
        private String name;
        private String packageName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }

    public static class DownloadItem {
        private String url;
        private String title;
        private String description;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
