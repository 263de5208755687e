package cn.lansabex.zd.core.model;

/**
 * One message. isHref: "0"/"4" no link, "1" web page (hrefUrl), "2" order (hrefUrl = order id),
 * "3" rich text (content).
 */
public class MessageListModel {
    private String title;
    private String explanation;
    private String isHref;
    private String hrefUrl;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getIsHref() {
        return isHref;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public String getContent() {
        return content;
    }
}
