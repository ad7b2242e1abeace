package model;

/**
 * The signed-in account as the API returns it; Gson fills the fields by name.
 */
public class UserData {
    private String _id;
    private String name;
    private String phone_number;
    private String email;
    // 1:startup; 2:invester; 3:orther
    private int type;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getEmail() {
        return email;
    }

    public int getType() {
        return type;
    }
}
