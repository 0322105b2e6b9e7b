/*
 * Read-only holder for one meme as the server describes it. Every field, the counts included, is
 * kept as the server's string.
 */
package com.norvavik.oiltycoon.bl.models;

/**
 * One meme of the memes list, as the server gives it.
 */
public class MemesData {

    private String id;
    private String caption;
    private String pic;
    private String userName;
    private String likes;
    private String comments;

    /**
     * Likes and comments stay strings, so a caller that needs numbers must parse them and handle a
     * value that is not numeric.
     */
    public MemesData(String id, String caption, String pic, String userName, String likes, String comments) {
        this.id = id;
        this.caption = caption;
        this.pic = pic;
        this.userName = userName;
        this.likes = likes;
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public String getCaption() {
        return caption;
    }

    public String getPic() {
        return pic;
    }

    public String getUserName() {
        return userName;
    }

    public String getLikes() {
        return likes;
    }

    public String getComments() {
        return comments;
    }
}
