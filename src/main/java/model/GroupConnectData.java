/*
 * Gson target for the data object of the connect answer: two lists of the same entry type.
 * ConnectData is Serializable, so each ArrayList can travel as an Intent extra. Its fields keep
 * the JSON key names, such as phone_number, because Gson maps them by field name.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The connect lists: investors and startups. A speaker is read as a ConnectData too.
 */
public class GroupConnectData {
    /**
     * Gson leaves this null if the answer lacks the investors key.
     */
    private ArrayList<ConnectData> investors;
    private ArrayList<ConnectData> startups;

    public ArrayList<ConnectData> getInvestors() {
        return investors;
    }

    public ArrayList<ConnectData> getStartups() {
        return startups;
    }

    public static class ConnectData implements Serializable {
        private String name;
        private String phone_number;
        private String email;
        private String description;
        private String image;
        private String intro;

        public String getName() {
            return name;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getEmail() {
            return email;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getIntro() {
            return intro;
        }
    }
}
