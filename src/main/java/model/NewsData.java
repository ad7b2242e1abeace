package model;

/**
 * One news row as the API returns it.
 */
public class NewsData {
    private String date_created;
    private String title;

    public String getDate_created() {
        return date_created;
    }

    public String getTitle() {
        return title;
    }
}
