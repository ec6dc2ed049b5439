/*
 * A mutable holder of six string fields, all null until set through the full constructor or the
 * setters. MainWindow fills only id, title, thumbnail and url_html5 from the recently played
 * table.
 */
package dmv.ms.gamestore.gamesnap;

/**
 * One game of the catalogue, as the APIs send it and the database helpers store it.
 */
public class App {

    /**
     * Text, even where a source stores a number; the recently played row converts its integer id.
     */
    private String id;
    private String title;
    private String thumbnail;
    private String cover;
    /**
     * MainWindow fills it from GameDBHelper's URL column.
     */
    private String url_html5;
    private String content;

    /**
     * Used to fill objects field by field, as the cursor loop in MainWindow does.
     */
    public App() {
    }

    public App(String id, String title, String thumbnail, String cover, String url_html5, String content) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.cover = cover;
        this.url_html5 = url_html5;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl_html5() {
        return url_html5;
    }

    public void setUrl_html5(String url_html5) {
        this.url_html5 = url_html5;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
