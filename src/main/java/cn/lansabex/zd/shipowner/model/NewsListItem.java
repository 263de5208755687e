package cn.lansabex.zd.shipowner.model;

import lombok.Getter;

/**
 * A news article; content is HTML and is only sent by owner/news/info.
 */
@Getter
public class NewsListItem {
    private String id;
    private String pic;
    private String title;
    private String explanation;
    private String author;
    private String createTime;
    private String content;
}
