/*
 * Holds one mod's catalog entry: title, drawable ids, rating, description and file URLs, and two
 * tag labels. The id is whatever the caller passes in, while generateKey builds a key from title
 * and url only.
 */
package com.evdanix.swordmodmcpedl.data;

import com.evdanix.swordmodmcpedl.utils.MD5;

public class ModInfo {
    private String id;
    private String title;
    private int[] bigImages;
    private int rating;
    private String descriptionUrl;
    private String url;
    private int description;
    private int smallImage;
    private String FirstTagText;
    private String SecondTagText;

    public ModInfo(String id, String title, int[] bigImages, int rating, String descriptionUrl, String url,String FirstTagText,String SecondTagText) {
        this.id = id;
        this.title = title;
        this.bigImages = bigImages;
        this.rating = rating;
        this.descriptionUrl = descriptionUrl;
        this.url = url;
        this.FirstTagText=FirstTagText;
        this.SecondTagText=SecondTagText;
    }
    public String getFirstTagText() {
        return FirstTagText;
    }
    public void setFirstTagText(String FirstTagText) {
        this.FirstTagText=FirstTagText;
    }
    public String getSecondTagText() {
        return SecondTagText;
    }
    public void setSecondTagText(String SecondTagText) {
        this.SecondTagText=SecondTagText;
    }
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int[] getBigImages() {
        return bigImages;
    }

    /**
     * Returns 0 when there are no images, so callers must treat 0 as meaning no image.
     */
    public int getFirstImage() {
        if (bigImages.length == 0) return 0;
        return bigImages[0];
    }

    /**
     * Clamps the stored rating to 0..5; for example 7 reads as 5 and -1 reads as 0.
     */
    public int getRating() {
        if (rating < 0) return 0;
        if (rating > 5) return 5;
        return rating;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Joins title and url with no separator before hashing, so "ab"+"c" and "a"+"bc" hash the same
     * input.
     */
    public String generateKey() {
        return MD5.generate(title + url);
    }
}
