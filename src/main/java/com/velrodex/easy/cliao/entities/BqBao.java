/*
 * A plain data bean for a sticker package and its stickers. Only id and downStatus have setters,
 * so a caller can change the package's id or mark it as added without rebuilding the object.
 */
package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * A sticker package; downStatus "1" once added to the user's packages.
 */
public class BqBao {
    private String id, name, iconUrl, downStatus;
    /**
     * The package's stickers, as the reply gives them; null if the reply has no such list.
     */
    private List<ImCustomEmoInfo> imCustomEmoInfoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(String downStatus) {
        this.downStatus = downStatus;
    }

    public List<ImCustomEmoInfo> getImCustomEmoInfoList() {
        return imCustomEmoInfoList;
    }

    /** One sticker of the package. */
    public static class ImCustomEmoInfo {
        /**
         * Each sticker has only getters, so its values stay as parsed.
         */
        private String id, name, url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
