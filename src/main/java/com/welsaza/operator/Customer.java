/*
 * Holds the values passed to the constructor; there are no setters, so they never change after
 * creation, and the id is stored while only the names and picture id can be read back.
 */
package com.welsaza.operator;

/**
 * One suggestion of the ambulance colour autocomplete: a name and a drawable resource id.
 */
public class Customer {

    private String firstName;
    private String lastName;
    private int id;
    private int profilePic;

    public Customer(String firstName, String lastName, int id, int profilePic) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.profilePic = profilePic;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** Drawable resource id of the picture, or -1 for none. */
    public int getProfilePic() {
        return profilePic;
    }
}
