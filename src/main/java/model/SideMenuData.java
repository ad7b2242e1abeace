package model;

/**
 * One side menu row: its icon drawable and its title.
 */
public class SideMenuData {
    private int icon;
    private String title;

    public SideMenuData(int _icon, String _title) {
        this.icon = _icon;
        this.title = _title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
