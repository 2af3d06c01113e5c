package net.sytavex.coach.bean;

import java.util.List;

/**
 * A message as the message lists return it. ext.param names the screen a homework message opens
 * (type "1" homework, "2" review, "3" redo) with its ids; ext.replace holds the links of a system
 * message.
 */
public class MessagePreBean {
    private String title;
    private String content;
    private String createtime;
    private String isread;
    private Ext ext;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIsread() {
        return isread;
    }

    public Ext getExt() {
        return ext;
    }

    public static class Ext {
        private Param param;
        private List<MessagePreExtReplaceListBean> replace;

        public Param getParam() {
            return param;
        }

        public List<MessagePreExtReplaceListBean> getReplace() {
            return replace;
        }
    }

    public static class Param {
        private String type;
        private String clsid;
        private String htid;
        private String smid;
        private String schid;
        private String title;

        public String getType() {
            return type;
        }

        public String getClsid() {
            return clsid;
        }

        public String getHtid() {
            return htid;
        }

        public String getSmid() {
            return smid;
        }

        public String getSchid() {
            return schid;
        }

        public String getTitle() {
            return title;
        }
    }
}
