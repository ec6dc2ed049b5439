/*
 * Pairs one row's title text with its games for SnapAdapter, which reads only getText and getApps;
 * the list is kept as passed in.
 */
package dmv.ms.gamestore.gamesnap;

import java.util.List;

/**
 * One titled row of games in a SnapAdapter.
 */
public class Snap {

    private int gravity;
    private String text;
    private String category;
    private List<App> apps;

    public Snap(int gravity, String text, String category, List<App> apps) {
        this.gravity = gravity;
        this.text = text;
        this.category = category;
        this.apps = apps;
    }

    public String getText() {
        return text;
    }

    public List<App> getApps() {
        return apps;
    }
}
