/*
 * Holds the list of NewsListItem articles, read through a Lombok getter.
 */
package cn.lansabex.zd.shipowner.model;

import java.util.List;

import lombok.Getter;

@Getter
public class NewsModel {
    private List<NewsListItem> newsList;
}
