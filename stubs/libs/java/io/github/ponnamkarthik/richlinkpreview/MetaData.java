// Stand-in for richlinkpreview (io.github.ponnamkarthik:richlinkpreview), which no registry here serves.
// The app's own utils.LinkPreview fetches a page and fills these.
package io.github.ponnamkarthik.richlinkpreview;

/** A page's preview: url, title, description and image url. */
public class MetaData {

    private String url = "";
    private String imageurl = "";
    private String title = "";
    private String description = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
