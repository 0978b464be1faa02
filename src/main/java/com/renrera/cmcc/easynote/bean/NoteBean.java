/*
 * Plain holder for one NOTE_BEAN row; NoteBeanDao reads and writes its four fields in column
 * order.
 */
package com.renrera.cmcc.easynote.bean;

/** A note. Status 0: on the home list, 1: in the recycle bin. */
public class NoteBean {
    /**
     * Boxed so that a note not yet stored has a null id; insert then sets it to the new row id.
     */
    private Long id;
    private String title;
    private String content;
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
