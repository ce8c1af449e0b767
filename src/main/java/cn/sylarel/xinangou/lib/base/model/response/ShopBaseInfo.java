package cn.sylarel.xinangou.lib.base.model.response;

import java.util.List;

/**
 * The shop home's entries: the bar at the top and the grid of modules, each with its text, icon,
 * badge and count.
 */
public class ShopBaseInfo {

    private List<TopWidgetItemEntity> topWidgets;
    private List<WidgetItemEntity> widgets;

    public List<TopWidgetItemEntity> getTopWidgets() {
        return topWidgets;
    }

    public List<WidgetItemEntity> getWidgets() {
        return widgets;
    }

    public static class WidgetItemEntity {

        private String desc;
        private String icon;
        private String badgeIcon;
        private int num;
        private String url;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getBadgeIcon() {
            return badgeIcon;
        }

        public int getNum() {
            return num;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class TopWidgetItemEntity extends WidgetItemEntity {
    }
}
