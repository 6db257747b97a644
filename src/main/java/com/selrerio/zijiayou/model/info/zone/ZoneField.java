/*
 * Lists thread fields, each pairing a Chinese label with a parameter key; getFiled returns the
 * key, such as "ctime" for TIME.
 */
package com.selrerio.zijiayou.model.info.zone;

/**
 * thread 接口参数
 */
public enum ZoneField {
    CONTENT("内容","content"),

    TITLE("标题","title"),

    TIME("发帖时间","ctime"),

    ID("畅游圈帖子Id","id")
    ;

    private String desc;
    private String filed;

    ZoneField(String desc, String filed){
        this.desc = desc;
        this.filed = filed;
    }

    public String getFiled() {
        return filed;
    }

}
