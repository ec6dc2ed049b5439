package dmv.ms.gamestore.models;

/**
 * A category of games with the number of games it holds.
 */
public class Category {

    private String id;
    private String count;
    private String name;

    public Category(String id, String count, String name) {
        this.id = id;
        this.count = count;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
