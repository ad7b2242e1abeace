package model;

/**
 * A name and its value, as a spinner shows it.
 */
public class CommonTypeData {
    private String name;
    private int value;

    public CommonTypeData(String _name, int _value) {
        this.name = _name;
        this.value = _value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
