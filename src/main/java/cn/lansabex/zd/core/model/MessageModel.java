/*
 * Container for the MessageListModel entries that getMsgList returns.
 */
package cn.lansabex.zd.core.model;

import java.util.List;

public class MessageModel {
    private List<MessageListModel> msgList;

    public List<MessageListModel> getMsgList() {
        return msgList;
    }
}
